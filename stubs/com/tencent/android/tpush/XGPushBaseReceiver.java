// Stand-in for com.tencent.android.tpush.XGPushBaseReceiver (Tencent XG push SDK), written for this
// project's callers: the receiver the SDK hands push events to. No push service runs here, so no event
// is ever delivered to it.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    /**
     * The SDK's receiver reads each push broadcast and calls the matching abstract method below;
     * this one ignores every intent, so none of those methods is ever called from here.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // only the (absent) push service sends events to this receiver
    }

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onUnregisterResult(Context context, int errorCode);
}
