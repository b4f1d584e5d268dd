/*
 * Static helpers that link native code with pages in a WebView: sending results to named
 * JavaScript callbacks, parsing shared page data, asking a page for its content or share data,
 * following an account, clearing cookies and cache, and refreshing function controls after a
 * delay. Most of them run script by passing a javascript: URL to loadUrl on the given WebView.
 */
package ucux.app.managers.uri;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.util.Util_stringKt;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.content.WebPageContent;
import ucux.frame.api.SnsApi;

public class UriBsHelper extends UriHelper
{
    /**
     * H5调用原生JS方法后的回调函数;
     *
     * @param webView
     * @param jsCallback 回调函数名
     * @param jsContent  回调函数传递参数
     */
    public static void jsCallBack(WebView webView, String jsCallback, String jsContent)
    {
        // With no callback name or no WebView, nothing is sent.
        if (Util_stringKt.isNullOrEmpty(jsCallback)) { return; }
        if (webView == null) return;
        // escape the content so it stays inside the single-quoted JS string literal
        String safeContent = Util_stringKt.isNullOrEmpty(jsContent) ? ""
                : jsContent.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
        // Content a'b with callback done is escaped to a\'b and runs javascript:done('a\'b'); null
        // or empty content runs done('').
        webView.loadUrl(
                "javascript:" + jsCallback +
                        "('" + safeContent + "')");
    }


    /**
     * 从网页数据中获取WebPageContent
     *
     * @param str
     * @return WebPageContent
     */
    public static WebPageContent getWebPageFromWebBrowser(String str)
    {
        try
        {
            WebPageContent webPageContent = null;
            // Only a non-empty string not starting with http, in any letter case, is parsed as
            // JSON, so a URL gives null; the result counts only if both title and thumbnail are
            // non-empty, and a parse failure is printed and also gives null.
            if ((!Util_stringKt.isNullOrEmpty(str)) && (!str.toLowerCase().startsWith("http"))) { webPageContent = FastJsonKt.toObject(str, WebPageContent.class); }
            if ((webPageContent != null) && (!Util_stringKt.isNullOrEmpty(webPageContent.getTitle())) && (!Util_stringKt.isNullOrEmpty(webPageContent.getThumbImg())))
            {
                return webPageContent;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取网页返回的数据
     *
     * @param mWebView
     * @param uri
     */
    public static void jsGetContent(WebView mWebView, Uri uri)
    {
        String contentjscall = uri.getQueryParameter("contentjscall");
        if (Util_stringKt.isNullOrEmpty(contentjscall)) return;
        // The name must be a dotted JavaScript identifier such as app.getContent, so the value can
        // only name a function; that function is then called with the string
        // insight.getPluginContent.
        if (!contentjscall.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) return;
        mWebView.loadUrl(String.format("javascript:%s('%s')", contentjscall, "insight.getPluginContent"));
    }

    /**
     * 分享网页的方法
     *
     * @param mWebView
     * @param title
     */
    public static void jsShareWebContent(WebView mWebView, String title)
    {
        // title is inserted as written, as JavaScript source; if the call throws, it is made again
        // with the WebView's current URL as a quoted string.
        mWebView.loadUrl("javascript:try{insight.ShareWebPageContent(" + title + ");}catch(e){insight.ShareWebPageContent('" + mWebView.getUrl() + "');}");
    }

    public static void jsFollowMp(Activity activity, WebView mWebView, Uri uri)
    {
        // A new JsFollowMpHelper is made for each call and run at once with the given Uri.
        JsFollowMpHelper mpHelper = new JsFollowMpHelper(activity, mWebView);
        mpHelper.setData(uri);
        mpHelper.run();
    }

    public static void clearWebViewCache(Activity activity, WebView mWebView)
    {
        // Removes session cookies and then all cookies, syncs the cookie store, and clears the
        // WebView cache including its disk files.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();//移除
        cookieManager.removeAllCookie();
        cookieSyncManager.sync();
        mWebView.clearCache(true);
    }

    public static void syncFuncControl(Context context, Uri uri)
    {
        // A missing or non-numeric delay means 0 milliseconds, while delay=500 waits half a second
        // before refreshing all function controls; the result is ignored and errors are only
        // printed.
        String delayStr = uri.getQueryParameter("delay");
        long delay = 0;
        if (!Util_stringKt.isNullOrEmpty(delayStr))
        {
            try
            {
                delay = Long.parseLong(delayStr);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<?>>()
                {
                    @Override
                    public Observable<?> call(Long aLong)
                    {
                        return SnsApi.updateAllFuncControlAsync();
                    }
                })
                .compose(new ApiScheduler<>())
                .subscribe(new Action1<Object>()
                {
                    @Override
                    public void call(Object o)
                    {

                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        throwable.printStackTrace();
                    }
                });
    }
}
