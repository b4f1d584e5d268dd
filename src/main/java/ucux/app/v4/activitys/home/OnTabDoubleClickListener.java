/*
 * Declares one no-argument callback, onTabDoubleClick, for implementers.
 */
package ucux.app.v4.activitys.home;

public interface OnTabDoubleClickListener {
    void onTabDoubleClick();
}
