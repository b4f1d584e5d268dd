/*
 * Reuses the voice call screen and its hangup flow. Only the class in the launch Intent and the
 * title shown for an incoming call change.
 */
package ucux.app.hxchat;

import android.content.Context;
import android.content.Intent;

/**
 * Video call screen opened by {@link CallReceiver}; same controls as the voice call screen.
 */
public class VideoCallActivity extends VoiceCallActivity {

    public static Intent newIntent(Context context, String username, boolean isComingCall) {
        return newIntent(context, VideoCallActivity.class, username, isComingCall);
    }

    @Override
    protected String getCallTitle() {
        return isComingCall ? "视频通话邀请" : "正在呼叫...";
    }
}
