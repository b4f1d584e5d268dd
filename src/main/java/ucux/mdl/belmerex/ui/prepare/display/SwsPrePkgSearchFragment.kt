/*
 * Shows a search screen for prep packages by name, with pull-to-refresh and load-more. A search
 * action stores the keyword and starts a refresh; onRefresh and onLoadMore pass that keyword to
 * the presenter. The presenter calls back renderRefreshPrePkgList to replace the list or
 * renderLoadMorePrePkgList to append to it, and each call updates the empty view. Tapping an item
 * opens its detail action screen. Cancel hides the keyboard and tells the host if it implements
 * SwsPrePkgSearchFragmentInteraction.
 */
package ucux.mdl.belmerex.ui.prepare.display

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.util.hideSoftInput
import halo.common.android.widget.ItemDecorationLinearColor

import ucux.core.app.CoreApp
import ucux.mdl.common.widget.listtitle.ListTitleVH
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.prepare.detl.SwsPrePkgDetlActionActivity
import ucux.mdl.belmerex.ui.share.search.SwsSearchFragment
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM

/**
 * 备课包搜索界面
 *
 * Fragment of searching prep packages.
 *
 */
class SwsPrePkgSearchFragment : SwsSearchFragment(), SwsPrePkgContentListView {

    /**
     * Set only when the host context implements the interface, so cancel is silently ignored
     * otherwise; cleared on detach so no detached host is called.
     */
    private var mInteraction: SwsPrePkgSearchFragmentInteraction? = null
    /**
     * Created on first use and bound to this fragment as its view, so both share one cursor for
     * paging.
     */
    private val mPresenter by lazy { SwsPrePkgSearchPresenter(this) }
    /**
     * Built lazily with context!!, so it must first be touched after the fragment is attached, as
     * initRecyclerView does.
     */
    internal val mAdapter by lazy {
        object : QuickRecycleAdapter<PrePkgDetlVM, ListTitleVH>(context!!) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListTitleVH {
                return ListTitleVH(context!!, parent)
                        .setOnClickListener({ v -> onPrePkgItemClick(v) })
                        .setOnLongClickListener({ v -> onPrePkgItemLongClick(v) })
            }

            override fun onBindViewHolder(holder: ListTitleVH, position: Int) {
                holder.decorate2(getItem(position))
            }

        }
    }
    /**
     * Empty until a non-empty search is submitted; refresh and load-more refuse to request while
     * it stays empty.
     */
    private var mSearchKeyword = ""

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is SwsPrePkgSearchFragmentInteraction)
            mInteraction = context
    }

    override fun onDetach() {
        super.onDetach()
        mInteraction = null
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        initRefreshAndLoadMore({ onRefresh(it) }, { onLoadMore(it) })
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(ItemDecorationLinearColor(
                1,
                recyclerView.context.resources.getColor(R.color.divider_gray)))
        recyclerView.adapter = mAdapter
    }

    override fun initViews(view: View) {
        super.initViews(view)
        mEditText.hint = "请输入备课包名称"
        mEditText.requestFocus()
        mEditText.requestFocusFromTouch()
    }

    /**
     * 点击item事件。
     *
     * @param v 要响应点击事件的view。
     */
    protected fun onPrePkgItemClick(v: View) {

        context?.let {
            try {
                // The tapped view's adapter position selects the item; any exception from this
                // lookup or the launch is shown through alertException instead of crashing.
                val item = mAdapter.getItem(recyclerView.getChildAdapterPosition(v))
                startActivity(SwsPrePkgDetlActionActivity.newIntent(context!!, item))

            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(it, e)
            }
        }
    }

    /**
     * 长点击item事件。
     *
     * @param v 要响应点击事件的view。
     * @return true 表示不继续传递事件，false相反。
     */
    protected fun onPrePkgItemLongClick(v: View): Boolean {
        return true
    }

    /**
     * 响应编辑框中的编辑搜索动作。
     *
     * @param content 搜索内容。
     */
    override fun onEditSearchActionImpl(content: String) {
        // An empty submission is ignored, so the previous keyword and list stay as they were.
        if (content.length == 0) return
        // Stored before startRefresh because onRefresh and onLoadMore read the keyword from this
        // field, not from the edit box.
        mSearchKeyword = content
        startRefresh(0)
    }

    override fun onCancelClickImpl() {
        // Keyboard failures are only logged so the host still receives the cancel callback.
        try {
            context?.hideSoftInput()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        mInteraction?.onSwsPrePkgSearchCancelClick()
    }

    /**
     * 响应刷新事件。
     *
     * @param layout 刷新布局。
     */
    protected fun onRefresh(layout: RefreshLayout) {
        // With no keyword the refresh is ended as failed and a toast asks for a name; no request
        // is sent.
        if (mSearchKeyword.isEmpty()) {
            layout.finishRefresh(false)
            activity?.let { Toast.makeText(it, "请输入查询备课包名字", Toast.LENGTH_SHORT).show() }
            return
        }
        mPresenter.requestRefreshPreparationList(mSearchKeyword)
    }

    /**
     * 响应加载更多数事件。
     *
     * @param layout 刷新布局。
     */
    protected fun onLoadMore(layout: RefreshLayout) {
        // Same guard as refresh: load-more is ended as failed with a toast when no keyword has
        // been searched.
        if (mSearchKeyword.isEmpty()) {
            layout.finishLoadMore(false)
            activity?.let { Toast.makeText(it, "请输入查询备课包名字", Toast.LENGTH_SHORT).show() }
            return
        }
        mPresenter.requestLoadPrePkgList(mSearchKeyword)
    }

    override fun renderRefreshPrePkgList(dataList: List<PrePkgDetlVM>?) {
        // A successful refresh replaces all rows, so stale results from an earlier keyword are
        // dropped.
        mAdapter.replaceAll(dataList)
        updateEmptyViewState()
    }

    override fun renderLoadMorePrePkgList(dataList: List<PrePkgDetlVM>?) {
        // Load-more appends the next page after the rows already shown.
        mAdapter.addAll(dataList)
        updateEmptyViewState()
    }

    /**
     * 更新空白视图的状态。
     */
    protected fun updateEmptyViewState() {
        // Checked after every replace or append; for example, a refresh that returns an empty list
        // shows the empty text.
        emptyTextView?.visibility = if (mAdapter.itemCount <= 0)
            View.VISIBLE
        else View.GONE
    }
}
