/*
 * Handles the editor's add-picture action sheet. The camera opens only after the camera permission
 * is granted, and the gallery opens the multi-image picker capped at maxCount. puzzle decides
 * which request codes are used, so EditorFragment can tell puzzle results from plain pictures.
 */
package ucux.app.dns.editor

import halo.android.permission.request.PermissionListener
import halo.android.pig.content.PigStorage
import halo.android.pig.content.media.PigPhotograph
import ms.view.alert.ActionSheet
import ucux.app.utils.PBIntentUtl
import ucux.core.app.permission.CorePerm

class EditorSelectPicListener(private val fragment: EditorFragment, private val puzzle: Boolean,
                                     private val maxCount: Int) : ActionSheet.ActionSheetListener {

    /**
     * Index 0 is the camera and index 1 the gallery; any other index is ignored.
     */
    override fun onOtherButtonClick(actionSheet: ActionSheet, index: Int) {
        when (index) {
            0 -> CorePerm.requestCamera(fragment, object : PermissionListener {
                override fun onPermissionGrand(permissions: List<String>) {
                    // A new temp file is made for every capture and handed to the camera as the
                    // photo's target.
                    val file = PigStorage.createTempImageFile()
                    // The returned uri is kept on the fragment so the result handler can find the
                    // captured photo.
                    fragment.takePhotoUri = PigPhotograph.startCapture(fragment, file,
                            if (puzzle) EditorFragment.REQUEST_CODE_TAKE_PHOTO_PUZZLE
                            else EditorFragment.REQUEST_CODE_TAKE_PHOTO)
                }

                // A denial does nothing, so the sheet's choice simply has no effect.
                override fun onPermissionDenied(permissions: List<String>) {}
            })
            // Puzzle mode picks a separate request code so results are handled apart from plain
            // pictures.
            1 -> PBIntentUtl.runSelectMultImg(fragment, if (puzzle)
                EditorFragment.REQUEST_CODE_SELECT_PIC_PUZZLE
            else EditorFragment.REQUEST_CODE_SELECT_PIC, maxCount, null)
        }
    }

    override fun onDismiss(actionSheet: ActionSheet, isCancel: Boolean) {}
}
