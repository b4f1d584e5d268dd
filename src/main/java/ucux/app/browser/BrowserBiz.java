/*
 * Helpers that the in-app browser uses to decide whether a URL is trusted, to build the JSON of
 * app and user parameters handed to web pages, and to start a push task after a delay. The trust
 * check short-circuits outside production, then asks BsHostCacheMgr, and only then SubAppApi,
 * feeding the answer back into that cache. getAppInfo replaces real user fields with placeholders
 * unless the caller asks for them or the app is outside production.
 */
package ucux.app.browser;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.android.util.Util_apkKt;
import halo.common.android.util.Util_deviceKt;

import java.net.URL;

import rx.Observable;
import rx.functions.Func1;

import ucux.app.App;
import ucux.app.UXApp;
import ucux.app.biz.PushBiz;
import ucux.app.browser.model.WebViewParams;
import ucux.entity.base.WebViewJsBridge;
import ucux.frame.api.SubAppApi;
import ucux.lib.envir.AppConfigs;
import ucux.mgr.cache.AppDataCache;

public class BrowserBiz {

    /** 获取是否为后门(非生产环境) */
    public static boolean isBackDoor() {
        return !AppDataCache.instance().isPrdEnv();
    }

    /**
     * 判断Url是否可信
     * */
    public static Observable<Boolean> isTrustUrlAsync(final String url) {

        // 是后门, 直接返回true
        if (BrowserBiz.isBackDoor()) {
            // Outside production every URL counts as trusted, with no cache or network lookup.
            return Observable.just(true);
        }

        // 只要Host内部缓存
        return Observable.just(url)
                .flatMap(new Func1<String, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final String url) {
                        try {
                            // A malformed URL throws here, is caught below and is emitted as an
                            // error instead of a boolean.
                            URL mUrl = new URL(url);
                            String host = mUrl.getHost();

                            // 内部host缓存记录
                            if (BsHostCacheMgr.instance().isTrustHost(host)) {
                                return Observable.just(true);
                            }
                            // 内部host缓存记录
                            if (BsHostCacheMgr.instance().isUnTrustHost(host)) {
                                return Observable.just(false);
                            }

                            // 从网络获取
                            return SubAppApi.isTrustUrlAsync(url)
                                    .map(new Func1<Boolean, Boolean>() {
                                        @Override
                                        public Boolean call(Boolean istrust) {
                                            // A null answer is recorded as untrusted, but it is
                                            // still emitted unchanged.
                                            if (istrust != null && istrust)
                                                BsHostCacheMgr.instance().addTrustHost(url);
                                            else
                                                BsHostCacheMgr.instance().addNoTrustHost(url);
                                            return istrust;
                                        }
                                    });

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            return Observable.error(ex);
                        }
                    }
                });
    }

    /**
     * 获取App参数.  如果是后门，则所有信息都带的
     *
     * @param context         Context
     */
    public static String getAppInfo(Context context, boolean hasUserInfo) {

        // Outside production, real user data is always included, whatever the caller passed.
        hasUserInfo = hasUserInfo || isBackDoor();

        WebViewParams webViewParams = new WebViewParams();
        webViewParams.AppName = AppConfigs.appName;
        webViewParams.AppEName = UXApp.instance().getPfConfigs().getAppEnName();

        // When user info is withheld, the placeholders are the literal field names for the tokens,
        // "0" for UserID and "" for the name and code.
        webViewParams.AccessToken = hasUserInfo ? AppDataCache.instance().getToken() : "AccessToken";
        webViewParams.Token = hasUserInfo ? AppDataCache.instance().getToken() : "Token";
        webViewParams.UserID = hasUserInfo ? AppDataCache.instance().getUID() + "" : "0";
        webViewParams.UserName = hasUserInfo ? AppDataCache.instance().getUser().getName() : "";

        // A null or empty user code becomes "".
        webViewParams.UserCode = hasUserInfo ? (TextUtils.isEmpty(AppDataCache.instance().getUserCode()) ? "" : AppDataCache.instance().getUserCode()) : "";

        webViewParams.AppEnv = String.valueOf(AppDataCache.instance().getAppEnvType());
        webViewParams.CurAppVer = Util_apkKt.getVersionName(context);
        webViewParams.DevType = 3;
        webViewParams.AppCloudID = App.instance().getPfConfigs().getAppCloudId();
        webViewParams.AppID = String.valueOf(App.instance().getPfConfigs().getAppId());
        // True whenever Wi-Fi is not connected.
        webViewParams.OnlyCellular = !Util_deviceKt.isWifiConnected(context.getApplicationContext());

        return FastJsonKt.toJson(webViewParams);
    }

    public static String getPush(Uri uri) {

        String delayStr = uri.getQueryParameter("delay");
        long delay = 0;
        try {
            // A missing or non-numeric "delay" makes parseLong throw; the exception is caught and
            // delay stays 0. Example: "?delay=500" posts the task 500 ms later.
            delay = Long.parseLong(delayStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The task is posted to the app handler, so it runs after this method has returned.
        UXApp.instance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PushBiz.instance().doPushTask(true, null);
            }
        }, delay);

        // Always returns the text "null", not a null reference.
        return "null";
    }

    /**
     * Same as getPush(Uri) for a js bridge call: the delay comes from its "delay" parameter
     * (0 when missing or not a number).
     */
    public static String getPush(WebViewJsBridge jsMethod) {
        long delay = jsMethod.getParamsLong("delay");
        UXApp.instance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PushBiz.instance().doPushTask(true, null);
            }
        }, delay);

        return "null";
    }


}
