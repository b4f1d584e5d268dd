/*
 * Implements LiveManage on a single KSYStreamer that pushes to an RTMP URL and can also record and
 * preview locally. The constructor configures the streamer, chooses hardware or software encoding
 * from the device, applies the AV config and a default beauty filter, and then attaches a
 * KsyCaptionHelper to the same streamer. The lifecycle methods forward to the streamer, and
 * leaveChannel releases both the streamer and the caption helper.
 */
package com.belmerex.api.live.ksy;

import android.content.Context;
import android.view.TextureView;

import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.util.device.DeviceInfo;
import com.ksyun.media.streamer.util.device.DeviceInfoTools;
import com.belmerex.api.MyLog;
import com.belmerex.api.live.ILiveManageStatusListen;
import com.belmerex.api.live.LiveManage;
import com.belmerex.api.live.caption.CaptionManage;
import com.belmerex.api.live.caption.KsyCaptionHelper;
import com.belmerex.api.live.model.DBLiveAVConfigModel;
import com.belmerex.api.live.model.FUManagerModel;
import com.belmerex.demo.sewisesdk.R;

import java.util.UUID;

public class KsyManager extends LiveManage {

    private final static String TAG = "KsyManager";
    private Context context;
    private DBLiveAVConfigModel avConfigModel;

    private KSYStreamer mStreamer;
    private CaptionManage mCaptionManage;

    private TextureView mTextureView;

    /**
     * Initialized true and not changed here, so the constructor always runs the device check
     * below.
     */
    private boolean isAutoHardware = true;

    public KsyManager(Context context, DBLiveAVConfigModel avConfigModel) {
        this.context = context;
        this.avConfigModel = avConfigModel;
        mStreamer = new KSYStreamer(context);
        // A random UUID gives each instance its own stream path under /live/ on the configured
        // host.
        mStreamer.setUrl("rtmp://" + context.getString(R.string.cloud_base_url)
                + "/live/" + UUID.randomUUID());
        // 指定预览帧率
        mStreamer.setPreviewFps(30);
        // 设置视频帧间隔，单位：s
        mStreamer.setIFrameInterval(1);
        // 指定预览分辨率
        mStreamer.setPreviewResolution(3);
        // mStreamer already exists at this point, so the null guard in setLiveAVConfing does not
        // skip the configuration.
        setLiveAVConfing(avConfigModel);

        if (isAutoHardware) {
            DeviceInfo deviceInfo = DeviceInfoTools.getInstance().getDeviceInfo();
            MyLog.i(TAG, "是否支持软硬编码：" + deviceInfo.printDeviceInfo());
            MyLog.i(TAG, "是否支持软硬编码encode_h264：" + deviceInfo.encode_h264);
            // Hardware encoding is chosen only when the device reports encode_h264 as exactly 1;
            // any other value falls back to software.
            if (deviceInfo.encode_h264 == 1) {
                // hardware encoding
                mStreamer.setEncodeMethod(2);
            } else {
                // software encoding
                mStreamer.setEncodeMethod(3);
            }
        } else {
            mStreamer.setEncodeMethod(2);
        }

        mStreamer.setRotateDegrees(0);

        mStreamer.setOnInfoListener(mOnInfoListener);
        mStreamer.setOnErrorListener(mOnErrorListener);

        // front camera
        mStreamer.setCameraFacing(1);

        // 画面是否自动重复最后一帧
        mStreamer.setEnableRepeatLastFrame(false);

        // The starting filter id is the same one setRetouchLevel uses for level 3.
        mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 18);


        // Created last, after the audio settings are applied, because the helper assumes the 44100
        // Hz mono audio configured in setLiveAVConfing.
        mCaptionManage = new KsyCaptionHelper(context, mStreamer);
    }

    @Override
    public void setLiveManageStatusListen(ILiveManageStatusListen liveManageStatusListen) {

    }

    @Override
    public void startPushStream(TextureView mTextureView) {

    }

    @Override
    public void startPullStream(TextureView mTextureView, int userId) {

    }

    @Override
    public void setVideoProfile(int videoProfile, boolean bool) {

    }

    @Override
    public void stopPushStream() {

    }

    @Override
    public void stopPullStream(int userId) {

    }

    @Override
    public void requestJoinLive(int channelId, int yourId, String account, String extra) {

    }

    @Override
    public void respondJoinLive(int channelId, int yourId, int responsePower) {

    }

    @Override
    public void endJoinLive(int channelId, int yourId) {

    }

    @Override
    public void leaveChannel() {
        // The streamer is released first; releasing the helper then stops buffering, and queued
        // caption chunks are dropped.
        mStreamer.release();
        mCaptionManage.release();
    }

    @Override
    public void setPreviewView(TextureView mTextureView) {
        this.mTextureView = mTextureView;
        // A null view is still stored, but it is not passed to the streamer, and onResume skips
        // re-attaching it.
        if (this.mTextureView != null) {
            mStreamer.setDisplayPreview(this.mTextureView);
        }
    }

    @Override
    public void startPreviewView() {
        mStreamer.startCameraPreview();
    }

    @Override
    public void stopPreviewView() {
        mStreamer.stopCameraPreview();
    }

    @Override
    public void setLiveAVConfing(DBLiveAVConfigModel avConfigModel) {
        // Guards calls made before the streamer exists.
        if (mStreamer == null) {
            return;
        }
        mStreamer.setPreviewResolution(3);
        this.avConfigModel = avConfigModel;
        // Resolution, bitrate and frame rate come from the model, while the audio and
        // encode-profile settings below are fixed.
        mStreamer.setTargetResolution(this.avConfigModel.getVideoResolutionWidth(), this.avConfigModel.getVideoResolutionHeight());
        mStreamer.setVideoKBitrate(this.avConfigModel.getVideoBitrate());
        mStreamer.setTargetFps(this.avConfigModel.getVideoFPS());
        // KsyCaptionHelper resamples from 44100 Hz mono, so changing the rate or channel count
        // here breaks captions.
        mStreamer.setAudioSampleRate(44100);
        mStreamer.setAudioKBitrate(48);
        mStreamer.setAudioChannels(1);
        mStreamer.setAudioEncodeProfile(1);
        mStreamer.setVideoEncodeProfile(3);
    }

    @Override
    public void joinChannel(String channelName, int yourId, int channelProfile) {

    }

    @Override
    public void startRecording(String filePath) {
        // 开始录像
        MyLog.i(TAG, "startRecording : " + filePath);
        mStreamer.startRecord(filePath);
    }

    @Override
    public void stopRecording() {
        // 结束录像
        MyLog.i(TAG, "stopRecording");
        mStreamer.stopRecord();
    }

    @Override
    public void setFrontCameraMirror(boolean mirror) {
        MyLog.i(TAG, "setFrontCameraMirror " + mirror);
        mStreamer.getImgTexPreviewMixer().setMirror(0, mirror);
    }

    @Override
    public void setFrontCammera(boolean bool) {
        MyLog.i(TAG, "setFrontCammera " + bool);
        // facing 1 is the front camera, so a switch happens only when the current facing differs
        // from the request. For example, with the front camera active and bool false, true !=
        // false, so the camera switches.
        if ((mStreamer.getCameraFacing() == 1) != bool) {
            mStreamer.switchCamera();
        }
    }

    @Override
    public void setRotateDegrees(int degrees) {
        MyLog.i(TAG, "setRotateDegrees " + degrees);
        // 指定预览画面需要顺时针旋转的角度
        mStreamer.setRotateDegrees(degrees);
        // The full AV config is applied again after the rotation change.
        setLiveAVConfing(avConfigModel);
    }

    @Override
    public void onResume() {
        // The stored view is re-attached before resuming because onPause moves the streamer to an
        // offscreen preview.
        if (mTextureView != null) {
            mStreamer.setDisplayPreview(mTextureView);
        }
        mStreamer.onResume();
    }

    @Override
    public void onPause() {
        mStreamer.onPause();
        // Keeps the current preview size while rendering offscreen during the pause.
        mStreamer.setOffscreenPreview(mStreamer.getPreviewWidth(), mStreamer.getPreviewHeight());
    }

    private KSYStreamer.OnErrorListener mOnErrorListener = new KSYStreamer.OnErrorListener() {
        @Override
        public void onError(int what, int msg1, int msg2) {
            MyLog.e(TAG, "KSYStreamer 错误 i:" + what + ",i1:" + msg1 + ",i2:" + msg2);
            // Only codes -1007 and -1006 stop the stream; all other errors are just logged.
            switch (what) {
                case -1007:
                    mStreamer.stopStream();
                    break;
                case -1006:
                    mStreamer.stopStream();
                    break;
                default:
                    break;
            }
        }
    };

    private KSYStreamer.OnInfoListener mOnInfoListener = new KSYStreamer.OnInfoListener() {
        @Override
        public void onInfo(int i, int i1, int i2) {
            MyLog.i(TAG, "KSYStreamer onInfo i:" + i + ",i1:" + i1 + ",i2:" + i2);
        }
    };

    @Override
    public FUManagerModel getFUManagerModel() {
        // Always returns null, so callers must handle a missing model.
        return null;
    }

    @Override
    public void setFaceBeautifyLevel(int level) {
        setRetouchLevel(level);
    }

    /**
     * 切换美颜
     *
     * @param level 美颜等级
     */
    public void setRetouchLevel(int level) {
        if (mStreamer == null) {
            return;
        }
        // Levels 0 to 6 each map to a fixed filter id; any other level leaves the current filter
        // unchanged.
        switch (level) {
            case 0:
                mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 0);
                break;
            case 1:
                mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 19);
                break;
            case 2:
                mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 17);
                break;
            case 3:
                mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 18);
                break;
            case 4:
                mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 22);
                break;
            case 5:
                mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 21);
                break;
            case 6:
                mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 16);
                break;
        }
    }

    @Override
    public CaptionManage getOnCaptionManage() {
        // Returns the KsyCaptionHelper created in the constructor, which is bound to this
        // streamer.
        return mCaptionManage;
    }
}
