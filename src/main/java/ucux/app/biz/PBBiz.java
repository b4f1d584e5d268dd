package ucux.app.biz;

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
}
