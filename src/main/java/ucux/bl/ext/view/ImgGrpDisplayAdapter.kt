/*
 * Supplies ImgGrpDisplayVH holders whose item view is a square rounded image, and binds each
 * position's item from the QuickRecycleAdapter base through the holder.
 */
package ucux.bl.ext.view

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import ms.view.QuickRecycleAdapter
import ms.view.RoundImageView

import ucux.entity.common.diplaytmp.ImgGrpDisplayItem
import ucux.frame.R

class ImgGrpDisplayAdapter(val ctx: Context, datas: MutableList<ImgGrpDisplayItem>? = null) : QuickRecycleAdapter<ImgGrpDisplayItem, ImgGrpDisplayVH>(ctx, datas) {

    protected fun createItemView(): ImageView {
        val v = RoundImageView(ctx)
        // rounded-corner image type
        v.setType(1)
        v.scaleType = ImageView.ScaleType.CENTER_CROP
        v.setBorderRadius(4)
        // One pixel size is used for width and height, so every item is square.
        val s = ctx.resources.getDimensionPixelSize(R.dimen.head_normal)
        v.layoutParams = ViewGroup.LayoutParams(s, s)
        return v
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImgGrpDisplayVH {
        return ImgGrpDisplayVH(createItemView())
    }

    override fun onBindViewHolder(holder: ImgGrpDisplayVH, position: Int) {
        // The item is looked up by position in the base adapter's list.
        holder?.bindData(getItem(position))
    }
}
