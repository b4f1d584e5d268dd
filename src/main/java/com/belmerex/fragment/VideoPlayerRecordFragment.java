/*
 * Shows a muted preview of a video built from cut segments while editing, and turns those segments
 * into one merged file. setCutDataList lays each source cut onto a continuous timeline in
 * playerDataList. While the video plays, a 100 ms Timer posts to mHandler, and pushVideoStatus
 * then runs on the main thread: it moves through the segments, seeks across gaps and updates the
 * seek bar and time labels. Subtitles are parsed from and saved back to the static record
 * JuniorEditorActivity.mKnowledgeElementsDB. CutVideoRun runs off the main thread: it cuts each
 * segment to a cached .ts file, merges the files, rewrites the record and reloads the preview
 * through mHandler.
 */
package com.belmerex.fragment;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import android.widget.TextView;

import com.belmerex.activity.JuniorEditorActivity;
import com.belmerex.api.MyLog;
import com.belmerex.api.api.PdfHelper;
import com.belmerex.api.db.ControlDb;
import com.belmerex.api.db.VttJsonDB;
import com.belmerex.api.model.VideoUtil;
import com.belmerex.api.player.widget.media.LivePPTSwitchSize;
import com.belmerex.api.player.widget.media.LocalBelmerexVideoView;
import com.belmerex.api.thread.BelmerexThreadPoolManager;
import com.belmerex.api.tools.BitmapTools;
import com.belmerex.api.tools.FFmpegTools;
import com.belmerex.api.tools.FileTools;
import com.belmerex.api.tools.GsonTools;
import com.belmerex.api.tools.BelmerexViewTools;
import com.belmerex.api.tools.TimeTools;
import com.belmerex.api.util.CutData;
import com.belmerex.api.util.PlayerData;
import com.belmerex.api.util.VttJson;
import com.belmerex.api.widget.MySeekBar;
import com.belmerex.demo.sewisesdk.R;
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
 * Reads VideoEditFragment's static isFull, rotate, filterModel and settingFilter for display
 * settings, so those must be set before the views are built or a path is loaded.
 */
public class VideoPlayerRecordFragment extends Fragment {
    private static final String TAG = VideoPlayerRecordFragment.class.getSimpleName();
    private LocalBelmerexVideoView mVideoView;
    private ImageButton btn_play;
    private MySeekBar SeekBarVideo;
    private TextView tv_start_time, tv_end_time, tv_tvv;
    /**
     * Bounds in milliseconds of the range the seek bar shows; after setCutDataList, startTime is 0
     * and endTime is the summed length of all cuts.
     */
    private long startTime, endTime;
    private RelativeLayout video_layout;
    private Resources mResources;
    private Bitmap PdfPageBitmap;
    private LivePPTSwitchSize myPPTSwitchSize;
    /**
     * Index into playerDataList of the segment now playing, not a time; pushVideoStatus advances
     * it and resets it to 0 after the last segment.
     */
    private int currentPosition = 0;
    //视频是否加载完成，降低流量用
    private boolean videoIsO = false;
    /**
     * Last known playback position in milliseconds of the source video; onResume seeks back to it.
     */
    private long currentTime;
    /**
     * Set in onDestroy and cleared in onResume; showErrorDialog does nothing while it is true.
     */
    private boolean isClose;
    private VttJsonDB vttJsonDBs = null;
    /**
     * Subtitle entry edited by showEditDialog; while it is null, confirmed edits are dropped.
     */
    private VttJson currentVttItem;
    /**
     * All subtitle entries parsed by getVttJsonDB; saveData writes this list back to the record.
     */
    private List<VttJson> vtt_jsons = new ArrayList();
    /**
     * Entries from vtt_jsons that lie inside a segment's source range in whole seconds; an entry
     * is added once for each segment it matches.
     */
    private List<VttJson> currentVtt = new ArrayList();
    private boolean isShowTvv = true;
    private BelmerexBaseDialog editDialog;
    /**
     * Source cuts last passed to setCutDataList; CutVideoRun reads them to build the merged file.
     */
    private List<CutData> cutDataList = new ArrayList<>();
    /**
     * Whole videos that CutVideoRun appends after the cuts, each taken from 0 to its full length.
     */
    private List<VideoUtil> videoUtils = new ArrayList<>();
    /**
     * Path of the merged file, set by CutVideoRun and loaded back into the player once merging
     * ends.
     */
    private String video_url;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_video_palyer, container, false);
        // Views and mResources are assigned here; isPlaying, setEnabled, setViewSize and
        // setPdfPageBitmap use them without a null check, so they need onCreateView to have run.
        initView(view);
        return view;
    }

    private void initView(View v) {
        mVideoView = (LocalBelmerexVideoView) v.findViewById(R.id.mVideoView);
        tv_start_time = (TextView) v.findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) v.findViewById(R.id.tv_end_time);
        btn_play = (ImageButton) v.findViewById(R.id.btn_play);
        // The play button stays hidden; every play, pause and seek path also sets it to GONE.
        btn_play.setVisibility(View.GONE);
        SeekBarVideo = (MySeekBar) v.findViewById(R.id.SeekBarVideo);
        myPPTSwitchSize = (LivePPTSwitchSize) v.findViewById(R.id.myPPTSwitchSize);
        // The PPT overlay starts hidden, disabled and ignoring touches; setEnabled can enable it
        // later.
        myPPTSwitchSize.setEnabled(false);
        myPPTSwitchSize.setVisibility(View.GONE);
        myPPTSwitchSize.setMouseTouch(false);
        tv_tvv = (TextView) v.findViewById(R.id.tv_tvv);
        // Tapping the subtitle pauses playback and opens an editor filled with the label's current
        // text.
        tv_tvv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoStop();
                showEditDialog(tv_tvv.getText().toString());
            }
        });
        int mWidthPixels = 0;
        int mHeightPixels = 0;
        video_layout = (RelativeLayout) v.findViewById(R.id.video_layout);
        mResources = getActivity().getApplicationContext().getResources();
        DisplayMetrics dm = mResources.getDisplayMetrics();
        // The frame is 90% of the screen width at 16:9 (0.5625 is 9/16); a screen 1080 px wide
        // gives 972 x 547, since 546.75 rounds up.
        mWidthPixels = Math.round(dm.widthPixels * 0.9f);
        mHeightPixels = Math.round(mWidthPixels * 0.5625f);
        // In full mode the frame takes the whole width, so 1080 px gives 1080 x 608.
        if (VideoEditFragment.isFull) {
            mWidthPixels = dm.widthPixels;
            mHeightPixels = Math.round(mWidthPixels * 0.5625f);
        }
        changeViewFrameSize(mWidthPixels, mHeightPixels);
    }


    /**
     * Restores the position kept in currentTime, which pushVideoStatus, seek, setVideoPath and
     * setCutDataList update; playback itself is not restarted.
     */
    @Override
    public void onResume() {
        super.onResume();
        isClose = false;
        if (mVideoView != null) {
            mVideoView.seekTo((int) currentTime);
        }
    }

    @Override
    public void onStop() {
        // Pausing here stops the video from running on while the fragment is not visible; the
        // timer was already cancelled in onPause.
        super.onStop();
        videoStop();
    }

    @Override
    public void onPause() {
        // Stops the 100 ms status polling; videoPlayer starts it again.
        super.onPause();
        cancelPlayStateTimer();
    }

    /**
     * Starts playback and the status timer; the volume is set to 0 on each start, so the preview
     * plays muted.
     */
    public void videoPlayer() {
        if (mVideoView != null) {
            mVideoView.start();
            btn_play.setVisibility(View.GONE);
            startPlayStateTimer();
            if (mVideoView.getmMediaPlayer() != null) {
                mVideoView.getmMediaPlayer().setVolume(0f, 0f);
            }
        }

    }

    /**
     * Pauses without moving the position; the status timer keeps running, but pushVideoStatus does
     * nothing while the view is not playing.
     */
    public void videoStop() {
        if (mVideoView != null) {
            mVideoView.pause();
            btn_play.setVisibility(View.GONE);
        }
    }

    /**
     * Loads a new source and applies VideoEditFragment's rotation and filter settings before
     * initVideoView. The earlier playback is stopped first so the view can be set up again, and
     * the view later seeks to startTime in milliseconds.
     */
    public void setVideoPath(final long startTime, String path) {
        this.currentTime = startTime;
        if (mVideoView != null) {
            mVideoView.setRotate(VideoEditFragment.rotate);
            mVideoView.setFilterModel(VideoEditFragment.filterModel);
            mVideoView.setSettingFilter(VideoEditFragment.settingFilter);
            btn_play.setVisibility(View.GONE);
            mVideoView.stopPlayback();
            mVideoView.initVideoView(getActivity());
            mVideoView.setVideoPath(path);

            //视频加载完成监听
            mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    mVideoView.start();
                    if (mVideoView.getmMediaPlayer() != null) {
                        mVideoView.getmMediaPlayer().setVolume(0f, 0f);
                    }
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mVideoView.pause();
                            if (mVideoView.getmMediaPlayer() != null) {
                                mVideoView.getmMediaPlayer().setVolume(0f, 0f);
                            }
                            videoIsO = true;
                        }
                    }, 200);

                }
            });
            // The seek to startTime runs 1000 ms after loading and is not tied to onPrepared.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mVideoView.seekTo((int) startTime);
                }
            }, 1000);
        }

    }

    /**
     * Moves to time in milliseconds of the source and leaves playback paused; currentTime is
     * stored first, so onResume returns to it even while the view is missing.
     */
    public void seek(long time) {
        this.currentTime = time;
        if (mVideoView != null) {
            mVideoView.pause();
            mVideoView.seekTo((int) (time));
            btn_play.setVisibility(View.GONE);
        }
    }

    public boolean isPlaying() {
        // Throws if called before onCreateView, because mVideoView is not set yet.
        return mVideoView.isPlaying();
    }

    /**
     * Stores the value and shows it formatted by TimeTools.SecondToStringMilli; the label is
     * skipped if the views are not built yet.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
        if (tv_start_time != null) {
            tv_start_time.setText(TimeTools.SecondToStringMilli(startTime));
        }
    }

    /**
     * Same as setStartTime for the right-hand label; endTime is also the divisor for seek-bar
     * progress in pushVideoStatus.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
        if (tv_end_time != null) {
            tv_end_time.setText(TimeTools.SecondToStringMilli(endTime));
        }
    }

    /**
     * An empty url hides the overlay and keeps the previous bitmap. A path to an existing file is
     * decoded directly; any other value is first resolved through PdfHelper.getLocalImage.
     */
    public void setPdfPageBitmap(String url) {
        MyLog.i(TAG, "----------加载pdf");
        if (TextUtils.isEmpty(url)) {
            myPPTSwitchSize.setVisibility(View.GONE);
            return;
        }
        // The overlay stays GONE here too; only its bitmap and size change.
        myPPTSwitchSize.setVisibility(View.GONE);
        if (new File(url).exists()) {
            PdfPageBitmap = BitmapTools.getLocalBitmap(url);
        } else {
            PdfPageBitmap = BitmapTools.getLocalBitmap(PdfHelper.getLocalImage(getActivity(), url));
        }
        // The bitmap is handed to the overlay through mHandler and skipped if it is null or
        // already recycled.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PdfPageBitmap != null && !PdfPageBitmap.isRecycled()) {
                    myPPTSwitchSize.setBitmapImage(null, PdfPageBitmap);
                }
            }
        });
        // Applies again the same 90% or full-width 16:9 frame as initView.
        int mWidthPixels = 0;
        int mHeightPixels = 0;
        DisplayMetrics dm = mResources.getDisplayMetrics();
        mWidthPixels = Math.round(dm.widthPixels * 0.9f);
        mHeightPixels = Math.round(mWidthPixels * 0.5625f);
        if (VideoEditFragment.isFull) {
            mWidthPixels = dm.widthPixels;
            mHeightPixels = Math.round(mWidthPixels * 0.5625f);
        }
        changeViewFrameSize(mWidthPixels, mHeightPixels);
    }

    public void setEnabled(boolean isEnabled) {
        myPPTSwitchSize.setEnabled(isEnabled);
    }

    /**
     * Places the overlay for a page position. 100 or more puts it at one screen width, 0 or less
     * at 0, and values in between at the width times the position, passing false as the last flag.
     * The height is the full screen height in landscape, otherwise 9/16 of the width.
     */
    public void setViewSize(int position) {
        int mWidthPixels = 0;
        int mHeightPixels = 0;
        DisplayMetrics dm = mResources.getDisplayMetrics();
        mWidthPixels = Math.round(dm.widthPixels * 0.5625f);
        if (mResources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mHeightPixels = dm.heightPixels;
        } else {
            mHeightPixels = Math.round(dm.widthPixels * 0.5625f);
        }
        if (position >= 100) {
            MyLog.i(TAG, "有进来吗？1-" + position);
            myPPTSwitchSize.setPosition(dm.widthPixels, dm.widthPixels, mHeightPixels, true);
        } else if (position <= 0) {
            MyLog.i(TAG, "有进来吗？2-" + position);
            myPPTSwitchSize.setPosition(0, dm.widthPixels, mHeightPixels, true);
        } else {
            MyLog.i(TAG, "有进来吗？3-" + position);
            myPPTSwitchSize.setPosition(dm.widthPixels * position, dm.widthPixels, mHeightPixels, false);
        }
        // Applies the current PDF bitmap again, which is null if none was loaded.
        myPPTSwitchSize.setBitmapImage(null, PdfPageBitmap);
    }

    /**
     * Resizes the video container and the overlay together, then places the overlay at x equal to
     * the new width with the flag true.
     */
    public void changeViewFrameSize(int width, int height) {
        if (video_layout != null) {
            BelmerexViewTools.changeViewFrameSize(video_layout, width, height);
        }
        if (myPPTSwitchSize != null) {
            BelmerexViewTools.changeViewFrameSize(myPPTSwitchSize, width, height);
            myPPTSwitchSize.setPosition(width, width, height, true);
        }
    }

    /**
     * Bound to the thread that builds the fragment, so posted work and PUSH_VIDEO_STATUS messages
     * run there; returning false lets default message handling continue.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case PUSH_VIDEO_STATUS:
                    pushVideoStatus();
                    break;
            }
            return false;
        }
    });
    private Timer playStateTimer;
    /**
     * The only message id that mHandler handles.
     */
    private static final int PUSH_VIDEO_STATUS = 0;

    /**
     * Replaces any running timer so that only one polls at a time; it fires every 100 ms after a
     * first delay of 100 ms. The TimerTask runs on the Timer's own thread, so it only sends a
     * message, and the UI work happens in pushVideoStatus on mHandler's thread.
     */
    private void startPlayStateTimer() {
        if (playStateTimer != null) {
            playStateTimer.cancel();
            playStateTimer = null;
        }
        playStateTimer = new Timer();
        playStateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(PUSH_VIDEO_STATUS);
            }
        }, 100, 100);
    }


    /**
     * Does nothing if no timer is running; otherwise it cancels the timer and drops the reference,
     * so startPlayStateTimer creates a new one.
     */
    private void cancelPlayStateTimer() {
        if (playStateTimer != null) {
            playStateTimer.cancel();
            playStateTimer = null;
        }
    }

    /**
     * One entry per cut, built by setCutDataList. StartTime and EndTime are cumulative positions
     * on the timeline; VideoStartTime and VideoEndTime are the cut's bounds in the source. All
     * values are in milliseconds.
     */
    private List<PlayerData> playerDataList;

    /**
     * Runs on every tick but works only while the video plays. With segments, it reads the current
     * one, records the position and moves to the next segment once the source passes that
     * segment's end. Without segments, it treats startTime..endTime as a single range.
     */
    private void pushVideoStatus() {
        long currentPostion_;

        if (mVideoView != null && mVideoView.isPlaying()) {
            if (playerDataList != null && playerDataList.size() > 0) {
                if (currentPosition <= playerDataList.size() - 1) {
                    PlayerData playerData_ = playerDataList.get(currentPosition);
                    currentPostion_ = mVideoView.getCurrentPosition();
                    currentTime = currentPostion_;
                    setTvv(currentPostion_ / 1000);
                    // If a non-final segment comes within 500 ms of the file's duration, it counts
                    // as having reached that segment's end, so the switch to the next segment
                    // still happens.
                    if (currentPosition != playerDataList.size() - 1 && currentPostion_ >= mVideoView.getDuration() - 500) {
                        currentPostion_ = playerData_.getVideoEndTime();
                    }
                    if (currentPostion_ >= playerData_.getVideoEndTime()) {
                        //超过裁剪时间，切换至另一个视频
                        currentPosition++;
                        MyLog.i(TAG, "currentPosition1:" + currentPosition);
                        MyLog.i(TAG, "currentPosition1 playerDataList.size():" + playerDataList.size());
                        // Past the last segment, it pauses, rewinds to the first segment's source
                        // start, shows the seek bar full with the total length, and resets the
                        // index.
                        if (currentPosition >= playerDataList.size()) {
                            MyLog.i(TAG, "currentPosition1  ----------------------------------------2");
                            videoStop();
                            mVideoView.seekTo((int) playerDataList.get(0).getVideoStartTime());
                            currentTime = (int) playerDataList.get(0).getVideoStartTime();
                            SeekBarVideo.setProgress(100);
                            tv_start_time.setText(TimeTools.SecondToStringMilli(endTime));
                            currentPosition = 0;
                        } else {
                            MyLog.i(TAG, "currentPosition1  playerDataList.get(currentPosition).getVideoStartTime():" + playerDataList.get(currentPosition).getVideoStartTime());
                            MyLog.i(TAG, "currentPosition1  playerData_.getVideoEndTime():" + playerData_.getVideoEndTime());
                            // Seeks only when the next segment does not start where this one
                            // ended; with touching cuts such as 1000..4000 then 4000..6000,
                            // playback simply carries on.
                            if (playerData_.getVideoEndTime() != playerDataList.get(currentPosition).getVideoStartTime()) {
                                mVideoView.seekTo((int) playerDataList.get(currentPosition).getVideoStartTime());
                                MyLog.i(TAG, "ccccccccccc:AA:" + playerDataList.get(currentPosition).getVideoStartTime());
                            }
                        }
                    } else {
                        MyLog.i(TAG, "ccccccccccc:" + currentPostion_);
                        // Before the segment's start, no progress is drawn. Inside the segment,
                        // the timeline position is the source position minus VideoStartTime plus
                        // StartTime. With cuts 1000..4000 and 6000..8000 (total 5000), source 6500
                        // in the second gives 6500 - 6000 + 3000 = 3500, which is 70%.
                        if (currentPostion_ >= playerData_.getVideoStartTime()) {
                            SeekBarVideo.setProgress((int) ((currentPostion_ - playerData_.getVideoStartTime() + playerData_.getStartTime()) * 100 / endTime));
                            tv_start_time.setText(TimeTools.SecondToStringMilli(currentPostion_ - playerData_.getVideoStartTime() + playerData_.getStartTime()));
                        }
                    }
                } else {
                    // The index is out of range: it stops and rewinds only once the raw source
                    // position is past endTime.
                    MyLog.i(TAG, "currentPosition1  ----------------------------------------1");
                    if (mVideoView.getCurrentPosition() > endTime) {
                        videoStop();
                        mVideoView.seekTo((int) playerDataList.get(0).getVideoStartTime());
                        currentTime = (int) playerDataList.get(0).getVideoStartTime();
                        SeekBarVideo.setProgress(100);
                        tv_start_time.setText(TimeTools.SecondToStringMilli(endTime));
                        currentPosition = 0;
                    }
                }
            } else {
                // Without segments, once past endTime it pauses, returns to startTime and shows
                // 100%; otherwise progress is the share of startTime..endTime elapsed, so 2500 in
                // 1000..4000 gives 50.
                if (mVideoView.getCurrentPosition() > endTime) {
                    videoStop();
                    mVideoView.seekTo((int) startTime);
                    currentTime = startTime;
                    SeekBarVideo.setProgress(100);
                    tv_start_time.setText(TimeTools.SecondToStringMilli(endTime));
                } else {
                    currentTime = mVideoView.getCurrentPosition();
                    SeekBarVideo.setProgress((int) ((mVideoView.getCurrentPosition() - startTime) * 100 / (this.endTime - this.startTime)));
                    tv_start_time.setText(TimeTools.SecondToStringMilli(mVideoView.getCurrentPosition()));
                }

            }
        }


    }

    /**
     * Ignores null or empty input. Rebuilds playerDataList with the cuts laid end to end: cuts
     * 1000..4000 and 6000..8000 become timeline spans 0..3000 and 3000..5000, with endTime 5000.
     * The entry at cutPosition becomes the current segment and the player moves to its source
     * start; if no index matches, currentPosition and currentTime keep their old values.
     */
    public void setCutDataList(List<CutData> cutDataList, int cutPosition) {
        if (!(cutDataList != null && cutDataList.size() > 0)) {
            return;
        }
        this.cutDataList = cutDataList;
        MyLog.i(TAG, "setCutDataList:" + cutDataList.size());
        if (playerDataList == null) {
            playerDataList = new ArrayList();
        } else {
            playerDataList.clear();
        }
        // Playback is paused here and is not resumed by this method.
        videoStop();
        // These locals shadow the startTime and endTime fields; the total reaches the field
        // through setEndTime.
        long startTime = 0, endTime = 0;
        for (int i = 0; i < cutDataList.size(); i++) {
            CutData cutData = cutDataList.get(i);
            MyLog.i(TAG, "CutData:" + cutData.toString());
            long tempTime = cutData.geteTime() - cutData.getsTime();
            if (cutPosition == i) {
                currentPosition = i;
                currentTime = cutData.getsTime();
            }
            startTime = endTime;
            endTime += tempTime;
            PlayerData mPlayerData = new PlayerData();
            mPlayerData.setDuration(tempTime);
            mPlayerData.setSeq(i);
            mPlayerData.setStartTime(startTime);
            mPlayerData.setEndTime(endTime);
            mPlayerData.setVideoStartTime(cutData.getsTime());
            mPlayerData.setVideoEndTime(cutData.geteTime());
            MyLog.i(TAG, "mPlayerData:" + mPlayerData.toString());
            playerDataList.add(mPlayerData);
        }
        setStartTime(0);
        setEndTime(endTime);
        MyLog.i(TAG, "currentTime:" + currentTime);
        MyLog.i(TAG, "endTime:" + endTime);
        if (mVideoView != null) {
            mVideoView.seekTo((int) currentTime);
        }
        // Reloads the subtitles from the stored record and matches them against the new segments.
        getVttJsonDB("");
    }

    /**
     * Empty input reads the subtitle JSON from mKnowledgeElementsDB; non-empty input is stored
     * there first and then parsed. Parsing reads playerDataList, so this runs after setCutDataList
     * has built it.
     */
    public void getVttJsonDB(String vttJsonData) {
        String jsonStr = "";
        if (TextUtils.isEmpty(vttJsonData)) {
            jsonStr = JuniorEditorActivity.mKnowledgeElementsDB.getVttJson();
        } else {
            jsonStr = vttJsonData;
            JuniorEditorActivity.mKnowledgeElementsDB.setVttJson(vttJsonData);
        }
        // Nothing stored: both lists keep their earlier entries.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        vtt_jsons.clear();
        currentVtt.clear();
        try {
            JSONArray array = new JSONArray(jsonStr);
            MyLog.i(TAG, "字幕:" + jsonStr);
            for (int i = 0; i < array.length(); i++) {
                String s = array.get(i).toString();
                VttJson vttJson = GsonTools.getInstance().fromJson(s, VttJson.class);
                vtt_jsons.add(vttJson);
                for (int j = 0; j < playerDataList.size(); j++) {
                    // Segment bounds are cut to whole seconds before comparing them with the
                    // subtitle times, which are parsed as seconds; a segment of 1500..4800 ms
                    // matches subtitles that lie within 1..4.
                    long startTime = playerDataList.get(j).getVideoStartTime() / 1000;
                    long endTime = playerDataList.get(j).getVideoEndTime() / 1000;
                    if (Double.valueOf(vttJson.getsTime()) >= startTime && Double.valueOf(vttJson.geteTime()) <= endTime) {
                        currentVtt.add(vttJson);
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.i(TAG, "jsonStrError:" + e.toString());
        }
        MyLog.i(TAG, "currentVtt:" + currentVtt.size());
    }

    /**
     * Clears the subtitle label; the work goes through BelmerexThreadPoolManager and then back to
     * mHandler, because a view may only be changed on the UI thread.
     */
    private void setTvv(final long currentPosition) {
        BelmerexThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tv_tvv.setText("");
                    }
                });


            }
        });
    }

    /**
     * 保存文字字幕
     */
    public void saveData() {
        MyLog.i(TAG, "vttJson:" + GsonTools.getInstance().toJson(vtt_jsons));
        // With no subtitles, a placeholder entry "..." is stored over the record's sTime..eTime,
        // white and size 15, so an empty list is not saved.
        if (vtt_jsons != null && vtt_jsons.size() > 0) {
            JuniorEditorActivity.mKnowledgeElementsDB.setVttJson(GsonTools.getInstance().toJson(vtt_jsons));
        } else {
            VttJson vttJson = new VttJson();
            vttJson.setContent("...");
            vttJson.seteTime(JuniorEditorActivity.mKnowledgeElementsDB.geteTime() + "");
            vttJson.setsTime(JuniorEditorActivity.mKnowledgeElementsDB.getsTime() + "");
            vttJson.setId(0);
            vttJson.setColor("#ffffff");
            vttJson.setSize(15);
            vtt_jsons.add(vttJson);
            JuniorEditorActivity.mKnowledgeElementsDB.setVttJson(GsonTools.getInstance().toJson(vtt_jsons));
        }
        // The record is then written through ControlDb; a DbException is logged and the changes in
        // memory remain.
        try {
            MyLog.i(TAG, "Question:" + JuniorEditorActivity.mKnowledgeElementsDB.getQuestion());
            ControlDb.getInstance().update(JuniorEditorActivity.mKnowledgeElementsDB);
        } catch (DbException e) {
            e.printStackTrace();
            MyLog.e(TAG, "插入数据库异常3：" + e.toString());
        }
    }

    /**
     * Wraps the subtitle list as {"data": [...]}, turning the Gson output into org.json types.
     */
    private String getVttJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray(GsonTools.getInstance().toJson(vtt_jsons));
        jsonObject.put("data", jsonArray);
        return jsonObject.toString();
    }


    /**
     * 文字修改
     */
    private void showEditDialog(String text) {
        // Builds the dialog from belmerex_dialog_edit; editDialog is replaced on each call, and
        // both buttons read it to dismiss the dialog.
        View view = View.inflate(getActivity(), R.layout.belmerex_dialog_edit, null);
        TextView textView = (TextView) view.findViewById(R.id.dialog_title);
        textView.setText("输入需要修改的字幕");
        final EditText editText = (EditText) view.findViewById(R.id.dialog_content);
        editText.setText(text);
        view.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String res = editText.getText().toString();
                // Confirming changes only currentVttItem's text and the label; nothing is written
                // to the database here, since saveData writes the list later.
                if (currentVttItem != null) {
                    currentVttItem.setContent(res);
                    tv_tvv.setText(currentVttItem.getContent());
                }
                editDialog.getDialog().dismiss();
            }
        });
        view.findViewById(R.id.negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDialog.getDialog().dismiss();
            }
        });
        editDialog = new BelmerexBaseDialog(getActivity(), view, Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, R.style.AlertDialogStyleLoading);
        editDialog.show(true);
    }

    @Override
    public void onDestroy() {
        // Marks the fragment closed so that late error dialogs, such as those from CutVideoRun,
        // are not shown.
        super.onDestroy();
        isClose = true;
    }

    /**
     * 显示错误提示
     */
    private void showErrorDialog(final String error, final boolean isfinish) {
        // Skipped after onDestroy; when isfinish is true, confirming finishes the host activity.
        if (isClose) {
            return;
        }
        MyLog.i("dbg", "-----------------------------------");
        BelmerexDialogUtils.showNotifyDialog(getActivity(), "温馨提示", error, "确定", new BelmerexDialogUtils.OnDialogClickListener() {
            @Override
            public void onClick(boolean confirm) {
                if (isfinish) {
                    //结束当前页面
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Pairs a source path with the span in milliseconds to cut from it; CutVideoRun hashes its
     * JSON to name the clip file.
     */
    private class VideoMergePath {
        String path = "";
        CutData mCutData;
    }

    /**
     * Set to null when CutVideoRun finishes or the merge fails.
     */
    private CutVideoRun cutVideoThread = null;

    /**
     * Runs off the main thread, blocks its own thread while polling, and sends UI changes through
     * mHandler. Its steps are: join touching cuts, append whole videos, cut each piece to a cached
     * .ts file, merge them into one file, then rewrite the record and reload the preview.
     */
    private class CutVideoRun implements Runnable {

        @Override
        public void run() {
            // Shared flag held in an array so the callbacks can clear it; true means a step is
            // still running.
            final boolean[] cuting = {true};
            MyLog.i(TAG, "需要裁剪的数据videoUtils：" + GsonTools.getInstance().toJson(videoUtils));
            MyLog.i(TAG, "需要裁剪的数据cutDataList：" + GsonTools.getInstance().toJson(cutDataList));
            List<VideoMergePath> cutVideoPath = new ArrayList<>();
            // Gets one CutData per original cut, filled through addAll, plus one per appended
            // video; the new timeline in the record is built from this list, not from the joined
            // pieces.
            List<CutData> cutData = new ArrayList<>();
            for (int i = 0; i < cutDataList.size(); i++) {
                CutData cutData_ = new CutData();
                cutData_.addAll(cutDataList.get(i));
                cutData.add(cutData_);
                CutData tempCutData = cutDataList.get(i);
                String videoPath = JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath();
                // Cuts that touch and come from the same file are joined, so 0..2000 then
                // 2000..5000 becomes one piece 0..5000. Joining calls seteTime on the CutData
                // taken from cutDataList.
                if (cutVideoPath.size() <= 0) {
                    VideoMergePath videoMergePath = new VideoMergePath();
                    videoMergePath.path = videoPath;
                    videoMergePath.mCutData = tempCutData;
                    cutVideoPath.add(videoMergePath);
                } else {
                    VideoMergePath videoMergePath = cutVideoPath.get(cutVideoPath.size() - 1);
                    if (videoMergePath.mCutData.geteTime() == tempCutData.getsTime() &&
                            videoMergePath.path.equals(videoPath)) {
                        videoMergePath.mCutData.seteTime(tempCutData.geteTime());
                    } else {
                        videoMergePath = new VideoMergePath();
                        videoMergePath.path = videoPath;
                        videoMergePath.mCutData = tempCutData;
                        cutVideoPath.add(videoMergePath);
                    }
                }
            }
            // Each whole video runs from 0 to FFmpegTools.getVideoDuration times 1000, with seq
            // set to the number of pieces so far.
            for (int i = 0; i < videoUtils.size(); i++) {
                //追加的整段视频加入到裁剪list
                CutData cutData_ = new CutData();
                cutData_.setSeq(cutVideoPath.size());
                cutData_.setsTime(0);
                cutData_.seteTime((long) (FFmpegTools.getVideoDuration(videoUtils.get(i).getPath()) * 1000));
                VideoMergePath info = new VideoMergePath();
                info.path = videoUtils.get(i).getPath();
                info.mCutData = cutData_;
                cutVideoPath.add(info);
                cutData.add(cutData_);
            }
            MyLog.i(TAG, "最后需要去裁剪的视频：" + cutVideoPath.size());
            MyLog.i(TAG, "最后需要去裁剪的视频：" + GsonTools.getInstance().toJson(cutVideoPath));
            List<VideoUtil> outFiles = new ArrayList<>();
            for (int i = 0; i < cutVideoPath.size(); i++) {
                VideoMergePath videoMergePath = cutVideoPath.get(i);
                final String inputPath =
                        videoMergePath.path;
                final CutData mCutData = videoMergePath.mCutData;
                // The clip name comes from the MD5 of the piece's JSON, so the same path and span
                // reuse the same file and skip cutting.
                final String outputPath = FileTools.getAppStoragePath(getActivity()) +
                        "/clips/" +
                        FileTools.getMD5(GsonTools.getInstance().toJson(videoMergePath).getBytes()) +
                        "/" + i + ".ts";
                MyLog.i(TAG, "inputPath:" + inputPath);
                MyLog.i(TAG, "outputPath:" + outputPath);
                VideoUtil videoUtil = new VideoUtil();
                videoUtil.setPath(outputPath);
                videoUtil.setDuration(mCutData.geteTime() - mCutData.getsTime());
                outFiles.add(videoUtil);
                cuting[0] = true;
                boolean exist = new File(outputPath).exists();
                // Times go to the cutter in seconds, so 2500 ms becomes "2.5".
                if (!exist) {
                    //去裁剪
                    JNI.tsparserCut_(getActivity(), inputPath, outputPath, String.valueOf(mCutData.getsTime() / 1000.0), String.valueOf(mCutData.geteTime() / 1000.0));
                    cuting[0] = false;
                    while (cuting[0]) {
                        //等待剪辑完毕
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                MyLog.i(TAG, "dbg视频播放地址：" + videoMergePath.path);
            }
            cuting[0] = true;
            // Spaces are removed from the title, which names the merged file.
            String title = JuniorEditorActivity.mKnowledgeElementsDB.getTitle();
            if (!TextUtils.isEmpty(title) && title.contains(" ")) {
                title = title.replace(" ", "");
            }
            // The output folder is the MD5 of the clip list, so the same set of clips maps to the
            // same output, and a repeated run skips merging.
            final String url = FileTools.getAppStoragePath(getActivity()) +
                    "/localSwl/" +
                    FileTools.getMD5(GsonTools.getInstance().toJson(outFiles).getBytes()) +
                    "/" + title + ".ts";
            MyLog.i(TAG, "dbg视频播放地址:" + url);
            //合成视频
            File videoFile = new File(url);
            video_url = url;
            // Summed in milliseconds from each piece's span; this becomes the new duration in the
            // record.
            long finalDuration = 0;
            List<String> inputFiles = new ArrayList<>();
            for (VideoUtil file : outFiles) {
                inputFiles.add(file.getPath());
                finalDuration += file.getDuration();
            }
            // Merging blocks this thread: cuting stays true until the callback or the IOException
            // path clears it, and it is checked every 50 ms.
            if (!videoFile.exists()) {
                //视频合成
                final boolean[] mergeFailed = {false};
                try {
                    final String textPath = FileTools.getAppStoragePath(getActivity()) + "/video/" +
                            "textPath.txt";

                    // textPath holds the list file for the merge and is deleted in the callback
                    // whatever the result; a non-zero result counts as a failure and shows an
                    // error dialog through mHandler.
                    FFmpegTools.MergeVideo(inputFiles, url, textPath, new JNI.OnExecListener() {
                        @Override
                        public void onExecuted(int ret) {
                            MyLog.i(TAG, "合成视频:" + ret);
                            new File(textPath).delete();
                            mergeFailed[0] = ret != 0;
                            cuting[0] = false;
                            if (ret != 0) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showErrorDialog("合成视频失败,请重试", false);
                                    }
                                });
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    mergeFailed[0] = true;
                    cuting[0] = false;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showErrorDialog("合成视频失败,请重试", false);
                        }
                    });
                }

                while (cuting[0]) {
                    //等待合成完毕
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // On failure, the loading indicator is closed and the record and the preview stay
                // as they were.
                if (mergeFailed[0]) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            BelmerexLoadingHelper.dismissProgress();
                        }
                    });
                    cutVideoThread = null;
                    return;
                }
            }
            // The record now points at the merged file spanning 0..finalDuration, with duration
            // and eTime in seconds.
            JuniorEditorActivity.mKnowledgeElementsDB.setVideoPath(video_url);
            JuniorEditorActivity.mKnowledgeElementsDB.setDuration(finalDuration / 1000.0);
            JuniorEditorActivity.mKnowledgeElementsDB.setsTime(0);
            JuniorEditorActivity.mKnowledgeElementsDB.seteTime(finalDuration / 1000.0);
            MyLog.i(TAG, "新生成的视频时长：" + finalDuration);
            MyLog.i(TAG, "老的裁剪数据：" + GsonTools.getInstance().toJson(cutData));
            // New spans are laid end to end from each original duration; the last one runs to
            // finalDuration and is dropped if it would start within 1000 ms of the end. Durations
            // 3000 and 2000 with finalDuration 5000 give 0..3000 and 3000..5000.
            long st = 0, et = 0, duration;
            List<CutData> tempCutDataList = new ArrayList<>();
            for (int i = 0; i < cutData.size(); i++) {
                CutData tempCutData = cutData.get(i);
                duration = tempCutData.geteTime() - tempCutData.getsTime();
                et = st + duration;
                if (i == cutData.size() - 1) {
                    if (st < finalDuration - 1000) {
                        CutData cutData_ = new CutData();
                        cutData_.setSeq(i);
                        cutData_.setsTime(st);
                        cutData_.seteTime(finalDuration);
                        tempCutDataList.add(cutData_);
                    }
                } else {
                    CutData cutData_ = new CutData();
                    cutData_.setSeq(i);
                    cutData_.setsTime(st);
                    cutData_.seteTime(et);
                    tempCutDataList.add(cutData_);
                }
                st = et;
            }
            final String data = GsonTools.getInstance().toJson(tempCutDataList);
            JuniorEditorActivity.mKnowledgeElementsDB.setData(data);
            MyLog.i(TAG, "新生成的裁剪数据：" + data);
            final long finalDuration1 = finalDuration;
            // Back on mHandler's thread, the merged file is loaded from 0, the new spans become
            // the segments, and the loading indicator is closed.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setVideoPath(0, video_url);
                    setCutDataList(tempCutDataList, 0);
                    setStartTime(0);
                    setEndTime(finalDuration1);
                    BelmerexLoadingHelper.dismissProgress();
                }
            });
            cutVideoThread = null;
        }
    }

}
