package ucux.app.biz;

import ucux.entity.base.WebViewJsBridge;

public class PBBiz {
    /**
     * Callback contracts for asynchronous business calls.
     */
    public interface OnBizSuccessListener<T> {
        void onBizSuccessBack(T data);
    }

    public interface OnBizErrorNotify {
        void onErrorResponse(Throwable error);
    }

    public interface OnBizSuccessNotify {
        void OnSuccessNotify();
    }

    /**
     * Called once a js bridge call is done, with its return value set on it.
     */
    public interface OnFinishNotify {
        void onFinish(WebViewJsBridge jsMethod);
    }
}
