/*
 * Callbacks that InnerBrowserClient forwards to. When one is set, its page start and finish
 * methods replace the WebViewClient defaults, and resolveJsMethod receives the entire scheme URL.
 */
package ucux.app.browser;

import android.graphics.Bitmap;
import android.webkit.WebView;

import ucux.app.browser.v2.BrowserLoadingView;

/**
 * 供 InnerBrowserClient 内部自定义的处理
 */
public interface InnerBrowserClientListener extends BrowserMoreMenuListener, BrowserLoadingView {

    /**
     * 实现浏览器内JS Scheme中的结构化方法
     * 原生中的方法
     * 跟JS约定的局部方法（回调时使用callback形参）
     */
    void resolveJsMethod(WebView webView, String methodName);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

}
