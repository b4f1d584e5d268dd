/*
 * Handles a WebView request to follow an MP account. After setData, run checks that the URI host
 * is "followmp" and that "accountid" is a positive number. It then calls MpApi, applies the
 * returned data through MPBiz, and reports an ApiResult as JSON to the page's JavaScript callback,
 * with a toast for success or failure. isRuning blocks a second request until the first completes.
 */
package ucux.app.managers.uri;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.util.Util_stringKt;

import ucux.app.biz.MPBiz;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.session.pm.MPAccountSDAndAppSD;
import ucux.frame.api.MpApi;
import ucux.frame.util.AppUtil;

public class JsFollowMpHelper {
    Activity mActivity;
    WebView mWebView;
    Uri mUri;
    /**
     * Set just before the request and cleared in both outcomes, so repeated requests while one is
     * pending are ignored without any callback.
     */
    boolean isRuning = false;

    public JsFollowMpHelper(Activity context, WebView webView) {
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

        if (!"followmp".equalsIgnoreCase(mUri.getHost())) {
            throw new IllegalArgumentException("参数不匹配");
        }

        followMpAsync();
    }

    private void followMpAsync() {
        if (isRuning)
            return;

        String accountIdStr = mUri.getQueryParameter("accountid");
        if (Util_stringKt.isNullOrEmpty(accountIdStr)) {
            throw new IllegalArgumentException("accountid:参数不能为空");
        }

        // A non-numeric value such as "abc" throws NumberFormatException; like the other checks,
        // this throws out of run before isRuning is set.
        long accountId = Long.parseLong(accountIdStr);
        if (accountId <= 0) {
            throw new IllegalArgumentException("关注订阅号失败，参数错误！");
        }
        isRuning = true;

        //网络查询
        MpApi.followMPAccountAsync(accountId)
                .map((MPAccountSDAndAppSD data) -> {
                    // Runs before compose(ApiScheduler), so MPBiz sees the data before the
                    // subscriber does.
                    MPBiz.onMpAccountAndAppSdResult(data);
                    return data;
                })
                .compose(new ApiScheduler<>())
                .subscribe(data -> {
                    ApiResult<Object> result = new ApiResult<>();
                    // Ret 0 reports success to the page; a failure reports ret 5 with a readable
                    // message from the error.
                    result.setRet(0);
                    callBackResult(result);
                    AppUtil.showToast(mActivity, "关注成功");
                    isRuning = false;
                }, e -> {
                    ApiResult<Object> result = new ApiResult<>();
                    result.setRet(5);
                    result.setMsg(ContentsKt.getFriendlyMessage(e));
                    callBackResult(result);
                    AppUtil.showToast(mActivity, "关注失败");
                    isRuning = false;
                });
    }

    void callBackResult(ApiResult<Object> result) {
        // For example, a success is serialized with ret 0, and that JSON string is passed as the
        // callback's argument.
        String resultJson = FastJsonKt.toJson(result);

        String callBack = mUri.getQueryParameter("callback");
        UriBsHelper.jsCallBack(mWebView, callBack, resultJson);
    }
}
