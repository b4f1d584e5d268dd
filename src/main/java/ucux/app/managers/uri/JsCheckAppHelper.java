/*
 * Answers a WebView page's question about whether an app is installed. setData must supply the
 * request URI before run. run reads the "pkg" parameter, checks the package manager, and reports
 * "1", "0" or "-1" through the JavaScript function named by the "callback" parameter.
 */
package ucux.app.managers.uri;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;

import halo.common.util.Util_stringKt;

public class JsCheckAppHelper {
    Activity mActivity;
    WebView mWebView;
    Uri mUri;

    public JsCheckAppHelper(Activity context, WebView webView) {
        this.mActivity = context;
        this.mWebView = webView;
    }

    public void setData(Uri uri) {
        this.mUri = uri;
    }


    public void run() {
        if (mUri == null) {
            throw new IllegalArgumentException("参数不能为空");
        }

        //包名参数取pkg
        String pkg = mUri.getQueryParameter("pkg");
        // "-1" means no package name was given, as opposed to "0" for a package that is not
        // installed.
        if (Util_stringKt.isNullOrEmpty(pkg)) {
            callBackResult("-1");
        } else {
            if (isPkgInstalled(pkg)) {
                callBackResult("1");
            } else {
                callBackResult("0");
            }
        }
    }

    private boolean isPkgInstalled(String packageName) {
        PackageInfo packageInfo = null;

        try {
            // Flags 0 requests only basic info; a missing package throws NameNotFoundException,
            // which leaves packageInfo null.
            packageInfo = mActivity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo != null;
    }

    void callBackResult(String isInstalled) {
        // The callback name comes from the same URI, so the page chooses which function receives
        // the result.
        String callBack = mUri.getQueryParameter("callback");
        UriBsHelper.jsCallBack(mWebView, callBack, isInstalled);
    }
}
