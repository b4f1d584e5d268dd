/*
 * A list row for one ProjPkgStuQue question. The row is inflated once and its views are cached,
 * and bindData writes the type label, the stem and the correctness icon.
 */
package ucux.mdl.belmerex.ui.projpkg.question.teacher

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import ucux.entity.sws.projpkg.ProjPkgStuQue
import ucux.mdl.belmerex.R

internal class StuProjPkgCorrectVH(ctx: Context, parent: ViewGroup?)
    : RecyclerView.ViewHolder((ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        .inflate(R.layout.sws_item_stu_proj_pkg_que_correct_info, parent, false)) {
    private val typeText: TextView = itemView.findViewById(R.id.sws_question_item_type) as TextView
    private val stemText: TextView = itemView.findViewById(R.id.sws_question_item_stem_content) as TextView
    private val stateImage: ImageView = itemView.findViewById(R.id.stateImage) as ImageView



    fun bindData(data: ProjPkgStuQue){
        // QuestionType codes 1 to 4 map to fixed labels. Any other code, including 0, falls back
        // to the generic label.
        typeText.text = when(data.QuestionType){
            1 -> "选择题"
            2 -> "多选题"
            3 -> "判断题"
            4 -> "填空题"
            else -> "其他"
        }
        stemText.text = data.Stem
        // ST follows the same rule as the commit row: 0 hides the icon, 1 shows the right icon and
        // any other value shows the error icon. This row has no arrow.
        if(data.ST == 0){
            stateImage.visibility = View.GONE
        }else {
            stateImage.visibility = View.VISIBLE
            if(data.ST == 1){
                stateImage.setImageResource(R.drawable.ic_anwser_right_red)
            }else{
                stateImage.setImageResource(R.drawable.ic_anwser_error_red)
            }
        }
    }
}
