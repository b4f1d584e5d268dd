/*
 * Shows courses in a grid list whose refresh and load-more gestures go to a presenter, which calls
 * back the render methods to replace or extend the adapter's items. Tapping a card, or adding a
 * newly created course, opens the course info screen for a result. When that screen returns OK
 * with type 3, the matching course is removed from the list. The empty-state text is updated after
 * every change to the list.
 */
package ucux.mdl.belmerex.ui.subject.home

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import halo.common.android.adapter.QuickRecycleAdapter
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.listgrid.ListGridVH
import ucux.mdl.belmerex.ui.share.SwsBaseGridListFragment
import ucux.mdl.belmerex.ui.subject.SwsCourseInfoActivity
import ucux.mdl.belmerex.viewmodel.course.SwsCourseVM

class SwsCourseGridListContentFragment : SwsBaseGridListFragment(), SwsCourseListView {

    /**
     * Used both to start the course info screen and to match its result in onActivityResult.
     */
    private val _REQUEST_CODE_COURSE_INFO = 1001

    val adapter: QuickRecycleAdapter<SwsCourseVM, ListGridVH> by lazy {
        val f = this@SwsCourseGridListContentFragment
        // The adapter is built on first access and needs context!!, so it must not be touched
        // before the fragment is attached.
        object : QuickRecycleAdapter<SwsCourseVM, ListGridVH>(context!!) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListGridVH {
                return ListGridVH(parent.context, parent).setOnClickListener {
                    // 跳转课程详情页【编辑、删除】
                    try {
                        // The tapped view is mapped back to its adapter position; a failed lookup
                        // throws and is caught below, and the message is shown only if the
                        // activity is still running.
                        val data = f.adapter.getItem(f.recyclerView.getChildAdapterPosition(it))
                        startCourseInfoActivity(data)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        f.activity?.let { if (!it.isFinishing) AppUtil.showExceptionMsg(it, e) }
                    }
                }
            }

            override fun onBindViewHolder(holder: ListGridVH, position: Int) {
                holder.bindData(getItem(position))
            }
        }
    }

    private fun startCourseInfoActivity(data: SwsCourseVM) {
        startActivityForResult(
                SwsCourseInfoActivity.newIntent(data.CourseID),
                _REQUEST_CODE_COURSE_INFO)
    }

    /**
     * Built on first use with this fragment as its view, so results arrive at the render methods.
     */
    internal val presenter: SwsCourseListPresenter by lazy {
        SwsCourseListPresenter(this)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        emptyTextView?.text = "还没有相关课程信息，赶快去创建吧～"
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        super.initRecyclerView(recyclerView)

        recyclerView.adapter = adapter

        // Runs only after the adapter is set, so the first data load has somewhere to go.
        loadInitDataList()
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        super.initRefreshLayout(refreshLayout)
        initRefreshAndLoadMore(this::onRefresh, this::onLoadMore)
    }

    protected open fun loadInitDataList() {
        refreshLayout.autoRefresh(50)
    }

    fun addNewCreateCourse(data: SwsCourseVM) {
        try {
            // The new course is inserted at index 0 so it appears first.
            adapter.add(data, 0)
            updateEmptyViewState()
            // 跳转课程详情页【编辑、删除】
            startCourseInfoActivity(data)
        } catch (th: Throwable) { }
    }

    private fun updateEmptyViewState() {
        // The empty text is visible only when the adapter has zero items.
        emptyTextView?.visibility = if (adapter.itemCount <= 0) View.VISIBLE else View.GONE
    }

    private fun onRefresh(refreshlayout: RefreshLayout) {
        presenter.onRefresh()
    }

    private fun onLoadMore(refreshlayout: RefreshLayout) {
        presenter.onLoadMore()
    }

    override fun renderRefreshCourseDataListResult(dataList: List<SwsCourseVM>?) {
        // A refresh replaces the whole list, while load-more below appends only non-empty pages.
        adapter.replaceAll(dataList)
        updateEmptyViewState()
    }

    override fun renderLoadCourseDataListResult(dataList: List<SwsCourseVM>?) {
        if (!dataList.isNullOrEmpty()) {
            adapter.addAll(dataList!!)
        }
        updateEmptyViewState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results leave the list unchanged.
        if (resultCode != Activity.RESULT_OK) return
        try {
            when (requestCode) {
                _REQUEST_CODE_COURSE_INFO -> {
                    if (data?.getIntExtra("extra_type", 0) == 3) { // 删除
                        // A missing ID reads as -1 and is ignored; otherwise every item with that
                        // CourseID is removed.
                        val id = data?.getLongExtra("extra_data", -1) ?: -1
                        if (id >= 0) {
                            adapter.removeAll { it.CourseID == id }
                        }
                    }
                }
            }
        } catch (th: Throwable) { }
    }
}
