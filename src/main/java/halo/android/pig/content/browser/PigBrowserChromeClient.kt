/*
 * Sends WebView custom-view requests, used for full-screen video, to a helper before the default
 * handling; the helper is created on the first request, and that is when it turns on hardware
 * acceleration.
 */
package halo.android.pig.content.browser

import android.view.View
import android.webkit.WebChromeClient

open class PigBrowserChromeClient(listener: OnVideoFullScreenChangeListener) : WebChromeClient() {

    private val videoFullScreenHelper by lazy { PigBrowserVideoFullScreenHelper(listener) }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        videoFullScreenHelper.onShowCustomView(view, callback)
        super.onShowCustomView(view, callback)
    }

    override fun onHideCustomView() {
        videoFullScreenHelper.onHideCustomView()
        super.onHideCustomView()
    }

}
