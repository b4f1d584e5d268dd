/*
 * Builds a VoiceContent from an attachment by copying its url and length and setting the local
 * path, which is empty by default.
 */
@file:JvmName("AudioRecorderKt")

package ucux.app.managers.uri

import ucux.entity.base.AttachmentApi
import ucux.entity.content.VoiceContent

@JvmOverloads
fun AttachmentApi.toVoiceContent(localPath: String = ""): VoiceContent {
    return VoiceContent().apply {
        DataUrl = this@toVoiceContent.url
        Length = this@toVoiceContent.length
        LocalPath = localPath
    }
}
