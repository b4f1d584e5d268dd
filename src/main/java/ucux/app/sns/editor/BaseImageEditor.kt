/*
 * Lets the user choose an image source from an action sheet, then hands the chosen label to the
 * subclass's onChoiceMenuClick. The sheet reports a tapped index, which is mapped back to its
 * label string. Any exception thrown while handling the choice is reported through the app's alert
 * delegate instead of propagating. startIntentForPicImages opens the multi-album picker, and its
 * result returns to the subclass's onActivityResult under the given request code.
 */
package ucux.app.sns.editor

import android.net.Uri
import android.support.v4.app.FragmentManager

import ucux.app.utils.PBIntentUtl
import ucux.core.app.CoreApp
import ucux.core.mgr.AlertBuilder
import ucux.frame.bean.ImageItem

abstract class BaseImageEditor<T>(editorCtx: EditorContext) : BaseEditor<T>(editorCtx) {

    open fun showChoiceAlert(fm: FragmentManager) {
        // The labels are listed in display order, so tapping index 0 picks the camera entry.
        showChoiceAlert(fm, CHOICE_MENU_CAMERA, CHOICE_MENU_ALBUM)
    }

    fun showChoiceAlert(fm: FragmentManager, vararg arrays: String) {

        AlertBuilder.buildActionSheet(ctx, fm, arrays) { _, which ->
            val alertCtx = ctx
            try {
                val key = arrays[which]
                onChoiceMenuClick(key)
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(alertCtx, e)
            }
        }.show()
    }

    override fun start() {
        showChoiceAlert(editorCtx.editorFragmentManager)
    }

    protected abstract fun onChoiceMenuClick(menu: String)

    protected fun startIntentForCapture(requestCode: Int): Uri {
        return Uri.EMPTY
    }

    protected fun startIntentForPicImages(limitCount: Int, requestCode: Int, currentSelectList: ArrayList<ImageItem>? = null) {
        val intent = PBIntentUtl.intentForSelectMultiAlbums(editorCtx.ctx, limitCount, currentSelectList)
        // currentSelectList is null by default and is passed straight to the picker.
        editorCtx.startActivityForResult(intent, requestCode)
    }
}
