/*
 * Inflates the question stem layout, either plain or with options, as a standalone view or sized
 * for a given parent.
 */
package ucux.mdl.belmerex.ui.questionlib.vh

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ucux.mdl.belmerex.R

fun createQuestionStemInfoView(ctx: Context,parent:ViewGroup?=null):View {
    // With a parent, inflation takes the parent's layout params but does not attach the view, so
    // the caller still adds it.
    if(parent!=null)
        return (ctx.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.sws_item_question_stem_info, parent, false)
    // Without a parent the inflated root gets no layout params. The next lines set full width and
    // wrap-content height so the caller receives a sized view.
    val layout = (ctx.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.sws_item_question_stem_info, null)
    layout.layoutParams= ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    return layout
}

/**
 * Follows the same two paths as the plain stem view, but for the layout with options.
 */
fun createQuestionStemInfoChoiceView(ctx: Context,parent:ViewGroup?=null):View {
    if(parent!=null)
        return (ctx.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.sws_item_question_stem_with_option, parent, false)
    val layout = (ctx.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.sws_item_question_stem_with_option, null)
    layout.layoutParams= ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    return layout
}
