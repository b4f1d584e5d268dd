/*
 * Links the action sheet to AudioPicFragment, which keeps the camera process and receives both
 * results.
 */
package ucux.app.dns.editor

import ms.view.alert.ActionSheet
import ucux.app.utils.PBIntentUtl
import ucux.core.content.process.ImageCaptureProcess

/**
 * Action sheet for picking the picture of an AudioPicFragment: index 0 takes a photo, index 1
 * opens the album with at most canSelect images. Both results come back to the fragment's
 * onActivityResult.
 */
class SelectPicListener(private val fragment: AudioPicFragment, private val canSelect: Int) : ActionSheet.ActionSheetListener {

    override fun onOtherButtonClick(actionSheet: ActionSheet?, index: Int) {
        when (index) {
            0 -> {
                // The photo taken is shown as the picture once the camera returns.
                val process = ImageCaptureProcess { file -> fragment.loadImage(file.absolutePath) }
                // The process is kept on the fragment, because the camera result arrives in the
                // fragment's onActivityResult rather than here.
                fragment.cameraProcess = process
                process(fragment, AudioPicFragment.REQUEST_CODE_TAKE_PHOTO)
            }
            // canSelect is used as given; this class sets no cap of its own.
            1 -> PBIntentUtl.runSelectMultImg(fragment, AudioPicFragment.REQUEST_CODE_SELECT_PIC, canSelect, null)
        }
    }

    override fun onDismiss(actionSheet: ActionSheet?, isCancel: Boolean) {}
}
