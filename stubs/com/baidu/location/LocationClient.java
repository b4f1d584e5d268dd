// Stand-in for com.baidu.location.LocationClient (Baidu Map / Location SDK), written for this project's callers.
// The location service is not present here: start() delivers one failed fix (BDLocation with TypeCriteriaException and no coordinates) to the listeners, on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mDeliverNoFix = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation noFix = new BDLocation();
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(noFix);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public LocationClientOption getLocOption() {
        return mOption;
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option != null ? option : new LocationClientOption();
    }

    /**
     * The option's scan span and GPS switch are ignored here, so a single result is given however
     * the option is set, where the Baidu SDK repeats results every scanSpan ms when it is 1000 or
     * more.
     */
    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.post(mDeliverNoFix);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mDeliverNoFix);
    }

    public boolean isStarted() {
        return mStarted;
    }
}
