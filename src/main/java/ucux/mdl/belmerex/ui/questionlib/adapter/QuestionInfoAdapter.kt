/*
 * Shows a list of QuestionVM items, using a choice view holder when QuestionType is 1 or 2 and the
 * plain selectable holder for any other type. Every holder's item view uses this adapter as its
 * click listener, and clicks go to the onItemClick lambda. Holders report selection changes
 * through onItemCheckChanged to the checkChanged lambda. getSelectedDataList then collects the
 * items whose isSelect is set.
 */
package ucux.mdl.belmerex.ui.questionlib.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter

import ucux.mdl.belmerex.ui.questionlib.vh.QuestionStemInfoSelectableChoiceVH
import ucux.mdl.belmerex.ui.questionlib.vh.QuestionStemInfoSelectableVH
import ucux.mdl.belmerex.viewmodel.quesion.QuestionVM

/**
 * 资源适配器
 */
class QuestionInfoAdapter
    : QuickRecycleAdapter<QuestionVM,QuestionStemInfoSelectableVH>,View.OnClickListener {

    // getItemViewType returns these codes and onCreateViewHolder reads them back, so the two
    // values must stay different.
    private val _VIEW_TYPE_CHOICE = 1
    private val _VIEW_TYPE_NONE_OPTION = 2

    private var checkChanged:((QuestionVM)-> Unit)? = null
    private var onItemClick:((View)-> Unit)? = null

    constructor(ctx: Context,datas:List<QuestionVM>,
                onItemClick:(View)-> Unit,
                checkChanged:(QuestionVM)-> Unit
    ):super(ctx,datas) {
        this.checkChanged = checkChanged
        this.onItemClick = onItemClick
    }

    constructor(ctx: Context,
                onItemClick:(View)-> Unit,
                checkChanged:(QuestionVM)-> Unit
    ):super(ctx) {
        this.checkChanged = checkChanged
        this.onItemClick = onItemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionStemInfoSelectableVH {
        if(viewType == _VIEW_TYPE_CHOICE){
            // Both holder kinds get onItemCheckChanged as their callback, so a selection change
            // reaches checkChanged whichever layout is used.
            return QuestionStemInfoSelectableChoiceVH(mCtx,parent,this::onItemCheckChanged).apply {
                itemView.setOnClickListener(this@QuestionInfoAdapter)
            }
        }else {
            return QuestionStemInfoSelectableVH(mCtx,parent,this::onItemCheckChanged).apply {
                itemView.setOnClickListener(this@QuestionInfoAdapter)
            }
        }
    }

    override fun onClick(v: View) {
        if(onItemClick != null){
            onItemClick!!(v)
        }
    }

    private fun onItemCheckChanged(data: QuestionVM) {
        checkChanged?.invoke(data)
    }

    override fun onBindViewHolder(vh: QuestionStemInfoSelectableVH, position: Int) {
        vh.bindData(getItem(position));
    }

    // For example, QuestionType 2 gives 1 and the choice holder, while type 3 gives 2.
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        when(item.QuestionType){
            1,2 ->{return _VIEW_TYPE_CHOICE}
        }
        return _VIEW_TYPE_NONE_OPTION
    }

    // The result is never null despite the nullable type, and it is an empty list when nothing is
    // selected.
    fun getSelectedDataList():List<QuestionVM>?{
        return mDataList.asIterable().filter { it.isSelect }
    }
}
