// Stand-in for com.tencent.android.tpush.XGPushManager (Tencent XG push SDK), written for this project's
// callers. There is no push service here: registration calls back on the main thread with a failure, so
// the caller falls back to what it does without push; no message ever arrives.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {

    /** The error code reported when no push service is present. */
    public static final int ERROR_NO_PUSH_SERVICE = -1;

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(null, ERROR_NO_PUSH_SERVICE, "push service not available");
            }
        });
    }
}
