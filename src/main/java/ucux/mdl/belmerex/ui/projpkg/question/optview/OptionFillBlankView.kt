/*
 * Renders the options of a fill-in-the-blank question as vertical rows, in one of three modes: the
 * teacher's correct answers, empty input rows for a student, or a student's submitted answers
 * marked right or wrong. Each bind clears all children and adds the shared hint label first, then
 * one inflated row per option, numbered from 1. The student bind chooses the mode from ST and,
 * after submission, merges the answers stored in FeedbackContent into the options by Sort.
 * getSelectOptionContent reads answers back only from rows tagged with their option, which only
 * the input mode creates.
 */
package ucux.mdl.belmerex.ui.projpkg.question.optview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.fenrovio.integration.converter.toObjectList

import halo.common.android.util.TextUtil
import halo.common.android.util.dip
import halo.common.util.orDefaultIfNullOrEmpty

import ucux.lib.UxException
import ucux.core.app.CoreApp
import ucux.entity.sws.projpkg.ProjPkgQueStudentDetl
import ucux.entity.sws.projpkg.ProjPkgQueTeacherDetl
import ucux.entity.sws.projpkg.QueCommitStatus
import ucux.entity.sws.question.QuestionAnswerOption
import ucux.entity.sws.question.QuestionFillBlankOption
import ucux.frame.app.toast
import ucux.mdl.belmerex.R

class OptionFillBlankView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) ,OptionView{
    /**
     * This one label is reused by every bind, so each bind calls removeAllViews before adding it
     * again; Android throws if a view that still has a parent is added.
     */
    private val hintText:TextView = TextView(context)

    init {
        orientation = VERTICAL
        hintText.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
            setTextColor(context!!.resources.getColor(R.color.gray_text))
            context.dip(8).let {
                setBackgroundResource(R.color.gray_light)
                // Padding is dip(8) on the sides and half of that above and below, for example 8dp
                // by 4dp.
                setPadding(it,it/2,it,it/2)
            }
        }
    }

    fun bindData(data: ProjPkgQueTeacherDetl){
        (data.optionContentList as List<QuestionFillBlankOption>?).let {
            // A null or empty option list throws, so the caller must handle UxException.
            if(it.isNullOrEmpty()) throw UxException("数据错误:没有选项")
            bindTeacherData(it!!)
        }
    }

    fun bindData(data: ProjPkgQueStudentDetl){
        (data.optionContentList as List<QuestionFillBlankOption>?).let {
            if(it.isNullOrEmpty()) throw UxException("数据错误:没有选项")
            if(data.ST==0){ //初始状态
                bindStudentInitialStatus(it!!)
            }else{ //提交后状态
                (if(data.FeedbackContent.isNullOrEmpty()) null
                else data.FeedbackContent.toObjectList(QuestionFillBlankOption::class.java))?.let { userCommitOptionList->
                    for (userCommitOption in userCommitOptionList){
                        // Matching is by Sort: every option whose Sort equals a submitted Sort
                        // gets that answer in UserCommit. When FeedbackContent is empty, no merge
                        // happens and UserCommit keeps whatever it held.
                        for (option in it!!){
                            if(option.Sort == userCommitOption.Sort){
                                option.UserCommit = userCommitOption.Name
                            }
                        }
                    }
                }
                // The raw status is passed on because status 1 marks every blank as correct,
                // whatever was typed.
                bindStudentCommitStatus(data.ST,it!!)
            }
        }
    }

    private fun bindTeacherData(data:List<QuestionFillBlankOption>){
        removeAllViews()
        hintText.text = "正确答案"
        addView(hintText)
        data.forEachIndexed { index, option ->
            val label = index+1
            val view:View = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.sws_item_question_action_fill_blank_type_text, this, false)
            (view.findViewById<View>(R.id.fillBlankIndexText) as? TextView)?.text = "填空"+label+":"
            (view.findViewById<View>(R.id.fillBlankContent) as? TextView)?.text = option.Name
            addView(view)
        }
    }

    private fun bindStudentInitialStatus(data:List<QuestionFillBlankOption>){
        removeAllViews()
        hintText.text = "请输入答案"
        addView(hintText)
        data.forEachIndexed { index, option ->
            val label = index+1
            val view:View = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.sws_item_question_action_fill_blank_type_input, this, false)
            (view.findViewById<View>(R.id.fillBlankIndexText) as? TextView)?.text = "填空"+label+":"
            // The tag marks this row as an input row and keeps the source option, whose Sort and
            // IsAnswer are copied into the answer later.
            view.setTag(R.id.tag_data,option)
            addView(view)
        }
    }

    private fun bindStudentCommitStatus(@QueCommitStatus status:Int,data:List<QuestionFillBlankOption>){
        removeAllViews()
        hintText.text = "请输入答案"
        addView(hintText)
        data.forEachIndexed { index, option ->
            val label = index+1
            run {
                val view: View = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.sws_item_question_action_fill_blank_type_text_status, this, false)
                (view.findViewById<View>(R.id.fillBlankIndexText) as? TextView)?.text = "填空" + label + ":"
                val optionTv = view.findViewById<View>(R.id.fillBlankContent) as? TextView
                optionTv?.text = option.Name
                val answerTagIv = view.findViewById<View>(R.id.answerTag) as? ImageView
                val optionValue = option.Name.orEmpty().trim()
                val userCommitValue = option.UserCommit.orEmpty().trim()
                // Both sides are trimmed before comparing, so a correct answer "5" matches a typed
                // "5 " and gets the right mark.
                if(status==1 || optionValue == userCommitValue){
                    optionTv?.text = option.Name
                    answerTagIv?.setImageResource(R.drawable.ic_anwser_right_red)
                }
                else{
                    val errorText = "(" + optionValue + ")"
                    // For a typed "4" against a correct "5", the row shows "4", then "(5)" on the
                    // next line, with "(5)" highlighted in red.
                    optionTv?.text = TextUtil.toHighLight("$userCommitValue\n$errorText", errorText, Color.RED)
                    answerTagIv?.setImageResource(R.drawable.ic_anwser_error_red)
                }
                addView(view)
            }
        }
    }

    override fun getSelectOptionContent(): List<QuestionAnswerOption>? {
        val ctx = context
        try {
            val result:MutableList<QuestionAnswerOption> = mutableListOf()
            // The hint label has no tag, so the let block skips it. That makes input rows start at
            // child index 1, which matches their 1-based labels.
            for (i in 0 until childCount){
                val child = getChildAt(i)
                (child?.getTag(R.id.tag_data) as? QuestionFillBlankOption)?.let {option->
                    val name = (child.findViewById<View>(R.id.fillBlankContent) as EditText).text.toString()
                    // The value is not trimmed, so input made only of spaces counts as filled. The
                    // first empty blank shows a toast and returns null, and any answers already
                    // collected are dropped.
                    if(name.isNullOrEmpty()){
                        val fillBlankIndexText = child.findViewById<View>(R.id.fillBlankIndexText) as? TextView
                        toast(ctx,"请输入${fillBlankIndexText?.text?.toString()?.orDefaultIfNullOrEmpty("填空$i")}答案。")
                        return null
                    }
                    return@let QuestionFillBlankOption()
                            .apply {
                                // The answer keeps the option's Sort and IsAnswer, so it can be
                                // matched by Sort as the merge in bindData does.
                                Sort = option.Sort
                                IsAnswer = option.IsAnswer
                                Name = name
                            }.let {
                                result.add(it)
                            }
                }
            }
            return result
        }catch (e:Exception){
            // Any exception, such as an answer field that is not an EditText, is shown through the
            // app's alert and gives null, so callers get the same null for a missing answer or a
            // failure.
            CoreApp.instance().funcDelegate.alertException(ctx,e)
            return null
        }

    }
}
