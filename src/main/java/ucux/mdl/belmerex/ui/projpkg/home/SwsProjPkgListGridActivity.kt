/*
 * Hosts the project-package grid filter fragment as its content and carries out the date-filter
 * and search requests that fragment makes. Date-filter calls are handed to a lazily built helper,
 * and the chosen range comes back through onDateFilterSelect, which forwards it to the fragment
 * held in contentId. The search fragment is placed over android.R.id.content. Showing it is
 * recorded as a back-stack entry named by its tag, so hideSearchFragment pops that entry to undo
 * the show.
 */
package ucux.mdl.belmerex.ui.projpkg.home

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import java.util.Date

import ucux.frame.activity.base.BaseReplaceToFragmentActivity
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.ui.share.datefilter.OnDateFilterSelectCallBack
import ucux.mdl.belmerex.ui.share.datefilter.SwsDateFilterFragmentInteractionHelper

class SwsProjPkgListGridActivity : BaseReplaceToFragmentActivity(),
        SwsProjPkgListGridFilterFragmentInteraction,
        OnDateFilterSelectCallBack{
    private val _FRAGMENT_SEARCH_TAG = "search_fragment"
    /**
     * Lazy, so the helper is created only when a date-filter method first runs, which is after the
     * activity and its supportFragmentManager exist.
     */
    private val dateFilterHelper : SwsDateFilterFragmentInteractionHelper by lazy {
        SwsDateFilterFragmentInteractionHelper(this, supportFragmentManager, this)
    }

    override fun getContentFragment(): Fragment {
        return SwsProjPkgListGridFilterFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Errors during creation, including those from the superclass, are reported through
        // AppUtil.onActivityLoadError rather than thrown.
        try {
            super.onCreate(savedInstanceState)
            applyThemeColorStatusBar()
        }
        catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    override fun showCustomDateFilter() {
        dateFilterHelper.showCustomDateFilter()
    }

    override fun onSwsDateFilterFragmentBackClick() {
        dateFilterHelper.onSwsDateFilterFragmentBackClick()
    }

    override fun onSwsDateFilterFragmentConfirm(sDate: Date, eDate: Date) {
        dateFilterHelper.onSwsDateFilterFragmentConfirm(sDate, eDate)
    }

    private fun getCurrentFilterFragment() : SwsProjPkgListGridFilterFragment? {
        // The safe cast gives null if the content slot holds another fragment or nothing, and
        // onDateFilterSelect then drops the range.
        return supportFragmentManager.findFragmentById(contentId) as? SwsProjPkgListGridFilterFragment
    }

    override fun onDateFilterSelect(start: Date?, end: Date?) {
        getCurrentFilterFragment()?.onDateFilterSelect(start, end)
    }

    override fun showSearchFragment() {
        supportFragmentManager.apply {
            // The lookup by tag finds a search fragment added by an earlier call, so it is reused
            // rather than duplicated.
            var fragment = findFragmentByTag(_FRAGMENT_SEARCH_TAG)
            if(fragment is SwsProjPkgListGridSearchFragment){
                // reuse the existing search fragment when it is only hidden
                if(fragment.isHidden){
                    var fragmentTransaction = beginTransaction()
                    if(!fragment.isAdded) {
                        // commitNow adds the fragment at once, outside the back stack. A fresh
                        // transaction is then begun because a committed one cannot be reused, so
                        // only the show is recorded.
                        fragmentTransaction.add(android.R.id.content, fragment, _FRAGMENT_SEARCH_TAG).commitNow()
                        fragmentTransaction = beginTransaction()
                    }
                    fragmentTransaction.show(fragment)
                    // Naming the entry with the tag lets hideSearchFragment pop exactly this show.
                    fragmentTransaction.addToBackStack(_FRAGMENT_SEARCH_TAG)
                    fragmentTransaction.commit()
                }
            }
            else{
                var fragmentTransaction = beginTransaction()
                // The fragment is built by class name with no arguments.
                fragment = Fragment.instantiate(this@SwsProjPkgListGridActivity,
                        SwsProjPkgListGridSearchFragment::class.java.name, null)
                fragmentTransaction.add(android.R.id.content, fragment, _FRAGMENT_SEARCH_TAG).commitNow()
                fragmentTransaction = beginTransaction().show(fragment)
                fragmentTransaction.addToBackStack(_FRAGMENT_SEARCH_TAG)
                fragmentTransaction.commit()
            }
        }
    }

    override fun hideSearchFragment(){
        // INCLUSIVE also pops the named entry itself, which reverses the show added in
        // showSearchFragment.
        supportFragmentManager.popBackStack(_FRAGMENT_SEARCH_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun getNavigationTitle(): String {
        return "课题包"
    }
}
