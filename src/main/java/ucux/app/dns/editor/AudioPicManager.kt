/*
 * Creates tag marks for images and maps their codes back to drawables. The three create functions
 * all go through createLocalPicTag, which sets voiceType 2, a coordinate, a PhotoTag code and a
 * scale. getLocalPicTagResource turns those same codes into drawable ids.
 */
package ucux.app.dns.editor

import ucux.app.R
import ucux.core.app.CoreApp
import ucux.entity.content.ImgVoiceContent

/**
 * The two base sizes are read when the object is first accessed, so CoreApp.instance() must be
 * available by then.
 */
object AudioPicManager {
    /**
     * homework_unknown 这个drawable的固有宽度
     */
    val PHOTO_TAG_BASE_WIDTH = CoreApp.instance().resources.getDrawable(R.drawable.homework_unknown).intrinsicWidth
    /**
     * homework_unknown 这个drawable的固有高度
     */
    val PHOTO_TAG_BASE_HEIGHT = CoreApp.instance().resources.getDrawable(R.drawable.homework_unknown).intrinsicHeight

    /**
     * 标记的缩放倍数
     */
    const val PHOTO_TAG_SCALE_SMALL = 1.0f
    const val PHOTO_TAG_SCALE_MEDIUM = 2.0f
    const val PHOTO_TAG_SCALE_BIG = 4.0f

    fun getLocalPicTagResource(data: ImgVoiceContent.ImageVoice): Int {
        // Codes "1", "2" and "3" are the ones written by createRightMask, createWrongMask and
        // createMidRightWrong.
        return if (data.PhotoTag == "1") {
            R.drawable.homework_right
        } else if (data.PhotoTag == "2") {
            R.drawable.homework_wrong
        } else if (data.PhotoTag == "3") {
            R.drawable.homework_right_wrong
        } else {
            // Any other code, null included, gives 0 instead of a drawable id.
            0
        }
    }

    fun createRightMask(x: Float, y: Float, multiple: Float): ImgVoiceContent.ImageVoice {
        return createLocalPicTag(x, y, "1", multiple)
    }

    fun createWrongMask(x: Float, y: Float, multiple: Float): ImgVoiceContent.ImageVoice {
        return createLocalPicTag(x, y, "2", multiple)
    }

    fun createMidRightWrong(x: Float, y: Float, multiple: Float): ImgVoiceContent.ImageVoice {
        return createLocalPicTag(x, y, "3", multiple)
    }


    private fun createLocalPicTag(x: Float, y: Float, photoTag: String, multiple: Float): ImgVoiceContent.ImageVoice {
        val voice = ImgVoiceContent.ImageVoice()
        voice.voiceType = 2
        voice.setCoordinate(x, y)
        voice.PhotoTag = photoTag
        // The multiple is stored unchanged, and callers pass values such as the PHOTO_TAG_SCALE
        // constants.
        voice.PhotoScale = multiple
        return voice
    }

}
