/*
 * Gives empty start, end and repeat callbacks, so a listener passed to
 * Animation.setAnimationListener can extend it and override just one, such as onAnimationEnd.
 */
package me.statelayout;

import android.view.animation.Animation;

/**
 * Animation listener that ignores every callback; subclasses override only the ones they need.
 */
public class DefaultAninationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
