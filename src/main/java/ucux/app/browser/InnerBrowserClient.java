/*
 * Intercepts navigation in an app WebView and routes each URL by its form. Links containing "tel:"
 * or ending in ".apk" go to the system. URLs that UriResolver turns into an app scheme URL are
 * dispatched by host and answered either through the page's JS callback or through
 * InnerBrowserClientListener. http and ftp pages pass through the AliPay interceptor and then the
 * WxPay interceptor. Each page start also reads query parameters that set the WebView cache mode
 * and the menu type, and downloads are handed to an ACTION_VIEW intent.
 */
package ucux.app.browser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import halo.android.integration.alipay.AliH5PayCallback;
import halo.android.integration.alipay.AliH5PayResult;
import halo.android.integration.alipay.AliPay;
import halo.android.integration.wx.WxPay;
import halo.common.android.util.Util_intentKt;
import halo.common.util.Util_stringKt;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

import rx.functions.Action1;
import rx.functions.Func1;

import ucux.app.UXApp;
import ucux.app.managers.uri.UriBsHelper;
import ucux.app.managers.uri.UriResolver;
import ucux.core.content.net.base.ApiScheduler;
import ucux.frame.util.AppUtil;
import ucux.lib.config.UriConfig;

/**
 * 自定义浏览器 WebViewClient 用户处理APP自定义的URL
 */
public class InnerBrowserClient extends WebViewClient implements DownloadListener {

    private static final String URL_WX_H5_PAY_DOMAIN = "https://pay.example";

    /**
     * Query keys are looked up in a lowercased copy of the page URL, so these names must stay
     * lowercase or they will never match.
     */
    static final String URL_TAG_BROWSER_MENU_TYPE = "browsermenu";
    static final String URL_TAG_REQUEST_CACHE_POLICY = "requestcachepolicy";

    static final String TAG = "InnerBrowserClient";

    /**
     * Used for cache settings and reflective calls; callbacks instead act on the WebView they are
     * given, which may be a different instance.
     */
    WebView mWebView;
    Activity mActivity;
    /**
     * Nullable; every use below checks for null first.
     */
    InnerBrowserClientListener mListener;
    /**
     * Starts true, so menu type is reported on page start until setIsCheckMenuType(false) turns it
     * off.
     */
    private boolean mIsCheckMenuTypeFlag = true;

    /**
     * 初始化
     *
     * @param listener 自定义 InnerBrowserClient 的代理类监听处理
     */
    public InnerBrowserClient(Activity activity, WebView webview, @Nullable InnerBrowserClientListener listener) {
        this.mWebView = webview;
        this.mActivity = activity;
        this.mListener = listener;
    }

    public void setIsCheckMenuType(boolean isCheckFlag) {
        this.mIsCheckMenuTypeFlag = isCheckFlag;
    }

    /**
     * 对Url的拦截处理
     * 快信自定义的呼起原生方法
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        try {
            Log.d(TAG, "shouldOverrideUrlLoading:URL= " + url);
            final String origURL = url;
            // Matching runs on this lowercased copy, so "TEL:" or ".APK" also match, while the
            // original-case URL is what gets passed on.
            String tmpURL = url.toLowerCase();

            if (tmpURL.contains("tel:") || tmpURL.endsWith(".apk")) {
                Util_intentKt.startIntentForUrlBySystemBrowser(view.getContext(), url);
            } else {
                // A non-empty result means the URL maps to an app scheme; it is resolved here
                // instead of being loaded.
                String uriActionSchemeUrl = UriResolver.INSTANCE.trySwitch(url);//宝工匠UriAction处理
                if (!Util_stringKt.isNullOrEmpty(uriActionSchemeUrl)) {
                    preResolveSchemeUrl(view, origURL, uriActionSchemeUrl);
                } else {
                    if (tmpURL.startsWith("www")) url = "http://" + url;

                    // Covers both http and https, since both start with "http".
                    if (tmpURL.startsWith("http") || tmpURL.startsWith("ftp")) {

                        // The AliPay interceptor reports back through one of these two methods: a
                        // pay result whose return URL is loaded into the page, or a miss, which
                        // hands the URL to WxPay.
                        AliPay.h5PayUrlIntercept(mActivity, url, new AliH5PayCallback() {

                            @Override
                            public void onPayResult(AliH5PayResult payResult) {
                                String rtnUrl = payResult != null ? payResult.getReturnUrl() : null;

                                if (!TextUtils.isEmpty(rtnUrl)) {
                                    view.loadUrl(rtnUrl);
                                }
                            }

                            @Override
                            public void onNotAliH5PayResult(String url) {
                                WxPay.h5PayUrlIntercept(url, URL_WX_H5_PAY_DOMAIN, view);
                            }
                        });
                    } else {
                        Log.i(TAG, "非浏览器处理内容：" + url);
                        // Other non-web schemes are dropped without loading, because the method
                        // still returns true.
                        if (WxPay.isH5PaySchema(url)) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri contentUrl = Uri.parse(url);
                            intent.setData(contentUrl);
                            mActivity.startActivity(intent);
                        }
                    }
                }
            }

            // Returning true stops the WebView loading the URL itself, so each branch above owns
            // any navigation that happens.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        view.loadUrl(url);
        return false;
    }

    /**
     * 判断 URL 是否包含 UCUX 的 Schema 协议
     * <p>
     * 截取 URL 的 SchemaUrl 内容进行格式化 URL
     */
    private void shouldOverrideSchemaUrlLoadingWithSchema(WebView view, String url, String schema) throws UnsupportedEncodingException {
        //找到 Url 中 UCUX 的 SchemaUrl 字符串，进行 Url 的结构处理
        int schemaIndex = url.toLowerCase().indexOf(schema);
        String _schemaUrl = schemaIndex == 0 ? url : url.substring(schemaIndex);
        final String schemaUrl = UriConfig.SCHEMA + _schemaUrl.substring(schema.length());
        preResolveSchemeUrl(view, url, schemaUrl);

    }

    /**
     * 判断 URL 是否包含 UCUX 的 Schema 协议
     * <p>
     * 截取 URL 的 SchemaUrl 内容进行格式化 URL
     */
    private void shouldOverrideSchemaUrlLoading(WebView view, String url) throws UnsupportedEncodingException {
        //找到 Url 中 UCUX 的 SchemaUrl 字符串，进行 Url 的结构处理
        int schemaIndex = url.toLowerCase().indexOf(UriConfig.SCHEMA);
        final String schemaUrl = schemaIndex == 0 ? url : url.substring(schemaIndex);
        preResolveSchemeUrl(view, url, schemaUrl);
    }

    /**
     * Dispatches on the scheme URL's host, matched case-insensitively. Only getappinfo and getpush
     * produce a return value; any other host reaches the listener with the full scheme URL.
     */
    private void preResolveSchemeUrl(final WebView view, String url, final String schemaUrl) {
        Uri uri = Uri.parse(schemaUrl);
        String uriHost = uri.getHost();

        if ("getappinfo".equalsIgnoreCase(uriHost)) {
            String currentPageUrl = view.getUrl();
            // Trust is judged on the page currently shown, falling back to the requested URL when
            // the view has no URL yet.
            String targetUrl = Util_stringKt.isNullOrEmpty(currentPageUrl) ? url : currentPageUrl;
            Log.d(TAG, "目标地址发起请求获取Token URL=" + targetUrl);
            final Uri _uri = uri;
            final String curUrl = targetUrl;
            BrowserBiz.isTrustUrlAsync(curUrl)
                    .map(new Func1<Boolean, String>() {
                        @Override
                        public String call(Boolean aBoolean) {
                            Log.d(TAG, "目标地址发起请求获取Token 是否是可信地址：" + aBoolean);
                            // A null trust result counts as untrusted.
                            return BrowserBiz.getAppInfo(UXApp.instance(), aBoolean != null && aBoolean);
                        }
                    })
                    .compose(new ApiScheduler<String>())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String rtnVal) {
                            String uriCallback = _uri.getQueryParameter("callback");
                            checkResultForResolve(view, schemaUrl, uriCallback, rtnVal);
                            Log.d(TAG, "目标地址发起请求获取Token rtnVal：" + rtnVal);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the page still gets an answer, built as for an untrusted
                            // URL, so its callback is not left waiting.
                            String rtnVal = BrowserBiz.getAppInfo(UXApp.instance(), false);
                            String uriCallback = _uri.getQueryParameter("callback");
                            checkResultForResolve(view, schemaUrl, uriCallback, rtnVal);
                            Log.d(TAG, "目标地址发起请求获取Token rtnVal：" + rtnVal);
                        }
                    });
        } else if ("getpush".equalsIgnoreCase(uriHost)) {
            String rtnVal = BrowserBiz.getPush(uri);
            String uriCallback = uri.getQueryParameter("callback");
            checkResultForResolve(view, schemaUrl, uriCallback, rtnVal);
        } else {
            String uriCallback = uri.getQueryParameter("callback");
            // With a null result, checkResultForResolve always falls through to the listener.
            checkResultForResolve(view, schemaUrl, uriCallback, null);
        }
    }

    /**
     * 检查 Schema 协议返回的结果
     * <p>
     * 由返回点决定回调方法
     */
    private void checkResultForResolve(WebView view,
                                       String schemaUrl, String uriCallback, String rtnVal) {
        //目标地址的 Callback 无值或者无最终的返回结果
        if (Util_stringKt.isNullOrEmpty(uriCallback) || Util_stringKt.isNullOrEmpty(rtnVal)) {
            // Used when either the callback name or the result is empty. For example,
            // "...?callback=cb" with a result of "{}" goes to jsCallBack, but the same URL with an
            // empty result goes to the listener.
            callListenerResolveMethod(view, schemaUrl);
        } else {
            //遵守 Bridging 协议的URI（方法有确切返回点的）
            UriBsHelper.jsCallBack(view, uriCallback, rtnVal);
        }
    }

    /**
     * 回调监听者中的协议方法
     */
    private void callListenerResolveMethod(WebView view, String schemaUrl) {
        if (mListener != null) {
            mListener.resolveJsMethod(view, schemaUrl);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d(TAG, "#onPageStarted");
        try {
            // Errors from parsing or applying parameters are only shown; the listener or default
            // handling below still runs.
            preCheckOnPageStarted(url);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(mActivity, e);
        }

        if (mListener != null) {
            mListener.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mListener != null) {
            // onBrowserLoadFinished is called before onPageFinished on every finish.
            mListener.onBrowserLoadFinished();
            mListener.onPageFinished(view, url);
        } else {

            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        try {
            if (failingUrl.contains("#")) {
                Log.d(TAG, "onReceivedError:failingUrl = " + failingUrl);
                String[] splites = failingUrl.split("#");
                if (splites != null && splites.length > 0) {
                    view.loadUrl(splites[0]);
                }
            }
        } catch (Exception e) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * 收到资源加载请求前的预处理
     */
    private void preCheckOnPageStarted(String url) {
        Log.d(TAG, "#preCheckOnPageStarted:" + url);
        // The whole URL is lowercased before parsing, so both keys and values are compared
        // case-insensitively; a null URL throws into onPageStarted's catch.
        Uri uri = Uri.parse(url.toLowerCase());

        checkRequestCachePolicy(uri);//处理缓存的策略
        checkMoreMenuType(uri);//处理面板的菜单项
    }

    /**
     * 获取缓存策略
     */
    private void checkRequestCachePolicy(Uri uri) {

        /**
         * 请求缓存/重发策略:
         * 0-缓存优先(默认)
         * 1-请求重新加载
         * 2-读缓存
         */
        String REQUEST_CACHE_POLICY_MAP = uri.getQueryParameter(URL_TAG_REQUEST_CACHE_POLICY);

        // The mode is set on mWebView's shared settings and stays in force for later loads until
        // the next page start changes it.
        setRequestCachePolicy(REQUEST_CACHE_POLICY_MAP);
    }

    /**
     * 设置请求缓存策略
     * <p>
     * Android系统一般的默认缓存策略如下：
     * <p>
     * LOAD_CACHE_ELSE_NETWORK   只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
     * LOAD_CACHE_NORMAL        正常模式，如果HTTP的控制头中设置no-cache，则不使用Cache，其它情况，都是用缓存中的数据。
     * LOAD_NO_CACHE            不使用缓存，只从网络获取数据。
     * LOAD_CACHE_ONLY            不使用网络，只读取本地缓存数据。
     */
    private void setRequestCachePolicy(final String cachePolicy) {

        // "2" selects cache only, "1" selects no cache, and any other value, including null or
        // "0", restores LOAD_DEFAULT.
        if ("2".equalsIgnoreCase(cachePolicy)) {//读缓存
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
            Log.d(TAG, "RequestCachePolicy:cache-only");
        } else if ("1".equalsIgnoreCase(cachePolicy)) {//请求重发，不读缓存
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            Log.d(TAG, "RequestCachePolicy:no-cache");
        } else {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            Log.d(TAG, "RequestCachePolicy:default");
        }
    }

    /**
     * 检查目标地址的头部面板类型
     */
    private void checkMoreMenuType(Uri uri) {
        Log.d(TAG, "checkMoreMenuType: checkMenu=" + mIsCheckMenuTypeFlag);
        // Does nothing when checking is off or there is no listener to tell.
        if (!mIsCheckMenuTypeFlag || mListener == null) return;

        String browserMenuType = uri.getQueryParameter(URL_TAG_BROWSER_MENU_TYPE);
        if (Util_stringKt.isNullOrEmpty(browserMenuType))
            browserMenuType = "2";

        Log.d(TAG, "checkMoreMenuType: menuType=" + browserMenuType);
        mListener.setMoreMenuType(browserMenuType);
    }

    public void callHiddenWebViewMethod(String name) {
        if (mWebView != null) {
            Method method;
            try {
                // Looks up only a public no-argument method with that exact name; a missing method
                // or a failed call is printed and otherwise ignored.
                method = WebView.class.getMethod(name);
                method.invoke(mWebView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Uri uri = Uri.parse(url);

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The download is not handled in the app. If no activity can open the URI, the
            // exception is caught and shown to the user.
            mActivity.startActivity(intent);

        } catch (Exception e) {

            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

}
