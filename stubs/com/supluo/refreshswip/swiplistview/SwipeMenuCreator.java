// Stand-in for com.supluo.refreshswip.swiplistview.SwipeMenuCreator (refreshswip library), written for this
// project's callers: supplies the menu of each row of a SwipeMenuListView.
package com.supluo.refreshswip.swiplistview;

import android.content.Context;

public interface SwipeMenuCreator {

    /** The menu of the row at {@code position} (adapter position). */
    SwipeMenu getSwipeMenu(Context context, int position);

    /** How many different menus there are. */
    int getMenuViewTypeCount();

    /** Which menu the row at {@code position} has; rows of one type may share their menu view. */
    int getMenuItemViewType(int position);
}
