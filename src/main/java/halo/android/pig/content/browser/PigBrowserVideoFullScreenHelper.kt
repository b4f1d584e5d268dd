/*
 * Tracks one full-screen video view at a time. Showing switches to landscape, attaches the view
 * and keeps the WebView callback; hiding, or another show while one is active, returns to
 * portrait, detaches the view and tells the callback it was hidden. Building the helper at once
 * asks the listener for hardware acceleration.
 */
package halo.android.pig.content.browser

import android.content.pm.ActivityInfo
import android.view.View
import android.webkit.WebChromeClient.CustomViewCallback

import halo.android.logD

class PigBrowserVideoFullScreenHelper(val listener: OnVideoFullScreenChangeListener) {

    private var mCallback: CustomViewCallback? = null

    private var mCustomView: View? = null

    init {
        listener.ensureHardwareAccelerated()
    }

    private fun restore() {
        listener.requestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // Each step has its own try, so a failing detach still lets the callback be notified and
        // cleared.
        try {
            mCustomView?.let { listener.detachFullScreenView(it) }
            mCustomView = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            mCallback?.onCustomViewHidden()
            mCallback = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        logD("BrowserVideo", "onShowCustomView")
        // A second show while a view is active closes the current one and ignores the new view.
        if (mCallback != null) {
            restore()
            return
        }
        // A null view is refused by reporting it hidden at once.
        if (view == null) {
            callback?.onCustomViewHidden()
            return
        }
        listener.requestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        listener.attachFullScreenView(view)
        mCustomView = view
        mCallback = callback
    }

    fun onHideCustomView() {
        logD("BrowserVideo", "onHideCustomView")
        restore()
    }
}
