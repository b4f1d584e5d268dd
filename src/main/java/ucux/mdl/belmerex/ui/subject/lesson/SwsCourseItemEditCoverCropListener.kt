/*
 * Built by SwsCourseItemEditCoverCropProcessFactory, which passes itself so this listener reaches
 * the activity through the factory's activity field. A finished crop writes its URI to the
 * activity's mImageUri, and Glide then loads that URI into sws_cover_image, with a camera drawable
 * shown until the image arrives.
 */
package ucux.mdl.belmerex.ui.subject.lesson

import android.net.Uri

import com.bumptech.glide.Glide

import halo.android.pig.content.media.PigImageCrop

import kotlinx.android.synthetic.main.sws_activity_lesson_info_edit.*

import ucux.mdl.belmerex.R

/**
 * Receives the crop result for the cover image, stores its URI on the activity and shows a
 * preview.
 */
class SwsCourseItemEditCoverCropListener internal constructor(
        private val factory: SwsCourseItemEditCoverCropProcessFactory) : PigImageCrop.OnImageCropResultListener {
    override fun onImageCropResult(data: Uri) {
        // The URI is stored before it is loaded, so "next" sends this image even if the preview
        // fails to load.
        factory.activity.mImageUri = data
        // The field is read back instead of using data, and the let body runs only while mImageUri
        // is non-null.
        factory.activity.mImageUri?.let {
            Glide.with(factory.activity)
                    .load(it)
                    .placeholder(R.drawable.tint_writemsg_camera)
                    .into(factory.activity.sws_cover_image)
        }

    }
}
