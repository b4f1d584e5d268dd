/*
 * Callback that reports a sub-group that does not exist and a tap on the back navigation.
 */
package ucux.app.activitys.contact.impl;

import ucux.entity.relation.contact.Groups;

public interface IContactPersonFragmentCallBack {
    public void onSubGroupNotExits(Groups subGroups);
    public void onPersonFragmentNavBackClick();
}
