/*
 * Calls from the ViewPager reach these empty bodies unless overridden. The class is not abstract,
 * so it can also be instantiated as a listener that ignores every event.
 */
package halo.common.android.listener;

import android.support.v4.view.ViewPager;

/**
 * {@link ViewPager.OnPageChangeListener} with empty methods, so that only the needed callbacks are overridden.
 */
public class LiteOnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
