/*
 * Carries out in-app browser commands that arrive as URIs of the form JsConfig.SCHEMA +
 * "webview?action=...", acting on the given WebView and Activity. genAction builds such URIs, and
 * run checks the host, reads the action parameter and dispatches on it, ignoring case. Title,
 * menu, share and header changes are passed to an InnerBrowserActionListener. A URI with a
 * different host, or an action that matches none of the cases, does nothing.
 */
package ucux.app.browser;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import halo.common.android.util.Util_deviceKt;
import halo.common.android.util.Util_intentKt;
import halo.common.util.Util_stringKt;

import ucux.app.managers.uri.UriBsHelper;
import ucux.frame.biz.CommonBiz;
import ucux.frame.util.AppUtil;
import ucux.lib.config.JsConfig;

public class InnerBrowserActionHelper {

    /**
     * The ACTION_ values are the strings the action query parameter is compared with, ignoring
     * case.
     */
    public static final String ACTION_CLOSE = "close";          //关闭
    public static final String ACTION_BACK = "back";            //后退
    public static final String ACTION_AHEAD = "ahead";          //前进
    public static final String ACTION_REFRESH = "refresh";      //刷新
    public static final String ACTION_COPY_LINK = "copylink";   //复制连接
    public static final String ACTION_CLEAR_CACHE = "clearcache";   //清除缓存

    public static final String ACTION_SET_TITLE = "setTitle";   //设置页面标题
    public static final String ACTION_SET_MENU = "setMenu";   //设置页面菜单
    public static final String ACTION_FORWARD = "forward";   //分享
    public static final String ACTION_OPEN_SYS_WEB_BROWSER = "sysBrowser";   //系统浏览器

    public static final String ACTION_HEADER_VISIBILITY = "header";   //头部显示

    public static final String MENU_CLEAR_CACHE = "清除缓存";
    public static final String MENU_COPY = "复制";
    public static final String MENU_REFRESH = "刷新";
    public static final String MENU_BACK = "后退";
    public static final String MENU_AHEAD = "前进";
    public static final String MENU_FORWORD = "转发/分享";
    public static final String MENU_SYS_BROWSER = "浏览器打开";

    Activity mActivity;
    InnerBrowserActionListener mCallBack;

    /**
     * The listener may be null; every call to it below is guarded.
     */
    public InnerBrowserActionHelper(Activity activity, InnerBrowserActionListener listener) {
        this.mActivity = activity;
        this.mCallBack = listener;
    }


    public static String genAction(String actPfConfigs) {
        // Example: genAction("refresh") gives SCHEMA + "webview?action=refresh".
        return JsConfig.SCHEMA + "webview?action=" + actPfConfigs;
    }

    public void run(Uri uri, WebView webView) {
        String path = uri.getHost();

        if (Util_stringKt.isNullOrEmpty(path) ||
                !("webview".equalsIgnoreCase(path))) {
            return;
        }

        // A missing action is null, matches no branch and does nothing.
        String useAction = uri.getQueryParameter("action");

        if (ACTION_CLOSE.equalsIgnoreCase(useAction)) {
            mActivity.finish();
        } else if (ACTION_BACK.equalsIgnoreCase(useAction)) {
            // Back and forward move only when the WebView history allows it.
            if (webView.canGoBack())
                webView.goBack();
        } else if (ACTION_AHEAD.equalsIgnoreCase(useAction)) {
            if (webView.canGoForward())
                webView.goForward();
        } else if (ACTION_REFRESH.equalsIgnoreCase(useAction)) {
            webView.reload();
        } else if (ACTION_COPY_LINK.equalsIgnoreCase(useAction)) {
            // 复制链接
            Util_deviceKt.copyToClipboard(mActivity, webView.getUrl());
            AppUtil.showToast(mActivity, "已复制.");

        } else if (ACTION_CLEAR_CACHE.equalsIgnoreCase(useAction)) {
            // 清除缓存
            UriBsHelper.clearWebViewCache(mActivity, webView);
            AppUtil.showToast(mActivity, "已清除.");

        } else if (ACTION_SET_TITLE.equalsIgnoreCase(useAction)) {

            String title = uri.getQueryParameter("title");
            if (mCallBack != null)
                mCallBack.setBrowserTitle(title);
        } else if (ACTION_SET_MENU.equalsIgnoreCase(useAction)) {

            // The menu type comes from the "Level" parameter; a null or empty value is ignored.
            String menuName = uri.getQueryParameter("Level");

            if (!Util_stringKt.isNullOrEmpty(menuName) && mCallBack != null) {
                mCallBack.setMoreMenuType(menuName);
            }
        } else if (ACTION_FORWARD.equalsIgnoreCase(useAction)) {
            if (mCallBack != null)
                mCallBack.doShareMenuAction(webView);

        } else if (ACTION_OPEN_SYS_WEB_BROWSER.equalsIgnoreCase(useAction)) {
            String url = webView.getUrl();

            //start<<< 加入appEnName跳转
            url = CommonBiz.INSTANCE.wrapAppEnNameParamForOutletUrl(url);
            //end>>>

            Util_intentKt.startIntentForUrlBySystemBrowser(mActivity, url);

        } else if (ACTION_HEADER_VISIBILITY.equalsIgnoreCase(useAction)) {
            String hide = uri.getQueryParameter("hide");

            if (mCallBack != null) {
                // The header is hidden only when hide is exactly "1": hide=1 gives false, while
                // hide=0 or no hide gives true.
                boolean visible = Util_stringKt.isNullOrEmpty(hide) || !"1".equals(hide);
                mCallBack.setHeaderVisible(visible);
            }
        }
    }
}
