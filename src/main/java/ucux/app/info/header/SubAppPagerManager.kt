/*
 * Drives a ViewPager of sub-app pages together with a row of dot indicators. updateDataList is the
 * entry point: it puts the group id into each app action and sizes the pager. It then creates the
 * adapter on first use or swaps its data on later calls, and rebuilds the dots from the adapter's
 * page count. The instance registers itself as the page-change listener and moves the focused dot
 * as pages are selected. indicators and oldPosition are the state shared between the rebuild and
 * the selection callback.
 */
package ucux.app.info.header

import android.content.Context
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import halo.common.android.util.dip

import ucux.app.R
import ucux.app.adapters.UXViewPagerAdapter
import ucux.entity.common.SubApp

class SubAppPagerManager(
    internal var context: Context,
    internal var mViewPager: ViewPager,
    internal var indicatorLayout: LinearLayout,
    private val showAddBtn:Boolean) : ViewPager.OnPageChangeListener {
    /**
     * Sizes in dp used for the pager height. They are mutable and shared by all instances, so a
     * change affects every later resetViewPager call.
     */
    companion object {
        var MENU_GRID_VERTICAL_SPACING = 8
        var MENU_GRID_IMAGE_WIDTH = 40
        var MENU_GRID_TOP_MARGIN = 8
        var MENU_ITEM_MID_MARGIN = 4
        var MENU_TEXT_SIZE = 12
    }

    internal var indicators: MutableList<ImageView> = ArrayList()
    internal var oldPosition = 0
    internal var mAdapter: UXViewPagerAdapter? = null

    init {
        mViewPager.setOnPageChangeListener(this)
    }

    /**
     * With the defaults, the height is dip of 8*2 + 40 + 12 + 4*2 = 76. A null or empty list gives
     * height 0, which collapses the pager.
     */
    private fun resetViewPager(menus: List<*>?) {
        var height = 0
        if (menus != null && !menus.isEmpty()) {
            height = dip(context, (
                    MENU_GRID_TOP_MARGIN * 2 + MENU_GRID_IMAGE_WIDTH + MENU_TEXT_SIZE + MENU_ITEM_MID_MARGIN * 2).toFloat())
        }
        mViewPager.layoutParams.height = height
    }

    /**
     * Must run after mAdapter is set, because it reads the count through !!. Selection tracking
     * restarts at page 0, matching a freshly filled pager.
     */
    private fun resetIndicators() {
        indicators.clear()
        indicatorLayout.removeAllViews()
        oldPosition = 0
        val count = mAdapter!!.count
        // With zero or one page, no dots are built and the row is hidden, which leaves indicators
        // empty.
        if (count <= 1) {
            indicatorLayout.visibility = View.GONE
            return
        }
        indicatorLayout.visibility = View.VISIBLE
        // These sizes and margins are raw pixels, not dp, and one params object is shared by all
        // dots.
        val params = LinearLayout.LayoutParams(8, 8)
        params.setMargins(2, 4, 2, 4)
        for (i in 0..count - 1) {

            val view = ImageView(context)
            view.setImageResource(R.drawable.page_indicator_blue)
            indicatorLayout.addView(view, params)
            indicators.add(view)
        }
        indicators[oldPosition].setImageResource(R.drawable.page_indicator_blue_focus)
    }

    fun updateDataList(menus: List<SubApp>?, gid: Long) {
        if (menus != null) {
            for (app in menus) {
                // Rewrites the passed SubApp objects in place, so the caller's list also sees the
                // substituted actions.
                app.action = app.action.replace("{gid}", gid.toString())
            }
        }
        resetViewPager(menus)
        if (mAdapter == null) {
            // The adapter is built once, with the first gid; later calls hand it only the new
            // list, not a new gid.
            mAdapter = UXViewPagerAdapter(context, menus, gid, 4, showAddBtn)
            mViewPager.adapter = mAdapter
        } else {
            mAdapter!!.changeDatas(menus)
        }
        resetIndicators()
    }

    /**
     * The catch absorbs index errors, for example a selection while indicators is empty because
     * there was at most one page.
     */
    override fun onPageSelected(position: Int) {
        try {
            indicators[position].setImageResource(R.drawable.page_indicator_blue_focus)
            indicators[oldPosition].setImageResource(R.drawable.page_indicator_blue)
            oldPosition = position
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPageScrollStateChanged(arg0: Int) {

    }

    override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {

    }


}
