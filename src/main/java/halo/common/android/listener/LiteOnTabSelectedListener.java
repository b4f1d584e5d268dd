/*
 * The class is not abstract, so an instance that ignores every tab event is valid. onTabReselected
 * fires when the tab that is already selected is chosen again.
 */
package halo.common.android.listener;

import android.support.design.widget.TabLayout;

/**
 * {@link TabLayout.OnTabSelectedListener} with empty methods, so that only the needed callbacks are overridden.
 */
public class LiteOnTabSelectedListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
