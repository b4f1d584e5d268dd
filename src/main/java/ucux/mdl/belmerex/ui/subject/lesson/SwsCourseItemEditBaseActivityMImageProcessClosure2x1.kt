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
class SwsCourseItemEditBaseActivityMImageProcessClosure2x1 internal constructor(
        private val closure: SwsCourseItemEditCoverCropProcessFactory) : PigImageCrop.OnImageCropResultListener {
    override fun onImageCropResult(data: Uri) {
        // The URI is stored before it is loaded, so "next" sends this image even if the preview
        // fails to load.
        closure.activity.mImageUri = data
        closure.activity.mImageUri?.let {
            Glide.with(closure.activity)
                    .load(it)
                    .placeholder(R.drawable.tint_writemsg_camera)
                    .into(closure.activity.sws_cover_image)
        }

    }
}
