/*
 * Shows a paged list of student question submissions for one project package item.
 * TeacherStudentQueDetlPresenter fetches the data and reports back through the four refresh and
 * load callbacks. Pull-to-refresh replaces the adapter contents, and load-more appends to them.
 * onCreate must read the arguments before the lazy presenter is first touched, because the
 * presenter copies the item id and commit flag when it is built. The commit flag decides whether
 * rows open the correction screen and which empty-state text is shown.
 */
package ucux.mdl.belmerex.ui.projpkg.question.teacher

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.widget.ItemDecorationLinearColor
import halo.common.util.orDefault

import ucux.core.getFriendlyMessage
import ucux.entity.sws.projpkg.ProjPkgQueCommit
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment
import ucux.mdl.belmerex.R

class TeacherStudentQueDetlFragment : RefreshWithEmptyFragment(), TeacherStudentQueDetlView {

    protected var mProjPkgId: Long = 0
    protected var mProjPkgItemId: Long = 0
    protected var mIsCommit: Boolean = false//是否显示已提交人员信息

    /**
     * Built on first access, which is normally the first refresh after onCreate. It takes
     * mProjPkgItemId and mIsCommit by value at that moment, so later changes to the fields do not
     * reach it.
     */
    private val mPresenter: TeacherStudentQueDetlPresenter by lazy { TeacherStudentQueDetlPresenter(this, mProjPkgItemId, mIsCommit) }
    private val adapter by lazy {
        object : QuickRecycleAdapter<ProjPkgQueCommit, ProjPkgQueCommitVH>(context!!) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProjPkgQueCommitVH {
                return ProjPkgQueCommitVH(mCtx, parent).apply {
                    // Only lists of committed students get a click listener; rows in the other
                    // list do not react to taps.
                    if (mIsCommit)
                        itemView.setOnClickListener { onCommitItemClick(it) }
                }

            }

            override fun onBindViewHolder(holder: ProjPkgQueCommitVH, position: Int) {
                holder.bindData(this.getItem(position))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle makes the safe call yield null, and orDefault turns that into
        // a usable value instead of throwing.
        mProjPkgId = arguments?.getLong("extra_data1").orDefault()
        mProjPkgItemId = arguments?.getLong("extra_data2").orDefault()
        mIsCommit = arguments?.getBoolean("extra_data3").orDefault()
    }

    fun onCommitItemClick(v: View) {
        try {
            // Any failure here, such as a position the adapter cannot resolve for a detached view,
            // is caught below.
            val childAdapterPosition = recyclerView.getChildAdapterPosition(v)
            var item = adapter.getItem(childAdapterPosition)
            startActivity(TeacherStuProjPkgQueCorrectActivity.newIntent(context!!, mProjPkgItemId, item.UMID))
        } catch (e: Throwable) {
            {
                // The handler runs as an immediately invoked lambda. The message appears only
                // while the activity still exists and is not finishing.
                e.printStackTrace()
                activity?.takeIf { activity -> !activity.isFinishing }?.let { activity -> AppUtil.showExceptionMsg(activity, e) }
            }()
        }
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        initRefreshAndLoadMore(this::onRefresh, this::onLoadMore)
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        val _context = recyclerView.context
        recyclerView.layoutManager = LinearLayoutManager(_context)
        val color1 = _context.resources.getColor(R.color.divider_gray)
        recyclerView.addItemDecoration(ItemDecorationLinearColor(1, color1))
        recyclerView.adapter = adapter
    }

    override fun initViews(view: View) {
        super.initViews(view)
        emptyTextView?.text = if (mIsCommit) "无相关已提交人员信息~" else "都已经提交了~"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the first load as soon as the view exists, so the list fills without a user pull.
        startRefresh(0)
    }

    private fun onRefresh(refresh: RefreshLayout) {
        mPresenter.refresh()
    }

    private fun onLoadMore(refresh: RefreshLayout) {
        mPresenter.load()
    }

    override fun onTeacherStudentQueDetlRefreshError(e: Throwable?) {
        // With nothing on screen, the error replaces the empty view text. Otherwise the rows
        // already loaded stay visible and the error is shown as a message instead.
        if (adapter.itemCount <= 0) {
            setEmptyViewErrorText("加载失败，请重新尝试。\n${getFriendlyMessage(e)}")
        } else {
            AppUtil.showExceptionMsg(context, e)
        }
    }

    override fun onTeacherStudentQueDetlRefreshResult(list: List<ProjPkgQueCommit>?) {
        // Refresh results replace all rows; a null or empty result leaves the list empty and shows
        // the empty text.
        adapter.replaceAll(list)
        updateEmptyViewState()
    }

    override fun onTeacherStudentQueDetlLoadError(e: Throwable?) {
        if (adapter.itemCount <= 0) {
            setEmptyViewErrorText("加载失败，请重新尝试。\n${getFriendlyMessage(e)}")
        } else {
            AppUtil.showExceptionMsg(context, e)
        }
    }

    override fun onTeacherStudentQueDetlLoadResult(list: List<ProjPkgQueCommit>?) {
        // An empty or null page is ignored, so the current rows and empty-view state stay as they
        // were.
        if (!list.isNullOrEmpty()) {
            adapter.addAll(list)
            updateEmptyViewState()
        }
    }

    private fun updateEmptyViewState() {
        if (adapter.itemCount <= 0) {
            emptyTextView?.visibility = View.VISIBLE
            // Restores the normal wording that setEmptyViewErrorText may have replaced with an
            // error message.
            emptyTextView?.text = if (mIsCommit) "无相关已提交人员信息~" else "都已经提交了~"
        } else {
            emptyTextView?.visibility = View.GONE
        }
    }

    private fun setEmptyViewErrorText(msg: String) {
        emptyTextView?.visibility = View.VISIBLE
        emptyTextView?.text = msg
    }

    companion object {
        internal fun newInstance(projPkgId: Long, projPkgItemID: Long, isCommit: Boolean): TeacherStudentQueDetlFragment {
            val fragment = TeacherStudentQueDetlFragment()
            val bundle = Bundle()
            // These keys must match the ones onCreate reads, or the fragment falls back to the
            // orDefault values.
            bundle.putLong("extra_data1", projPkgId)
            bundle.putLong("extra_data2", projPkgItemID)
            bundle.putBoolean("extra_data3", isCommit)
            fragment.arguments = bundle

            return fragment
        }
    }
}
