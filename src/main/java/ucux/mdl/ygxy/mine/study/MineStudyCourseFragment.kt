/*
 * Shows the user's studied courses in a pull-to-refresh, load-more list, where a presenter fetches
 * the data and reports back through the render methods here. A refresh replaces the adapter
 * contents, a load-more appends to them, and the empty view appears when a refresh or a removal
 * leaves the list empty. Tapping a row resolves its Action through the app's function delegate.
 * Long-pressing a row opens a delete sheet, then a confirm dialog, then the presenter's delete
 * call. A bus subscription, held from onCreate to onDestroy, also removes rows by course ID.
 */
package ucux.mdl.ygxy.mine.study

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import halo.common.android.adapter.QuickRecycleAdapter
import ms.view.alert.ActionSheet
import org.simple.eventbus.Subscriber
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.app.R
import ucux.core.app.CoreApp
import ucux.core.mgr.AlertBuilder
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.model.CourseRate1

class MineStudyCourseFragment : RefreshWithEmptyFragment(), MineStudyView {

    /**
     * Lazy, so the presenter is built with this fragment as its view only on first use.
     */
    private val mPresenter: MineStudyPresenter by lazy { MineStudyPresenter(this) }
    /**
     * Lazy because context!! throws while detached; it is first touched in initRecyclerView, once
     * the fragment is attached.
     */
    private val mAdapter: QuickRecycleAdapter<CourseRate1, MineStudyCourseVH> by lazy { MineStudyCourseAdapter(context!!) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so the tagged subscriber below receives events
        // for the fragment's whole lifetime.
        Ygxy.registerEvent(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Ygxy.unregisterEvent(this)
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        // The first lambda runs on pull-down and the second on load-more, and both results return
        // through the renderRefreshResult and renderLoadResult overloads.
        initRefreshAndLoadMore({
            mPresenter.onRefresh()
        }, {
            mPresenter.onLoadMore()
        })
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = mAdapter
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // Starts the first load as soon as the views exist, so the user does not have to pull.
        startRefresh(50)
    }

    override fun renderRefreshResult(e: Throwable?) {
        // With no rows, a failed refresh shows the retry hint in the empty view; with rows still
        // shown, they stay and the error is shown as a message.
        if (mAdapter.isEmpty()) {
            showEmptyView("加载数据失败，下拉刷新重试.")
        } else {
            hideEmptyView()
            AppUtil.showExceptionMsg(context!!, e)
        }
    }

    override fun renderRefreshResult(results: List<CourseRate1>?) {
        // Replaces rather than appends, so a refresh drops any pages loaded earlier.
        mAdapter.replaceAll(results)
        setEmptyViewState()
    }

    private fun setEmptyViewState() {
        if (mAdapter.isEmpty()) {
            showEmptyView("赶快去学习课程吧～(下拉可刷新)")
        } else {
            hideEmptyView()
        }
    }

    override fun renderLoadResult(e: Throwable?) {
        AppUtil.showExceptionMsg(context!!, e)
    }

    override fun renderLoadResult(results: List<CourseRate1>?) {
        // Appends to the existing rows.
        mAdapter.addAll(results)
    }

    @Subscriber(tag = "EVENT_DELETE_MINE_LEARN_COURSE")
    fun onCourseDeleteSuccessEvent(id: Long?) {
        try {
            // indexOfFirst gives -1 when no row has this CourseID, and then nothing is removed.
            val position = mAdapter.getDataList().indexOfFirst { it.CourseID == id }
            if (position >= 0) {
                mAdapter.removeAndNotify(position)
                setEmptyViewState()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun renderCourseDelSuccess(id: Long, position: Int) {
        // Removes the row at the position captured at long-press time rather than looking it up by
        // id.
        mAdapter.removeAndNotify(position)
    }

    internal inner class MineStudyCourseAdapter constructor(ctx: Context) : QuickRecycleAdapter<CourseRate1, MineStudyCourseVH>(ctx) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MineStudyCourseVH {
            val view = (mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(R.layout.ygxy_mine_study_course_item, parent, false)
            val vh = MineStudyCourseVH(view)
            // Each holder gets its listeners once, and the row position is resolved from the view
            // when the click happens.
            vh.itemView.setOnClickListener { onItemClick(it!!) }
            vh.itemView.setOnLongClickListener{ onItemLongClick(it) }
            return vh
        }

        override fun onBindViewHolder(holder: MineStudyCourseVH, position: Int) {
            holder.bindData(getItem(position))
        }
    }

    internal fun onItemClick(v: View) {
        try {
            // Any failure in the lookup or in resolving the URL is caught below and shown only
            // while the activity is not finishing.
            val position = recyclerView.getChildAdapterPosition(v)
            val data = mAdapter.getItem(position)
            CoreApp.instance().funcDelegate.resolveUrl(context!!, data.Action)
        } catch (e: Throwable) {
            e.printStackTrace()
            activity?.apply {
                if (!isFinishing)
                    AppUtil.showExceptionMsg(this, e);
            }
        }
    }

    internal fun onItemLongClick(v: View): Boolean{
        try {
            val position = recyclerView.getChildAdapterPosition(v)
            val data = mAdapter.getItem(position)
            // A single "delete" entry; choosing it hands the captured item and position on to the
            // confirm dialog.
            AlertBuilder.buildActionSheet(activity!!, arrayOf("删除"),
                    listener = { actionSheet: ActionSheet?, pos: Int ->
                        actionSheet?.dismiss()
                        alertDelete(data, position)
                    }).show()
        } catch (e: Throwable) {
            e.printStackTrace()
            activity?.apply {
                if (!isFinishing)
                    AppUtil.showExceptionMsg(this, e);
            }
        }
        // Returning true consumes the long press, so no click fires after it.
        return true
    }

    internal fun alertDelete(data: CourseRate1, position: Int){
        AlertBuilder.buildAlert(context!!, "确定删除该课程?", null,
                Pair("确定", { sweetAlertDialog: SweetAlertDialog ->
                    try {
                        sweetAlertDialog.dismiss()
                        // The result comes back through renderCourseDelSuccess with this same
                        // position.
                        mPresenter.delUserLearns(data.CourseID, position)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        activity?.apply {
                            if (!isFinishing)
                                AppUtil.showExceptionMsg(this, e);
                        }
                    }
                }),
                null, autoShow = true)
    }
}
