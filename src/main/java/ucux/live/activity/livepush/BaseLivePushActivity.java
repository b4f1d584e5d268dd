/*
 * Runs a live broadcast screen that captures camera and microphone and pushes them through
 * MediaStreamingManager to the publish URL carried in the intent's CourseSectionPublish. onCreate
 * builds the StreamingProfile and camera and microphone settings in prepareData, then adds the
 * LiveController overlay in initViews. The manager reports progress through onStateChanged, and
 * READY starts the push. Start, stop, zoom, mute and filter requests go through mHandler on the
 * main looper, so they share one queue. mMediaStreamingManager must be assigned before onResume,
 * which calls resume() on it without a null check. A second handler polls the server for the
 * viewer count until the activity is destroyed.
 */
package ucux.live.activity.livepush;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Subscriber;
import rx.functions.Action1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.activity.livepush.gles.FBO;
import ucux.live.activity.livepush.view.CameraPreviewFrameView;
import ucux.live.activity.livepush.view.FocusIndicatorRotateLayout;
import ucux.live.activity.livepush.view.ILiveController;
import ucux.live.activity.livepush.view.LiveController;
import ucux.live.activity.livepush.view.LiveMoreMenu;
import ucux.live.activity.livepush.view.LiveMoreMenuPopwin;
import ucux.live.api.LiveApi;
import ucux.live.bean.temp.CourseSave;
import ucux.live.bean.temp.CourseSectionPlayCnt;
import ucux.live.bean.temp.CourseSectionPublish;
import ucux.live.manager.LiveEvent;
import ucux.live.manager.LiveManager;
import ucux.share.base.MediaStateView;

/**
 * Serves as its own listener for the streaming manager's state, session, surface, status and audio
 * callbacks, and for the camera preview's tap and zoom gestures. It also acts as the
 * ILiveController the LiveController view reports close and menu clicks to.
 */
public class BaseLivePushActivity extends AppCompatActivity implements ILiveController, CameraPreviewFrameView.CameraPreviewFrameListener, StreamingStateChangedListener, SurfaceTextureCallback, StreamingSessionListener, StreamStatusCallback, AudioSourceCallback {
    /**
     * Hook invoked as the last step of each encoding orientation switch, after the new screen
     * orientation has been requested; it is empty here.
     */
    protected void updateScreenOrientationUI(){


    };
    static final String TESTURL = "rtmp://rtmp.example/app/stream?key=YOUR_STREAM_KEY";


    /**
     * Message codes for mHandler's what field. startStreaming and stopStreaming clear the queue
     * before posting either of the first two codes.
     */
    protected static final int MSG_START_STREAMING = 0;
    protected static final int MSG_STOP_STREAMING = 1;

    private static final int MSG_SET_ZOOM = 2;
    private static final int MSG_MUTE = 3;
    private static final int MSG_FB = 4;

    /**
     * At most one zoom message is queued at a time, so zoom changes reach the manager at most
     * about 30 times a second (1000 / 33).
     */
    private static final int ZOOM_MINIMUM_WAIT_MILLIS = 33; //zoom ctrl wait time to reduce the sensitivity
    static final String TAG = "BaseLivePushActivity";

    /**
     * Lets anonymous listeners and subscribers below reach the activity, since this inside them
     * means the inner object.
     */
    private BaseLivePushActivity mActivity = this;
    /**
     * Set true only in the READY state and reset in onPause; tap-to-focus and pinch zoom are
     * ignored while it is false.
     */
    protected boolean mIsReady = false;
    /**
     * True while the user has turned the camera off from the menu; cameraSwitcher refuses to
     * switch cameras while it is set.
     */
    protected boolean mIsCloseCamera = false;
    /**
     * Tracks whether a push is believed active; the start and stop messages and the STREAMING and
     * SHUTDOWN states update it through setIsStreamingFlag.
     */
    protected boolean isStreamingFlag = false;
    /**
     * Marks that an orientation switch stopped the stream, so the next SHUTDOWN state restarts it
     * and then clears the mark.
     */
    private boolean isScreenOrientationChangedFlag = false;

    /**
     * Flipped only by the MSG_MUTE handler; genMoreMenus reads it to label the sound menu item.
     */
    protected boolean mIsNeedMuteFlag = false;

    /**
     * Kept within 0 to mMaxZoom by onCameraPreviewFrameZoomValueChanged and read by the
     * MSG_SET_ZOOM handler when that message runs.
     */
    private int mCurrentZoom = 0;
    /**
     * Stays 0 until READY fills it from the manager, so zoom gestures before then compute 0.
     */
    private int mMaxZoom = 0;
    /**
     * Changed only after the server accepts the forbid-chat request, so a failed call leaves it
     * unchanged.
     */
    private boolean mIsJY = false;
    /**
     * Toggled by MSG_FB; true selects the beauty video filter and false selects no filter.
     */
    private boolean mIsNeedFB = false;
    /**
     * Owns the GL resources used for drawing each preview frame; the surface callbacks drive it
     * through initialize, updateSurfaceSize, drawFrame and release.
     */
    private FBO mFBO = new FBO();


    /**
     * Starts as portrait in onCreate and is flipped by each orientation switch; it decides both
     * the encoding orientation and the requested screen orientation.
     */
    private boolean isEncOrientationPort = true;


    // data
    protected CourseSectionPublish mData;

    protected String mLogContent;
    protected String mStatusMsgContent;


    /**
     * Built once in prepareData and handed to the manager again on every orientation switch, after
     * its encoding orientation has been changed.
     */
    protected StreamingProfile mProfile;

    /**
     * Its enum ordinal is also passed as the camera id in prepareData, and cameraSwitcher flips it
     * between front and back.
     */
    protected CameraStreamingSetting.CAMERA_FACING_ID mCurrentCamFacingIndex;//当前激活的摄像头
    /**
     * Used but never assigned in this class, so it must be set before onResume; every lifecycle
     * and control method here dereferences it.
     */
    protected MediaStreamingManager mMediaStreamingManager;

    /**
     * Filled only when the publish string carries the JSON: prefix.
     */
    protected JSONObject mJSONObject;
    protected MicrophoneStreamingSetting mMicrophoneStreamingSetting;
    protected CameraStreamingSetting mCameraStreamingSetting;


    /**
     * These bindings are filled by ButterKnife.bind in onCreate, so they are null until
     * setContentView and bind have run.
     */
    @BindView(R.id.camera_preview)
     CameraPreviewFrameView cameraSurfaceView;
    @BindView(R.id.grp_aspect)
    protected AspectFrameLayout grpAspect;
    @BindView(R.id.grp_root)
    RelativeLayout grpRoot;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.vFocusIndicator)
    View vFocusIndicator;
    @BindView(R.id.view_overlay)
    View vOverlay;
    @BindView(R.id.rotate_layout)
    FocusIndicatorRotateLayout mRotateLayout;
    /**
     * Status panel covering the preview; it shows loading, retry or message-only content from
     * onStateChanged, and its retry button calls startStreaming.
     */
    @BindView(R.id.vPhState)
    MediaStateView vPhState;

    // views
    ImageButton btnMenuMsg;
    /**
     * Assigned in getMidControllerMenus rather than by binding, so it stays null until the
     * controller has requested the middle menus.
     */
    ImageButton btnScreenOrientation;
    /**
     * Created in initViews, which runs before the chat-room setup in onCreate that uses it.
     */
    LiveController mLiveController;





    /**
     * Bound to the main looper, so every message and runnable posted here runs on the UI thread in
     * the order it was queued.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_STREAMING:
                    // Runs startStreaming on a separate thread, so the main looper is not held up
                    // while the manager starts pushing.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            setShutterButtonEnabled(false);
                            boolean res = mMediaStreamingManager.startStreaming();
                            // Set to true before the result is checked and reverted only when
                            // startStreaming returned false, so setIsStreamingFlag always receives
                            // the final outcome.
                            isStreamingFlag = true;
                            Log.i(TAG, "res:" + res);

                            if (!res) {
                                isStreamingFlag = false;
                                setShutterButtonEnabled(true);

                            }
                            // Reports the final value, true on success and false on failure,
                            // through the overridable setter.
                            setIsStreamingFlag(isStreamingFlag);
                        }
                    }).start();

                    break;
                case MSG_STOP_STREAMING:
                    // Ignores a stop request when no push is believed active, so a second stop
                    // does nothing.
                    if (isStreamingFlag) {
                        setShutterButtonEnabled(false);

                        boolean res = mMediaStreamingManager.stopStreaming();
                        if (!res) {
                            // A failed stop means the push is still running, so the flag is put
                            // back to true.
                            isStreamingFlag = true;
                            setShutterButtonEnabled(true);

                        }

                        setIsStreamingFlag(isStreamingFlag);
                    }
                    break;
                case MSG_SET_ZOOM:
                    // Reads mCurrentZoom when the message runs rather than when it was queued, so
                    // the latest gesture value within the 33 ms window is the one applied.
                    mMediaStreamingManager.setZoomValue(mCurrentZoom);
                    break;
                case MSG_MUTE:
                    // Each MSG_MUTE flips the mute state, and the new value goes to the manager
                    // and then to the subclass hook.
                    mIsNeedMuteFlag = !mIsNeedMuteFlag;
                    mMediaStreamingManager.mute(mIsNeedMuteFlag);
                    onMuteSwitchCallBack(mIsNeedMuteFlag);
                    break;
                case MSG_FB:
                    // Each MSG_FB flips the filter choice; the manager gets the new filter type
                    // before the hook is told.
                    mIsNeedFB = !mIsNeedFB;
                    mMediaStreamingManager.setVideoFilterType(mIsNeedFB ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY : CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
                    onFBWitchCallback(mIsNeedFB);
                    break;
            }
        }
    };

    /**
     * Empty hooks that receive the new filter or mute state after the manager has applied it.
     */
    protected void onFBWitchCallback(boolean isNeedFB) {

    }

    protected void onMuteSwitchCallBack(boolean isNeedMute) {

    }

    /**
     * Single setter through which the handler and state callbacks write the flag, so an override
     * sees every transition.
     */
    protected void setIsStreamingFlag(boolean isStreamingFlag) {
        this.isStreamingFlag = isStreamingFlag;
    }

    protected void setShutterButtonEnabled(boolean enable) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    protected void doFBWitch() {
        // The hasMessages check drops taps while a toggle is still queued, so rapid taps produce
        // one flip instead of several.
        if (!mHandler.hasMessages(MSG_FB)) {
            mHandler.sendEmptyMessage(MSG_FB);
        }
    }

    protected boolean isFBOn() {
        return mIsNeedFB;
    }

    protected void setFocusAreaIndicator() {
        mMediaStreamingManager.setFocusAreaIndicator(mRotateLayout, vFocusIndicator);
    }

    protected void startStreaming() {
        // Clears every pending message and runnable on mHandler, including queued zoom, mute,
        // filter, camera-switch and orientation-switch work, so only this start remains.
        mHandler.removeCallbacksAndMessages(null);
        // The start runs 50 ms later on the main looper, which then hands the call to a worker
        // thread.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_START_STREAMING), 50);
    }

    protected void stopStreaming() {
        // Like startStreaming, clears the whole queue first, so a start queued just before is
        // cancelled and only the stop runs.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_STOP_STREAMING), 50);
    }

    /**
     * Mirrors the torch state so that repeated on or off calls return early without calling the
     * manager again.
     */
    boolean mIsTorchOn = false;

    protected void turnLightOn() {
        if (mIsTorchOn) {
            return;
        }
        mIsTorchOn = true;

        mMediaStreamingManager.turnLightOn();
    }

    protected void turnLightOff() {
        if (!mIsTorchOn) {
            return;
        }

        mIsTorchOn = false;
        mMediaStreamingManager.turnLightOff();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set; the overlay action bar needs
        // API 11 or later, so older devices fall back to no title.
        if (Build.VERSION.SDK_INT >= 11) {
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Keeps the screen awake for the whole broadcast.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isEncOrientationPort = true;
        // Portrait matches isEncOrientationPort = true.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_base_live_push);
        ButterKnife.bind(this);

        // prepareData must run first: it fills mData and the profile, and it throws when the
        // intent has no data, which stops onCreate before any views are built.
        prepareData();
        initViews();

        try {
            // mData is non-null here because prepareData throws otherwise. The chat room is only
            // joined when an id is present, and any failure is caught so the broadcast still
            // opens.
            if (!TextUtils.isEmpty(mData.ChatRoomID)) {
                mLiveController.initDmManager(mData.ChatRoomID, mData.ChatST);
            } else {
                Log.e(TAG, "invalidate : chat room id is null");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Schedules the first viewer-count fetch 300 ms after creation; later fetches are
        // rescheduled from each response.
        updatePlayCnt(300);

    }

    private void updatePlayCnt(long delay) {
        // Removes a pending fetch before posting a new one, so at most one poll is ever scheduled.
        upDateHandle.removeCallbacks(mPlayCntRunnable);
        upDateHandle.postDelayed(mPlayCntRunnable, delay);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, so the manager resumes the camera each time the screen
        // returns to the foreground.
        mMediaStreamingManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the session as not ready and not streaming and drops queued controls before
        // pausing the manager; gestures stay ignored until the next READY.
        mIsReady = false;
        this.isStreamingFlag = false;
        mHandler.removeCallbacksAndMessages(null);
        mMediaStreamingManager.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the manager, leaves the chat room and cancels the pending viewer-count poll, so
        // the runnable cannot fire after the activity is destroyed.
        mMediaStreamingManager.destroy();
        mLiveController.exitDm();
        upDateHandle.removeCallbacksAndMessages(null);

    }

    private void prepareData() {
        mData = (CourseSectionPublish) getIntent().getSerializableExtra("extra_data");
        // The intent extra is required; a missing one throws before any streaming objects are
        // created.
        if (mData == null) {
            throw new RuntimeException("数据错误:null");
        }
        String publishUrlFromServer = mData.PublishUrl;
        // the publish url carries the stream key, so it is not logged
        Log.i(TAG, "publishUrlFromServer received");


        // The server URL is always given the URL: prefix, so the first branch below is taken and
        // substring(4) strips those four characters before setting the URL.
        String publishUrl = "URL:" + publishUrlFromServer;
        mProfile = new StreamingProfile();


        if (publishUrl.startsWith("URL:")) {
            try {
                // setPublishUrl throws URISyntaxException on a malformed URL; the exception is
                // printed and the profile is left without a publish target.
                mProfile.setPublishUrl(publishUrl.substring(4));
                Log.i(TAG, "publish url set");
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (publishUrl.startsWith("JSON:")) {
            try {
                // substring(5) strips the five-character JSON: prefix before parsing the rest as
                // the stream description.
                mJSONObject = new JSONObject(publishUrl.substring(5));
                StreamingProfile.Stream stream = new StreamingProfile.Stream(mJSONObject);
                mProfile.setStream(stream);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Invalid Publish Url", Toast.LENGTH_LONG).show();
        }

        // The audio profile is 44100 Hz at 96 × 1024 = 98304 bit/s. The video profile is 30 fps at
        // 768 × 1024 = 786432 bit/s, and a key-frame interval of 48 frames is 1.6 s at 30 fps.
        StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 96 * 1024);
        StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(30, 768 * 1024, 48); // 为硬件编码设测置关键帧间隔，对于软件编码，此方法不起作用
        StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
        // Applies the quality levels, the rate-control mode, the AV profile above, the
        // stream-status settings and the sending-buffer settings to the profile in one chain.
        mProfile.setVideoQuality(12).setAudioQuality(11).setEncodingSizeLevel(3).setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY).setAVProfile(avProfile).setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(3)).setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000));

        // The chosen facing decides both the camera id (through its ordinal) and the facing set
        // below.
        mCurrentCamFacingIndex = LiveManager.chooseCameraFacingId();

        mCameraStreamingSetting = new CameraStreamingSetting();
        mCameraStreamingSetting.setCameraId(mCurrentCamFacingIndex.ordinal()).setRecordingHint(false).setCameraFacingId(mCurrentCamFacingIndex).setBuiltInFaceBeautyEnabled(true).setResetTouchFocusDelayInMs(3000).setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.SMALL).setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);

        mCameraStreamingSetting.setContinuousFocusModeEnabled(true);//开启连续自动对焦

        mCameraStreamingSetting.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);

        mCameraStreamingSetting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE); //设置视频滤镜
        // This later false replaces the true set in the chain above, so the stream starts without
        // built-in beautification, in line with mIsNeedFB starting false.
        mCameraStreamingSetting.setBuiltInFaceBeautyEnabled(false);
        mIsNeedFB = false;
        mMicrophoneStreamingSetting = new MicrophoneStreamingSetting();
        //不使用蓝牙作为 MainAudioDevice 进行推流
        mMicrophoneStreamingSetting.setBluetoothSCOEnabled(false);


    }

    private void initViews() {
        // Registers the retry listener and creates the controller, then adds the controller's root
        // view last, so it is drawn above the preview inside grpRoot.
        vPhState.setRetryClickListener(retryClickListener);
        grpRoot.addOnLayoutChangeListener(rootViewLayoutChangeListener);
        mLiveController = new LiveController(this, this);
        mLiveController.btnRightMenu.setImageResource(R.drawable.ic_live_menu_more);
        grpRoot.addView(mLiveController.mRootView);
    }

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry simply queues a new start; exceptions are shown to the user instead of
            // escaping the click.
            try {
                startStreaming();
            } catch (Exception ioe) {
                ioe.printStackTrace();
                AppUtil.showExceptionMsg(mActivity, ioe);
            }
        }

    };
    private View.OnLayoutChangeListener rootViewLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
            Log.i(TAG, "view!!!!:" + view);


        }
    };

    private LiveMoreMenuPopwin.OnLiveMoreMenuClickListener liveMoreMenuClickListener = new LiveMoreMenuPopwin.OnLiveMoreMenuClickListener() {
        @Override
        public void onLiveMoreMenuClick(LiveMoreMenuPopwin popwin, LiveMoreMenu menu) {
            try {
                // Dispatches by menu id. The popup is dismissed after any id, but an exception
                // thrown before dismiss leaves it open and shows the error.
                if (menu.id == R.id.mc_live_m_m_jy) {
                    onChatRoomStateSwitch();

                } else if (menu.id == R.id.mc_live_m_m_open_camera) {
                    onCameraOnOffButtonClick();

                } else if (menu.id == R.id.mc_live_m_m_voice) {
                    onMuteButtonClick();
                } else if (menu.id == R.id.mc_live_m_m_switch_camera) {
                    onCameraIndexSwitchButtonClick();
                }
                popwin.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
                AppUtil.showExceptionMsg(mActivity, ex);
            }
        }
    };
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                int viewID = view.getId();
                // Handles the two middle buttons built in getMidControllerMenus: the message
                // button goes to the controller and the rotate button queues an orientation
                // switch.
                if (viewID == R.id.mc_live_msg) {
                    mLiveController.onMsgButtonClick();
                } else if (viewID == R.id.mc_live_screen_rotate) {
                    onScreenOrientationSwitch();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                AppUtil.showExceptionMsg(mActivity, ex);
            }
        }
    };

    @Override
    public void onCloseButtonClick() {
        onCloseClick();
    }

    @Override
    public void onRightButtonClick(View view) {

        try {
            // The menu list is rebuilt on every open, so its labels reflect the current chat,
            // camera and sound state.
            List<LiveMoreMenu> menus = genMoreMenus();
            LiveMoreMenuPopwin morePopMenu = new LiveMoreMenuPopwin(this, menus, liveMoreMenuClickListener);
            // The showAsDropDown overload that takes a gravity exists from API 19. Below that, the
            // popup is placed by hand at the button's x and at its y minus the popup height, which
            // puts it above the button.
            if (Build.VERSION.SDK_INT < 19) {
                int windowHeight = morePopMenu.getHeight();
                morePopMenu.showAtLocation(view, Gravity.TOP, (int) view.getX(), (int) view.getY() - windowHeight);
            } else {
                morePopMenu.showAsDropDown(view, 0, 0, Gravity.TOP);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(this, ex);
        }

    }

    /**
     * Created while the activity is constructed on the main thread, so viewer-count polling runs
     * on the main looper, separate from mHandler's queue.
     */
    private Handler upDateHandle = new Handler();
    /**
     * Fetches the viewer count for the section, shows it, and schedules the next fetch at the
     * interval the server returns. Polling ends after an error or an empty response, because only
     * onNext reschedules.
     */
    private Runnable mPlayCntRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                LiveApi.getSectionPlayCntAsync(mData.SectionID).compose(new ApiScheduler<CourseSectionPlayCnt>()).subscribe(new Subscriber<CourseSectionPlayCnt>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        try {
                            throwable.printStackTrace();
                            // Shows a load-failure text in place of the count; the inner try stops
                            // a failure here from escaping the subscriber.
                            mLiveController.setPlayCntText("人数加载失败。");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(CourseSectionPlayCnt cnt) {
                        if (cnt != null) {
                            mLiveController.setPlayCntText(cnt.getLiveCntInfo());
                            // Interval is in seconds and is converted to milliseconds, so an
                            // Interval of 10 schedules the next fetch 10 × 1000 = 10000 ms later.
                            updatePlayCnt(cnt.Interval * DateUtils.SECOND_IN_MILLIS);
                            Log.d("更新人数", cnt.getLiveCntInfo());
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };

    private void onChatRoomStateSwitch() {
        // Sends the opposite of the current state, so the server is asked to forbid chat when it
        // is allowed and to allow it when forbidden.
        LiveApi.forbidSectionChatAsync(mData.SectionID, !mIsJY).compose(new ApiScheduler<Object>()).subscribe(new Subscriber<Object>() {
            SweetAlertDialog dialog = null;

            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog opens in onStart, before the request runs, and closes in
                // onCompleted; on error it is handed to AppUtil.toError together with the
                // exception.
                dialog = AppUtil.showLoading(mActivity, "正在设置，请稍后...");
            }

            @Override
            public void onCompleted() {
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                AppUtil.toError(dialog, e);
            }

            @Override
            public void onNext(Object o) {

                // The local flag and the controller's chat state flip only once the server has
                // answered, then a toast reports the new state.
                mIsJY = !mIsJY;
                mLiveController.setForbidChat(mIsJY);
                if (mIsJY) {
                    AppUtil.showToast(mActivity, "已禁言。");
                } else {
                    AppUtil.showToast(mActivity, "已取消禁言。");
                }
            }
        });
    }

    /**
     * Builds the four popup items in fixed order: chat toggle, camera switch, camera on/off, and
     * sound; each label offers the opposite of the current state.
     */
    private List<LiveMoreMenu> genMoreMenus() {
        List<LiveMoreMenu> moreMenus = new ArrayList<>();
        LiveMoreMenu moreMenuJY = new LiveMoreMenu(R.id.mc_live_m_m_jy);
        moreMenuJY.drawableId = R.drawable.ic_live_menu_jy_transparent;
        if (mIsJY) {
            moreMenuJY.text = "取消禁言";
        } else {
            moreMenuJY.text = "禁言";
        }
        moreMenus.add(moreMenuJY);

        LiveMoreMenu menuSwitchCamera = new LiveMoreMenu(R.id.mc_live_m_m_switch_camera);
        menuSwitchCamera.drawableId = R.drawable.ic_live_menu_camera_switch_transparent;
        menuSwitchCamera.text = "切换摄像头";
        moreMenus.add(menuSwitchCamera);

        LiveMoreMenu menuOpenCamera = new LiveMoreMenu(R.id.mc_live_m_m_open_camera);
        // A visible overlay means the camera was turned off from the menu, so the item offers to
        // turn it back on.
        if (vOverlay.getVisibility() == View.VISIBLE) {
            menuOpenCamera.drawableId = R.drawable.ic_live_menu_camera_open_transparent;
            menuOpenCamera.text = "打开摄像头";
        } else {
            menuOpenCamera.drawableId = R.drawable.ic_live_menu_camera_off_transparent;
            menuOpenCamera.text = "关闭摄像头";
        }
        moreMenus.add(menuOpenCamera);

        LiveMoreMenu menuVoice = new LiveMoreMenu(R.id.mc_live_m_m_voice);
        // When muted, the item offers to turn sound on; otherwise it offers to mute.
        if (mIsNeedMuteFlag) {
            menuVoice.drawableId = R.drawable.ic_live_menu_voice_on_transparent;
            menuVoice.text = "打开声音";
        } else {
            menuVoice.drawableId = R.drawable.ic_live_menu_voice_off_transparent;
            menuVoice.text = "关闭声音";
        }
        moreMenus.add(menuVoice);

        return moreMenus;
    }

    @Override
    public List<ImageButton> getMidControllerMenus() {
        // Creates new buttons on every call and overwrites the two fields, which
        // onCameraOnOffButtonClick relies on for btnScreenOrientation.
        List<ImageButton> btnMenus = new ArrayList<>(2);
        btnMenuMsg = LiveController.createControllerMenu(this, R.id.mc_live_msg, R.drawable.ic_live_menu_msg);
        btnMenuMsg.setOnClickListener(menuClickListener);

        btnScreenOrientation = LiveController.createControllerMenu(this, R.id.mc_live_screen_rotate, R.drawable.ic_live_menu_screen);
        btnScreenOrientation.setOnClickListener(menuClickListener);

        btnMenus.add(btnMenuMsg);
        btnMenus.add(btnScreenOrientation);

        return btnMenus;
    }

    protected void onCloseClick() {
        // Offers three choices: the positive button leads to ending the broadcast, the neutral
        // button pauses it on the server and leaves, and the negative button only closes the
        // dialog.
        new AlertDialog.Builder(this).setMessage("您是想结束直播还是暂时退出直播?").setPositiveButton("结束", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                completeLiveAlert();
            }
        }).setNeutralButton("暂时退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                pauseLivePushAsync();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }




    /**
     * Both buttons end the broadcast: confirm ends it and saves the replay, while the cancel
     * button ends it without saving.
     */
    void completeLiveAlert() {
        new SweetAlertDialog(mActivity, SweetAlertDialog.NORMAL_TYPE)
                .setContentText("是否保存回放?")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        completeLiveAsync(sweetAlertDialog, true);
                    }
                })
                .setConfirmText("保存回放")
                .setCancelText("取消")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        completeLiveAsync(sweetAlertDialog, false);
                    }
                })
                .show();
    }

    void completeLiveAsync(final SweetAlertDialog dialog, final boolean saveReplay) {
        // Hides both buttons and switches the same dialog to its progress form, so it cannot be
        // pressed again while the request runs.
        dialog.showCancelButton(false);
        dialog.showConfirmButton(false);
        // progress type
        dialog.changeAlertType(5);
        dialog.setContentText("正在处理,请稍后...");
        LiveApi.completeLiveAsync(mData.SectionID, saveReplay).compose(new ApiScheduler<Object>()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object s) {
                // On success, announces the changed course info, closes the dialog and finishes
                // the activity; on failure the dialog and error go to AppUtil.toError and the
                // activity stays open.
                LiveEvent.postCourseInfoChanged(new CourseSave());
                dialog.dismiss();
                mActivity.finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                AppUtil.toError(dialog, throwable);
            }
        });
    }

    void pauseLivePushAsync() {
        // Asks the server to stop the push for this section, showing a loading dialog from onStart
        // onward.
        LiveApi.stopLivePushAsync(mData.SectionID).compose(new ApiScheduler<Object>()).subscribe(new Subscriber<Object>() {
            SweetAlertDialog dialog;

            @Override
            public void onStart() {
                super.onStart();
                dialog = AppUtil.showLoading(mActivity, "正在暂停,请稍后...");
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // error type
                dialog.changeAlertType(1);
                // Turns the loading dialog into an error prompt with the friendly message; its
                // confirm button finishes the activity even though the pause failed.
                dialog.setContentText("暂停失败,是否强制退出?(错误原因:" + ContentsKt.getFriendlyMessage(e) + ")");
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        mActivity.finish();
                    }
                }).setConfirmText("退出").setCancelText("取消");
            }

            @Override
            public void onNext(Object s) {
                // On success, announces the changed course info, closes the dialog and leaves the
                // screen.
                LiveEvent.postCourseInfoChanged(new CourseSave());
                dialog.dismiss();
                mActivity.finish();
            }
        });
    }


    /**
     * 切换竖屏或横屏
     */
    void onScreenOrientationSwitch() {
        // Removes any pending switch before posting, so taps that arrive before it runs result in
        // a single switch.
        try {
            mHandler.removeCallbacks(mEncodingOrientationSwitcher);
            mHandler.post(mEncodingOrientationSwitcher);

        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    /**
     * Switches portrait and landscape for both encoding and screen. It stops the push, and the
     * SHUTDOWN that follows restarts it with the new profile.
     */
    private Runnable mEncodingOrientationSwitcher = new Runnable() {
        @Override
        public void run() {
            try {

                // switch encode orientation
                Log.i(TAG, "isEncOrientationPort:" + isEncOrientationPort);
                // Queues the stop first, which also clears the queue; the flag toggled next tells
                // the SHUTDOWN state to start again.
                stopStreaming();
                // Toggled rather than set, so it is consumed by the SHUTDOWN state that this
                // switch's stop produces.
                isScreenOrientationChangedFlag = !isScreenOrientationChangedFlag;
                isEncOrientationPort = !isEncOrientationPort;
                mProfile.setEncodingOrientation(isEncOrientationPort ? StreamingProfile.ENCODING_ORIENTATION.PORT : StreamingProfile.ENCODING_ORIENTATION.LAND);
                mMediaStreamingManager.setStreamingProfile(mProfile);

                // Requests the screen orientation that matches the new encoding orientation, then
                // tells the manager the activity orientation changed.
                setRequestedOrientation(!isEncOrientationPort ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mMediaStreamingManager.notifyActivityOrientationChanged();
                updateScreenOrientationUI();
                Log.i(TAG, "EncodingOrientationSwitcher -");

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }


        }
    };
    /**
     * Flips between the back and front cameras and asks the manager to switch. Any facing other
     * than back becomes back.
     */
    private Runnable cameraSwitcher = new Runnable() {
        @Override
        public void run() {
            try {
                // Switching is refused while the camera is turned off from the menu; a toast
                // explains why.
                if (mIsCloseCamera) {
                    AppUtil.showToast(mActivity, "请先打开摄像头。");
                    return;
                }
                if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK) {
                    mCurrentCamFacingIndex = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
                } else {
                    mCurrentCamFacingIndex = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
                }
                mMediaStreamingManager.switchCamera(mCurrentCamFacingIndex);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }
    };

    protected void onCameraIndexSwitchButtonClick() {
        mHandler.removeCallbacks(cameraSwitcher);
        // Queued with a 100 ms delay after removing any earlier one, so a burst of taps switches
        // the camera once.
        mHandler.postDelayed(cameraSwitcher, 100);
    }

    protected void onMuteButtonClick() {
        // Like the filter toggle, taps are ignored while a mute toggle is still queued.
        if (!mHandler.hasMessages(MSG_MUTE)) {
            mHandler.sendEmptyMessage(MSG_MUTE);
        }
    }

    protected void onCameraOnOffButtonClick() {
        try {
            // Uses the streaming flag to decide the direction. Turning off covers the preview,
            // disables rotation and stops the push; turning on reverses each of these.
            // btnScreenOrientation must already exist, since it is used without a check.
            if (isStreamingFlag) {
                btnScreenOrientation.setEnabled(false);
                vOverlay.setVisibility(View.VISIBLE);
                stopStreaming();
                mIsCloseCamera = true;
            } else {
                btnScreenOrientation.setEnabled(true);
                vOverlay.setVisibility(View.GONE);
                startStreaming();
                mIsCloseCamera = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public boolean onCameraPreviewFrameSingleTapUp(MotionEvent motionEvent) {
        Log.i(TAG, "onCameraPreviewFrameSingleTapUp X:" + motionEvent.getX() + ",Y:" + motionEvent.getY());
        // Taps are consumed only once the manager is READY; the focus indicator is attached before
        // the tap point is passed on as integer pixels.
        if (mIsReady) {
            setFocusAreaIndicator();
            mMediaStreamingManager.doSingleTapUp((int) motionEvent.getX(), (int) motionEvent.getY());
            return true;
        }
        return false;
    }

    @Override
    public boolean onCameraPreviewFrameZoomValueChanged(float factor) {
        // Zoom needs a READY session and a camera that supports it; otherwise the gesture is
        // reported as not consumed.
        if (mIsReady && mMediaStreamingManager.isZoomSupported()) {
            // Scales the 0-to-1 factor to the camera range and clamps it. With mMaxZoom 6, factor
            // 0.5 gives 3, factor 1.3 gives 7 then 6, and factor -0.2 gives -1 then 0.
            mCurrentZoom = (int) (mMaxZoom * factor);
            mCurrentZoom = Math.min(mCurrentZoom, mMaxZoom);
            mCurrentZoom = Math.max(0, mCurrentZoom);

            Log.d(TAG, "zoom ongoing, scale: " + mCurrentZoom + ",factor:" + factor + ",maxZoom:" + mMaxZoom);

            // Only the gesture that queues the message returns true; later gestures inside the 33
            // ms window just update mCurrentZoom for the queued message to read.
            if (!mHandler.hasMessages(MSG_SET_ZOOM)) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ZOOM), ZOOM_MINIMUM_WAIT_MILLIS);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSurfaceCreated() {
        Log.i(TAG, "onSurfaceCreated");


        // Surface creation sets up the GL helper before any frame is drawn.
        mFBO.initialize(this);


    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.i(TAG, "onSurfaceChanged width:" + width + ",height:" + height);
        // Passes the new surface size to the helper so later frames are drawn at that size.
        mFBO.updateSurfaceSize(width, height);

    }

    @Override
    public void onSurfaceDestroyed() {
        Log.i(TAG, "onSurfaceDestroyed");
        // Frees the helper's GL resources when the surface goes away; a new surface runs
        // initialize again.
        mFBO.release();
    }

    @Override
    public int onDrawFrame(int texId, int texWidth, int texHeight, float[] transformMatrix) {
        // Returns the texture id the helper produced from the camera texture; the transform matrix
        // is not passed on.
        return mFBO.drawFrame(texId, texWidth, texHeight);
    }

    @Override
    public boolean onRecordAudioFailedHandled(int i) {
        // Moves video to the software codec and starts again, returning true to report the failure
        // as handled.
        mMediaStreamingManager.updateEncodingType(AVCodecType.SW_VIDEO_CODEC);
        mMediaStreamingManager.startStreaming();
        return true;
    }

    @Override
    public void onAudioSourceAvailable(ByteBuffer byteBuffer, int i, long l, boolean b) {

    }

    @Override
    public boolean onRestartStreamingHandled(int err) {
        Log.i(TAG, "onRestartStreamingHandled");
        // A restart request from the manager just calls startStreaming again and reports whether
        // it succeeded.
        return mMediaStreamingManager.startStreaming();
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        // Picks the first size in list order whose height is at least 480; with heights 240, 480
        // and 720 the 480 entry is returned. An empty or null list, or one with no such size,
        // yields null.
        if (list != null) {
            for (Camera.Size size : list) {
                if (size.height >= 480) {
                    return size;
                }
            }
        }
        return null;
    }

    @Override
    public int onPreviewFpsSelected(List<int[]> list) {
        return -1;
    }

    @Override
    public void onStateChanged(StreamingState streamingState, Object extra) {

        // Maps each streaming state to the status panel and the state text. UI changes go through
        // runOnUiThread, and several states also update the streaming flag or start the push.
        switch (streamingState) {
            case PREPARING:
                mStatusMsgContent = "PREPARING";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vPhState.showLoadingContent("准备中,请稍后...");
                    }
                });

                break;
            case READY:
                // start streaming when READY
                mIsReady = true;
                //获取摄像头最大缩放因子
                //这是一个 int 类型的值，比如 6。我们可以使用下面的方法我们可以把这个因子缩小到 [0,1] 区间，供我们计算和使用
                //通过把当前的缩放值乘以这个最大缩放因子得到的值，就是想要设置的缩放值，然后设置
                mMaxZoom = mMediaStreamingManager.getMaxZoom();

                // READY means the camera and encoder are prepared, so the push is started from
                // here; mIsReady set above also enables tap and zoom.
                mStatusMsgContent = "READY";
                startStreaming();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vPhState.showLoadingContent("资源准备成功,准备直播...");
                    }
                });

                break;
            case CONNECTING:
                mStatusMsgContent = "CONNECTING";

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vPhState.showLoadingContent("连接成功,准备直播.");
                    }
                });

                break;
            case STREAMING:
                mStatusMsgContent = "STREAMING";

                // The av packet had been sent.
                setShutterButtonEnabled(true);
                // Only STREAMING confirms a live push, so the flag is set true here and the status
                // panel is hidden.
                setIsStreamingFlag(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vPhState.hide();
                    }
                });
                break;
            case SHUTDOWN:
                // On shutdown the flag is cleared first. If an orientation switch caused the stop,
                // the mark is consumed and streaming restarts with the new profile.
                mStatusMsgContent = "READY";
                setShutterButtonEnabled(true);
                setIsStreamingFlag(false);
                if (isScreenOrientationChangedFlag) {
                    isScreenOrientationChangedFlag = false;
                    startStreaming();
                }
                // When the user turned the camera off, no retry prompt is shown; this return also
                // skips the state-text update at the end of the method.
                if (vOverlay.getVisibility() == View.VISIBLE) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vPhState.showRetryContent("直播已断开,请检查网络或服务器.");
                    }
                });
                // The streaming had been finished.
                break;
            case IOERROR:
                mLogContent += "IOERROR\n";
                mStatusMsgContent = "READY";
                setShutterButtonEnabled(true);


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vPhState.showRetryContent("直播连接失败,请检查网络或服务器");
                    }
                });

                // Network connect error.
                break;
            case UNKNOWN:
                mStatusMsgContent = "READY";


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vPhState.showRetryContent("未知情况,退出或重试.");
                    }
                });

                break;


            // Camera and URL failures show message-only content without a retry button and leave
            // mStatusMsgContent as it was.
            case OPEN_CAMERA_FAIL:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vPhState.showOnlyContent("打开摄像头失败,请检查是否允许使用摄像头.\nOpen Camera Fail. id:" + extra);
                    }
                });

                Log.e(TAG, "Open Camera Fail. id:" + extra);
                break;
            case DISCONNECTED:


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        vPhState.showOnlyContent("直播未连接.");
                    }
                });
                mLogContent += "DISCONNECTED\n";
                break;
            case TORCH_INFO:
                // TORCH_INFO carries a Boolean saying whether the torch is supported, passed to
                // the initialTorch hook.
                if (extra != null) {
                    final boolean isSupportedTorch = (Boolean) extra;
                    Log.i(TAG, "isSupportedTorch=" + isSupportedTorch);
                    initialTorch(isSupportedTorch);
                }
                break;

            case INVALID_STREAMING_URL:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        vPhState.showOnlyContent("不可用的资源\nInvalid streaming remoteUrl:" + extra);
                    }
                });

                Log.e(TAG, "Invalid streaming remoteUrl:" + extra);
                break;
            case UNAUTHORIZED_STREAMING_URL:
                Log.e(TAG, "Unauthorized streaming remoteUrl:" + extra);
                mLogContent += "Unauthorized Url\n";


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        vPhState.showOnlyContent("Unauthorized streaming remoteUrl:" + extra);
                    }
                });
                break;
            case CAMERA_SWITCHED:
                if (extra != null) {
                    Log.i(TAG, "current camera id:" + (Integer) extra);
                }
                Log.i(TAG, "camera switched");
                // extra is cast to the new camera id and passed to the UI hook on the main thread.
                final int currentCamId = (Integer) extra;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateCameraSwitcherUI(currentCamId);
                    }
                });

                break;
        }

        // Runs after every state that reaches the end of the switch, showing the latest status
        // text, or the earlier one for states that do not change it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvState.setText(mStatusMsgContent);
            }
        });
    }

    /**
     * Empty hook that receives the camera id reported by CAMERA_SWITCHED.
     */
    private void updateCameraSwitcherUI(int id) {


    }

    /**
     * Empty hook that receives whether the current camera supports the torch.
     */
    protected void initialTorch(boolean isSupportedTorch) {

    }

    @Override
    public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {
    }
}
