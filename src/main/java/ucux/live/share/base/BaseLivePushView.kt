/*
 * Wraps a camera preview, focus indicator and status view in a layout and drives a streaming
 * manager that captures, filters and pushes live audio and video. The constructors inflate the
 * views and build the manager and its camera, microphone, watermark and profile settings through
 * overridable init hooks. The caller then sets orientation and quality, calls prepare with the
 * push address, and forwards onResume, onPause and onDestroy. A READY state starts streaming by
 * itself. Start, stop, zoom, mute and beauty calls are queued on a main-looper handler, while
 * status texts are posted through a second handler.
 */
package ucux.live.share.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.hardware.Camera
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.qiniu.pili.droid.streaming.AVCodecType
import com.qiniu.pili.droid.streaming.AudioSourceCallback
import com.qiniu.pili.droid.streaming.CameraStreamingSetting
import com.qiniu.pili.droid.streaming.MediaStreamingManager
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting
import com.qiniu.pili.droid.streaming.StreamStatusCallback
import com.qiniu.pili.droid.streaming.StreamingProfile
import com.qiniu.pili.droid.streaming.StreamingSessionListener
import com.qiniu.pili.droid.streaming.StreamingState
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback
import com.qiniu.pili.droid.streaming.WatermarkSetting

import halo.common.util.orDefault

import java.nio.ByteBuffer

import ucux.frame.app.printDebug
import ucux.live.R
import ucux.live.activity.livepush.gles.FBO
import ucux.live.activity.livepush.view.CameraPreviewFrameView
import ucux.live.activity.livepush.view.FocusIndicatorRotateLayout
import ucux.share.base.MediaStateView
import ucux.share.base.setAVType

/**
 * Subclasses only have to supply the codec type. The view registers itself as the gesture listener
 * of the preview and, in prepare, as every streaming callback, so all state handling happens in
 * this class.
 */
abstract class BaseLivePushView : FrameLayout, CameraPreviewFrameView.CameraPreviewFrameListener,
        StreamingStateChangedListener, SurfaceTextureCallback, StreamingSessionListener, StreamStatusCallback, AudioSourceCallback {

    /**
     * These codes are the `what` values that mHandler dispatches on and that removeMessages and
     * hasMessages match. They must stay distinct, or one request would cancel or block another.
     */
    companion object {
        protected val MSG_START_STREAMING: Int = 0
        protected var MSG_STOP_STREAMING: Int = 1

        val TAG: String = "BaseLivePushView"

        /**
         * Delay before a pinch zoom is applied. With 33 ms and one pending message at a time, the
         * camera zoom is set at most about 30 times per second.
         */
        private var ZOOM_MINIMUM_WAIT_MILLIS: Int = 33
        internal var MSG_SET_ZOOM: Int = 2
        internal var MSG_MUTE: Int = 3
        internal var MSG_FB: Int = 4


    }

    protected lateinit var mCameraSurfaceView: CameraPreviewFrameView

    /**
     * 音视频录制管理器
     */
    protected lateinit var mMediaStreamingManager: MediaStreamingManager
    /*广告和推流支撑类*/
    protected lateinit var mCameraStreamingSetting: CameraStreamingSetting
    protected lateinit var mMicrophoneStreamingSetting: MicrophoneStreamingSetting
    protected lateinit var mWatermarkSetting: WatermarkSetting
    protected lateinit var mStreamingProfile: StreamingProfile

    /**
     * 音视频清晰度
     */
    protected var mAVType: AVType = AVType.HD


    /**
     * 当前摄像头
     */
    protected lateinit var mCurrentCamFacingIndex: CameraStreamingSetting.CAMERA_FACING_ID

    protected var mIsTorchOnFlag: Boolean = false
    protected var mIsMuteFlag: Boolean = false
    /**
     * 默认不打开滤镜
     */
    internal var mIsFBFlag: Boolean = false
    protected var mIsStreamingFlag: Boolean = false

    protected lateinit var mFocusLayout: FocusIndicatorRotateLayout
    protected lateinit var mFocusView: View
    /**
     * 默认竖屏
     */
    protected var mIsOrientationLandscape: Boolean = false
    /**
     * Handler() binds to the looper of the thread that builds the view. Streaming callbacks post
     * their status-view changes here instead of touching views directly.
     */
    protected var mUiHandler = Handler()

    /**
     * 提示状态视图
     */
    protected lateinit var mStateView: MediaStateView
    /**
     * Set on READY and cleared in onPause. It gates tap focus and zoom, so gestures before the
     * manager is ready return false and do nothing.
     */
    protected var mIsReady: Boolean = false

    /**
     * Written by each zoom gesture but read only when MSG_SET_ZOOM runs, so a pending message
     * applies the newest value.
     */
    internal var mCurrentZoom = 0
    /**
     * Taken from the manager on READY. Until then it is 0, and every zoom factor yields 0.
     */
    private var mMaxZoom = 0

    /**
     * Created on first use, which is normally onSurfaceCreated, and released in
     * onSurfaceDestroyed.
     */
    private val mFBO: FBO by lazy( { FBO() })

    /**
     * 重试时重新开启推流
     */
    private val mStateViewRetryClickListener: View.OnClickListener = View.OnClickListener { startStreaming() }

    /**
     * Serialises manager calls on the main thread. Mute and beauty flip their flags only when the
     * message runs. Together with the hasMessages checks in switchMute and switchFB, taps made
     * before dispatch collapse into one toggle.
     */
    protected var mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_START_STREAMING -> mMediaStreamingManager.startStreaming()
                MSG_STOP_STREAMING -> mMediaStreamingManager.stopStreaming()
                MSG_SET_ZOOM -> mMediaStreamingManager.setZoomValue(mCurrentZoom)
                MSG_MUTE -> {
                    mIsMuteFlag = !mIsMuteFlag
                    mMediaStreamingManager.mute(mIsMuteFlag)
                }
                MSG_FB -> {
                    mIsFBFlag = !mIsFBFlag
                    mMediaStreamingManager.setVideoFilterType(
                            if (mIsFBFlag) CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY
                            else CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE)
                }
            }
        }
    }

    /**
     * 切换推流方向：更新配置并停止推流，关闭后重新开启
     */
    private val mEncodingOrientationSwitcher: Runnable = object : Runnable {
        override fun run() {
            // Set before stopStreaming so that the SHUTDOWN state this causes restarts the stream
            // with the new orientation instead of leaving it stopped.
            isScreenOrientationChangedFlag = true
            mStreamingProfile.setEncodingOrientation(
                    if (mIsOrientationLandscape) StreamingProfile.ENCODING_ORIENTATION.LAND
                    else StreamingProfile.ENCODING_ORIENTATION.PORT)
            mMediaStreamingManager.setStreamingProfile(mStreamingProfile)
            stopStreaming()
        }
    }
    /**
     * 手机旋转 推流
     */
    internal var isScreenOrientationChangedFlag = false

    var isOnResume: Boolean = false
        private set

    constructor(context: Context?) : this(context, null) {
    }

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    /**
     * The one- and two-argument constructors delegate here, so each constructor path runs
     * prepareViews once. The init hooks called from it are open and run while the base class is
     * still constructing, before any subclass property initializers.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        prepareViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        prepareViews()
    }

    /**
     * The layout is inflated without attaching and then added. The lookups must finish before
     * initViews, because initManager casts the preview view. Retry on the status view calls
     * startStreaming.
     */
    protected fun prepareViews() {
        val view: View = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).
                inflate(R.layout.view_base_live_push, this, false)
        addView(view)
        mFocusLayout = view.findViewById(R.id.focus_indicator_rotate_layout)
        mFocusView = view.findViewById(R.id.focus_indicator)
        mCameraSurfaceView = view.findViewById(R.id.cameraPreview_surfaceView)
        mStateView = view.findViewById(R.id.v_state)

        mStateView.setRetryClickListener(mStateViewRetryClickListener)
        initViews()
    }

    /**
     * The manager is built before the settings. The profile is built last from mAVType, which is
     * still HD here, since setInitAVType can only be called after construction.
     */
    protected fun initViews() {
        mCameraSurfaceView.setCameraPreviewFrameListenerListener(this)

        initManager()
        initCameraStreamingSetting()
        initMicrophoneStreamingSetting()
        initWatermarkSetting()
        initStreamingProfile()
    }

    protected open fun initManager() {
        // Requires CameraPreviewFrameView to be a GLSurfaceView, or the cast throws. The codec
        // comes from the subclass.
        mMediaStreamingManager = MediaStreamingManager(context, mCameraSurfaceView as GLSurfaceView, getDefaultAVCodecType())
        mMediaStreamingManager.setNativeLoggingEnabled(true)
    }

    protected open fun initCameraStreamingSetting() {
        mCurrentCamFacingIndex = Configs.chooseDefaultCameraFacingId()
        mCameraStreamingSetting = PlayerHelper.createDefaultCameraStreamingSetting(mCurrentCamFacingIndex)
    }

    /**
     * prepare hands this settings object to the manager, so a facing chosen here is meant to be
     * set before prepare.
     */
    fun setInitCameraFacingId(id: CameraStreamingSetting.CAMERA_FACING_ID) {
        mCurrentCamFacingIndex = id
        mCameraStreamingSetting.setCameraFacingId(id)
    }

    protected open fun initMicrophoneStreamingSetting() {
        mMicrophoneStreamingSetting = PlayerHelper.createDefaultMicrophoneStreamingSetting()
    }

    protected open fun initWatermarkSetting() {
        mWatermarkSetting = PlayerHelper.createDefaultWatermarkSetting(context)
    }

    /**
     * 约束一开始的策略 ，需要构造具体的音视频属性
     */
    protected open fun initStreamingProfile() {
        mStreamingProfile = PlayerHelper.createDefaultStreamingProfile(avType = mAVType)
    }

    /**
     * 设置推流的初始方向
     * @param orientation Int
     */
    fun setInitStreamingScreenOrientation(orientation: Int) {
        // Only SCREEN_ORIENTATION_LANDSCAPE counts as landscape. For example,
        // SCREEN_ORIENTATION_REVERSE_LANDSCAPE falls to PORT. Only the profile is changed, not the
        // manager.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mIsOrientationLandscape = true
            mStreamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.LAND)
        } else {
            mIsOrientationLandscape = false
            mStreamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT)
        }
    }

    /**
     * 设置初始化的音视频清晰度，默认hd
     * @param type AVType
     */
    fun setInitAVType(type: AVType) {
        // A repeated type returns early. This changes only the profile's AV profile and does not
        // push it to the manager, so it suits the time before prepare.
        if (mAVType == type) {
            return
        }
        mAVType = type
        var avProfile = PlayerHelper.createAVProfileByAVType(mAVType)
        mStreamingProfile.setAVProfile(avProfile)
    }

    /**
     * 获取当前音视频清晰度
     * @return AVType
     */
    fun getAVType(): AVType {
        return mAVType
    }

    /**
     * 更新清晰度
     * 同时停止推流，更新配置再开启
     * @param type AVType
     */
    fun setAVType(type: AVType) {
        // Stop and start are each queued with the same 50 ms delay. The stop is enqueued first, so
        // it runs first. In between, the profile is changed and handed to the manager.
        if (mAVType == type) {
            return
        }
        stopStreaming()
        mAVType = type
        mStreamingProfile.setAVType(mAVType)
        mMediaStreamingManager.setStreamingProfile(mStreamingProfile)
        startStreaming()
    }

    /**
     * 子类指定的音视频编码类型
     */
    abstract fun getDefaultAVCodecType(): AVCodecType

    /**
     * 基类实现 即可设置摄像头和麦
     * 子类指定url  调用此方法推流
     */
    fun prepare(pushUrl: String) {
        // The push address must be on the profile before the manager's prepare reads it. The
        // current mute flag is applied so a mute chosen earlier carries over.
        mStreamingProfile.setPublishUrl(pushUrl)

        mMediaStreamingManager.mute(this.mIsMuteFlag)
        mMediaStreamingManager.prepare(mCameraStreamingSetting, mMicrophoneStreamingSetting, mWatermarkSetting, mStreamingProfile)

        // The callbacks are registered after prepare, and the focus indicator needs the prepared
        // manager.
        mMediaStreamingManager.setStreamingStateListener(this)
        mMediaStreamingManager.setSurfaceTextureCallback(this)
        mMediaStreamingManager.setStreamingSessionListener(this)
        mMediaStreamingManager.setStreamStatusCallback(this)
        mMediaStreamingManager.setAudioSourceCallback(this)

        setFocusAreaIndicator()

    }

    /**
     * Later orientation and quality changes write into whichever profile is stored here.
     */
    fun setStreamingProfile(profile: StreamingProfile) {
        mStreamingProfile = profile
        mMediaStreamingManager.setStreamingProfile(profile)
    }

    protected fun setStreamingFlag(isStreaming: Boolean) {
        mIsStreamingFlag = isStreaming
    }

    //------------SurfaceTextureCallback--------------

    /**
     * sdk 回调给我们的拿到摄像头的数据去渲染推流的数据
     * @param texId Int
     * @param texWidth Int
     * @param texHeight Int
     * @param transformMatrix FloatArray?
     */
    override fun onDrawFrame(texId: Int, texWidth: Int, texHeight: Int, transformMatrix: FloatArray?): Int {
        // Every camera frame is drawn through the FBO, and the texture id it returns is what the
        // SDK receives. transformMatrix is not used.
        return mFBO.drawFrame(texId, texWidth, texHeight)
    }

    override fun onSurfaceChanged(width: Int, height: Int) {
        Log.i(TAG, "onSurfaceChanged width:" + getWidth() + ",height:" + getHeight())
        // Uses the view's own size rather than the width and height passed in, and the log prints
        // the same view size.
        mFBO.updateSurfaceSize(getWidth(), getHeight())
    }

    override fun onSurfaceCreated() {
        Log.i(TAG, "onSurfaceCreated")
        mFBO.initialize(context)
    }

    override fun onSurfaceDestroyed() {
        Log.i(TAG, "onSurfaceDestroyed")
        mFBO.release()
    }

    //------------StreamingSessionListener--------------
    /**
     * 采集错误回调，如果需要重连，必须重新启动推流
     * @param err int
     * @return boolean
     */
    override fun onRestartStreamingHandled(err: Int): Boolean {
        printDebug("onRestartStreamingHandled(err=$err)", TAG)
        Log.i(TAG, "onRestartStreamingHandled")
        // Restarts directly instead of through mHandler and returns the manager's result as the
        // handled flag.
        return mMediaStreamingManager.startStreaming()
    }

    /**
     * 相机预览尺寸回调,返回值为用户选择的尺寸大小，不重载该方法按照默认策略选择
     * 为gles的尺寸
     * @param cameraSizes List<Camera.Size>?
     * @return Size?
     */
    override fun onPreviewSizeSelected(cameraSizes: List<Camera.Size>?): Camera.Size? {
        printDebug("onPreviewSizeSelected", TAG)
        // Picks the first size in list order whose height is at least 480. For [320x240, 640x480,
        // 1280x720] it returns 640x480. A null list or no match returns null.
        if (cameraSizes != null) {
            for (s in cameraSizes) {
                if (s.height >= 480) {
                    return s
                }
            }
        }
        return null
    }

    /**
     * 相机预览fps范围回调,返回值为用户选择的fps范围，不重载该方法按照默认策略选择
     * @param fpsRanges MutableList<IntArray>?
     * @return Int
     */
    override fun onPreviewFpsSelected(fpsRanges: MutableList<IntArray>?): Int {
        return -1//默认策略选择
    }

    /**
     * 获取录音权限失败时的回调
     * @param err Int
     * @return Boolean
     */
    override fun onRecordAudioFailedHandled(err: Int): Boolean {
        // Switches the encoding to the software video codec and restarts at once, always reporting
        // the failure as handled.
        mMediaStreamingManager.updateEncodingType(AVCodecType.SW_VIDEO_CODEC)
        mMediaStreamingManager.startStreaming()
        return true
    }


    /**
     * 一次点击
     * @param e MotionEvent?
     * @return Boolean
     */
    override fun onCameraPreviewFrameSingleTapUp(e: MotionEvent?): Boolean {
        // The focus indicator is re-attached before each tap is handed to the manager.
        if (mIsReady) {
            setFocusAreaIndicator()
            mMediaStreamingManager.doSingleTapUp(e?.x?.toInt().orDefault(0), e?.y?.toInt().orDefault(0))
            return true
        }
        return false
    }

    override fun onCameraPreviewFrameZoomValueChanged(factor: Float): Boolean {
        if (mIsReady) {
            if (mMediaStreamingManager.isZoomSupported()) {
                // The factor is scaled by the maximum and clamped. With mMaxZoom 40, factor 0.5
                // gives 20, 1.3 gives 52 and is clamped to 40, and a negative factor gives 0.
                mCurrentZoom = (mMaxZoom * factor).toInt()
                mCurrentZoom = Math.min(mCurrentZoom, mMaxZoom)
                mCurrentZoom = Math.max(0, mCurrentZoom)

                Log.d(TAG, "zoom ongoing, scale: " + mCurrentZoom + ",factor:" + factor + ",maxZoom:" + mMaxZoom)
                // Only one zoom message is pending at a time. If one is already queued, the new
                // value is stored for it, and the method returns false.
                if (!mHandler.hasMessages(MSG_SET_ZOOM)) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ZOOM), ZOOM_MINIMUM_WAIT_MILLIS.toLong())
                    return true
                }
            }
        }
        return false
    }


    /**
     * 推流状态变化回调
     */
    override fun onStateChanged(streamingState: StreamingState?, extra: Any?) {
        printDebug("streamingState = $streamingState extra=$extra", TAG)
        // Status texts are posted to mUiHandler. READY records the zoom range and starts
        // streaming, and STREAMING and SHUTDOWN keep mIsStreamingFlag in step. Buffer and
        // audio-failure states do nothing, and any unlisted state hides the status view.
        when (streamingState) {
            StreamingState.PREPARING -> {
                mUiHandler.post({ mStateView.showLoadingContent("正在连接，请稍后...") })
            }
            StreamingState.READY -> {
                this.mIsReady = true
                // 获取最大调焦距离
                this.mMaxZoom = mMediaStreamingManager.getMaxZoom()
                //auto start when ready
                this.startStreaming()
            }
            StreamingState.CONNECTING -> {
                mUiHandler.post({ mStateView.showLoadingContent("连接成功,准备直播.") })
            }
            StreamingState.STREAMING -> {
                setStreamingFlag(true)
                mUiHandler.post({ mStateView.hide() })
            }
            StreamingState.SHUTDOWN -> {
                setStreamingFlag(false)
                // The flag is cleared before restarting, so only the shutdown caused by an
                // orientation switch restarts the stream. Any other shutdown leaves it stopped.
                if (isScreenOrientationChangedFlag) {
                    isScreenOrientationChangedFlag = false
                    startStreaming()
                }
            }
            StreamingState.IOERROR -> {
                mUiHandler.post({ mStateView.showRetryContent("直播连接失败,请检查网络或服务器") })

            }
            StreamingState.UNKNOWN -> {
                mUiHandler.post({ mStateView.showRetryContent("未知情况,退出或重试.") })
            }
            StreamingState.SENDING_BUFFER_EMPTY -> {
            }
            StreamingState.SENDING_BUFFER_FULL -> {
            }
            StreamingState.AUDIO_RECORDING_FAIL -> {
            }
            StreamingState.OPEN_CAMERA_FAIL -> {
                mUiHandler.post({ mStateView.showRetryContent("打开摄像头失败,请检查是否允许使用摄像头.\nOpen Camera Fail. id:$extra") })
            }
            StreamingState.DISCONNECTED -> {
                mUiHandler.post({ mStateView.showRetryContent("直播未连接") })
            }
            StreamingState.INVALID_STREAMING_URL -> {
                // The address states use showOnlyContent, unlike the network and camera errors,
                // which offer a retry.
                mUiHandler.post({ mStateView.showOnlyContent("不可用的资源\nInvalid streaming remoteUrl:$extra\"") })

            }
            StreamingState.UNAUTHORIZED_STREAMING_URL -> {
                mUiHandler.post({ mStateView.showOnlyContent("Unauthorized streaming remoteUrl:$extra") })
            }
            StreamingState.CAMERA_SWITCHED -> {
                if (extra != null) {
                    // `as? Int` logs null when extra is not an Int.
                    Log.i(TAG, "current camera id:" + (extra as? Int))
                }
                Log.i(TAG, "camera switched")
            }
            StreamingState.TORCH_INFO -> {
                val isSupportedTorch = extra as? Boolean
                Log.i(TAG, "isSupportedTorch=$isSupportedTorch")
            }
            else -> {
                mUiHandler.post({ mStateView.hide() })
            }

        }
    }

    /**
     * 开启推流
     */
    fun startStreaming() {
        // A pending start is dropped and re-queued, so calls within 50 ms collapse into one start.
        // A pending stop is not cancelled.
        mHandler.removeMessages(MSG_START_STREAMING)
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_START_STREAMING), 50)
    }

    /**
     * 停止推流
     */
    fun stopStreaming() {
        // Rapid calls likewise collapse into one stop. Pending starts are left in the queue.
        mHandler.removeMessages(MSG_STOP_STREAMING)
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_STOP_STREAMING), 50)
    }

    /**
     * 开灯
     */
    fun turnLightOn() {
        // The flag records the request only. It is set before the call and is not changed by
        // TORCH_INFO, which only logs support.
        if (mIsTorchOnFlag) {
            return
        }
        mIsTorchOnFlag = true//on
        mMediaStreamingManager.turnLightOn()
    }

    /**
     * 关灯
     */
    fun turnLightOff() {
        if (mIsTorchOnFlag) {
            mIsTorchOnFlag = false//off
            mMediaStreamingManager.turnLightOff()
        }
    }

    /**
     * 切换摄像头
     * @return Boolean
     */
    fun switchCamera(): Boolean {
        // Any value other than back becomes back. The index is updated before the manager call and
        // is kept whatever Boolean that call returns.
        if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK) {
            mCurrentCamFacingIndex = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
        } else {
            mCurrentCamFacingIndex = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
        }
        return mMediaStreamingManager.switchCamera(mCurrentCamFacingIndex)
    }

    /**
     * 获取当前开启设备数据的摄像头
     * @return CAMERA_FACING_ID
     */
    fun getCurrentCameraFacingId(): CameraStreamingSetting.CAMERA_FACING_ID {
        return mCurrentCamFacingIndex
    }

    /**
     * 静音
     */
    fun switchMute() {
        // Sent without delay. A second request is dropped while the first is still queued.
        if (!mHandler.hasMessages(MSG_MUTE)) {
            mHandler.sendEmptyMessage(MSG_MUTE)
        }
    }

    /**
     *  是否美颜
     */
    fun switchFB() {
        if (!mHandler.hasMessages(MSG_FB)) {
            mHandler.sendEmptyMessage(MSG_FB)
        }
    }


    /**
     * 是否是横屏模式
     * @param isLandscape Boolean
     */
    fun setScreenOrientation(isLandscape: Boolean) {
        // Removes a pending switcher first, so rapid changes apply only the latest orientation,
        // once.
        mIsOrientationLandscape = isLandscape
        mUiHandler.removeCallbacks(mEncodingOrientationSwitcher)
        mUiHandler.post(mEncodingOrientationSwitcher)
    }

    /**
     * 设置对焦区域指示器
     */
    protected fun setFocusAreaIndicator() {
        var group = mFocusLayout as ViewGroup
        mMediaStreamingManager.setFocusAreaIndicator(group, mFocusView)
    }


    //---------Call your Activity life cycle here--------------------------

    /**
     * 父fragment调用
     */
    fun onResume() {
        // Only resumes capture. Streaming restarts when the manager reports READY again.
        isOnResume = true
        mMediaStreamingManager.resume()

    }

    fun onPause() {
        // All queued handler work is dropped, so no start, stop, zoom, mute or beauty call reaches
        // the paused manager. With mIsReady false, gestures are ignored until the next READY.
        isOnResume = false
        mIsReady = false
        setStreamingFlag(false)
        mHandler.removeCallbacksAndMessages(null)
        mMediaStreamingManager.pause()

    }

    /**
     * 释放推流管理器
     */
    fun onDestroy() {
        // Both handlers are emptied before destroy, so no queued call or status post runs against
        // the destroyed manager.
        mHandler.removeCallbacksAndMessages(null)
        mUiHandler.removeCallbacksAndMessages(null)
        mMediaStreamingManager.destroy()

    }


    /**
     * 是否开启了推流
     * @return Boolean
     */
    fun isStreaming(): Boolean {
        // Reflects the STREAMING and SHUTDOWN states and onPause, not calls to startStreaming.
        return this.mIsStreamingFlag
    }

    fun isMute(): Boolean {
        return this.mIsMuteFlag
    }


    override fun notifyStreamStatusChanged(streamStatus: StreamingProfile.StreamStatus?) {
    }


    /**
     * on audio data
     * @param sourceBuffer ByteBuffer
     * @param size Int  audio data length
     * @param tsInNanoTime Long  tsInNanoTime The timestamp at the audio is generated (in nanosecond), （System.nanoTime() to obtain）
     * @param isEof Boolean  EOF of stream
     */
    override fun onAudioSourceAvailable(byteBuffer: ByteBuffer?, i: Int, l: Long, b: Boolean) {
        // Called for each captured audio buffer and only logs its parameters.
        printDebug("onAudioSourceAvailable(byteBuffer = $byteBuffer i＝$i l=$l b=$b)", TAG)
    }


    /**
     * Compared by equality in setInitAVType and setAVType, so choosing the current level changes
     * nothing.
     */
    enum class AVType {
        SD, HD, HD_PLUS, FHD;

    }


}
