/*
 * Reply row with three thumbnails. It extends the two-image row, binds the third image and opens
 * the image viewer on the first three images at the tapped position. The tap handling overrides
 * onImageViewClick, which the image click listeners call.
 */
package ucux.mdl.ygxy.forum.ui.reply

import android.view.View
import android.widget.ImageView

import ucux.app.R
import ucux.core.app.CoreApp
import ucux.core.component.imagebrowser.ImageViewer
import ucux.core.integration.imageloader.v2.load
import ucux.entity.content.getThumb320
import ucux.entity.content.ImageContent
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

class ForumReplyThreeImageVH(itemView: View): ForumReplyTwoImageVH(itemView) {

    val image3: ImageView;

    init {
        image3 = itemView.findViewById(R.id.ygxy_forum_thumb_item_id_image3) as ImageView;
        image3.setOnClickListener {
            onImageViewClick(it);
        }
    }

    /**
     * Replaces the parent handlers, so any image tap routed through onImageViewClick opens the
     * three-image set here.
     */
    override fun onImageViewClick(v: View) {
        val act = v.context;
        try {
            // subList(0, 3) needs at least three images; with fewer it throws, and the catch below
            // reports the error through alertException.
            val imgs: List<ImageContent>? = if(mData == null) null else mData?.vmImageContents?.subList(0, 3);
            if(imgs != null) {
                // Maps the tapped view to a start index: image2 gives 1, image3 gives 2, and
                // anything else, image1 included, gives 0.
                val index = when(v.id){
                    R.id.ygxy_forum_thumb_item_id_image2 -> 1
                    R.id.ygxy_forum_thumb_item_id_image3 -> 2
                    else -> 0
                };
                ImageViewer.execImageViewer(v.context, imgs, index);
            }
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(act, e);
        }
    }

    override fun bindValue(data: ForumVM) {
        super.bindValue(data)
        // super binds the earlier thumbnails; getOrNull(2) gives null when there are fewer than
        // three images.
        val img: ImageContent? = data.vmImageContents?.getOrNull(2);
        image3.load(img?.getThumb320(), Ygxy.centerCropAndRoundingImageLoadOptions)
    }
}
