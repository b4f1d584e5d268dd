/*
 * Shows a refreshable, paged list of courses with an optional panel of filter groups. The
 * presenter sends filter groups to renderFilters. That method stores them, shows the filter button
 * only when there is at least one group, and builds one FlowLayout of checkable items per group.
 * Tapping an item updates the isSelected flags on the shared CourseFilter objects and starts a new
 * refresh. Pull-to-refresh and load-more both read the selected filters from those same objects
 * and pass them to the presenter, whose results come back through the render callbacks into the
 * adapter.
 */
package ucux.mdl.ygxy.study.course

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.common.android.widget.ItemDecorationLinearColor

import rx.Subscription

import self.lucio.component.ui.flowlayout.FlowLayout

import ucux.app.R
import ucux.bl.R as BlR
import ucux.core.app.TryUI
import ucux.core.friendlyMessage
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.model.Course
import ucux.mdl.ygxy.model.CourseFilter

/**
 * 全部课程
 */
class CourseListFragment : RefreshWithEmptyFragment(), CourseListView {

    private val TAG = "COURSE_FILTER"
    private val mPresenter by lazy { CourseListPresenter(this) }
    private lateinit var mAdapter: CourseAdapter
    /**
     * Kept so onFilterChanged can unsubscribe a refresh that is still running before it requests
     * one with the new filters.
     */
    private var mLastRefreshTask : Subscription? = null
    /**
     * The isSelected flags on these objects are the only record of the current filter choice; the
     * item click listener changes them in place.
     */
    private var mGroupedFilters:Map<Int, List<CourseFilter>>? = null
    private var mFilterLayout : ViewGroup? = null
    private var mFilterBtn : View? = null

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ygxy_course_full_list_fragment, container, false)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        view.findViewById<View>(BlR.id.navBack)?.setOnClickListener(this::onViewClick)
        // The filter button starts hidden; renderFilters shows it once a non-empty map arrives.
        mFilterBtn = view.findViewById<ImageView>(BlR.id.navMore)?.apply {
            setOnClickListener(this@CourseListFragment::onViewClick)
            visibility = View.GONE
            setImageResource(BlR.drawable.ic_filter_light_gray)
        }
        mFilterLayout = view.findViewById<ViewGroup>(R.id.filterLayout)?.apply {
            visibility = View.GONE
        }
        view.findViewById<TextView>(BlR.id.navTitle).text = "全部课程"
        // Starts the first load through the refresh callback registered in initRefreshLayout.
        startRefresh(50)
    }

    private fun onViewClick(v:View) = TryUI {
        when (v.id) {
            BlR.id.navBack -> {
                activity?.finish()
            }
            // The filter button toggles the filter panel between shown and hidden.
            BlR.id.navMore -> {
                mFilterLayout?.apply{
                    if (visibility == View.VISIBLE) visibility = View.GONE
                    else visibility = View.VISIBLE
                }
            }
        }
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        initRefreshAndLoadMore(
                {
                    // The subscription is stored before it is registered so a filter change can
                    // cancel it. Load-more tasks are only registered, not stored.
                    mLastRefreshTask = mPresenter.onRefresh(fetchSelectedFilters())
                    subsDelegate.addSubscription(mLastRefreshTask!!)
                },
                {
                    val subTask = mPresenter.onLoadMore(fetchSelectedFilters())
                    subsDelegate.addSubscription(subTask)
                }
        )
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(ItemDecorationLinearColor(1, Ygxy.dividerColor))

            mAdapter = CourseAdapter(recyclerView.context, recyclerView)
            adapter = mAdapter
        }
    }

    private fun bindFilterLayoutValue() {
        // Clears earlier rows so that repeated renderFilters calls rebuild the panel instead of
        // stacking duplicates.
        mFilterLayout?.removeAllViews()
        val inflater = this.context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        mGroupedFilters?.apply {
            mGroupedFilters?.forEach {
                val filters = it.value
                // One listener per group. It clears selection only among the views in this
                // FlowLayout, so a click leaves just the tapped item selected within its group.
                val onClickListener = newFilterItemClickListener()

                val flowLayout = FlowLayout(context!!)
                flowLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                flowLayout.setTag(BlR.id.tag_data, onClickListener)
                filters.forEach {
                    val itemView = inflater.inflate(R.layout.ygxy_course_filter_item_text, flowLayout, false)
                    flowLayout.addView(itemView)
                    val checkedText = itemView.findViewById<CheckedTextView>(R.id.checkText)
                    checkedText.text = it.FilterName
                    checkedText.isChecked = it.isSelected
                    // The tag holds the same object that is in mGroupedFilters, so changing its
                    // flag changes what fetchSelectedFilters returns.
                    checkedText.setTag(BlR.id.tag_data, it)
                    checkedText.setOnClickListener(onClickListener)
                }

                mFilterLayout?.addView(flowLayout)
            }
        }
    }

    private fun newFilterItemClickListener() : View.OnClickListener {
        return View.OnClickListener { v ->
            TryUI {
                this@CourseListFragment.apply {
                    val filter = v.getTag(BlR.id.tag_data) as CourseFilter
                    // Tapping an item that is already selected does nothing. A group therefore
                    // cannot be cleared, and no redundant refresh starts.
                    if (filter.isSelected) {
                        Log.d(TAG, "当前item已选，忽略")
                    } else {
                        val parent = v.parent as ViewGroup
                        // Every child of the FlowLayout must carry a CourseFilter tag under
                        // tag_data, or the cast throws inside TryUI.
                        for (idx in 0 until parent.childCount) {
                            val item = parent.getChildAt(idx)
                            val itemValue = item.getTag(BlR.id.tag_data) as CourseFilter
                            itemValue.isSelected = false
                            (item as? Checkable)?.isChecked = false
                            Log.d(TAG, "将元素'${itemValue.FilterName}'设置为未选中状态")
                        }

                        filter.isSelected = true
                        (v as? Checkable)?.isChecked = true
                        Log.d(TAG, "将元素'${filter.FilterName}'设置为选中状态")
                        onFilterChanged()
                    }
                }
            }
        }
    }

    private fun onFilterChanged() {
        // If a refresh is in progress, the pending request is cancelled and replaced directly
        // instead of restarting the pull animation.
        if (refreshLayout.isRefreshing) {
            mLastRefreshTask?.unsubscribe()
            mLastRefreshTask = null

            val selectedFilters = fetchSelectedFilters()
            mLastRefreshTask = mPresenter.onRefresh(selectedFilters)
            Log.d(TAG, "正在刷新，直接请求")
        } else {
            Log.d(TAG, "没有在刷新直接触发下拉刷新")
            // If startRefresh returns false, it is retried once after 500 ms.
            if (!startRefresh(0)) refreshLayout.postDelayed({startRefresh(0)}, 500)
        }
    }

    /**
     * Returns null when no filters have been received. Otherwise it returns the selected items of
     * all groups, flattened in map order. For example, {1:[A✓,B], 2:[C,D✓]} gives [A, D], and an
     * empty list means nothing is selected.
     */
    private fun fetchSelectedFilters(): List<CourseFilter>? {
        if (mGroupedFilters == null) return null
        return mGroupedFilters!!.flatMap { entry ->
            entry.value.filter { item ->
                item.isSelected
            }
        }
    }

    override fun renderFilters(groupedFilters: Map<Int, List<CourseFilter>>?) {
        mGroupedFilters = groupedFilters
        // Both a null map and an empty map hide the filter button.
        mFilterBtn?.visibility = if (groupedFilters == null || groupedFilters.isEmpty()) View.GONE else View.VISIBLE
        bindFilterLayoutValue()
    }

    override fun renderRefreshResult(results: List<Course>?) {
        // A refresh replaces the whole list. The empty view is shown only if the adapter is still
        // empty afterwards.
        mAdapter.replaceAll(results)
        if (mAdapter.isEmpty()) showEmptyView("无相关课程相信")
    }

    override fun renderRefreshError(e: Throwable?) {
        // With nothing on screen, the error goes into the empty view. Otherwise the current list
        // stays and only a message is shown.
        if (mAdapter.isEmpty()) showEmptyView("加载数据失败，下拉刷新重试。\n${e.friendlyMessage}")
        else AppUtil.showExceptionMsg(context!!, e)
    }

    override fun renderLoadResult(results: List<Course>?) {
        // Load-more results are appended after the existing items.
        mAdapter.addAll(results)
    }

    override fun renderLoadError(e: Throwable?) {
        AppUtil.showExceptionMsg(context!!, e)
    }

}
