/*
 * Shows a pull-to-refresh list of metadata items that can be ticked for adding, with a presenter
 * that fetches pages and reports back through onRefreshResult and onLoadMoreResult. Refresh and
 * load-more gestures hand the presenter's subscriptions to subsDelegate. Each result batch is
 * first ticked by comparing it with the host's selectMetaList, then placed in the adapter, after
 * which the empty text is shown or hidden. A host activity implementing
 * OnMetaSelectFragmentInteraction is captured in onAttach, handed to the adapter and cleared in
 * onDetach.
 */
package ucux.mdl.belmerex.ui.share.meta.select

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.common.android.widget.ItemDecorationLinearColor
import halo.common.util.orDefault

import ucux.entity.sws.common.Knowledge
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.share.meta.MetaListView
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

/**
 * Selectable list of knowledge metadata.
 * The hosting activity may implement [OnMetaSelectFragmentInteraction]
 * to receive selection callbacks.
 */
open class MetaSelectListFragment : RefreshWithEmptyFragment(), MetaListView {

    /**
     * Created on first use, so the flag that newInstance stored under "extra_type" is read once
     * the arguments exist. Missing arguments or a missing key fall back to orDefault's value.
     */
    protected open val mPresenter: MetaListPresenter by lazy {
        val isOpen = arguments?.getBoolean("extra_type").orDefault()
        MetaListPresenter(this, isOpen)
    }

    protected var mCallBack: OnMetaSelectFragmentInteraction? = null

    /**
     * Assigned in initRecyclerView. The runCatching blocks below swallow any access made before
     * that point.
     */
    protected lateinit var adapter: MetaSelectAdapter

    override fun onAttach(activity: Context?) {
        super.onAttach(activity)
        if (activity is OnMetaSelectFragmentInteraction) {
            mCallBack = activity
        }
    }

    override fun onDetach() {
        super.onDetach()
        mCallBack = null
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        // The adapter gets the callback as it stands now, so this relies on onAttach having
        // already run.
        adapter = MetaSelectAdapter(context!!, mCallBack)
        with(recyclerView) {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(ItemDecorationLinearColor(1, ContextCompat.getColor(context, R.color.divider_gray)))
            // The qualified this is needed because, inside with(recyclerView), a bare adapter
            // would name the RecyclerView's own property.
            adapter = this@MetaSelectListFragment.adapter
        }
        // Runs only after the adapter is set, because results arriving from the load are written
        // into it.
        loadInitDataList()
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        initRefreshAndLoadMore(::onRefresh, ::onLoadMore)
    }

    protected open fun loadInitDataList() {
        // Starts the refresh animation after a 50 ms delay, and that in turn invokes onRefresh.
        refreshLayout.autoRefresh(50)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        emptyTextView?.text = "无相关知识元数据~"
    }

    fun setSelectKnowledges(dataList: List<Knowledge>?) {
        // The presenter returns true only when the selection it holds has changed, so an unchanged
        // list does not trigger a reload.
        if (mPresenter.setSelectKnowledgeList(dataList)) {
            startRefresh(0)
        }
    }

    fun setIsOpen(isOpen: Boolean) {
        // Stores the new flag on the presenter and triggers a refresh only when it differs.
        if (mPresenter.isOpen != isOpen) {
            mPresenter.isOpen = isOpen
            startRefresh(0)
        }
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        // Failures while building the request are printed instead of propagating. The
        // refreshLayout parameter is not read.
        runCatching {
            subsDelegate.addSubscription(mPresenter.onRefresh())
        }.onFailure {
            it.printStackTrace()
        }
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        runCatching {
            subsDelegate.addSubscription(mPresenter.onLoadMore())
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * Returns early, leaving the flags untouched, when the host has no selection list or the batch
     * is null. Matching uses ==, so MetaDetlVM's equals decides. For example, a freshly loaded
     * copy of a selected item is ticked if equals matches it.
     */
    protected fun updateDataListSelectState(dataList: List<MetaDetlVM>?) {
        val selectList = mCallBack?.selectMetaList
        selectList ?: return
        dataList ?: return
        dataList.forEach { data ->
            data.isSelectForAdd = selectList.any { it == data }
        }
    }

    /**
     * Re-reads the host's selection into the rows already shown and redraws them, for use after
     * the selection changed elsewhere.
     */
    fun updateAdapterDataSelectState() {
        kotlin.runCatching {
            updateDataListSelectState(adapter.getDataList())
            adapter.notifyDataSetChanged()
        }.onFailure {
            it.printStackTrace()
        }
    }

    private fun updateEmptyViewState() {
        if (adapter.itemCount > 0) {
            emptyTextView?.visibility = View.GONE
        } else {
            emptyTextView?.visibility = View.VISIBLE
        }
    }

    override fun onRefreshResult(dataList: List<MetaDetlVM>?) {
        runCatching {
            // Flags are set before replaceAll so the rows bind with the correct check state.
            // Emptiness is checked afterwards, against the new item count.
            updateDataListSelectState(dataList)
            adapter.replaceAll(dataList)
            updateEmptyViewState()
        }.onFailure {
            it.printStackTrace()
        }
    }

    override fun onLoadMoreResult(dataList: List<MetaDetlVM>?) {
        runCatching {
            updateDataListSelectState(dataList)
            // Appends to the current rows, and the empty view is then judged on the combined
            // count.
            adapter.addAll(dataList)
            updateEmptyViewState()
        }.onFailure {
            it.printStackTrace()
        }
    }

    companion object {

        fun newInstance(isOpen: Boolean): MetaSelectListFragment {
            val fragment = MetaSelectListFragment()
            val args = Bundle()
            args.putBoolean("extra_type", isOpen)
            fragment.arguments = args
            return fragment
        }
    }

}
