/*
 * Extension-function form of GlideSupport.applyRoundedCorners, exposed to Java through the
 * GlideSupportKt class.
 */
@file:JvmName("GlideSupportKt")

package andmy.integrator.glide

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

fun RequestOptions.applyRoundedCorners(roundingRadius: Int): RequestOptions {
    return this.transform(RoundedCorners(roundingRadius))
}
