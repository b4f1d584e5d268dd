/*
 * Content page for state 1: showing it makes its view visible, and only the first hidePage call
 * hides it. It returns false for hideOnSwitchOut and has no enter animation.
 */
package me.statelayout;

import android.view.View;

class ContentPage extends StatePage {

    /**
     * Cleared after the first hide, so later hidePage calls leave the view as it is.
     */
    private boolean isFistHide = true;

    public ContentPage(View view, StateLayout container) {
        super(view, container);
    }

    @Override
    protected void showPage() {
        mView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hidePage() {
        if (isFistHide) {
            mView.setVisibility(View.GONE);
            isFistHide = false;
        }
    }

    @Override
    protected boolean hideOnSwitchOut() {
        return false;
    }

    @Override
    protected boolean enableAnimationIn() {
        return false;
    }

    @Override
    protected int getState() {
        // content state
        return 1;
    }

}
