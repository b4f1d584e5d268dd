/*
 * Builds the two pages of the course screen through factory methods on SwsCourseInfoActivity. The
 * catalog page gets the whole course data; the description page gets only its CourseEditDetl.
 * Titles are resource strings loaded on first use.
 */
package ucux.mdl.belmerex.ui.subject

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.course.SwsCourseViewDetlVM

/**
 * Pager with exactly two tabs: catalog at position 0, description for every other position.
 */
class SwsCourseInfoPagerAdapter(private val activity: SwsCourseInfoActivity,
                                private val data: SwsCourseViewDetlVM,
                                manager: FragmentManager) : FragmentPagerAdapter(manager) {

    /**
     * Lazy, so the strings are read on the first getPageTitle call rather than when the adapter is
     * constructed.
     */
    private val tab1Title: String by lazy { activity.resources.getString(R.string.sws_subject_tab_catalog) }
    private val tab2Title: String by lazy { activity.resources.getString(R.string.sws_subject_tab_desc) }

    override fun getItem(position: Int): Fragment {
        // Any position other than 0, not just 1, yields the description page; getCount limits
        // positions to 0 and 1.
        if(position == 0) {
            return SwsCourseInfoActivity.newSubjectInfoCatalogFragment(data)
        } else {
            // Only the CourseEditDetl part of the data reaches the description tab.
            return SwsCourseInfoActivity.newCourseInfoDescFragment(data.CourseEditDetl)
        }
    }

    /**
     * Titles must stay in the same order as getItem, or tabs and pages mismatch.
     */
    override fun getPageTitle(position: Int): CharSequence {
        if(position == 0) {
            return tab1Title
        } else {
            return tab2Title
        }
    }

    /**
     * Fixed at 2, matching the two branches of getItem and getPageTitle.
     */
    override fun getCount(): Int {
        return 2
    }
}
