/*
 * Gets images from the album picker or the camera and delivers them as a list of ImageContent
 * through resultCallback. An album result is copied from ImageItem paths. A camera shot goes
 * through a lazily created capture process, whose callback wraps the file as a single-item list.
 */
package ucux.app.sns.editor

import android.app.Activity
import android.content.Intent

import java.io.File

import ucux.core.content.process.ImageCaptureProcess
import ucux.entity.content.ContentSupport
import ucux.entity.content.ImageContent
import ucux.frame.bean.ImageItem

/**
 * imageLimitCount caps how many images the album picker allows, 9 by default.
 */
open class ImageEditor(editorCtx: EditorContext, val imageLimitCount: Int = 9) :
        BaseImageEditor<List<ImageContent>>(editorCtx) {

    private val photographProcess: ImageCaptureProcess by lazy { ImageCaptureProcess(this::onPhotographProcessResult) }

    override fun onChoiceMenuClick(menu: String) {
        when (menu) {
            CHOICE_MENU_ALBUM -> {
                startIntentForPicImages(imageLimitCount, REQUEST_CODE_SELECT_PIC_FOR_IMAGE)
            }
            CHOICE_MENU_CAMERA -> {
                // The capture is launched from the fragment if there is one, otherwise from the
                // activity; if both are null, nothing happens.
                editorCtx.fragmentContext?.let { photographProcess.invoke(it, REQUEST_CODE_CAPTURE_FOR_IMAGE) }
                        ?: editorCtx.fragmentActivityContext?.let { photographProcess.invoke(it, REQUEST_CODE_CAPTURE_FOR_IMAGE) }
            }
        }
    }

    private fun onPhotographProcessResult(file: File) {
        onImageContentResult(arrayListOf(ContentSupport.newImageContent(file)))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        when(requestCode) {
            REQUEST_CODE_SELECT_PIC_FOR_IMAGE -> {
                val imageItems = data?.getParcelableArrayListExtra<ImageItem>("extra_data")
                val images = imageItems?.map { ImageContent().apply { localPath = it.localPath; schemaPath = it.schemaPath } }
                // When the selection is null or empty, the method returns without invoking the
                // callback.
                if (images.isNullOrEmpty()) return
                onImageContentResult(images!!)
            }
            REQUEST_CODE_CAPTURE_FOR_IMAGE -> {
                // Capture results are forwarded to the process, which was built with
                // onPhotographProcessResult as its callback.
                photographProcess.onActivityResult(requestCode, resultCode, data)
            }
        }

    }

    protected fun onImageContentResult(images: List<ImageContent>) {
        resultCallback?.invoke(images)
    }
}
