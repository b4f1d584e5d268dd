/*
 * Wraps a KSY video player in a RelativeLayout together with a second looping audio-only player, a
 * draggable slide image view, a bottom control bar, a loading spinner and a subtitle line. start()
 * picks the first configured source in this order: local id, swl id, plain URL, knowledge-point
 * list. Each resolver answers through OnSwlInfoStatus, which sets up the player and copies in the
 * subtitle, slide-page and stroke lists. When the first frame renders, a single-thread scheduler
 * reads the position once a second on a background thread. It chooses the active subtitle, slide
 * page and strokes, and posts UI changes through mHandler. The source setters must be called
 * before start(), and the flags isPause and isVideoComplete decide whether start() resumes the
 * current player or resolves the source again.
 */
package com.belmerex.api.player.widget.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYVideoView;
import com.belmerex.api.MyLog;
import com.belmerex.api.BelmerexConstant;
import com.belmerex.api.BelmerexEventHandler;
import com.belmerex.api.api.PdfHelper;
import com.belmerex.api.model.CanvasData;
import com.belmerex.api.model.Kplist;
import com.belmerex.api.model.Pdf_json;
import com.belmerex.api.model.Style;
import com.belmerex.api.model.Vtt_json;
import com.belmerex.api.player.application.OnGetSwlInfoStatus;
import com.belmerex.api.player.application.PlayerInfo;
import com.belmerex.api.player.tools.LocalPlayerTools;
import com.belmerex.api.player.tools.PlayerKpListTools;
import com.belmerex.api.player.tools.PlayerTools;
import com.belmerex.api.service.BelmerexService;
import com.belmerex.api.tools.BitmapTools;
import com.belmerex.api.tools.DrawPPTImageTools;
import com.belmerex.api.tools.FileTools;
import com.belmerex.api.tools.GsonTools;
import com.belmerex.api.tools.TimeTools;
import com.belmerex.api.util.UserInfo;
import com.belmerex.demo.sewisesdk.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.xutils.common.Callback;

/**
 * Besides receiving resolver results, seek-bar and click events, it listens to the slide view
 * through OnValueSizeListener, so it can move the main player into the rectangle that view
 * reports.
 */
public class BelmerexVideoView extends RelativeLayout implements OnGetSwlInfoStatus, SeekBar.OnSeekBarChangeListener, View.OnClickListener, OnValueSizeListener {

    private static final String TAG = "BelmerexVideoView";
    /**
     * Stored by initView and used later to build cache file paths, read the screen width and build
     * the raw-resource URI.
     */
    private Context context = null;
    /**
     * Null when the one-argument constructor is used, until setUserInfo is called; it is passed to
     * the resolvers when they are built and to every PdfHelper download.
     */
    private UserInfo mUserInfo; //当前使用者的信息
    private PlayerTools mPlayerTools;
    private LocalPlayerTools mLocalPlayerTools;
    private PlayerKpListTools mPlayerKpListTools;
    private KSYVideoView mBelmerexPlayer = null;
    private Handler mHandler;
    /**
     * Duration in seconds as a double, derived from milliseconds in onPrepared; for example 125300
     * ms gives 125.3 and a seek-bar max of 125.
     */
    private double mDuration;
    /**
     * Whole seconds, truncated; written by the polling thread and by setSeekTo, then read by
     * posted UI runnables.
     */
    private int mCurrentPosition = 0;

    /**
     * Used only as the Runnable handed to executorService; startTimer replaces the two together
     * and cleanTimer drops them together.
     */
    private TimerTask taskTimer;
    private ScheduledExecutorService executorService;
    /**
     * Set on completion or by endVideo and cleared in onPrepared and setSeekTo; while it is true,
     * a seek restarts playback and the timer.
     */
    private boolean isVideoComplete = false;
    /**
     * When true, start() resumes the existing player instead of resolving the source again.
     */
    private boolean isPause = false;

    /**
     * These four lists are refilled in place on each successful resolve and read on the polling
     * thread: subtitle cues, slide pages, strokes for the slide view, and strokes drawn over the
     * video.
     */
    private List<Vtt_json> vttJsonlist = new ArrayList<>();
    private List<Pdf_json> pdfJsonList = new ArrayList<>();
    private List<CanvasData> canvasDataList = new ArrayList<>();
    private List<CanvasData> videoCanvasDataList = new ArrayList<>();

    /**
     * Both hold the MD5 of the JSON of the last stroke set handed on, so a redraw happens only
     * when the set of active strokes changes.
     */
    private String currentPPTDraw = "";//画笔的状态
    private String currenVideoDraw = "";//画笔的状态

    private BelmerexEventHandler errorHandler;
    private OnRotate onRotate;
    /**
     * start() checks these sources in the order localId, swlId, url, kplistList, and the first
     * non-empty one wins.
     */
    private String swlId = "";
    private String localId = "";
    private String url = "";
    private List<Kplist> kplistList;

    //控件参数
    private ProgressBar image_loading;
    private ImageButton btn_player;
    private ImageButton btn_switch_audio;
    private ImageButton btn_turn;
    private TextView tv_start_time;
    private TextView tv_tvv;
    private TextView tv_duration_time;
    private SeekBar sb_video_position;
    /**
     * Added over the main player with the same full-size layout; shown and looped only while a
     * type 2 slide entry is active.
     */
    private KSYVideoView video_audio;//专属音频播放器。

    /**
     * Its completion callback, set in initView, forwards each finished bitmap to myPPTSwitchSize.
     */
    private DrawPPTImageTools mDrawVideoImageTools; //绘制ppt图片的工具类

    private LivePPTSwitchSize myPPTSwitchSize;//实现可拖动的PDF图片控件
    /**
     * Starts at 0, so the first tap on the sound button takes the else branch and sets the volume
     * to 100 with the sound icon; taps after that alternate between 0 and 100.
     */
    private int audioVolume;//音频的音量
    /**
     * Bitmap of the slide page on show; it is recycled when an entry with an empty path becomes
     * active, and onValueChange hands it to the slide view again.
     */
    private Bitmap PdfPageBitmap;

    //在view 中增加播放器的监听事件
    private IMediaPlayer.OnPreparedListener onPreparedListener = new IMediaPlayer.OnPreparedListener() {
        // Runs once the source is prepared: turns milliseconds into seconds, resets the elapsed
        // label to 00:00 and sizes the seek bar in whole seconds so its progress matches
        // mCurrentPosition.
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            MyLog.i(TAG, "播放器准备好的回调");
            mDuration = mBelmerexPlayer.getDuration() / 1000.0;
            tv_start_time.setText("00:00");
            tv_duration_time.setText(TimeTools.SecondToString1(mDuration));
            sb_video_position.setMax((int) mDuration);
            isVideoComplete = false;
        }
    };
    private IMediaPlayer.OnCompletionListener onCompletionListener = new IMediaPlayer.OnCompletionListener() {
        // Pins both labels and the seek bar to the full duration and stops polling.
        // endVideo(false) keeps mCurrentPosition, unlike the polling path, which resets it.
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            MyLog.i(TAG, "播放器视频播放完毕的回调");
            String time = TimeTools.SecondToString1(mDuration);
            tv_start_time.setText(time);
            tv_duration_time.setText(time);
            sb_video_position.setProgress((int) mDuration);
            cleanTimer();
            isVideoComplete = true;
            endVideo(false);
        }
    };
    private IMediaPlayer.OnErrorListener onErrorListener = new IMediaPlayer.OnErrorListener() {
        // Maps the first code to a message for the host's handler, then stops polling so the UI
        // stays at the last position it showed.
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
            Log.e(TAG, "播放器视频播放出错的回调:" + i + "," + i1);
            String error = BelmerexConstant.videErrorInfo(i);
            if (errorHandler != null) {//错误回调
                errorHandler.onBelmerexEventHandler(i, error);
            }
            cleanTimer(); //播放错误停止计时器
            return false;
        }
    };
    /**
     * mBelmerexPlayer.setOnInfoListener 监听方法
     */
    private IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {

        // Shows the spinner while buffering and hides it when buffering ends. Polling starts only
        // when MEDIA_INFO_VIDEO_RENDERING_START arrives, and each such event restarts the timer
        // from scratch.
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
            MyLog.i(TAG, "  播放其他信息监听 i:" + i + ",i1:" + i1);
            switch (i) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START://开始缓冲中
                    MyLog.i(TAG, "  开始缓冲中");
                    image_loading.setVisibility(VISIBLE);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END://缓冲结束
                    MyLog.i(TAG, "  缓冲结束");
                    image_loading.setVisibility(GONE);
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: //视频开始准备
                    MyLog.i(TAG, "  视频开始准备");
                    startTimer();//开启计时器
                    image_loading.setVisibility(GONE);
                    break;
                // These negative codes are only logged and change no state.
                case -1007:
                    MyLog.i(TAG, "  不完整的平均误差");
                    break;
                case -1004: //媒体错误输入输出
                    MyLog.i(TAG, "  媒体错误的IO");
                    break;
                case -1010: //媒体错误不支持
                    MyLog.i(TAG, "  媒体错误不支持");
                    break;
                case -110: //播放超时
                    MyLog.i(TAG, "  播放超时");
                    break;
                default:
                    break;
            }
            return true;
        }
    };
    /**
     * Key made of path, page and type joined as strings, for example path "a", page 3, type 1
     * gives "a31"; taskPPt reloads an image only when the active entry's key differs from this.
     */
    private String currentPdfPage = "";
    /**
     * Set by taskPPt before getPdfBitmap runs, because the posted runnables read it to choose the
     * audio-only layout or the video layout.
     */
    private boolean isAudioOnly = false;//用于判断是否是全音频视频

    /**
     * mUserInfo is still null here, so the resolvers built in initView receive null until
     * setUserInfo is called.
     */
    public BelmerexVideoView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * mUserInfo is set before initView because the three resolvers take it when they are
     * constructed.
     */
    public BelmerexVideoView(Context context, UserInfo userInfo) {
        super(context);
        mUserInfo = userInfo;
        initView(context);
    }

    public void setOnRotate(OnRotate onRotate) {
        this.onRotate = onRotate;
    }

    public void setOnErrorListener(BelmerexEventHandler eventHandler) {
        this.errorHandler = eventHandler;
    }

    /**
     * Called by the slide view with a rectangle in this layout's pixels. It gives the current page
     * bitmap to the view again and places the main player at that rectangle through top-left
     * margins; for example (100,50,580,320) gives a 480×270 player at left 100, top 50.
     */
    @Override
    public void onValueChange(RectF rectF, int position) {
        if (rectF == null || mBelmerexPlayer == null) return;
        myPPTSwitchSize.setBitmapImage(null, PdfPageBitmap);

        RelativeLayout.LayoutParams pdfImage = new RelativeLayout.LayoutParams((int) rectF.width(), (int) rectF.height());
        pdfImage.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        pdfImage.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        pdfImage.topMargin = (int) rectF.top;
        pdfImage.leftMargin = (int) rectF.left;
        updateViewLayout(mBelmerexPlayer, pdfImage);
    }


    /**
     * Only the swl and local resolvers are updated here; mPlayerKpListTools keeps the user info it
     * was constructed with.
     */
    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        if (mPlayerTools != null)
            mPlayerTools.setUserInfo(userInfo);
        if (mLocalPlayerTools != null)
            mLocalPlayerTools.setUserInfo(userInfo);
    }

    /**
     * 设置视频的id
     *
     * @param id
     */
    public void setSwlId(String id) {
        swlId = id; //拿着 swlid  通过  PlayerTools.getPlayerInfo  获取播放地址播放信息等
    }

    /**
     * 设置本地视频的id
     *
     * @param id
     */
    public void setLocalId(String id) {
        localId = id;
    }

    /**
     * 设置普通网络视频路径
     *
     * @param path
     */
    public void setDataSource(String path) {
        url = path;
    }

    /**
     * 适合多知识点获取视频地址。
     *
     * @param kps
     */
    public void setKnowledgeClassArr(List<Kplist> kps) {
        kplistList = kps;
    }

    //----------------------------------------------------public method------------------------------------
    public void start() {
        // Resumes only when a pause() came first. Otherwise each call resolves the source again,
        // and the result arrives later in OnSwlInfoStatus. The plain-URL case builds a successful
        // PlayerInfo and calls that method directly.
        if (mBelmerexPlayer != null && isPause) {
            mBelmerexPlayer.start();
        } else {
            if (!TextUtils.isEmpty(localId)) {
                mLocalPlayerTools.getPlayerInfo(localId);
            } else {
                if (!TextUtils.isEmpty(swlId)) {
                    mPlayerTools.getPlayerInfo(swlId);
                } else {
                    if (!TextUtils.isEmpty(url)) {
                        PlayerInfo playerInfo = new PlayerInfo();
                        playerInfo.setStauts(true);
                        playerInfo.setVideoUrlM3u8(url);
                        OnSwlInfoStatus(playerInfo);
                    } else {
                        if (kplistList != null && kplistList.size() > 0) {
                            mPlayerKpListTools.getPlayerInfo(kplistList);
                        }
                    }
                }
            }
            // The spinner stays up until a buffering-end or render-start info event hides it.
            image_loading.setVisibility(VISIBLE);
        }
        // Runs in both branches, so the play icon changes even when no source is configured.
        isPause = false;
        btn_player.setImageResource(R.mipmap.play_icon_start);
    }

    /**
     * Does nothing unless the player is playing, so isPause is set only by a real pause.
     */
    public void pause() {
        if (mBelmerexPlayer != null && mBelmerexPlayer.isPlaying()) {
            mBelmerexPlayer.pause();
            btn_player.setImageResource(R.mipmap.play_icon_pause);
            isPause = true;
        }
    }

    /**
     * Releases only the main player and stops polling.
     */
    public void release() {
        if (mBelmerexPlayer != null) {
            mBelmerexPlayer.release();
        }
        cleanTimer();
    }

    // -------------------------------------------init-----------------------------------------------
    private void initView(Context context) {
        this.context = context;
        context.startService(new Intent(context, BelmerexService.class));//开启服务
        mHandler = new Handler();
        mBelmerexPlayer = new KSYVideoView(context);
        video_audio = new KSYVideoView(context);
        mPlayerTools = new PlayerTools(context, mUserInfo); //网络视频获取播放信息
        mLocalPlayerTools = new LocalPlayerTools(context, mUserInfo); //本地获取播放信息
        mPlayerKpListTools = new PlayerKpListTools(context, mUserInfo);//按知识点列表获取播放信息

        mPlayerTools.setOnGetSwlInfoStatus(this);
        mLocalPlayerTools.setOnGetSwlInfoStatus(this);
        mPlayerKpListTools.setOnGetSwlInfoStatus(this);
        // The same full-size centred params object is shared by the two players and the slide
        // view.
        RelativeLayout.LayoutParams videoLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(mBelmerexPlayer, videoLayout);
        addView(video_audio, videoLayout);
        //PDF码显示容器
        myPPTSwitchSize = new LivePPTSwitchSize(context);
        myPPTSwitchSize.setOnValueSizeListener(this);
        myPPTSwitchSize.setMouseTouch(false);
        myPPTSwitchSize.setMouseHide(true); //设置是否隐藏鼠标这条线
        addView(myPPTSwitchSize, videoLayout);

        createControlLayout();

        //PDF画笔
        mDrawVideoImageTools = new DrawPPTImageTools(context, 960, 544);
        mDrawVideoImageTools.setOnDrawBitmapCompleteListen(new DrawPPTImageTools.OnDrawBitmapCompleteListen() {
            @Override
            public void onDrawBitmapCompleteListen(Bitmap bitmap) {

                if (myPPTSwitchSize != null) {
                    myPPTSwitchSize.setDrawVideoBitmap(bitmap); //绘制到  LivePPTSwitchSize
                }
            }
        });
    }

    /**
     * Inflates three small layouts and adds them over the players: the control bar at the bottom,
     * the spinner centred, and the subtitle bar at the bottom raised by 45 dp, which is 90 px at
     * density 2.0.
     */
    private void createControlLayout() {
        View view = View.inflate(context, R.layout.video_control, null);
        btn_switch_audio = view.findViewById(R.id.btn_switch_audio);
        btn_player = view.findViewById(R.id.btn_player);
        btn_turn = view.findViewById(R.id.btn_turn);
        tv_start_time = view.findViewById(R.id.tv_start_time);
        tv_duration_time = view.findViewById(R.id.tv_duration_time);
        sb_video_position = view.findViewById(R.id.sb_video_position);
        // This view listens to the seek bar, but only the release of the thumb leads to a seek.
        sb_video_position.setOnSeekBarChangeListener(this);
        btn_player.setOnClickListener(this);
        btn_switch_audio.setOnClickListener(this);
        btn_turn.setOnClickListener(this);
        RelativeLayout.LayoutParams controlView = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        controlView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(view, controlView);

        View view1 = View.inflate(context, R.layout.loading_layout, null);
        image_loading = view1.findViewById(R.id.image_loading);
        RelativeLayout.LayoutParams imageLoad = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageLoad.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(view1, imageLoad);

        View view2 = View.inflate(context, R.layout.tvv_layout, null);
        tv_tvv = view2.findViewById(R.id.tv_tvv);
        RelativeLayout.LayoutParams tvvLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvvLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvvLayout.bottomMargin = (int) (context.getResources().getDisplayMetrics().density * 45.0f);
        addView(view2, tvvLayout);


    }

    //----------------------------------------Swl获取直播地址监听回调-----------------------------------
    @Override
    public void OnSwlInfoStatus(PlayerInfo playerInfo) {
        // Handles a result from any source. A null result or a false status is ignored, and the
        // view keeps whatever it was showing.
        if (playerInfo != null) {
            MyLog.i(TAG, "mPlayerInfo.isStauts() : " + playerInfo.getVideoUrlM3u8());
            if (playerInfo.isStauts()) {//获取播放数据成功。开始进行播放。
                // Clears the previous source first; an IOException from setDataSource is only
                // printed and the setup goes on.
                mBelmerexPlayer.reset();
                try {
                    mBelmerexPlayer.setDataSource(playerInfo.getVideoUrlM3u8());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mBelmerexPlayer.setVideoScalingMode(1);//将视频铺满全屏
                // Listeners are attached again on each resolve, so a reset does not leave the
                // player without callbacks.
                mBelmerexPlayer.setOnPreparedListener(onPreparedListener);
                mBelmerexPlayer.setOnCompletionListener(onCompletionListener);
                mBelmerexPlayer.setOnErrorListener(onErrorListener);
                mBelmerexPlayer.setOnInfoListener(mOnInfoListener);
                mBelmerexPlayer.prepareAsync();
                mBelmerexPlayer.start();

                // Each list is cleared and refilled rather than replaced, so the polling thread
                // keeps reading the same list objects.
                vttJsonlist.clear();
                vttJsonlist.addAll(playerInfo.getTvvUtils());
                pdfJsonList.clear();
                pdfJsonList.addAll(playerInfo.getPdfJsonList());
                videoCanvasDataList.clear();
                videoCanvasDataList.addAll(playerInfo.getVideoCanvasDataList());
                canvasDataList.clear();
                canvasDataList.addAll(playerInfo.getCanvasDataList());
            }
        }
    }

    /**
     * Shuts down any earlier task and executor first, so only one poller runs. The poller starts
     * at once and runs again one second after each run ends. It executes off the UI thread, so
     * every view change goes through mHandler.
     */
    private void startTimer() {
        //定时器实现监听播放进度
        MyLog.i(TAG, "startTimer：---------------------");
        if (taskTimer != null) {
            taskTimer.cancel();
            taskTimer = null;
        }
        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }
        taskTimer = new TimerTask() {
            @Override
            public void run() {
                if (mBelmerexPlayer != null) {
                    // Integer division truncates, so 4999 ms counts as second 4.
                    mCurrentPosition = (int) (mBelmerexPlayer.getCurrentPosition() / 1000L);
                }
                // Compares whole seconds with a fractional duration; with 125.3 the position must
                // reach 126 before this branch runs, and otherwise onCompletion handles the end.
                if (mCurrentPosition >= mDuration) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // endVideo(true) resets the position to 0, stops polling and pauses.
                            endVideo(true);
                            String time = TimeTools.SecondToString1(mDuration);
                            tv_start_time.setText(time);
                            tv_duration_time.setText(time);
                            sb_video_position.setProgress((int) mDuration);
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sb_video_position.setProgress(mCurrentPosition);
                            tv_start_time.setText(TimeTools.SecondToString1(mCurrentPosition));
                            tv_duration_time.setText(TimeTools.SecondToString1(mDuration));
                        }
                    });
                    //进行增加显示进度的方法。
                    setTvv(mCurrentPosition);

                    taskPPt(mCurrentPosition);


                    // Keeps strokes whose half-open window [sTime, eTime) holds the current
                    // second, copying only the times and data and skipping null data; a stroke
                    // from 10 to 15 is active at seconds 10 to 14.
                    List<CanvasData> videoList = new ArrayList<>();
                    for (int i = 0; i < videoCanvasDataList.size(); i++) {
                        CanvasData canvasData = new CanvasData();
                        CanvasData canvasData1 = videoCanvasDataList.get(i);
                        double time = mCurrentPosition;
                        double sTime = canvasData1.getsTime();
                        double eTime = canvasData1.geteTime();
                        if (time >= sTime && time < eTime) {
                            if (canvasData1.getData() != null) {
                                canvasData.setsTime(sTime);
                                canvasData.seteTime(eTime);
                                canvasData.setData(canvasData1.getData());
                                videoList.add(canvasData);
                            }
                        }
                    }
                    // Hashing the JSON lets the draw tool receive a list only when the active set
                    // changes. An empty list has its own hash, so leaving every window also hands
                    // over the empty list once.
                    String json = GsonTools.getInstance().toJson(videoList);
                    String md5 = FileTools.getMD5(json.getBytes());
                    if (!currenVideoDraw.equals(md5)) { //当前PDF的线和上一次的线不一样的时候就重新画
                        currenVideoDraw = md5;
                        if (mDrawVideoImageTools != null)
                            mDrawVideoImageTools.addCanvasDataList(videoList);
                        MyLog.i(TAG, "要去绘制的video数据：" + json);
                    }

                    // Same filtering as above for the slide-view strokes, which go to
                    // myPPTSwitchSize instead of the video draw tool.
                    List<CanvasData> canvasDataList1 = new ArrayList<>();
                    for (int i = 0; i < canvasDataList.size(); i++) {
                        CanvasData canvasData = new CanvasData();
                        CanvasData canvasData1 = canvasDataList.get(i);
                        double time = mCurrentPosition;
                        double sTime = canvasData1.getsTime();
                        double eTime = canvasData1.geteTime();
                        if (time >= sTime && time < eTime) {
                            if (canvasData1.getData() != null) {
                                canvasData.setsTime(sTime);
                                canvasData.seteTime(eTime);
                                canvasData.setData(canvasData1.getData());
                                canvasDataList1.add(canvasData);
                            }
                        }
                    }

                    String json1 = GsonTools.getInstance().toJson(canvasDataList1);
                    String md51 = FileTools.getMD5(json1.getBytes());
                    if (!currentPPTDraw.equals(md51)) { //当前PDF的线和上一次的线不一样的时候就重新画
                        currentPPTDraw = md51;
                        if (myPPTSwitchSize != null)
                            myPPTSwitchSize.addAllCanvasDataList(canvasDataList1);
                        MyLog.i(TAG, "要去绘制的ppt数据：" + json1);
                    }
                }
            }
        };
        // A single thread keeps ticks from overlapping, because scheduleWithFixedDelay waits for
        // each run to end.
        executorService = new ScheduledThreadPoolExecutor(1, Executors.defaultThreadFactory());
        executorService.scheduleWithFixedDelay(taskTimer, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * shutdown() lets a run already in progress finish but stops later ones; the null checks make
     * a second call do nothing.
     */
    private void cleanTimer() {
        MyLog.i(TAG, "cleanTimer");
        if (taskTimer != null) {
            taskTimer.cancel();
            taskTimer = null;
        }
        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is in seconds because the seek bar max was set from mDuration.
        setSeekTo(seekBar.getProgress());
    }

    /**
     * After the end, it sets isPause so start() takes the resume branch instead of resolving
     * again, then restarts polling that endVideo stopped. Seconds become milliseconds for the
     * player: progress 42 seeks to 42000.
     */
    private void setSeekTo(long time) {
        if (isVideoComplete) {
            isPause = true;
            start();
            isVideoComplete = false;
            startTimer();
        }
        mCurrentPosition = (int) time;
        mBelmerexPlayer.seekTo((int) (time * 1000));
    }

    /**
     * isReset is true from the polling path, which zeroes the position, and false from
     * onCompletion, which keeps it. Both paths stop polling, pause and show the pause icon.
     */
    private void endVideo(boolean isReset) {
        MyLog.i(TAG, "结束了");
        cleanTimer(); //移除计时器
        if (isReset) {
            mCurrentPosition = 0;
        }
        btn_player.setImageResource(R.mipmap.play_icon_pause);
        isVideoComplete = true;
        mBelmerexPlayer.pause();
        isVideoComplete = true;
    }

    @Override
    public void onClick(View v) {
        // The play button toggles on the player's live isPlaying state, not on isPause, so it
        // follows the player's actual state.
        int id = v.getId();
        if (id == R.id.btn_player) {
            MyLog.i(TAG, "按下播放");
            if (!mBelmerexPlayer.isPlaying()) {
                start();
            } else {
                pause();
            }
        } else if (id == R.id.btn_turn) {
            if (onRotate != null) {
                onRotate.OnRotate();
            }
        } else if (id == R.id.btn_switch_audio) {
            if (mBelmerexPlayer != null) {
                //控制音量
                if (audioVolume == 100) {
                    audioVolume = 0;
                    mBelmerexPlayer.setVolume(audioVolume, audioVolume);
                    btn_switch_audio.setImageResource(R.mipmap.paly_video_icon_sound_none);
                } else {
                    audioVolume = 100;
                    mBelmerexPlayer.setVolume(audioVolume, audioVolume);
                    btn_switch_audio.setImageResource(R.mipmap.video_icon_sound_have);
                }
            }
        }
    }

    /**
     * Uses strict bounds, so a cue from 10 to 15 shows only at seconds 11 to 14. A time that
     * converts from an empty string counts as 0. Each matching cue posts its own update, so with
     * overlapping cues the last one in list order wins. When no cue matches, a post clears the
     * text.
     */
    private void setTvv(final long time) {
        boolean isTvv = false;
        for (Vtt_json vtt_json : vttJsonlist) {
            double sst = 0;
            double eet = 0;
            if (!TextUtils.isEmpty(String.valueOf(vtt_json.getsTime()))) {
                sst = Double.valueOf(vtt_json.getsTime());
            }
            if (!TextUtils.isEmpty(String.valueOf(vtt_json.geteTime()))) {
                eet = Double.valueOf(vtt_json.geteTime());
            }
            if (sst < time && eet > time) {
                isTvv = true;
                final Vtt_json finalVtt_json = vtt_json;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tv_tvv.setText(finalVtt_json.getContent());
                        // Without a style the previous colour and size stay; with one, an empty
                        // colour falls back to opaque white and a size of 0 or less falls back to
                        // 15.
                        Style style = finalVtt_json.getStyle();
                        if (style != null) {
                            if (!TextUtils.isEmpty(style.getColor())) {
                                tv_tvv.setTextColor(Color.parseColor(style.getColor()));
                            } else {
                                tv_tvv.setTextColor(Color.parseColor("#ffffffff"));
                            }
                            if (style.getSize() > 0) {
                                tv_tvv.setTextSize(style.getSize());
                            } else {
                                tv_tvv.setTextSize(15);
                            }
                        }
                    }
                });

            }
        }
        if (!isTvv) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    tv_tvv.setText("");
                }
            });
        }
    }

    /**
     * Finds the first entry whose half-open window [sTime, eTime) holds the time and stops there.
     * It loads an image only when that entry's key differs from currentPdfPage, setting the
     * audio-only flag for type 2 first.
     */
    private void taskPPt(final long time) {
        //PDF
        for (int i = 0; i < pdfJsonList.size(); i++) {
            Pdf_json pdf_json = pdfJsonList.get(i);
            double ssTime = 0;
            double eeTime = 0;
            if (!TextUtils.isEmpty(pdf_json.getsTime())) {
                ssTime = Double.valueOf(pdf_json.getsTime());
            }
            if (!TextUtils.isEmpty(pdf_json.geteTime())) {
                eeTime = Double.valueOf(pdf_json.geteTime());
            }
            MyLog.i(TAG, "time:" + time + "----ssTime:" + ssTime + "----eeTime:" + eeTime);
            if (time >= ssTime && time < eeTime) {
                if (!(currentPdfPage.equals(pdf_json.getPath() + pdf_json.getPage() + pdf_json.getType()))) {
                    //判断pdfJson是音频类型(2)还是其他类型
                    if (pdf_json.getType() == 2) {
                        isAudioOnly = true;
                    } else {
                        isAudioOnly = false;
                    }
                    getPdfBitmap(pdf_json);
                }
                break;
            }
        }
    }


    /**
     * 设置视频数据资源
     */
    private void getPdfBitmap(final Pdf_json json) {
        // Picks the page image in this order. An empty path clears the image. A path that is an
        // existing file is loaded directly. Otherwise a cached file is tried: a .jpg under the
        // external files dir when isAllPath, or image/path/page under app storage. If none exists,
        // the page is downloaded to that cache path.
        MyLog.i(TAG, "json.getPath()------------------------- " + isAudioOnly);
        // An empty path means no image: the old bitmap is recycled, the view is cleared, and the
        // audio player is started or stopped to match isAudioOnly.
        if (TextUtils.isEmpty(json.getPath())) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    currentPdfPage = json.getPath() + json.getPage()+ json.getType();

                    if (PdfPageBitmap != null){
                        PdfPageBitmap.recycle();
                        PdfPageBitmap = null;
                    }

                    myPPTSwitchSize.setBitmapImage(null, null);

                    if (isAudioOnly){
                        audioViewStart();
                        myPPTSwitchSize.setEnabled(false);//设置图片是否可拖动
                        myPPTSwitchSize.setPosition(0); //切换到出图状态
                        MyLog.i(TAG, "------------------------------------------------ Constant.AUDIO ");
                    }else {
                        audioViewStop();
                        myPPTSwitchSize.setEnabled(true);//设置图片是否可拖动
                        //设置初始化的位置
                        myPPTSwitchSize.setPosition(context.getResources().getDisplayMetrics().widthPixels);
                        MyLog.i(TAG, "------------------------------------------------ Constant.VIDEO ");
                    }

                }
            });
            return;
        }
        // A percentage of the screen width: on a 1080 px screen, 40 puts the split at 432 px.
        final double pdfSize = json.getVpercent();
        final File pdfPath = new File(json.getPath());
        // The path itself names a local file, so no cache lookup or download is needed.
        if (pdfPath.exists()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    currentPdfPage = json.getPath() + json.getPage()+ json.getType();
                    // Decoding happens inside the posted runnable, on the handler's thread.
                    PdfPageBitmap = BitmapTools.getLocalBitmap(pdfPath);
                    if (PdfPageBitmap != null && !PdfPageBitmap.isRecycled()) {
                        myPPTSwitchSize.setBitmapImage(null, PdfPageBitmap);
                        if (isAudioOnly){
                            myPPTSwitchSize.setEnabled(false);//设置图片是否可拖动
                            myPPTSwitchSize.setPosition(0); //切换到出图状态
                        }else {
                            myPPTSwitchSize.setEnabled(true);//设置图片是否可拖动
                            myPPTSwitchSize.setPosition((int) (context.getResources().getDisplayMetrics().widthPixels * (pdfSize / 100)));
                        }
                    }
                }
            });

            return;
        }
        MyLog.i(TAG, "pdfSize:" + pdfSize);
        String file;
        // Both cache paths double as download targets below, so a page that loads once is found
        // here on later ticks.
        if (json.isAllPath()) {
            file = context.getExternalFilesDir(null) + "/" + json.getPath() + ".jpg";
        } else {
            file = FileTools.getAppStoragePath(context) + "/image/" + json.getPath() + "/" + json.getPage();
        }
        final File file1 = new File(file);
        if (file1.exists()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    currentPdfPage = json.getPath() + json.getPage()+ json.getType();
                    PdfPageBitmap = BitmapTools.getLocalBitmap(file1);
                    if (PdfPageBitmap != null && !PdfPageBitmap.isRecycled()) {
                        myPPTSwitchSize.setBitmapImage(null, PdfPageBitmap);
                        if (isAudioOnly){
                            myPPTSwitchSize.setEnabled(false);//设置图片是否可拖动
                            myPPTSwitchSize.setPosition(0); //切换到出图状态
                        }else {
                            myPPTSwitchSize.setEnabled(true);//设置图片是否可拖动
                            myPPTSwitchSize.setPosition((int) (context.getResources().getDisplayMetrics().widthPixels * (pdfSize / 100)));
                        }
                    }
                }
            });
        } else {
            if (json.isAllPath()) {
                // currentPdfPage is set only in onSuccess. After an error, or while a download is
                // still pending, the next tick in the same window sees a different key and calls
                // this method again. onSuccess decodes the bitmap on the callback's thread and
                // posts only the display step.
                PdfHelper.getPdfPic(context, mUserInfo, json.getPath(), file, new Callback.CommonCallback<File>() {
                    @Override
                    public void onSuccess(File result) {
                        MyLog.i(TAG, "时间范围内的currentPdfPage:" + currentPdfPage);
                        currentPdfPage = json.getPath() + json.getPage()+ json.getType();
                        PdfPageBitmap = BitmapTools.getLocalBitmap(result);

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (PdfPageBitmap != null && !PdfPageBitmap.isRecycled()) {
                                    myPPTSwitchSize.setBitmapImage(null, PdfPageBitmap);
                                    if (isAudioOnly){
                                        myPPTSwitchSize.setEnabled(false);//设置图片是否可拖动
                                        myPPTSwitchSize.setPosition(0); //切换到出图状态
                                    }else {
                                        myPPTSwitchSize.setEnabled(true);//设置图片是否可拖动
                                        myPPTSwitchSize.setPosition((int) (context.getResources().getDisplayMetrics().widthPixels * (pdfSize / 100)));
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        MyLog.i(TAG, "加载pdf onError:" + ex.toString());
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } else {
                // Same flow as the isAllPath branch, but the page number is passed so one page of
                // a multi-page document is fetched.
                PdfHelper.getPdfPic(context, mUserInfo, json.getPath(), json.getPage(), file, new Callback.CommonCallback<File>() {
                    @Override
                    public void onSuccess(File result) {
                        MyLog.i(TAG, "时间范围内的currentPdfPage:" + currentPdfPage);
                        currentPdfPage = json.getPath() + json.getPage()+ json.getType();
                        PdfPageBitmap = BitmapTools.getLocalBitmap(result);

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (PdfPageBitmap != null && !PdfPageBitmap.isRecycled()) {
                                    myPPTSwitchSize.setBitmapImage(null, PdfPageBitmap);
                                    if (isAudioOnly){
                                        myPPTSwitchSize.setEnabled(false);//设置图片是否可拖动
                                        myPPTSwitchSize.setPosition(0); //切换到出图状态
                                    }else {
                                        myPPTSwitchSize.setEnabled(true);//设置图片是否可拖动
                                        myPPTSwitchSize.setPosition((int) (context.getResources().getDisplayMetrics().widthPixels * (pdfSize / 100)));
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        MyLog.i(TAG, "加载pdf onError:" + ex.toString());
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }

    //---------------------几个界面生命周期-----------------------------------
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Lays out the slide view again for the new size: audio-only puts the split at 0,
        // otherwise at the full width, matching the positions used in getPdfBitmap.
        super.onSizeChanged(w, h, oldw, oldh);
        MyLog.i(TAG, "onSizeChanged");
        if (myPPTSwitchSize != null) {
            if (isAudioOnly){
                myPPTSwitchSize.setPosition(0, getWidth(), getHeight(), true); //切换到出图状态
            }else {
                myPPTSwitchSize.setPosition(getWidth(), getWidth(), getHeight(), true);
            }
        }
    }

    /**
     * 音频唯一的播放器播放本地声音。
     */
    private void audioViewStart() {
        // Shows the audio player and plays a bundled raw resource on loop through an
        // android.resource URI built from the package name; an IOException is only printed.
        if (video_audio == null) {
            return;
        }
        video_audio.setVisibility(VISIBLE);
        try {
            video_audio.reset();
            video_audio.setVideoScalingMode(1);//将视频铺满全屏
            video_audio.setLooping(true);
            video_audio.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.the_wave_natural_ai_by_gleb720));
            video_audio.prepareAsync();
            video_audio.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止唯一的播放器
     */
    private void audioViewStop() {
        // Resets after stopping, so the next audioViewStart can set its source again.
        if (video_audio == null) {
            return;
        }
        video_audio.stop();
        video_audio.setVisibility(GONE);
        video_audio.reset();
    }

    //----------------------PDF 部分监听回调--------------------------------
    //PDF绘制控制
    @Override
    public void onMouse(float X, float Y) {

    }

    /**
     * The remaining OnValueSizeListener callbacks are empty; among the slide view's reports, only
     * onValueChange changes this view.
     */
    @Override
    public void OnDown() {
    }

    @Override
    public void onUp() {
    }

    @Override
    public void onDrag() {
    }

    @Override
    public void onValueChangeEnd() {
    }

    //----------------------对外开放监听回调--------------------------------
    public interface OnRotate {
        /**
         * Called when the rotate button is pressed; the host handles what the rotation does.
         */
        void OnRotate();
    }

}
