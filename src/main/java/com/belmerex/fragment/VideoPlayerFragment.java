package com.belmerex.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belmerex.activity.JuniorEditorActivity;
import com.belmerex.api.MyLog;
import com.belmerex.api.api.PdfHelper;
import com.belmerex.api.db.ControlDb;
import com.belmerex.api.db.KnowledgeElementsDB;
import com.belmerex.api.db.VttJsonDB;
import com.belmerex.api.model.CanvasData;
import com.belmerex.api.model.VideoUtil;
import com.belmerex.api.player.tools.ToastHelper;
import com.belmerex.api.player.widget.media.LivePPTSwitchSize;
import com.belmerex.api.player.widget.media.LocalBelmerexVideoView;
import com.belmerex.api.player.widget.media.OnValueSizeListener;
import com.belmerex.api.thread.OneThreadPoolManager;
import com.belmerex.api.thread.BelmerexThreadPoolManager;
import com.belmerex.api.tools.BitmapTools;
import com.belmerex.api.tools.DrawPPTImageTools;
import com.belmerex.api.tools.FFmpegTools;
import com.belmerex.api.tools.FileTools;
import com.belmerex.api.tools.GetWidthHeightUtil;
import com.belmerex.api.tools.GsonTools;
import com.belmerex.api.tools.NumberTools;
import com.belmerex.api.tools.BelmerexViewTools;
import com.belmerex.api.tools.TimeTools;
import com.belmerex.api.util.CutData;
import com.belmerex.api.util.PlayerData;
import com.belmerex.api.util.VttJson;
import com.belmerex.demo.sewisesdk.R;
import com.belmerex.dialog.LoadingTools;
import com.belmerex.dialog.BelmerexBaseDialog;
import com.belmerex.dialog.BelmerexDialogUtils;
import com.belmerex.dialog.BelmerexLoadingHelper;
import com.belmerex.jni.JNI;
import com.belmerex.media.player.IMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * The fragment is its own listener for the play button, the seek bar, the overlay's resize and
 * drag events and the bitmaps that DrawPPTImageTools finishes rendering.
 */
public class VideoPlayerFragment extends Fragment implements View.OnClickListener,SeekBar.OnSeekBarChangeListener, OnValueSizeListener, DrawPPTImageTools.OnDrawBitmapCompleteListen{

    private static final String TAG = "VideoPlayerFragment";

    //================================视频播放相关==============================
    private TextView tv_start_time;  //视频开始时间
    private TextView tv_end_time;    //视频结束时间
    private ImageButton btn_play;
    private LocalBelmerexVideoView mVideoView;
    /**
     * Index into playerDataList of the segment now playing; pushVideoStatus advances it and sets
     * it back to 0 after the last segment ends, and seek bar drags set it to the segment they land
     * in.
     */
    private int currentPosition = 0;
    /**
     * Set to true only after a newly loaded video has been prepared, played muted for 200 ms and
     * paused; onClick starts playback only when it is true.
     */
    private boolean videoIsO = false;
    private SeekBar SeekBarVideo;
    /**
     * Timed drawings for the PPT layer; setCanvasDataList copies the given elements into this
     * list, so the caller replacing its own list later does not change it.
     */
    private List<CanvasData> canvasDataList = new ArrayList<CanvasData>();
    /**
     * Timed drawings for the video layer, filled the same way by setVideoCanvasDataList.
     */
    private List<CanvasData> videoCanvasDataList = new ArrayList<CanvasData>();
    /**
     * MD5 of the JSON of the PPT drawings last sent on; setPPtDraw compares against it so an
     * unchanged set is not sent again on every 100 ms tick.
     */
    private String currentPPTDraw = "";
    private String currentvideoDraw = "";
    private TextView tv_tvv; //底部字幕显示
    private VttJsonDB vttJsonDBs=null;
    /**
     * Cue most recently shown by setTvv; the subtitle edit dialog changes the content of this same
     * object.
     */
    private VttJson currentVttItem;
    /**
     * All cues re-timed by getVttJsonDB to run end to end from 0 in whole seconds; setTvv searches
     * this list.
     */
    private List<VttJson> vtt_jsons = new ArrayList<VttJson>();
    /**
     * Cues from vtt_jsons whose re-timed span lies inside a segment's source range; the entries
     * are the same objects as in vtt_jsons.
     */
    private List<VttJson> currentVtt = new ArrayList<VttJson>();
    /**
     * Start time string of the cue last handed to editorTextFragment, so it is only told again
     * when the shown cue changes.
     */
    private String currentVttSTime="";
    private boolean isShowTvv = true;
    /**
     * Cut list the timeline was last built from; also the input of CutVideoRun.
     */
    private List<CutData> cutDataList = new ArrayList<CutData>();  //裁剪数据集--完整的
    /**
     * One entry per cut: its span on the joined timeline (start, end) and its span in the source
     * video (video start, video end), all in milliseconds.
     */
    private List<PlayerData> playerDataList; //播放数据集
    private List<VideoUtil> videoUtils = new ArrayList<VideoUtil>();  //视频对象集合
    private String video_url;
    //播放
    private long currentTime;
    /**
     * startTime and endTime bound the timeline shown by the labels and the seek bar, in
     * milliseconds; after setCutDataList they are 0 and the total length of all cuts.
     */
    private long startTime;
    private long endTime;
    private Resources mResources;
    private boolean isEditModel = false; //是否是编辑模式
    /**
     * When true, PPT drawings go to mDrawTools and video drawings to the overlay; when false the
     * routing is reversed.
     */
    private boolean isDrawVideo = false;//底图绘制在哪里
    //画布切换
    private LivePPTSwitchSize myPPTSwitchSize;
    /**
     * Page image shown in the overlay; while isDrawVideo is set its size also sets the canvas size
     * that videoPlayer gives DrawPPTImageTools.
     */
    private Bitmap PdfPageBitmap;
    private PPTSizeChange pptSizeChange;
    /**
     * Drives the 100 ms drawing and status updates; created by startPlayStateTimer and cancelled
     * in onPause.
     */
    private Timer playStateTimer; //定时任务
    private RelativeLayout video_layout; //视频父布局
    private EditorTextFragment editorTextFragment;
    private DrawPPTImageTools mDrawTools;
    private VideoSortFragment mVideoSortFragment;
    private BelmerexBaseDialog editDialog;
    private LoadingTools loadingTools;

    public void setmVideoSortFragment(VideoSortFragment mVideoSortFragment){
        this.mVideoSortFragment = mVideoSortFragment;
    }
    public void setEditorTextFragment(EditorTextFragment editorTextFragment) {
        MyLog.i(TAG,"in setEditorTextFragment");
        this.editorTextFragment = editorTextFragment;
    }

    public void setCanvasDataList(List<CanvasData> canvasDataList) {
        this.canvasDataList.clear();
        this.canvasDataList.addAll(canvasDataList);
    }
    public void setVideoCanvasDataList(List<CanvasData> videoCanvasDataList) {
        this.videoCanvasDataList.clear();
        this.videoCanvasDataList.addAll(videoCanvasDataList);
    }

    /**
     * The renderer draws the layer that the overlay is not drawing itself, so its bitmap goes to
     * the PPT slot when isDrawVideo is set and to the video slot otherwise, mirroring the routing
     * in setPPtDraw and setVideoDraw.
     */
    @Override
    public void onDrawBitmapCompleteListen(Bitmap bitmap) {
        if(myPPTSwitchSize != null){
            if(isDrawVideo){
                myPPTSwitchSize.setDrawPPtBitmap(bitmap);
            }else {
                myPPTSwitchSize.setDrawVideoBitmap(bitmap);
            }
        }
    }

    /**
     * Inflates the layout and wires all views through initView before returning it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_player,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mVideoView = (LocalBelmerexVideoView) view.findViewById(R.id.mVideoView);
        tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
        btn_play = (ImageButton) view.findViewById(R.id.btn_play);
        btn_play.setOnClickListener(this);

        SeekBarVideo = (SeekBar) view.findViewById(R.id.SeekBarVideo);
        SeekBarVideo.setOnSeekBarChangeListener(this);

        // The overlay starts disabled and ignores touches until setEnabled turns it on.
        myPPTSwitchSize = (LivePPTSwitchSize) view.findViewById(R.id.myPPTSwitchSize);
        myPPTSwitchSize.setOnValueSizeListener(this);
        myPPTSwitchSize.setEnabled(false);
        myPPTSwitchSize.setMouseTouch(false);

        tv_tvv = (TextView) view.findViewById(R.id.tv_tvv);
        // Tapping the subtitle pauses playback and opens the edit dialog prefilled with the text
        // shown.
        tv_tvv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoStop();
                showEditDialog(tv_tvv.getText().toString());
            }
        });
        video_layout = (RelativeLayout) view.findViewById(R.id.video_layout);

        mResources = getActivity().getApplicationContext().getResources();
        DisplayMetrics dm = mResources.getDisplayMetrics();

        // The frame takes 90% of the screen width at a 0.5625 (16:9) height ratio; on a 1080 px
        // wide screen that is 972 x 547, and in full mode 1080 x 608 after rounding 607.5.
        int width = Math.round(dm.widthPixels * 0.9f);
        int height = Math.round(width * 0.5625f);
        if(VideoEditFragment.isFull){
            width = dm.widthPixels;
            height = Math.round(width * 0.5625f);
        }
        changeViewFrameSize(width,height);

    }

    /**
     * isClose is cleared so error dialogs can show again, and the player returns to currentTime,
     * the last known position in the source video.
     */
    @Override
    public void onResume() {
        super.onResume();
        isClose = false;

        if(mVideoView != null){
            mVideoView.seekTo((int)currentTime);
        }

    }

    /**
     * Pausing here keeps the video from playing on while the fragment is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        videoStop();
    }


    /**
     * Stops the tick; it starts again only when videoPlayer runs.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelPlayStateTimer();
    }

    /**
     * 播放视频
     */
    public void videoPlayer() {

        // Drawings held by the previous renderer are cleared before a new renderer replaces it.
        if(mDrawTools != null){
            mDrawTools.clearCanvasDataList();
        }
        // With isDrawVideo set, the renderer canvas matches a usable page bitmap; otherwise a 960
        // x 544 canvas is used.
        if(isDrawVideo){
            if(PdfPageBitmap != null && !PdfPageBitmap.isRecycled()) {
                mDrawTools = new DrawPPTImageTools(getActivity(), PdfPageBitmap.getWidth(), PdfPageBitmap.getHeight());
            }else {
                mDrawTools = new DrawPPTImageTools(getActivity(), 960, 544);
            }
        }else {
            mDrawTools = new DrawPPTImageTools(getActivity(), 960, 544);
        }
        mDrawTools.setOnDrawBitmapCompleteListen(this);
        if (mVideoView != null) {
            mVideoView.start();
            btn_play.setVisibility(View.GONE);
            // The play button hides and the tick starts on every play; startPlayStateTimer cancels
            // any timer already running.
            startPlayStateTimer();

            if (mVideoView.getmMediaPlayer() != null) {
                // Sets full volume, since the load step in setVideoPath plays the video muted for
                // a moment.
                mVideoView.getmMediaPlayer().setVolume(100,100);
            }
        }
        // mDrawTools is assigned once more with a 960 x 544 canvas and its listener registered, so
        // after this method returns the timer feeds this instance and not the one picked above.
        mDrawTools = new DrawPPTImageTools(getContext(), 960, 544);
        mDrawTools.setOnDrawBitmapCompleteListen(this);
    }

    /**
     * 暂停视频
     */
    public void videoStop() {
        // Does nothing before the view exists; the play button comes back only outside edit mode,
        // where setEidtModel keeps it hidden.
        if (mVideoView != null) {
            mVideoView.pause();
            if(!isEditModel){
                btn_play.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置视频地址
     */
    public void setVideoPath(final long startTime,final String path){
        // currentTime is stored first so onResume can seek to it even if loading is not finished.
        currentTime = startTime;
        if (mVideoView != null) {
            BelmerexLoadingHelper.showProgress(R.string.belmerex_loading_addr,false,getActivity());
            // The file check runs on a pool thread; its result is handed to the handler's thread
            // through mHandler.post.
            BelmerexThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Only a result from 1 to 60 inclusive lets the video load; anything else
                    // shows the error dialog.
                    final int ret = JNI.filecheck(path);
                    MyLog.i("aaa","ret:"+ret);
                    MyLog.i("aaa","path:"+path);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(ret > 0 && ret <= 60) {
                                // Rotation and filter settings are read from VideoEditFragment's
                                // static fields and applied before the view is set up again.
                                mVideoView.setRotate(VideoEditFragment.rotate);
                                mVideoView.setFilterModel(VideoEditFragment.filterModel);
                                mVideoView.setSettingFilter(VideoEditFragment.settingFilter);

                                btn_play.setVisibility(View.VISIBLE);
                                // Playback is stopped and the view re-initialised before the new
                                // path is set, so the old player does not run on.
                                mVideoView.stopPlayback();
                                mVideoView.initVideoView(getActivity());
                                mVideoView.setVideoPath(path);
                                // On prepare the video starts muted and is paused 200 ms later;
                                // only then are volume restored and videoIsO set, which enables
                                // the play button.
                                mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(IMediaPlayer iMediaPlayer) {
                                        mVideoView.start();

                                        if (mVideoView.getmMediaPlayer() != null) {
                                            mVideoView.getmMediaPlayer().setVolume(0, 0);
                                        }
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mVideoView.pause();

                                                if (mVideoView.getmMediaPlayer() != null) {
                                                    mVideoView.getmMediaPlayer().setVolume(100, 100);
                                                }

                                                videoIsO = true;
                                            }
                                        }, 200);
                                    }
                                });
                                // The seek to the start time is scheduled 1000 ms after the path
                                // is set, independently of the prepare callback.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mVideoView.seekTo((int)startTime);
                                    }
                                },1000);
                            }else {
                                showErrorDialog("该视频不符合要求",false);
                            }
                        }
                    });
                    // The progress dialog is dismissed on the pool thread straight after posting,
                    // not after the posted work has run.
                    BelmerexLoadingHelper.dismissProgress();
                }
            });
        }
    }

    /**
     * 播放点设置
     */
    public void seek(long time){
        // time is a position in the source video in milliseconds, not a timeline position.
        currentTime = time;
        if (mVideoView != null) {
            mVideoView.pause();
            mVideoView.seekTo((int)time);
            btn_play.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 视频是否在播放
     */
    public boolean isPlaying(){
        // Needs onCreateView to have run, since mVideoView is used without a null check.
        return mVideoView.isPlaying();
    }

    /**
     * 视频播放开始的时间
     */
    public void setStartTime(long startTime){
        // The value is kept even before the views exist; only the label update depends on them.
        this.startTime = startTime;
        if(tv_start_time != null){
            tv_start_time.setText(TimeTools.SecondToStringMilli(startTime));
        }
    }

    /**
     * 视频结束时间
     */
    public void setEndTime(long endTime){
        this.endTime = endTime;
        if(tv_end_time != null){
            tv_end_time.setText(TimeTools.SecondToStringMilli(endTime));
        }
    }

    /**
     * 设置Pdf界面
     */
    public void setPdfPageBitmap(final String path) {

        MyLog.i(TAG, "----------加载pdf：" + path);
        // An empty path clears the overlay image and returns, leaving PdfPageBitmap as it was.
        if(TextUtils.isEmpty(path)) {
            myPPTSwitchSize.setBitmapImage(null, null);
            return;
        }

        // A path that exists as a file is loaded directly; anything else is first mapped to a
        // local image by PdfHelper.getLocalImage.
        if(new File(path).exists()) {
            PdfPageBitmap = BitmapTools.getLocalBitmap(path);
        }else {
            PdfPageBitmap = BitmapTools.getLocalBitmap(PdfHelper.getLocalImage(getActivity(), path));
        }

        // The bitmap is loaded on the caller's thread, but handing it to the overlay is posted to
        // the handler's thread; a null or recycled bitmap is not shown.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PdfPageBitmap != null && !PdfPageBitmap.isRecycled()) {
                    myPPTSwitchSize.setBitmapImage(null, PdfPageBitmap);
                }
            }
        });
        // The frame is sized again the same way initView does, which also resets the overlay
        // position.
        DisplayMetrics dm = mResources.getDisplayMetrics();

        int width = Math.round(dm.widthPixels * 0.9f);
        int height = Math.round(width * 0.5625f);
        if(VideoEditFragment.isFull){
            width = dm.widthPixels;
            height = Math.round(width * 0.5625f);
        }
        changeViewFrameSize(width,height);
    }

    /**
     * 设置画布可触摸
     */
    public void setEnabled(boolean isTouch){
        // Turns touch handling of the overlay on or off.
        myPPTSwitchSize.setEnabled(isTouch);
    }

    /**
     * 设置切换大小
     */
    public void setPPTSizeChange(PPTSizeChange sizeChange){
        this.pptSizeChange = sizeChange;
    }

    /**
     * 设置切换大小
     */
    public void setViewSize(int size) {
        // size is a percentage of the layout width used as the first argument of setPosition: 100
        // or more gives the full width, 0 or less gives 0, and for example size 30 on a 1000 px
        // layout gives 300 with the last flag false, which only this middle case passes.
        GetWidthHeightUtil width_height = new GetWidthHeightUtil(getActivity(),video_layout);
        myPPTSwitchSize.setBitmapImage(null, PdfPageBitmap);
        if (size >= 100) {
            myPPTSwitchSize.setPosition(width_height.width, width_height.width, width_height.height, true);
        } else if (size <= 0) {
            myPPTSwitchSize.setPosition(0, width_height.width, width_height.height, true);
        } else {
            myPPTSwitchSize.setPosition((int) (width_height.width * (size / 100f)), width_height.width, width_height.height, false);
        }
    }

    /**
     * 改变父布局控件大小
     */
    public void changeViewFrameSize(int width,int height){
        // Both views are null-checked so this can be called before or after the view exists; the
        // overlay is reset to the full-width position.
        if(video_layout != null)
            BelmerexViewTools.changeViewFrameSize(video_layout, width, height);

        if(myPPTSwitchSize != null){
            BelmerexViewTools.changeViewFrameSize(myPPTSwitchSize, width, height);
            myPPTSwitchSize.setPosition(width, width, height, true);
        }
    }

    /**
     * Cleared by callers while recording; onClick then refuses to play and shows a toast.
     */
    private boolean CanPlay = true;
    public void setCanPlay(boolean CanPlay) {
        this.CanPlay = CanPlay;
    }

    /**
     * When set, pressing play first asks whether to give up the current recording.
     */
    private boolean GiveUpRecord = false;
    public void setGiveUpRecord(boolean giveUpRecord) {
        this.GiveUpRecord = giveUpRecord;
    }

    @Override
    public void onClick(View v) {
        // Play is handled in order: refuse while recording, ask to give up a recording if
        // GiveUpRecord is set, and start only when videoIsO shows the video is ready.
        switch (v.getId()){
            case R.id.btn_play: //播放视频
                //判断是否可播放--录音中禁止播放视频
                if(!CanPlay){
                    ToastHelper.showToast(getActivity(),"录音中，请勿播放视频");
                    return;
                }
                //判断是否可播放--是否放弃本次录音
                if(GiveUpRecord){
                    // Confirming clears the flag, tells editorTextFragment to give up the
                    // recording and plays if ready; cancelling keeps the flag, so the next tap
                    // asks again.
                    BelmerexDialogUtils.showConfirmDialog(getActivity(), "提示", "是否放弃本次录音", "确认", "取消", new BelmerexDialogUtils.OnDialogClickListener() {
                        @Override
                        public void onClick(boolean positive) {
                            if(positive){
                                GiveUpRecord = false;
                                if(editorTextFragment != null){
                                    editorTextFragment.giveUpRecord();
                                }
                                if (videoIsO) {
                                    videoPlayer();
                                }
                            }
                        }
                    });
                    return;
                }
                if (videoIsO) {
                    videoPlayer();
                }
                break;
        }
    }
    private void startPlayStateTimer() {
        // Any earlier timer is cancelled first so only one tick runs at a time.
        if (playStateTimer != null) {
            playStateTimer.cancel();
            playStateTimer = null;
        }
        playStateTimer = new Timer();
        // First run after 100 ms, then every 100 ms; the drawing work runs on the Timer thread,
        // while the status update is sent as a message so pushVideoStatus runs on mHandler's
        // thread.
        playStateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                setPPtDraw();
                setVideoDraw();
                mHandler.sendEmptyMessage(PUSH_VIDEO_STATUS);
            }
        }, 100, 100);
    }

    private void cancelPlayStateTimer() {
        if (playStateTimer != null) {
            playStateTimer.cancel();
            playStateTimer = null;
        }
    }

    /**
     * Message code for the periodic status update.
     */
    private static final int PUSH_VIDEO_STATUS = 0;

    /**
     * Built with no Looper argument, so it is bound to the thread that created the fragment; it
     * also carries every Runnable this class posts.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case PUSH_VIDEO_STATUS:
                    pushVideoStatus();
                    break;
            }
            return false;
        }
    });

    /**
     * Runs once per tick and only while the video plays: with segments it maps the raw position
     * onto the joined timeline and jumps between segments, and without them it plays the plain
     * range from startTime to endTime.
     */
    private void pushVideoStatus() {
        //播放视频状态
        if (mVideoView != null && mVideoView.isPlaying()) {
            if(playerDataList != null && playerDataList.size() > 0){
                // The segment index is only used while it is inside the list; otherwise the branch
                // further down stops playback once the position passes endTime.
                if(currentPosition <= playerDataList.size() - 1) {
                    PlayerData playerData_ = playerDataList.get(currentPosition);
                    // cuPotion is the raw position in the source video in milliseconds; subtitles
                    // are looked up with its whole seconds.
                    long cuPotion = mVideoView.getCurrentPosition();
                    currentTime = cuPotion;

                    setTvv(cuPotion/ 1000);  //设置字幕
                    // For every segment except the last, a position within 500 ms of the file's
                    // end counts as reaching that segment's end, so playback still advances; with
                    // a 60000 ms file, 59600 is treated as the end.
                    if(currentPosition != playerDataList.size() - 1){
                        if(cuPotion >= mVideoView.getDuration() - 500){
                            cuPotion = playerData_.getVideoEndTime();
                        }
                    }
                    // Passing the segment's source end moves to the next segment.
                    if (cuPotion >= playerData_.getVideoEndTime()) {
                        currentPosition++;
                        MyLog.i(TAG,"currentPosition1:"+currentPosition);
                        MyLog.i(TAG,"currentPosition1 playerDataList.size():"+playerDataList.size());
                        // Past the last segment playback stops, rewinds to the first segment's
                        // source start, and the seek bar and label show the full length.
                        if(currentPosition >= playerDataList.size()) {
                            MyLog.i(TAG,"currentPosition1  ----------------------------------------2");
                            videoStop();
                            mVideoView.seekTo((int) playerDataList.get(0).getVideoStartTime());
                            currentTime = (int) playerDataList.get(0).getVideoStartTime();
                            SeekBarVideo.setProgress(100);
                            tv_start_time.setText(TimeTools.SecondToStringMilli(endTime));

                            currentPosition = 0;
                        }else {
                            MyLog.i(TAG,"currentPosition1  playerDataList.get(currentPosition).getVideoStartTime():"+playerDataList.get(currentPosition).getVideoStartTime());
                            MyLog.i(TAG,"currentPosition1  playerData_.getVideoEndTime():"+playerData_.getVideoEndTime());
                            // A seek is made only when the next segment does not start where this
                            // one ended: 0–5000 followed by 5000–9000 plays straight on, 0–5000
                            // followed by 8000–9000 seeks to 8000.
                            if(playerData_.getVideoEndTime() != playerDataList.get(currentPosition).getVideoStartTime()) {
                                mVideoView.seekTo((int) playerDataList.get(currentPosition).getVideoStartTime());
                            }
                        }
                    } else {
                        // Timeline position is raw position minus the segment's video start plus
                        // its timeline start: for a segment with video 8000–9000 at timeline 5000
                        // and raw 8500 that is 5500, and with endTime 6000 the bar shows
                        // 5500*100/6000 = 91.
                        if (cuPotion >= playerData_.getVideoStartTime()) {
                            SeekBarVideo.setProgress((int) (((cuPotion - playerData_.getVideoStartTime() + playerData_.getStartTime()) * 100) / endTime));
                            tv_start_time.setText(TimeTools.SecondToStringMilli(cuPotion - playerData_.getVideoStartTime() + playerData_.getStartTime()));
                        }
                    }
                }else {
                    MyLog.i(TAG,"currentPosition1  ----------------------------------------1");
                    // Without a valid segment index, playback stops and rewinds once the raw
                    // position passes endTime.
                    if (mVideoView.getCurrentPosition() > endTime) {
                        videoStop();
                        mVideoView.seekTo((int) playerDataList.get(0).getVideoStartTime());
                        currentTime = (int) playerDataList.get(0).getVideoStartTime();
                        SeekBarVideo.setProgress(100);
                        tv_start_time.setText(TimeTools.SecondToStringMilli(endTime));

                        currentPosition = 0;
                    }
                }
            }else {
                // With no segments, the bar shows (position − startTime) * 100 / (endTime −
                // startTime): start 2000, end 12000 and position 7000 give 50; past endTime it
                // stops and rewinds to startTime.
                if (mVideoView.getCurrentPosition() > endTime) {
                    videoStop();
                    mVideoView.seekTo((int)startTime);
                    currentTime = startTime;
                    SeekBarVideo.setProgress(100);
                    tv_start_time.setText(TimeTools.SecondToStringMilli(endTime));
                } else {
                    currentTime = mVideoView.getCurrentPosition();
                    SeekBarVideo.setProgress((int)(((mVideoView.getCurrentPosition() - startTime)*100) / (endTime - startTime)));
                    tv_start_time.setText(TimeTools.SecondToStringMilli(mVideoView.getCurrentPosition()));
                }
            }
        }
    }
    /**
     * Only drags by the user seek; progress set by pushVideoStatus is ignored here.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            if (playerDataList != null && playerDataList.size() > 0) {
                // Progress is turned into a timeline time, e.g. 50 on a 0–6000 timeline gives
                // 3000; the loop finds the segment with start ≤ t < end and seeks to its source
                // position, so with segments 0–5000 (video 0) and 5000–6000 (video 8000), t = 5500
                // seeks to 8500.
                long progressT = (progress * (endTime - startTime) / 100 + startTime);
                // The match is half-open, so progress 100, which gives t = endTime, matches no
                // segment and makes no seek.
                for(int i = 0;i < playerDataList.size();i++){
                    PlayerData playerData_ = playerDataList.get(i);
                    if(progressT >= playerData_.getStartTime() && progressT < playerData_.getEndTime()) {
                        currentPosition = i;
                        if (mVideoView != null) {
                            mVideoView.seekTo(((int)(playerData_.getVideoStartTime() + (progressT - playerData_.getStartTime()))));
                        }

                        if(tv_start_time != null){
                            tv_start_time.setText(TimeTools.SecondToStringMilli(progressT));
                        }
                        break;
                    }
                }
            } else {
                // With no segments the timeline time is used directly as the source position.
                long start = (progress * (endTime - startTime) / 100 + startTime);
                if (mVideoView != null) {
                    mVideoView.seekTo((int)start);
                }

                if(tv_start_time != null){
                    tv_start_time.setText(TimeTools.SecondToStringMilli(start));
                }
            }
        }
    }

    /**
     * Pausing while the thumb is dragged keeps playback from fighting the seeks.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        videoStop();
    }

    /**
     * Playback resumes through videoPlayer directly, without the CanPlay, GiveUpRecord and
     * videoIsO checks that onClick makes.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        videoPlayer();
    }

    /**
     * 设置裁剪数据集
     */
    public void setCutDataList(List<CutData> cutDataList,int currentPosition) {

        // A null or empty list is ignored and the existing timeline stays as it was; otherwise the
        // list reference itself is kept.
        if (cutDataList != null && cutDataList.size() > 0) {
            this.cutDataList = cutDataList;
            MyLog.i(TAG,"setCutDataList:"+cutDataList.size());
            if(playerDataList == null){
                playerDataList = new ArrayList<PlayerData>();
            }else {
                playerDataList.clear();
            }
            videoStop();
            long duration = 0;
            // Each cut becomes a segment whose timeline span starts at the running total: cuts
            // 0–5000 and 8000–9000 give timeline 0–5000 and 5000–6000, total 6000.
            for (int i = 0; i < cutDataList.size(); i++) {
                CutData cutData = cutDataList.get(i);
                MyLog.i(TAG,"CutData:"+cutData.toString());
                long currentTime_ = cutData.geteTime() - cutData.getsTime();
                // The cut at the requested index sets the current segment and start position; if
                // the index is out of range both keep their previous values.
                if(currentPosition == i){
                    this.currentPosition = i;
                    this.currentTime = cutData.getsTime();
                }

                PlayerData mPlayerData = new PlayerData();
                mPlayerData.setDuration(currentTime_);
                mPlayerData.setSeq(i);
                mPlayerData.setStartTime(duration);
                mPlayerData.setEndTime(duration + currentTime_);
                mPlayerData.setVideoStartTime(cutData.getsTime());
                mPlayerData.setVideoEndTime(cutData.geteTime());

                MyLog.i(TAG,"mPlayerData:"+mPlayerData.toString());
                playerDataList.add(mPlayerData);

                duration += currentTime_;
            }
            // The timeline always runs from 0 to the summed cut lengths.
            setStartTime(0);
            setEndTime(duration);

            MyLog.i(TAG,"currentTime:"+currentTime);
            MyLog.i(TAG,"endTime:"+duration);

            if(mVideoView != null){
                mVideoView.seekTo((int)currentTime);
            }

            // Subtitles are reloaded from the stored JSON so currentVtt matches the new segments.
            getVttJsonDB("");
        }
    }

    /**
     * Receives the overlay's split position as a percentage of the screen width.
     */
    interface PPTSizeChange {
        public void changeSize(double x);
    }

    /**
     * The video view is resized to the overlay's rectangle inside video_layout, and the split
     * value is reported as a percentage of screen width: 540 on a 1080 px screen gives 50.0.
     */
    @Override
    public void onValueChange(RectF rect, int vauel) {
        if (rect != null && mVideoView != null) {
            myPPTSwitchSize.setBitmapImage(null, PdfPageBitmap);
            BelmerexViewTools.changeViewFrameSize(video_layout, mVideoView, rect);

            if (pptSizeChange != null) {
                double x = ((double) vauel);
                double rawWidth = (double)mResources.getDisplayMetrics().widthPixels;
                pptSizeChange.changeSize(x/rawWidth * 100);
            }
        }
    }

    @Override
    public void onValueChangeEnd() {
    }

    @Override
    public void OnDown() {
    }

    @Override
    public void onUp() {
    }
    @Override
    public void onMouse(float x, float y) {
    }

    /**
     * Dragging the overlay pauses playback.
     */
    @Override
    public void onDrag() {
        videoStop();
    }

    /**
     * An empty argument reads the stored subtitle JSON; a non-empty one is stored on the shared
     * element first and then used.
     */
    public void getVttJsonDB(String Vtt) {
        String jsonStr = "";
        if (TextUtils.isEmpty(Vtt))
            jsonStr = JuniorEditorActivity.mKnowledgeElementsDB.getVttJson();
        else {
            JuniorEditorActivity.mKnowledgeElementsDB.setVttJson(Vtt);
            jsonStr = Vtt;
        }

        // With nothing to parse it returns before the lists are cleared, so existing cues stay.
        if (TextUtils.isEmpty(jsonStr))
            return;

        //字幕时间从0开始重新排列（取整秒）
        vtt_jsons.clear();
        // Cues are laid end to end from 0, each keeping its length with the running end cut down
        // to whole seconds: cues 3.5–5.0 and 7.0–9.8 become 0–1 and 1–3, and gaps between cues are
        // dropped.
        currentVtt.clear();
        int sTime = 0;
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            MyLog.i(TAG, "字幕:" + jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                VttJson vttJson = GsonTools.getInstance().fromJson(jsonArray.get(i).toString(), VttJson.class);
                // A cue whose start or end is not a number is skipped and appears in neither list.
                if (NumberTools.isNum(vttJson.getsTime()) && NumberTools.isNum(vttJson.geteTime())) //跳过时间不是数字的字幕
                {
                    double sTime_ = Double.valueOf(vttJson.getsTime());
                    double eTime_ = Double.valueOf(vttJson.geteTime());
                    double newStart = sTime;
                    vttJson.setsTime(String.valueOf(sTime));
                    sTime = (int) ((eTime_ - sTime_) + newStart);
                    double newEnd = sTime;
                    vttJson.seteTime(String.valueOf(sTime));

                    vtt_jsons.add(vttJson);

                    // Needs playerDataList to be set; the cue is added to currentVtt once for each
                    // segment whose source range, in whole seconds, contains its re-timed span, so
                    // it can appear more than once.
                    for (int j = 0; j < playerDataList.size(); j++) {
                        long startTime = playerDataList.get(j).getVideoStartTime() / 1000;
                        long endTime = playerDataList.get(j).getVideoEndTime() / 1000;
                        MyLog.i(TAG, "字幕1:" + startTime);
                        MyLog.i(TAG, "字幕2:" + endTime);
                        if (newStart >= startTime && newEnd <= endTime) {
                            currentVtt.add(vttJson);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error is only logged; cues read before it stay in both lists.
            MyLog.i(TAG, "jsonStrError:" + e.toString());
        }
        MyLog.i(TAG, "currentVtt:" + currentVtt.size());
    }

    /**
     * sTime is in whole seconds; the cue search runs on a pool thread and every matching cue posts
     * its own display update, so when several match, the last one posted is what stays shown.
     */
    private void setTvv(final long sTime) {
        //启动一个线程进行比较
        BelmerexThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                boolean isHave = false;
                for (final VttJson tvv : vtt_jsons) {
                    double rTime_sTime = 0;
                    if (!TextUtils.isEmpty(tvv.getsTime()))
                        rTime_sTime = Double.valueOf(tvv.getsTime());
                    double rTime_eTime = 0;
                    if (!TextUtils.isEmpty(tvv.geteTime()))
                        rTime_eTime = Double.valueOf(tvv.geteTime());
					MyLog.i(TAG, "currentVttSTime--:" + sTime);
                    // sTime is whole seconds; a cue shows from its start second up to, but not
                    // including, its end second, so a cue 0..1 matches at second 0.
                    if (rTime_sTime <= sTime && rTime_eTime > sTime) {
                        isHave = true;

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                currentVttItem = tvv;

                                if(editorTextFragment != null){
                                    MyLog.i(TAG,"currentVttSTime:"+currentVttSTime);
                                    MyLog.i(TAG,"tvv.getId():"+tvv.getsTime());

                                    // editorTextFragment is only notified when the matching cue's
                                    // start time differs from the one last sent.
                                    if(TextUtils.isEmpty(currentVttSTime)){
                                        editorTextFragment.setCurrentVttItem(tvv);
                                        currentVttSTime = tvv.getsTime();
                                    }else {
                                        if (!currentVttSTime.equals(tvv.getsTime())) {
                                            editorTextFragment.setCurrentVttItem(tvv);
                                            currentVttSTime = tvv.getsTime();
                                        }
                                    }
                                }

                                tv_tvv.setText(tvv.getContent());
                                // The cue's colour string goes through Color.parseColor and its
                                // size is applied as the text size.
                                tv_tvv.setTextColor(Color.parseColor(tvv.getColor()));
                                tv_tvv.setTextSize(tvv.getSize());
                            }
                        });
                    }
                }
                // With no matching cue the subtitle text is cleared.
                if (!isHave) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_tvv.setText("");
                        }
                    });
                }
            }
        });
    }

    /**
     * 设置字幕颜色
     */
    public void setTvvTextColor(String color){
        // Every cue takes the new colour; entries of currentVtt are the same objects as in
        // vtt_jsons, so each is set twice with the same value.
        for(int i = 0;i < currentVtt.size();i++){
            currentVtt.get(i).setColor(color);
        }
        for(int i = 0;i<vtt_jsons.size();i++){
            vtt_jsons.get(i).setColor(color);
        }
        tv_tvv.setTextColor(Color.parseColor(color));
    }

    /**
     * 设置字幕大小
     */
    public void setTvvTextSize(int size){
        // Every cue takes the new size, set on the same shared objects as the colour.
        for(int i = 0;i < currentVtt.size();i++){
            currentVtt.get(i).setSize(size);
        }
        for(int i = 0;i<vtt_jsons.size();i++){
            vtt_jsons.get(i).setSize(size);
        }
        tv_tvv.setTextSize(size);
    }

    /**
     * 获取字幕大小
     */
    public int getTvvTextSize(){
        // Returns 12 when there are no cues, otherwise the first cue's size.
        int size = 12;
        if(vtt_jsons.size() > 0){
            size = vtt_jsons.get(0).getSize();
        }
        return size;
    }

    /**
     * 字幕是否显示在界面
     */
    public void setIsShowTvv(boolean isShow){
        // Only the view's visibility changes; the cues are not touched.
        if(isShow) {
            tv_tvv.setVisibility(View.VISIBLE);
        }else {
            tv_tvv.setVisibility(View.GONE);
        }
    }

    /**
     * The cues are written to the shared element as JSON; with none, a placeholder cue spanning
     * the element's start to end time, white at size 15, is added to vtt_jsons and written, so it
     * also shows afterwards.
     */
    public void saveData() {
        MyLog.i(TAG,"vttJson:"+GsonTools.getInstance().toJson(vtt_jsons));
        if(vtt_jsons != null && vtt_jsons.size() > 0) {
            JuniorEditorActivity.mKnowledgeElementsDB.setVttJson(GsonTools.getInstance().toJson(vtt_jsons));
        }else {
            VttJson vttJson = new VttJson();
            vttJson.setContent("...");
            vttJson.seteTime(JuniorEditorActivity.mKnowledgeElementsDB.geteTime()+"");
            vttJson.setsTime(JuniorEditorActivity.mKnowledgeElementsDB.getsTime()+"");
            vttJson.setId(0);
            vttJson.setColor("#ffffff");
            vttJson.setSize(15);
            vtt_jsons.add(vttJson);

            JuniorEditorActivity.mKnowledgeElementsDB.setVttJson(GsonTools.getInstance().toJson(vtt_jsons));
        }

        // The whole element is then updated through ControlDb; a DbException is only logged.
        try {
            MyLog.i(TAG,"JuniorEditorActivity.mKnowledgeElementsDB Duration:"+JuniorEditorActivity.mKnowledgeElementsDB.getDuration());
            MyLog.i(TAG,"JuniorEditorActivity.mKnowledgeElementsDB sTime:"+JuniorEditorActivity.mKnowledgeElementsDB.getsTime());
            MyLog.i(TAG,"JuniorEditorActivity.mKnowledgeElementsDB eTime:"+JuniorEditorActivity.mKnowledgeElementsDB.geteTime());
            MyLog.i(TAG,"Question:"+JuniorEditorActivity.mKnowledgeElementsDB.getQuestion());
            ControlDb.getInstance().update(JuniorEditorActivity.mKnowledgeElementsDB);
        } catch (DbException e) {
            e.printStackTrace();
            MyLog.e(TAG,"插入数据库异常3："+e.toString());
        }
    }

    /**
     * Wraps the serialized cues in an object under the key "data".
     */
    private String getVttJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", new JSONArray(GsonTools.getInstance().toJson(vtt_jsons)));

        return jsonObject.toString();
    }

    /**
     * The positive button writes the text into currentVttItem, the same object held in vtt_jsons,
     * so the change is kept by a later saveData.
     */
    private void showEditDialog(String str) {
        View view1 = View.inflate(getActivity(), R.layout.belmerex_dialog_edit, null);
        TextView dialog_title = (TextView)view1.findViewById(R.id.dialog_title);
        dialog_title.setText("输入需要修改的字幕");
        final EditText editText = (EditText)view1.findViewById(R.id.dialog_content);
        editText.setText(str);
        view1.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // Nothing is changed if no cue has been shown yet, since currentVttItem is only
                // set by the subtitle lookup.
                if (currentVttItem != null) {
                    currentVttItem.setContent(content);
                    tv_tvv.setText(currentVttItem.getContent());
                }
                // editDialog is read inside the listeners, so it must be assigned before any
                // button can be pressed; showing a new dialog replaces the reference.
                editDialog.getDialog().dismiss();
            }
        });

        view1.findViewById(R.id.negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDialog.getDialog().dismiss();
            }
        });
        editDialog = new BelmerexBaseDialog(getActivity(), view1, Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, R.style.AlertDialogStyleLoading);
        editDialog.show(true);
    }

    /**
     * Marks the element as edited and takes the caller's lists as the job's input; a null
     * videoUtils leaves the cleared list, a null cutDataList keeps the old one.
     */
    public void addVideoCut(List<VideoUtil> videoUtils,List<CutData> cutDataList) {
        JuniorEditorActivity.isEdit = true;
        this.videoUtils.clear();
        if(videoUtils != null) {
            this.videoUtils = videoUtils;
        }
        if(cutDataList != null) {
            this.cutDataList = cutDataList;
        }

        // The loading dialog runs an automatic progress until CutVideoRun dismisses it.
        loadingTools = new LoadingTools(getActivity(), "正在处理视频,请稍等...");
        loadingTools.show(false);
        loadingTools.startAutomaticProgress(100);

        // While cutVideoThread is non-null no new job starts; the job sets it back to null when it
        // ends.
        if(cutVideoThread == null){
            cutVideoThread = new CutVideoRun();
            OneThreadPoolManager.getInstance().execute(cutVideoThread);
        }
    }
    private CutVideoRun cutVideoThread = null;
    /**
     * Groups contiguous cuts of the element's video into pieces, adds each extra video as a
     * whole-file piece, cuts every piece to a .ts clip and merges them into one file named by the
     * MD5 of all cut data, then rebuilds the cut list for that merged file.
     */
    private class CutVideoRun implements Runnable {
        @Override
        public void run() {
            // Single-element arrays let the merge callback change the flags that this thread
            // reads.
            final boolean[] cuting = {true};
            final boolean[] isOk = {true};

            MyLog.i(TAG,"需要裁剪的数据videoUtils："+ GsonTools.getInstance().toJson(videoUtils));
            MyLog.i(TAG,"需要裁剪的数据cutDataList："+ GsonTools.getInstance().toJson(cutDataList));

            //先将裁剪数据分开
            List<VideoMergePath> videoMergePaths = new ArrayList<VideoMergePath>();  //可能的视频
            List<CutData> AllCutData = new ArrayList<CutData>();
            // AllCutData gets a new CutData for each cut; its JSON later names the output file, so
            // identical cut lists lead to the same file.
            for (int i = 0; i < cutDataList.size(); i++) {
                CutData cutData = new CutData();
                cutData.addAll(cutDataList.get(i));
                AllCutData.add(cutData);

                CutData cutDataTemp = cutDataList.get(i);
                String path = JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath();  //视频路径

                // A cut that starts where the previous piece ends, on the same path, extends that
                // piece: 0–5000 then 5000–9000 become one piece 0–9000, while 0–5000 then
                // 6000–9000 stay two. The extension is written on the CutData taken from
                // cutDataList, while AllCutData holds the separate objects created above.
                if(videoMergePaths.size() <= 0){
                    VideoMergePath videoPath = new VideoMergePath();
                    videoPath.path = path;
                    videoPath.mCutData = cutDataTemp;
                    videoMergePaths.add(videoPath);
                }else {
                    VideoMergePath videoMergePath = videoMergePaths.get(videoMergePaths.size() - 1);
                    if(videoMergePath.mCutData.geteTime() == cutDataTemp.getsTime() && videoMergePath.path.equals(path)){  //合并一个文件,只需要修改时间
                        videoMergePath.mCutData.seteTime(cutDataTemp.geteTime());
                    }else {
                        VideoMergePath videoPath = new VideoMergePath();
                        videoPath.path = path;
                        videoPath.mCutData = cutDataTemp;
                        videoMergePaths.add(videoPath);
                    }
                }
            }

            // Each extra video becomes a piece from 0 to its full length, converted from seconds
            // to milliseconds, with seq set to the number of pieces so far.
            for (int i = 0; i < videoUtils.size(); i++) {
                CutData cutData = new CutData();
                cutData.setSeq(videoMergePaths.size());
                cutData.setsTime(0);
                long duration = (long) (1000 * FFmpegTools.getVideoDuration(videoUtils.get(i).getPath()));
                cutData.seteTime(duration);

                VideoMergePath videoMergePath = new VideoMergePath();
                videoMergePath.path = videoUtils.get(i).getPath();
                videoMergePath.mCutData = cutData;
                videoMergePaths.add(videoMergePath);

                AllCutData.add(cutData);
            }

            MyLog.i(TAG,"最后需要去裁剪的视频："+videoMergePaths.size());
            MyLog.i(TAG,"zzz 最后需要去裁剪的视频："+ GsonTools.getInstance().toJson(videoMergePaths));
            // Output goes under the element's folder in localSwl; if that file already exists,
            // cutting and merging are skipped and the file is reused.
            video_url= FileTools.getAppKnowledgeElementsPath(getActivity(), JuniorEditorActivity.mKnowledgeElementsDB.getId()) + "/localSwl/" + FileTools.getMD5(GsonTools.getInstance().toJson(AllCutData).getBytes()) + ".ts";
            MyLog.i(TAG,"zzz 视频播放地址:" + video_url);
            if (!new File(video_url).exists()) {
                MyLog.i(TAG, "gkh视频播放地址--------------不存在:" + video_url);

                List<VideoUtil> newVideo = new ArrayList<VideoUtil>();
                for (int i = 0; i < videoMergePaths.size(); i++) {
                    VideoMergePath videoMergePath = videoMergePaths.get(i);

                    String inputPath = videoMergePath.path;
                    CutData cutDataTemp = videoMergePath.mCutData;
                    // Each piece is cut into clips/<MD5 of the piece's JSON>/<index>.ts, with
                    // times passed as seconds strings, e.g. 8000 ms as "8.0"; a non-zero result
                    // marks the job as failed, but the remaining pieces are still cut and merged.
                    String outputPath = FileTools.getAppKnowledgeElementsPath(getActivity(), JuniorEditorActivity.mKnowledgeElementsDB.getId()) + "/clips/" + FileTools.getMD5(GsonTools.getInstance().toJson(videoMergePath).getBytes()) + "/" + i + ".ts";
                    MyLog.i(TAG, "inputPath:" + inputPath);
                    MyLog.i(TAG, "outputPath:" + outputPath);
                    VideoUtil mVideoUtil = new VideoUtil();
                    mVideoUtil.setPath(outputPath);
                    mVideoUtil.setDuration(cutDataTemp.geteTime() - cutDataTemp.getsTime());
                    newVideo.add(mVideoUtil);
                    int ret = JNI.tsparserCut_(getActivity(), inputPath, outputPath, String.valueOf((double) cutDataTemp.getsTime() / 1000d), String.valueOf((double) cutDataTemp.geteTime() / 1000d));
                    if (ret != 0) {
                        isOk[0] = false;
                    }
                    MyLog.i(TAG, "gkh 裁剪结果:" + ret);
                    MyLog.i(TAG, "gkh视频播放地址：" + videoMergePath.path);
                }
                //合成视频
                cuting[0] = true;

                List<String> paths = new ArrayList<String>();
                for (VideoUtil video : newVideo) {
                    paths.add(video.getPath());
                }

                try {
                    // MergeVideo is given this list file path; the callback deletes it once
                    // merging finishes.
                    final String textPath = FileTools.getAppKnowledgeElementsPath(getActivity(), JuniorEditorActivity.mKnowledgeElementsDB.getId()) + "/textPath.txt";
                    FFmpegTools.MergeVideo(paths, video_url, textPath, new JNI.OnExecListener() {
                        @Override
                        public void onExecuted(int ret) {

                            MyLog.i(TAG, "合成视频:" + ret);

                            File file = new File(textPath);
                            file.delete();

                            cuting[0] = false;
                            if (ret != 0) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showErrorDialog("合成视频失败,请重试",false);
                                    }
                                });
                                isOk[0] = false;
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    isOk[0] = false;
                    cuting[0] = false;
                }

                // MergeVideo reports through a callback, so this worker polls every 50 ms until
                // the callback clears the flag; if MergeVideo throws, the catch clears it.
                while (cuting[0]) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                //删除临时视频
                for (int i = 0; i < paths.size(); i++) {
                    // Temporary clips are deleted whether or not the merge worked.
                    File file = new File(paths.get(i));
                    file.delete();
                }

                // On failure the loading dialog is dismissed and the job released without touching
                // the element; only a merge failure shows an error dialog, a failed cut ends here
                // silently.
                if (!isOk[0]) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingTools.dismiss();
                        }
                    });
                    cutVideoThread = null;
                    return;
                }

                //当前视频路径与数据库中保存的不同时，删除当前视频文件
                try {
                    // When the element in memory points at a different video than the one stored
                    // in the database, that in-memory file, already cut above, is deleted before
                    // the path is replaced by the merged file.
                    KnowledgeElementsDB currKnowledgeElementsDB = ControlDb.getInstance().getKnowledgeElementsDB(JuniorEditorActivity.mKnowledgeElementsDB.getId());
                    MyLog.i(TAG, "gkh视频播放* 目前保存 *地址:" + currKnowledgeElementsDB.getVideoPath());
                    MyLog.i(TAG, "gkh视频播放* 暂时保存 *地址:" + JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath());
                    if(!currKnowledgeElementsDB.getVideoPath().equals(JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath())) {
                        File deleteVideo = new File(JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath());
                        boolean isSuccess = deleteVideo.delete();
                        MyLog.i(TAG, "ddd 删除无用的大律司 视频资源:" + isSuccess);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else {
                MyLog.i(TAG, "gkh视频播放地址--------------已存在:" + video_url);
            }

            // The merged file's length, converted from seconds to milliseconds, becomes the
            // element's duration, and its range is set to 0 through that length in seconds.
            final long duration = (long) (1000 * FFmpegTools.getVideoDuration(video_url));
            JuniorEditorActivity.mKnowledgeElementsDB.setVideoPath(video_url);
            JuniorEditorActivity.mKnowledgeElementsDB.setDuration(((double) duration) / 1000d);
            JuniorEditorActivity.mKnowledgeElementsDB.setsTime((double)0);
            JuniorEditorActivity.mKnowledgeElementsDB.seteTime(((double) duration) / 1000d);

            MyLog.i(TAG, "新生成的视频时长：" + duration);
            MyLog.i(TAG, "老的裁剪数据：" + GsonTools.getInstance().toJson(AllCutData));
            // Cuts are rebuilt as consecutive spans of the merged file; the last one instead runs
            // from the running total to the real merged length and is dropped unless more than
            // 1000 ms remain: lengths 5000 and 800 with a 5820 ms file keep only 0–5000, since
            // 5000 is not below 4820.
            final List<CutData> newCutData = new ArrayList<CutData>();
            long allduration_ = 0;  //所有视频时长
            for(int i = 0;i < AllCutData.size();i++){
                CutData cutData = AllCutData.get(i);
                long newduration = cutData.geteTime() - cutData.getsTime()+allduration_;

                if(i == AllCutData.size() - 1){
                    if(allduration_ < duration - 1000) {
                        CutData cutDataTemp = new CutData();
                        cutDataTemp.setSeq(i);
                        cutDataTemp.setsTime(allduration_);
                        cutDataTemp.seteTime(duration);
                        newCutData.add(cutDataTemp);
                    }
                }else {
                    CutData cutDataTemp = new CutData();
                    cutDataTemp.setSeq(i);
                    cutDataTemp.setsTime(allduration_);
                    cutDataTemp.seteTime(newduration);
                    newCutData.add(cutDataTemp);
                }

                allduration_ = newduration;
            }

            // The new cut list is stored on the element as JSON before the UI is updated.
            final String cutData = GsonTools.getInstance().toJson(newCutData);
            JuniorEditorActivity.mKnowledgeElementsDB.setData(cutData);

            MyLog.i(TAG,"新生成的裁剪数据："+cutData);
            // On the handler's thread the sort fragment gets the new cuts, the merged file is
            // loaded, the timeline is rebuilt from index 0 and the loading dialog closes;
            // setVideoPath's load runs asynchronously, while setCutDataList's seek happens at
            // once.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mVideoSortFragment != null){
                        mVideoSortFragment.setData(cutData);
                    }
                    setVideoPath(0,video_url);
                    setCutDataList(newCutData,0);
                    setStartTime(0);
                    setEndTime(duration);
                    loadingTools.dismiss();
                }
            });

            // Clearing the reference lets the next addVideoCut start a new job.
            cutVideoThread = null;
        }
    }

    /**
     * One input piece for the cut step; its JSON also names the clip's folder.
     */
    private class VideoMergePath{
        String path = "";
        CutData mCutData;
    }

    /**
     * Forwarded only once the overlay exists.
     */
    public void addCanvasDataList(CanvasData canvasData) {
        if(myPPTSwitchSize != null){
            myPPTSwitchSize.addCanvasDataList(canvasData);
        }
    }

    /**
     * Forwarded only once the overlay exists, to the overlay's clearing variant.
     */
    public void addCanvasDataListClera(CanvasData canvasData) {
        if(myPPTSwitchSize != null){
            myPPTSwitchSize.addCanvasDataListClera(canvasData);
        }
    }

    /**
     * 编辑模式设置
     */
    public void setEidtModel(boolean isEditModel,boolean isDrawVideo){
        // The flags are kept even before the views exist, since the timer reads isDrawVideo to
        // route drawings; edit mode hides the play button, and leaving it shows the button only
        // while paused.
        this.isEditModel = isEditModel;
        this.isDrawVideo = isDrawVideo;
        if(myPPTSwitchSize != null) {
            myPPTSwitchSize.setEditModel(isEditModel);
            myPPTSwitchSize.setDrawVideo(isDrawVideo);
        }

        if(isEditModel) {
            btn_play.setVisibility(View.GONE);
        }else {
            if(mVideoView != null && !mVideoView.isPlaying()) {
                btn_play.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs on the Timer thread over a copy of canvasDataList and keeps items whose span contains
     * the current position in seconds, start inclusive and end exclusive: at 2500 ms an item
     * 2.0–3.0 is kept and one 2.5–2.5 is not. Items with null data are skipped.
     */
    private void setPPtDraw() {
        List<CanvasData> copyCanvasDataList = new ArrayList<CanvasData>();
        List<CanvasData> currentCanvasDataList = new ArrayList<CanvasData>();
        copyCanvasDataList.addAll(canvasDataList);

        for (int i = 0; i < copyCanvasDataList.size(); i++) {
            CanvasData mCanvasData = new CanvasData();
            CanvasData canvasData = copyCanvasDataList.get(i);
            double time = (((double) mVideoView.getCurrentPosition()) / 1000d);

            double stime = canvasData.getsTime();
            double etime = canvasData.geteTime();

            if (time >= stime && time < etime) {
                if(canvasData.getData() != null) {
                    mCanvasData.setsTime(stime);
                    mCanvasData.seteTime(etime);
                    mCanvasData.setData(canvasData.getData());
                    currentCanvasDataList.add(mCanvasData);
                }
            }
        }

        // The active set is hashed and sent only when it differs from the last one: to mDrawTools
        // when isDrawVideo is set, otherwise straight to the overlay.
        String CurrentDraw = FileTools.getMD5(GsonTools.getInstance().toJson(currentCanvasDataList).getBytes());
        if (!currentPPTDraw.equals(CurrentDraw)) {
            currentPPTDraw = CurrentDraw;
            if(isDrawVideo){
                if(mDrawTools != null){
                    mDrawTools.addCanvasDataList(currentCanvasDataList);
                }
            }else {
                if(myPPTSwitchSize != null){
                    myPPTSwitchSize.addAllCanvasDataList(currentCanvasDataList);
                }
            }
        }
    }

    /**
     * Same selection as setPPtDraw but over videoCanvasDataList, with the routing reversed.
     */
    private void setVideoDraw() {
        List<CanvasData> copyCanvasDataList = new ArrayList<CanvasData>();
        List<CanvasData> currentCanvasDataList = new ArrayList<CanvasData>();
        copyCanvasDataList.addAll(videoCanvasDataList);

        for (int i = 0; i < copyCanvasDataList.size(); i++) {
            CanvasData mCanvasData = new CanvasData();
            CanvasData canvasData = copyCanvasDataList.get(i);
            double time = (((double) mVideoView.getCurrentPosition()) / 1000d);

            double stime = canvasData.getsTime();
            double etime = canvasData.geteTime();

            if (time >= stime && time < etime) {
                if(canvasData.getData() != null) {
                    mCanvasData.setsTime(stime);
                    mCanvasData.seteTime(etime);
                    mCanvasData.setData(canvasData.getData());
                    currentCanvasDataList.add(mCanvasData);
                }
            }
        }

        // Sent to the overlay when isDrawVideo is set and to mDrawTools otherwise, again only when
        // the hash changes.
        String CurrentDraw = FileTools.getMD5(GsonTools.getInstance().toJson(currentCanvasDataList).getBytes());
        if (!currentvideoDraw.equals(CurrentDraw)) {
            currentvideoDraw = CurrentDraw;
            if(isDrawVideo){
                if(myPPTSwitchSize != null){
                    myPPTSwitchSize.addAllCanvasDataList(currentCanvasDataList);
                }
            }else {
                if(mDrawTools != null){
                    mDrawTools.addCanvasDataList(currentCanvasDataList);
                }
            }
        }
    }

    /**
     * Set in onDestroy and cleared in onResume; while set, showErrorDialog shows nothing.
     */
    private boolean isClose = false;
    @Override
    public void onDestroy() {
        super.onDestroy();
        isClose = true;
    }

    /**
     * Does nothing once the fragment is destroyed; with isFinish set, confirming the dialog also
     * finishes the activity.
     */
    private void showErrorDialog(String msg,final boolean isFinish) {
        if(isClose)
            return;
        MyLog.i("gkh","-----------------------------------");
        BelmerexDialogUtils.showNotifyDialog(getActivity(), "温馨提示", msg, "确定", new BelmerexDialogUtils.OnDialogClickListener() {
            @Override
            public void onClick(boolean positive) {
                if(isFinish){
                    getActivity().finish();
                }
            }
        });
    }
}
