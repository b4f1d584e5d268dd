/*
 * Inflates the choice option info view, with the parent's layout params or standalone. Java
 * callers reach this function through the class QuestionChoiceOptionInfoVHKt.
 */
@file:JvmName("QuestionChoiceOptionInfoVHKt")

package ucux.mdl.belmerex.ui.questionlib.vh

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ucux.mdl.belmerex.R

fun createQuestionChoiceOptionInfoView(ctx: Context, parent: ViewGroup?): View {
    if (parent != null) {
        return (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.sws_item_question_anwser_choice_option_info, parent, false)
    } else {
        // With no parent the inflated view has no layout params, so match-parent width and
        // wrap-content height are given explicitly.
        val v: View = (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.sws_item_question_anwser_choice_option_info, null)
        v.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        return v
    }
}
