/*
 * Binds one user member into a list row. The holder looks up its three text views once, and
 * bindData fills in the name, the class-plus-group line and a member-type badge each time the row
 * is reused.
 */
package ucux.mdl.belmerex.ui.share.usermember

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import ucux.entity.sws.common.SwsUserMember
import ucux.mdl.belmerex.R

class UserMemberVH(view: View) : RecyclerView.ViewHolder(view) {

    private val memberTypeText: TextView = itemView.findViewById(R.id.memberTypeText) as TextView
    private val titleText: TextView = itemView.findViewById(R.id.shareListHeading) as TextView
    private val descText: TextView = itemView.findViewById(R.id.shareListDesc) as TextView

    fun bindData(data: SwsUserMember){
        titleText.text = data.UName
        descText.text = data.SchClassName + " " + data.GName
        // MTypeID is narrowed to Short and then matched. A value of 11 gets the 师 label with the
        // teacher drawable, and 12 or 13 gets 学 with the student drawable. Any other value gets 其他
        // on the same student drawable.
        when (data.MTypeID.toShort()) {
            11.toShort() -> {
//                教师
                memberTypeText.text = "师"
                memberTypeText.setBackgroundResource(R.drawable.ic_sws_user_memeber_teacher)
            }
            12.toShort(), 13.toShort() -> {
//                学生
                memberTypeText.text = "学"
                memberTypeText.setBackgroundResource(R.drawable.ic_sws_user_memeber_student)
            }
            else -> {
//                其他
                memberTypeText.text = "其他"
                memberTypeText.setBackgroundResource(R.drawable.ic_sws_user_memeber_student)
            }
        }
    }

}
