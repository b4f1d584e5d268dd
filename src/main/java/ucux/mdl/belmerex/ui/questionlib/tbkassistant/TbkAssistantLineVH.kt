/*
 * Inflates the horizontal assistant item layout without attaching it to the parent, looks up its
 * four child views once in property initializers, and fills them in bindData from a
 * TbkAssistantBriefVM.
 */
package ucux.mdl.belmerex.ui.questionlib.tbkassistant

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import halo.common.util.friendlyString

import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.common.TbkAssistantBriefVM

/**
 * 助手条目的水平布局 ViewHolder
 */
class TbkAssistantLineVH(ctx: Context, parent: ViewGroup?) :
        TbkAssistantBaseVH((ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.sws_item_tbkassistant_horizontal, parent, false)) {

    /**
     * Each lookup is a hard cast, so a layout missing one of these ids, or using another view
     * type, fails when the holder is constructed.
     */
    private val coverImage: ImageView = itemView.findViewById<View>(R.id.shareListImage) as ImageView
    private val headingText: TextView = itemView.findViewById<View>(R.id.shareListHeading) as TextView
    private val descText: TextView = itemView.findViewById<View>(R.id.shareListDesc) as TextView
    private val dateText: TextView = itemView.findViewById<View>(R.id.dateText) as TextView

    override fun bindData(data: TbkAssistantBriefVM) {
        // The default image is passed together with the URL so the loader has an image to show for
        // this item.
        coverImage.loadImageUrl(data.listTitleImageUrl, data.listTitleDefaultImage)
        headingText.text = data.listTitleHeading
        descText.text = data.listTitleDesc
        // Date is shown as text from friendlyString, not in a raw date format.
        dateText.text = data.Date.friendlyString()
    }
}
