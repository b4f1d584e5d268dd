/*
 * Adds a third thumbnail to the inherited row and overrides the image click so the viewer opens
 * over the first three images, starting at the one tapped.
 */
package ucux.mdl.ygxy.forum.ui.home

import android.view.View
import android.widget.ImageView

import ucux.app.R
import ucux.core.app.CoreApp
import ucux.core.component.imagebrowser.ImageViewer
import ucux.core.integration.imageloader.v2.load
import ucux.entity.content.getThumb320
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

class ForumHomeThreeImageVH(itemView: View) : ForumHomeTwoImageVH(itemView) {
    val image3: ImageView = itemView.findViewById(R.id.ygyx_comm_home_item_id_image3)

    /**
     * image1's listener, registered in ForumHomeOneImageVH through a function reference,
     * dispatches virtually to this override.
     */
    override fun onImageViewClick(v: View) {
        val ctx = v.context
        try {
            mData?.vmImageContents?.subList(0, 3)?.let {
                // open the viewer at the image that was tapped
                val index: Int
                // Tapping image2 gives 1, image3 gives 2, and image1 or any other id gives 0.
                index = when (v.id) {
                    R.id.ygyx_comm_home_item_id_image2 -> 1
                    R.id.ygyx_comm_home_item_id_image3 -> 2
                    else -> 0
                }
                ImageViewer.execImageViewer(v.context, it, index)
            }
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(ctx, e)
        }
    }

    init {
        image3.setOnClickListener(ImageClickListener(::onImageViewClick))
    }

    override fun bindValue(data: ForumVM) {
        super.bindValue(data)
        // getOrNull returns null instead of throwing when there are fewer than three images.
        val url = data.vmImageContents?.getOrNull(2)
        image3.load(url?.getThumb320(), Ygxy.centerCropAndRoundingImageLoadOptions)
    }
}
