// Stand-in for com.tencent.android.tpush.XGIOperateCallback (Tencent XG push SDK), written for this
// project's callers.
package com.tencent.android.tpush;

/** Told how a push operation (such as registration) ended. */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
