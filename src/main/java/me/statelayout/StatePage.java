/*
 * Base class for one page of a StateLayout: it holds the page's view, its container and the
 * StateInfo it shows, and switches between itself and another page. StateLayout calls a switchTo
 * method on the page for the current state. That method fetches the target page from the
 * container, throws if it was never supplied, hands it the info and runs switchView with itself as
 * the outgoing page. Subclasses decide how to show and hide, and whether they take part in the
 * container's animations.
 */
package me.statelayout;

import android.view.View;
import android.view.animation.Animation;

abstract class StatePage {
    protected View mView;
    protected StateLayout mContainer;
    protected StateInfo mStateInfo;

    public StatePage(View v, StateLayout container) {
        mView = v;
        mContainer = container;
    }

    public View getView() {
        return mView;
    }

    public void setStateInfo(StateInfo stateInfo) {
        mStateInfo = stateInfo;
    }

    protected final void switchToContent() {
        StatePage contentPage = mContainer.getContentPage();
        if (contentPage == null) {
            throw new IllegalStateException("you should supply a content page first");
        }
        switchView(contentPage, this);
    }

    protected final void switchToEmpty(StateInfo stateInfo) {
        StatePage page = mContainer.getEmptyPage();
        if (page == null) {
            throw new IllegalStateException("you should supply an empty page first");
        }
        // The info is set before the switch so it is already in place when showPage runs.
        page.setStateInfo(stateInfo);
        switchView(page, this);
    }

    protected final void switchToError(StateInfo stateInfo) {
        StatePage page = mContainer.getErrorPage();
        if (page == null) {
            throw new IllegalStateException("you should supply an error page first");
        }
        page.setStateInfo(stateInfo);
        switchView(page, this);
    }

    protected final void switchToLoading(StateInfo stateInfo) {
        StatePage page = mContainer.getLoadingPage();
        if (page == null) {
            throw new IllegalStateException("you should supply a loading page first");
        }
        page.setStateInfo(stateInfo);
        switchView(page, this);
    }

    /**
     * Both views have their animations cleared first, so a switch made during an earlier one
     * starts from a clean state. With animations on, the outgoing page is hidden when its out
     * animation ends, or at once if it does not opt in. The incoming page is shown before its in
     * animation starts so the animation is visible.
     */
    private final void switchView(StatePage inPage, final StatePage outPage) {
        if (inPage == null || outPage == null) {
            return;
        }
        //cancel all animations
        inPage.getView().clearAnimation();
        outPage.getView().clearAnimation();
        if (mContainer.isAnimationEnabled()) {
            Animation animOut = mContainer.createOutAnimation();
            animOut.setAnimationListener(new DefaultAninationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    outPage.hidePage();
                }
            });
            if (outPage.enableAnimationOut()) {
                outPage.getView().startAnimation(animOut);
            } else {
                outPage.hidePage();
            }
            Animation animIn = mContainer.createInAnimation();
            inPage.showPage();
            if (inPage.enableAnimationIn()) {
                inPage.getView().startAnimation(animIn);
            }
        } else {
            outPage.hidePage();
            inPage.showPage();
        }
    }

    /**
     * Both default to false, so a subclass must opt in before the container's animations apply to
     * its view.
     */
    protected boolean enableAnimationIn() {
        return false;
    }

    protected boolean enableAnimationOut() {
        return false;
    }

    protected abstract void showPage();

    protected abstract int getState();

    protected abstract void hidePage();

    protected boolean hideOnSwitchOut() {
        return true;
    }

}
