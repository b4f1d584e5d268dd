/*
 * Shared base for the in-app browser screens. Subclasses supply the WebView, a first-page share
 * content and loadUrl, and this class answers the WebView client and JavaScript callbacks. Methods
 * called from the page are routed by URI host. File choosing goes to a JsFileChooseHelper that is
 * made on first use and also receives activity results. Sharing falls back through several
 * sources, and the QR-code helper lives only between attachQrCodeProcessor and
 * detachQrCodeProcessor.
 */
package ucux.app.browser.v2

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebView

import ucux.app.browser.InnerBrowserActionHelper
import ucux.app.browser.InnerBrowserActionListener
import ucux.app.browser.InnerBrowserChromeClientListener
import ucux.app.browser.InnerBrowserClientListener
import ucux.app.browser.JsMethodInterfaceListener
import ucux.app.managers.uri.JsFileChooseHelper
import ucux.app.managers.uri.UriBsHelper
import ucux.app.managers.uri.UriResolver
import ucux.app.utils.PBIntentUtl
import ucux.entity.content.WebPageContent
import ucux.frame.activity.base.impl.UxFragment
import ucux.frame.delegate.ShareConfig
import ucux.frame.manager.InnerBrowserQrCodeHelper

/**
 * 内置浏览器基础类：处理网页回调的协议方法、文件选择、分享与长按识别二维码
 */
abstract class BaseInnerBrowserFragment : UxFragment(), InnerBrowserClientListener,
        InnerBrowserChromeClientListener, JsMethodInterfaceListener, InnerBrowserActionListener {

    abstract val mWebView: WebView?

    /**
     * 首页对应的网页内容（用于分享），没有时为 null
     */
    abstract val firstPageWebPageContent: WebPageContent?

    abstract fun loadUrl(url: String)

    private var mFileChooseHelper: JsFileChooseHelper? = null
    private var mQrCodeHelper: InnerBrowserQrCodeHelper? = null

    /**
     * Built on first use with requireActivity, so it must not be touched before the fragment is
     * attached.
     */
    protected val mActionHelper: InnerBrowserActionHelper by lazy {
        InnerBrowserActionHelper(requireActivity(), this)
    }

    /**
     * 首页网页内容从网页中获取后回传
     */
    open fun onFirstPageWebPageContentBack(content: WebPageContent) {
    }

    /**
     * 长按网页图片识别二维码
     */
    fun attachQrCodeProcessor() {
        val wv = mWebView ?: return
        // Reuses the existing helper and registers only when it is not already registered, so
        // repeated calls register once.
        val helper = mQrCodeHelper ?: InnerBrowserQrCodeHelper(requireActivity(), wv).also { mQrCodeHelper = it }
        if (!helper.isRegister)
            helper.registerWebView(wv)
    }

    fun detachQrCodeProcessor() {
        val helper = mQrCodeHelper ?: return
        mWebView?.let { helper.unregisterWebView(it) }
        // Dropping the helper makes the next attach build a fresh one for whatever WebView is
        // current then.
        mQrCodeHelper = null
    }

    /**
     * 网页中 webview 协议交由 InnerBrowserActionHelper 执行，其余交给 UriResolver
     */
    override fun resolveJsMethod(webView: WebView, methodName: String) {
        try {
            val uri = Uri.parse(methodName)
            // The host match ignores case, so WebView and webview both go to the action helper. A
            // string with any other host, or none, goes to UriResolver.
            if ("webview".equals(uri.host, true)) {
                mActionHelper.run(uri, webView)
            } else {
                UriResolver.resolver(this, methodName)
            }
        } catch (e: Exception) {
            // Parse or dispatch failures are printed and swallowed, so they never reach the
            // WebView callback that called in.
            e.printStackTrace()
        }
    }

    override fun onReceiveFileChoose(callback: ValueCallback<Uri>) {
        getFileChooseHelper().onReceiveFileChoose(callback)
    }

    override fun onReceiveFileChooseAboveL(callback: ValueCallback<Array<Uri>>) {
        getFileChooseHelper().onReceiveFileChooseAboveL(callback)
    }

    private fun getFileChooseHelper(): JsFileChooseHelper {
        return mFileChooseHelper ?: JsFileChooseHelper(requireActivity()).also { mFileChooseHelper = it }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The helper is null until a file chooser has been requested, and until then no results
        // are forwarded.
        mFileChooseHelper?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 网页通过 js 回传的分享内容；不是合法内容时使用首页内容或当前地址
     */
    override fun ShareWebPageContent(content: String?) {
        val ctx = activity ?: return
        // js 回调不在主线程，WebView 需在主线程访问
        ctx.runOnUiThread {
            val webView = mWebView
            var pageContent = UriBsHelper.getWebPageFromWebBrowser(content)
            if (pageContent == null) {
                pageContent = firstPageWebPageContent
            }
            if (pageContent == null) {
                pageContent = WebPageContent()
                // A content string starting with http is used as the URL itself; anything else
                // falls back to the page's current URL.
                val url = if (content.isNullOrEmpty() || !content.startsWith("http")) webView?.url else content
                pageContent.url = url
                pageContent.title = webView?.title
            }
            PBIntentUtl.shareContent(ctx, pageContent, ShareConfig.ShareType.All)
        }
    }

    /**
     * 网页回传的插件内容，回传给前一个页面并关闭
     */
    override fun getPluginContent(content: String?) {
        BrowserSchemaProcessor(activity).setResultForPluginContent(content)
    }

    override fun doShareMenuAction(webView: WebView) {
        UriBsHelper.jsShareWebContent(webView, "document.title")
    }
}
