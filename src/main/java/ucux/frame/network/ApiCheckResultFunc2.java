/*
 * Runs the same result check as ApiCheckResultFunc but emits the whole ApiResult, so callers keep
 * ret and msg next to data. A permission branch (ret 7) reads the error code. For 7001 it parses a
 * member list from the info message into a UserMemberException. For 7002 it parses a FuncUrl and,
 * when that has an Action, opens the link from the top activity on the main thread before failing.
 * Every other failure becomes an ApiException.
 */
package ucux.frame.network;

import android.app.Activity;

import com.fenrovio.integration.converter.FastJsonKt;
import halo.common.util.Util_stringKt;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import ucux.core.net.base.ApiException;
import ucux.core.content.net.base.ApiResult;
import ucux.core.net.base.OnTokenInvalidListener;
import ucux.entity.sws.common.SwsUserMember;
import ucux.frame.FrameApp;
import ucux.frame.network.support.model.FuncUrl;

//检测返回结果(不仅处理data，将ret和msg一并返回)，提供各种错误回调，统一处理
public class ApiCheckResultFunc2<T> implements Func1<ApiResult<T>, Observable<ApiResult<T>>> {

    //检测返回结果，回调处理Token过期或服务维护
    OnTokenInvalidListener mListener;

    /**
     * No default listener is set here, unlike ApiCheckResultFunc, so token-invalid and maintenance
     * results complete silently unless a listener is passed in.
     */
    public ApiCheckResultFunc2() {
    }

    public ApiCheckResultFunc2(OnTokenInvalidListener listener) {
        this.mListener = listener;
    }

    @Override
    public Observable<ApiResult<T>> call(ApiResult<T> apiResult) {
        if (apiResult.getRet() == ApiConfig.CODE_RET_SUCCESS) {
            return Observable.just(apiResult);
        } else if (apiResult.getRet() == ApiConfig.CODE_RET_TOKEN_INVALID) {
            if (mListener != null) {
                mListener.onApiTokenInvalid(apiResult);
            }
            return Observable.empty();
        } else if (apiResult.getRet() == ApiConfig.CODE_RET_SERVER_MAINTAIN) {
            if (mListener != null) {
                mListener.onServerMaintain(apiResult);
            }
            return Observable.empty();
        } else if (apiResult.getRet() == ApiConfig.CODE_RET_PERMISSION_INVALID) {
            // Ret 7 is resolved by error code in the helper below, and every path there ends in an
            // error.
            return handleRetUserMemberInvalid(apiResult);
        } else {
            return Observable.error(new ApiException(apiResult));
        }
    }

    private Observable<ApiResult<T>> handleRetUserMemberInvalid(final ApiResult<T> apiResult) {
        Observable<ApiResult<T>> observable = null;
        if (apiResult.getErrCode() == ApiConfig.CODE_ERROR_USER_MEMBER_INVALID) {
            // The parsed member list travels inside the exception, so the subscriber's onError
            // handler can reach it.
            List<SwsUserMember> userMembers = FastJsonKt.toObjectList(apiResult.getInfoMsg(), SwsUserMember.class);
            UserMemberException ex = new UserMemberException(userMembers, apiResult.getMsg());
            observable = Observable.error(ex);
        } else if (apiResult.getErrCode() == ApiConfig.CODE_ERROR_NOT_BUY_SERVICE_PACK) {
            final FuncUrl funcUrl = FastJsonKt.toObject(apiResult.getInfoMsg(), FuncUrl.class);
            // A null FuncUrl or an empty Action skips navigation and just fails with ApiException.
            if (funcUrl != null && !Util_stringKt.isNullOrEmpty(funcUrl.Action)) {
                // observeOn moves the flatMap onto the Android main thread, where work that starts
                // from an Activity has to run.
                observable = Observable.just(funcUrl).observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<FuncUrl, Observable<ApiResult<T>>>() {
                            @Override
                            public Observable<ApiResult<T>> call(FuncUrl funcUrl) {
                                Activity activity = FrameApp.Companion.instance().getTopActivity();
                                if (activity != null) {
                                    FrameApp.Companion.instance().getUxDelegate().onLinkTextUrlClick(activity, funcUrl.Action);
                                }
                                // The error is still raised after navigation, so the caller of the
                                // original request sees the failure.
                                return Observable.error(new ApiException(apiResult));
                            }
                        });
            } else {
                observable = Observable.error(new ApiException(apiResult));
            }
        } else {
            observable = Observable.error(new ApiException(apiResult));
        }
        return observable;
    }
}
