/*
 * Routes image loads through a swappable ImageLoaderEngine, Glide by default, rewriting each URL
 * with ImageUrlInterceptor before handing it over. init replaces the engine for all later calls,
 * since the setter is private. The newRequestOptions helpers build Glide RequestOptions directly,
 * whatever engine is set.
 */
package ucux.core.integration.imageloader.v2

import android.support.annotation.DrawableRes
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import halo.android.integration.glide.GlideSupport

import ucux.core.R

object ImageLoader {
    val DEFAULT_IMAGE_RES = R.drawable.ph_square_img
    /**
     * Starts as GlideEngine so load works even if init is never called.
     */
    private var mLoadEngine: ImageLoaderEngine = GlideEngine

    @JvmStatic
    var loadEngine: ImageLoaderEngine
        get() {return mLoadEngine}
        private set(loadEngine) {
            mLoadEngine = loadEngine
        }

    fun init(engine: ImageLoaderEngine) {
        loadEngine = engine
    }

    @JvmOverloads
    @JvmStatic
    fun load(imageView: ImageView, url: String?, ph: Int = DEFAULT_IMAGE_RES, error: Int = ph) {
        loadEngine.load(imageView, ImageUrlInterceptor.replaceIconSet(url), ph, error)
    }

    @Suppress("NOTHING_TO_INLINE")
    inline fun cancel(view: View) {
        loadEngine.cancel(view)
    }

    @JvmOverloads
    @JvmStatic
    fun newRequestOptions(@DrawableRes placeHolder: Int, dontAnimate: Boolean = true, diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL): RequestOptions {
        return GlideSupport.newRequestOptions(placeHolder, dontAnimate, diskCacheStrategy)
    }

    @JvmOverloads
    @JvmStatic
    fun newRequestOptions(@DrawableRes placeHolder: Int, @DrawableRes errorPlaceHolder: Int, dontAnimate: Boolean = true, diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL): RequestOptions {
        return GlideSupport.newRequestOptions(placeHolder, errorPlaceHolder, dontAnimate, diskCacheStrategy)
    }
}
