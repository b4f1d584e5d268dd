/*
 * Turns WebView chrome events into calls on an InnerBrowserChromeClientListener. The events
 * covered are page titles, file-chooser requests, load completion and entering or leaving
 * full-screen video. The full-screen callbacks come from an anonymous listener passed to the
 * superclass constructor. Popup windows requested by a page never appear: their first navigation
 * is loaded into the main WebView instead.
 */
package ucux.app.browser

import android.app.Activity
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import halo.android.logD
import halo.android.pig.content.browser.OnVideoFullScreenChangeSimpleListener
import halo.android.pig.content.browser.PigBrowserChromeClient

/**
 * 内部WebChromeClient
 */
class InnerBrowserChromeClient(
        internal var mContext: Activity,
        internal var mWebView: WebView,
        internal var mListener: InnerBrowserChromeClientListener?) : PigBrowserChromeClient(object : OnVideoFullScreenChangeSimpleListener(mContext){
    /**
     * Inside the superclass constructor call, mListener names the constructor parameter, so this
     * object keeps the listener given at construction even if the property is later reassigned.
     */
    override fun attachFullScreenView(view: View) {
        logD("BrowserVideo","attachFullScreenView")
        mListener?.attachFullScreenView(view)
    }

    override fun detachFullScreenView(view: View) {
        logD("BrowserVideo","detachFullScreenView")
        mListener?.detachFullScreenView(view)
    }
}) {

    // Returning true tells WebView a popup is coming through the transport in resultMsg. Returning
    // false after any exception refuses the popup.
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        try {
            // 创建一个新的WebView
            val newWebView = WebView(mContext)
            // 获取新WebView的设置
            val webSettings = newWebView.settings
            // 同旧的WebView
            webSettings.javaScriptEnabled = true
            webSettings.setDomStorageEnabled(true)

            // Reusing this client lets titles and file-chooser requests from the popup reach the
            // same listener.
            newWebView.webChromeClient = this
            // The popup is never shown: its page opens in this browser's WebView, and the popup
            // WebView is destroyed.
            newWebView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(popup: WebView, url: String): Boolean {
                    mWebView.loadUrl(url)
                    popup.destroy()
                    return true
                }
            }

            // 将新创建的WebView添加到WebViewTransport对象中
            val transport = resultMsg.obj as WebView.WebViewTransport
            // The transport must hold the new WebView before the message is sent, or WebView has
            // nothing to attach the popup to.
            transport.webView = newWebView

            // 设置消息结果
            resultMsg.sendToTarget()

            return true
        } catch (e: Exception) {
            e.printStackTrace()

        }

        return false
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        try {
            // A failing listener is caught here so that the superclass still receives the title.
            mListener?.onReceiveTitle(title)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onReceivedTitle(view, title)
    }


    /**
     * @param webView             the WebView.
     * @param filePathCallback    the filePathCallback.
     * @param fileChooserParams   the fileChooserParams.
     * @return returns true.
     */
    override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams): Boolean {

        // Returning true tells WebView that the listener now owns filePathCallback and must call
        // receiveValue on it, with null if the user cancels.
        mListener?.onReceiveFileChooseAboveL(filePathCallback)
        return true
    }

    override fun openFileChooser(
            uploadMsg: ValueCallback<Uri>,
            acceptType: String,
            capture: String) {
        // All three openFileChooser overloads ignore the accept type and capture hints and pass
        // only the single-Uri callback on.
        mListener?.onReceiveFileChoose(uploadMsg)
    }

    fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
        mListener?.onReceiveFileChoose(uploadMsg)
    }

    fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
        mListener?.onReceiveFileChoose(uploadMsg)
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Progress 100 is taken as the end of loading, which the listener reports through
        // onBrowserLoadFinished.
        if(newProgress == 100){
            mListener?.onBrowserLoadFinished()
        }

    }




}
