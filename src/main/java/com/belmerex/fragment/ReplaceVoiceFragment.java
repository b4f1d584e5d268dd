/*
 * Lets the user hold a button to record microphone audio over the unrecorded gaps of a clip while
 * the video plays from the matching point. On save, it turns each recording into a video piece
 * with the new sound, cuts the gaps from the source video, and joins everything into one new TS
 * file stored on the shared knowledge-element record. Segments live in replaceVoiceUtil with
 * absolute times in milliseconds. recordTime, recordStartTime and recordEndTime are relative to
 * klgStartTime, the clip start. A 100 ms Timer advances the cursor and stretches the newest
 * segment. setData and setVideoPlayerFragment must run before any press, because mDuration,
 * klgStartTime and the player are used unchecked.
 */
package com.belmerex.fragment;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmerex.activity.JuniorEditorActivity;
import com.belmerex.activity.ReplaceVoiceActivity;
import com.belmerex.api.MyLog;
import com.belmerex.api.BelmerexConstant;
import com.belmerex.api.db.ControlDb;
import com.belmerex.api.player.tools.RecordTools;
import com.belmerex.api.player.tools.ToastHelper;
import com.belmerex.api.thread.BelmerexThreadPoolManager;
import com.belmerex.api.tools.FFmpegTools;
import com.belmerex.api.tools.FileTools;
import com.belmerex.api.tools.FucUtil;
import com.belmerex.api.tools.TimeTools;
import com.belmerex.api.util.ReplaceVoiceUtil;
import com.belmerex.api.widget.CutVideoRecordView;
import com.belmerex.api.widget.audioPlay.AudioParam;
import com.belmerex.api.widget.audioPlay.AudioPlayer;
import com.belmerex.api.widget.audioPlay.util.U;
import com.belmerex.demo.sewisesdk.R;
import com.belmerex.dialog.BelmerexDialogUtils;
import com.belmerex.dialog.BelmerexLoadingHelper;
import com.belmerex.jni.JNI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.ex.DbException;

public class ReplaceVoiceFragment extends Fragment implements View.OnClickListener, CutVideoRecordView.OnValueChangeListener, CutVideoRecordView.OnMoveTime {


    private final String TAG = ReplaceVoiceFragment.class.getSimpleName();
    //录制部分
    private static final int FREQUENCY = 44100;
    private static final int CHANNELCONGIFIGURATION = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIOENCODING = AudioFormat.ENCODING_PCM_16BIT;
    public static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    private AudioRecord audioRecord;
    /**
     * Minimum buffer size reported by AudioRecord.getMinBufferSize; the same value sizes the
     * AudioRecord and is handed to RecordTools.
     */
    private int recBufSize;
    /**
     * Non-null only while a recording runs; both ACTION_UP and the timer's end-of-gap branch stop
     * it and set it to null, which is how ACTION_UP knows whether a stop is still needed.
     */
    private RecordTools recordTool;
    /**
     * One-shot callback, fired on the first global layout of mCutVideoView and then cleared so
     * later layout passes do not fire it again.
     */
    private OnFinished onFinished;
    /**
     * Base name without extension; each press replaces it with a system-time name so every take
     * gets its own PCM file.
     */
    private String mFileName = "replace_record";
    /**
     * Set in onCreateView to the app storage path plus /pcm/, before initView creates the
     * directory.
     */
    private String mFilePath = "";

    /**
     * Recorded segments with absolute start and end times in milliseconds. listSort orders them by
     * start before each gap search and before saving. A new take is appended at the end and the
     * timer updates the last element, so the take in progress must stay last until the press ends.
     */
    private List<ReplaceVoiceUtil> replaceVoiceUtil = new ArrayList<>();
    /**
     * Built by saveData: the sorted recorded segments interleaved, in time order, with placeholder
     * segments that have no PCM path and cover the unrecorded gaps.
     */
    private List<ReplaceVoiceUtil> newUtil;

    //播放数据
    private AudioPlayer mAudioPlayer;

    private boolean isRecordCheck = false;

    private final int START_RECORD = 1;
    private final int END_RECORD = 2;
    /**
     * Bound to the looper of the thread that builds the fragment; Timer ticks, the save worker and
     * FFmpeg callbacks post their UI work through it.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int startRecord = msg.what;

        }
    };

    //录制总时长
    private long mDuration = 0;
    /**
     * Absolute clip start in the source video, in ms (sTime × 1000); adding it turns relative
     * cursor times into the absolute times stored on segments.
     */
    private long klgStartTime = 0;
    //开始录制的时间点
    private long recordTime = 0;
    //开始录制的起始时间点
    private long recordStartTime;
    //停止录制的时间点
    private long recordEndTime;

    /**
     * Milliseconds recorded by the current press alone; reset on release and compared against 900
     * to reject very short takes.
     */
    private long currentRecordTime = 0;//统计当前时间是有有效
    // True while the segment added by the current press is still the last element of the list.
    private boolean isSegmentAdded = false;
    //当前点击的片段是哪一个位置
    private int checkIndex = -1;
    private CutVideoRecordView mCutVideoView;
    //判断保存按钮的逻辑
    private boolean isMergeFinish = false;
    private SaveDataLoading saveDataLoading;
    /**
     * TS pieces in playback order, joined into the final video at the end of saveData.
     */
    private List<String> cutPaths = new ArrayList<>();//裁剪的视频的集合
    /**
     * True from onDestroy until the next onResume; suppresses error dialogs once the fragment is
     * gone.
     */
    private boolean isClose;

    /**
     * Must be called before recording, playback or saving, since those paths call the player
     * without a null check.
     */
    public void setVideoPlayerFragment(VideoPlayerRecordFragment mVideoPlayerFragment) {
        this.mVideoPlayerFragment = mVideoPlayerFragment;
    }

    private VideoPlayerRecordFragment mVideoPlayerFragment;
    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public ReplaceVoiceFragment() {
    }
    public void setOnFinished(OnFinished onFinished) {
        this.onFinished = onFinished;
    }

    /**
     * Closes, on the handler's thread, the progress dialog that setData opens.
     */
    @Override
    public void viewLoadEnd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BelmerexLoadingHelper.dismissProgress();
            }
        });
    }

    public void setSaveDataLoading(SaveDataLoading saveDataLoading) {
        this.saveDataLoading = saveDataLoading;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_replace_voice, container, false);
        // Built before initView, because initView creates this directory.
        mFilePath = FileTools.getAppStoragePath(getActivity()) + "/pcm/";
        initView(view);
        return view;
    }

    private ImageButton btn_record;
    private Timer recordCountTime;
    private RelativeLayout rl_record;
    private RelativeLayout rl_del;
    private TextView tv_record;
    private void initView(View view) {
        // The recorder writes its PCM files into this directory, so it must exist before the first
        // press.
        File file = new File(mFilePath);
        if(!file.exists()){
            file.mkdirs();
        }
        rl_record = (RelativeLayout) view.findViewById(R.id.rl_record);
        rl_del = (RelativeLayout) view.findViewById(R.id.rl_del);
        tv_record = (TextView) view.findViewById(R.id.tv_record);
        btn_record = (ImageButton) view.findViewById(R.id.btn_record);
        btn_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stays true only on the empty-list path; the gap search below starts it at false
                // and sets it back only when it finds room.
                boolean canRecord = true;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        MyLog.i(TAG,"按下录音-----------");
                        // Takes the first free gap in the sorted list: before the first segment,
                        // after the last one, or between two neighbours whose end and start
                        // differ. Example: klgStartTime 10000, mDuration 30000, segments
                        // 10000–15000 and 15000–20000. At i=0 there is no leading gap and the ends
                        // touch; at i=1 the trailing test 30000 > 10000 gives the relative range
                        // 10000–30000.
                        if(replaceVoiceUtil.size() > 0) {
                            // 判断当前run所处的位置
                            // 在中间某段能录、第一段需要判断
                            listSort();
                            // 找不到未录制的空白段时不能录制
                            canRecord = false;
                            for (int i = 0; i < replaceVoiceUtil.size(); ) {
                                ReplaceVoiceUtil bean = replaceVoiceUtil.get(i);
                                if (i == 0) {
                                    // A leading gap exists only when the clip starts strictly
                                    // before the first segment; the range then runs from relative
                                    // 0 to that segment's start.
                                    if (klgStartTime < bean.getStartTime()) {
                                        canRecord = true;
                                        recordTime = recordStartTime = 0;
                                        recordEndTime = bean.getStartTime() - klgStartTime;
                                        MyLog.i(TAG, "未录制的第一段:" + recordEndTime);
                                        break;
                                    }
                                }
                                if (i == replaceVoiceUtil.size() - 1) {
                                    // Compares in relative time: the clip length against the last
                                    // segment's end minus the clip start.
                                    if (mDuration > bean.getEndTime() - klgStartTime) {
                                        canRecord = true;
                                        recordTime  = recordStartTime = bean.getEndTime() - klgStartTime;
                                        recordEndTime = mDuration;
                                        MyLog.i(TAG, "未录制的最后一段:" + recordStartTime);
                                        break;
                                    }
                                }
                                // The index advances by hand so the neighbour test below can look
                                // at the next segment before the loop re-checks its bound.
                                i = i + 1;
                                if (i <= replaceVoiceUtil.size() - 1) {
                                    ReplaceVoiceUtil bean1 = replaceVoiceUtil.get(i);
                                    if (bean.getEndTime() != bean1.getStartTime()) {
                                        canRecord = true;
                                        recordTime = recordStartTime = bean.getEndTime() - klgStartTime;
                                        recordEndTime = bean1.getStartTime() - klgStartTime;
                                        MyLog.i(TAG, "中间段：" + recordStartTime + "---recordEndTime:"
                                                + recordEndTime);
                                        break;
                                    }
                                }
                            }
                        } else {
                            // With no segments, the whole clip from 0 to mDuration is free.
                            recordTime = recordStartTime = 0;
                            recordEndTime = mDuration;
                        }
                        // Returning here leaves the list, the cursor and the player untouched.
                        if (!canRecord) {
                            ToastHelper.showToast(getActivity(), "已录制完成，请保存或者删除片段进行录制");
                            return false;
                        }
                        tv_record.setText("松开即停止");
                        mFileName = "replace_pcm_" + TimeTools.getSystemTime();
                        // Seeks to the absolute gap start so the picture runs in step with the new
                        // audio.
                        mVideoPlayerFragment.seek(klgStartTime+recordStartTime);
                        mVideoPlayerFragment.videoPlayer();
                        // The new segment gets only its start here; the timer fills in its end on
                        // every tick.
                        ReplaceVoiceUtil bean = new ReplaceVoiceUtil();
                        bean.setStartTime(klgStartTime+recordStartTime);
                        // The path is mFilePath plus mFileName plus .pcm, the same directory and
                        // base name that startAudio hands to RecordTools.
                        bean.setPcmPath(FileTools.getAppStoragePath(getActivity()) + "/pcm/" + mFileName + ".pcm");
                        replaceVoiceUtil.add(bean);
                        isSegmentAdded = true;
                        // Order matters: initAudio builds the AudioRecord that startAudio passes
                        // to the recorder, and the timer starts last so ticks count only recorded
                        // time.
                        initAudio();
                        startAudio();
                        startPlayStateTimer();
                        MyLog.i(TAG,"跑完了-----------");
                        break;
                    // If recordTool is already null, the timer stopped the take at the gap's end
                    // and only the short-take check below remains.
                    case MotionEvent.ACTION_UP:
                        MyLog.i(TAG,"取消录音-----------");
                        //  主动调用暂停时，移除监听事件
                        if (recordTool != null) {
                            tv_record.setText("按住录音");
                            mVideoPlayerFragment.videoStop();
                            cancelPlayStateTimer();
                            // Marks where the cursor stopped; the next press's gap search replaces
                            // it anyway.
                            recordEndTime = recordTime;
                            recordTool.Stop();
                            recordTool = null;
                        }
                        // Takes under 900 ms are dropped, which means fewer than nine 100 ms
                        // ticks. isSegmentAdded guarantees the last element is this press's
                        // segment.
                        if (isSegmentAdded && currentRecordTime < 900) {
                            ToastHelper.showToast(getActivity(), "录制的时间太短，请重新录制");
                            replaceVoiceUtil.remove(replaceVoiceUtil.size() - 1);
                            mCutVideoView.setProgress(recordTime, replaceVoiceUtil);
                        }
                        currentRecordTime = 0;
                        isSegmentAdded = false;
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the button's own touch handling.
                return false;
            }
        });
        rl_del.setOnClickListener(this);

        mCutVideoView = (CutVideoRecordView) view.findViewById(R.id.mCutVideoView);
        mCutVideoView.setOnMoveTime(this);
        // Global layout fires on every layout pass; clearing onFinished after the first call makes
        // the callback one-shot.
        mCutVideoView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (onFinished != null) {
                            onFinished.onFinished();
                            onFinished = null;
                        }
                    }
                });
        mCutVideoView.setOnValueChangeListener(this);

    }


    /**
     * 初始化录音
     */
    public void initAudio() {
        // The buffer is sized for 44100 Hz mono 16-bit PCM.
        recBufSize = AudioRecord.getMinBufferSize(FREQUENCY, CHANNELCONGIFIGURATION, AUDIOENCODING);
        audioRecord = new AudioRecord(AUDIO_SOURCE, FREQUENCY, CHANNELCONGIFIGURATION, AudioFormat.ENCODING_DEFAULT, recBufSize);
        U.createDirectory();
    }

    private void startAudio() {
        recordTool = new RecordTools();
        // The callback swallows every message the recorder sends.
        recordTool.Start(audioRecord, recBufSize, mFileName, mFilePath, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return true;
            }
        });
    }

    /**
     * Tells AudioPlayer how to read the raw PCM bytes; the sample rate matches the recording rate.
     */
    public AudioParam getAudioParam() {
        AudioParam audioParam = new AudioParam();
        audioParam.mFrequency = FREQUENCY;
        audioParam.mChannel = 2;
        audioParam.mSampBit = AudioFormat.ENCODING_PCM_16BIT;
        return audioParam;
    }
    /**
     * 切换录音
     * @param replaceVoiceUtil
     */
    private void setPcmPath(ReplaceVoiceUtil replaceVoiceUtil) {
        if(mAudioPlayer != null) {
            this.stop();
            mAudioPlayer.release();
        }
        MyLog.i(TAG,"outputPath:"+replaceVoiceUtil.getPcmPath());
        mAudioPlayer = new AudioPlayer(mHandler);
        AudioParam audioParam = getAudioParam();
        mAudioPlayer.setAudioParam(audioParam);
        // The whole file is held in memory: at 44100 Hz 16-bit mono that is 88200 bytes per
        // second, about 5.3 MB per minute.
        byte[] pcmData = FucUtil.getPCMData(replaceVoiceUtil.getPcmPath());
        MyLog.i(TAG,"data size:" + pcmData.length);
        mAudioPlayer.setDataSource(pcmData);
        mAudioPlayer.prepare();
        this.play();
        mVideoPlayerFragment.seek(replaceVoiceUtil.getStartTime());
        mVideoPlayerFragment.videoPlayer();
        mAudioPlayer.setOnPlayStatus(new AudioPlayer.OnPlayStatus() {
            @Override
            public void stop() {
                MyLog.i(TAG,"-------------mAudioTrack stop--------");
               mVideoPlayerFragment.videoStop();
            }
        });
    }

    /**
     * 播放录音，如果没有初始化paly对象，不响应播放命令
     */
    public void play() {
        if(mAudioPlayer != null) {
            MyLog.i(TAG,"进来没呢");
            mAudioPlayer.play();
        }
    }

    /**
     * 将录音停止播放，不释放相关资源，可以再次播放
     */
    public void pause() {
        if(mAudioPlayer != null) {
            mAudioPlayer.pause();
        }
    }

    /**
     * 将录音停止
     */
    public void stop() {
        if(mAudioPlayer != null) {
            mAudioPlayer.stop();
        }
    }


    /**
     * Reads the shared knowledge-element record, whose times are in seconds. Example: sTime 12.5
     * and eTime 40 give klgStartTime 12500 and mDuration 27500. It does nothing until onCreateView
     * has set mCutVideoView.
     */
    public void setData() {

        if (JuniorEditorActivity.mKnowledgeElementsDB == null) {
            return;
        }
        if (mCutVideoView != null) {
            BelmerexLoadingHelper.showProgress(R.string.belmerex_loading_addr, false, getActivity());

            // Each bound is truncated to whole milliseconds before subtracting, so mDuration is
            // the clip length as stored and is not clamped to the video length.
            mDuration = (long) (JuniorEditorActivity.mKnowledgeElementsDB.geteTime() * 1000) - (long) (JuniorEditorActivity
                    .mKnowledgeElementsDB.getsTime() * 1000);
            recordEndTime = mDuration;//将当前时间点赋值给录制的时间点
            MyLog.i(TAG, "duration:" + mDuration);
            // Only the ruler range is clamped, to at least 0 and at most this source length in ms.
            long videoDuration = (long) (FFmpegTools.getVideoDuration(JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath()) * 1000);
            MyLog.i(TAG, "videoDuration:" + videoDuration);
            klgStartTime = (long) (JuniorEditorActivity.mKnowledgeElementsDB.getsTime() * 1000);
            MyLog.i(TAG,"start:" + klgStartTime);
            long end = (long) (JuniorEditorActivity.mKnowledgeElementsDB.geteTime() * 1000);
            MyLog.i(TAG,"end:" + end);
            long start = klgStartTime;
            if (start < 0) {
                start = 0;
            }
            if (end > videoDuration) {
                end = videoDuration;
            }
            mCutVideoView.setTimeLength(start, end);
            // Start and end markers use the raw record times, not the clamped range.
            mCutVideoView.setStartPosition((long) (JuniorEditorActivity.mKnowledgeElementsDB.getsTime() * 1000));
            mCutVideoView.setEndPosition((long) (JuniorEditorActivity.mKnowledgeElementsDB.geteTime() * 1000));
            mCutVideoView.setVideoPath(JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath());

            // The player gets the page resource, source path and clip bounds only when it has been
            // set.
            if (mVideoPlayerFragment != null) {
                mVideoPlayerFragment.setPdfPageBitmap(JuniorEditorActivity.mKnowledgeElementsDB.getResource());
                mVideoPlayerFragment.setVideoPath((long) (JuniorEditorActivity.mKnowledgeElementsDB.getsTime() * 1000), JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath());
                mVideoPlayerFragment.setStartTime((long) (JuniorEditorActivity.mKnowledgeElementsDB.getsTime() * 1000));
                mVideoPlayerFragment.setEndTime((long) (JuniorEditorActivity.mKnowledgeElementsDB.geteTime() * 1000));
            }
        }
    }

    /**
     * Deletes the picked segment and its PCM file, re-sorts the list, and swaps the delete control
     * back to the record control. With nothing picked, only the swap happens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_del://删除
                if(checkIndex != -1) {
                    ReplaceVoiceUtil replaceVoiceUtil1 = replaceVoiceUtil.get(checkIndex);
                    //删除选中的点录制的数据
                    FucUtil.deleteFile(new File(replaceVoiceUtil1.getPcmPath()));
                    replaceVoiceUtil.remove(checkIndex);
                    checkIndex = -1;
                    // Redraws the ruler from the shortened list.
                    mCutVideoView.setProgress(recordTime,replaceVoiceUtil);
                }
                listSort();
                rl_del.setVisibility(View.GONE);
                rl_record.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Ticks on the Timer thread every 100 ms after a first 100 ms delay. Counters advance there,
     * and UI work is posted to mHandler. Example: gap 2000–5000 relative. After 30 ticks the
     * cursor is 5000 and the segment ends at klgStartTime + 5000; tick 31 reaches 5100 > 5000 and
     * stops the take.
     */
    private void startPlayStateTimer() {
        // Cancels any previous timer so only one ever advances the cursor.
        if (null != recordCountTime) {
            recordCountTime.cancel();
            recordCountTime = null;
        }

        recordCountTime = new Timer();
        recordCountTime.schedule(new TimerTask() {
            @Override
            public void run() {
                recordTime = recordTime + 100L;
                currentRecordTime = currentRecordTime + 100L;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MyLog.i(TAG,"recordTime:"+recordTime);
                        MyLog.i(TAG,"mDuration:"+mDuration);
                        MyLog.i(TAG,"recordEndTime:"+recordEndTime);
                        // Stops at the end of the chosen gap or the end of the clip, whichever
                        // comes first.
                        if (recordTime > recordEndTime || recordTime > mDuration) {
                            tv_record.setText("按住录音");
                            cancelPlayStateTimer();
                            recordEndTime = recordTime;
                            mVideoPlayerFragment.videoStop();
                            recordTool.Stop();
                            // Setting recordTool to null makes the later ACTION_UP skip its own
                            // stop.
                            recordTool = null;
                        } else {
                            // Stretches the newest segment, which must still be the last element,
                            // to the absolute cursor time.
                            replaceVoiceUtil.get(replaceVoiceUtil.size() - 1)
                                    .setEndTime(recordTime + klgStartTime);
                            mCutVideoView.setProgress(recordTime,replaceVoiceUtil);
                        }
                    }
                });

            }
        }, 100L, 100L);
    }

    private void cancelPlayStateTimer() {
        if (null != recordCountTime) {
            recordCountTime.cancel();
            recordCountTime = null;
        }
    }

    //定位位置回调
    @Override
    public void onValueChangeEnd(long selectTime) {
        MyLog.i(TAG,"选中位置的时间点："+selectTime);
        boolean isCur = false;
        for(int i = 0;i < replaceVoiceUtil.size(); i++) {
            ReplaceVoiceUtil replaceVoiceUtil1 = replaceVoiceUtil.get(i);
            // The strict bounds mean a point exactly on a segment edge counts as a gap, not a
            // selection.
            if(replaceVoiceUtil1.getStartTime() < selectTime && replaceVoiceUtil1.getEndTime() > selectTime) {
                //切换播放
                setPcmPath(replaceVoiceUtil1);
                checkIndex = i;
                isCur = true;
                break;
            }
        }

        if(isCur) {
            rl_del.setVisibility(View.VISIBLE);
            rl_record.setVisibility(View.GONE);
        } else {
            isRecordCheck = true;
            rl_del.setVisibility(View.GONE);
            rl_record.setVisibility(View.VISIBLE);

            // 判断当前run所处的位置
            // 在中间某段能录、第一段需要判断
            if(replaceVoiceUtil.size() > 0) {
                for (int i = 0; i < replaceVoiceUtil.size(); ) {
                    ReplaceVoiceUtil bean = replaceVoiceUtil.get(i);
                    if (i == 0) {
                        // A point at or before the first segment's start selects the leading gap,
                        // from relative 0 to that start.
                        if (selectTime <= bean.getStartTime()) {
                            recordStartTime = 0;
                            recordTime = 0;
                            recordEndTime = bean.getStartTime() - klgStartTime;
                            MyLog.i(TAG, "未录制的第一段:" + recordEndTime);
                            return;
                        }
                    }
                    if (i == replaceVoiceUtil.size() - 1) {
                        if (selectTime >= bean.getEndTime()) {
                            recordTime = recordStartTime = bean.getEndTime() - klgStartTime;
                            recordEndTime = mDuration;
                            MyLog.i(TAG, "未录制的最后一段:" + recordStartTime);
                            return;
                        }
                    }
                    i = i + 1;
                    if (i <= replaceVoiceUtil.size() - 1) {
                        ReplaceVoiceUtil bean1 = replaceVoiceUtil.get(i);
                        //中间段
                        if (selectTime >= bean.getEndTime()
                                && selectTime <= bean1.getStartTime()) {
                            recordTime = recordStartTime = bean.getEndTime() - klgStartTime;
                            recordEndTime = bean1.getStartTime() - klgStartTime;
                            MyLog.i(TAG, "中间段：" + recordStartTime + "---recordEndTime:"
                                    + recordEndTime);
                            return;
                        }
                    }
                }
            } else {
                recordStartTime = 0;
                recordTime = 0;
                recordEndTime = mDuration;
            }
        }

    }

    // 保存数据，并合并生成新的视频
    public void saveData() {
        if(replaceVoiceUtil.size() <= 0) {
            if(saveDataLoading!=null){
                saveDataLoading.finish();
            }
            ToastHelper.showToast(getActivity(), "请录音后进行替换");
            return;
        }
        cutPaths.clear();
        listSort();
        newUtil = new ArrayList<>();
        MyLog.i(TAG, "数据的长度：" + replaceVoiceUtil.size());
        BelmerexThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Builds absolute placeholders. Example: klgStartTime 10000, mDuration 30000,
                // takes 12000–15000 and 18000–25000 give 10000–12000, take, 15000–18000, take,
                // 25000–40000.
                for (int i = 0; i < replaceVoiceUtil.size(); ) {
                    ReplaceVoiceUtil bean = replaceVoiceUtil.get(i);
                    if (i == 0) {
                        if (klgStartTime < bean.getStartTime()) {
                            ReplaceVoiceUtil mvoiceBean = new ReplaceVoiceUtil();
                            mvoiceBean.setEndTime(bean.getStartTime());
                            mvoiceBean.setStartTime(klgStartTime);
                            MyLog.i(TAG, "未录制的第一段:" + bean.getStartTime());
                            newUtil.add(mvoiceBean);
                        }
                    }
                    // Each take is added between the leading-gap check and the trailing or middle
                    // gap checks, so newUtil stays in time order.
                    newUtil.add(bean);
                    if (i == replaceVoiceUtil.size() - 1) {
                        if (klgStartTime + mDuration > bean.getEndTime()) {
                            ReplaceVoiceUtil mvoiceBean = new ReplaceVoiceUtil();
                            mvoiceBean.setEndTime(klgStartTime + mDuration);
                            mvoiceBean.setStartTime(bean.getEndTime());
                            MyLog.i(TAG, "未录制的最后一段:" + bean.getEndTime());
                            newUtil.add(mvoiceBean);
                        }
                    }
                    i = i + 1;
                    if (i <= replaceVoiceUtil.size() - 1) {
                        ReplaceVoiceUtil bean1 = replaceVoiceUtil.get(i);
                        if (bean.getEndTime() != bean1.getStartTime()) {
                            ReplaceVoiceUtil mvoiceBean = new ReplaceVoiceUtil();
                            mvoiceBean.setEndTime(bean1.getStartTime());
                            mvoiceBean.setStartTime(bean.getEndTime());
                            newUtil.add(mvoiceBean);
                            MyLog.i(TAG, "中间段：" + bean.getEndTime() + "---recordEndTime:"
                                    + bean1.getStartTime());
                        }
                    }
                }
                MyLog.i(TAG, "最后的数据的总长度：" + newUtil.size());
                List<Integer> iframesList = null;
                try {
                    // If the keyframe list cannot be read, the IOException is only printed and
                    // iframesList stays null.
                    iframesList = FFmpegTools.readVideoframes(getActivity(), JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Each start and end is replaced by the keyframe time getIframes returns; a result
                // of -1 keeps the original time. The cast to int holds for times below 2^31 ms.
                for (int i = 0; i < newUtil.size(); i++) {
                    //给时间点取关键帧
                    long oldstime = newUtil.get(i).getStartTime();
                    long oldetime = newUtil.get(i).getEndTime();
                    long nstime = FFmpegTools.getIframes(iframesList, (int) oldstime);
                    long netime = FFmpegTools.getIframes(iframesList, (int) oldetime);
                    MyLog.i(TAG, "qzw oldstime:" + oldstime);
                    MyLog.i(TAG, "qzw oldetime:" + oldetime);
                    if (nstime != -1) {
                        newUtil.get(i).setStartTime(nstime);
                    }
                    if (netime != -1) {
                        newUtil.get(i).setEndTime(netime);
                    }
                    MyLog.i(TAG, "qzw newstime--:" + newUtil.get(i).getStartTime());
                    MyLog.i(TAG, "qzw newetime--:" + newUtil.get(i).getEndTime());
                }
                // Conversions run one at a time: the flag is raised before each call and the
                // worker waits until the callback lowers it.
                final String adtsPath = FileTools.getAppStoragePath(getActivity()) + "/pcm/";
                //将录音转换成AAC格式，以便后期的合成
                for (int i = 0; i < newUtil.size(); i++) {
                    final ReplaceVoiceUtil bean = newUtil.get(i);
                    if (!TextUtils.isEmpty(bean.getPcmPath())) {
                        // Each AAC file is named by system time in the /pcm/ directory and
                        // recorded on the segment for the mux step.
                        final String outputPath = adtsPath + TimeTools.getSystemTime() + ".adts";
                        newUtil.get(i).setAdtsPath(outputPath);
                        isMergeFinish = true;
                        FFmpegTools.PCM2AAC(bean.getPcmPath(), outputPath, new JNI.OnExecListener() {
                            @Override
                            public void onExecuted(final int ret) {
                                MyLog.i(TAG, "替换某一段音频:" + ret);
                                isMergeFinish = false;
                                // A nonzero result ends the loading state and shows the error
                                // through mHandler, since dialogs need the UI thread.
                                if (ret != 0) {
                                    if(saveDataLoading != null) {
                                        saveDataLoading.finish();
                                    }
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showErrorDialog("替换音频失败，请重试", false);
                                        }
                                    });
                                    return;
                                }
                            }
                        });
                        while (isMergeFinish) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                //利用转换成功的音频进行合成
                for (int i = 0; i < newUtil.size(); i++) {
                    ReplaceVoiceUtil bean = newUtil.get(i);
                    if (!TextUtils.isEmpty(bean.getPcmPath())) {
                        long systemTime = TimeTools.getSystemTime();
                        final String outputPath = FileTools.getAppStoragePath(getActivity()) + "/video/" + systemTime + ".ts";
                        newUtil.get(i).setMp4Path(outputPath);
                        isMergeFinish = true;
                        final double startTime = (double) (bean.getStartTime()) / 1000;
                        final double endTime = (double) (bean.getEndTime()) / 1000;
                        MyLog.i(TAG, "startTime:" + startTime);
                        MyLog.i(TAG, "endTime:" + endTime);

                        FFmpegTools.mergeTs(JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath(), bean.getAdtsPath(),
                                outputPath, startTime, endTime - startTime, new JNI.OnExecListener() {
                                    @Override
                                    public void onExecuted(final int ret) {
                                        MyLog.i(TAG, "合并某一段音视频:" + outputPath);
                                        isMergeFinish = false;
                                        if (ret != 0) {
                                            if(saveDataLoading != null) {
                                                saveDataLoading.finish();
                                            }
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showErrorDialog("合并音频失败，请重试", false);
                                                }
                                            });
                                            return;
                                        }
                                    }
                                });
                        // Waits for this mux before starting the next one, so pieces are produced
                        // in order.
                        while (isMergeFinish) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Fills cutPaths in time order. Takes use their muxed TS file, and gaps are cut
                // from the source with start and end in seconds as strings. A nonzero cut result
                // ends the save with an error dialog.
                for (int i = 0; i < newUtil.size(); i++) {
                    ReplaceVoiceUtil bean = newUtil.get(i);
                    if (!TextUtils.isEmpty(bean.getPcmPath())) {
                        cutPaths.add(bean.getMp4Path());
                    } else {
                        String outputPath = FileTools.getAppStoragePath(getActivity()) + "/video/" + TimeTools.getSystemTime() + ".ts";
                        int cut = JNI.tsparserCut_(getActivity(), JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath(), outputPath,
                                String.valueOf((double) (bean.getStartTime()) / 1000), String.valueOf((double) (bean.getEndTime()) / 1000));
                        MyLog.i(TAG, "qzw 裁剪结果：" + cut);
                        if (cut != 0) {
                            if(saveDataLoading != null) {
                                saveDataLoading.finish();
                            }
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showErrorDialog("裁剪视频失败，请重试", false);
                                }
                            });
                            return;
                        }
                        cutPaths.add(outputPath);
                    }
                }

                // Concatenates the pieces using a list file at textPath; the list file is deleted
                // once the merge reports back.
                final String newVideoPath = FileTools.getAppStoragePath(getActivity()) + "/video/" + TimeTools.getSystemTime() + ".ts";
                MyLog.i(TAG, "newVideoPath:" + newVideoPath);
                try {
                    final String textPath = FileTools.getAppStoragePath(getActivity()) + "/video/textPath.txt";
                    FFmpegTools.MergeVideo(cutPaths, newVideoPath, textPath, new JNI.OnExecListener() {
                        @Override
                        public void onExecuted(final int ret) {
                            MyLog.i(TAG, "合成视频:" + ret);
                            new File(textPath).delete();
                            if (ret == 0) {
                                // On success the shared record points at the new video, and the
                                // player, flags and database are updated on the UI thread before
                                // the activity closes.
                                JuniorEditorActivity.mKnowledgeElementsDB.setVideoPath(newVideoPath);
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(saveDataLoading != null) {
                                            saveDataLoading.finish();
                                        }
                                        try {
                                            mVideoPlayerFragment.setVideoPath((long) (JuniorEditorActivity.mKnowledgeElementsDB.getsTime() * 1000), newVideoPath);
                                            ReplaceVoiceActivity.isRefresh = true;
                                            BelmerexConstant.isDataChange = true;
                                            JuniorEditorActivity.needRefresh = true;
                                            JuniorEditorActivity.isEdit = false;
                                            ControlDb.getInstance().update(JuniorEditorActivity.mKnowledgeElementsDB);
                                            ToastHelper.showToast(getActivity(), "保存成功");
                                            getActivity().finish();
                                        } catch (DbException e) {
                                            ToastHelper.showToast(getActivity(), "保存失败");
                                            e.printStackTrace();

                                        }
                                    }
                                });
                            } else {
                                if(saveDataLoading != null) {
                                    saveDataLoading.finish();
                                }
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showErrorDialog("合并视频失败，请重试", false);
                                    }
                                });
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //按起始时间给list排序
    private void listSort() {

        Collections.sort(replaceVoiceUtil, new Comparator<ReplaceVoiceUtil>() {

            @Override
            public int compare(ReplaceVoiceUtil o1, ReplaceVoiceUtil o2) {
                long key1 = o1.getStartTime();
                long key2 = o2.getStartTime();
                if (key1 > key2) {
                    return 1;
                } else if (key1 == key2) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }
    /**
     * Told when a save attempt ends, on success, on failure or on an empty list; some calls come
     * from the worker or FFmpeg callback thread.
     */
    public interface SaveDataLoading{
        void finish();
    }

    /**
     * Skipped once the fragment is destroyed. When finish is true, confirming the dialog closes
     * the activity; every caller in this class passes false.
     */
    private void showErrorDialog(String errorMsg, final boolean finish) {
        if (isClose) {
            return;
        }
        MyLog.i("qzw", "-----------------------------------");
        BelmerexDialogUtils.showNotifyDialog(getActivity(), "温馨提示", errorMsg, "确定", new BelmerexDialogUtils.OnDialogClickListener() {
            @Override
            public void onClick(boolean ct) {
                if(finish){
                    getActivity().finish();
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Error dialogs are allowed again once the fragment is visible.
        isClose = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isClose = true;
        // Frees the audio player that the last segment selection created.
        if(mAudioPlayer != null) {
            mAudioPlayer.release();
        }
    }
}
