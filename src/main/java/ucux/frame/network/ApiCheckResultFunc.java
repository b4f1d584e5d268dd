/*
 * Turns each server ApiResult into an Rx stream of its data. Success emits the data. Token-invalid
 * and maintenance codes notify the listener and complete with nothing. Any other code fails with
 * ApiException, so downstream subscribers see only payloads or errors.
 */
package ucux.frame.network;

import rx.Observable;
import rx.functions.Func1;

import ucux.core.net.base.ApiException;
import ucux.core.content.net.base.ApiResult;
import ucux.core.net.base.OnTokenInvalidListener;

//检测返回结果，提供各种错误回调，统一处理
public class ApiCheckResultFunc<T> implements Func1<ApiResult<T>, Observable<T>> {

    //检测返回结果，回调处理Token过期或服务维护
    OnTokenInvalidListener mListener;

    public ApiCheckResultFunc() {
        // The default listener is the shared, throttled handler from ApiConfig.
        this(ApiConfig.RET_DEF_HANDLER);
    }

    public ApiCheckResultFunc(OnTokenInvalidListener listener) {
        this.mListener = listener;
    }

    @Override
    public Observable<T> call(ApiResult<T> apiResult) {
        if (apiResult.getRet() == ApiConfig.CODE_RET_SUCCESS) {
            return Observable.just(apiResult.getData());
        } else if (apiResult.getRet() == ApiConfig.CODE_RET_TOKEN_INVALID) {
            if (mListener != null) {
                mListener.onApiTokenInvalid(apiResult);
            }
            // Completing empty means the subscriber gets neither onNext nor onError, so only the
            // listener reacts.
            return Observable.empty();
        } else if (apiResult.getRet() == ApiConfig.CODE_RET_SERVER_MAINTAIN) {
            if (mListener != null) {
                mListener.onServerMaintain(apiResult);
            }
            return Observable.empty();
        } else {
            return Observable.error(new ApiException(apiResult));
        }
    }
}
