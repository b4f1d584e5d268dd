/*
 * Draws an Android video timeline: a row of video thumbnails across the bottom 75% of the view,
 * shaded voice-replacement ranges with a marker at each range's end, and an internal list of cut
 * points. Times in milliseconds map linearly to x pixels through scaleUnit, which is the view
 * width divided by the time range; setTimeLength and onLayout set it, and the stored times are
 * converted back to positions whenever it changes. setTimeLength has to run after layout, because
 * it reads the view size and sets the isOK flag that addCutLine checks. A loader thread fills
 * mBitmaps from a cache directory keyed by the video path, and extracts any missing frame with
 * FFmpeg, while onDraw paints what has arrived so far. getData turns the start time, cut points
 * and end time into JSON segments, and lifting a touch reports the time under the finger.
 */
package com.belmerex.api.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belmerex.activity.JuniorEditorActivity;
import com.belmerex.api.MyLog;
import com.belmerex.api.thread.OneThreadPoolManager;
import com.belmerex.api.tools.BitmapTools;
import com.belmerex.api.tools.FFmpegTools;
import com.belmerex.api.tools.FileTools;
import com.belmerex.api.tools.GsonTools;
import com.belmerex.api.tools.TimeTools;
import com.belmerex.api.util.CutData;
import com.belmerex.api.util.ReplaceVoiceUtil;
import com.belmerex.jni.JNI;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Timeline state lives here on the UI side, while the nested loader thread reads timeLength,
 * VideoPath, isClose, mWidth and mHeight and appends to mBitmaps.
 */
public class CutVideoRecordView
        extends View {
    private static final String TAG = CutVideoRecordView.class.getSimpleName();
    /**
     * Once an existing cut lies less than this before endTime, addCutLine refuses new cuts; for
     * example, endTime 10000 and a cut at 8500 block any further cut.
     */
    private static final int TIME_MIN_SIZE = 2000;   // 最后一个切割点距结束时间的最小间隔（毫秒）
    /*时间条的背景画笔*/
    private Paint linePaintBg;
    /*移动时间线画笔*/
    private Paint moveLinePaint;
    /*切割线画笔*/
    private Paint cutLinePaint;
    /*时间线字画笔*/
    private TextPaint textPaint;
    /*时间线上字画笔背景*/
    private Paint textBgPaint;
    /*虚线宽度*/
    private final static int dottedLine = 10;
    /**
     * Kept for resources and for building thumbnail storage paths inside the loader thread.
     */
    private Context context;
    /*时间条移动*/
    private float movePosition;
    /*移动时间轴位置*/
    private long moveTime;
    /*开始位置*/
    private float startPosition;
    /*开始时间*/
    private long startTime;
    /*结束位置*/
    private float endPosition;
    /*结束时间*/
    private long endTime;
    /*时间刻度*/
    private float scaleUnit;
    /*移动时间条*/
    private OnMoveTime onMoveTime;
    /*时间长度*/
    private long timeLength = 0;
    /*时间线起始时间*/
    private long initStartTime = 0;
    /*时间线结束时间*/
    private long initEndTime = 0;
    /*时间线的高度*/
    private float bottom = 0;
    /*视频路径*/
    private String VideoPath;
    /*所有切割点*/
    private List<Long> cutLines = new ArrayList<>();
    /**
     * The current loader: setVideoPath stops it before replacing it, whereas notifyDataSetChanged
     * starts a new one without stopping the old.
     */
    private AddBgImgeThread mAddBgImgeThread;
    /*播放时候的声音替换工具类*/
    private List<ReplaceVoiceUtil> replaceVoiceUtil = new ArrayList<>();
    private Paint PaintProgress;
    /**
     * Stored as a pixel x rather than milliseconds, because setProgress converts it with
     * getPositionByTime.
     */
    private float progress = 0;
    /**
     * Stays false until setTimeLength has run, so addCutLine cannot place cuts while scaleUnit is
     * still unset.
     */
    private boolean isOK = false;
    private OnValueChangeListener onValueChangeListener;
    private Resources mResources;
    /**
     * 滚动条容器的高度
     */
    private float mHeight;
    /**
     * 滚动条容器的宽度
     */
    private float mWidth;

    /**
     * Every constructor ends in init, which only builds paints; sizes and scale come later from
     * onLayout and setTimeLength.
     */
    public CutVideoRecordView(Context context) {
        super(context);
        init(context);
    }

    public CutVideoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CutVideoRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CutVideoRecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 清除所有切割点
     */
    public void closeCutLines() {
        // Does not invalidate, and afterwards getData returns a single segment from startTime to
        // endTime.
        cutLines.clear();
    }

    /**
     * The loader checks this between frames and after each FFmpeg extraction and stops through
     * finishEarly when it is true; setVideoPath resets it to false.
     */
    private boolean isClose = false;

    public void setClose(boolean isClose) {
        this.isClose = isClose;
    }

    /**
     * 绑定滚动回调
     *
     * @param onMoveTime
     */
    public void setOnMoveTime(OnMoveTime onMoveTime) {
        this.onMoveTime = onMoveTime;
    }

    /**
     * 拖动监听
     *
     * @param onValueChangeListener
     */
    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    /**
     * 通知更新内容
     */
    public void notifyDataSetChanged() {
        // The loader needs both a time range and a path to sample frames, so nothing starts until
        // both are set.
        if (timeLength == 0) {
            return;
        }
        if (TextUtils.isEmpty(VideoPath)) {
            return;
        }
        // Unlike setVideoPath, this does not stop a loader that is already running.
        mAddBgImgeThread = new AddBgImgeThread();
        OneThreadPoolManager.getInstance().execute(mAddBgImgeThread);
    }


    /**
     * 视频缩略图宽度
     */
    private float videoWidth;

    /**
     * 设置视频路径
     *
     * @param VideoPath
     */
    public void setVideoPath(String VideoPath) {
        this.VideoPath = VideoPath;
        isClose = false;
        // The strip is the bottom 75% of the view, and each thumbnail is 16:9 of that height; a
        // view 200 tall gives a strip 150 tall and thumbnails about 266.7 wide.
        float viewHeight = mHeight * 0.75f;
        //切条视频的宽度按视频条高度的16：9计算
        videoWidth = (viewHeight * (16f / 9f));
        MyLog.i(TAG, "ratio:" + 16f / 9f);
        MyLog.i(TAG, "mHeight:" + mHeight);
        MyLog.i(TAG, "videoWidth:" + videoWidth);
        // The replacement loader starts only from the old one's OnEnd callback, which runs at once
        // if the old loader has already ended, or at its next stop check otherwise.
        if (mAddBgImgeThread != null) {
            mAddBgImgeThread.mStop(new OnEnd() {
                @Override
                public void onEnd() {
                    mAddBgImgeThread = null;
                    mAddBgImgeThread = new AddBgImgeThread();
                    OneThreadPoolManager.getInstance().execute(mAddBgImgeThread);
                }
            });
        } else {
            mAddBgImgeThread = new AddBgImgeThread();
            OneThreadPoolManager.getInstance().execute(mAddBgImgeThread);
        }
    }

    /**
     * 获取切割点的时间戳
     *
     * @return
     */
    public String getData() {
        // Builds consecutive segments, with seq 0 running from startTime to the first cut and each
        // cut running to the next cut or to endTime; for example, start 0, end 10000 and cuts
        // [6000, 3000] give 0-3000, 3000-6000 and 6000-10000 with seq 0, 1 and 2.
        List<CutData> mDatas = new ArrayList<>();
        // Sorting first makes each segment end at the next later cut, and it leaves cutLines
        // itself in ascending order afterwards.
        Collections.sort(cutLines, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                return (int) (o1 - o2);
            }
        });
        CutData cutData = new CutData();
        cutData.setsTime(startTime);
        cutData.setSeq(0);
        mDatas.add(cutData);
        // With no cuts, segment 0 covers the whole range from startTime to endTime.
        if (cutLines.size() <= 0) {
            cutData.seteTime(endTime);
        } else {
            for (int i = 0; i < cutLines.size(); i++) {
                // Segment 0 is already in the list, so setting its end here updates that same
                // object.
                if (i == 0) {
                    cutData.seteTime(cutLines.get(i));
                }
                CutData cutData_ = new CutData();
                cutData_.setSeq(i + 1);
                cutData_.setsTime(cutLines.get(i));
                // The last cut's segment always runs to endTime.
                if ((i + 1) == cutLines.size()) {
                    cutData_.seteTime(endTime);
                } else {
                    cutData_.seteTime(cutLines.get(i + 1));
                }
                mDatas.add(cutData_);
            }
        }
        MyLog.i(TAG, "mDatas.size():" + mDatas.size());
        // Serialised as a JSON array of CutData objects.
        return GsonTools.getInstance().toJson(mDatas);
    }

    /**
     * 设置结束的时间
     *
     * @param endTime
     */
    public void setEndPosition(long endTime) {
        // Before setTimeLength, scaleUnit is still 0 and the position comes out 0; endTime is kept
        // so that setTimeLength and onLayout can recompute the position later.
        this.endPosition = getPositionByTime(endTime);
        this.endTime = endTime;
        MyLog.i(TAG, "endPosition:" + endPosition);
        postInvalidate();
    }

    /**
     * 设置开始的时间
     *
     * @param startTime
     */
    public void setStartPosition(long startTime) {
        // Same as setEndPosition: the time is the lasting value, and the pixel position gets
        // recomputed when the scale changes.
        this.startPosition = getPositionByTime(startTime);
        this.startTime = startTime;
        MyLog.i(TAG, "startPosition:" + startPosition);
        postInvalidate();
    }

    /**
     * 增加一个切割标记
     */
    public boolean addCutLine() {
        if (!isOK) {
            return false;
        }
        MyLog.i(TAG, "addCutLine:" + cutLines.size());
        // With no cuts, the candidate is halfway between the start and end positions; for example,
        // positions 100 and 900 give 500.
        this.movePosition = startPosition + (endPosition - startPosition) / 2;
        // Once cuts exist, the candidate is the time midpoint between the last element of cutLines
        // and endTime, so last cut 4000 and end 10000 give 7000; that last element is the latest
        // cut added unless getData has since sorted the list.
        if (cutLines.size() > 0) {
            long cutTime = cutLines.get(cutLines.size() - 1);
            long newendTime = endTime;
            long lastCutTime = cutLines.get(cutLines.size() - 1);
            this.movePosition = getPositionByTime(cutTime + (newendTime - lastCutTime) / 2);
        }
        // The cut has to fall strictly inside the start-end range.
        if (movePosition <= startPosition || movePosition >= endPosition) {
            return false;
        }
        // Returns false as soon as any existing cut is within TIME_MIN_SIZE of endTime or past it;
        // the distance tx is only logged.
        for (int i = cutLines.size() - 1; i >= 0; i--) {
            long time = getTimeByPosition(movePosition);
            long tx = Math.abs(cutLines.get(i) - time);
            MyLog.i(TAG, "addCuttime:" + tx);
            if (endTime - cutLines.get(i) < TIME_MIN_SIZE) {
                return false;
            }
        }
        /*增加切割点*/
        cutLines.add(getTimeByPosition(movePosition));
        postInvalidate();
        return true;
    }

    /**
     * 设置时间线范围并开启更新
     */
    public void setTimeLength(long initStartTime, long initEndTime) {
        // Width and height come from the current layout; for example, width 1000 and a range of
        // 0-20000 give scaleUnit 0.05 px per ms, so 5000 ms maps to x 250.
        mWidth = getWidth();
        mHeight = getHeight();
        bottom = mHeight - getPaddingBottom();
        timeLength = (initEndTime - initStartTime);
        this.initStartTime = initStartTime;
        this.initEndTime = initEndTime;
        // A zero or negative length leaves the previous scaleUnit in place.
        if (timeLength > 0) {
            scaleUnit = mWidth / (float) timeLength;
            MyLog.i(TAG, "scaleUnit = " + scaleUnit);
        }
        startPosition = getPositionByTime(startTime);
        endPosition = getPositionByTime(endTime);
        movePosition = getPositionByTime(moveTime);
        // Restarts thumbnail loading so that the slot count and spacing follow the new size and
        // range.
        if (!TextUtils.isEmpty(VideoPath)) {
            setVideoPath(VideoPath);
        }
        postInvalidate();
        // Set last, after positions and scale are in place.
        isOK = true;
    }

    /**
     * 更新当前的视频播放时间戳
     *
     * @param progress
     */
    public void setProgress(long progress, List<ReplaceVoiceUtil> replaceVoiceUtil) {
        // The caller's list is kept as it is, and later drawing reads from it.
        this.replaceVoiceUtil = replaceVoiceUtil;
        this.progress = getPositionByTime(progress);
        postInvalidate();
    }

    /*抬起或取消触摸时回调该位置对应的时间*/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP and ACTION_CANCEL report a time; down and move report nothing, but
        // returning true keeps the rest of the gesture coming to this view.
        int action = event.getAction();
        int x = (int) event.getX();
        switch (action) {
            case MotionEvent.ACTION_UP:
                if (onValueChangeListener != null) {
                    onValueChangeListener.onValueChangeEnd(getTimeByPosition(x));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (onValueChangeListener != null) {
                    onValueChangeListener.onValueChangeEnd(getTimeByPosition(x));
                }
                break;
        }
        postInvalidate();
        return true;
    }


    /**
     * Builds only paints, because nothing here depends on size; text sizes and stroke widths are
     * raw pixels.
     */
    private void init(Context context) {
        this.context = context;
        mResources = context.getResources();
        /*移动时间线画笔*/
        moveLinePaint = new Paint();
        moveLinePaint.setStrokeWidth(2);
        moveLinePaint.setColor(Color.parseColor("#FF0000"));
        /*时间线颜色*/
        linePaintBg = new Paint();
        linePaintBg.setStrokeWidth(2);
        linePaintBg.setColor(Color.argb(127, 255, 255, 255));
        /*可移动的切割时间线*/
        cutLinePaint = new Paint();
        cutLinePaint.setStrokeWidth(1);
        cutLinePaint.setColor(Color.parseColor("#34BC67"));
        cutLinePaint.setAlpha(150);
        /*时间线上的文字的画笔*/
        textPaint = new TextPaint();
        textPaint.setColor((Color.BLACK));
        textPaint.setTextSize(24);
        textBgPaint = new Paint();
        textBgPaint.setStyle(Paint.Style.FILL);
        textBgPaint.setColor(Color.LTGRAY);
        textBgPaint.setAntiAlias(true);
        /*声音替换区间画笔*/
        PaintProgress = new Paint();
        PaintProgress.setStrokeWidth(1);
        PaintProgress.setColor(Color.parseColor("#34BC67"));
        PaintProgress.setAlpha(127);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Keeps the stored times and recomputes their pixel positions for the new size.
        mWidth = getWidth();
        mHeight = getHeight();
        // this is needed here because the onLayout parameter named bottom hides the field.
        this.bottom = mHeight - getPaddingBottom();
        if (timeLength > 0) {
            scaleUnit = mWidth / (float) timeLength;
            MyLog.i(TAG, "scaleUnit = " + scaleUnit);
            startPosition = getPositionByTime(startTime);
            endPosition = getPositionByTime(endTime);
            movePosition = getPositionByTime(moveTime);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 核心绘制
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The save and restore pair keeps any canvas state changes from the drawing below
        // contained.
        canvas.save();
        drawBg(canvas);
        // Each replacement range gets a translucent rectangle over the thumbnail strip, plus a
        // cut-style marker at its end time.
        for (int i = 0; i < replaceVoiceUtil.size(); i++) {
            ReplaceVoiceUtil replaceVoiceUtil_ = replaceVoiceUtil.get(i);
            /*开始*/
            float left = getPositionByTime(replaceVoiceUtil_.getStartTime());
            /*结束*/
            float right = getPositionByTime(replaceVoiceUtil_.getEndTime());
            // This is the top y of the strip, 25% down the view; a view 200 tall gives 50.
            float videoHeight = mHeight - mHeight * 0.75f;
            canvas.drawRect(left, videoHeight, right, bottom, PaintProgress);
            drawCutLine(canvas, right);
        }
        canvas.restore();
    }

    /**
     * 根据时间获得对应的位置
     *
     * @param timestamp
     * @return
     */
    public float getPositionByTime(long timestamp) {
        // Times before initStartTime give negative x; for example, initStartTime 2000 and scale
        // 0.05 map 6000 to x 200.
        return (timestamp - initStartTime) * scaleUnit;
    }

    /**
     * 根据位置获得时间戳
     *
     * @param position
     * @return
     */
    public long getTimeByPosition(float position) {
        // This is the inverse of getPositionByTime, truncated to whole milliseconds; x 200 at
        // scale 0.05 with initStartTime 2000 gives 6000.
        return (long) (position / scaleUnit) + initStartTime;
    }

    /**
     * The loader thread appends to this and drawBg reads it; each loader run clears it first.
     */
    private List<Bitmap> mBitmaps = new ArrayList<>();

    /**
     * 绘制视频轮廓
     *
     * @param canvas
     */
    private void drawBg(Canvas canvas) {
        /*视频相关展示*/
        float currentVidedWidth = 0;
        {
            for (int i = 0; i < mBitmaps.size(); i++) {
                if (mBitmaps.get(i) == null || mBitmaps.get(i).isRecycled()) {
                    // Drawing stops entirely at the first null or recycled bitmap, leaving any
                    // later ones undrawn.
                    return;
                }
                RectF rectF = new RectF();
                if (i == 0) {
                    currentVidedWidth = 0;
                    rectF.top = mHeight - mHeight * 0.75f;
                    rectF.bottom = mHeight;
                    rectF.left = currentVidedWidth;
                    rectF.right = currentVidedWidth + videoWidth;
                    // draw background
                } else {
                    // Each later thumbnail starts one strip height further right but is drawn
                    // videoWidth wide; with a strip 150 tall, the step is 150 and the width about
                    // 266.7.
                    currentVidedWidth += mHeight * 0.75f;
                    rectF.top = mHeight - mHeight * 0.75f;
                    rectF.bottom = mHeight;
                    rectF.left = currentVidedWidth;
                    rectF.right = currentVidedWidth + videoWidth;
                    // The first thumbnail that crosses the right edge is drawn clipped by the
                    // view, and then drawing ends.
                    if (currentVidedWidth + videoWidth > mWidth) {
                        rectF.top = mHeight - mHeight * 0.75f;
                        rectF.bottom = mHeight;
                        rectF.left = currentVidedWidth;
                        rectF.right = currentVidedWidth + videoWidth;
                        if (mBitmaps.get(i) != null && !mBitmaps.get(i).isRecycled()) {
                            canvas.drawBitmap(mBitmaps.get(i), null, rectF, null);
                        }
                        return;
                    }
                }
                if (mBitmaps.get(i) != null && !mBitmaps.get(i).isRecycled()) {
                    canvas.drawBitmap(mBitmaps.get(i), null, rectF, null);
                }
            }
        }
    }

    /**
     * 绘制 切割点的显示
     *
     * @param canvas
     * @param position
     */
    private void drawCutLine(Canvas canvas, float position) {
        // The marker is 4 dp wide, centred on the position and as tall as the strip; density
        // converts dp to pixels, so density 3 gives 12 pixels.
        canvas.drawRect(position - 2 * mResources.getDisplayMetrics().density,
                mHeight - mHeight * 0.75f,
                position + 2 * mResources.getDisplayMetrics().density,
                bottom,
                cutLinePaint);
    }

    /**
     * 绘制 时间轴上的时间
     *
     * @param canvas
     * @param position
     */
    private void drawTextTime(Canvas canvas, float position) {
        // The label is centred on the given x, sits on a rounded background padded by 10 pixels on
        // each side from y 1 to 40, and has its baseline at y 30.
        String mString = TimeTools.SecondToStringMilli(getTimeByPosition(position));
        float textLength = Layout.getDesiredWidth(mString, textPaint);
        /*文字以该位置为中心*/
        float left = position - textLength / 2;
        float right = position + textLength / 2;
        canvas.drawRoundRect(new RectF(left - 10, 1, right + 10, 40), 10, 10, textBgPaint);
        canvas.drawText(mString, left, 30, textPaint);
    }

    /*简单的一个动作的接口*/
    public interface OnMoveTime {
        /**
         * The loader calls this only after finishing the full thumbnail loop without stopping.
         */
        void viewLoadEnd();
    }

    public interface OnEnd {
        /**
         * Called when a loader stops after mStop, or at once from mStop if the loader has already
         * ended.
         */
        void onEnd();
    }

    public interface OnValueChangeListener {
        /**
         * Receives the time in milliseconds under the finger when it lifted or the gesture was
         * cancelled.
         */
        void onValueChangeEnd(long value);
    }

    /*添加背景图片的线程*/
    class AddBgImgeThread
            extends Thread {

        private OnEnd onEnd;
        /**
         * Set when a stop has been requested.
         */
        private boolean isStop = false;
        /**
         * Set once the loader has ended, whether it finished or returned early through
         * finishEarly.
         */
        private boolean isStop_ = false;
        /**
         * A busy flag that the FFmpeg completion callback clears, ending the polling wait.
         */
        private boolean isThumbnailing = false;

        /**
         * If the loader has already ended, the callback runs at once; otherwise the running loop
         * calls it at its next stop check.
         */
        public void mStop(OnEnd onEnd) {
            isStop = true;
            this.onEnd = onEnd;
            if (isStop_) {
                if (onEnd != null) {
                    onEnd.onEnd();
                }
            }
        }

        /**
         * Marks the loader as ended and runs a stop callback that is already pending, so a waiting
         * setVideoPath can proceed.
         */
        private void finishEarly() {
            isStop_ = true;
            if (isStop && onEnd != null) {
                onEnd.onEnd();
            }
        }

        @Override
        public void run() {
            super.run();
            if (timeLength == 0) {
                finishEarly();
                return;
            }
            // The MD5 of the path string names the cache directory, so frames for the same path
            // are reused on later runs.
            String MD5 = FileTools.getMD5(VideoPath.getBytes());
            // Number of thumbnail slots is the view width divided by the strip height (75% of the
            // view). For example, a width of 1080 and a height of 200 give 1080 / 150 = 7 slots.
            // The loop below fetches one extra frame so the strip reaches the right edge. A strip
            // taller than the view is wide gives 0, which is raised to 1 for the division below.
            int singleNameber = Math.max(1, (int) (mWidth / (mHeight * 0.75F)));
            // The frame spacing; for example, timeLength 14000 over 7 slots gives 2000 ms, with
            // frames at initStartTime plus 0, 2000 and so on up to 14000, which is 8 frames.
            long time = timeLength / singleNameber;
            MyLog.i(TAG, "singleNameber:" + singleNameber);
            mBitmaps.clear();
            for (int i = 0; i < singleNameber + 1; i++) {
                if (isStop) {
                    if (onEnd != null) {
                        onEnd.onEnd();
                    }
                    return;
                }
                if (isClose) {
                    finishEarly();
                    return;
                }
                MyLog.i(TAG, "视频路径：" + VideoPath);
                String filepath;
                // The storage root is the knowledge-element directory for mKnowledgeElementsDB's
                // id when that static field on JuniorEditorActivity is set, and the general app
                // storage otherwise.
                if (JuniorEditorActivity.mKnowledgeElementsDB != null) {
                    filepath = FileTools.getAppKnowledgeElementsPath(context, JuniorEditorActivity.mKnowledgeElementsDB.getId()) + "/image/" + MD5;
                } else {
                    filepath = FileTools.getAppStoragePath(context) + "/image/" + MD5;
                }
                MyLog.i(TAG, "保存视频缩略图的文件路径:" + filepath);
                File mFile = new File(filepath);
                if (!mFile.exists()) {
                    mFile.mkdirs();
                }
                // Each frame file is named by its timestamp in milliseconds within the video's
                // cache directory.
                String path = filepath + "/" + (initStartTime + time * i);
                mFile = new File(path);
                MyLog.i(TAG, "视频缩略图：" + TimeTools.SecondToString0((initStartTime + time * i) / 1000));
                if (mFile.exists()) {
                    // A cached frame that fails to load is skipped, so mBitmaps can end up with
                    // fewer entries than slots.
                    Bitmap mBitmap = BitmapTools.getLocalBitmap(mFile);
                    if (mBitmap == null) {
                        continue;
                    }
                    if (mBitmap.isRecycled()) {
                        continue;
                    }
                    mBitmaps.add(mBitmap);
                    postInvalidate();
                } else {
                    // Extraction runs asynchronously, and the thread polls every 50 ms until the
                    // callback clears the flag; the seek time is truncated to whole seconds.
                    isThumbnailing = true;
                    FFmpegTools.getThumbnailVideo(
                            VideoPath,
                            TimeTools.SecondToString0((time * i + initStartTime) / 1000),
                            path,
                            new JNI.OnExecListener() {
                                @Override
                                public void onExecuted(int ret) {
                                    MyLog.i(TAG, "获取缩略图结果:" + ret);
                                    isThumbnailing = false;
                                }
                            });
                    while (isThumbnailing) {
                        try {
                            sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Close is checked again after the wait, since extraction can take a while.
                    if (isClose) {
                        finishEarly();
                        return;
                    }
                    mFile = new File(path);
                    // The frame is used only if FFmpeg actually produced the file.
                    if (mFile.exists()) {
                        Bitmap mBitmap = BitmapTools.getLocalBitmap(mFile);
                        if (mBitmap != null && !mBitmap.isRecycled()) {
                            mBitmaps.add(mBitmap);
                            postInvalidate();
                        }
                    }
                    if (isStop) {
                        if (onEnd != null) {
                            onEnd.onEnd();
                        }
                        return;
                    }
                }
            }
            // Marks a normal finish, so a later mStop runs its callback immediately.
            isStop_ = true;
            if (onMoveTime != null) {
                onMoveTime.viewLoadEnd();
            }
        }


    }
}
