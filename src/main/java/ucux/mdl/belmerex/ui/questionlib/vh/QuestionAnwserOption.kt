/*
 * Inflates the choice option info layout for either case: with a parent, or standalone.
 */
package ucux.mdl.belmerex.ui.questionlib.vh

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ucux.mdl.belmerex.R

fun createChoiceOptionView(ctx: Context,parent: ViewGroup?=null) : View {
    // With a parent, inflation uses the parent's layout params but does not attach the view, which
    // is left to RecyclerView.
    if(parent!=null)  {
        return (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.sws_item_question_anwser_choice_option_info,parent,false)
    }else {
        // Inflating with a null root leaves the view without layout params, so match-parent width
        // and wrap-content height are set for whatever container later adds it.
        val v= (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.sws_item_question_anwser_choice_option_info,null)
        v.layoutParams= ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        return v
    }
}
