/*
 * Builds configuration objects for the Qiniu PILI streaming SDK: the publish profile, AV encoding
 * presets, camera, microphone and watermark settings. createAVProfileByAVType maps each AVType to
 * a preset. Every preset goes through the private createAVProfile, which turns kbps into bits per
 * second. Callers combine the results themselves; no state is kept between calls.
 */
package ucux.live.share.base

import android.content.Context
import android.hardware.Camera
import android.util.Log
import com.qiniu.pili.droid.streaming.CameraStreamingSetting
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting
import com.qiniu.pili.droid.streaming.StreamingProfile
import com.qiniu.pili.droid.streaming.StreamingProfile.H264Profile
import com.qiniu.pili.droid.streaming.WatermarkSetting
import ucux.core.app.getScreenHeight
import ucux.core.app.getScreenWidth
import ucux.live.R
import ucux.live.share.base.BaseLivePushView.AVType
import ucux.share.base.setAVType

object PlayerHelper {
    fun createDefaultWatermarkSetting(context: Context): WatermarkSetting {
        val watermarkSetting = WatermarkSetting(context)

        // The setters chain on the same instance, so the object created above is returned fully
        // configured: top-right, small, alpha 180.
        watermarkSetting.setLocation(WatermarkSetting.WATERMARK_LOCATION.NORTH_EAST)
                .setResourceId(R.drawable.area_live_water_mark)
                .setSize(WatermarkSetting.WATERMARK_SIZE.SMALL)
                .setInJustDecodeBoundsEnabled(false)
                .setAlpha(180)

        return watermarkSetting
    }

    /**
     * 创建一个默认的StreamingProfile
     */
    fun createDefaultStreamingProfile(url: String? = null, avType: AVType = AVType.HD): StreamingProfile {
        val streamingProfile = StreamingProfile()

        // With a null or empty url the publish URL is left unset, letting the caller supply it
        // later.
        if (!url.isNullOrEmpty())
            streamingProfile.setPublishUrl(url)

        val encodingLevel = avType
        // setAVType is an extension from ucux.share.base; each chained setter returns the profile,
        // so all of them apply to streamingProfile.
        streamingProfile.setAVType(encodingLevel)
                .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                .setStreamStatusConfig(StreamingProfile.StreamStatusConfig(5))
                .setSendingBufferProfile(StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000))
        return streamingProfile
    }

    /**
     * according avType to create avProfile
     * @see PlayerHelper.createSDAVProfile to create sd avProfile
     * @see PlayerHelper.createHDAVProfile to create hd avProfile
     * @see PlayerHelper.createHDPlusAVProfile to create hdPlus avProfile
     * @see PlayerHelper.createFHDAVProfile to create fullhd avProfile
     */
    fun createAVProfileByAVType(avType: AVType): StreamingProfile.AVProfile =
            when (avType) {
                // The when is an expression over the AVType enum, so adding a constant fails to
                // compile until a branch is added here.
                AVType.SD -> createSDAVProfile()
                AVType.HD -> createHDAVProfile()
                AVType.HD_PLUS -> createHDPlusAVProfile()
                AVType.FHD -> createFHDAVProfile()
            }

    /**
     * 最小视频+音频直播编码配置
     * vidoe:25fps,250Kbps
     * audio:44100Hz 64Kbps
     * main  profile
     */
    fun createSpeedAVProfile(): StreamingProfile.AVProfile =
            createAVProfile(vkbps = 250)

    /**
     * 标清
     * sd
     * vidoe:25fps,500Kbps
     * audio:44100Hz 64Kbps
     * main   profile
     */
    fun createSDAVProfile(): StreamingProfile.AVProfile =
            createAVProfile(vkbps = 500)


    /**
     * 高清
     * hd
     * vidoe:25fps,800Kbps
     * audio:44100Hz 64Kbps
     * main   profile
     */
    fun createHDAVProfile(): StreamingProfile.AVProfile =
            createAVProfile()

    /**
     * 超清
     * hd_plus
     * vidoe:25fps,1200Kbps
     * audio:44100Hz 128Kbps
     * main   profile
     */
    fun createHDPlusAVProfile(): StreamingProfile.AVProfile =
            createAVProfile(vkbps = 1200, akbps = 128)

    /**
     * 至高清
     * fhd
     * vidoe:30fps,2000Kbps
     * audio:44100Hz 128Kbps
     * high   profile
     */
    fun createFHDAVProfile(): StreamingProfile.AVProfile =
            createAVProfile(vkbps = 2000, akbps = 128, fps = 30, h264 = StreamingProfile.H264Profile.HIGH)

    /**
     * 创建一个音视频编码配置信息
     * @param aHz 采样率(频率)
     * @param akbps 音频编码比特率 64Kbps
     * @param fps 视频编码帧率 25fps
     * @param vkbps 视频编码比特率 800Kbps
     * @param maxKeyFrame 关键帧最大间隔
     * @param h264 h264-profile-level 简档
     */
    private fun createAVProfile(vkbps: Int = 800, akbps: Int = 64, fps: Int = 25,
                                aHz: Int = 44100, maxKeyFrame: Int = 48,
                                h264: H264Profile = H264Profile.MAIN): StreamingProfile.AVProfile {
        // Rates are multiplied by 1024, e.g. the HD default 800 kbps becomes 819200 and 64 kbps
        // audio becomes 65536.
        val handSetAudioProfile = StreamingProfile.AudioProfile(aHz, akbps * 1024)
        // The keyframe interval (48 by default) and the H.264 profile pass through unchanged; only
        // FHD raises fps to 30 and uses HIGH.
        val handHandVideoProfile = StreamingProfile.VideoProfile(fps, vkbps * 1024, maxKeyFrame, h264)

        // The AVProfile constructor takes video first, then audio.
        return StreamingProfile.AVProfile(handHandVideoProfile, handSetAudioProfile)
    }


    /**
     * 创建一个默认摄像头录制设置
     */
    fun createDefaultCameraStreamingSetting(cameraId: CameraStreamingSetting.CAMERA_FACING_ID): CameraStreamingSetting {
        val cameraStreamingSetting = CameraStreamingSetting()
        cameraStreamingSetting.setRecordingHint(false)
                .setCameraFacingId(cameraId)
                .setBuiltInFaceBeautyEnabled(true) //使用 sdk 内置的人脸美白功能
                .setResetTouchFocusDelayInMs(3000) // 设置重置触摸聚焦区域延迟
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.SMALL) //设置预览尺寸级别

        // Swapping width and height here is harmless: the min and max below normalise orientation,
        // so the ratio test works in portrait or landscape.
        val height = getScreenWidth()
        val width = getScreenHeight()
        val ahWidth = Math.min(height, width)
        val ahHeight = Math.max(height, width)
        Log.d("PlayerHelper", "width=$ahWidth height=$ahHeight")
        // Integer cross-multiplication tests for exactly 4:3, e.g. 768x1024 gives 3072 on both
        // sides; anything else, such as 1080x1920 (4320 vs 5760), falls to 16:9.
        if (ahWidth * 4 == ahHeight * 3) {
            //4:3 比例
            Log.d("PlayerHelper", "4:3比列尺寸设备")
            cameraStreamingSetting.setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_4_3)
        } else {
            cameraStreamingSetting.setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
        }

        cameraStreamingSetting.setContinuousFocusModeEnabled(true)

        cameraStreamingSetting.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)

        cameraStreamingSetting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE)
        // This block always runs, so the built-in beauty enabled above ends up disabled and no
        // video filter is applied.
        if (true) {
            cameraStreamingSetting.setBuiltInFaceBeautyEnabled(false)//SDK 美颜开关
            cameraStreamingSetting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE)//不使用滤镜
        }
        return cameraStreamingSetting
    }

    /**
     * 创建一个默认的麦克风录制设置
     */
    fun createDefaultMicrophoneStreamingSetting(): MicrophoneStreamingSetting {
        val microphoneStreamingSetting = MicrophoneStreamingSetting()
        // Bluetooth SCO is disabled, so a Bluetooth headset microphone is not used through SCO.
        microphoneStreamingSetting.setBluetoothSCOEnabled(false)
        return microphoneStreamingSetting
    }

}
