/*
 * Calls made on the main thread display at once; calls from other threads are posted to a handler
 * on the main looper, so show and the static toast field are only touched on the main thread.
 */
package com.belmerex.api.player.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short toasts from any thread; a new message replaces the one still on screen.
 */
public class ToastHelper {

    private static Toast mToast;
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void showToast(final Context context, final String msg) {
        // A null context is ignored silently, so no toast appears.
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(context, msg);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(context, msg);
                }
            });
        }
    }

    private static void show(Context context, String msg) {
        if (mToast != null) {
            mToast.cancel();
        }
        // The application context is used so that the static field never keeps the caller's
        // context, such as an activity, alive.
        mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
