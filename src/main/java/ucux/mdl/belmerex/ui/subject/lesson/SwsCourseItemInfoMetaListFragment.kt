/*
 * Shows a course item's MetaDetlVM entries in a RecyclerView and tracks an empty-state message.
 * The list data and the edit permission come from the host, which is captured in onAttach only if
 * it implements SwsCourseItemInfoMetaListInteraction. Row callbacks reach this fragment through
 * MetaItemEditInteraction. A delete is handed to the host, and an attribute click opens
 * MetaAttributeBaseActivity, for a result when editing is allowed and as a plain view otherwise.
 * An edit result replaces the matching row and keeps that row's expand state.
 */
package ucux.mdl.belmerex.ui.subject.lesson

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.widget.ItemDecorationLinearColor
import halo.common.util.orDefault

import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.refresh.ListStateFragment
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.share.meta.MetaItemEditInteraction
import ucux.mdl.belmerex.ui.share.meta.SwsSubjectMetaVH
import ucux.mdl.belmerex.ui.share.meta.attribute.MetaAttributeBaseActivity
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

class SwsCourseItemInfoMetaListFragment : ListStateFragment(), MetaItemEditInteraction {
    /**
     * This is the only request code that onActivityResult handles.
     */
    private val _REQUEST_CODE_META_EDIT = 0x02
    /**
     * This is null when the host does not implement the interface, and again after detach. Every
     * mInteraction?. call is then skipped, so nothing reaches the host.
     */
    private var mInteraction: SwsCourseItemInfoMetaListInteraction? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is SwsCourseItemInfoMetaListInteraction)
            mInteraction = context
    }

    override fun onDetach() {
        super.onDetach()
        mInteraction = null
    }

    //移除知识元
    override fun onMetaItemEditDeleteClick(data: MetaDetlVM) {
        // The fragment does not drop the row itself. The host decides, and it can call removeItem
        // afterwards.
        mInteraction?.onRemoveCourseItemMetaClick(data)
    }

    //编辑知识元
    override fun onMetaItemEditAttributeClick(data: MetaDetlVM) {
        // Permission is read from the host on each click, so a change takes effect without
        // rebuilding the list.
        if (mInteraction?.isCanEditMeta.orDefault())
            // context!! throws if the fragment is detached at click time.
            startActivityForResult(MetaAttributeBaseActivity.newEditIntent(context!!, data), _REQUEST_CODE_META_EDIT)
        else
            startActivity(MetaAttributeBaseActivity.newViewIntent(context!!, data))
    }

    /**
     * The adapter is built lazily on first use, normally from initRecyclerView. It needs an
     * attached context.
     */
    private val metaAdapter: QuickRecycleAdapter<MetaDetlVM, SwsSubjectMetaVH> by lazy {
        object : QuickRecycleAdapter<MetaDetlVM, SwsSubjectMetaVH>(context!!) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwsSubjectMetaVH
                    = SwsSubjectMetaVH(mCtx, parent, this@SwsCourseItemInfoMetaListFragment, mInteraction?.isCanEditMeta.orDefault())

            override fun onBindViewHolder(holder: SwsSubjectMetaVH, position: Int) {
                holder.bindData(getItem(position))
            }
        }
    }

    override fun onMetaItemEditClick(data: MetaDetlVM) {

    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // The divider color is resolved from the RecyclerView's own context.
        recyclerView.addItemDecoration(ItemDecorationLinearColor(1, ContextCompat.getColor(recyclerView.context, R.color.divider_gray)))
        recyclerView.adapter = metaAdapter
        // This fills the list from the host as soon as the adapter is attached, so the first
        // empty-state check runs here.
        refreshList()
    }

    //加载新知识元列表
    fun addNewMetaList(data: List<MetaDetlVM>?) {
        try {
            // This appends to the current rows instead of replacing them. A failure is only
            // logged, and the list stays as it was.
            metaAdapter.addAll(data)
            updateEmptyViewState()
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    fun refreshList() {
        // The host's current list becomes the adapter data through setAdapterDateList, which also
        // refreshes the empty state.
        setAdapterDateList(mInteraction?.courseItemInfoMetaList)
    }

    //移除知识元
    fun removeItem(data: MetaDetlVM) {
        metaAdapter.remove(data)
    }

    //获取知识列表
    fun getMetaList(): List<MetaDetlVM>? {
        return metaAdapter.getDataList()
    }

    //加载
    fun setAdapterDateList(data: List<MetaDetlVM>?) {
        metaAdapter.replaceAll(data)
        updateEmptyViewState()
    }

    private fun updateEmptyViewState() {
        // A count of zero shows the "no related meta info" text. Any rows hide the state overlay.
        if (metaAdapter.itemCount <= 0) {
            multiStateView.showMultiStateText("没有相关知识元信息～")
        } else {
            multiStateView.hideMultiState()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored before the request code is checked.
        if (resultCode != Activity.RESULT_OK) return
        try {
            when (requestCode) {
                _REQUEST_CODE_META_EDIT -> {
                    val backVM = MetaAttributeBaseActivity.resolveResult(data)
                    backVM?.let {
                        // The old row is matched by MetaID, and only the first match is used.
                        val findOld = metaAdapter.getDataList()?.firstOrNull { it.MetaID == backVM.MetaID }
                        // The returned item takes over the old expand state, so an expanded row
                        // stays expanded after an edit.
                        findOld?.let { backVM.isExpand = it.isExpand }
                        metaAdapter.update(backVM)
                    }
                }
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
            // The error dialog is shown only while an activity is attached and not finishing.
            activity?.let { if (!it.isFinishing) AppUtil.showExceptionMsg(it, ex) }
        }
    }
}
