/*
 * Contract an image backend implements so ImageLoader can load, cancel and clear caches without
 * knowing the library.
 */
package ucux.core.integration.imageloader.v2

import android.content.Context
import android.view.View
import android.widget.ImageView

interface ImageLoaderEngine {
    fun load(imageView: ImageView,
             url: String?, placeHolder: Int, errorPlaceHolder: Int)

    fun cancel(view: View)

    fun clearMemoryCache(ctx: Context)

    fun clearDiskCache(ctx: Context)
}
