/*
 * Opens a camera live-push screen that encodes both video and audio in hardware. newIntent packs
 * the publish info under the "extra_data" key. onCreate then lets the base activity set up its
 * views, builds the streaming manager over the aspect frame and the preview surface, and prepares
 * it with a watermark. Finally it registers this activity for streaming state, surface texture,
 * session and stream status callbacks.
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

public class HWCodecCameraStreamingActivity extends BaseLivePushActivity {

  private static final String TAG = "HWCodecCameraStreaming";

  public static Intent newIntent(Context context, CourseSectionPublish pub){
    Intent intent = new Intent(context, HWCodecCameraStreamingActivity.class);
    intent.putExtra("extra_data", pub);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Any failure during setup, including one inside the base onCreate, is passed to
    // AppUtil.onActivityLoadError instead of crashing the activity.
    try{
      super.onCreate(savedInstanceState);

      // The REAL show mode is applied to the aspect frame before the manager is built on top of
      // it.
      grpAspect.setShowMode(AspectFrameLayout.SHOW_MODE.REAL);
      cameraSurfaceView.setCameraPreviewFrameListenerListener(this);

      WatermarkSetting watermarkSetting = new WatermarkSetting(HWCodecCameraStreamingActivity.this);
      watermarkSetting.setResourceId(R.drawable.app_cource_water_mark)
              .setInJustDecodeBoundsEnabled(false)
              .setSize(WatermarkSetting.WATERMARK_SIZE.SMALL)
              .setAlpha(180)
              .setCustomPosition(0.5f, 0.01f);

      //硬编
      mMediaStreamingManager = new MediaStreamingManager(HWCodecCameraStreamingActivity.this, grpAspect,
              cameraSurfaceView, AVCodecType.HW_VIDEO_WITH_HW_AUDIO_CODEC);

      mMediaStreamingManager.mute(mIsNeedMuteFlag);
      // The camera, microphone and profile settings, and the mute flag used just above, are
      // inherited fields. They are read as the base activity left them after super.onCreate.
      mMediaStreamingManager.prepare(mCameraStreamingSetting,
              mMicrophoneStreamingSetting,
              watermarkSetting, mProfile);

      mMediaStreamingManager.setStreamingStateListener(this);
      mMediaStreamingManager.setSurfaceTextureCallback(this);
      mMediaStreamingManager.setStreamingSessionListener(this);
      mMediaStreamingManager.setStreamStatusCallback(this);

      setFocusAreaIndicator();
    }catch (Exception ex){
      ex.printStackTrace();
      AppUtil.onActivityLoadError(this, ex);
    }
  }
}
