// Stand-in for com.hpplay.sdk.source.api.LelinkPlayer (Lebo Lelink casting SDK), written for this project's
// callers. The casting service is not present here, so no receiver can be connected: connect reports
// CONNECT_ERROR_FAILED through onDisconnect, and start reports PUSH_ERROR_NOT_CONNECTED through onError
// (both on the main thread).
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayer implements ILelinkPlayer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IConnectListener mConnectListener;
    private ILelinkPlayerListener mPlayerListener;
    private LelinkPlayerInfo mDataSource;

    public LelinkPlayer(Context context) {
    }

    @Override
    public void setConnectListener(IConnectListener listener) {
        mConnectListener = listener;
    }

    @Override
    public void setPlayerListener(ILelinkPlayerListener listener) {
        mPlayerListener = listener;
    }

    @Override
    public boolean connect(final LelinkServiceInfo info) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConnectListener != null) {
                    mConnectListener.onDisconnect(info, IConnectListener.CONNECT_ERROR_FAILED, 0);
                }
            }
        });
        return false;
    }

    @Override
    public boolean disConnect(LelinkServiceInfo info) {
        return false;
    }

    @Override
    public void setDataSource(LelinkPlayerInfo info) {
        mDataSource = info;
    }

    @Override
    public void start() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlayerListener != null) {
                    mPlayerListener.onError(ILelinkPlayerListener.PUSH_ERROR_NOT_CONNECTED, 0);
                }
            }
        });
    }

    @Override
    public void stop() {
        // nothing is playing
    }

    @Override
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mConnectListener = null;
        mPlayerListener = null;
        mDataSource = null;
    }
}
