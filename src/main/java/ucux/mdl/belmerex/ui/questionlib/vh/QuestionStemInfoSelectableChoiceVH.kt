/*
 * Extends the selectable question stem holder with a nested vertical RecyclerView that lists the
 * question's answer options. The constructor wires a LinearLayoutManager and the adapter to that
 * list. bindData first binds the stem and check state through super, then replaces or clears the
 * option items depending on the question type.
 */
package ucux.mdl.belmerex.ui.questionlib.vh

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter

import ucux.entity.sws.question.QuestionAnswerOption
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.quesion.QuestionVM

class QuestionStemInfoSelectableChoiceVH : QuestionStemInfoSelectableVH {
    private val optionRecycler: RecyclerView
    /**
     * Property initializers run after the super constructor, so itemView and its context already
     * exist here.
     */
    private val adapter = object : QuickRecycleAdapter<QuestionAnswerOption, QuestionChoiceOptionInfoVH>(itemView.context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionChoiceOptionInfoVH {
            return QuestionChoiceOptionInfoVH(mCtx, parent)
        }

        override fun onBindViewHolder(holder: QuestionChoiceOptionInfoVH, pos: Int) {
            holder.bindData(getItem(pos))
        }
    }

    constructor(ctx: Context, parent: ViewGroup?, checkChanged: (QuestionVM) -> Unit) :
            this(createQuestionStemInfoChoiceView(ctx, parent), checkChanged)

    constructor(view: View, checkChanged: (QuestionVM) -> Unit) : super(view, checkChanged) {
        optionRecycler = itemView.findViewById<View>(R.id.sws_question_item_stem_option) as RecyclerView
        val layoutManager = LinearLayoutManager(itemView.context)
        // When the nested list is detached, its child views are recycled into the pool instead of
        // being kept.
        layoutManager.setRecycleChildrenOnDetach(true)
        optionRecycler.layoutManager = layoutManager
        optionRecycler.adapter = adapter
    }

    override fun bindData(data: QuestionVM) {
        super.bindData(data)
        // 只有单选题(1)和多选题(2)才显示选项
        if (data.QuestionType == 1 ||
                data.QuestionType == 2) {
            // Every item is replaced, so options left from a previously bound question do not stay
            // in the list.
            adapter.replaceAll(data.optionContentList)
        } else {
            // Other types, such as true/false (3) or fill-in-the-blank (4), get an empty list,
            // which also clears options left by a recycled holder.
            adapter.clear()
        }
    }
}
