/*
 * Drives a scalable time bar for recorded camera playback and keeps it in step with the player.
 * setData loads the recording segments, sorts them and sizes the bar to span them. Dragging the
 * bar pauses progress updates; releasing it picks the segment holding the chosen time, or the next
 * one after it, and asks the listener to play that stream, or only seeks when that stream is
 * already playing. During playback a Handler ticks about once a second, turning player position
 * plus the current segment's start into a wall-clock time for the label and, while the controller
 * is shown, queuing a delayed move of the bar.
 */
package ucux.live.activity.monitor;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import ucux.live.R;
import ucux.live.activity.monitor.timerbar.RecordDataExistTimeSegment;
import ucux.live.activity.monitor.timerbar.ScalableTimebarView;
import ucux.live.bean.CameraDetail;
import ucux.live.bean.CameraStreamSegment;
import ucux.mgr.cpt.Comparators;

/**
 * timerbar控制器
 *
 */

class VoidController implements ScalableTimebarView.OnBarMoveListener, View.OnTouchListener {
    private static final String TAG = "VoidController";

    /**
     * Handler message codes: SHOW_PROGRESS is the roughly one-second label tick, and
     * UPDATE_TIMER_BAR carries a timestamp to move the bar to.
     */
    private static final int SHOW_PROGRESS = 2;
    private static final int UPDATE_TIMER_BAR = 3;
    /**
     * True only while the last loaded detail had segments; tryToPlayHistory does nothing
     * otherwise.
     */
    private boolean mIsTimerBarEnable = false;
    //timer当前时间
    private Date mMoveDate = new Date();
    //timer显示时间格式化
    private SimpleDateFormat mMoveTimeFormater = new SimpleDateFormat("MM/dd HH:mm:ss");
    //触摸监听
    private OnTimerBarToucheListener mTouchListener;
    //timer位置
    private OnTimerBarMoveListener mMoveListener;
    //播放器接口
    private IMediaController.MediaPlayerControl mPlayer;
    //自定义的timer
    private ScalableTimebarView mTimerBar;
    //显示当前时间
    private TextView tvMtrDate;
    //录像数据段
    private List<CameraStreamSegment> mSegments;

    /**
     * Segment whose stream is playing; null means no recording is selected, so the next bar drop
     * always opens a stream and progress ticks leave the label alone.
     */
    private CameraStreamSegment mCurrentSegment;
    private OnVoidMediaPlayerListener mPlayerListener;

    /**
     * When false, ticks still update the label but no longer queue or apply bar moves.
     */
    private boolean mIsControllerShow = true;

    public void setData(CameraDetail detail) {
        mSegments = detail.Segments;
        // Cleared so a segment from the previous detail is never compared against the new list.
        mCurrentSegment = null;
        setTimerBarValue(detail);
    }

    public void updateForSwitchToLive() {
        stopProgress();
        // Clearing it makes the next bar drop open a stream even if its URL matches the one played
        // before switching to live.
        mCurrentSegment = null;
    }

    //设置timer
    private void setTimerBarValue(CameraDetail detail) {
        mSegments = detail.Segments;
        if (mSegments != null && mSegments.size() > 0) {
            mIsTimerBarEnable = true;
            mTimerBar.setEnabled(true);
            mTimerBar.setVisibility(View.VISIBLE);
            // Sorts the detail's own list in place; tryToPlayHistory relies on the ascending order
            // so the first later segment it meets is the nearest one.
            Collections.sort(mSegments, Comparators.DATE_CPT_ASC);
            List<RecordDataExistTimeSegment> segArr = new ArrayList<>();
            long startTs = 0;
            long endTs = 0;
            long curTs = 0;
            // Example: segments 10:00–10:30 and 11:00–11:20 give a bar from 10:00 to 11:20 with
            // its initial position at 11:00, the start of the last segment.
            for (int i = 0; i < mSegments.size(); i ++) {
                CameraStreamSegment camSeg = mSegments.get(i);
                RecordDataExistTimeSegment exitSeg = new RecordDataExistTimeSegment(camSeg.SegStartDate.getTime(), camSeg.SegEndDate.getTime());
                segArr.add(exitSeg);
                if (i == 0) {
                    startTs = camSeg.SegStartDate.getTime();
                }
                if (i == mSegments.size() - 1) {
                    endTs = camSeg.SegEndDate.getTime();
                    curTs = camSeg.SegStartDate.getTime();
                }
            }

            mTimerBar.initTimebarLengthAndPosition(startTs, endTs, curTs);
            mTimerBar.setRecordDataExistTimeClipsList(segArr);
            mTimerBar.setOnBarMoveListener(this);
        } else {
            mIsTimerBarEnable = false;
            mTimerBar.setEnabled(false);
            mTimerBar.setVisibility(View.GONE);
            mTimerBar.setOnBarMoveListener(null);
        }
    }

    VoidController(View v, IMediaController.MediaPlayerControl player) {
        mPlayer = player;
        mTimerBar = (ScalableTimebarView) v.findViewById(R.id.my_timebar_view);
        mTimerBar.setOnTouchListener(this);
        mTimerBar.setOnBarMoveListener(this);
        tvMtrDate = (TextView) v.findViewById(R.id.tv_mtr_date);
    }

    public void stopProgress() {
        mProgressHandler.removeMessages(SHOW_PROGRESS);
        mProgressHandler.removeMessages(UPDATE_TIMER_BAR);
    }

    public void startProgress() {
        // Removing first keeps a single tick chain alive, so repeated calls do not make ticks come
        // faster.
        mProgressHandler.removeMessages(SHOW_PROGRESS);
        mProgressHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
    }

    public void onDestroy() {
        // A null token removes every pending message and callback, ending the tick loop.
        mProgressHandler.removeCallbacksAndMessages(null);
    }

    public void setMonitorControllerShowFlag(boolean isShow) {
        mIsControllerShow = isShow;
    }

    //设置当前的timer进度条位置
    private long setProgress() {
        if (mPlayer == null) {
            return 0;
        }
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        if (mTimerBar != null) {
            if (duration > 0) {
                if (mCurrentSegment != null) {
                    // Player position is relative to the segment's stream, so adding the segment
                    // start gives wall-clock time: a segment starting at 10:00:00 with position
                    // 65000 ms shows 10:01:05.
                    long p = mCurrentSegment.SegStartDate.getTime() + position;
                    mMoveDate.setTime(p);
                    tvMtrDate.setText(mMoveTimeFormater.format(mMoveDate));
                    if (mIsControllerShow) {
                        // The bar trails the label by five seconds, and because handling an
                        // UPDATE_TIMER_BAR removes all queued ones, the bar moves about once every
                        // five seconds rather than on every tick.
                        Message msg = mProgressHandler.obtainMessage(UPDATE_TIMER_BAR, p);
                        mProgressHandler.sendMessageDelayed(msg, 5 * 1000);
                        Log.d(TAG, "position=" + position + " duration" + duration);
                    }
                }
            }
        }
        return position;
    }

    private Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            long pos;
            switch (msg.what) {
                case SHOW_PROGRESS:
                    pos = setProgress();
                    msg = obtainMessage(SHOW_PROGRESS);
                    // The delay aligns the next tick with the next whole second of playback:
                    // position 2350 ms gives 650 ms, and a returned 0 gives a full second.
                    sendMessageDelayed(msg, 1000 - (pos % 1000));
                    break;
                case UPDATE_TIMER_BAR:
                    this.removeMessages(UPDATE_TIMER_BAR);
                    if (msg.obj != null && mIsControllerShow) {
                        long p = (Long) msg.obj;
                        mTimerBar.setCurrentTimeInMillisecond(p);
                        Log.i(TAG, "刷新进度条");
                    }
                    break;
            }
        }
    };

    interface OnVoidMediaPlayerListener {
        void onVoidStartPlay(String url, long seek, boolean isLive);
        void onVoidPlayInvalidate();
    }

    interface OnTimerBarToucheListener {
        void onTimerBarTouchDown();

        void onTimerBarTouchUp();
    }

    interface OnTimerBarMoveListener {
        void onBarMove(long minScale, long maxScale, long curScale);

        void OnBarMoveFinish(long minScale, long maxScale, long curScale);
    }

    public void setOnTimerBarToucheListener(OnTimerBarToucheListener l) {
        mTouchListener = l;
    }

    public void setOnTimerBarMoveListener(OnTimerBarMoveListener l) {
        mMoveListener = l;
    }

    public void setOnVoidMediaPlayerListener(OnVoidMediaPlayerListener l) {
        mPlayerListener = l;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mTouchListener != null)
                mTouchListener.onTimerBarTouchDown();
            // Ticks stop while the finger is down so automatic bar moves do not fight the drag;
            // lifting restarts them.
            stopProgress();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mTouchListener != null)
                mTouchListener.onTimerBarTouchUp();
            startProgress();
        }
        // Returning false leaves the event to the bar itself so dragging still works.
        return false;
    }

    @Override
    public void onBarMove(long minScale, long maxScale, long curScale) {
        // Stopping on every move also drops any queued bar update that would jump the bar back to
        // the playback time.
        stopProgress();
        mMoveDate.setTime(curScale);
        tvMtrDate.setText(mMoveTimeFormater.format(mMoveDate));
    }

    @Override
    public void OnBarMoveFinish(long minScale, long maxScale, long curScale) {
        mMoveDate.setTime(curScale);
        tvMtrDate.setText(mMoveTimeFormater.format(mMoveDate));
        // Only the final position of a drag selects what to play; intermediate moves just update
        // the label.
        tryToPlayHistory(curScale);
    }

    private void tryToPlayHistory(long curScale) {
        if (mIsTimerBarEnable) {

            CameraStreamSegment nextSeg = null;
            for (CameraStreamSegment camSeg : mSegments) {
                //偏移时间在范围内则播放
                if (curScale >= camSeg.SegStartDate.getTime() && curScale < camSeg.SegEndDate.getTime()) {
                    long offset = curScale - camSeg.SegStartDate.getTime();
                    if (mCurrentSegment == null) {
                        playSegment(camSeg, offset);
                    } else if (!mCurrentSegment.NvrUrl.equalsIgnoreCase(camSeg.NvrUrl)) {
                        playSegment(camSeg, offset);
                    } else {
                        mPlayer.seekTo(offset);
                    }
                    return;
                }
                //如果不在范围内，找到下一个数据段
                if (nextSeg == null && camSeg.SegStartDate.getTime() > curScale) {
                    nextSeg = camSeg;
                }
            }

            //跳到下一个数据片段开始
            if (nextSeg != null) {
                mTimerBar.setCurrentTimeInMillisecond(nextSeg.SegStartDate.getTime());
                playSegment(nextSeg, 0);
            } else {
                // Beyond the last segment nothing can play, so the selection is cleared and the
                // listener is told playback is invalid.
                mCurrentSegment = null;
                if (mPlayerListener != null) {
                    mPlayerListener.onVoidPlayInvalidate();
                }
            }
        }
    }

    private void playSegment(CameraStreamSegment segment, long seek) {
        // Set before notifying so ticks add the new segment's start; ticks start only when a
        // listener exists to begin playback.
        mCurrentSegment = segment;
        if (mPlayerListener != null) {
            mPlayerListener.onVoidStartPlay(segment.NvrUrl, seek, false);
            startProgress();
        }
    }
}
