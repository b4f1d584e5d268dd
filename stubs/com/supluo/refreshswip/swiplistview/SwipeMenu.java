// Stand-in for com.supluo.refreshswip.swiplistview.SwipeMenu (refreshswip library), written for this
// project's callers: the buttons shown when a list row is swiped open.
package com.supluo.refreshswip.swiplistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final Context mContext;
    private final List<SwipeMenuItem> mItems = new ArrayList<>();
    private int mViewType;
    private boolean mShowMenu = true;
    private boolean mShowTopDivider = true;

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public void removeMenuItem(SwipeMenuItem item) {
        mItems.remove(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    public SwipeMenuItem getMenuItem(int index) {
        return mItems.get(index);
    }

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    /** False: the row cannot be swiped open. */
    public boolean isShowMenu() {
        return mShowMenu;
    }

    public void setShowMenu(boolean showMenu) {
        mShowMenu = showMenu;
    }

    /** Whether a thin line is drawn along the top of the menu. */
    public boolean isShowTopDivider() {
        return mShowTopDivider;
    }

    public void setShowTopDivider(boolean showTopDivider) {
        mShowTopDivider = showTopDivider;
    }
}
