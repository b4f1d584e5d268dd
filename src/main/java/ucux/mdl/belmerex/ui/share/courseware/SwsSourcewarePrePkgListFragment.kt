/*
 * Lists courseware packages with keyword search and a date filter, and opens a package's contents
 * in a child detail fragment. Search and date changes update mPresenter, then call startRefresh(0)
 * to reload the list. Tapping a package creates the detail fragment on first use; later taps reuse
 * it through resetPrePkg. The custom date picker is delegated to the host activity, which is kept
 * only while attached and only if it implements SwsDateFilterFragmentShowInteraction.
 */
package ucux.mdl.belmerex.ui.share.courseware

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import java.util.Date

import ucux.core.app.CoreApp
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.prepare.display.SwsPrePkgContentListFragment
import ucux.mdl.belmerex.ui.share.datefilter.DateFilterHelper
import ucux.mdl.belmerex.ui.share.datefilter.DateFilterHelperCallback
import ucux.mdl.belmerex.ui.share.datefilter.SwsDateFilterFragmentShowInteraction
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM

/**
 *
 * 资源库-课件
 */
internal class SwsSourcewarePrePkgListFragment : SwsPrePkgContentListFragment(), DateFilterHelperCallback {

    private var mCustomDateInteraction: SwsDateFilterFragmentShowInteraction? = null
    private lateinit var mDateFilter: DateFilterHelper

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        if (context != null && (context is SwsDateFilterFragmentShowInteraction)) {
            mCustomDateInteraction = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        mCustomDateInteraction = null
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sws_fragment_courseware_prepkg, container, false)
    }

    override fun initViews(view: View){
        super.initViews(view)

        val dateFilterView = view.findViewById<View>(R.id.sws_bar_filter_date)
        // This fragment is the helper's callback, so choices come back through onDateFilterSelect
        // and showCustomDateFilter.
        mDateFilter = DateFilterHelper(dateFilterView, this)
        dateFilterView.setOnClickListener(this::onDateFilterClick)

        (view.findViewById<View>(R.id.inputEdit) as? EditText)?.apply {
            setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                onEditEditorAction(v, actionId, event)
            })
        }
    }

    private fun onEditEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val content = v?.text?.toString()
            processSearch(content)
        }

        // Every editor action is reported as handled, not just search.
        return true
    }

    private fun processSearch(content: String?) {
        // Submitting the same keyword again does not reload; null compares as its own value.
        if(mPresenter.keyword != content) {
            mPresenter.keyword = content
            startRefresh(0)
        }
    }

    private fun onDateFilterClick(v: View) {
        mDateFilter.show()
    }

    override fun onDateFilterSelect(start: Date?, end: Date?) {
        // Either bound may be null, and the list always reloads, even if the range is unchanged.
        mPresenter.setFilterDate(start, end)
        startRefresh(0)
    }

    override fun showCustomDateFilter() {
        // No-op when the host does not implement the interface.
        mCustomDateInteraction?.showCustomDateFilter()
    }

    /**
     * 显示课件包详情
     */
    private fun showPrePkgDetlFragment(prePkgId: Long, prePkgName: String) {
        var fragment = childFragmentManager.findFragmentById(R.id.sws_fragment_id)
        // Anything other than a detail fragment in the container is treated as absent, and a new
        // one is added over it.
        if(fragment == null || fragment !is SwsCourseawrePrePkgDetailFragment) {
            fragment = SwsCourseawrePrePkgDetailFragment.newInstance(prePkgId, prePkgName)
            // Adding and showing are committed separately so that only the show goes on the back
            // stack. Popping it then hides the fragment without removing it, and the next tap
            // finds and reuses it.
            childFragmentManager.beginTransaction().add(R.id.sws_fragment_id, fragment).commit()
            childFragmentManager.beginTransaction()
                    .show(fragment)
                    .addToBackStack(null)
                    .commit();
        }else{
            // Swaps the package in the existing fragment before showing it again.
            fragment.resetPrePkg(prePkgId, prePkgName)
            childFragmentManager.beginTransaction()
                    .show(fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    override fun onPrePkgItemClick(view: View) {
        // Does nothing while detached; the context is also needed to show the alert.
        context?.let {
            try {
                val item = mAdapter.getItem(recyclerView.getChildAdapterPosition(view))
                showPrePkgDetlFragment(item.PrePkgID, item.PrePkgName)
            } catch (ex: Exception) {
                // Any failure in finding the item or in opening the detail is shown to the user as
                // an alert.
                CoreApp.instance().funcDelegate.alertException(it, ex)
            }
        }
    }

}
