// Stand-in for com.hpplay.sdk.source.browse.api.LelinkServiceManager (Lebo Lelink casting SDK), written for
// this project's callers. The casting service is not present here: a browse completes at once (on the
// main thread) with an empty list of receivers.
package com.hpplay.sdk.source.browse.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LelinkServiceManager implements ILelinkServiceManager {

    private static LelinkServiceManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LelinkSetting mSetting;
    private boolean mDebug;
    private IBrowseListener mBrowseListener;

    private LelinkServiceManager() {
    }

    public static synchronized ILelinkServiceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LelinkServiceManager();
        }
        return sInstance;
    }

    @Override
    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    @Override
    public void setLelinkSetting(LelinkSetting setting) {
        mSetting = setting;
    }

    @Override
    public void setOption(int option, Object... values) {
        // no option changes anything without the casting service
    }

    @Override
    public void setOnBrowseListener(IBrowseListener listener) {
        mBrowseListener = listener;
    }

    @Override
    public void browse(int type) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IBrowseListener listener = mBrowseListener;
                if (listener != null) {
                    listener.onBrowse(IBrowseListener.BROWSE_SUCCESS, new ArrayList<LelinkServiceInfo>());
                }
            }
        });
    }

    @Override
    public void stopBrowse() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
