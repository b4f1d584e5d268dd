/*
 * Kotlin extensions on ImageView for loading URLs. Only loadImageUrl goes through ImageLoader, so
 * its engine and iconset rewrite apply; the circle, rounded and crop helpers call GlideSupport
 * directly with their own transforms.
 */
@file:JvmName("ImageLoaderKt")

package ucux.core.integration.imageloader.v2

import android.widget.ImageView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import halo.android.integration.glide.GlideSupport

@JvmOverloads
inline fun ImageView.loadImageUrl(url: String?, ph: Int = ImageLoader.DEFAULT_IMAGE_RES) {
    ImageLoader.load(this, url, ph)
}

inline fun ImageView.loadAsCircle(url: String?, ph: Int = ImageLoader.DEFAULT_IMAGE_RES) {
    GlideSupport.loadCircle(this, url, ph)
}

inline fun ImageView.loadCenterAndCircleCrop(url: String?, ph: Int = ImageLoader.DEFAULT_IMAGE_RES) {
    // Transforms run in order: the image is center-cropped to the view's bounds first, then
    // clipped to a circle.
    load(url, GlideSupport.newRequestOptions(ph).transform(CenterCrop(), CircleCrop()))
}

inline fun ImageView.loadAsRounded(url: String?, roundingRadius: Int, ph: Int = ImageLoader.DEFAULT_IMAGE_RES) {
    GlideSupport.loadRounded(this, url, ph, roundingRadius)
}

inline fun ImageView.loadCenterCropAndRounded(url: String?, roundingRadius: Int, ph: Int = ImageLoader.DEFAULT_IMAGE_RES) {
    // Center-crops first, then rounds the corners by roundingRadius pixels.
    load(url, GlideSupport.newRequestOptions(ph).transform(CenterCrop(), RoundedCorners(roundingRadius)))
}

inline fun ImageView.load(url: String?, options: RequestOptions) {
    GlideSupport.loadImpl(this, url, options)
}
