/*
 * Hosts an embedded browser page inside a fragment, built from an InnerBrowserEntity passed in its
 * arguments. onCreate reads that entity, and the WebView is built lazily on first use, which also
 * creates the page and chrome clients and applies the browser settings. URLs go through loadUrl,
 * which may fill in user placeholders after an async trust check and always records whether the
 * page is plugin content. Page callbacks run the entity's one-shot scripts and drive the loading
 * bar, and lifecycle methods forward resume, pause, save and destroy to the WebView.
 */
package ucux.app.browser.v2

import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar

import halo.common.util.orDefault

import me.NestedScrollWebView

import rx.Subscriber

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.R
import ucux.core.app.CoreApp
import ucux.app.browser.BrowserBiz
import ucux.app.browser.InnerBrowserChromeClient
import ucux.app.browser.InnerBrowserClient
import ucux.app.browser.JsMethodInterface
import ucux.app.entity.InnerBrowserEntity
import ucux.app.utils.AppUtil
import ucux.core.content.net.base.apiScheduler
import ucux.entity.content.WebPageContent
import ucux.frame.manager.mta.MtaManager
import ucux.mgr.cache.AppDataCache

/**
 * WebView 基础类
 */
open class WebViewFragment : BaseInnerBrowserFragment() {
    /**
     * Assigned only inside the mWebView initializer, so it exists only after mWebView has first
     * been read.
     */
    lateinit var mWebViewClient: InnerBrowserClient
    lateinit var mChromeClient: InnerBrowserChromeClient

    /**
     * Filled in onCreate from the "extra_data" argument, and the mWebView initializer reads it, so
     * mWebView must not be touched before onCreate.
     */
    lateinit var mData: InnerBrowserEntity
    /**
     * Starts as "2", which setMoreMenuType treats like any value other than "0", so the more-menu
     * button is shown.
     */
    internal var mMoreMenuType: String = "2"
    /**
     * Set together with pluginCallBack by checkPluginContent on every URL this fragment loads.
     */
    internal var isPluginContent = false

    internal var pluginCallBack = ""
    /**
     * Built on first read, which happens in onCreateContentView; mData.isNestedScroll picks a
     * NestedScrollWebView over a plain WebView.
     */
    override val mWebView: WebView by lazy {
        val wv: WebView = if (mData.isNestedScroll)
            NestedScrollWebView(context)
        else
            WebView(context)
        wv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote debugging of page contents follows BrowserBiz.isBackDoor() and is only
                // set on KitKat and newer.
                WebView.setWebContentsDebuggingEnabled(BrowserBiz.isBackDoor())
            }
        } catch (x: Throwable) {
            x.printStackTrace()
        }

        // The page client also serves as the download listener further down and takes this
        // fragment for its callbacks.
        mWebViewClient = InnerBrowserClient(activity, wv, this)
        mChromeClient = InnerBrowserChromeClient(requireActivity(), wv, this)

        wv.webChromeClient = mChromeClient
        wv.webViewClient = mWebViewClient

        wv.setDownloadListener(mWebViewClient)

        val jsMethodInterface = JsMethodInterface(this)
        // Page scripts reach JsMethodInterface under the global name "insight".
        wv.addJavascriptInterface(jsMethodInterface, "insight")
        wv.requestFocusFromTouch()
        try {
            val settings = wv.settings
            // Keeps the system user agent and appends the platform's browserUserAgent, separated
            // by semicolons.
            val userAgent = "${settings.userAgentString};${CoreApp.instance().pfConfigs.browserUserAgent};"
            settings.userAgentString = userAgent
            settings.useWideViewPort = true
            //support zoom
            settings.setSupportZoom(true)
            settings.builtInZoomControls = true
            // Pinch zoom stays on while the on-screen zoom buttons are hidden.
            settings.displayZoomControls = false
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.javaScriptEnabled = true //启用JavaScript
            settings.allowFileAccess = true
            settings.loadWithOverviewMode = true
            settings.setSupportMultipleWindows(true)
            settings.domStorageEnabled = true //DOM Storage
            settings.setAppCacheEnabled(true)
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.setGeolocationEnabled(true)
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    settings.loadsImagesAutomatically = true  //支持自动加载图片
                } else {
                    // Below KitKat images are held back during loading; onPageFinished turns them
                    // on once the page is done.
                    settings.loadsImagesAutomatically = false  //4.4以下不自动加载图片
                }
            } catch (x: Throwable) {
                x.printStackTrace()
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    settings.mediaPlaybackRequiresUserGesture = false
                }
            } catch (x: Throwable) {
                x.printStackTrace()
            }

            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // Compatibility mode lets a secure page load some insecure subresources
                    // instead of blocking all of them.
                    settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }
            } catch (x: Throwable) {
                x.printStackTrace()
            }
        } catch (x: Throwable) {
            x.printStackTrace()
        }
        wv
    }

    companion object {
        val TAG = "WebViewFragment"

        fun newInstance(data: InnerBrowserEntity): WebViewFragment {
            val f = WebViewFragment()
            // The bundle key written by newArgs is the one onCreate reads, so both must change
            // together.
            f.arguments = newArgs(data)
            return f
        }

        fun newArgs(data: InnerBrowserEntity): Bundle {
            val args = Bundle()
            args.putParcelable("extra_data", data)
            return args
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mData = arguments!!.getParcelable("extra_data")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the back/forward history that onSaveInstanceState wrote into the same bundle.
        if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState)
        }
    }

    override fun initViews(view: View) {
        if (mData.homeUrl.toLowerCase().startsWith("http"))
            Unit
        else {
            mData.homeUrl = "http://${mData.homeUrl}"
        }
        loadUrl(mData.homeUrl)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.browser_webview_fragment, container, false)
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        // The WebView goes in at index 0 of wvContainer, so later children such as a full-screen
        // view are drawn above it.
        v.findViewById<FrameLayout>(R.id.wvContainer).addView(mWebView, 0, lp)
        attachQrCodeProcessor()
        return v
    }

    override fun setBrowserTitle(title: String?) {

    }

    override fun attachFullScreenView(view: View) {
        // Adds the full-screen view to wvContainer and hides the WebView; detachFullScreenView
        // undoes both.
        view?.let {
            val v = this.view
            v?.let {
                val fl = it.findViewById<FrameLayout?>(R.id.wvContainer)
                fl?.addView(view)
            }
            mWebView.visibility = View.GONE
        }
    }

    override fun detachFullScreenView(view: View) {
        view?.let {
            val v = this.view
            v?.let {
                val fl = it?.findViewById<FrameLayout?>(R.id.wvContainer)
                fl?.removeView(view)
            }
            mWebView.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        try {
            super.onResume()
            // Forwards the resume through the page client; the try also catches a failure of the
            // super call.
            mWebViewClient.callHiddenWebViewMethod("onResume")
        } catch (x: Throwable) {
            x.printStackTrace()
        }
    }

    override fun onPause() {
        try {
            super.onPause()
            mWebViewClient.callHiddenWebViewMethod("onPause")
        } catch (x: Throwable) {
            x.printStackTrace()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        try {
            super.onSaveInstanceState(outState)
            // Saves the WebView's history into the fragment's state bundle, read back in
            // onViewCreated.
            mWebView.saveState(outState)
        } catch (x: Throwable) {
            x.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Steps run in order: stop loading, drop child views, load a blank page, clear the
            // in-memory cache, then destroy; any exception is printed and reported.
            detachQrCodeProcessor()
            mWebView.stopLoading()
            mWebView.removeAllViews()
            mWebView.loadUrl("about:blank")
            mWebView.clearCache(false)
            mWebView.clearView()
            mWebView.destroy()
        } catch (x: Exception) {
            x.printStackTrace()
            MtaManager.reportException(context!!, "内置浏览器onDestroy异常", x)
        }
    }

    override val firstPageWebPageContent: WebPageContent?
        get() = mData.webPageContent

    override fun onFirstPageWebPageContentBack(content: WebPageContent) {
        mData.webPageContent = content
    }

    override fun loadUrl(url: String) {
        // Only URLs with a "{token}" or "{uid}" placeholder wait for the async trust check; others
        // load at once.
        if (url.contains("{token}") || url.contains("{uid}")) {
            BrowserBiz.isTrustUrlAsync(url).apiScheduler().subscribe(object : Subscriber<Boolean>() {
                internal var dialog: SweetAlertDialog? = null

                override fun onStart() {
                    super.onStart()
                    // A loading dialog is shown at subscription start and dismissed on completion
                    // or error.
                    dialog = AppUtil.showLoading(activity, "正在准备加载...")
                }

                override fun onCompleted() {
                    if (dialog != null && dialog!!.isShowing) {
                        dialog!!.dismiss()
                    }
                }

                override fun onError(e: Throwable) {
                    if (dialog != null && dialog!!.isShowing) {
                        dialog!!.dismiss()
                    }
                    // On error the placeholders become the plain words, so "h/p?t={token}" loads
                    // as "h/p?t=token".
                    val realUrl = url.replace("{token}", "token").replace("{uid}", "uid")
                    checkPluginContent(realUrl)
                    mData.homeUrl = realUrl
                    mWebView.loadUrl(realUrl)
                }

                override fun onNext(aBoolean: Boolean?) {
                    if (aBoolean != null && aBoolean) {
                        // Only a confirmed trusted URL gets the cached token and numeric uid
                        // substituted in.
                        var realUrl = url
                        if (url.contains("{token}")) {
                            val token = AppDataCache.instance().token
                            realUrl = realUrl.replace("{token}", token)
                        }
                        if (url.contains("{uid}")) {
                            val uid = AppDataCache.instance().uid
                            realUrl = realUrl.replace("{uid}", uid.toString())
                        }
                        checkPluginContent(realUrl)
                        // Only the placeholder path writes the resolved URL back into
                        // mData.homeUrl.
                        mData.homeUrl = realUrl
                        mWebView.loadUrl(realUrl)
                    } else {
                        val realUrl = url.replace("{token}", "token").replace("{uid}", "uid")
                        checkPluginContent(realUrl)
                        mData.homeUrl = realUrl
                        mWebView.loadUrl(realUrl)
                    }
                }
            })
        } else {
            checkPluginContent(url)
            mWebView.loadUrl(url)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        try {
            // Portrait shows the navigation and landscape hides it; other orientations leave it as
            // it is, and any exception falls back to showing it.
            if (newConfig!!.orientation == Configuration.ORIENTATION_PORTRAIT) {
                setNavigationVisibility(View.VISIBLE)

            } else if (newConfig!!.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setNavigationVisibility(View.GONE)

            }

        } catch (e: Exception) {
            e.printStackTrace()
            setNavigationVisibility(View.VISIBLE)

        }

    }

    private fun checkPluginContent(url: String) {
        if (url.contains("contentjscall=")) {
            // Takes the value after "contentjscall=" up to the next "&", so
            // "a?contentjscall=cb&x=1" yields "cb".
            var tempUrl = url.substring(url.indexOf("contentjscall=") + "contentjscall=".length)
            if (tempUrl.indexOf("&") > 0) {
                tempUrl = tempUrl.substring(0, tempUrl.indexOf("&"))
            }

            isPluginContent = true
            pluginCallBack = tempUrl
            // Plugin pages hide the more-menu button and tell the page client not to check the
            // menu type.
            renderForPluginUrl()
            mWebViewClient.setIsCheckMenuType(false)
        } else {
            isPluginContent = false
            pluginCallBack = ""
        }
    }

    /**
     * Empty hook; subclasses that have a navigation bar override it, and header and orientation
     * changes call it.
     */
    open fun setNavigationVisibility(visibility: Int) {
    }

    open fun setMoreMenuButtonVisibility(visibility: Int) {
    }

    fun canGoBack(): Boolean {
        return mWebView.canGoBack()
    }

    fun goBack() {
        mWebView.goBack()
    }

    override fun onReceiveTitle(title: String?) {
        setBrowserTitle(title)
    }

    /**
     * Shows the loading bar and runs mData.jsLoadBefore once, then clears it so later pages do not
     * run it again.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        try {
            showLoadingView()
            val jsLoadBefore = mData.jsLoadBefore
            if (!TextUtils.isEmpty(jsLoadBefore)) {
                view?.loadUrl(jsLoadBefore)
                mData.jsLoadBefore = null
            }
        } catch (x: Throwable) {
            x.printStackTrace()
        }
    }

    open fun showLoadingView() {
        // Does nothing if the fragment has no view yet or the layout has no wvLoadingView.
        view?.findViewById<ProgressBar>(R.id.wvLoadingView)?.let {
            it.visibility = View.VISIBLE
        }
    }

    open fun hideLoadingView() {
        view?.findViewById<ProgressBar>(R.id.wvLoadingView)?.let {
            it.visibility = View.GONE
        }
    }

    override fun onBrowserLoadFinished() {
        try {
            hideLoadingView()
        } catch (x: Throwable) {
            x.printStackTrace()
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        try {
            val jsLoadAfter = mData.jsLoadAfter
            // Runs mData.jsLoadAfter once per fragment and clears it, in the same way jsLoadBefore
            // is handled on page start.
            if (!jsLoadAfter.isNullOrEmpty()) {
                view?.loadUrl(jsLoadAfter)
                mData.jsLoadAfter = null
            }
            // A null settings value counts as false, so loadsImagesAutomatically is switched on
            // whenever it is not already known to be on.
            if (!orDefault(view?.settings?.loadsImagesAutomatically, false)) {
                view?.settings?.loadsImagesAutomatically = true
            }
        } catch (x: Exception) {
            AppUtil.showExceptionMsg(this, x)
        }
    }

    /**
     * Called by checkPluginContent for plugin URLs; by default it only hides the more-menu button.
     */
    open fun renderForPluginUrl() {
        setMoreMenuButtonVisibility(View.GONE)
    }

    override fun setMoreMenuType(menuType: String) {
        mMoreMenuType = menuType

        // Only "0" hides the button; "1" and every other value, such as the default "2", show it.
        if ("0".equals(mMoreMenuType, true)) {
            setMoreMenuButtonVisibility(View.GONE)
        } else if ("1".equals(mMoreMenuType, true)) {
            setMoreMenuButtonVisibility(View.VISIBLE)
        } else {
            setMoreMenuButtonVisibility(View.VISIBLE)
        }
    }

    override fun setHeaderVisible(visible: Boolean) {
        setNavigationVisibility(if (visible) View.VISIBLE else View.GONE)
    }


}
