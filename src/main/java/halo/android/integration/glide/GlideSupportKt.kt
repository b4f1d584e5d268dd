/*
 * Adds a rounded-corner transform to any RequestOptions; JvmName keeps Java callers on
 * GlideSupportKt.
 */
@file:JvmName("GlideSupportKt")

package halo.android.integration.glide

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

fun RequestOptions.applyRoundedCorners(roundingRadius: Int): RequestOptions =
        transform(RoundedCorners(roundingRadius))
