/*
 * Implements ImageLoaderEngine on Glide: loads cache both source and transformed images on disk,
 * show the placeholder while loading and the error drawable on failure, and skip the fade-in.
 */
package ucux.core.integration.imageloader.v2

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import halo.android.integration.glide.GlideSupport

object GlideEngine : ImageLoaderEngine {
    override fun cancel(view: View) {
        GlideSupport.clear(view)
    }

    override fun load(imageView: ImageView, url: String?, placeHolder: Int, errorPlaceHolder: Int) {
        Glide.with(imageView.context)
                .load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeHolder)
                .error(errorPlaceHolder)
                .dontAnimate()
                .into(imageView)
    }

    override fun clearMemoryCache(ctx: Context) {
        Glide.get(ctx).clearMemory()
    }

    /**
     * Glide only allows clearing the disk cache off the main thread, so callers must run this on a
     * background thread.
     */
    override fun clearDiskCache(ctx: Context) {
        Glide.get(ctx).clearDiskCache()
    }
}
