/*
 * Holds a forum home row that shows two images. It binds the second thumbnail after the parent's
 * binding, and either image opens a viewer with the first two images, starting at the one tapped.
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

open class ForumHomeTwoImageVH(itemView: View) : ForumHomeOneImageVH(itemView) {

    val image2: ImageView = itemView.findViewById(R.id.ygyx_comm_home_item_id_image2) as ImageView

    init {
        // Both images share one handler, which picks the start index from the clicked view's id.
        image1.setOnClickListener(::onImageViewClick)
        image2.setOnClickListener(::onImageViewClick)
    }

    override fun bindValue(data: ForumVM) {
        super.bindValue(data)

        // A list with fewer than two images passes null here, so no thumbnail is loaded for the
        // second image.
        image2.load(data.vmImageContents?.getOrNull(1)?.getThumb320(), Ygxy.centerCropAndRoundingImageLoadOptions)
    }

    override fun onImageViewClick(v: View) {
        val context = v.context
        try {

            // subList throws when there are fewer than two images, and the catch below handles it.
            mData?.vmImageContents?.subList(0, 2)?.let { imgs ->
                val index = if (v.id == R.id.ygyx_comm_home_item_id_image2) 1 else 0
                ImageViewer.execImageViewer(v.context, imgs, index)
            }

        } catch(e: Exception) {
            // Any failure, such as a short list, is shown to the user instead of crashing the
            // click.
            CoreApp.instance().funcDelegate.alertException(context, e)
        }
    }
}
