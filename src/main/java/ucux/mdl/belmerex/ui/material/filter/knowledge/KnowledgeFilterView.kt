/*
 * A vertical filter panel that lists knowledge items with check states, mirrors the checked items
 * as removable tags in a flow layout above the list, and hands the final choice to a callback.
 * Check events from the adapter update the confirm button's count and the tag helper. Removing a
 * tag clears the matching check in the adapter, which keeps the list and the tags in step.
 * Loading, error and empty states go through the multi-state view as the KnowledgeView methods are
 * called, and a result call replaces the list and then reapplies the current selection as tags.
 */
package ucux.mdl.belmerex.ui.material.filter.knowledge

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import halo.common.android.widget.ItemDecorationLinearColor

import self.lucio.component.ui.flowlayout.FlowLayout

import ucux.core.app.CoreApp
import ucux.entity.sws.common.Knowledge
import ucux.mdl.common.widget.MultiStateView
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.share.knowledge.KnowledgeAdapter
import ucux.mdl.belmerex.ui.share.knowledge.KnowledgeAdapterInteraction
import ucux.mdl.belmerex.ui.share.knowledge.content.KnowledgeDataWrapper
import ucux.mdl.belmerex.ui.share.knowledge.content.KnowledgeView
import ucux.mdl.belmerex.ui.share.knowledge.tagshow.KnowledgeTagShowHelper
import ucux.mdl.belmerex.ui.share.knowledge.tagshow.OnKnowledgeSelectedItemRemoved

class KnowledgeFilterView: LinearLayout, View.OnClickListener, KnowledgeView {
    /**
     * Created lazily on first access, which is the assignment at the end of the constructor, after
     * confirmBtn and the selection views have been found.
     */
    val adapter: KnowledgeAdapter by lazy<KnowledgeAdapter> {
        KnowledgeAdapter(context, object : KnowledgeAdapterInteraction {
            override fun onKnowledgeListCheckChanged(checkedList: List<KnowledgeDataWrapper>?) {
                // Bulk check changes: a null or empty list shows the bare label, while three
                // checked items show the label followed by (3).
                if (checkedList == null || checkedList.isEmpty()) {
                    confirmBtn.text = "确定"
                } else {
                    confirmBtn.text = "确定(${checkedList.size})"
                }

                // Replaces the whole tag set with the checked items' data; a null list passes
                // through as null.
                tagShowHelper.onKnowledgeDataSelected(checkedList?.map { it.data })
            }

            override fun onKnowledgeCheckChanged(data: KnowledgeDataWrapper) {
                // Single-item changes read the count from the adapter instead of from a list, so
                // the label matches the adapter's own check state.
                val cnt = adapter.checkCount
                if (cnt <= 0) {
                    confirmBtn.text = "确定"
                } else {
                    confirmBtn.text = "确定($cnt)"
                }

                // Adds or removes just this item's tag.
                if (data.isCheck) {
                    tagShowHelper.addTagItem(data.data, false)
                } else {
                    tagShowHelper.removeTagItem(data.data)
                }

                // The tag row is hidden once the helper's selection is null or empty, for example
                // after the last item is unchecked.
                if (tagShowHelper.mSelectedKnowledgeData.isNullOrEmpty()) {
                    mSelectLayout.visibility = View.GONE
                } else {
                    mSelectLayout.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Lazy as well; mSelectContainer is assigned in the constructor before any adapter callback or
     * setKnowledgeDataSelected can reach this helper.
     */
    val tagShowHelper: KnowledgeTagShowHelper by lazy<KnowledgeTagShowHelper> {
        KnowledgeTagShowHelper(context, mSelectContainer,
                object : OnKnowledgeSelectedItemRemoved {
                    override fun onKnowledgeSelectUpdate(selected: List<Knowledge>?) {
                        (selected.isNullOrEmpty()).let {
                            if (it) mSelectLayout.visibility = View.GONE
                            else mSelectLayout.visibility = View.VISIBLE
                        }
                    }

                    // Removing a tag updates the row's visibility first and then unchecks the same
                    // item in the adapter, closing the loop that addTagItem opened.
                    override fun onKnowledgeSelectRemoved(removed: Knowledge, selected: List<Knowledge>?) {
                        onKnowledgeSelectUpdate(selected)
                        adapter.clearItemCheckState(removed)
                    }
                })
    }

    /**
     * Assigned in the constructor right after the layout is inflated.
     */
    private lateinit var mSelectLayout: View
    private lateinit var mSelectContainer: FlowLayout
    private val multiStateView: MultiStateView
    private val recyclerView: RecyclerView
    private val resetBtn: TextView
    private lateinit var confirmBtn: TextView

    /**
     * Receives the confirmed selection and the retry and empty-state taps; a null callback
     * silently drops them.
     */
    var callback: KnowledgeFilterViewInteraction? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The layout must be inflated before any findViewById call, and the adapter is attached last
     * so its lazy creation finds every view already bound.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.orientation = LinearLayout.VERTICAL
        setBackgroundResource(R.color.white)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        // A null context throws here, although the constructors accept one.
        val inflater: LayoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater
        inflater.inflate(R.layout.sws_layout_filter_view_knowledge, this, true)

        mSelectLayout = findViewById(R.id.selectedLayout)
        mSelectContainer = findViewById(R.id.selectedContainer) as FlowLayout
        multiStateView = findViewById(R.id.multiStateView) as MultiStateView
        recyclerView = findViewById(R.id.recyclerView) as RecyclerView
        resetBtn = findViewById(R.id.sws_btn_reset) as TextView
        resetBtn.setOnClickListener(this)
        confirmBtn = findViewById(R.id.sws_btn_confirm) as TextView
        confirmBtn.setOnClickListener(this)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(ItemDecorationLinearColor(LinearLayoutManager.VERTICAL,
                context.resources.getColor(R.color.divider_gray)))
        recyclerView.adapter = adapter
    }

    override fun onClick(v: View?) {
        val context = getContext()
        // Exceptions from the adapter or from the callback are caught and shown through the app's
        // alert delegate instead of propagating.
        try {
            when(v?.id) {
                R.id.sws_btn_confirm -> {
                    val array = adapter.checkedList
                    // Reports the unwrapped Knowledge items; the check state is left unchanged.
                    callback?.onKnowledgeDataSelected(array.map { it.data })
                }
                R.id.sws_btn_reset -> adapter.clearCheckState()
            }
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(context, e)
        }
    }

    override fun requestKnowledgeListLoading() {
        multiStateView.showMultiStateLoading()
    }

    override fun requestKnowledgeListError(e: Throwable?) {
        e?.printStackTrace()
        // Tapping the error text asks the callback to retry the request.
        multiStateView.showMultiStateText("获取数据失败，点击重新尝试。") { callback?.onRetryForRequestError() }
    }

    override fun requestKnowledgeListResult(subjectID: Long, popGradeID: Long, result: MutableList<KnowledgeDataWrapper>?, currentSelect: List<Knowledge>?) {
        adapter.replaceAll(result)
        // A null or empty result leaves zero items, so the empty-state text is shown.
        if (adapter.itemCount <= 0) {
            multiStateView.showMultiStateText("没有相关知识点") { callback?.onClickForEmptyContent() }
        } else {
            multiStateView.hideMultiState()
        }

        // The selection is applied after the list has been replaced.
        setKnowledgeDataSelected(currentSelect)
    }

    /**
     * Forwards to the tag helper only; the adapter's check state is not touched here.
     */
    fun setKnowledgeDataSelected(select: List<Knowledge>?) {
        tagShowHelper.onKnowledgeDataSelected(select)
    }
}
