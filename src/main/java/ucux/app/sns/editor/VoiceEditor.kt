/*
 * Asks for audio permission, then shows a recording popup anchored to parent with maxLength 300. A
 * finished recording becomes VoiceContent through resultCallback. A denied permission does
 * nothing. onActivityResult is empty because results arrive through the recorder listener instead.
 */
package ucux.app.sns.editor

import android.content.Intent
import android.view.View
import halo.android.permission.request.PermissionListener
import ucux.app.managers.uri.AudioRecorder
import ucux.core.app.permission.CorePerm
import ucux.entity.content.VoiceContent

class VoiceEditor(private val parent :View,editorCtx: EditorContext) : BaseEditor<VoiceContent>(editorCtx) ,AudioRecorder.OnAudioRecordResultListener{
    /**
     * Built with the editor's context only once a permission grant first shows the popup.
     */
    private val audioRecorder: AudioRecorder by lazy { AudioRecorder(ctx) }

    override fun onAudioRecordCancel() {
        // Defers to the listener interface's default handling.
        super<AudioRecorder.OnAudioRecordResultListener>.onAudioRecordCancel()
    }

    override fun start() {
        // The fragment context is preferred. The activity context is used only when that branch
        // yields null. With neither, no permission is requested.
        editorCtx.fragmentContext?.let {
            CorePerm.requestAudio(it, object : PermissionListener {
                override fun onPermissionGrand(permissions: List<String>) {
                    audioRecorder.showPopWin(parent, this@VoiceEditor, maxLength = 300)
                }

                override fun onPermissionDenied(permissions: List<String>) {
                }
            })
        }?:editorCtx.fragmentActivityContext?.let {
            CorePerm.requestAudio(it, object : PermissionListener {
                override fun onPermissionGrand(permissions: List<String>) {
                    audioRecorder.showPopWin(parent, this@VoiceEditor, maxLength = 300)
                }

                override fun onPermissionDenied(permissions: List<String>) {
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onAudioRecordResult(path: String, name: String, length: Int) {
        // Only length (widened to Long) and path are stored. The name argument is not used.
        with(VoiceContent()){
            this.Length = length.toLong()
            this.LocalPath = path

            resultCallback?.invoke(this)
        }
    }
}
