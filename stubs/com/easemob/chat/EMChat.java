// Stand-in for com.easemob.chat.EMChat (Easemob chat SDK 2.x), written for this project's callers.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static EMChat sInstance;
    private boolean mDebugMode;
    private boolean mAppInited;

    public static synchronized EMChat getInstance() {
        if (sInstance == null) {
            sInstance = new EMChat();
        }
        return sInstance;
    }

    /**
     * Does nothing in this stub, unlike the Easemob SDK, where init sets up the chat SDK for the
     * application.
     */
    public void init(Context context) {
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public void setAppInited() {
        mAppInited = true;
    }

    public boolean isAppInited() {
        return mAppInited;
    }
}
