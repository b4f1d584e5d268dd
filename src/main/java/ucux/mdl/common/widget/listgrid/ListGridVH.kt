/*
 * A view holder for a list or grid row with an image, a heading and a description.
 * createListGridView inflates the row layout and never attaches it to the parent. The holder looks
 * up the three children once. decorate applies styling, bindData fills in the content, and the
 * click setters return the holder so calls can be chained.
 */
package ucux.mdl.common.widget.listgrid

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.common.R

fun createListGridView(ctx: Context, parent: ViewGroup?): View =
        if (parent != null)
            (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.share_item_list_grid, parent, false)
        else
            (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.share_item_list_grid, null)
                    .apply {
                        // With no root, inflate drops the layout's own root params, so
                        // match-width, wrap-height defaults are set here.
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    }


open class ListGridVH(view: View) : RecyclerView.ViewHolder(view) {

    constructor(ctx: Context, parent: ViewGroup? = null) : this(
            createListGridView(ctx, parent))

    /**
     * Each cast throws while the holder is being built if the id is missing or the view has
     * another type.
     */
    val shareListImage: ImageView = itemView.findViewById<View>(R.id.shareListImage) as ImageView
    val shareListHeading: TextView = itemView.findViewById<View>(R.id.shareListHeading) as TextView
    val shareListDesc: TextView = itemView.findViewById<View>(R.id.shareListDesc) as TextView

    open fun setOnClickListener(onClick: View.OnClickListener?) = apply { itemView.setOnClickListener(onClick) }

    open fun setOnClickListener(onClick: (View) -> Unit) = apply {
        itemView.setOnClickListener { onClick.invoke(it) }
    }

    open fun setOnLongClickListener(onLongClick: View.OnLongClickListener) = apply {
        itemView.setOnLongClickListener(onLongClick)
    }

    /**
     * The lambda's return value decides whether the long click is consumed.
     */
    open fun setOnLongClickListener(onLongClick: (View) -> Boolean) = apply {
        itemView.setOnLongClickListener { onLongClick.invoke(it) }
    }

    open fun decorate(decoration: ListGridDecoration) {
        decoration.decorateListTitleImage(shareListImage)
        decoration.decorateListTitleHeading(shareListHeading)
        decoration.decorateListTitleDesc(shareListDesc)
    }

    open fun bindData(data: ListGridData) {
        shareListImage.loadImageUrl(data.listTitleImageUrl,data.listTitleDefaultImage)
        shareListHeading.text = data.listTitleHeading
        // A null or empty description collapses the line. A reused holder is set back to visible
        // when the new data has text.
        if (data.listTitleDesc.isNullOrEmpty()) {
            shareListDesc.visibility = View.GONE
        } else {
            shareListDesc.visibility = View.VISIBLE
            shareListDesc.text = data.listTitleDesc
        }
    }


}
