/*
 * Handles sign-in and user data for the SDK. initHttp posts an access token to the login endpoint.
 * On status 200, getUserInfo fetches the full profile synchronously on a new thread and passes it,
 * with the shared mUserInfo, to LoginUserInfoTools. Then, on the main thread, it registers the
 * device for push through CloudHelper and reports SUCCESS to the handler. The static mUserInfo is
 * the state shared with other helpers: initHttp replaces it, and getmUserInfo fills it from local
 * storage while it is still null.
 */
package com.belmerex.api.api;

import android.content.Context;
import android.util.Pair;

import com.belmerex.api.MyLog;
import com.belmerex.api.BelmerexConstant;
import com.belmerex.api.BelmerexEngineImpl;
import com.belmerex.api.BelmerexEventHandler;
import com.belmerex.api.http.HttpCallback;
import com.belmerex.api.http.HttpHelper;
import com.belmerex.api.tools.GsonTools;
import com.belmerex.api.tools.LoginUserInfoTools;
import com.belmerex.api.tools.SendHanler;
import com.belmerex.api.tools.UserInfoKeeper;
import com.belmerex.api.util.UserDataUtil;
import com.belmerex.api.util.UserInfo;
import com.belmerex.demo.sewisesdk.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountHelper {

    private final static String TAG = AccountHelper.class.getSimpleName();

    //用户信息
    public static UserInfo mUserInfo;
    /**
     * 获取用户信息
     * */
    public static UserInfo getmUserInfo(){
        // Loaded lazily from local storage; this needs BelmerexEngineImpl.mContext set, that is,
        // after BelmerexEngine.create.
        if (mUserInfo == null){
            mUserInfo = UserInfoKeeper.readUserInfo(BelmerexEngineImpl.mContext);
        }
        return mUserInfo;
    }

    //获取同步host
    public static String getHostSync() throws Throwable {
        // Blocks the calling thread until the host request returns, so it cannot run on the main
        // thread; any network or parsing failure is thrown to the caller.
        Map<String, Object> params = new HashMap<>(2);
        params.put("userinfo", getmUserInfo().getUserInfoJson());
        return HttpHelper.getSync(BelmerexEngineImpl.mContext.getString(R.string.cloud_base_url) + BelmerexEngineImpl.mContext.getString(R.string.url_host), params, String.class);
    }

    /**
     * 初始化token后，向服务器发起请求，获取用户信息，其他接口只要传用户信息就可以访问了
     * */
    public static void initHttp(final Context context, String mToken, final BelmerexEventHandler handler){
        // A fresh empty object replaces any previous user before the request is sent. Because the
        // field is no longer null, getmUserInfo will not reload from storage; readers get this
        // object, which is handed to LoginUserInfoTools.Run once the profile arrives.
        mUserInfo = new UserInfo();
        Map<String, Object> map = new HashMap<>(2);
        map.put("access_token",mToken);
        HttpHelper.post(context.getString(R.string.cloud_base_url)
                        + context.getString(R.string.url_post_password_login)+ "?app=1",
                map, new HttpCallback() {

                    @Override
                    public void onSuccess(String result) {
                        // 响应中含有access_token，不输出响应内容
                        MyLog.i(TAG,"AccountHelper.initHttp");
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getInt throws when status is missing or not numeric. That lands in
                            // the catch below, which reports ERROR with a fixed parse-failure
                            // message.
                            switch (jsonObject.getInt("status")) {
                                case 200://请求成功
                                    getUserInfo(context, jsonObject, handler);
                                    break;

                                // Only 403 maps to TOKEN_ERROR, which lets callers tell an expired
                                // token from other failures. A missing message throws here and is
                                // reported as a parse failure.
                                case 403://token 失效
                                    String failedMsg1 = jsonObject.getString("message");
                                    SendHanler.send(handler, BelmerexConstant.TOKEN_ERROR, failedMsg1);
                                    break;

                                default:
                                    String failedMsg2 = jsonObject.getString("message");
                                    SendHanler.send(handler, BelmerexConstant.ERROR, failedMsg2);
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            SendHanler.send(handler, BelmerexConstant.ERROR, "json解析失败");
                        }

                    }

                    @Override
                    public void onError(String error) {
                        SendHanler.send(handler, BelmerexConstant.ERROR, error);
                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * 获取用户信息，并存储到本地
     * */
    private static void getUserInfo(final Context context, JSONObject jsonObject, final BelmerexEventHandler handler){
        // The first observeOn moves the map step onto a new thread, so the synchronous profile
        // request never blocks the caller. The second observeOn returns to the main thread before
        // the handler and the push registration run. Any exception thrown inside map, such as a
        // missing data object, skips onNext and reaches onError.
        Observable.just(jsonObject).observeOn(Schedulers.newThread()).
                map(new Function<JSONObject,Pair<Boolean,String>>() {

                    @Override
                    public Pair<Boolean,String> apply(JSONObject value) throws Exception {

                        JSONObject dataJson = value.getJSONObject("data");
                        UserDataUtil data = GsonTools.getInstance().fromJson(dataJson.toString(), UserDataUtil.class);
                        data.getUserinfo();
                        String result2;
                        try {
                            // The token taken from the login response, not the one passed to
                            // initHttp, authorises this request. A failure here becomes a false
                            // result rather than an error.
                            result2 = cloudUserInfoWithOutShowSync(context, data.getAccess_token());
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            MyLog.e(TAG,"cloudUserInfoWithOutShowSync : " + throwable.toString());
                            return new Pair<>(false,"请求失败");
                        }
                        MyLog.i(TAG,"用户信息：" + result2);
                        JSONObject jsonObject2 = new JSONObject(result2);
                        // optInt returns 0 when status is absent, so a missing field counts as
                        // failure. getString then throws if message is also missing, and that goes
                        // to onError.
                        if (jsonObject2.optInt("status") == 200){
                            JSONObject dataObj = jsonObject2.optJSONObject("data");
                            new LoginUserInfoTools().Run(context, mUserInfo, "", "", dataObj);
                            return new Pair<>(true,"请求成功");
                        }else {
                            return new Pair<>(false,jsonObject2.getString("message"));
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<Boolean, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Pair<Boolean, String> result) {
                        if (result.first){
                            // Push registration runs only after a successful login and never
                            // reports back, so SUCCESS is sent whatever its outcome.
                            CloudHelper.pushSmartToken(context, mUserInfo);
                            SendHanler.send(handler,BelmerexConstant.SUCCESS,result.second);
                        }else{
                            SendHanler.send(handler,BelmerexConstant.ERROR,result.second);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.e(TAG,e.toString());
                        SendHanler.send(handler, BelmerexConstant.ERROR, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取用户信息，同步
     */
    private static String cloudUserInfoWithOutShowSync(Context context, String access_token) throws Throwable {
        // Sets the three show flags to "1"; the token travels in the query string rather than in
        // params.
        Map<String, Object> params = new HashMap<>(5);
        params.put("showSub", "1");
        params.put("showOrg", "1");
        params.put("showStu", "1");
        String url = context.getString(R.string.cloud_base_url) + context.getString(R.string.cloud_user_info);
        return HttpHelper.postSync(url + "?access_token=" + access_token, params, String.class);
    }

    /**
     * 获取用户信息，同步，不带参数
     */
    public static String cloudUserInfoWithOutShow(Context context, String access_token) throws Throwable {
        // Same endpoint and token placement as cloudUserInfoWithOutShowSync, but with no show
        // flags in the body.
        String url = context.getString(R.string.cloud_base_url) + context.getString(R.string.cloud_user_info);
        return HttpHelper.postSync(url + "?access_token=" + access_token, String.class);
    }


}
