/*
 * Gathers setup helpers for streaming: initializing the push SDK's environment, choosing a camera,
 * reporting device capability and codec defaults from shared singletons, and building player
 * options for live or playback sources. init sets up the streaming environment that the camera
 * streaming classes rely on, and createAVOptions turns the type and codec constants declared here
 * into option values.
 */
package ucux.live.manager;

import android.content.Context;

import com.pili.pldroid.player.AVOptions;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingEnv;

import ucux.live.share.base.Pusher;
import ucux.share.base.PlayerManager;

public class LiveManager {

    /**
     * Passed as livingType to createAVOptions and written unchanged to the player's live-streaming
     * option.
     */
    public static final int LIVE_STREAMING_TYPE_PLAY_BACK = 0;
    public static final int LIVE_STREAMING_TYPE_LIVE = 1;

    public static final String testUrl1 = "rtmp://live.hkstv.hk.lxdns.com/live/hks";
    public static final String testUrl2 = "rtmp://live.videohost.example/stream/12345";

    /**
     * Intent extra key whose value is one of the two codec constants that follow.
     */
    public static final String EXTRA_MEDIA_CODEC = "mediaCodec";
    public static final int MEDIA_CODEC_SOFT = 0;
    public static final int MEDIA_CODEC_HD = 1;

    /**
     * Player prepare timeout in milliseconds: 10 * 1000 = 10 seconds.
     */
    public static final int AV_PREPARE_TIMEOUT = 10 * 1000;

    public static void init(Context context) {
        // Passing the application context keeps the SDK from retaining the caller when the caller
        // is an activity.
        StreamingEnv.init(context.getApplicationContext());
    }

    /**
     * Prefers the front camera and falls back to the back camera when the device reports no
     * front-facing one.
     */
    public static CameraStreamingSetting.CAMERA_FACING_ID chooseCameraFacingId() {
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        }
        return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }

    public static int getDefaultCodeEc() {
        return PlayerManager.INSTANCE.getDefaultCodeEc();
    }

    public static boolean isDeviceEnableLivePush(){
        return Pusher.INSTANCE.isDeviceEnableLivePush();
    }

    /**
     * For example, createAVOptions(LIVE_STREAMING_TYPE_LIVE, MEDIA_CODEC_SOFT, false) yields
     * timeout 10000, live-streaming 1 and mediacodec 0.
     */
    public static AVOptions createAVOptions(int livingType, int mediaCodec, boolean isHttps) {
        /**
         * LIVE_STREAMING (0 or 1)
         * 0 -> 点播；1 -> 直播
         */
        AVOptions options = new AVOptions();

        // the unit of timeout is ms
        options.setInteger("timeout", AV_PREPARE_TIMEOUT);
        options.setInteger("live-streaming", livingType);

        options.setInteger("mediacodec", mediaCodec);

        return options;
    }

}
