/*
 * Binds one display template into the view a RecyclerView holder was created with, matching the
 * view class against the data class.
 */
package ucux.app.v4.activitys.contact.contactdetail

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import ucux.app.views.widgets.MsgDisplayTemplateView
import ucux.bl.ext.view.ImgGrpDisplayTemplateView
import ucux.bl.ext.view.TagDisplayTemplateView
import ucux.entity.common.diplaytmp.BaseDisplayTemplate
import ucux.entity.common.diplaytmp.ImgGrpDisplayTemplate
import ucux.entity.common.diplaytmp.MsgDisplayTemplate
import ucux.entity.common.diplaytmp.NormalDisplayTemplate
import ucux.entity.common.diplaytmp.TagDisplayTemplate
import ucux.frame.view.bizview.NormalDisplayTemplateView

class DetailExtVH(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Each branch needs both the view and the data to be of the paired types. If they disagree,
     * for example a NormalDisplayTemplateView given a TagDisplayTemplate, only the TextView branch
     * could still run, and otherwise the view keeps whatever it showed before.
     */
    fun bindData(data: BaseDisplayTemplate) {
        val itemView = this.itemView
        if (itemView is NormalDisplayTemplateView && data is NormalDisplayTemplate) {
            itemView.bindData(data)
        } else if (itemView is ImgGrpDisplayTemplateView && data is ImgGrpDisplayTemplate) {
            itemView.bindData(data)

        } else if (itemView is MsgDisplayTemplateView && data is MsgDisplayTemplate) {
            itemView.bindData(data)

        } else if (itemView is TagDisplayTemplateView && data is TagDisplayTemplate) {
            itemView.bindData(data)

        } else if (itemView is TextView) {
            itemView.text = data.toString()
        }
    }
}
