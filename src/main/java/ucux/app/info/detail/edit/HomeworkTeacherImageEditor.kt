/*
 * Extends the image picker with a third source, images preset in the shared AudioPicExtConfig. It
 * adds this source only when both the image list and its menu label are non-empty; otherwise
 * ImageEditor's default choices apply.
 */
package ucux.app.info.detail.edit

import android.support.v4.app.FragmentManager

import ucux.app.dns.editor.AudioImageSpecifiedSelectDialogFragment
import ucux.app.dns.editor.AudioPicExtConfig
import ucux.app.sns.editor.CHOICE_MENU_ALBUM
import ucux.app.sns.editor.CHOICE_MENU_CAMERA
import ucux.app.sns.editor.EditorContext
import ucux.app.sns.editor.ImageEditor

class HomeworkTeacherImageEditor(val imageExt: AudioPicExtConfig,
                                 editorCtx: EditorContext,
                                 imageLimitCount: Int = 9) : ImageEditor(editorCtx,imageLimitCount) {




    override fun showChoiceAlert(fm: FragmentManager) {
        val specifiedPicMenu = imageExt.specifiedPicMenu
        val specifiedPicContents = imageExt.specifiedPicContents
        //不支持指定好作业中的照片
        if (specifiedPicContents.isNullOrEmpty() || specifiedPicMenu.isNullOrEmpty()) {
            super.showChoiceAlert(fm)
        } else {
            // Shows camera, album and the preset label in that order.
            showChoiceAlert(fm, CHOICE_MENU_CAMERA, CHOICE_MENU_ALBUM, specifiedPicMenu!!)
        }
    }

    override fun onChoiceMenuClick(menu: String) {
        // The menu is matched by its label text, so a label equal to a default menu's text would
        // route that choice here.
        if (imageExt.specifiedPicMenu==menu &&
                !imageExt.specifiedPicContents.isNullOrEmpty()) {
            AudioImageSpecifiedSelectDialogFragment.newInstance(
                    imageExt.specifiedPicContents ?: emptyList(),
                    imageLimitCount) {
                onImageContentResult(it.toList())
            }.show(editorCtx.editorFragmentManager,menu)
        }else{
            super.onChoiceMenuClick(menu)
        }

    }


}
