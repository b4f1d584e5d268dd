/*
 * A FragmentPagerAdapter with two pages, built by SwsCourseItemInfoActivity's factory functions.
 * Position 0 takes no arguments, and the other page is built from data.CourseItemEditDetl. The tab
 * titles are string resources read through activity.mActivity. FragmentPagerAdapter calls getItem
 * only when the FragmentManager holds no fragment for a position yet, so the description page
 * reads CourseItemEditDetl when that page is first created.
 */
package ucux.mdl.belmerex.ui.subject.lesson

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.course.SwsCourseItemViewDetlVM

/**
 * Pager adapter for the course item screen with exactly two pages: position 0 is the catalog (meta
 * list) and every other position is the description.
 */
class SwsCourseItemInfoPagerAdapter internal constructor(
        val activity: SwsCourseItemInfoActivity,
        val data: SwsCourseItemViewDetlVM,
        fm: FragmentManager)
    : FragmentPagerAdapter(fm) {

    /**
     * Titles are resolved lazily on first getPageTitle, so the activity's resources are only
     * touched once the pager asks for them.
     */
    private val tab1Title by lazy { activity.mActivity.resources.getString(R.string.sws_subject_item_tab_catalog) }
    private val tab2Title by lazy { activity.mActivity.resources.getString(R.string.sws_subject_item_tab_desc) }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            // A new fragment instance is returned on every call, and the adapter keeps the one it
            // attached.
            0 -> SwsCourseItemInfoActivity.newMetaListFragment()
            else -> SwsCourseItemInfoActivity.newDescFragment(data.CourseItemEditDetl)
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> tab1Title
            else -> tab2Title
        }
    }

    /**
     * Must stay in step with getItem and getPageTitle, which map any position other than 0 to the
     * description page.
     */
    override fun getCount(): Int {
        return 2
    }
}
