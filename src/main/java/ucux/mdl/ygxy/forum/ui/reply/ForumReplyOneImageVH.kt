/*
 * Reply row with one thumbnail. It extends the text row, shows the first image and opens the image
 * viewer when that image is tapped.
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

open class ForumReplyOneImageVH(itemView: View): ForumReplyNoImageVH(itemView) {

    val image1: ImageView;

    init {
        image1 = itemView.findViewById(R.id.ygxy_forum_thumb_item_id_image1) as ImageView;
        // Goes through the open onImageViewClick, so subclasses that override it also handle taps
        // on this first image.
        image1.setOnClickListener {
            onImageViewClick(it);
        }
    }

    override fun bindValue(data: ForumVM) {
        super.bindValue(data)
        // firstOrNull gives null for an empty or null image list, and that null is passed on to
        // load.
        val img: ImageContent? = data.vmImageContents?.firstOrNull();
        image1.load(img?.getThumb320(), Ygxy.centerCropAndRoundingImageLoadOptions)
    }


    protected open fun onImageViewClick(v: View){
        val act = v.context;
        try {
            // Reads the stored mData rather than a captured item, so a recycled row opens the
            // image it currently shows; any exception is shown through alertException.
            val img: ImageContent? = if(mData == null) null else mData?.vmImageContents?.firstOrNull();
            if(img != null)
                ImageViewer.execImageViewer(v.context, img);
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(act, e);
        }
    }
}
