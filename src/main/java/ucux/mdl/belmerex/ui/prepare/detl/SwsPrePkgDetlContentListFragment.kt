/*
 * Shows a package's items in a refreshable list with an empty-state message and an item count. The
 * package id comes from the "extra_data" argument and is read in onCreate. Each refresh, whether
 * automatic or pulled, asks the presenter to reload the items. The presenter calls back into
 * renderRefreshPrePkgItemList or renderRefreshError. Subclasses can override the presenter, the
 * click hooks and the empty-state logic.
 */
package ucux.mdl.belmerex.ui.prepare.detl

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.widget.ItemDecorationLinearColor
import halo.common.util.orDefault
import kotlinx.android.synthetic.main.sws_fragment_prepkg_detl_content_list.*
import ucux.mdl.common.widget.listtitle.ListTitleVH
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgItemVM

open class SwsPrePkgDetlContentListFragment : RefreshWithEmptyFragment(), SwsPrePkgDetlContentListView {
    /**
     * Lazy and open, so a subclass can supply its own presenter; it is built on first refresh with
     * this fragment as its view.
     */
    internal open val mPresenter: SwsPrePkgDetlContentListPresenter by lazy { SwsPrePkgDetlContentListPresenter(this) }

    /**
     * Lazy because context!! needs the fragment attached; the first access happens in
     * initRecyclerView. Every row gets this fragment's click and long-click hooks.
     */
    protected val mAdapter by lazy {
        object : QuickRecycleAdapter<PrePkgItemVM, ListTitleVH>(context!!) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    ListTitleVH(context!!, parent)
                            .setOnLongClickListener(this@SwsPrePkgDetlContentListFragment::onItemLongClick)
                            .setOnClickListener(this@SwsPrePkgDetlContentListFragment::onItemClick)

            override fun onBindViewHolder(holder: ListTitleVH, position: Int) {
                holder.bindData(getItem(position))
            }
        }
    }

    /**
     * Stays 0 when the bundle has no "extra_data" entry, because Bundle.getLong returns 0 for a
     * missing key.
     */
    protected var mPrePkgId: Long = 0

    companion object {
        fun newInstance(id: Long) = newInstance(Bundle().apply {
            putLong("extra_data", id)
        })

        fun newInstance(bundle: Bundle): SwsPrePkgDetlContentListFragment =
                SwsPrePkgDetlContentListFragment().apply { arguments = bundle }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments?.getLong gives null only when no arguments bundle was set; orDefault then
        // supplies the id.
        mPrePkgId = arguments?.getLong("extra_data").orDefault()
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.sws_fragment_prepkg_detl_content_list, container, false)

    override fun initRecyclerView(recyclerView: RecyclerView) {
        val context = recyclerView.context
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(ItemDecorationLinearColor(1, context.resources.getColor(R.color.divider_gray)))
        recyclerView.adapter = mAdapter
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        // Each refresh reloads the item list for the id read in onCreate.
        initOnlyRefresh { mPresenter.requestRefreshPreparationList(mPrePkgId) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts a refresh after a 50 ms delay, so the list loads on first display without the
        // user pulling.
        refreshLayout.autoRefresh(50)
    }

    override fun initViews(view: View) {
        super.initViews(view)

        emptyTextView?.text = "无相关文件信息～"
    }

    /**
     * The whole adapter content is replaced on every refresh; the empty state is then recomputed
     * from the new count.
     */
    override fun renderRefreshPrePkgItemList(dataList: MutableList<PrePkgItemVM>?) {
        mAdapter.replaceAll(dataList)
        updateEmptyViewState()
    }

    /**
     * For example, 3 items hide the empty text and show the list with "共3个文件"; 0 items hide both
     * the list and the count and show the empty text.
     */
    protected open fun updateEmptyViewState() {
        if (mAdapter.itemCount <= 0) {
            itemCountText.visibility = View.GONE
            recyclerView.visibility = View.GONE
            emptyTextView?.visibility = View.VISIBLE
        } else {
            emptyTextView?.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            itemCountText.visibility = View.VISIBLE
            itemCountText.text = "共${mAdapter.itemCount}个文件"
        }
    }

    override fun renderRefreshError(e: Throwable?) {
        showRequestError(e)
    }

    /**
     * Empty hook for subclasses; a row tap does nothing here.
     */
    protected open fun onItemClick(view: View) {

    }

    /**
     * Returning true marks the long press as handled, so Android does not also deliver a click for
     * it.
     */
    protected open fun onItemLongClick(view: View): Boolean {
        return true
    }
}
