/*
 * Starts camera streaming with software encoding for both video and audio and a small watermark in
 * the top-right corner. After the base class's onCreate, it sets the preview mode and builds the
 * watermark. It then creates and prepares the streaming manager with the base class's camera,
 * microphone and profile settings, and registers this activity for each streaming callback. Any
 * failure during setup goes to onActivityLoadError.
 */
package ucux.live.activity.livepush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.WatermarkSetting;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.bean.temp.CourseSectionPublish;

public class SWCodecCameraStreamingActivity extends BaseLivePushActivity {

    private static final String TAG = "SWCodecCameraStreaming";

    /**
     * Only the publish record is passed; unlike the player screen there is no codec extra, because
     * the codec type is fixed below.
     */
    public static Intent newIntent(Context context, CourseSectionPublish publish) {
        Intent intent = new Intent(context, SWCodecCameraStreamingActivity.class);
        intent.putExtra("extra_data", publish);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            grpAspect.setShowMode(AspectFrameLayout.SHOW_MODE.REAL);
            cameraSurfaceView.setCameraPreviewFrameListenerListener(this);

            WatermarkSetting mWatermarkSetting = new WatermarkSetting(this);
            mWatermarkSetting.setLocation(WatermarkSetting.WATERMARK_LOCATION.NORTH_EAST);

            mWatermarkSetting
                    .setResourceId(R.drawable.app_cource_water_mark)
                    .setSize(WatermarkSetting.WATERMARK_SIZE.SMALL)
                    .setInJustDecodeBoundsEnabled(false)
                    .setAlpha(180);

            //创建直播管理器
            mMediaStreamingManager = new MediaStreamingManager(
                    this,
                    grpAspect,
                    cameraSurfaceView,
                    AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC
            );
            // The mute state is applied before prepare, so the flag is already in effect when the
            // manager is set up.
            mMediaStreamingManager.mute(mIsNeedMuteFlag);
            mMediaStreamingManager.prepare(
                    mCameraStreamingSetting,
                    mMicrophoneStreamingSetting,
                    mWatermarkSetting,
                    mProfile);

            // Each callback target is this activity, so state, surface, session, status and audio
            // events are handled by methods it inherits or overrides.
            mMediaStreamingManager.setStreamingStateListener(this);
            mMediaStreamingManager.setSurfaceTextureCallback(this);
            mMediaStreamingManager.setStreamingSessionListener(this);
            mMediaStreamingManager.setStreamStatusCallback(this);
            mMediaStreamingManager.setAudioSourceCallback(this);

            setFocusAreaIndicator();

        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.onActivityLoadError(this, ex);
        }
    }
}
