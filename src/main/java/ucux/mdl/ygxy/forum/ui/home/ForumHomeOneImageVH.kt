/*
 * Adds a first thumbnail to the text row: binding loads the first image's 320 thumbnail with
 * centre-crop rounding, and tapping it opens the image viewer on that image, with any exception
 * shown through the app's alert delegate.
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

open class ForumHomeOneImageVH(itemView: View) : ForumHomeNoImageVH(itemView) {
    val image1: ImageView = itemView.findViewById(R.id.ygyx_comm_home_item_id_image1)
    init {
        // Wired once at construction; the handler reads mData at click time, so it sees the most
        // recently bound item.
        image1.setOnClickListener(ImageClickListener(::onImageViewClick))
    }
    override fun bindValue(data: ForumVM) {
        super.bindValue(data)
        val url = data.vmImageContents?.firstOrNull()
        image1.load(url?.getThumb320(), Ygxy.centerCropAndRoundingImageLoadOptions)
    }

    protected open fun onImageViewClick(v: View) {
        val ctx = v.context
        try {
            mData?.vmImageContents?.firstOrNull()?.let {
                ImageViewer.execImageViewer(v.context, it)
            }
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(ctx, e)
        }
    }
}
