/*
 * Shows a paged list of materials for one subject and grade. onCreate reads the subject id, grade
 * id and multi-select flag from the arguments bundle, and the lazy presenter and adapter use those
 * values when first accessed. Pull-to-refresh and load-more call the presenter, which answers
 * through the render methods. Each new page is marked against the host's current selection before
 * it reaches the adapter. updateSceneData switches subject or grade, pushes the new ids to the
 * presenter, and writes them back into the arguments.
 */
package ucux.mdl.belmerex.ui.material.content

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.widget.ItemDecorationLinearColor
import halo.common.util.orDefault
import ucux.frame.TryUI
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.material.SwsMaterialSelectVH
import ucux.mdl.belmerex.ui.material.SwsMaterialVH
import ucux.mdl.belmerex.viewmodel.common.MaterialVM

/**
 * 描述：用户所选学科、年级相关的素材列表
 */
open class SwsMaterialListFragment :
        RefreshWithEmptyFragment(),
        SwsMaterialListView {

    /**
     * getItemViewType returns the same one of these for every row, chosen only by mIsMultiSelect.
     */
    companion object {
        const val VIEW_TYPE_NORMAL      = 0
        const val VIEW_TYPE_CHECKABLE   = 1

        /**
         * The keys extra_data1 to extra_data3 must match the ones read in onCreate and rewritten
         * in updateSceneData.
         */
        fun newArguments(subjectId: Long, gradeId: Long, isMultiSelect: Boolean): Bundle {
            val args = Bundle()
            args.putLong("extra_data1", subjectId)
            args.putLong("extra_data2", gradeId)
            args.putBoolean("extra_data3", isMultiSelect)
            return args
        }

        fun newInstance(subjectId: Long, gradeId: Long, isMultiSelect: Boolean): SwsMaterialListFragment {
            val fragment = SwsMaterialListFragment()
            fragment.arguments = newArguments(subjectId, gradeId, isMultiSelect)
            return fragment
        }
    }

    protected var mSubjectId: Long = 0L
        private set(value) { field = value }
    protected var mGradeId: Long = 0L
        private set(value) { field = value }
    protected var mIsMultiSelect: Boolean = false

    protected open var mSelectInteraction: SwsMaterialListSelectInteraction? = null

    /**
     * The lazy presenter captures the ids at first access, so it must first be used after onCreate
     * has set them. Later changes reach it only through the property writes in updateSceneData.
     */
    internal open val mPresenter: SwsMaterialListPresenter by lazy { SwsMaterialListPresenter(this, mSubjectId, mGradeId) }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Selection callbacks reach the host only if the attaching context implements the
        // interface; otherwise mSelectInteraction stays null, and check changes and preselection
        // are skipped.
        if (context != null && context is SwsMaterialListSelectInteraction) {
            mSelectInteraction = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        mSelectInteraction = null
    }

    /**
     * Zero is the default that orDefault gives for missing arguments, so both ids must be nonzero
     * to count as prepared.
     */
    protected open fun isBaseDataPrepared(): Boolean {
        return mGradeId != 0L && mSubjectId != 0L
    }

    protected open fun onItemCheckChanged(data: MaterialVM) {
        mSelectInteraction?.onMaterialItemSelectChanged(data)
    }

    /**
     * context!! throws if the adapter is first accessed while the fragment is detached.
     * initRecyclerView is the first access shown here.
     */
    internal open val mAdapter: QuickRecycleAdapter<MaterialVM, SwsMaterialVH> by lazy {
        object : QuickRecycleAdapter<MaterialVM, SwsMaterialVH>(context!!) {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwsMaterialVH {
                return if (viewType == VIEW_TYPE_CHECKABLE) {
                    // Checkable holders report changes through onItemCheckChanged. Only normal
                    // holders get a click listener.
                    SwsMaterialSelectVH(mCtx, parent, ::onItemCheckChanged)
                } else {
                    val vh = SwsMaterialVH(mCtx, parent)
                    vh.itemView.setOnClickListener { onItemClick(it) }
                    vh
                }
            }

            override fun onBindViewHolder(holder: SwsMaterialVH, position: Int) {
                holder.bindData(getItem(position))
            }

            override fun getItemViewType(position: Int): Int {
                return if (mIsMultiSelect) VIEW_TYPE_CHECKABLE else VIEW_TYPE_NORMAL
            }
        }
    }

    protected open val emptyViewHintText: String = "没有相关素材信息"

    fun getSelectDataList(): List<MaterialVM>? {
        // This reflects only the isSelect flags of pages already loaded into the adapter.
        return mAdapter.getDataList().filter { it.isSelect }
    }

    private fun onItemClick(v: View) {
        TryUI {
            // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view no longer
            // bound to an item.
            val position = recyclerView.getChildAdapterPosition(v)
            val item = mAdapter.getItem(position)
            onItemClick(item)
        }
    }

    protected open fun onItemClick(data: MaterialVM) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or key gives 0 or false here.
        mSubjectId = arguments?.getLong("extra_data1").orDefault()
        mGradeId = arguments?.getLong("extra_data2").orDefault()
        mIsMultiSelect = arguments?.getBoolean("extra_data3").orDefault()
    }

    override fun initViews(view: View) {
        super.initViews(view)
        emptyTextView?.text = emptyViewHintText
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        initRefreshAndLoadMore(::onRefresh, ::onLoadMore)
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(ItemDecorationLinearColor(
                1,
                recyclerView.context.resources.getColor(R.color.divider_gray)
        ))
        recyclerView.adapter = mAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first load starts once the view exists, after initRecyclerView has attached the
        // adapter.
        startRefresh()
    }

    /**
     * @param subjectId 用户选择的素材所属学科ID
     * @param gradeId 用户选择的素材所属年级ID
     * @param refresh 是否需要立即更新界面数据
     */
    open fun updateSceneData(subjectId: Long, gradeId: Long, refresh: Boolean = true) {
        // If both ids are unchanged, nothing is reset or reloaded.
        if (subjectId != mSubjectId || gradeId != mGradeId) {
            mSubjectId = subjectId
            mGradeId = gradeId
            mPresenter.subjectId = subjectId
            mPresenter.popGradeId = gradeId
            if (refresh) {
                startRefresh(300)
            }
            // Fragment arguments survive recreation, so a recreated fragment reads the latest ids
            // in onCreate.
            arguments?.putLong("extra_data1", mSubjectId)
            arguments?.putLong("extra_data2", gradeId)
        }
    }

    protected open fun onRefresh(layout: RefreshLayout) {
        mPresenter.requestRefreshPreparationList()
    }

    protected open fun onLoadMore(layout: RefreshLayout) {
        mPresenter.requestLoadPrePkgList()
    }

    /**
     * For example, if the host holds ResRefID 5 and a page has items 5 and 7, item 5 gets isSelect
     * true and item 7 gets false. With no host, every item gets false.
     */
    private fun updateNewDataSelect(dataList: List<MaterialVM>?) {
        val selectList = mSelectInteraction?.selectedMaterialItemList
        dataList?.forEach { data ->
            data.isSelect = selectList
                    ?.any { selectData -> selectData.ResRefID == data.ResRefID }
                    .orDefault()
        }
    }

    /**
     * Refresh replaces the list and load-more appends to it. Both mark selection first so that
     * bound rows show the right check state.
     */
    override fun renderRefreshMaterialList(dataList: List<MaterialVM>?) {
        updateNewDataSelect(dataList)
        mAdapter.replaceAll(dataList)
        updateEmptyViewState()
    }

    override fun renderLoadMoreMaterialList(dataList: List<MaterialVM>?) {
        updateNewDataSelect(dataList)
        mAdapter.addAll(dataList)
        updateEmptyViewState()
    }

    /**
     * Errors leave the adapter and the empty view as they were.
     */
    override fun renderRequestMaterialListError(e: Throwable?) {
        AppUtil.showExceptionMsg(context, e)
    }

    protected fun updateEmptyViewState() {
        // The hint shows exactly when the adapter holds zero items, including after a refresh that
        // returned null or an empty list.
        emptyTextView?.visibility = if (mAdapter.itemCount > 0) View.GONE else View.VISIBLE
    }
}
