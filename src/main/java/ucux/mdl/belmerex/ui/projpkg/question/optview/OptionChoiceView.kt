/*
 * Displays a choice question's options as a vertical list and lets a student pick among them.
 * Student binding copies the grading state onto each option and marks the graded picks found in
 * the feedback. It then builds an adapter that, while ungraded, routes row clicks to
 * onOptionItemClick. Clicks flip the isUserSelect flags in the shared list and refresh the rows,
 * and getSelectOptionContent later reads the flags back. Teacher binding shows the same options
 * read-only.
 */
package ucux.mdl.belmerex.ui.projpkg.question.optview

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.fenrovio.integration.converter.toObjectList

import ms.view.QuickRecycleAdapter

import ucux.lib.UxException
import ucux.core.app.CoreApp
import halo.android.pig.widget.NestedRecyclerView
import ucux.entity.sws.projpkg.ProjPkgQueStudentDetl
import ucux.entity.sws.projpkg.ProjPkgQueTeacherDetl
import ucux.entity.sws.question.QuestionAnswerOption
import ucux.entity.sws.question.QuestionChoiceOption
import ucux.frame.app.toast

/**
 * 选择题选项
 */
class OptionChoiceView : NestedRecyclerView, OptionView {

    /**
     * Defaults to true and is reset only by the student bindData, so the teacher bind keeps
     * whatever value was there before.
     */
    protected var isMultiChoice:Boolean = true

    constructor(
            context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
            : super(context, attrs, defStyle) {
        layoutManager = LinearLayoutManager(context)
    }

    private var mDataList : List<QuestionChoiceOption>? = null
    private var mAdapter : QuickRecycleAdapter<QuestionChoiceOption, OptionChoiceVH>? = null

    fun bindData(data : ProjPkgQueStudentDetl) {
        // Because of erasure, as? checks only that the value is a List, not the element type; null
        // or empty options throw UxException to the caller.
        val options = data.optionContentList as? List<QuestionChoiceOption>
        if (null == options || options.isEmpty()) {
            throw UxException("数据错误")
        }

        // A QuestionType of 2 means multiple choice; any other value gives single-choice
        // behaviour.
        isMultiChoice = data.QuestionType == 2

        var selectOptions : List<QuestionChoiceOption>? = null

        // Graded picks come only from FeedbackContent. When ST is zero, selectOptions stays null,
        // so rebinding clears every isUserSelect to false.
        if (data.ST != 0) {
            //已批改
            selectOptions = data.FeedbackContent?.let{ feedback -> toObjectList(feedback, QuestionChoiceOption::class.java) }
        }

        for (optionItem in options) {
            optionItem.ST = data.ST
            // Matching is by Sort. For example, feedback Sorts 1 and 3 mark exactly the options
            // whose Sort is 1 or 3.
            optionItem.isUserSelect = selectOptions?.any { it.Sort == optionItem.Sort } ?: false
        }

        // The list is new, but it holds the same option objects that were just mutated. mDataList
        // and the adapter share this one list, so flag changes reach both.
        val dataList = options.toMutableList()
        mDataList = dataList
        mAdapter = object : QuickRecycleAdapter<QuestionChoiceOption, OptionChoiceVH>(context, dataList) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionChoiceVH {
                return OptionChoiceVH(mContext, parent)
            }

            override fun onBindViewHolder(holder: OptionChoiceVH, position: Int) {
                val item = getItem(position)
                holder.bindStudentData(item)
                // Only ungraded rows take clicks; the listener is cleared otherwise because
                // holders are reused.
                if (item.ST == 0) {
                    holder.itemView.setOnClickListener { this@OptionChoiceView.onOptionItemClick(it) }
                } else {
                    holder.itemView.setOnClickListener(null)
                }
            }

        }
        adapter = mAdapter
    }

    /**
     * 选项点击：多选时切换选中状态，单选时只选中点击的选项
     */
    internal fun onOptionItemClick(view : View) {
        // Any exception from the lookup or the refresh goes to alertException instead of
        // propagating.
        try {
            if (isMultiChoice) {
                val position = getChildAdapterPosition(view)
                mDataList?.get(position)?.let {
                    it.isUserSelect = !it.isUserSelect
                }
                mAdapter?.notifyDataSetChanged()
            } else {
                // Single choice: clicking index 2 of four options sets only index 2 true. Clicking
                // an already selected option keeps it selected.
                val clickPosition = getChildAdapterPosition(view)
                mDataList?.forEachIndexed { index, questionChoiceOption ->
                    questionChoiceOption.isUserSelect = clickPosition == index
                }
                mAdapter?.notifyDataSetChanged()
            }

        } catch (e : Exception) {
            CoreApp.instance().funcDelegate.alertException(context, e)
        }

    }

    fun getUserSelectOptions() : List<QuestionChoiceOption>? {
        // Returns null before any bindData has run.
        return mDataList?.filter { it.isUserSelect }
    }

    //教师试题查看
    fun bindData(data : ProjPkgQueTeacherDetl) {
        val options = data.optionContentList as? List<QuestionChoiceOption>
        if (null == options || options.isEmpty()) {
            throw UxException("数据错误:选择题没有选项")
        }

        val dataList = options.toMutableList()
        mDataList = dataList
        mAdapter = object : QuickRecycleAdapter<QuestionChoiceOption, OptionChoiceVH>(context, dataList) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionChoiceVH {
                return OptionChoiceVH(mContext, parent)
            }

            override fun onBindViewHolder(holder: OptionChoiceVH, position: Int) {
                val item = getItem(position)
                holder.bindTeacherData(item)
            }

        }
        adapter = mAdapter
    }

    override fun getSelectOptionContent(): List<QuestionAnswerOption>? {
        try {
            val selectItems = getUserSelectOptions()
            // The toast only prompts the user. The empty list or null is still returned to the
            // caller.
            if (selectItems == null || selectItems.isEmpty()) {
                toast(context, "请选择答案")
            }
            return selectItems
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(context, e)
        }
        return null
    }
}
