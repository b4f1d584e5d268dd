/*
 * Bridges a web page's video request to native record or pick screens and returns the result to
 * JavaScript. The caller must call setData before run, because run throws without a uri. A /all
 * uri first shows an action sheet and rewrites its path to /record or /picker. openIntent launches
 * a matching UxIntent through the SchemaTarget. The Activity or Fragment behind that target must
 * forward onActivityResult here. That method reads the video extras and uploads the thumbnail if
 * one exists, then callback sends JSON to the function named by mUri's callback query. mUri
 * therefore has to stay set until the result arrives.
 */
package ucux.app.managers.uri

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.webkit.WebView

import com.fenrovio.integration.converter.toJson

import java.io.File

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.core.content.rout.UxIntent
import ucux.core.mgr.AlertBuilder
import ucux.core.util.getBitmapData
import ucux.entity.base.AttachmentApi
import ucux.enums.Scence
import ucux.frame.api.BaseApi
import ucux.frame.app.showExceptionMsg
import ucux.frame.manager.uri.UriBiz
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil
import ucux.lib.Constants

class JsVideoHelper(val mActivity: FragmentActivity, val mSchemaTarget: SchemaTarget, val webView: WebView) {
    fun setData(uri: Uri) {
        this.mUri = uri
    }

    internal var mUri: Uri? = null

    fun run() {
        if (mUri == null)
            throw IllegalArgumentException("参数不能为空")

        if ("/all".equals(mUri!!.path, ignoreCase = true)) {
            AlertBuilder.buildActionSheet(mActivity, arrayOf(MENU_RECORD, MENU_PICK)) { sheet, which ->
                val context = mActivity
                try {
                    var path = ""
                    // Sheet index 0 is MENU_RECORD and index 1 is MENU_PICK, matching the order of
                    // the array passed above.
                    when (which) {
                        0 -> {
                            path = "/record"
                        }
                        1 -> {
                            path = "/picker"
                        }
                    }
                    // This is a plain string replacement of "/all?", so a query must follow /all.
                    // For example, .../all?callback=f becomes .../record?callback=f.
                    val uri = Uri.parse(mUri.toString().replace("/all?", "$path?"))
                    openIntent(uri)
                } catch (e: Exception) {
                    e.printStackTrace()
                    e.showExceptionMsg(context)
                }
            }.show()
        } else {
            openIntent(mUri!!)
        }
    }

    private fun openIntent(uri: Uri) {
        val isPicker = "/picker".equals(uri.path, ignoreCase = true)
        // Only /record and /picker launch anything, and only when an activity resolves the
        // UxIntent; every other case is reported as an unrecognized action.
        if ("/record".equals(uri.path, ignoreCase = true) || isPicker) {
            val intent = UxIntent(uri)
            if (UriBiz.isUxIntentExisting(mActivity, intent)) {
                // The launch goes through mSchemaTarget, so the result lands on that Activity or
                // Fragment with this request code.
                mSchemaTarget.startActivityForResult(intent, Constants.RQ.RQ_VIDEO_URL_FOR_WEB)
            } else {
                UriHelper.unrecognizedAction(mActivity, uri)
            }
        } else {
            UriHelper.unrecognizedAction(mActivity, uri)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed screen is ignored, and the page gets no callback.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == Constants.RQ.RQ_VIDEO_URL_FOR_WEB && data != null) {

            try {
                // Missing extras read as null for strings and 0 for duration, width and height.
                val thumbnailPath = data.getStringExtra("result_video_thumbnail_path")
                val duration = data.getIntExtra("result_video_duration", 0)
                val ossUrl = data.getStringExtra("result_video_oss_url")
                val width = data.getIntExtra("result_video_width", 0)
                val height = data.getIntExtra("result_video_height", 0)

                // The thumbnail is uploaded only when its path is non-empty and the file exists.
                // Otherwise the local path, which may be null, is passed on unchanged as ThumbImg.
                if (!TextUtils.isEmpty(thumbnailPath) && File(thumbnailPath).exists()) {
                    uploadThumbnail(mActivity, ossUrl, thumbnailPath!!, duration, width, height)
                } else {
                    //无缩略图。。
                    callback(ossUrl, thumbnailPath, duration, width, height)
                }

            } catch (e: Exception) {
                e.printStackTrace()
                e.showExceptionMsg(mActivity)
            }

        }
    }

    data class VideoInfo(val Url: String?, var ThumbImg: String?, val Duration: Int, val Width: Int, val Height: Int)

    fun callback(url: String?, thumbImg: String?, duration: Int, width: Int, height: Int) {

        /**
         * Null url or thumbnail become "", so the JSON always carries all five keys. For example,
         * url null and duration 12 give Url "" and Duration 12.
         */
        val json = mapOf("Url" to (url ?: ""), "ThumbImg" to (thumbImg ?: ""), "Duration" to duration,
                "Width" to width, "Height" to height).toJson()
        val callback = mUri?.getQueryParameter("callback")

        /**
         * Without a callback query parameter, nothing is sent to the page.
         */
        if (callback != null)
            UriBsHelper.jsCallBack(webView, callback, json)

    }

    fun uploadThumbnail(context: Context, url: String?, thumbnailPath: String?, duration: Int, width: Int, height: Int) {

        // The blocking upload runs on the io scheduler and the subscriber is notified on the main
        // thread, so the loading dialog and the callback touch the UI safely.
        val shared = Observable.create { subscriber: Subscriber<in AttachmentApi> ->
            try {
                // The thumbnail is read as bitmap bytes and uploaded as "a.jpg" under the OpenApi
                // scene; first() waits for the first response.
                subscriber.onNext(BaseApi.uploadPictureAsync(Scence.OpenApi.name, "a.jpg", (thumbnailPath ?: "").getBitmapData()).toBlocking().first())
            } catch (e: Exception) {
                e.printStackTrace()
                subscriber.onError(e)
            }

            subscriber.onCompleted()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        shared.subscribe(object : Subscriber<AttachmentApi>() {
            var dialog: SweetAlertDialog? = null

            override fun onStart() {
                super.onStart()
                dialog = AppUtil.showLoading(context, "")
            }

            override fun onNext(t: AttachmentApi?) {
                // The dialog stays open here and is closed in onCompleted, after the callback has
                // been sent.
                callback(url, t?.thumbUrl, duration, width, height)
            }

            override fun onError(e: Throwable?) {
                DialogUtil.hideDialog(dialog)

                // A failed thumbnail upload still answers the page, with the video url and an
                // empty ThumbImg.
                callback(url, null, duration, width, height)
            }

            override fun onCompleted() {
                DialogUtil.hideDialog(dialog)
            }
        })
    }

    companion object {
        private val MENU_RECORD = "录制视频"
        private val MENU_PICK = "选择视频"
    }
}
