/*
 * Lets the user record audio with a picture: it asks for audio permission, opens AudioPicActivity
 * for a result, and hands the returned ImgVoiceContent to resultCallback. start() must run first,
 * then onActivityResult receives the answer that editorCtx routes back under
 * REQUEST_CODE_ADD_AUDIO_PIC.
 */
package ucux.app.sns.editor

import android.app.Activity.RESULT_OK
import android.content.Intent

import halo.android.permission.request.PermissionListener

import ucux.core.app.permission.CorePerm
import ucux.app.dns.editor.AudioPicActivity
import ucux.app.dns.editor.EditorFragment
import ucux.entity.content.ImgVoiceContent

class VoiceImageEditor(editorCtx: EditorContext) : BaseEditor<ImgVoiceContent>(editorCtx) {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            EditorFragment.REQUEST_CODE_ADD_AUDIO_PIC -> {
                val content = (data?.getSerializableExtra("extra_result_data"))
                        // A missing or wrongly typed extra throws instead of calling back, so the
                        // callback only sees a real ImgVoiceContent.
                        as? ImgVoiceContent ?: throw UnsupportedOperationException("操作失败：数据错误，null")
                resultCallback?.invoke(content)
            }
        }
    }

    override fun start() {
        // The activity context is the fallback when fragmentContext is null; with both null no
        // permission is asked.
        editorCtx.fragmentContext?.let {
            CorePerm.requestAudio(it, object : PermissionListener {
                override fun onPermissionGrand(permissions: MutableList<String>) {
                    val ctx = it.requireContext()
                    editorCtx.startActivityForResult(
                            AudioPicActivity.newIntent(ctx),
                            EditorFragment.REQUEST_CODE_ADD_AUDIO_PIC
                    )
                }

                // Denial leaves the editor idle with no callback.
                override fun onPermissionDenied(permissions: MutableList<String>) {
                }
            })
        } ?: editorCtx.fragmentActivityContext?.let {
            CorePerm.requestAudio(it, object : PermissionListener {
                override fun onPermissionGrand(permissions: MutableList<String>) {
                    editorCtx.startActivityForResult(
                            AudioPicActivity.newIntent(it),
                            EditorFragment.REQUEST_CODE_ADD_AUDIO_PIC
                    )
                }

                override fun onPermissionDenied(permissions: MutableList<String>) {
                }
            })
        }
    }
}
