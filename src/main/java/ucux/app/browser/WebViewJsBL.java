/*
 * Parses a URL that starts with UriConfig.SCHEMA into a WebViewJsBridge. The text between the
 * schema and '?' becomes the method, query pairs become params, and a "callback" pair sets the
 * callback name. Two methods also get a return value filled in: getappinfo, from an async trust
 * check on the page URL, and getpush, computed at once. getJsMethod returns the bridge
 * immediately, so a getappinfo value lands later on that same object. getJsMethodAsync instead
 * reports through OnFinishNotify after the value is set.
 */
package ucux.app.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import rx.functions.Action1;

import ucux.app.biz.PBBiz;
import ucux.core.net.base.ApiScheduler;
import ucux.entity.base.WebViewJsBridge;
import ucux.lib.LibApp;
import ucux.lib.config.UriConfig;

@SuppressLint("DefaultLocale")
public class WebViewJsBL {

    public static WebViewJsBridge getJsMethod(Context context, String oriUrl, final String currentUrl) {
        String url = oriUrl, urlRepStr = "Http_Replace_Str", urlValue = "";
        // Lowercasing only finds the position; both substrings are cut from oriUrl, so the
        // original casing is kept.
        int tempIndex = oriUrl.toLowerCase().indexOf("=http://");
        if (tempIndex < 0)
            tempIndex = oriUrl.toLowerCase().indexOf("=https://");
        if (tempIndex >= 0) {
            url = oriUrl.substring(0, tempIndex) + "=" + urlRepStr;
            urlValue = oriUrl.substring(tempIndex + 1);
        }
        // Method and callback start empty, so a URL without the schema yields a bridge with a
        // blank method and no params.
        final WebViewJsBridge jsMethod = new WebViewJsBridge(oriUrl);
        jsMethod.setMethod("");
        jsMethod.setCallBack("");
        if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith(UriConfig.SCHEMA.toLowerCase())) {
            int index = url.indexOf("?");
            // Without '?', everything after the schema is the method name and there are no params.
            if (index > 0) {
                jsMethod.setMethod(url.substring(UriConfig.SCHEMA.length(), index));
                String[] temp = url.substring(index + 1).split("&");
                String key, value;
                for (String string : temp) {
                    index = string.indexOf("=");
                    // A token without '=' is kept only if it equals "callback" in any case, and
                    // then as an empty-valued param rather than as the callback name.
                    if (index > 0) {
                        key = string.substring(0, index);
                        value = string.substring(index + 1);
                        if (!"callback".equalsIgnoreCase(key)) {
                            // The placeholder is replaced only when an embedded URL was actually
                            // cut out; otherwise a literal placeholder value stays as it is.
                            if (urlRepStr.equalsIgnoreCase(value) && !TextUtils.isEmpty(urlValue))
                                value = urlValue;
                            jsMethod.addParams(key, value);
                        } else {
                            jsMethod.setCallBack(value);
                        }
                    } else {
                        if (!TextUtils.isEmpty(string) && "callback".equalsIgnoreCase(string)) {
                            jsMethod.addParams(string, "");
                        }
                    }
                }
            } else {
                jsMethod.setMethod(url.substring(UriConfig.SCHEMA.length()));
            }
        }
        return checkRtnValue(context,jsMethod, oriUrl, currentUrl);
    }

    /**
     * For getappinfo the value is set inside the subscription, which may run after this returns,
     * so callers of getJsMethod can read the bridge before it is filled. A trusted source gets
     * getAppInfo with true, an untrusted one or an error gets false.
     */
    private static WebViewJsBridge checkRtnValue(Context context,final WebViewJsBridge jsMethod, String url, final String sourceUrl) {
        if ("getappinfo".equalsIgnoreCase(jsMethod.getMethod())) {
            BrowserBiz.isTrustUrlAsync(sourceUrl)
                    .compose(new ApiScheduler<Boolean>())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            // A null emission counts as untrusted.
                            if (aBoolean != null && aBoolean) {
                                String rtnValue = BrowserBiz.getAppInfo(LibApp.Companion.instance(), true);
                                jsMethod.setCallBackJsonValue(rtnValue);
                            } else {
                                String rtnValue = BrowserBiz.getAppInfo(LibApp.Companion.instance(), false);
                                jsMethod.setCallBackJsonValue(rtnValue);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            String rtnValue = BrowserBiz.getAppInfo(LibApp.Companion.instance(), false);
                            jsMethod.setCallBackJsonValue(rtnValue);
                        }
                    });

        } else if ("getpush".equalsIgnoreCase(jsMethod.getMethod())) {
            // getpush reads from the bridge's own parsed params and is filled in synchronously
            // before return.
            String rtnValue = BrowserBiz.getPush(jsMethod);
            jsMethod.setCallBackJsonValue(rtnValue);
        }
        return jsMethod;
    }



    /**
     * Same parsing as getJsMethod; the result reaches the caller only through finishNotify, never
     * as a return value.
     */
    public static void getJsMethodAsync(Context context, String oriUrl, final String currentUrl,final PBBiz.OnFinishNotify finishNotify) {
        String url = oriUrl, urlRepStr = "Http_Replace_Str", urlValue = "";
        int tempIndex = oriUrl.toLowerCase().indexOf("=http://");
        if (tempIndex < 0)
            tempIndex = oriUrl.toLowerCase().indexOf("=https://");
        if (tempIndex >= 0) {
            url = oriUrl.substring(0, tempIndex) + "=" + urlRepStr;
            urlValue = oriUrl.substring(tempIndex + 1);
        }
        final WebViewJsBridge jsMethod = new WebViewJsBridge(oriUrl);
        jsMethod.setMethod("");
        jsMethod.setCallBack("");
        if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith(UriConfig.SCHEMA.toLowerCase())) {
            int index = url.indexOf("?");
            if (index > 0) {
                jsMethod.setMethod(url.substring(UriConfig.SCHEMA.length(), index));
                String paramStr = url.substring(index + 1);
                String[] temp = paramStr.split("&");
                String key, value;
                for (String string : temp) {
                    index = string.indexOf("=");
                    if (index > 0) {
                        key = string.substring(0, index);
                        value = string.substring(index + 1);
                        if (!"callback".equalsIgnoreCase(key)) {
                            if (urlRepStr.equalsIgnoreCase(value) && !TextUtils.isEmpty(urlValue))
                                value = urlValue;
                            jsMethod.addParams(key, value);
                        } else {
                            jsMethod.setCallBack(value);
                        }
                    } else {
                        if (!TextUtils.isEmpty(string) && "callback".equalsIgnoreCase(string)) {
                            jsMethod.addParams(string, "");
                        }
                    }
                }
            } else {
                jsMethod.setMethod(url.substring(UriConfig.SCHEMA.length()));
            }
        }
        // The returned bridge is ignored here because the getappinfo value may not be set yet;
        // finishNotify signals when it is.
        checkRtnValue(context,jsMethod, oriUrl, currentUrl,finishNotify);
    }

    /**
     * Every branch ends in finishNotify.onFinish. For getappinfo that call happens inside the
     * subscription, after the trust check emits or fails, so the notified bridge already carries
     * its value.
     */
    private static WebViewJsBridge checkRtnValue(Context context,final WebViewJsBridge jsMethod, String url, final String sourceUrl,final PBBiz.OnFinishNotify finishNotify) {
        if ("getappinfo".equalsIgnoreCase(jsMethod.getMethod())) {
            BrowserBiz.isTrustUrlAsync(sourceUrl)
                    .compose(new ApiScheduler<Boolean>())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean != null && aBoolean) {
                                String rtnValue = BrowserBiz.getAppInfo(LibApp.Companion.instance(), true);
                                jsMethod.setCallBackJsonValue(rtnValue);
                                finishNotify.onFinish(jsMethod);
                            } else {
                                String rtnValue = BrowserBiz.getAppInfo(LibApp.Companion.instance(), false);
                                jsMethod.setCallBackJsonValue(rtnValue);
                                finishNotify.onFinish(jsMethod);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            String rtnValue = BrowserBiz.getAppInfo(LibApp.Companion.instance(), false);
                            jsMethod.setCallBackJsonValue(rtnValue);
                            // An error still notifies the caller, falling back to the untrusted
                            // app info so the page gets a reply.
                            finishNotify.onFinish(jsMethod);
                        }
                    });

        } else if ("getpush".equalsIgnoreCase(jsMethod.getMethod())) {
            String rtnValue = BrowserBiz.getPush(jsMethod);
            jsMethod.setCallBackJsonValue(rtnValue);
            finishNotify.onFinish(jsMethod);
        } else {
            // Any other method is reported right away with just the parsed method, params and
            // callback.
            finishNotify.onFinish(jsMethod);
        }
        return jsMethod;
    }
}
