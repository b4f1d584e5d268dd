/*
 * Binds one assistant entry to a grid cell that shows a cover image, a heading and a description.
 */
package ucux.mdl.belmerex.ui.questionlib.tbkassistant

import android.view.LayoutInflater
import android.view.ViewGroup
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.common.TbkAssistantBriefVM

/**
 * The cell layout is inflated without attaching it to the parent, because RecyclerView attaches
 * item views itself.
 */
class TbkAssistantGridVH(ctx: Context, parent: ViewGroup?) : TbkAssistantBaseVH((ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        .inflate(R.layout.sws_item_tbkassistant_grid
                , parent
                , false)) {

    private val coverImage: ImageView = itemView.findViewById(R.id.shareListImage) as ImageView
    private val headingText: TextView = itemView.findViewById(R.id.shareListHeading) as TextView
    private val descText: TextView = itemView.findViewById(R.id.shareListDesc) as TextView

    override fun bindData(data: TbkAssistantBriefVM) {
        // The image comes from the entry's URL, with the entry's default image passed alongside
        // it; the texts are set as given.
        coverImage.loadImageUrl(data.listTitleImageUrl, data.listTitleDefaultImage)
        headingText.text = data.listTitleHeading
        descText.text = data.listTitleDesc
    }

}
