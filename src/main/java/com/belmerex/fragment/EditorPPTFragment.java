/*
 * Lets the user pick a slide image to show beside a video clip, set how the screen is split
 * between slide and video, and attach shapes, text and freehand strokes to time segments on either
 * the slide layer or the video layer. All persistent state lives in the static
 * JuniorEditorActivity.mKnowledgeElementsDB record. onCreateView rebuilds the segment lists from
 * that record's saved JSON. setData loads the page list on a pool thread, and endListData then
 * builds the thumbnail strip on the handler. saveDB writes the non-empty segments back and
 * finishes the activity. The two CanvasData lists, isVideoDraw and the ScaleDrawAdapter's selected
 * index are read together everywhere, so the index must always point into the list that
 * isVideoDraw selects.
 */
package com.belmerex.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belmerex.activity.JuniorEditorActivity;
import com.belmerex.activity.PermissionsActivity;
import com.belmerex.adapter.EditImageAdapter;
import com.belmerex.adapter.ScaleDrawAdapter;
import com.belmerex.api.MyLog;
import com.belmerex.api.BelmerexConstant;
import com.belmerex.api.BelmerexEngineImpl;
import com.belmerex.api.db.ControlDb;
import com.belmerex.api.db.KnowledgeDB;
import com.belmerex.api.model.CanvasData;
import com.belmerex.api.model.DrawDataCircle;
import com.belmerex.api.model.DrawDataFree;
import com.belmerex.api.model.DrawDataLine;
import com.belmerex.api.model.DrawDataRect;
import com.belmerex.api.model.DrawDataText;
import com.belmerex.api.model.DrawPPTData;
import com.belmerex.api.model.SpotData;
import com.belmerex.api.model.SpotData_;
import com.belmerex.api.player.tools.ToastHelper;
import com.belmerex.api.thread.BelmerexThreadPoolManager;
import com.belmerex.api.tools.BitmapTools;
import com.belmerex.api.tools.DeviceTools;
import com.belmerex.api.tools.DownloadDPFTools;
import com.belmerex.api.tools.FFmpegTools;
import com.belmerex.api.tools.FileTools;
import com.belmerex.api.tools.GsonTools;
import com.belmerex.api.tools.TimeTools;
import com.belmerex.api.tools.UserInfoKeeper;
import com.belmerex.api.util.CutData;
import com.belmerex.api.util.DrawPPTUtil;
import com.belmerex.api.util.PPTEditorUtil;
import com.belmerex.api.util.UserInfo;
import com.belmerex.api.widget.DrawShowTimeScaleView;
import com.belmerex.api.widget.FileStorage;
import com.belmerex.api.widget.PermissionsChecker;
import com.belmerex.demo.sewisesdk.R;
import com.belmerex.dialog.EditDrawPPTDialog;
import com.belmerex.dialog.BelmerexLoadingHelper;
import com.belmerex.dialog.TakePhotoPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/***
 *编辑功能的ppt编辑界面
 */
public class EditorPPTFragment extends Fragment
        implements VideoPlayerFragment.PPTSizeChange, View.OnClickListener, EditDrawPPTDialog.OnDrawFigure, AdapterView.OnItemClickListener {

    /**
     * Log tag passed to MyLog in the parsing, loading and drawing paths.
     */
    private final String TAG = EditorPPTFragment.class.getSimpleName();
    /**
     * Built in endListData over mPPTDatas; its click callback reports both the new and the
     * previously checked position.
     */
    private EditImageAdapter mAdapter;
    /**
     * Looked up by the record's key in setData and left null if the lookup throws. Its image is
     * replaced in saveDB and after a crop, and both of those paths check for null first.
     */
    private KnowledgeDB mKnowledgeDB;
    /**
     * Must be set through setVideoPlayerFragment before setData or the tab buttons run, because
     * those paths call it without checking for null.
     */
    private VideoPlayerFragment mVideoPlayerFragment;

    /**
     * Horizontal strip of page thumbnails. It is made visible only by the courseware tab.
     */
    private RecyclerView rv_img;
    /**
     * 七个大按钮
     */
    private LinearLayout rbtn_mode, rbtn_courseware, rbtn_video_full, rbtn_ppt_full, rbtn_any_drag, rbtn_paint, btn_paint_video;
    /**
     * Each tab has an icon and a label. The active tab gets its "_select" drawable and green text
     * (#46bd69), and the other tabs in its group get the plain drawable and white text.
     */
    private ImageView img_rbtn_mode, img_rbtn_courseware, img_rbtn_video_full, img_rbtn_ppt_full, img_rbtn_any_drag, img_rbtn_paint, img_btn_paint_video;
    private TextView tv_rbtn_mode, tv_rbtn_courseware, tv_rbtn_video_full, tv_rbtn_ppt_full, tv_rbtn_any_drag, tv_rbtn_paint, tv_btn_paint_video;

    /**
     * Opens EditDrawPPTDialog with type code 0; the figure the dialog produces comes back through
     * onDrawFigure.
     */
    private ImageButton btn_add_shape;

    /**
     * Consulted only on API 23 and above, before the album or camera is opened.
     */
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * The same array is given to the checker and to PermissionsActivity, so granting all three
     * permissions there is what lets the later check pass.
     */
    static final String[] PERMISSIONS =
            new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA};


    /**
     * Kept in a field so the popup's listener can still be reached after takePhoto returns.
     */
    private TakePhotoPopupWindow popWindow;

    private List<CutData> cutDataList = new ArrayList<>();
    /**
     * Created on the thread that constructs the fragment. Pool-thread work in setListData and
     * saveDB posts its UI updates through this handler.
     */
    private Handler mHandler = new Handler();
    /**
     * Percentage handed to setViewSize and saved as the record's vpercent. The video-full tab sets
     * it to 100 and the ppt-full tab sets it to 0. Otherwise changeSize updates it, but only while
     * isPainting is false.
     */
    private int mPPTSizePercent = 0;
    /**
     * 解析的图片集合
     */
    private List<PPTEditorUtil> mPPTDatas = new ArrayList<>();
    /**
     * Panel shown by the mode tab. Its first global layout pass also fires the one-shot onFinished
     * callback.
     */
    private LinearLayout ll_mode;
    /**
     * Drawing tools panel, visible only in the two paint tabs.
     */
    private RelativeLayout drawLayout;


    /**
     * One-shot callback: the layout listener in initView calls it once and then sets it to null.
     */
    private OnFinished onFinished;

    /**
     * Takes effect only if it is set before ll_mode's first layout pass, because the listener
     * clears the callback after the first call.
     */
    public void setOnFinished(OnFinished onFinished) {
        this.onFinished = onFinished;
    }

    /**
     * 用户选择的解析pdf后的图片原始路径
     */
    private String newPdfImage = "";

    /**
     * Player that shows the slide, the video and the drawings. Most methods here forward their
     * results to it.
     */
    public void setVideoPlayerFragment(VideoPlayerFragment videoPlayerFragment) {
        mVideoPlayerFragment = videoPlayerFragment;
    }

    /**
     * initView runs first and seeds one empty segment in each list. The saved lists replace that
     * seed only when their JSON array has at least one element, so an empty "[]" keeps the seed. A
     * JSONException stops parsing at the failing element and keeps the segments parsed so far.
     * When the record has neither a pdf path nor a resource, the courseware tab is opened
     * automatically.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_editor_ppt, container, false);

        initView(view);
        //上一个页面保存的ppt显示比例
        mPPTSizePercent = JuniorEditorActivity.mKnowledgeElementsDB.getVpercent();

        if (!TextUtils.isEmpty(JuniorEditorActivity.mKnowledgeElementsDB.getVideoCanvasData())) {
            try {
                // Each element has the form {sTime, eTime, data:[{type, data}]}. These are the
                // video-layer segments that saveDB writes with setVideoCanvasData.
                JSONArray jsonArray = new JSONArray(JuniorEditorActivity.mKnowledgeElementsDB.getVideoCanvasData());
                if (jsonArray.length() > 0)
                    videoCanvasDataList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    MyLog.i(TAG, "ppt绘制数据:" + jsonArray.getString(i));
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    //开始时间
                    double sTime = jsonObject.optDouble("sTime");

                    //结束时间
                    double eTime = jsonObject.optDouble("eTime");

                    // optJSONArray gives null for a missing key; the loop guard below then leaves
                    // this segment with an empty drawing list.
                    JSONArray dataArray = jsonObject.optJSONArray("data");

                    List<DrawPPTData> data = null;
                    CanvasData cd = new CanvasData();
                    cd.setsTime(sTime);
                    cd.seteTime(eTime);
                    data = new ArrayList<>();
                    for (int j = 0; dataArray != null && j < dataArray.length(); j++) {
                        JSONObject d = dataArray.getJSONObject(j);
                        // Each drawing's type string and raw data string are handed to
                        // DrawPPTData.getDrawPPTData, which turns them back into a drawing object.
                        data.add(DrawPPTData.getDrawPPTData(d.optString("type"), d.optString("data")));
                    }
                    cd.setData(data);
                    videoCanvasDataList.add(cd);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        if (!TextUtils.isEmpty(JuniorEditorActivity.mKnowledgeElementsDB.getCanvasData())) {
            //解析已保存的ppt绘制数据
            try {
                // Same layout as the video list above, but these are the slide-layer segments that
                // saveDB writes with setCanvasData.
                JSONArray jsonArray = new JSONArray(JuniorEditorActivity.mKnowledgeElementsDB.getCanvasData());
                if (jsonArray.length() > 0)
                    canvasDataList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    MyLog.i(TAG, "ppt绘制数据:" + jsonArray.getString(i));
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    //开始时间
                    double sTime = jsonObject.optDouble("sTime");

                    //结束时间
                    double eTime = jsonObject.optDouble("eTime");

                    JSONArray dataArray = jsonObject.optJSONArray("data");

                    List<DrawPPTData> data = null;
                    CanvasData cd = new CanvasData();
                    cd.setsTime(sTime);
                    cd.seteTime(eTime);
                    data = new ArrayList<>();
                    for (int j = 0; dataArray != null && j < dataArray.length(); j++) {
                        JSONObject d = dataArray.getJSONObject(j);
                        data.add(DrawPPTData.getDrawPPTData(d.optString("type"), d.optString("data")));
                    }
                    cd.setData(data);
                    canvasDataList.add(cd);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        //没有ppt时切换到课件选择
        if (TextUtils.isEmpty(JuniorEditorActivity.mKnowledgeElementsDB.getPdfPath()) && TextUtils.isEmpty(JuniorEditorActivity.mKnowledgeElementsDB.getResource())) {
            // Calling onClick directly runs the same branch a tap would, including setting
            // JuniorEditorActivity.isEdit to true.
            onClick(view.findViewById(R.id.rbtn_courseware));
        }
        return view;
    }


    private DrawShowTimeScaleView mDrawShowTimeScaleView;
    private GridView mGridView;
    private void initView(View view) {
        // The view lookups below must all finish before the final creatNewScale call, which uses
        // mScaleDrawAdapter, mGridView and mDrawShowTimeScaleView.
        mPermissionsChecker = new PermissionsChecker(getActivity());

        mDrawShowTimeScaleView = (DrawShowTimeScaleView) view.findViewById(R.id.mDrawShowTimeScaleView);

        // Dragging the time scale edits the selected segment's window in place, in the list chosen
        // by isVideoDraw. The adapter's selected index must be valid for that list.
        mDrawShowTimeScaleView.setOnTime(new DrawShowTimeScaleView.OnTime() {
            @Override
            public void onStartTime(float time) {
                if (mScaleDrawAdapter != null) {
                    if (isVideoDraw) {
                        videoCanvasDataList.get(mScaleDrawAdapter.getSelcetItem()).setsTime(time);
                    } else {
                        canvasDataList.get(mScaleDrawAdapter.getSelcetItem()).setsTime(time);
                    }
                }
            }

            @Override
            public void onEndTime(float time) {
                if (mScaleDrawAdapter != null) {
                    if (isVideoDraw) {
                        videoCanvasDataList.get(mScaleDrawAdapter.getSelcetItem()).seteTime(time);
                    } else {
                        canvasDataList.get(mScaleDrawAdapter.getSelcetItem()).seteTime(time);
                    }
                }
            }
        });


        // These four buttons are handled by the matching branches of onClick.
        view.findViewById(R.id.btn_createNewScale).setOnClickListener(this);
        view.findViewById(R.id.btn_player).setOnClickListener(this);
        view.findViewById(R.id.btn_add_text).setOnClickListener(this);
        view.findViewById(R.id.btn_add_free).setOnClickListener(this);

        drawLayout = (RelativeLayout) view.findViewById(R.id.drawLayout);

        mGridView = (GridView) view.findViewById(R.id.mGridView);
        mGridView.setOnItemClickListener(this);
        // Created here, before creatNewScale runs, so creatNewScale and the time callbacks above
        // find it non-null.
        mScaleDrawAdapter = new ScaleDrawAdapter(getActivity());


        rbtn_mode = (LinearLayout) view.findViewById(R.id.rbtn_mode);
        rbtn_courseware = (LinearLayout) view.findViewById(R.id.rbtn_courseware);
        rbtn_video_full = (LinearLayout) view.findViewById(R.id.rbtn_video_full);
        rbtn_ppt_full = (LinearLayout) view.findViewById(R.id.rbtn_ppt_full);
        rbtn_any_drag = (LinearLayout) view.findViewById(R.id.rbtn_any_drag);
        rbtn_paint = (LinearLayout) view.findViewById(R.id.rbtn_paint);

        btn_paint_video = (LinearLayout) view.findViewById(R.id.btn_paint_video);


        ll_mode = (LinearLayout) view.findViewById(R.id.ll_mode);
        // The listener stays registered after the first pass. Later passes do nothing because
        // onFinished has been set to null.
        ll_mode.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (onFinished != null) {
                    onFinished.onFinished();
                    onFinished = null;
                }
            }
        });

        rbtn_mode.setOnClickListener(this);
        rbtn_courseware.setOnClickListener(this);
        rbtn_video_full.setOnClickListener(this);
        rbtn_ppt_full.setOnClickListener(this);
        rbtn_any_drag.setOnClickListener(this);
        rbtn_paint.setOnClickListener(this);
        btn_paint_video.setOnClickListener(this);

        rv_img = (RecyclerView) view.findViewById(R.id.rv_img);

        img_rbtn_mode = (ImageView) view.findViewById(R.id.img_rbtn_mode);
        img_rbtn_courseware = (ImageView) view.findViewById(R.id.img_rbtn_courseware);
        img_rbtn_video_full = (ImageView) view.findViewById(R.id.img_rbtn_video_full);
        img_rbtn_ppt_full = (ImageView) view.findViewById(R.id.img_rbtn_ppt_full);
        img_rbtn_any_drag = (ImageView) view.findViewById(R.id.img_rbtn_any_drag);
        img_rbtn_paint = (ImageView) view.findViewById(R.id.img_rbtn_paint);

        img_btn_paint_video = (ImageView) view.findViewById(R.id.img_btn_paint_video);

        tv_rbtn_mode = (TextView) view.findViewById(R.id.tv_rbtn_mode);
        tv_rbtn_courseware = (TextView) view.findViewById(R.id.tv_rbtn_courseware);
        tv_rbtn_video_full = (TextView) view.findViewById(R.id.tv_rbtn_video_full);
        tv_rbtn_ppt_full = (TextView) view.findViewById(R.id.tv_rbtn_ppt_full);
        tv_rbtn_any_drag = (TextView) view.findViewById(R.id.tv_rbtn_any_drag);
        tv_rbtn_paint = (TextView) view.findViewById(R.id.tv_rbtn_paint);

        tv_btn_paint_video = (TextView) view.findViewById(R.id.tv_btn_paint_video);

        //图片按钮
        btn_add_shape = (ImageButton) view.findViewById(R.id.btn_add_shape);
        btn_add_shape.setOnClickListener(this);


        // Adds one empty segment to both lists and selects the last one. This gives later
        // selected-index reads something to point at.
        creatNewScale(true);
    }

    /**
     * 设置数据，本地数据库找到表，关联到文件路径
     */
    public void setData() {
        // Without the shared record there is nothing to load, so the method returns before
        // touching the player.
        if (JuniorEditorActivity.mKnowledgeElementsDB == null)
            return;
        try {
            // A DbException only logs, so mKnowledgeDB can stay null for the rest of the session.
            mKnowledgeDB = ControlDb.getInstance().getKnowledgeDB(JuniorEditorActivity.mKnowledgeElementsDB.getKey());
        } catch (DbException e) {
            e.printStackTrace();
        }

        MyLog.i(TAG, "---------path:" + JuniorEditorActivity.mKnowledgeElementsDB.getPdfPath());
        // The progress dialog is dismissed by endListData once setListData finishes on the pool
        // thread.
        BelmerexLoadingHelper.showProgress(R.string.belmerex_loading_addr, false, getActivity());
        BelmerexThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                setListData();
            }
        });
        mVideoPlayerFragment.setPdfPageBitmap(JuniorEditorActivity.mKnowledgeElementsDB.getResource());
        // newPdfImage starts as the saved slide. The PPT-related tab guards in onClick refuse to
        // run while it is empty.
        newPdfImage = JuniorEditorActivity.mKnowledgeElementsDB.getResource();

        if (mVideoPlayerFragment != null) {
            // Record times are in seconds and the player takes milliseconds, so an sTime of 12.5
            // becomes 12500.
            mVideoPlayerFragment.setVideoPath((long) (JuniorEditorActivity.mKnowledgeElementsDB.getsTime() * 1000), JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath());
            mVideoPlayerFragment.setStartTime((long) (JuniorEditorActivity.mKnowledgeElementsDB.getsTime() * 1000));
            mVideoPlayerFragment.setEndTime((long) (JuniorEditorActivity.mKnowledgeElementsDB.geteTime() * 1000));
        }
        mVideoPlayerFragment.setEnabled(false);
        // Registers this fragment as the PPTSizeChange listener, so the player's size reports
        // reach changeSize.
        mVideoPlayerFragment.setPPTSizeChange(this);
    }


    /**
     * 初始化ppt编辑图片，图片来源有三种：
     * 1、pdf文件存在：通过DownloadDPFTools生成图片缓存目录
     * 2、没有pdf编码MD5：使用resource所在的目录
     * 3、有pdf编码MD5：本地对应的文件夹存放图片
     */
    private void setListData() {
        //---拍照/相册的位置
        PPTEditorUtil editorUtil = new PPTEditorUtil();
        //---不使用ppt的位置
        PPTEditorUtil editorUtil1 = new PPTEditorUtil();
        // Two placeholder entries come first. Index 0 opens the photo popup and index 1 means no
        // slide, so real pages start at index 2, matching the branches in endListData's click
        // handler.
        mPPTDatas.add(editorUtil);
        mPPTDatas.add(editorUtil1);
        //---ppt从编码的pdf路径 获取图片文件夹路径
        if (TextUtils.isEmpty(JuniorEditorActivity.mKnowledgeElementsDB.getPdfPath())) {
            // With no pdf path, the list keeps only the two placeholders.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    endListData();
                }
            });
            return;
        }
        String Path = "";
        File[] fileList = null;
        File filePath = new File(JuniorEditorActivity.mKnowledgeElementsDB.getPdfPath());
        UserInfo userInfo = UserInfoKeeper.readUserInfo(getActivity());
        // If the pdf file exists locally, DownloadDPFTools produces a cache folder of page images.
        // Otherwise the page folder is derived from the resource path or from the pdf MD5.
        boolean isExist = filePath.exists();
        if (isExist) {
            // isOk is reset before Start. The success callback sets it to true whatever its
            // boolean argument, and this worker thread polls it every 50 ms. The field is volatile
            // so that a write made from another thread is seen here.
            isOk = false;
            DownloadDPFTools downloadDPFTools = new DownloadDPFTools(getActivity(), userInfo, filePath.getPath(), mHandler);
            downloadDPFTools.setOnSuccess(new DownloadDPFTools.OnSuccess() {
                @Override
                public void Success(boolean Success) {
                    MyLog.i(TAG, "Success-----:" + Success);
                    isOk = true;
                }

                @Override
                public void Progress(float Progress) {

                }
            });
            downloadDPFTools.Start();
            //等待文件拷贝
            while (!isOk) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The cache folder is read only after the wait, and a missing folder ends the load
            // with just the placeholders.
            Path = downloadDPFTools.getPdfPathCache();
            MyLog.i(TAG, "filePathCache-----:" + Path);
            File file = new File(Path);
            if (!file.exists()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        endListData();
                    }
                });
                return;
            }
            fileList = file.listFiles();
        } else {
            //没有md5，从resource所在的目录获取图片
            if (TextUtils.isEmpty(JuniorEditorActivity.mKnowledgeElementsDB.getPdfMd5())) {
                // Used only when the resource path lies under the app storage path. The folder is
                // the resource's parent: for example, ".../x/3" lists ".../x". Otherwise fileList
                // stays null.
                String resouce = JuniorEditorActivity.mKnowledgeElementsDB.getResource();
                MyLog.i(TAG, "新的pdf resource path：" + resouce);
                if (resouce.contains(FileTools.getAppStoragePath(getActivity()))) {
                    String resourcePath = resouce.substring(0, resouce.lastIndexOf("/"));
                    File file = new File(resourcePath);
                    fileList = file.listFiles();
                    Path = file.getPath();
                }
            } else {
                //ppt处理了加密md5，在线地址 本地存放
                String pathname = FileTools.getAppStoragePath(getActivity()) + "/" + JuniorEditorActivity.mKnowledgeElementsDB.getPdfMd5();
                MyLog.i(TAG, "pdf path:" + pathname);
                File file = new File(pathname);
                if (file.exists() && file.isDirectory()) {
                    fileList = file.listFiles();
                    Path = file.getPath();
                }
            }
        }
        if (fileList != null) {
            // Entries are built from the file count, not from the file names, so pages must be
            // stored as files named 0 to n-1. With three files, the paths are Path/0, Path/1 and
            // Path/2, labelled 1/3, 2/3 and 3/3.
            for (int i = 0; i < fileList.length; i++) {
                PPTEditorUtil util = new PPTEditorUtil();
                util.setPath(Path + "/" + i);
                util.setName((i + 1) + "/" + fileList.length);
                mPPTDatas.add(util);
            }
        }
        // Runs on the pool thread; endListData moves the UI work onto the handler itself.
        endListData();
    }

    /**
     * 结束pdf图片加载页面
     */
    private void endListData() {
        // Dismisses the progress dialog and attaches the adapter on the handler thread, after
        // setListData has filled mPPTDatas.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BelmerexLoadingHelper.dismissProgress();

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rv_img.setLayoutManager(linearLayoutManager);
                mAdapter = new EditImageAdapter(getActivity(), mPPTDatas);
                rv_img.setAdapter(mAdapter);
                mAdapter.setOnItemClickLitener(new EditImageAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, final int position, int oldPostion) {
                        // Index 0 opens the photo popup. Index 1 clears the slide and gives the
                        // whole view to the video, setting the percentage to 100. Any other index
                        // shows that page and restores the record's saved vpercent.
                        if (position == 0) {
                            takePhoto(getActivity());
                        } else if (position == 1) {
                            // Changing the slide through setNewPdfImage also discards the
                            // slide-layer drawings and starts one fresh segment.
                            setNewPdfImage("");
                            mVideoPlayerFragment.setPdfPageBitmap("");
                            mVideoPlayerFragment.setEnabled(false);
                            mVideoPlayerFragment.setViewSize(100);
                            mPPTSizePercent = 100;
                        } else {
                            setNewPdfImage(mPPTDatas.get(position).getPath());
                            mVideoPlayerFragment.setPdfPageBitmap(mPPTDatas.get(position).getPath());
                            mVideoPlayerFragment.setViewSize(JuniorEditorActivity.mKnowledgeElementsDB.getVpercent());
                        }

                        // The check marks change only when the position differs from the old one.
                        // An old position of -1 means nothing was checked yet.
                        if (oldPostion == position) return;
                        if (oldPostion != -1)
                            mPPTDatas.get(oldPostion).setCheck(false);
                        mPPTDatas.get(position).setCheck(true);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });

    }


    /**
     * 拍照方式：拍照、从相册
     */
    private void takePhoto(Activity activity) {
        // Popup id 0 means the album and any other id means the camera. On API 23 and above,
        // missing permissions send the user to PermissionsActivity instead. isClickCamera records
        // the choice so that result code 5 can reopen the same source.
        popWindow = new TakePhotoPopupWindow(activity);
        popWindow.setOnClik(new TakePhotoPopupWindow.OnClik() {
            @Override
            public void onClik(int id) {
                if (id == 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                            startPermissionsActivity();
                        } else {
                            selectFromAlbum();
                        }

                    } else {
                        selectFromAlbum();
                    }
                    isClickCamera = false;
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                            startPermissionsActivity();
                        } else {
                            openCamera();
                        }
                    } else {
                        openCamera();
                    }
                    isClickCamera = true;
                }
            }
        });
        popWindow.showPopupCenter();
    }

    /**
     * The player reports its split as a double, which is truncated here: 37.8 is stored as 37.
     * Reports are ignored while isPainting is true, so sizes set by the paint tabs are not saved.
     */
    @Override
    public void changeSize(double d) {
        if (!isPainting)
            mPPTSizePercent = (int) d;
    }

    /**
     * 保存数据库
     */
    public void saveDB() {

        // All database work runs on a pool thread. The handler then dismisses the progress dialog,
        // flags the data change and finishes the activity, so the screen closes after saving.
        BelmerexLoadingHelper.showProgress(R.string.belmerex_loading_addr, false, getActivity());

        BelmerexThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                if (JuniorEditorActivity.mKnowledgeElementsDB != null) {
                    JuniorEditorActivity.mKnowledgeElementsDB.setVpercent(mPPTSizePercent);
                    JuniorEditorActivity.mKnowledgeElementsDB.setResource(newPdfImage);

                    // With no slide, the slide layer is saved as an empty JSON list whatever
                    // drawings it holds. Otherwise only segments with at least one drawing are
                    // kept.
                    if (TextUtils.isEmpty(newPdfImage)) {
                        List<CanvasData> cdList = new ArrayList<>();
                        JuniorEditorActivity.mKnowledgeElementsDB.setCanvasData(GsonTools.getInstance().toJson(cdList));
                    } else {
                        List<CanvasData> cdList = new ArrayList<>();
                        for (CanvasData canvasData : canvasDataList) {
                            if (canvasData.getData().size() > 0) {
                                cdList.add(canvasData);
                            }
                        }
                        JuniorEditorActivity.mKnowledgeElementsDB.setCanvasData(GsonTools.getInstance().toJson(cdList));
                    }

                    // Video-layer segments are filtered the same way: any segment whose drawing
                    // list is empty is dropped.
                    List<CanvasData> cdList = new ArrayList<>();
                    for (CanvasData canvasData : videoCanvasDataList) {
                        if (canvasData.getData().size() > 0) {
                            cdList.add(canvasData);
                        }
                    }
                    JuniorEditorActivity.mKnowledgeElementsDB.setVideoCanvasData(GsonTools.getInstance().toJson(cdList));


                    try {
                        ControlDb.getInstance().update(JuniorEditorActivity.mKnowledgeElementsDB);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                if (mKnowledgeDB != null) {
                    // Without a slide, the thumbnail comes from a video frame at the record's
                    // start time, truncated to whole seconds. With a slide, the slide image path
                    // is used as the thumbnail.
                    if (TextUtils.isEmpty(newPdfImage))
                        mKnowledgeDB.setImage(FFmpegTools.getThumbnail(getActivity(), mKnowledgeDB.getTitle(),
                                JuniorEditorActivity.mKnowledgeElementsDB.getVideoPath(), (int) JuniorEditorActivity.mKnowledgeElementsDB.getsTime()));
                    else
                        mKnowledgeDB.setImage(newPdfImage);

                }
                try {
                    ControlDb.getInstance().update(mKnowledgeDB);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BelmerexLoadingHelper.dismissProgress();
                        BelmerexConstant.isDataChange = true;
                        JuniorEditorActivity.isEdit = false;
                        getActivity().finish();
                    }
                });

            }
        });

    }

    /**
     * File written by the crop activity. It is read directly when the image came from the album.
     */
    private File cropFile;
    /**
     * Input for cropPhoto. It is set either from the album pick or to the file that openCamera
     * asks the camera to fill.
     */
    private Uri imageUri;
    /**
     * Crop output as a file Uri. It is read through the content resolver when the image came from
     * the camera.
     */
    private Uri outputUri;// 剪切后图像文件
    /**
     * Target Uri used by picTyTakePhoto and startCamera.
     */
    private Uri photoUri;
    /**
     * Chooses how the crop result is decoded and which source case 5 reopens.
     */
    private boolean isClickCamera;
    private String newPath = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.i(TAG, "requestCode:" + requestCode);
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case 2:
                    if (data == null)
                        return;
                    imageUri = data.getData();
                    // Takes the picked image's Uri as the crop input and resolves it to a file
                    // path through FileTools.getFileByUri.
                    imagePath = FileTools.getFileByUri(getActivity(), imageUri);
                    cropPhoto();
                    break;
                case 3:
                    //保存裁剪结果：路径 = 应用目录/image/系统时间.jpg
                    if (data == null)
                        return;
                    MyLog.i(TAG, "imgPath:ininininininii");
                    // The new slide path is app storage plus "/image/" plus the system time plus
                    // ".jpg". Setting it clears the slide drawings before the bitmap is decoded,
                    // so an exception below leaves the new path in place with no file written.
                    setNewPdfImage(FileTools.getAppStoragePath(getActivity()) + "/image/" + TimeTools.getSystemTime() + ".jpg");
                    try {
                        Bitmap bitmap;
                        if (isClickCamera) {
                            bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(outputUri));
                        } else {
                            bitmap = BitmapFactory.decodeFile(cropFile.getAbsolutePath());
                        }
                        BitmapTools.saveImage(newPdfImage, bitmap, 100);
                        // The player, the record and the knowledge entry are updated 500 ms later
                        // on the handler, after saveImage has run.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mVideoPlayerFragment.setPdfPageBitmap(newPdfImage);
                                if (mKnowledgeDB != null)
                                    mKnowledgeDB.setImage(newPdfImage);
                                JuniorEditorActivity.mKnowledgeElementsDB.setResource(newPdfImage);
                                if (mKnowledgeDB != null)
                                    mVideoPlayerFragment.setViewSize(JuniorEditorActivity.mKnowledgeElementsDB.getVpercent());
                            }
                        }, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("MainFragmentActivity", "Exception:" + e.toString());
                    }

                    break;
                case 4:
                    // The camera wrote to imageUri, which cropPhoto uses as its input.
                    cropPhoto();
                    break;
                case 5:
                    if (resultCode == 1) {
                        break;
                    }
                    // Reopens the source the user picked before the permission screen, using the
                    // flag that takePhoto stored.
                    if (isClickCamera) {
                        openCamera();
                    } else {
                        selectFromAlbum();
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rbtn_mode) {
            if ((TextUtils.isEmpty(JuniorEditorActivity.mKnowledgeElementsDB.getPdfPath()) && TextUtils.isEmpty(JuniorEditorActivity.mKnowledgeElementsDB.getResource()))
                    || TextUtils.isEmpty(this.newPdfImage)) {
                ToastHelper.showToast(getActivity(), "请先选择PPT");
                return;
            }
            // isPainting stays true while setViewSize runs, so the player's size report does not
            // overwrite mPPTSizePercent. The mode and courseware branches set it back to false
            // afterwards.
            isVideoDraw = false;
            isPainting = true;
            mVideoPlayerFragment.setViewSize(mPPTSizePercent);
            ll_mode.setVisibility(View.VISIBLE);
            rv_img.setVisibility(View.INVISIBLE);
            drawLayout.setVisibility(View.GONE);

            img_rbtn_mode.setImageResource(R.drawable.belmerex_icon_mode_select);
            img_rbtn_courseware.setImageResource(R.drawable.belmerex_icon_courseware);
            img_rbtn_paint.setImageResource(R.drawable.belmerex_icon_paint);

            img_btn_paint_video.setImageResource(R.drawable.belmerex_icon_paint);


            tv_rbtn_mode.setTextColor(Color.parseColor("#46bd69"));
            tv_rbtn_courseware.setTextColor(Color.parseColor("#ffffff"));
            tv_rbtn_paint.setTextColor(Color.parseColor("#ffffff"));

            tv_btn_paint_video.setTextColor(Color.parseColor("#ffffff"));

            if (mVideoPlayerFragment != null) {
                mVideoPlayerFragment.setEidtModel(false, false);
            }
            isPainting = false;
        } else if (id == R.id.rbtn_courseware) {
            isVideoDraw = false;
            isPainting = true;
            mVideoPlayerFragment.setViewSize(mPPTSizePercent);
            ll_mode.setVisibility(View.INVISIBLE);
            rv_img.setVisibility(View.VISIBLE);
            drawLayout.setVisibility(View.GONE);

            img_rbtn_mode.setImageResource(R.drawable.belmerex_icon_mode);
            img_rbtn_courseware.setImageResource(R.drawable.belmerex_icon_courseware_selsect);
            img_rbtn_paint.setImageResource(R.drawable.belmerex_icon_paint);

            img_btn_paint_video.setImageResource(R.drawable.belmerex_icon_paint);

            tv_rbtn_courseware.setTextColor(Color.parseColor("#46bd69"));
            tv_rbtn_mode.setTextColor(Color.parseColor("#ffffff"));
            tv_rbtn_paint.setTextColor(Color.parseColor("#ffffff"));
            tv_btn_paint_video.setTextColor(Color.parseColor("#ffffff"));

            if (mVideoPlayerFragment != null) {
                mVideoPlayerFragment.setEidtModel(false, false);
            }
            isPainting = false;
        } else if (id == R.id.rbtn_paint) {
            if (mScaleDrawAdapter != null) {
                // The selection is reset to 0 before the guard, so it is already 0 even if the
                // toast returns early. Index 0 exists in either list, so onResume can read it.
                mScaleDrawAdapter.setSelcetItem(0);
            }
            if ((TextUtils.isEmpty(JuniorEditorActivity.mKnowledgeElementsDB.getPdfPath()) && TextUtils.isEmpty(JuniorEditorActivity.mKnowledgeElementsDB.getResource()))
                    || TextUtils.isEmpty(this.newPdfImage)) {
                ToastHelper.showToast(getActivity(), "请先选择PPT");
                return;
            }
            isVideoDraw = false;
            isPainting = true;
            mVideoPlayerFragment.setEnabled(true);
            // Paint mode gives the view to the slide with size 0 and leaves isPainting true. Later
            // player size reports are therefore not recorded until the mode or courseware tab is
            // used.
            mVideoPlayerFragment.setViewSize(0);
            ll_mode.setVisibility(View.INVISIBLE);
            rv_img.setVisibility(View.INVISIBLE);
            drawLayout.setVisibility(View.VISIBLE);
            img_rbtn_mode.setImageResource(R.drawable.belmerex_icon_mode);
            img_rbtn_courseware.setImageResource(R.drawable.belmerex_icon_courseware);
            img_rbtn_paint.setImageResource(R.drawable.belmerex_icon_paint_select);

            img_btn_paint_video.setImageResource(R.drawable.belmerex_icon_paint);

            tv_rbtn_courseware.setTextColor(Color.parseColor("#ffffff"));
            tv_rbtn_mode.setTextColor(Color.parseColor("#ffffff"));
            tv_rbtn_paint.setTextColor(Color.parseColor("#46bd69"));

            tv_btn_paint_video.setTextColor(Color.parseColor("#ffffff"));


            if (mVideoPlayerFragment != null) {
                mVideoPlayerFragment.setEidtModel(true, false);
            }

            setGridView();
            // onResume is called directly to push the selected segment to the player and move the
            // time scale to its window.
            onResume();
        } else if (id == R.id.btn_paint_video) {
            if (mScaleDrawAdapter != null) {
                mScaleDrawAdapter.setSelcetItem(0);
            }

            // This branch has no slide guard, so drawing on the video works without a slide. Its
            // drawings go to videoCanvasDataList.
            isVideoDraw = true;
            isPainting = true;
            mVideoPlayerFragment.setEnabled(true);
            mVideoPlayerFragment.setViewSize(100);
            ll_mode.setVisibility(View.INVISIBLE);
            rv_img.setVisibility(View.INVISIBLE);
            drawLayout.setVisibility(View.VISIBLE);
            img_rbtn_mode.setImageResource(R.drawable.belmerex_icon_mode);
            img_rbtn_courseware.setImageResource(R.drawable.belmerex_icon_courseware);
            img_rbtn_paint.setImageResource(R.drawable.belmerex_icon_paint);

            img_btn_paint_video.setImageResource(R.drawable.belmerex_icon_paint_select);

            tv_rbtn_courseware.setTextColor(Color.parseColor("#ffffff"));
            tv_rbtn_mode.setTextColor(Color.parseColor("#ffffff"));
            tv_rbtn_paint.setTextColor(Color.parseColor("#ffffff"));

            tv_btn_paint_video.setTextColor(Color.parseColor("#46bd69"));


            if (mVideoPlayerFragment != null) {
                mVideoPlayerFragment.setEidtModel(true, true);
            }

            setGridView();
            onResume();
        } else if (id == R.id.rbtn_video_full) {
            if ((TextUtils.isEmpty(JuniorEditorActivity.mKnowledgeElementsDB.getPdfPath()) && TextUtils.isEmpty(JuniorEditorActivity.mKnowledgeElementsDB.getResource()))
                    || TextUtils.isEmpty(this.newPdfImage)) {
                ToastHelper.showToast(getActivity(), "请先选择PPT");
                return;
            }
            mVideoPlayerFragment.setEnabled(false);
            mVideoPlayerFragment.setViewSize(100);
            // The saved split follows the button directly: video-full stores 100 and ppt-full
            // stores 0.
            mPPTSizePercent = 100;
            img_rbtn_video_full.setImageResource(R.drawable.belmerex_icon_video_full_select);
            img_rbtn_ppt_full.setImageResource(R.drawable.belmerex_icon_ppt_full);
            img_rbtn_any_drag.setImageResource(R.drawable.belmerex_icon_any_drag);

            tv_rbtn_video_full.setTextColor(Color.parseColor("#46bd69"));
            tv_rbtn_ppt_full.setTextColor(Color.parseColor("#ffffff"));
            tv_rbtn_any_drag.setTextColor(Color.parseColor("#ffffff"));
        } else if (id == R.id.rbtn_ppt_full) {
            if ((TextUtils.isEmpty(JuniorEditorActivity.mKnowledgeElementsDB.getPdfPath()) && TextUtils.isEmpty(JuniorEditorActivity.mKnowledgeElementsDB.getResource()))
                    || TextUtils.isEmpty(this.newPdfImage)) {
                ToastHelper.showToast(getActivity(), "请先选择PPT");
                return;
            }
            mVideoPlayerFragment.setEnabled(false);
            mVideoPlayerFragment.setViewSize(0);
            mPPTSizePercent = 0;
            img_rbtn_video_full.setImageResource(R.drawable.belmerex_icon_video_full);
            img_rbtn_ppt_full.setImageResource(R.drawable.belmerex_icon_ppt_full_select);
            img_rbtn_any_drag.setImageResource(R.drawable.belmerex_icon_any_drag);

            tv_rbtn_ppt_full.setTextColor(Color.parseColor("#46bd69"));
            tv_rbtn_video_full.setTextColor(Color.parseColor("#ffffff"));
            tv_rbtn_any_drag.setTextColor(Color.parseColor("#ffffff"));
        } else if (id == R.id.rbtn_any_drag) {
            if ((TextUtils.isEmpty(JuniorEditorActivity.mKnowledgeElementsDB.getPdfPath()) && TextUtils.isEmpty(JuniorEditorActivity.mKnowledgeElementsDB.getResource()))
                    || TextUtils.isEmpty(this.newPdfImage)) {
                ToastHelper.showToast(getActivity(), "请先选择PPT");
                return;
            }
            // Only enables dragging; mPPTSizePercent then changes through changeSize while
            // isPainting is false.
            mVideoPlayerFragment.setEnabled(true);
            img_rbtn_video_full.setImageResource(R.drawable.belmerex_icon_video_full);
            img_rbtn_ppt_full.setImageResource(R.drawable.belmerex_icon_ppt_full);
            img_rbtn_any_drag.setImageResource(R.drawable.belmerex_icon_any_drag_select);

            tv_rbtn_any_drag.setTextColor(Color.parseColor("#46bd69"));
            tv_rbtn_ppt_full.setTextColor(Color.parseColor("#ffffff"));
            tv_rbtn_video_full.setTextColor(Color.parseColor("#ffffff"));
        } else if (id == R.id.btn_add_shape) {
            // Type codes passed to the dialog as given: 0 for shapes, 1 for text, 2 for freehand
            // on the slide and 4 for freehand on the video.
            EditDrawPPTDialog editDrawPPTDialog = new EditDrawPPTDialog(getActivity(), 0, 1);
            editDrawPPTDialog.setOnDrawFigure(this);
            editDrawPPTDialog.show();
        } else if (id == R.id.btn_createNewScale) {
            // Adds a segment only to the list that isVideoDraw selects, and selects it.
            creatNewScale(false);
        } else if (id == R.id.btn_player) {
            if (mVideoPlayerFragment != null) {
                // The player receives both full lists before playback, so segments on both layers
                // are played.
                mVideoPlayerFragment.setCanvasDataList(canvasDataList);
                mVideoPlayerFragment.setVideoCanvasDataList(videoCanvasDataList);
                mVideoPlayerFragment.videoPlayer();
            }
        } else if (id == R.id.btn_add_text) {
            EditDrawPPTDialog editDrawPPTDialog2 = new EditDrawPPTDialog(getActivity(), 1, 1);
            editDrawPPTDialog2.setOnDrawFigure(this);
            editDrawPPTDialog2.show();
        } else if (id == R.id.btn_add_free) {
            if (isVideoDraw) {
                EditDrawPPTDialog editDrawPPTDialog4 = new EditDrawPPTDialog(getActivity(), 4, 1);
                editDrawPPTDialog4.setOnDrawFigure(this);
                editDrawPPTDialog4.show();
            } else {
                EditDrawPPTDialog editDrawPPTDialog3 = new EditDrawPPTDialog(getActivity(), 2, 1);
                editDrawPPTDialog3.setOnDrawFigure(this);
                editDrawPPTDialog3.show();
            }
        }
        JuniorEditorActivity.isEdit = true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog still shown by a load or save running in the background.
        BelmerexLoadingHelper.dismissProgress();
    }

    /**
     * 裁剪原始的图片
     */
    private void cropImageUri(Uri uri, int id) {
        // Crops in place, because the output Uri equals the input Uri. The crop is fixed to a 16:9
        // ratio and the result is returned under the caller's request code.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, id);
    }

    private void picTyTakePhoto() {
        // Runs only when external storage reports MEDIA_MOUNTED. The camera fills a new empty
        // MediaStore row, and the result arrives under code 4.
        String state = Environment.getExternalStorageState(); //拿到sdcard是否可用的状态码
        if (state.equals(Environment.MEDIA_MOUNTED)) {   //如果可用
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

            ContentValues values = new ContentValues();
            photoUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 4);
        } else {
            Toast.makeText(getActivity(), "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    private String takePhotoPath = "";

    public String startCamera(int id) {
        /**
         * 打开拍照  并且保存照片
         */
        String path = null;
        String state = Environment.getExternalStorageState(); //拿到sdcard是否可用的状态码
        if (state.equals(Environment.MEDIA_MOUNTED)) {   //如果可用
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            File dir = FileTools.getAppStoragePath(getActivity(), "photo");

            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, TimeTools.getSystemTime() + ".jpg");

            if (Build.VERSION.SDK_INT < 24) {// android 7.0系统解决拍照的问题
                photoUri = Uri.fromFile(file);
                MyLog.i("", "getAbsolutePath=" + file.getAbsolutePath());
                takePhotoPath = file.getAbsolutePath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                startActivityForResult(intent, id);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                photoUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                takePhotoPath = file.getAbsolutePath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                startActivityForResult(intent, id);
            }
            return file.getAbsolutePath();
        } else {
            Toast.makeText(getActivity(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
        return path;
    }

    /**
     * 打开本地相机
     */
    private void openCamera() {
        // From API 24 on, the file is shared through FileProvider with the authority "<process
        // name>.fileprovider", which must match a provider declared in the manifest. The camera
        // gets read permission on that Uri.
        FileStorage fileStorage = new FileStorage();
        File cameraFile = fileStorage.createIconFile();

        if (Build.VERSION.SDK_INT >= 24) {// android 7.0系统解决拍照的问题
            imageUri = FileProvider.getUriForFile(BelmerexEngineImpl.mContext,
                    DeviceTools.getAppProcessName(getActivity()) + ".fileprovider",
                    cameraFile);
        } else {
            imageUri = Uri.fromFile(cameraFile);
        }

        Intent openCameraIntent = new Intent();
        if (Build.VERSION.SDK_INT >= 24) {// android 7.0系统解决拍照的问题
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, 4);
    }

    /**
     * 打开本地相册
     */
    private void selectFromAlbum() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Lets the user pick any image from MediaStore; the result arrives as code 2.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * 裁剪图片
     */
    private void cropPhoto() {
        // A new crop file is created for every crop. "return-data" is false, so the result is read
        // back from outputUri or cropFile rather than from the intent. The crop is fixed to 16:9
        // and returns code 3.
        FileStorage fileStorage = new FileStorage();
        cropFile = fileStorage.createCropFile();
        outputUri = Uri.fromFile(cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {// android 7.0系统解决拍照的问题
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 3);
    }

    private void startPermissionsActivity() {
        // Request code 5 matches case 5 in onActivityResult, which reopens the source recorded in
        // isClickCamera.
        PermissionsActivity.startActivityForResult(getActivity(), 5, PERMISSIONS);
    }

    private String imagePath;

    private String getImagePath(Uri uri, String selection) {
        // Returns the DATA column of the first matching row, or null when the cursor is null or
        // empty. The cursor is closed in both cases.
        String path = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = getActivity().getContentResolver().query(uri, null,
                selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor
                        .getString(cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /*
    * 是否在视频上绘制
    * true 使用videoCanvasDataList
    * false 使用canvasDataList
    * */
    private boolean isVideoDraw = false;
    /**
     * Each CanvasData is one time segment, with start and end times in seconds and its list of
     * drawings. The adapter's selected index points into whichever list isVideoDraw selects.
     */
    private List<CanvasData> videoCanvasDataList = new ArrayList<>();
    private List<CanvasData> canvasDataList = new ArrayList<>();

    @Override
    public void onDrawFigure(DrawPPTUtil util) {
        // Positions are fractions of the view, so 0.5 is the centre, and sizes are divided by the
        // screen width in pixels. For example, a size of 10 on a 1080-px screen is stored as about
        // 0.00926. Any other type leaves drawPPTData without type or data, and it is still
        // appended below.
        DrawPPTData drawPPTData = new DrawPPTData();
        MyLog.i(TAG, "onDrawFigure isVideoDraw : " + isVideoDraw);
        switch (util.getType()) {
            case "rect":
                DrawDataRect drawDataRect = new DrawDataRect();
                drawDataRect.setX(0.5f);
                drawDataRect.setY(0.5f);
                drawDataRect.setAlpha(util.getAlpha());
                drawDataRect.setColor(util.getColor());
                drawDataRect.setIsFill(util.getIsFill());
                drawDataRect.setHeight(0.2f);
                drawDataRect.setWidth(0.2f);
                // A 0.2 by 0.2 rectangle is placed at the centre, in view fractions.
                drawDataRect.setSize(util.getSize() / (float) getResources().getDisplayMetrics().widthPixels);

                drawPPTData.setType(util.getType());
                drawPPTData.setData(drawDataRect);
                break;

            case "circle":
                DrawDataCircle drawDataCircle = new DrawDataCircle();
                drawDataCircle.setX(0.5f);
                drawDataCircle.setY(0.5f);
                drawDataCircle.setSize(util.getSize() / (float) getResources().getDisplayMetrics().widthPixels);
                drawDataCircle.setRadius(0.05f);
                drawDataCircle.setAlpha(util.getAlpha());
                drawDataCircle.setIsFill(util.getIsFill());
                drawDataCircle.setColor(util.getColor());

                drawPPTData.setType(util.getType());
                drawPPTData.setData(drawDataCircle);
                break;

            case "line":
                DrawDataLine drawDataLine = new DrawDataLine();
                SpotData sPath = new SpotData();
                // The default line runs horizontally from 0.3 to 0.7 across the middle of the
                // view.
                sPath.setX(0.3f);
                sPath.setY(0.5f);

                SpotData ePath = new SpotData();
                ePath.setX(0.7f);
                ePath.setY(0.5f);


                drawDataLine.setsPath(sPath);
                drawDataLine.setePath(ePath);
                drawDataLine.setAlpha(util.getAlpha());
                drawDataLine.setColor(util.getColor());
                drawDataLine.setSize(util.getSize() / (float) getResources().getDisplayMetrics().widthPixels);

                drawPPTData.setType(util.getType());
                drawPPTData.setData(drawDataLine);
                break;

            case "text":
                DrawDataText drawDataText = new DrawDataText();
                drawDataText.setSize(util.getSize() / (float) getResources().getDisplayMetrics().widthPixels);
                drawDataText.setColor(util.getColor());
                drawDataText.setX(0.5f);
                drawDataText.setY(0.5f);
                drawDataText.setValue(util.getText());

                drawPPTData.setType(util.getType());
                drawPPTData.setData(drawDataText);
                break;

            case "freeEnd":
                // Each point flagged as a move starts a new stroke. A finished stroke becomes its
                // own DrawPPTData, added straight to the selected segment. For points M,a,b,M,c
                // this gives a 3-point stroke here and a 2-point stroke left in drawPPTData for
                // the common add below.
                if (util.getSpotDataList() != null) {

                    // 每遇到一个移动起点就把前一段笔画单独存为一条数据
                    List<DrawDataFree> drawDataFreeList = new ArrayList<>();
                    for (int i = 0; i < util.getSpotDataList().size(); i++) {
                        SpotData_ spotData = util.getSpotDataList().get(i);
                        if (spotData.isMove()) {
                            if (drawDataFreeList.size() > 0) {
                                DrawDataFree[] drawDataFrees = new DrawDataFree[drawDataFreeList.size()];
                                drawDataFreeList.toArray(drawDataFrees);
                                drawPPTData.setData(drawDataFrees);
                                drawDataFreeList.clear();

                                if (mScaleDrawAdapter != null) {
                                    if (isVideoDraw) {
                                        videoCanvasDataList.get(mScaleDrawAdapter.getSelcetItem()).getData().add(drawPPTData);
                                    } else {
                                        canvasDataList.get(mScaleDrawAdapter.getSelcetItem()).getData().add(drawPPTData);
                                    }
                                    // A fresh object is needed after a flush, because the one just
                                    // added now belongs to the segment's list.
                                    drawPPTData = new DrawPPTData();
                                }
                            }
                            DrawDataFree drawDataFree = new DrawDataFree();
                            drawDataFree.setSize(util.getSize() / (float) getResources().getDisplayMetrics().widthPixels);
                            drawDataFree.setColor(util.getColor());
                            drawDataFree.setX(spotData.getX());
                            drawDataFree.setY(spotData.getY());
                            drawPPTData.setType(util.getType());
                            drawDataFreeList.add(drawDataFree);
                        } else {
                            DrawDataFree drawDataFree = new DrawDataFree();
                            drawDataFree.setSize(util.getSize() / (float) getResources().getDisplayMetrics().widthPixels);
                            drawDataFree.setColor(util.getColor());
                            drawDataFree.setX(spotData.getX());
                            drawDataFree.setY(spotData.getY());
                            drawPPTData.setType(util.getType());
                            drawDataFreeList.add(drawDataFree);
                        }
                    }
                    if (drawDataFreeList.size() > 0) {
                        DrawDataFree[] drawDataFrees = new DrawDataFree[drawDataFreeList.size()];
                        drawDataFreeList.toArray(drawDataFrees);
                        drawPPTData.setData(drawDataFrees);
                        drawDataFreeList.clear();
                    }
                }
                break;

            default:
                break;

        }
        // The drawing goes into the selected segment of the active list, and that segment is
        // pushed to the player so it shows at once.
        if (mScaleDrawAdapter != null) {
            if (isVideoDraw) {
                videoCanvasDataList.get(mScaleDrawAdapter.getSelcetItem()).getData().add(drawPPTData);
                if (mVideoPlayerFragment != null) {
                    mVideoPlayerFragment.addCanvasDataListClera(videoCanvasDataList.get(mScaleDrawAdapter.getSelcetItem()));
                }
            } else {
                canvasDataList.get(mScaleDrawAdapter.getSelcetItem()).getData().add(drawPPTData);
                if (mVideoPlayerFragment != null) {
                    mVideoPlayerFragment.addCanvasDataListClera(canvasDataList.get(mScaleDrawAdapter.getSelcetItem()));
                }
            }
        }


    }

    /**
     * Holds the selected segment index used across this class, as well as the list shown in the
     * segment grid.
     */
    private ScaleDrawAdapter mScaleDrawAdapter;

    private void setGridView() {
        // Lays the grid out as one row with one column per segment. Each segment gets 26 dp of
        // width, enough for a 20 dp column plus 5 dp spacing. For three segments at density 2.0
        // the width is 156 px, the columns 40 px and the spacing 10 px.
        int num = 0;
        if (isVideoDraw) {
            num = videoCanvasDataList.size();
            mScaleDrawAdapter.setCanvasDataList(videoCanvasDataList);
        } else {
            num = canvasDataList.size();
            mScaleDrawAdapter.setCanvasDataList(canvasDataList);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        LinearLayout.LayoutParams mGridViewLP = new LinearLayout.LayoutParams((int) (26 * num * density), (int) (20 * density));

        mGridView.setLayoutParams(mGridViewLP);

        mGridView.setColumnWidth((int) (20 * density));
        mGridView.setHorizontalSpacing((int) (5 * density));
        mGridView.setStretchMode(GridView.NO_STRETCH);
        mGridView.setNumColumns(num);
        mGridView.setAdapter(mScaleDrawAdapter);
    }

    private void creatNewScale(boolean isAddCanvasDataList) {
        // New segments span the record's full start-to-end window, and the time scale is reset to
        // that range. During setup both lists get a segment; afterwards only the active list does.
        // The new last segment is then selected and pushed to the player.
        CanvasData canvasData = new CanvasData();
        CanvasData videoCanvasData = new CanvasData();

        canvasData.setsTime(JuniorEditorActivity.mKnowledgeElementsDB.getsTime());
        canvasData.seteTime(JuniorEditorActivity.mKnowledgeElementsDB.geteTime());

        videoCanvasData.setsTime(JuniorEditorActivity.mKnowledgeElementsDB.getsTime());
        videoCanvasData.seteTime(JuniorEditorActivity.mKnowledgeElementsDB.geteTime());

        if (mDrawShowTimeScaleView != null)
            mDrawShowTimeScaleView.setData((float) JuniorEditorActivity.mKnowledgeElementsDB.getsTime(), (float) JuniorEditorActivity.mKnowledgeElementsDB.geteTime());

        List<DrawPPTData> dataList = new ArrayList<>();
        List<DrawPPTData> videoDataList = new ArrayList<>();

        canvasData.setData(dataList);
        videoCanvasData.setData(videoDataList);

        if (isAddCanvasDataList) {
            videoCanvasDataList.add(videoCanvasData);
            canvasDataList.add(canvasData);
        } else {
            if (isVideoDraw) {
                videoCanvasDataList.add(videoCanvasData);
            } else {
                canvasDataList.add(canvasData);
            }
        }


        // The grid is rebuilt so its column count matches the new list size before the new index
        // is selected.
        setGridView();

        if (mScaleDrawAdapter != null) {
            if (isVideoDraw) {
                mScaleDrawAdapter.setSelcetItem(videoCanvasDataList.size() - 1);
                mScaleDrawAdapter.setCanvasDataList(videoCanvasDataList);
                if (mVideoPlayerFragment != null)
                    mVideoPlayerFragment.addCanvasDataListClera(videoCanvasDataList.get(mScaleDrawAdapter.getSelcetItem()));
            } else {
                mScaleDrawAdapter.setSelcetItem(canvasDataList.size() - 1);
                mScaleDrawAdapter.setCanvasDataList(canvasDataList);
                if (mVideoPlayerFragment != null)
                    mVideoPlayerFragment.addCanvasDataListClera(canvasDataList.get(mScaleDrawAdapter.getSelcetItem()));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mScaleDrawAdapter != null) {
            if (isVideoDraw) {
                if (videoCanvasDataList.size() <= 0) {
                    return;
                }
                mScaleDrawAdapter.setSelcetItem(position);
                mScaleDrawAdapter.setCanvasDataList(videoCanvasDataList);
                CanvasData data = videoCanvasDataList.get(mScaleDrawAdapter.getSelcetItem());
                if (mVideoPlayerFragment != null)
                    mVideoPlayerFragment.addCanvasDataListClera(data);
                if (mDrawShowTimeScaleView != null)
                    mDrawShowTimeScaleView.seekTime((float) data.getsTime(), (float) data.geteTime());
            } else {
                if (canvasDataList.size() <= 0) {
                    return;
                }
                mScaleDrawAdapter.setSelcetItem(position);
                mScaleDrawAdapter.setCanvasDataList(canvasDataList);
                CanvasData canvasData = canvasDataList.get(mScaleDrawAdapter.getSelcetItem());
                if (mVideoPlayerFragment != null)
                    mVideoPlayerFragment.addCanvasDataListClera(canvasData);
                if (mDrawShowTimeScaleView != null)
                    mDrawShowTimeScaleView.seekTime((float) canvasData.getsTime(), (float) canvasData.geteTime());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVideoDraw) {
            if (videoCanvasDataList.size() > 0) {
                if (mScaleDrawAdapter != null) {
                    CanvasData data = videoCanvasDataList.get(mScaleDrawAdapter.getSelcetItem());
                    if (mVideoPlayerFragment != null)
                        mVideoPlayerFragment.addCanvasDataListClera(data);
                    if (mDrawShowTimeScaleView != null)
                        mDrawShowTimeScaleView.seekTime((float) data.getsTime(), (float) data.geteTime());
                }
            }
        } else {
            if (canvasDataList.size() > 0) {
                if (mScaleDrawAdapter != null) {
                    CanvasData canvasData = canvasDataList.get(mScaleDrawAdapter.getSelcetItem());
                    if (mVideoPlayerFragment != null)
                        mVideoPlayerFragment.addCanvasDataListClera(canvasData);
                    if (mDrawShowTimeScaleView != null)
                        mDrawShowTimeScaleView.seekTime((float) canvasData.getsTime(), (float) canvasData.geteTime());
                }
            }
        }
    }

    /**
     * True while this fragment is resizing the player itself, and during the paint tabs, so that
     * changeSize leaves the saved split unchanged.
     */
    private boolean isPainting = false;

    /**
     * Replacing the slide, including with "" for no slide, drops all slide-layer segments and adds
     * one fresh segment through creatNewScale.
     */
    private void setNewPdfImage(String newPdfImage) {
        this.newPdfImage = newPdfImage;
        canvasDataList.clear();
        creatNewScale(false);
    }

    /**
     * Handshake between the DownloadDPFTools success callback and the polling loop in setListData.
     */
    private volatile boolean isOk = false;
}
