/*
 * Shows a true/false question's two options in a vertical layout inflated from a fixed template,
 * in one of three modes. Which bindData overload is called, and the student's status, choose the
 * mode. The teacher mode and the submitted student mode only paint icons and remove click
 * handlers. The unsubmitted student mode stores each option's index and object as tags and makes
 * the rows clickable. onClick records the pick in each row's selected flag, and
 * getSelectOptionContent later reads those flags and tags to build the answer.
 */
package ucux.mdl.belmerex.ui.projpkg.question.optview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import ucux.lib.UxException
import ucux.core.app.CoreApp
import ucux.entity.sws.projpkg.ProjPkgQueStudentDetl
import ucux.entity.sws.projpkg.ProjPkgQueTeacherDetl
import ucux.entity.sws.question.QuestionAnswerOption
import ucux.entity.sws.question.QuestionJudgeOption
import ucux.frame.app.toast
import ucux.mdl.belmerex.R

class OptionJudgeView constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr), OptionView, View.OnClickListener {

    /**
     * Row containers, one per option, at positions 0 and 1 matching the option list; each row's
     * selected flag is the only record of the student's pick.
     */
    val optionLayouts: Array<View>
    val optionTexts: Array<TextView>
    /**
     * Left-hand icons that show unselected, selected or the answer mark, depending on the mode.
     */
    val optionSelectImages: Array<ImageView>
    /**
     * Result tags, made visible only for a submitted student answer; the other modes hide them.
     */
    val optionAnwserImages: Array<ImageView>

    /**
     * Inflates the template into this view itself (attach is true) so the lookups below find the
     * child views; each array gets exactly two entries, which is why both bindData overloads
     * demand two options.
     */
    init {
        orientation = VERTICAL

        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.sws_item_question_action_option_judge_type, this, true)

        optionLayouts = arrayOf<View>(findViewById<RelativeLayout>(R.id.judge1Layout),
                findViewById<RelativeLayout>(R.id.judge2Layout))
        optionTexts = arrayOf(findViewById<TextView>(R.id.judge1Text),
                findViewById<TextView>(R.id.judge2Text))
        optionSelectImages = arrayOf(findViewById<ImageView>(R.id.judge1CheckImage),
                findViewById<ImageView>(R.id.judge2CheckImage))

        optionAnwserImages = arrayOf(findViewById<ImageView>(R.id.judge1AnswerTag),
                findViewById<ImageView>(R.id.judge2AnswerTag))
    }

    /**
     * 绑定老师数据
     */
    fun bindData(data: ProjPkgQueTeacherDetl) {
        // The safe cast yields null when the field is not such a list, and the check then rejects
        // it; a list of one or three options also throws, because the view has only two rows.
        val optionContentList = data.optionContentList as? List<QuestionJudgeOption>
        if (optionContentList == null || optionContentList.isEmpty() || optionContentList.size != 2) {
            throw UxException("数据错误")
        }
        bindTeacherData(optionContentList)
    }

    /**
     * 学生端数据绑定
     */
    fun bindData(data: ProjPkgQueStudentDetl) {
        val optionContentList = data.optionContentList as? List<QuestionJudgeOption>
        if (optionContentList == null || optionContentList.isEmpty() || optionContentList.size != 2) {
            throw UxException("数据错误：判断题个数不为2")
        }

        // ST 0 takes the clickable initial mode; any other value goes to the read-only submitted
        // view.
        if (data.ST == 0) {
            bindStudentInitialStatus(optionContentList)
        } else {
            bindStudentCommitStatus(data.ST, optionContentList)
        }
    }

    /**
     * Read-only teacher view: clears click handlers and lights the icon of whichever option has
     * IsAnswer set, e.g. if the second option is correct, only row 1 gets the answer icon.
     */
    private fun bindTeacherData(options: List<QuestionJudgeOption>) {

        for ((i, option) in options.withIndex()) {
            //设置不可点击
            optionLayouts[i].setOnClickListener(null)
            optionTexts[i].setText(option.Name)

            //老师端，点亮答案所在项目
            if (option.IsAnswer) {
                optionSelectImages[i].setImageResource(R.drawable.ic_sws_option_anwser)
            } else {
                optionSelectImages[i].setImageResource(R.drawable.ic_sws_option_unselect)
            }
            //隐藏学生端Image的标识
            optionAnwserImages[i].visibility = View.GONE
        }
    }

    /**
     * The Int tag is what onClick reads to find the row, and the tag_data entry is what
     * getSelectOptionContent copies back, so both must be set before a row is clicked.
     */
    private fun bindStudentInitialStatus(options: List<QuestionJudgeOption>) {
        for ((i, option) in options.withIndex()) {
            //设置可点击
            optionLayouts[i].setOnClickListener(this)
            optionLayouts[i].setTag(R.id.tag_data, option)

            //选项中，点击绑定点击索引
            optionLayouts[i].tag = i
            optionLayouts[i].setTag(R.id.tag_data, option)
            optionTexts[i].setText(option.Name)

            //默认均未选中
            optionSelectImages[i].setImageResource(R.drawable.ic_sws_option_unselect)

            //隐藏学生端Image的标识
            optionAnwserImages[i].visibility = View.GONE
        }
    }


    /**
     * Read-only submitted view: status 1 lights the answer row and shows its right tag while
     * hiding the other row's tag; status -1 only lights the answer row and leaves the other row
     * untouched; any other value marks each row as selected with the error tag.
     */
    private fun bindStudentCommitStatus(status: Int, options: List<QuestionJudgeOption>) {
        for ((i, option) in options.withIndex()) {
            //设置不可点击
            optionLayouts[i].setOnClickListener(null)
            optionTexts[i].setText(option.Name)

            //类型为判断的有三种情形，分别是
            when {
                //-正确
                status == 1 -> {
                    if (option.IsAnswer) {
                        //答案(正确答案，选中)
                        optionSelectImages[i].setImageResource(R.drawable.ic_sws_option_anwser)
                        optionAnwserImages[i].visibility = View.VISIBLE
                        optionAnwserImages[i].setImageResource(R.drawable.ic_anwser_right_red)
                    } else {
                        //非答案（未选中）
                        optionSelectImages[i].setImageResource(R.drawable.ic_sws_option_unselect)
                        optionAnwserImages[i].visibility = View.GONE
                    }
                }
                //-未批改
                status == -1 -> {
                    if (option.IsAnswer) {
                        //答案(正确答案，未选中)
                        optionSelectImages[i].setImageResource(R.drawable.ic_sws_option_anwser)
                        optionAnwserImages[i].visibility = View.GONE
                    }
                }
                //-错误
                else -> {
                    optionSelectImages[i].setImageResource(R.drawable.ic_sws_option_selected)
                    optionAnwserImages[i].visibility = View.VISIBLE
                    optionAnwserImages[i].setImageResource(R.drawable.ic_anwser_error_red)
                }
            }
        }
    }

    override fun onClick(v: View?) {

        val context = context
        try {
            // A null view, or one whose tag is not an Int, falls back to -1 and is ignored; only
            // rows bound in the initial student mode carry an index.
            val index: Int? = (v?.tag) as? Int ?: -1

            if (index!! >= 0) {
                // Single choice: the clicked row becomes selected and the other is cleared, e.g.
                // clicking row 1 after row 0 leaves only row 1 selected.
                for ((i, optionImage) in optionSelectImages.withIndex()) {
                    if (index == i) {
                        optionLayouts[i].isSelected = true
                        optionImage.setImageResource(R.drawable.ic_sws_option_selected)
                    } else {
                        optionLayouts[i].isSelected = false
                        optionImage.setImageResource(R.drawable.ic_sws_option_unselect)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception is reported through the app-wide alert instead of escaping the click
            // handler.
            CoreApp.instance().funcDelegate.alertException(context, e)
        }

    }

    /**
     * Only rows that are selected and carry an option under tag_data contribute; within this class
     * only onClick sets the selected flag.
     */
    override fun getSelectOptionContent(): List<QuestionAnswerOption>? {

        val context = context

        try {
            val optionList: MutableList<QuestionAnswerOption> = ArrayList<QuestionAnswerOption>()

            for (layout in optionLayouts) {
                //获取每个layout选项对应的对象
                val option = layout.getTag(R.id.tag_data) as? QuestionJudgeOption
                if (layout.isSelected
                        && option != null) {

                    // Copies Name, IsAnswer and Sort into a new option instead of returning the
                    // tagged object.
                    val option = QuestionJudgeOption().apply {
                        Name = option.Name
                        IsAnswer = option.IsAnswer
                        Sort = option.Sort //将选项的索引值传回
                    }

                    optionList.add(option)
                }
            }
            // With no pick, the user is prompted but the empty list is still returned; null comes
            // back only when an exception is caught.
            if (optionList.isEmpty()) {
                context.toast("请选择答案.")
            }
            return optionList
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(context, e)
        }
        return null
    }
}
