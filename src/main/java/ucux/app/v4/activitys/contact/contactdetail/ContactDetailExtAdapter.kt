/*
 * Feeds a list of display templates to a RecyclerView, choosing one of four template views for
 * each item from its templateType and leaving DetailExtVH to bind the item into whichever view it
 * got.
 */
package ucux.app.v4.activitys.contact.contactdetail

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import ms.view.QuickRecycleAdapter

import ucux.app.views.widgets.MsgDisplayTemplateView
import ucux.bl.ext.view.ImgGrpDisplayTemplateView
import ucux.bl.ext.view.TagDisplayTemplateView
import ucux.entity.common.diplaytmp.BaseDisplayTemplate
import ucux.frame.view.bizview.NormalDisplayTemplateView

class ContactDetailExtAdapter(val ctx: Context) : QuickRecycleAdapter<BaseDisplayTemplate, DetailExtVH>(ctx) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailExtVH {
        // view types are the template types returned by getItemViewType
        when (viewType) {
            0 -> return DetailExtVH(NormalDisplayTemplateView(ctx))
            1 -> return DetailExtVH(ImgGrpDisplayTemplateView(ctx))
            2 -> return DetailExtVH(MsgDisplayTemplateView(ctx))
            3 -> return DetailExtVH(TagDisplayTemplateView(ctx))
        }


        // Any templateType other than 0 to 3 gets a plain TextView, which DetailExtVH fills with
        // the item's toString() text.
        return DetailExtVH(TextView(ctx))
    }

    override fun onBindViewHolder(holder: DetailExtVH, position: Int) {
        // The holder itself checks that the view class and the data class belong together before
        // binding.
        holder.bindData(getItem(position))
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // For example, an item whose templateType is 1 gets an ImgGrpDisplayTemplateView from
        // onCreateViewHolder.
        return item.templateType
    }
}
