/*
 * Lets a long press on an image in a WebView offer to read a QR code from it. Once registerWebView
 * attaches the touch and long-click listeners, onLongClick checks the WebView's hit test and loads
 * the image as a bitmap through the inherited getBitmap. The bitmap goes to
 * resolveBitmapForQrCode, and if the decoded text is not empty, a single-item list dialog appears.
 * Choosing that item passes the text to the app's UxDelegate, and mQrContent carries the text from
 * the decode step to that click.
 */
package ucux.frame.manager

import android.graphics.Bitmap
import android.support.v4.app.FragmentActivity
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView

import halo.common.util.orDefault

import ucux.core.integration.imageloader.ImageLoaderBitmapListener
import ucux.core.mgr.AlertBuilder
import ucux.core.ui.qrcode.ImageScanQrCodeHelper
import ucux.core.widget.ListDialog
import ucux.frame.FrameApp

class InnerBrowserQrCodeHelper(override val ctx: FragmentActivity, val webView: WebView)
    : ImageScanQrCodeHelper(ctx), View.OnTouchListener, View.OnLongClickListener {

    private var mTouchX = 0f
    private var mTouchY = 0f

    private var mQrContent: String? = null

    var isRegister: Boolean = false
        private set

    fun registerWebView(view: View) {
        isRegister = true
        view.setOnTouchListener(this)
        view.setOnLongClickListener(this)
    }

    fun unregisterWebView(view: View) {
        isRegister = false
        view.setOnTouchListener(null)
        view.setOnLongClickListener(null)
    }

    /**
     * Stores the raw screen coordinates and returns false, so the event still reaches the view's
     * own handling.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        mTouchY = event?.rawY.orDefault()
        mTouchX = event?.rawX.orDefault()

        return false
    }

    override fun onLongClick(v: View?): Boolean {
        val hitTestResult = webView.getHitTestResult()

        // Returning true for image hits consumes the long press. Any other hit returns false, so
        // the default long-press handling still runs.
        if (hitTestResult != null) {
            if (hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                    || hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE) {
                getBitmap(hitTestResult.extra, 240, 240,
                        object : ImageLoaderBitmapListener {

                            override fun onImageFileLoadSuccess(bitmap: Bitmap?) {
                                bitmap?.let { process(bitmap) }
                            }

                            override fun onImageFileLoadFailed(e: Exception?) {
                                e?.printStackTrace()
                            }
                        })
                return true
            }
        }
        return false
    }

    private fun process(bmp: Bitmap) {
        resolveBitmapForQrCode(bmp) {
            mQrContent = it
            if (it.isNotEmpty()) {
                showQrCodeResolveDialog()
            }
        }
    }

    private fun showQrCodeResolveDialog(){
        val manager = ctx.supportFragmentManager
        // An earlier list dialog under the same tag is dismissed first, so two dialogs never
        // stack.
        val fragment = manager.findFragmentByTag("LIST_DIALOG_TAG")
        if (fragment != null && fragment is ListDialog) {
            fragment.dismiss()
        }
        val dialog = AlertBuilder.createListDialog(
                arrayOf("识别图中二维码")) {
                    if (!mQrContent.isNullOrEmpty()) {
                        FrameApp.instance().getUxDelegate().handleQRResult(ctx, mQrContent)
                        mQrContent = null
                    }
                }
        dialog.show(manager, "LIST_DIALOG_TAG")
    }
}
