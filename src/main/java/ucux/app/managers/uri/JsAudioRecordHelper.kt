/*
 * Handles a web page's request for a voice recording and sends the uploaded result back to a
 * JavaScript callback. process checks the uri and reads the extension and maximum length from it.
 * It then asks for audio permission and opens the recorder popup with this helper as the result
 * listener. When recording ends, onAudioRecordResult uploads the file and callBackResult passes
 * the attachment, as voice content JSON, to the function named by the callback query. The uri
 * given at construction is the only shared state that all three steps read.
 */
package ucux.app.managers.uri

import android.content.Context
import android.net.Uri
import android.support.v4.app.Fragment
import android.webkit.WebView

import com.fenrovio.integration.converter.toJsonOrNull

import halo.android.permission.request.PermissionListener

import java.io.File

import ucux.core.app.permission.CorePerm
import ucux.core.content.net.base.apiScheduler
import ucux.entity.base.AttachmentApi
import ucux.enums.Scence
import ucux.frame.api.BaseApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.util.AppUtil

class JsAudioRecordHelper(ctx: Context, private val webView: WebView, private val uri: Uri) :
        AudioRecorder(ctx), AudioRecorder.OnAudioRecordResultListener {

    /**
     * The qualified super names the listener interface explicitly, so its own implementation runs
     * rather than one from the AudioRecorder supertype.
     */
    override fun onAudioRecordCancel() {
        super<AudioRecorder.OnAudioRecordResultListener>.onAudioRecordCancel()
    }

    fun process(fragment: Fragment) {
        // Host and path are compared case-insensitively, so host FILE with path /GetVoice is
        // accepted. Any other uri throws here, before permission is requested.
        if (!"file".equals(uri.host, ignoreCase = true) || !"/getvoice".equals(uri.path, ignoreCase = true))
            throw IllegalArgumentException("参数不匹配")

        // The page passes a bare extension: type=mp3 becomes ".mp3", and a missing or empty type
        // gives ".aac".
        var encoder = uri.getQueryParameter("type")

        if (encoder.isNullOrEmpty())
            encoder = ".aac"
        else
            encoder = ".$encoder"

        var maxVoiceTime = 60

        val initMaxTime = uri.getQueryParameter("maxlength")
        // A non-numeric maxlength such as "abc" throws NumberFormatException, which is caught and
        // printed, so 60 stays.
        try {
            if (!initMaxTime.isNullOrEmpty())
                maxVoiceTime = Integer.parseInt(initMaxTime)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // The permission callback captures this fixed copy of the extension.
        val encoderKey = encoder
        CorePerm.requestAudio(fragment, object : PermissionListener {
            override fun onPermissionGrand(permissions: List<String>) {
                // Passing this helper as the listener is what routes the finished recording to
                // onAudioRecordResult.
                showPopWin(webView, this@JsAudioRecordHelper, encoderKey, maxVoiceTime)
            }

            override fun onPermissionDenied(permissions: List<String>) {

            }
        })
    }

    /**
     * Only the path is used; the upload takes the name from the file itself.
     */
    override fun onAudioRecordResult(path: String, name: String, length: Int) {
        uploadAudioFile(path)
    }

    private fun uploadAudioFile(filePath: String) {
        // The "path" query picks the upload scene, and Scence.OpenApi is the fallback when it is
        // absent or empty.
        var scene = uri.getQueryParameter("path")
        if (scene.isNullOrEmpty()) {
            scene = Scence.OpenApi.name
        }
        val file = File(filePath)
        // If the file is missing, a toast is shown and the page receives no callback.
        if (!file.exists()) {
            AppUtil.showToast(ctx, "录音文件不存在，无法上传.")
            return
        }
        val ob = BaseApi.uploadVoiceAsync(scene, file.name, file)

        ob.apiScheduler().subscribe(object : ApiSubscriber<ucux.entity.base.AttachmentApi>() {
            override fun onStart() {
                asShowLoading(ctx, "录音文件不存在，无法上传.")
            }

            override fun onNext(t: ucux.entity.base.AttachmentApi) {
                asHideDialog()
                callBackResult(t)
            }

            // On failure an error dialog is shown and no callback reaches the page.
            override fun onError(e: Throwable?) {
                asToErrorDialog(e)
            }
        })
    }

    private fun callBackResult(att: AttachmentApi) {

        val content = att.toVoiceContent()

        val callBack = uri.getQueryParameter("callback")

        // The callback name comes straight from the query and may be null.
        UriBsHelper.jsCallBack(webView, callBack, toJsonOrNull(content))
    }

}
