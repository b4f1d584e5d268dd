/*
 * Callback that reports a tap on a sub-group's contact book.
 */
package ucux.app.activitys.contact.impl;

import ucux.impl.IContactBook;

public interface IContactGroupFragmentCallBack {
    public void onSubGroupClick(IContactBook contactBook);
}
