/*
 * Records a lesson inside a layout that stacks a camera preview, a movable PDF page overlay and a
 * caption line, and turns the recording into database rows. StreamerTools drives the preview and
 * writes each recording segment to a cache file. start() opens a segment and marks the first
 * point, syncPPT() marks further points tied to the current PDF page and to the elapsed seconds
 * counted by a one-second scheduled task, and pause() toggles the segment on and off. endRecord()
 * works on a pool thread: it stops recording, merges the segments with FFmpeg, writes point,
 * element and course rows, deletes the cache files and posts a JSON result to the handler on the
 * main thread. The host must forward onResume, onPause and onDestroy, and must supply a UserInfo
 * before ending a recording that has points.
 */
package com.belmerex.api.stream;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonIOException;
import com.belmerex.api.MyLog;
import com.belmerex.api.BelmerexEventHandler;
import com.belmerex.api.db.ControlDb;
import com.belmerex.api.db.KnowledgeDB;
import com.belmerex.api.db.KnowledgeElementsDB;
import com.belmerex.api.db.PhoneSwlDB;
import com.belmerex.api.model.SpotData_;
import com.belmerex.api.model.UcuxinData;
import com.belmerex.api.player.tools.ToastHelper;
import com.belmerex.api.player.widget.media.LivePPTSwitchSize;
import com.belmerex.api.player.widget.media.OnValueSizeListener;
import com.belmerex.api.thread.BelmerexThreadPoolManager;
import com.belmerex.api.tools.BitmapTools;
import com.belmerex.api.tools.DrawPPTImageTools;
import com.belmerex.api.tools.FFmpegTools;
import com.belmerex.api.tools.FileTools;
import com.belmerex.api.tools.GsonTools;
import com.belmerex.api.tools.BelmerexViewTools;
import com.belmerex.api.tools.TimeTools;
import com.belmerex.api.util.CutData;
import com.belmerex.api.util.DrawPPTUtil;
import com.belmerex.api.util.UserInfo;
import com.belmerex.api.util.VttJson;
import com.belmerex.api.widget.BelmerexCanvasView;
import com.belmerex.demo.sewisesdk.R;
import com.belmerex.dialog.EditDrawPPTDialog;
import com.belmerex.dialog.LoadingTools;
import com.belmerex.jni.JNI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.xutils.ex.DbException;

/**
 * Gets caption text, PDF pager page changes, overlay move and resize events and the chosen drawing
 * style through the listener interfaces it implements.
 */
public class BelmerexStreamView extends RelativeLayout
        implements CaptionTools.OnCaptionText, ViewPager.OnPageChangeListener, LivePPTSwitchSize.OnTouchPPtSpot,
        OnValueSizeListener, EditDrawPPTDialog.OnDrawFigure {
    private static final String TAG = BelmerexStreamView.class.getSimpleName();
    /**
     * Set by start() and never cleared by this class, so once recording has started, captions,
     * syncPPT() and the end-of-recording database work stay enabled.
     */
    private boolean isREC = false;
    /**
     * False for six seconds after each accepted syncPPT(); endDirectorsREC waits until it is true
     * again before it stops recording.
     */
    private boolean syncRECisOK = true;
    private Handler mHandler;
    /**
     * Copied into each point's type; the value 2 makes that point's size 0 and leaves its
     * thumbnails empty.
     */
    private int recordType = 0; //2为纯音频
    /**
     * Overlay width divided by screen width, set by onValueChange; onDrawFigure forces it to 0 or
     * 1, and in landscape it becomes the point size, e.g. 0.6 gives 60.
     */
    private double pptSizePercent = 1.0; //0-1
    /**
     * A random UUID with the hyphens removed, used as direct_id to link the point, element and
     * course rows of this recording.
     */
    private String saveMac = "";
    /**
     * A random UUID plus ".ts", stored as the course video path; its stem without the extension
     * names the course thumbnail file.
     */
    private String videoName = "";
    private TextureView mTextureView;
    private LivePPTSwitchSize mPPTSwitchSize;
    private BelmerexCanvasView mBelmerexCanvasView;

    /**
     * Debounce flag for startOrStopRecord, cleared for two seconds after each accepted toggle.
     */
    private boolean recordOk = true;
    /**
     * True while the streamer is writing a segment; startOrStopRecord picks stop or start from it.
     */
    private boolean isPlayer = false;
    /**
     * Two-thread scheduler that runs the one-second duration task off the main thread.
     */
    private ScheduledExecutorService executorService;

    private CaptionTools mCaptionTools;
    private boolean isOpenCaption = false;
    private DrawPPTImageTools mDrawPPTImageTools;
    private DrawPPTImageTools videoDrawPPTImageTools;

    /**
     * Zero-based index of the page selected in the pager, updated by onPageSelected.
     */
    private int PdfSyncPage_ = 0;
    /**
     * One-based page number stored in the next point, normally PdfSyncPage_ + 1.
     */
    private int PdfSyncPage = 1;
    /**
     * One-based page of the most recent point, used by syncPPT to move to the next page instead of
     * repeating one.
     */
    private int lastPage = 0;
    /**
     * Counted up by the timer only while a segment records and never reset, so after a pause it
     * carries on from the value it reached.
     */
    private int pointDuration; //point的时长
    /**
     * Points in creation order; each new point, and the end of recording, sets the end time of the
     * point before it.
     */
    private List<K_point> kPointList = new ArrayList<>(); //知识点
    /**
     * Keyed by the merged output path; since currentRecordPath is set once and never cleared, this
     * map holds at most one entry.
     */
    private Map<String, RecordFile> recordFileMap = new Hashtable<>(); //录音视频路径
    private Info myInfo;
    /**
     * Id of the next point; after syncPPT increments it, currentID - 1 is the id of the latest
     * point.
     */
    private int currentID = 0;

    private LoadingTools mLoadingTools;

    private Context context;
    private TextView tv_tvv;

    private TimerTask syncpdftimer;
    private ScheduledFuture<?> syncPdfFuture;
    private StreamerTools mStreamerTools;
    /**
     * Empty until the first segment starts, then fixed, so every segment of this view merges into
     * the same .ts file.
     */
    private String currentRecordPath = "";

    private UserInfo mUserInfo;
    /**
     * Passed to createStreamer and setRotate.
     */
    private int videoKBitrate = 1;

    /**
     * Every constructor calls initView, so the streamer, caption tools and overlays exist once
     * construction ends.
     */
    public BelmerexStreamView(Context context) {
        super(context);
        initView(context);
    }

    public BelmerexStreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BelmerexStreamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Sets the user first; updataSwlDb reads nickname, id and node serial from it, so without this
     * constructor setUserInfo must be called before ending a recording that has points.
     */
    public BelmerexStreamView(Context context, UserInfo userInfo) {
        super(context);
        mUserInfo = userInfo;
        initView(context);
    }

    /**
     * Registers this view as a page listener so onPageSelected keeps PdfSyncPage_ current; without
     * this the page stays 0, and each call adds another listener.
     */
    public void setBelmerexCanvasView(BelmerexCanvasView belmerexCanvasView) {
        this.mBelmerexCanvasView = belmerexCanvasView;
        this.mBelmerexCanvasView.getViewPager().addOnPageChangeListener(this);
    }

    public boolean isRecording() {
        return isREC;
    }

    /**
     * True whenever no segment is recording, including before the first start().
     */
    public boolean isPause() {
        return !this.isPlayer;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    /**
     * Removes the pending clear before showing new text, so each caption gets a full six seconds
     * before capTionOut blanks it.
     */
    @Override
    public void onCaptionTextVule(String text) {
        mHandler.removeCallbacks(capTionOut);
        tv_tvv.setText(text);
        mHandler.postDelayed(capTionOut, 6000);
    }

    /**
     * Children are added as preview, PDF overlay, caption layout; later views draw on top, so the
     * captions stay above the overlay and the overlay above the video.
     */
    private void initView(Context context) {
        myInfo = new Info();
        this.context = context;

        mHandler = new Handler();
        // Runs only the duration task scheduled in startSyncPdfTimer.
        executorService = new ScheduledThreadPoolExecutor(2, Executors.defaultThreadFactory());
        mTextureView = new TextureView(context);
        // 设备预览
        LayoutParams mLayoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mTextureView, mLayoutParams);
        // The streamer is created here, so onResume, onPause and onDestroy find it unless creation
        // failed.
        mStreamerTools = new StreamerTools(context, mTextureView);
        // 创建 streamer
        mStreamerTools.createStreamer(videoKBitrate, "rtmp://www.bbbb.ssss/ssss", false);
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        // Removing the hyphens from the same UUID that names the video ties saveMac and videoName
        // to one recording.
        saveMac = str.replace("-", "");
        videoName = uuid.toString() + ".ts";
        //字幕
        mCaptionTools = new CaptionTools(context, mStreamerTools);
        mCaptionTools.setOnCaptionText(this);

        //ppt画布
        mPPTSwitchSize = new LivePPTSwitchSize(context);
        mPPTSwitchSize.setOnTouchPPtSpot(this);
        mPPTSwitchSize.setOnValueSizeListener(this);
        // The overlay starts hidden and is shown only in landscape by onConfigurationChanged.
        mPPTSwitchSize.setNormal(false);
        mPPTSwitchSize.setVisibility(GONE);
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(mPPTSwitchSize, layoutParams1);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // Height for a 16:9 frame at full screen width, e.g. width 1080 gives 607.5, rounded to
        // 608.
        int pptHight = Math.round(((float) displayMetrics.widthPixels) * 9 / 16);

        mPPTSwitchSize.setPosition(displayMetrics.widthPixels, displayMetrics.widthPixels,
                pptHight, true);
        mPPTSwitchSize.setEnabled(true);
        // Drawing tools of the PPT and of the video; onDrawFigure picks one.
        mDrawPPTImageTools = new DrawPPTImageTools(context, 960, 544);
        videoDrawPPTImageTools = new DrawPPTImageTools(context, 960, 544);

        //字幕layout
        View layout = View.inflate(context, R.layout.tvv_layout, null);
        tv_tvv = (TextView) layout.findViewById(R.id.tv_tvv);
        LayoutParams tv_vvr = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        tv_vvr.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        //视图大小适配;
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        // The caption sits 45 dp above the bottom edge, e.g. 135 px at density 3.
        tv_vvr.bottomMargin = (int) (45 * dm.density);
        addView(layout, tv_vvr);
    }

    /**
     * Clears the close flag that onDestroy sets before resuming the streamer.
     */
    public void onResume() {
        if (mStreamerTools != null && mStreamerTools.getmStreamer() != null) {
            mStreamerTools.setClose(false);
            mStreamerTools.onResume();
        }
    }

    public void onPause() {
        if (mStreamerTools != null && mStreamerTools.getmStreamer() != null) {
            mStreamerTools.onPause();
        }
    }

    /**
     * Marks the streamer closed and detaches its log listener before release, then releases the
     * caption tools.
     */
    public void onDestroy() {
        if (mStreamerTools != null && mStreamerTools.getmStreamer() != null) {
            // 释放 streamer
            mStreamerTools.setClose(true);
            mStreamerTools.getmStreamer().setOnLogEventListener(null);
            mStreamerTools.getmStreamer().release();
        }
        if (mCaptionTools != null) {
            mCaptionTools.release();
        }
    }

    /**
     * Both orientations resize the view to screen width by 16:9 height and reload the page image;
     * landscape rotates the stream 90 degrees, shows the overlay and resets the draw style to 0,
     * while portrait rotates it to 0 and hides the overlay.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            MyLog.i(TAG, "landscape  横屏" );
            if(mStreamerTools != null){
                mStreamerTools.setRotate(videoKBitrate,90);
            }
            mPPTSwitchSize.setVisibility(VISIBLE);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Measured after the rotation, so in landscape a 1920 px width gives a 1080 px frame
            // height.
            int pptHight = Math.round(((float) displayMetrics.widthPixels) * 9 / 16);
            changeViewFrameSize(displayMetrics.widthPixels, pptHight);
            mPPTSwitchSize.setFreeDrawStyp(0);
            setPPTViewImage();
        } else if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            MyLog.i(TAG, "portrait  竖屏" );
            if(mStreamerTools != null){
                mStreamerTools.setRotate(videoKBitrate,0);
            }
            mPPTSwitchSize.setVisibility(GONE);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int pptHight = Math.round(((float) displayMetrics.widthPixels) * 9 / 16);
            changeViewFrameSize(displayMetrics.widthPixels, pptHight);
            setPPTViewImage();
        }
    }

    /**
     * 开启字幕
     */
    public void openCaption() {
        MyLog.i(TAG, "openCaption");
        this.isOpenCaption = true;
        if (!this.isREC) {
            return;
        }
        if (this.mCaptionTools != null) {
            mCaptionTools.start();
        }
    }

    /**
     * 关闭字幕
     */
    public void closeCaption() {
        MyLog.i(TAG, "closeCaption");
        this.isOpenCaption = false;
        if (!this.isREC) {
            return;
        }
        if (this.mCaptionTools != null) {
            mCaptionTools.stop();
        }
    }

    /**
     * 判断是不是打开字幕
     */
    public boolean isOpenCaption() {
        if (mCaptionTools != null) {
            return this.mCaptionTools.isOpen();
        } else {
            return false;
        }
    }

    /**
     * 设置美颜滤镜
     */
    public void setRetouchLevel(int level) {

        if (mStreamerTools.getmStreamer() == null) {
            return;
        }
        switch (level) {
            case 0:
                mStreamerTools.getmStreamer()
                        .getImgTexFilterMgt()
                        .setFilter(mStreamerTools.getmStreamer().getGLRender(),
                                0);

                break;
            case 1:

                mStreamerTools.getmStreamer()
                        .getImgTexFilterMgt()
                        .setFilter(mStreamerTools.getmStreamer().getGLRender(),
                                19);

                break;
            case 2:
                mStreamerTools.getmStreamer()
                        .getImgTexFilterMgt()
                        .setFilter(mStreamerTools.getmStreamer().getGLRender(),
                                17);

                break;
            case 3:
                mStreamerTools.getmStreamer()
                        .getImgTexFilterMgt()
                        .setFilter(mStreamerTools.getmStreamer().getGLRender(),
                                18);

                break;
            case 4:
                mStreamerTools.getmStreamer()
                        .getImgTexFilterMgt()
                        .setFilter(mStreamerTools.getmStreamer().getGLRender(),
                                22);

                break;
            case 5:
                mStreamerTools.getmStreamer()
                        .getImgTexFilterMgt()
                        .setFilter(mStreamerTools.getmStreamer().getGLRender(),
                                21);

                break;
            case 6:

                mStreamerTools.getmStreamer()
                        .getImgTexFilterMgt()
                        .setFilter(mStreamerTools.getmStreamer().getGLRender(),
                                20);

                break;
            case 7:
                mStreamerTools.getmStreamer()
                        .getImgTexFilterMgt()
                        .setFilter(mStreamerTools.getmStreamer().getGLRender(),
                                16);

                break;
            default:
                break;
        }
    }

    /**
     * Toggles segment recording; a call within two seconds of the last accepted one returns false
     * and changes nothing, and start() and pause() ignore the result.
     */
    private boolean startOrStopRecord() {
        if (!recordOk) {
            MyLog.i(TAG, "不要太快");
            return false;
        }
        recordOk = false;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recordOk = true;
                MyLog.i(TAG, "好了");
            }
        }, 2000);
        // Stop branch: the streamer closes the segment and the duration counter stops, so
        // pointDuration only counts recorded seconds.
        if (isPlayer) {
            mStreamerTools.getmStreamer().stopRecord();
            cancelSyncPdfTimer();
            isPlayer = false;
            MyLog.i(TAG, "停止了");
        } else {
            // Start branch: the folder must exist or creating it must succeed; otherwise a message
            // is shown and no segment starts.
            File recordFile3 = new File(FileTools.getAppStoragePath(context) + "/video");

            if (!recordFile3.exists()) {
                if (!recordFile3.mkdirs()) {
                    Toast.makeText(context, "无法录制视频,请检查手机存储是否已满.", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            if (TextUtils.isEmpty(currentRecordPath)) {
                currentRecordPath = recordFile3.getPath() + "/" + UUID.randomUUID() + ".ts";
            }
            // Each segment gets its own hidden cache .mp4; start, pause, start gives two cache
            // files in one entry, merged later into currentRecordPath in the order they were
            // added.
            String path = recordFile3.getPath() + "/.cache_" + UUID.randomUUID() + ".mp4";
            if (recordFileMap.containsKey(currentRecordPath)) {
                RecordFile recordFile = recordFileMap.get(currentRecordPath);
                // Records the current point id under this output so getVideoPath can map points to
                // the merged file.
                recordFile.ids.put(currentID, currentID);
                recordFile.paths.add(path);
            } else {
                RecordFile recordFile = new RecordFile();
                recordFile.ids.put(currentID, currentID);
                recordFile.paths.add(path);
                recordFile.outPath = currentRecordPath;
                recordFileMap.put(currentRecordPath, recordFile);
            }
            MyLog.i(TAG, "视频录制 currentRecordPath : " + currentRecordPath);
            MyLog.i(TAG, "视频录制 path : " + path);
            mStreamerTools.getmStreamer().startRecord(path);
            startSyncPdfTimer();
            isPlayer = true;
            MyLog.i(TAG, "开始了");
        }
        return true;
    }

    /**
     * 每秒累加录制时长，并同步给字幕
     */
    private void startSyncPdfTimer() {
        if (syncPdfFuture != null) {
            syncPdfFuture.cancel(false);
            syncPdfFuture = null;
        }
        if (syncpdftimer != null) {
            syncpdftimer.cancel();
            syncpdftimer = null;
        }
        syncpdftimer = new TimerTask() {
            @Override
            public void run() {
                pointDuration++;
                if (mCaptionTools != null) {
                    mCaptionTools.setData(pointDuration, currentID - 1);
                }
            }
        };

        syncPdfFuture = executorService.scheduleWithFixedDelay(syncpdftimer, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * cancel(false) lets a tick that is already running finish before the task stops.
     */
    private void cancelSyncPdfTimer() {
        if (syncPdfFuture != null) {
            syncPdfFuture.cancel(false);
            syncPdfFuture = null;
        }
        if (syncpdftimer != null) {
            syncpdftimer.cancel();
            syncpdftimer = null;
        }
    }

    /**
     * Replaces the metadata used for point names, the course name, start time and introduction;
     * call it before recording, or these stay empty strings.
     */
    public void saveInfo(String title, String lable, String courseType, String summary,
                         String poster, String date) {
        myInfo = new Info(title, lable, courseType, summary, poster, date);
    }

    /**
     * ---开始记录---
     *
     * @return true
     */
    public boolean start() {
        startOrStopRecord();
        if (this.isOpenCaption && !this.isREC) {
            // isREC is set before openCaption because openCaption returns early while isREC is
            // false; captions open only on the first start after openCaption() was requested.
            this.isREC = true;
            openCaption();
        }
        this.isREC = true;
        // 发送PPT 记录数据;
        syncPPT();
        return true;
    }

    /**
     * 暂停
     */
    public boolean pause() {
        startOrStopRecord();
        return true;
    }

    /**
     * 结束
     *
     * @return true
     */
    public boolean endRecord(BelmerexEventHandler handler) {
        endDirectorsREC(handler);
        return true;
    }

    /**
     * 手动同步PPT数据;
     */
    public boolean syncPPT() {
        if (!syncRECisOK) {
            ToastHelper.showToast(context, "不能太快哦。");
            return false;
        }
        if (!isREC) return false;
        syncRECisOK = false;
        mHandler.postDelayed(synCRECRunnableOk, 6000);
        MyLog.i(TAG, "zzz -----------------------------------------------1");
        // Page handling needs a canvas whose pager and PDF path are set; otherwise the point keeps
        // the last PdfSyncPage.
        if (mBelmerexCanvasView != null && mBelmerexCanvasView.getPDFpageImage() != null && !TextUtils.isEmpty(mBelmerexCanvasView.getPdfPath())) {
            // Clamps the zero-based page to the last page, e.g. index 7 in a 5-page PDF becomes 4.
            if (PdfSyncPage_ > mBelmerexCanvasView.getPDFpageImage().getCount() - 1) {
                PdfSyncPage_ = mBelmerexCanvasView.getPDFpageImage().getCount() - 1;
                MyLog.i(TAG, "ggg -----------------------------------------------1");
            }
            PdfSyncPage = PdfSyncPage_ + 1;
            // If the page matches the previous point's, the next page is used and the pager is
            // turned on the main thread: with 5 pages and index 2 after a point on page 3, this
            // point gets page 4; on the last page it clamps back to page 5.
            if (kPointList.size() > 0 && lastPage == PdfSyncPage) {
                MyLog.i(TAG, "ggg -----------------------------------------------2");
                PdfSyncPage++;
                PdfSyncPage_++;
                if (PdfSyncPage_ > mBelmerexCanvasView.getPDFpageImage().getCount() - 1) {
                    PdfSyncPage_ = mBelmerexCanvasView.getPDFpageImage().getCount() - 1;
                    PdfSyncPage = PdfSyncPage_ + 1;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MyLog.i(TAG, "ggg -----------------------------------------------3");
                        mBelmerexCanvasView.getPDFpageImage().setCurrentItem(PdfSyncPage_);
                        setPPTViewImage();
                    }
                });
            }
        }

        MyLog.i(TAG, "zzz -----------------------------------------------2");
        K_point k_point = new K_point();
        k_point.type = recordType;
        k_point.id = currentID;
        MyLog.i(TAG, "zzz ---currentID : " + currentID);
        if (kPointList.size() > 0) {
            // The new point starts where the previous one ends, so the points cover the recorded
            // seconds without gaps.
            kPointList.get(kPointList.size() - 1).eTime = pointDuration;
        }
        if (recordFileMap.containsKey(currentRecordPath)) {
            RecordFile recordFile = recordFileMap.get(currentRecordPath);
            // Also registers the id when no new segment started, e.g. for a sync in the middle of
            // a segment.
            recordFile.ids.put(currentID, currentID);
        }
        k_point.sTime = pointDuration;
        k_point.pointName = myInfo.title + "-知识元" + currentID;
        k_point.pdfPage = PdfSyncPage;
        // Size in percent: 60 in portrait with a PDF, 100 in portrait without one, overlay width
        // times 100 in landscape, and 0 for type 2.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mBelmerexCanvasView != null && mBelmerexCanvasView.getPDFpageImage() != null && !TextUtils.isEmpty(mBelmerexCanvasView.getPdfPath())) {
                k_point.size = (recordType != 2) ? 60 : 0;
            } else {
                k_point.size = (recordType != 2) ? 100 : 0;
            }
        } else {
            k_point.size = (recordType != 2) ? (int) (pptSizePercent * 100) : 0;
        }
        MyLog.i(TAG, "zzz -----------------------------------------------3");
        kPointList.add(k_point);

        if (mBelmerexCanvasView != null && mBelmerexCanvasView.getPDFpageImage() != null && PdfSyncPage_ > mBelmerexCanvasView.getPDFpageImage().getCount()) {
            PdfSyncPage_ = mBelmerexCanvasView.getPDFpageImage().getCount() - 1;
            PdfSyncPage = PdfSyncPage_ + 1;
        }
        MyLog.i(TAG, "zzz -----------------------------------------------4");

        lastPage = PdfSyncPage;
        MyLog.i(TAG, "zzz -----------------------------------------------6");
        int ptCapture = currentID;
        MyLog.i(TAG, "zzz -----------------------------------------------7");

        MyLog.i(TAG, "zzz -----------------------------------------------8");
        currentID++;
        return true;
    }

    /**
     * Returns false when the streamer is missing.
     */
    public boolean switchCamera() {
        if (mStreamerTools != null
                && mStreamerTools.getmStreamer() != null) {
            mStreamerTools.getmStreamer().switchCamera();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 一中画笔状态， 一种正常状态
     */
    public boolean startDrawPdf() {
        if (mPPTSwitchSize.getFreeDrawStyp() != 0) {
            mPPTSwitchSize.setFreeDrawStyp(0);
        } else {
            EditDrawPPTDialog editDrawPPTDialog = new EditDrawPPTDialog(context, 3, 2);
            editDrawPPTDialog.setOnDrawFigure(this);
            editDrawPPTDialog.show();
        }
        return true;
    }

    public boolean isDrawStatus() {
        return mPPTSwitchSize.getFreeDrawStyp() != 0;
    }


    /**
     * Stops a second end request from starting while one is still running; reset when the worker
     * finishes.
     */
    private boolean runEnd = false;

    /**
     * 结束记录
     */
    private void endDirectorsREC(final BelmerexEventHandler handler) {
        if (runEnd) {
            return;
        }
        runEnd = true;
        if (mLoadingTools == null) {
            mLoadingTools = new LoadingTools((Activity) context);
            mLoadingTools.setTitle("正在为您处理您的录课,请稍等...");
            mLoadingTools.show(false);
        }
        BelmerexThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (mLoadingTools != null) {
                    mLoadingTools.startAutomaticProgress(0f, 10f);
                }
                //等待同步完成
                while (!syncRECisOK) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mStreamerTools == null || mStreamerTools.getmStreamer() == null) {
                            return;
                        }
                        if (isREC) {
                            // Forcing isPlayer and recordOk makes startOrStopRecord take the stop
                            // branch without the debounce, even if recording was paused.
                            isPlayer = true;
                            recordOk = true;
                            startOrStopRecord();
                        }
                    }
                });
                cancelSyncPdfTimer();
                // Closes the last point at the final counted second.
                if (kPointList.size() > 0) {
                    K_point k_point = kPointList.get(kPointList.size() - 1);
                    k_point.eTime = pointDuration;
                    MyLog.i(TAG, "xxx end k_point.eTime : " + k_point.eTime);
                }
                // When nothing was recorded there is no merge and no row; the handler gets code 1
                // and the dialog closes.
                if (!isREC) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onBelmerexEventHandler(1, "成功结束");
                            if (mLoadingTools != null) {
                                mLoadingTools.dismiss();
                            }
                        }
                    });
                    runEnd = false;
                    return;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mLoadingTools != null) {
                    mLoadingTools.startAutomaticProgress(15f, 99f);
                }
                // Blocks this pool thread until merging, thumbnails and database writes finish.
                final String json = updataSwlDb();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onBelmerexEventHandler(0, json);
                        if (mLoadingTools != null) {
                            mLoadingTools.dismiss();
                        }
                    }
                });
                runEnd = false;
            }
        });
    }

    /**
     * 结束数据库的写入和录制.
     */
    private String updataSwlDb() {
        for (String recordKey : recordFileMap.keySet()) {
            // A one-element array lets the FFmpeg callback, an inner class, flip the flag this
            // loop waits on.
            final boolean[] keys = new boolean[]{false};
            RecordFile recordFile = recordFileMap.get(recordKey);
            String filePath = FileTools.getAppStoragePath(
                    context) + "/video/textPath.txt";
            MyLog.i(TAG, "xxxx recordFile.outPath : " + recordFile.outPath);
            String paths = "";
            for (String path : recordFile.paths) {
                paths += path + ", ";
            }
            MyLog.i(TAG, "xxxx recordFile.paths : " + paths);
            String ids = "";
            for (int id : recordFile.ids.keySet()) {
                ids += id + ", ";
            }
            MyLog.i(TAG, "xxxx recordFile.ids : " + ids);
            try {
                // Merges the cache segments in recording order into outPath; an IOException also
                // sets the flag so the wait below ends.
                FFmpegTools.MergeVideo(recordFile.paths, recordFile.outPath, filePath, new JNI.OnExecListener() {
                    @Override
                    public void onExecuted(int ret) {
                        keys[0] = true;
                        MyLog.i(TAG, "xxxx FFmpegTools.MergeVideo ret : " + ret);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                keys[0] = true;
            }
            // Polls every 100 ms until the merge callback or the exception handler sets the flag.
            while (!keys[0]) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        long durationLong = 0;
        int type = 0;
        String firstVideoPath = null;
        for (int i = 0; i < kPointList.size(); i++) {
            K_point kPoint = kPointList.get(i);
            String videoPath = getVideoPath(kPoint.id);
            MyLog.i(TAG, "xxx k_point.id : " + kPoint.id);
            MyLog.i(TAG, "xxx videoPath : " + videoPath);
            // Type and first video path come from the first point that maps to a non-empty path,
            // which decides the course thumbnail below.
            if (TextUtils.isEmpty(firstVideoPath)) {
                type = kPoint.type;
                firstVideoPath = videoPath;
            }
            // The same random key is set on the point row and its element row, linking the two and
            // returned in the result JSON.
            String currentTimeString = UUID.randomUUID().toString();
            KnowledgeDB knowledgeDB = new KnowledgeDB();
            knowledgeDB.setId(kPoint.id);
            knowledgeDB.setTitle(myInfo.title + "-知识点" + kPoint.id);
            MyLog.i(TAG, "xxx knowledgeCount " + "知识点:" + kPoint.id);
            knowledgeDB.setCreate_time(TimeTools.toyyyyMMddHHmmss(System.currentTimeMillis()));
            if (mBelmerexCanvasView != null && mBelmerexCanvasView.getPDFpageImage() != null && !TextUtils.isEmpty(mBelmerexCanvasView.getPdfPath())) {
                // Cached page images are named by zero-based index, hence pdfPage - 1; without a
                // cached image a frame at the point's start is used.
                File ppi_ = new File(mBelmerexCanvasView.getPDFpageImage().getPdfPathCache() + "/" + (kPoint.pdfPage - 1));
                if (ppi_.exists()) {
                    knowledgeDB.setImage(ppi_.getPath());
                } else {
                    knowledgeDB.setImage(
                            FFmpegTools.getThumbnail(context, myInfo.title, videoPath, kPoint.sTime));
                }
                File path_f = new File(mBelmerexCanvasView.getPDFpageImage().getPdfPathCache());
                if (path_f.exists()) {
                    knowledgeDB.setResource(mBelmerexCanvasView.getPDFpageImage().getPdfPathCache());
                } else {
                    knowledgeDB.setResource("");
                }
            } else {
                // Audio-only points get no image, since there is no video frame to grab.
                if (type == 2) {
                    knowledgeDB.setImage("");
                } else {
                    knowledgeDB.setImage(
                            FFmpegTools.getThumbnail(context, myInfo.title, videoPath, kPoint.sTime));
                }
                knowledgeDB.setResource("");
            }
            knowledgeDB.setDirect_id(saveMac);
            knowledgeDB.setSeq(kPoint.id);
            knowledgeDB.setKey(currentTimeString);
            knowledgeDB.setCreator_nickname(mUserInfo.getNickname());
            knowledgeDB.setCreator_uid(mUserInfo.getUserId());

            //PDF路径

            if (mBelmerexCanvasView != null && mBelmerexCanvasView.getPDFpageImage() != null && !TextUtils.isEmpty(mBelmerexCanvasView.getPdfPath())) {
                knowledgeDB.setPdfPath(mBelmerexCanvasView.getPdfPath());
            } else {
                knowledgeDB.setPdfPath("");
            }

            //读取视频帧信息

            List<Integer> list;
            try {
                // Frame data for snapping times to key frames; on failure null is passed on and
                // getIframes decides the result.
                list = FFmpegTools.readVideoframes(context, videoPath);
            } catch (IOException e) {
                e.printStackTrace();
                list = null;
            }

            KnowledgeElementsDB knowledgeElementDB = new KnowledgeElementsDB();

            // Seconds become milliseconds before snapping, e.g. sTime 12 gives 12000; a key frame
            // at 11960 gives 11.96 s, and -1 falls back to the raw seconds.
            long sTime = kPoint.sTime * 1000;
            long eTime = kPoint.eTime * 1000;
            long newstime = FFmpegTools.getIframes(list, (int) sTime);
            long newetime = FFmpegTools.getIframes(list, (int) eTime);

            MyLog.i(TAG, "gkh xxx oldstime:" + sTime);
            MyLog.i(TAG, "gkh xxx oldetime:" + eTime);
            if (newstime != -1) {
                knowledgeElementDB.setsTime(newstime / 1000.0);
            } else {
                knowledgeElementDB.setsTime(kPoint.sTime);
            }
            if (newetime != -1) {
                knowledgeElementDB.seteTime(newetime / 1000.0);
            } else {
                knowledgeElementDB.seteTime(kPoint.eTime);
            }

            MyLog.i(TAG, "gkh xxx sss newstime--:" + knowledgeElementDB.getsTime());
            MyLog.i(TAG, "gkh xxx sss --newetime--:" + knowledgeElementDB.geteTime());

            // The total is truncated to whole seconds at each step, e.g. 0 + 5.96 gives 5 and then
            // 5 + 3.5 gives 8; it is added before the duration check below.
            durationLong = (long) (durationLong + (knowledgeElementDB.geteTime() - knowledgeElementDB.getsTime()));
            MyLog.i(TAG, "gkh xxx sss --liveDuration+--:" + durationLong);
            knowledgeElementDB.setDuration(knowledgeElementDB.geteTime() - knowledgeElementDB.getsTime());
            double subStime = (kPoint.sTime - knowledgeElementDB.getsTime());
            double subEtime = (kPoint.eTime - knowledgeElementDB.geteTime());

            // Points with zero or negative snapped duration save neither row.
            if (knowledgeElementDB.getDuration() <= 0) {
                MyLog.e(TAG, "打点时间不对");
                continue;
            }
            MyLog.i(TAG, "gkh xxx canvasData subStime--:" + subStime);
            MyLog.i(TAG, "gkh xxx canvasData subEtime--:" + subEtime);
            knowledgeElementDB.setPage(kPoint.pdfPage);
            knowledgeElementDB.setTitle(kPoint.pointName);
            knowledgeElementDB.setType(String.valueOf(kPoint.type));
            knowledgeElementDB.setDirect_id(saveMac);
            // Vpercent takes the point size when a canvas view is attached, otherwise 100.
            if (mBelmerexCanvasView != null) {
                knowledgeElementDB.setVpercent(kPoint.size);
            } else {
                knowledgeElementDB.setVpercent(100);
            }

            //缩略图

            if (mBelmerexCanvasView != null && mBelmerexCanvasView.getPDFpageImage() != null && !TextUtils.isEmpty(mBelmerexCanvasView.getPdfPath())) {
                File ppi_ = new File(mBelmerexCanvasView.getPDFpageImage().getPdfPathCache() + "/" + (kPoint.pdfPage - 1));
                if (ppi_.exists()) {
                    knowledgeElementDB.setResource(ppi_.getPath());
                    knowledgeElementDB.setThumbnail(ppi_.getPath());
                } else {
                    knowledgeElementDB.setResource("");
                    knowledgeElementDB.setThumbnail(
                            FFmpegTools.getThumbnail(context, myInfo.title, videoPath, kPoint.sTime));
                }
            } else {
                knowledgeElementDB.setResource("");
                if (type == 2) {
                    knowledgeElementDB.setThumbnail("");
                } else {
                    knowledgeElementDB.setThumbnail(
                            FFmpegTools.getThumbnail(context, myInfo.title, videoPath, kPoint.sTime));
                }
            }
            knowledgeElementDB.setKey(currentTimeString);
            knowledgeElementDB.setSeq(0);

            // The PDF path and its MD5 are stored only when a PDF is loaded.
            if (mBelmerexCanvasView != null && mBelmerexCanvasView.getPDFpageImage() != null && !TextUtils.isEmpty(mBelmerexCanvasView.getPdfPath())) {
                knowledgeElementDB.setPdfPath(mBelmerexCanvasView.getPdfPath());
                knowledgeElementDB.setPdfMd5(FileTools.getFileMD5(new File(mBelmerexCanvasView.getPdfPath())));
            } else {
                knowledgeElementDB.setPdfPath("");
            }

            // Keeps only captions whose id matches this point; the timer tagged each caption with
            // the latest point id.
            List<VttJson> captions = new ArrayList<>();
            for (int j = 0; j < mCaptionTools.getVtt_jsons().size(); j++) {
                VttJson sg_caption = mCaptionTools.getVtt_jsons().get(j);
                if (sg_caption.getId() == kPoint.id) {
                    captions.add(sg_caption);
                }
            }
            String captionsJson = GsonTools.getInstance().toJson(captions);
            knowledgeElementDB.setVttJson(captionsJson);
            MyLog.i(TAG, "时间范围内的字幕数据:" + captionsJson);
            // One cut covering the snapped range in milliseconds.
            List<CutData> videos = new ArrayList<>();
            CutData video = new CutData();
            video.setSeq(0);
            video.setsTime((long) (knowledgeElementDB.getsTime() * 1000));
            video.seteTime((long) (knowledgeElementDB.geteTime() * 1000));
            videos.add(video);
            knowledgeElementDB.setData(GsonTools.getInstance().toJson(videos));
            knowledgeElementDB.setVideoPath(videoPath);
            // Save failures are logged and the loop carries on, so one bad row does not stop the
            // rest.
            try {
                ControlDb.getInstance().save(knowledgeDB);
            } catch (DbException e) {
                e.printStackTrace();
                MyLog.e(TAG, "插入数据库异常：" + e.toString());
            }
            try {
                ControlDb.getInstance().save(knowledgeElementDB);
            } catch (DbException e) {
                e.printStackTrace();
                MyLog.e(TAG, "插入数据库异常1：" + e.toString());
            }
        }
        PhoneSwlDB phoneSwlDB = new PhoneSwlDB();//存db
        phoneSwlDB.setDirect_id(saveMac);
        phoneSwlDB.setVideoPath(videoName);
        if (mBelmerexCanvasView != null && !TextUtils.isEmpty(mBelmerexCanvasView.getPdfPath())) {
            File pdf = new File(mBelmerexCanvasView.getPdfPath());
            phoneSwlDB.setPdfName(pdf.getName());
            phoneSwlDB.setPdfPath(pdf.getPath());
        } else {
            phoneSwlDB.setPdfName("");
            phoneSwlDB.setPdfPath("");
        }

        // Audio-only recordings get a bundled image as the course thumbnail, named by the video
        // name stem; otherwise a frame of the first video is saved.
        if (type == 2) {
            String videoFileName;
            if (!TextUtils.isEmpty(videoName) && videoName.contains(".")) {
                videoFileName = videoName.substring(0, videoName.lastIndexOf("."));
            } else {
                videoFileName = videoName;
            }
            Bitmap btp = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_audio_only);
            BitmapTools.saveImage(
                    FileTools.getAppStoragePath(context) + "/video/" + videoFileName,
                    btp, 100);
        } else {
            saveThumbnail(firstVideoPath, videoName);
        }

        phoneSwlDB.setSwl_name(myInfo.title);
        phoneSwlDB.setStart_time(myInfo.date);

        // Duration is the truncated sum of the saved element ranges, in seconds.
        phoneSwlDB.setDuration((int)durationLong);
        phoneSwlDB.setIntroduction(myInfo.summary);
        phoneSwlDB.setSwlid("");
        phoneSwlDB.setSn(mUserInfo.getNodeSn());
        phoneSwlDB.setUserId(mUserInfo.getUserId());
        phoneSwlDB.setMakeVideoTime(durationLong);
        phoneSwlDB.setMakeTime(durationLong);
        try {
            ControlDb.getInstance().save(phoneSwlDB);
        } catch (DbException e) {
            e.printStackTrace();
            MyLog.e(TAG, "插入数据库异常2：" + e.toString());
        }


        // Cache segments are deleted only after every merge above has completed.
        for (String recordKey : recordFileMap.keySet()) {
            List<String> paths = recordFileMap.get(recordKey).paths;
            for (String path : paths) {
                File file = new File(path);
                if (file.exists()) {
                    boolean delete = file.delete();
                    MyLog.i(TAG, "delete mp4 .cache_ : " + delete);
                }
            }
        }
        UcuxinData data = new UcuxinData();
        data.setLocalCourseId(phoneSwlDB.getDirect_id());
        List<String> list = new ArrayList<>();
        List<KnowledgeDB> dbs;
        try {
            // Keys are read back from the database by the course id, so they include every point
            // row stored under this saveMac.
            dbs = ControlDb.getInstance().getKnowledgeDBList(phoneSwlDB.getDirect_id());
        } catch (DbException e) {
            e.printStackTrace();
            dbs = null;
        }
        if (dbs != null) {
            for (KnowledgeDB db : dbs) {
                list.add(db.getKey());
            }
        }
        data.setLocalClipsId(list);
        // If serialisation throws, the result stays an empty string.
        String json = "";
        try {
            json = GsonTools.getInstance().toJson(data);
        } catch (JsonIOException e) {
            e.fillInStackTrace();
        }
        return json;
    }

    /**
     * 保存缩略图
     *
     * @param videoPath 视频路径
     * @param videoName 视频名称
     */
    private void saveThumbnail(String videoPath, String videoName) {
        MyLog.i(TAG, "gkh videoPath : " + videoPath);
        MyLog.i(TAG, "gkh videoName : " + videoName);
        final boolean[] keys = new boolean[]{false};
        String videoFileName;
        if (!TextUtils.isEmpty(videoName) && videoName.contains(".")) {
            videoFileName = videoName.substring(0, videoName.lastIndexOf("."));
        } else {
            videoFileName = videoName;
        }
        MyLog.i(TAG, "存储缩率图路径:" + videoFileName);
        FFmpegTools.getThumbnailVideo(videoPath, TimeTools.SecondToString0(0),
                FileTools.getAppStoragePath(context) + "/video/" + videoFileName, new JNI.OnExecListener() {
                    @Override
                    public void onExecuted(int ret) {
                        keys[0] = true;
                        MyLog.i(TAG, "存储缩率图路径:" + ret);
                    }
                });
        while (!keys[0]) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the merged output path whose id set holds this point id, or an empty string when
     * none does.
     */
    private String getVideoPath(int id) {
        for (String videoPath : recordFileMap.keySet()) {
            RecordFile recordFile = recordFileMap.get(videoPath);
            for (int pointId : recordFile.ids.keySet()) {
                if (id == pointId) {
                    return videoPath;
                }
            }
        }
        return "";
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Only the page is stored; syncPPT and setPPTViewImage read it later.
     */
    @Override
    public void onPageSelected(int position) {
        PdfSyncPage_ = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void OnDown() {

    }

    @Override
    public void onMouse(float x, float y) {

    }

    @Override
    public void onDrag() {

    }

    @Override
    public void onUp() {

    }

    @Override
    public void OnTouchPPtSpot(SpotData_ itemSpot, boolean isOpen) {

    }

    /**
     * After the overlay moves or resizes: reloads the page image, fits the video to the same
     * rectangle and updates the size ratio, e.g. width 540 on a 1080 px screen gives 0.5.
     */
    @Override
    public void onValueChange(RectF rectF, int width) {
        if (rectF != null) {
            if (mPPTSwitchSize != null) {
                setPPTViewImage();
            }
            if (mTextureView != null) { //视频也要跟着调整.
                BelmerexViewTools.changeViewFrameSize(this, mTextureView, rectF);
            }
            pptSizePercent = width / (double) context.getResources().getDisplayMetrics().widthPixels;// 0-1
        }
    }

    /**
     * Loads the cached image of the current page on a pool thread and hands it to the overlay; it
     * reads PdfSyncPage_ when the task runs, not when it is posted.
     */
    private void setPPTViewImage() {
        if (mPPTSwitchSize != null) {
            BelmerexThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (mBelmerexCanvasView == null || mBelmerexCanvasView.getPDFpageImage() == null) {
                        return;
                    }
                    Bitmap bmp = BitmapTools.getLocalBitmap(mBelmerexCanvasView.getPDFpageImage().getPdfPathCache() + "/" + PdfSyncPage_);
                    mPPTSwitchSize.setBitmapImage(null, bmp);
                }
            });
        }
    }

    @Override
    public void onValueChangeEnd() {
    }

    /**
     * Resizes this view and the overlay to the same frame and re-applies the overlay position for
     * that size.
     */
    private void changeViewFrameSize(int width, int height) {
        BelmerexViewTools.changeViewFrameSize(this, width, height);
        if (mPPTSwitchSize != null) {
            BelmerexViewTools.changeViewFrameSize(mPPTSwitchSize, width, height);
            mPPTSwitchSize.setPosition(width, width, height, true);
            mPPTSwitchSize.setEnabled(true);
        }
    }

    /**
     * Posted six seconds after each accepted syncPPT to release the sync lock.
     */
    private Runnable synCRECRunnableOk = new Runnable() {
        @Override
        public void run() {
            syncRECisOK = true;
        }
    };

    /**
     * Blanks the caption six seconds after the last text, unless newer text moved it back.
     */
    private Runnable capTionOut = new Runnable() {
        @Override
        public void run() {
            tv_tvv.setText("");
        }
    };

    @Override
    public void onDrawFigure(DrawPPTUtil drawPPTUtil) {
        if (pptSizePercent > 0.5) {
            if (videoDrawPPTImageTools != null) {
                videoDrawPPTImageTools.setPaint(drawPPTUtil);
                mPPTSwitchSize.setFreeDrawStyp(2);
                mPPTSwitchSize.setPosition(context.getResources().getDisplayMetrics().widthPixels);
                pptSizePercent = 1;
            }
        } else {
            if (mDrawPPTImageTools != null) {
                mDrawPPTImageTools.setPaint(drawPPTUtil);
                mPPTSwitchSize.setFreeDrawStyp(1);
                mPPTSwitchSize.setPosition(0);
                pptSizePercent = 0.0;
            }
        }
    }

    /**
     * Fields default to empty strings, so without saveInfo the point names begin with just the
     * suffix.
     */
    class Info {
        String title = "";
        String lable = "";
        String courseType = "";
        String summary = "";
        String poster = "";
        String date = "";

        public Info() {
        }

        public Info(String title, String lable, String courseType, String summary, String poster, String date) {
            this.title = title;
            this.lable = lable;
            this.courseType = courseType;
            this.summary = summary;
            this.poster = poster;
            this.date = date;
        }
    }

    /**
     * outPath is the merged target, ids is used as a set of point ids (key equals value), and
     * paths lists the cache segments in merge order.
     */
    class RecordFile {
        String outPath;
        Map<Integer, Integer> ids = new Hashtable<>();
        List<String> paths = new ArrayList<>();
    }

    /**
     * Times are whole recorded seconds from pointDuration, pdfPage is one-based, size is a
     * percentage and type copies recordType.
     */
    class K_point {
        int eTime;
        int id;
        int pdfPage;
        String pointName;
        int sTime;
        int size;
        int type;
    }
}
