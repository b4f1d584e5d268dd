/*
 * Shows a forum reply with two thumbnails. Binding runs the inherited bindValue first and then
 * loads the second thumbnail. Tapping either thumbnail opens a viewer over the first two images,
 * starting at the one tapped.
 */
package ucux.mdl.ygxy.forum.ui.reply

import android.view.View
import android.widget.ImageView
import ucux.app.R
import ucux.core.app.CoreApp
import ucux.core.component.imagebrowser.ImageViewer
import ucux.core.integration.imageloader.v2.load
import ucux.entity.content.getThumb320
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

open class ForumReplyTwoImageVH(itemView: View) : ForumReplyOneImageVH(itemView) {
    val image2: ImageView = itemView.findViewById(R.id
            .ygxy_forum_thumb_item_id_image2) as ImageView

    init {
        image1.setOnClickListener(this::onImageViewClick)
        image2.setOnClickListener(this::onImageViewClick)
    }

    override fun bindValue(data: ForumVM) {
        super.bindValue(data)
        // getOrNull(1) yields null when there are fewer than two image contents, so this line
        // passes a null source instead of throwing.
        image2.load(data.vmImageContents?.getOrNull(1)?.getThumb320(), Ygxy
                .centerCropAndRoundingImageLoadOptions)
    }

    override fun onImageViewClick(v: View) {
        val context = v.context
        try {
            // subList(0,2) throws when fewer than two contents exist; the catch below turns that
            // into an alert rather than a crash.
            val albumImages = mData?.vmImageContents?.subList(0,2)
            val index = if (v.id == R.id.ygxy_forum_thumb_item_id_image2) 1 else 0
            albumImages?.let { ImageViewer.execImageViewer(v.context, it, index) }
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(context, e)
        }
    }

}
