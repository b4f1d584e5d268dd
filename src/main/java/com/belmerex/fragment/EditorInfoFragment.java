/*
 * Runs the info tab of the video save screen: choosing a cover image, showing or opening a
 * question, and launching advanced edit actions. A RadioGroup switches between an image strip, a
 * question panel and an advanced-editor row. While the view is built, a pool thread fills
 * mPPTDatas from a folder of page images and posts the result back through mHandler into an
 * EditImageAdapter. Tapping the first strip entry starts the photo flow: album or camera, then a
 * 16:9 crop, then a saved JPEG whose path goes to VideoSaveActivity.setThumbnail. State is shared
 * through static fields of JuniorEditorActivity, and the setters must inject the host activity and
 * sibling fragments before any click uses them.
 */
package com.belmerex.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmerex.activity.AddVideoActivity;
import com.belmerex.activity.JuniorEditorActivity;
import com.belmerex.activity.PermissionsActivity;
import com.belmerex.activity.ReplaceVoiceActivity;
import com.belmerex.activity.SelectFilterVideoActivity;
import com.belmerex.activity.SettingFilterVideoActivity;
import com.belmerex.activity.VideoSaveActivity;
import com.belmerex.adapter.EditImageAdapter;
import com.belmerex.api.MyLog;
import com.belmerex.api.BelmerexEngineImpl;
import com.belmerex.api.db.ControlDb;
import com.belmerex.api.db.QuestionDb;
import com.belmerex.api.player.tools.ToastHelper;
import com.belmerex.api.thread.BelmerexThreadPoolManager;
import com.belmerex.api.tools.BitmapTools;
import com.belmerex.api.tools.DeviceTools;
import com.belmerex.api.tools.DownloadDPFTools;
import com.belmerex.api.tools.FileTools;
import com.belmerex.api.tools.TimeTools;
import com.belmerex.api.tools.UserInfoKeeper;
import com.belmerex.api.util.PPTEditorUtil;
import com.belmerex.api.util.UserInfo;
import com.belmerex.api.widget.FileStorage;
import com.belmerex.api.widget.PermissionsChecker;
import com.belmerex.demo.sewisesdk.R;
import com.belmerex.dialog.BelmerexLoadingHelper;
import com.belmerex.dialog.TakePhotoPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

/**
 * 描述:修改视频信息Fragment
 */
public class EditorInfoFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = EditorInfoFragment.class.getSimpleName();
    private static final String[] ABC = {"A", "B", "C", "D", "E", "F", "G",};
    private static final int ALBUM_REQUEST_CODE = 1;
    /**
     * Request code that cropPhoto passes and onActivityResult matches; the album, camera and
     * permission flows use the literal codes 2, 4 and 5.
     */
    private static final int CROP_REQUEST_CODE = 3;


    private PermissionsChecker mPermissionsChecker; // 权限检测器

    /**
     * Backing list of the image strip: index 0 and index 1 are fixed placeholder entries, and each
     * listed page image is added from index 2 on.
     */
    private List<PPTEditorUtil> mPPTDatas = new ArrayList<>();
    private VideoPlayerFragment mVideoPlayerFragment;
    private CutVideoFragment mCutVideoFragment;
    private VideoSortFragment mVideoSortFragment;
    private VideoSaveActivity mVideoSaveActivity;
    private RadioGroup infoRadio;
    private LinearLayout question_layout;
    private RelativeLayout has_question_layout;
    private HorizontalScrollView seniorEditor_layout;
    private TextView tv_question, tv_text, tv_sort, tv_voice, tv_question_title;
    private RecyclerView rv_img;
    private EditImageAdapter mAdapter;
    /**
     * Bound to the looper of the thread that constructs the fragment; endListData posts its UI
     * work here and DownloadDPFTools also receives it.
     */
    private Handler mHandler = new Handler();
    /**
     * Checked before opening the album or camera on API 23 and above, and handed to
     * PermissionsActivity when any is missing.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };
    /**
     * Size in dp, turned into pixels by multiplying by the display density; for example 30 dp at
     * density 2.0 gives 60 px.
     */
    private static final int BUTTON_SIZE = 30;
    private Resources mResources;
    private String newPdfImage = ""; // 手机选择图片作为的缩略图名称
    private String takePhotoPath = ""; // 拍照保存的图片
    private TakePhotoPopupWindow popWindow;
    /**
     * Source image for the crop: the Uri returned by the album pick, or the output Uri that
     * openCamera created.
     */
    private Uri imageUri;
    private Uri outputUri;
    private File cropFile;
    private boolean isClickCamera; // 判断是 拍照 还是 相册 操作
    private String imagePath;
    /**
     * Written in the download callback and polled by setListData on a pool thread; volatile makes
     * that write visible to the polling loop.
     */
    private volatile boolean isOk = false;

    public void setVideoPlayerFragment(VideoPlayerFragment mVideoPlayerFragment) {
        this.mVideoPlayerFragment = mVideoPlayerFragment;
    }

    /**
     * Used without a null check in onClick and in strip item clicks, so it has to be set before
     * the user can tap anything.
     */
    public void setVideoSaveActivity(VideoSaveActivity mVideoSaveActivity) {
        this.mVideoSaveActivity = mVideoSaveActivity;
    }

    public void setVideoSortFragment(VideoSortFragment mVideoSortFragment) {
        this.mVideoSortFragment = mVideoSortFragment;
    }

    public void setCutVideoFragment(CutVideoFragment mCutVideoFragment) {
        this.mCutVideoFragment = mCutVideoFragment;
    }

    /**
     * Inflates the layout and calls initView, which also starts loading the image list. It then
     * gives each tab and action button a top icon whose bounds are set explicitly in dp.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mResources = getActivity().getResources();
        View inflate = inflater.inflate(R.layout.fragment_edit_info, container, false);
        // Has to run before the drawables below, because it assigns tv_text, tv_voice and tv_sort,
        // which are used further down.
        initView(inflate);
        RadioButton radioImg = (RadioButton) inflate.findViewById(R.id.radioImg);
        // setCompoundDrawables draws the drawable at its own bounds, so setBounds must be called
        // first. This one is 30 dp wide and 28 dp tall.
        Drawable drawable = mResources.getDrawable(R.drawable.belmerex_select_edit_image);
        drawable.setBounds(0, 0,
                (int)(BUTTON_SIZE*mResources.getDisplayMetrics().density),
                (int)(28*mResources.getDisplayMetrics().density));
        radioImg.setCompoundDrawables(null,drawable,null,null);

        RadioButton radioQuestion = (RadioButton) inflate.findViewById(R.id.radioQuestion);
        Drawable drawable1 = mResources.getDrawable(R.drawable.belmerex_select_edit_question);
        drawable1.setBounds(0, 0,
                (int)(BUTTON_SIZE*mResources.getDisplayMetrics().density),
                (int)(BUTTON_SIZE*mResources.getDisplayMetrics().density));
        radioQuestion.setCompoundDrawables(null,drawable1,null,null);

        RadioButton radioSenior = (RadioButton) inflate.findViewById(R.id.radioSenior);
        Drawable drawable2 = mResources.getDrawable(R.drawable.belmerex_select_edit_senior_editor);
        drawable2.setBounds(0, 0,
                (int)(BUTTON_SIZE*mResources.getDisplayMetrics().density),
                (int)(27*mResources.getDisplayMetrics().density));
        radioSenior.setCompoundDrawables(null,drawable2,null,null);

        Button button = (Button) inflate.findViewById(R.id.tv_video_clip);
        Drawable drawable3 = mResources.getDrawable(R.drawable.belmerex_icon_video_clip);
        drawable3.setBounds(0, 0,
                (int)(BUTTON_SIZE*mResources.getDisplayMetrics().density),
                (int)(BUTTON_SIZE*mResources.getDisplayMetrics().density));
        button.setCompoundDrawables(null,drawable3,null,null);
        button.setOnClickListener(this);

        Drawable drawable4 = mResources.getDrawable(R.drawable.belmerex_icon_text);
        drawable4.setBounds(0, 0,
                (int)(BUTTON_SIZE*mResources.getDisplayMetrics().density),
                (int)(BUTTON_SIZE*mResources.getDisplayMetrics().density));
        tv_text.setCompoundDrawables(null,drawable4,null,null);

        Drawable drawable5 = mResources.getDrawable(R.drawable.belmerex_icon_voice);
        // The voice icon is narrower than the others: 20 dp wide by 30 dp tall, for example 60 x
        // 90 px at density 3.0.
        drawable5.setBounds(0, 0,
                (int)(20*mResources.getDisplayMetrics().density),
                (int)(BUTTON_SIZE*mResources.getDisplayMetrics().density));
        tv_voice.setCompoundDrawables(null,drawable5,null,null);

        Button tvAddVideo = (Button) inflate.findViewById(R.id.tv_add_video);
        Drawable drawable6 = mResources.getDrawable(R.drawable.belmerex_icon_add_video);
        drawable6.setBounds(0, 0,
                (int)(BUTTON_SIZE*mResources.getDisplayMetrics().density),
                (int)(BUTTON_SIZE*mResources.getDisplayMetrics().density));
        tvAddVideo.setCompoundDrawables(null,drawable6,null,null);

        Button tvFilter = (Button) inflate.findViewById(R.id.tv_filter);
        Drawable drawable7 = mResources.getDrawable(R.drawable.belmerex_icon_filter);
        drawable7.setBounds(0, 0,
                (int)(BUTTON_SIZE*mResources.getDisplayMetrics().density),
                (int)(BUTTON_SIZE*mResources.getDisplayMetrics().density));
        tvFilter.setCompoundDrawables(null,drawable7,null,null);
        tvFilter.setOnClickListener(this);

        Button tvModulation = (Button) inflate.findViewById(R.id.tv_modulation);
        Drawable drawable8 = mResources.getDrawable(R.drawable.belmerex_icon_modulation);
        drawable8.setBounds(0, 0,
                (int)(BUTTON_SIZE*mResources.getDisplayMetrics().density),
                (int)(BUTTON_SIZE*mResources.getDisplayMetrics().density));
        tvModulation.setCompoundDrawables(null,drawable8,null,null);

        Drawable drawable9 = mResources.getDrawable(R.drawable.belmerex_icon_sort);
        drawable9.setBounds(0, 0,
                (int)(BUTTON_SIZE*mResources.getDisplayMetrics().density),
                (int)(BUTTON_SIZE*mResources.getDisplayMetrics().density));
        tv_sort.setCompoundDrawables(null,drawable9,null,null);

        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no current knowledge element there is no question to read, so the panel keeps its
        // previous state.
        if (JuniorEditorActivity.mKnowledgeElementsDB == null) {
            return;
        }
        if (infoRadio.getCheckedRadioButtonId() == R.id.radioQuestion) { // 问答
            String question = JuniorEditorActivity.mKnowledgeElementsDB.getQuestion();
            if (TextUtils.isEmpty(question)) {
                has_question_layout.setVisibility(View.GONE);
                seniorEditor_layout.setVisibility(View.GONE);
                question_layout.setVisibility(View.VISIBLE);
            } else {
                has_question_layout.setVisibility(View.VISIBLE);
                seniorEditor_layout.setVisibility(View.GONE);
                question_layout.setVisibility(View.GONE);
                showQuestion(question);
            }
        }
    }

    /**
     * Binds views and click targets and installs the tab listener. If a current knowledge element
     * exists, it shows a progress dialog and builds the strip on a pool thread.
     */
    private void initView(View view) {
        mPermissionsChecker = new PermissionsChecker(getActivity());
        question_layout = (LinearLayout) view.findViewById(R.id.question_layout);
        seniorEditor_layout = (HorizontalScrollView) view.findViewById(R.id.seniorEditor_layout);
        has_question_layout = (RelativeLayout) view.findViewById(R.id.has_question_layout);
        tv_question = (TextView) view.findViewById(R.id.tv_question);
        tv_question_title = (TextView) view.findViewById(R.id.tv_question_title);
        rv_img = (RecyclerView) view.findViewById(R.id.rv_img);
        tv_text = (TextView) view.findViewById(R.id.tv_text);
        tv_sort = (TextView) view.findViewById(R.id.tv_sort);
        tv_voice = (TextView) view.findViewById(R.id.tv_voice);
        tv_text.setOnClickListener(this);
        tv_sort.setOnClickListener(this);
        tv_voice.setOnClickListener(this);
        view.findViewById(R.id.btn_question_bank).setOnClickListener(this);
        view.findViewById(R.id.layout_question_bank).setOnClickListener(this);
        view.findViewById(R.id.tv_add_video).setOnClickListener(this);

        infoRadio = (RadioGroup) view.findViewById(R.id.infoRadio);
        // Each tab shows exactly one of the four panels. The question tab picks the empty-question
        // layout or the filled one by whether a question is stored.
        infoRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int buttonId = group.getCheckedRadioButtonId();
                if (buttonId == R.id.radioImg) { // 图片
                    has_question_layout.setVisibility(View.GONE);
                    seniorEditor_layout.setVisibility(View.GONE);
                    question_layout.setVisibility(View.GONE);
                    rv_img.setVisibility(View.VISIBLE);
                } else if (buttonId == R.id.radioQuestion) { // 问答
                    MyLog.i(TAG, "点击问答");
                    // Returning here leaves every panel as it was, so switching to this tab shows
                    // no change when no element is loaded.
                    if (JuniorEditorActivity.mKnowledgeElementsDB == null) {
                        return;
                    }
                    String question = JuniorEditorActivity.mKnowledgeElementsDB.getQuestion();
                    if (TextUtils.isEmpty(question)) {
                        has_question_layout.setVisibility(View.GONE);
                        seniorEditor_layout.setVisibility(View.GONE);
                        question_layout.setVisibility(View.VISIBLE);
                        rv_img.setVisibility(View.GONE);
                    } else {
                        has_question_layout.setVisibility(View.VISIBLE);
                        seniorEditor_layout.setVisibility(View.GONE);
                        question_layout.setVisibility(View.GONE);
                        rv_img.setVisibility(View.GONE);
                        showQuestion(question);
                    }
                } else if (buttonId == R.id.radioSenior) {// 高级编辑
                    MyLog.i(TAG, "点高级编辑");
                    has_question_layout.setVisibility(View.GONE);
                    seniorEditor_layout.setVisibility(View.VISIBLE);
                    question_layout.setVisibility(View.GONE);
                    rv_img.setVisibility(View.GONE);
                }
            }
        });

        // Without an element the list is never built, and rv_img keeps no adapter.
        if (JuniorEditorActivity.mKnowledgeElementsDB == null) {
            return;
        }
        MyLog.i(TAG, "---------path:" + JuniorEditorActivity.mKnowledgeElementsDB.getPdfPath());
        // The dialog opened here is closed in endListData, which each return path of setListData
        // reaches.
        BelmerexLoadingHelper.showProgress(R.string.belmerex_loading_addr,false,getActivity());
        // setListData blocks while it polls for the download, so it has to stay off the main
        // thread.
        BelmerexThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                setListData();
            }
        });
    }

    /**
     * Builds the strip entries. If the stored PDF path exists, DownloadDPFTools prepares its
     * images, the caller waits for the callback, and the returned cache folder is listed.
     * Otherwise the folder holding the resource file is listed, but only when that path lies
     * inside app storage. Either way it finishes through endListData.
     */
    private void setListData() {
        PPTEditorUtil pptUtil = new PPTEditorUtil();
        PPTEditorUtil pptUtil1 = new PPTEditorUtil();
        // Cleared first so that a repeated load does not duplicate the placeholders or pages.
        mPPTDatas.clear();
        mPPTDatas.add(pptUtil);
        mPPTDatas.add(pptUtil1);

        String pdfPath = JuniorEditorActivity.mKnowledgeElementsDB.getPdfPath();
        String filePathCache = null;
        // With no PDF path, the strip shows only the two placeholders.
        if(TextUtils.isEmpty(pdfPath)){
            endListData();
            return;
        }
        File file = new File(pdfPath);
        File[] files = null;
        UserInfo userInfo = UserInfoKeeper.readUserInfo(getActivity());// 数据保存的用户信息对象
        if (file.exists()) {
            // Reset before Start so that a success flag left from an earlier load cannot end the
            // wait early.
            isOk = false;
            DownloadDPFTools downloadDPFTools = new DownloadDPFTools(getActivity(), userInfo, file.getPath(), mHandler);
            downloadDPFTools.setOnSuccess(new DownloadDPFTools.OnSuccess() {
                @Override
                public void Success(boolean success) {
                    MyLog.i(TAG,"Success-----:"+success);
                    isOk = true;
                }

                @Override
                public void Progress(float progress) {
                }
            });
            downloadDPFTools.Start();
            // Polls every 50 ms until Success is called, whether it reports true or false; an
            // interrupt is printed and ends the wait with only the two fixed entries.
            while (!isOk) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    endListData();
                    return;
                }
            }
            // Read only after the callback, because the cache folder is known only once
            // DownloadDPFTools has finished.
            filePathCache = downloadDPFTools.getPdfPathCache();
            MyLog.i(TAG,"filePathCache-----:"+filePathCache);
            file = new File(filePathCache);
            if (!file.exists()) {
                endListData();
                return;
            }
            files = file.listFiles();
        } else {
            // Fallback when the PDF file is missing: the images are looked for next to the
            // element's resource file.
            pdfPath = JuniorEditorActivity.mKnowledgeElementsDB.getResource();
            String appStoragePath = FileTools.getAppStoragePath(getActivity());
            if(pdfPath.contains(appStoragePath)){
                // Strips the last path segment to get the folder; for example <storage>/x/v.mp4
                // becomes <storage>/x.
                int i = pdfPath.lastIndexOf("/");
                filePathCache = pdfPath.substring(0, i);
                file = new File(filePathCache);
                files = file.listFiles();
                filePathCache=file.getPath();
            }
        }
        // files stays null when the folder cannot be listed or the resource is outside app
        // storage; then only the placeholders remain.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Each entry path is built from its index, not from the listed file name. With 3
                // files the entries at positions 2, 3 and 4 get paths cache/0, cache/1 and cache/2
                // and labels 1/3, 2/3 and 3/3.
                pptUtil = new PPTEditorUtil();
                pptUtil.setPath(filePathCache + "/" + i);
                pptUtil.setName((i + 1) + "/" + files.length);
                mPPTDatas.add(pptUtil);
            }
        }
        endListData();
    }

    /**
     * Posts to mHandler because it touches views and is called from the pool thread. It closes the
     * dialog, attaches a horizontal list, and handles taps by strip position.
     */
    private void endListData(){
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
                    public void onItemClick(View view, int position, int lastPosition) {
                        // Position 0 opens the photo chooser; the thumbnail is set later, from the
                        // crop result. Position 1 clears the thumbnail to an empty path, and any
                        // other position uses that page's path.
                        if(position == 0){
                            takePhoto(getActivity());
                        }else if(position == 1){
                            newPdfImage = "";
                            mVideoSaveActivity.setThumbnail(newPdfImage);
                        }else{
                            newPdfImage = mPPTDatas.get(position).getPath();
                            mVideoSaveActivity.setThumbnail(newPdfImage);
                        }
                        // The thumbnail is applied before this check, so tapping the already
                        // checked entry still reapplies it but leaves the check marks unchanged.
                        if (lastPosition == position) {
                            return;
                        }
                        // lastPosition -1 means no entry was checked yet. Otherwise, for example,
                        // going from 3 to 5 unchecks 3, checks 5 and redraws.
                        if (lastPosition != -1) {
                            mPPTDatas.get(lastPosition).setCheck(false);
                        }
                        mPPTDatas.get(position).setCheck(true);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Shows the popup. Choice 0 goes to the album and any other choice to the camera; on API 23
     * and above either one waits for permissions first.
     */
    private void takePhoto(final Activity activity) {
        popWindow = new TakePhotoPopupWindow(activity);
        popWindow.setOnClik(new TakePhotoPopupWindow.OnClik() {
            @Override
            public void onClik(int i) {
                if (i == 0) { // 从相册选择
                    if (Build.VERSION.SDK_INT >= 23) {
                        //检查权限
                        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                            startPermissionsActivity();
                        }else {
                            selectFromAlbum();
                        }
                    } else {
                        //系统不高于6.0直接执行
                        selectFromAlbum();
                    }
                    // Set after the launch call returns, which is still before any result callback
                    // can run, so later result handling sees the right choice.
                    isClickCamera = false;
                } else { // 拍照
                    if (Build.VERSION.SDK_INT >= 23) {
                        //检查权限
                        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                            startPermissionsActivity();
                        }else {
                            openCamera();
                        }
                    } else {
                        //系统不高于6.0直接执行
                        openCamera();
                    }
                    isClickCamera = true;
                }

            }
        });
        popWindow.showPopupCenter();
    }

    /**
     * Handles only RESULT_OK results: 2 album pick, 4 camera shot (both go on to the crop), the
     * crop code, and 5 for permissions. super runs for every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:// 选择图片
                    if (data == null) {
                        return;
                    }
                    // The picked image becomes the crop source.
                    imageUri = data.getData();
                    imagePath = FileTools.getFileByUri(getActivity(), imageUri);
                    cropPhoto();
                    break;
                // CROP_REQUEST_CODE is the crop started in cropPhoto; the output is saved under app storage
                // with a time-based name and then set as the thumbnail.
                case CROP_REQUEST_CODE:// 裁剪后保存图片路径
                    MyLog.i(TAG, "imgPath:ininininininii");
                    if (data == null) {
                        return;
                    }
                    // The saved cover goes under the app storage image folder with a time-based
                    // name and a .jpg suffix.
                    newPdfImage = FileTools.getAppStoragePath(getActivity()) + "/image/" + TimeTools.getSystemTime() + ".jpg";
                    try {
                        Bitmap newBitmap;
                        // Both branches read the same cropped file, because outputUri was made
                        // from cropFile. Camera results go through the content resolver and album
                        // results are decoded from the file path.
                        if (isClickCamera) {
                            Bitmap bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(outputUri));
                            newBitmap = bitmap;
                        } else {
                            Bitmap bitmap = BitmapFactory.decodeFile(cropFile.getAbsolutePath());
                            newBitmap = bitmap;
                        }
                        // Saved at quality 100.
                        BitmapTools.saveImage(newPdfImage, newBitmap, 100);// 保存图片
                        MyLog.i(TAG, "newPdfImage:" + newPdfImage);
                        mVideoSaveActivity.setThumbnail(newPdfImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLog.i("MainFragmentActivity", "Exception:" + e.toString());
                    }

                    break;
                case 4:
                    // The camera wrote to imageUri, which cropPhoto uses as its source.
                    cropPhoto();
                    break;
                case 5:
                    // Inside this branch resultCode is RESULT_OK (-1), so this test holds and the
                    // last chosen action is retried.
                    if (resultCode != 1) {
                        if (isClickCamera) {
                            openCamera();
                        } else {
                            selectFromAlbum();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Sends each button to its action: switches VideoSaveActivity fragments, opens the voice
     * screen, the question bank, or the add-video, filter and modulation screens.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_video_clip) {
            mVideoSaveActivity.changeFragment(4);
            if (mCutVideoFragment != null) {
                // Registers a callback so that the cut fragment loads its data once it reports
                // that it has finished.
                mCutVideoFragment.setOnFinished(new OnFinished() {
                    @Override
                    public void onFinished() {
                        mCutVideoFragment.setData();
                    }
                });
            }
        } else if (id == R.id.tv_sort) {
            mVideoSaveActivity.changeFragment(0);
            if (mVideoSortFragment != null) {
                mVideoSortFragment.setButtonText("确定");
                // Hands the current element's data to the sort fragment, with its button labelled
                // 确定.
                mVideoSortFragment.setData(JuniorEditorActivity.mKnowledgeElementsDB.getData());
            }
        } else if (id == R.id.tv_text) {
            mVideoSaveActivity.changeFragment(3);
        } else if (id == R.id.tv_voice) {
            Intent intent = new Intent(getActivity(), ReplaceVoiceActivity.class);
            getActivity().startActivity(intent);
        } else if (id == R.id.btn_question_bank || id == R.id.layout_question_bank) {
            // The question bank is opened by the action, and optional data Uri, stored in
            // JuniorEditorActivity. Its request code 259 reaches the default case of
            // onActivityResult, and onResume picks up the chosen question.
            if (!TextUtils.isEmpty(JuniorEditorActivity.startQuestionAction)) {
                Intent intent1 = new Intent(JuniorEditorActivity.startQuestionAction);
                if (!TextUtils.isEmpty(JuniorEditorActivity.startQuestionData)) {
                    intent1.setData(Uri.parse(JuniorEditorActivity.startQuestionData));
                }
                startActivityForResult(intent1, 259);
            } else {
                ToastHelper.showToast(getActivity(), "缺少参数");
            }
        } else if (id == R.id.tv_add_video) {
            Intent intent2 = new Intent(getActivity(), AddVideoActivity.class);
            // Started from the activity, so the result goes to the activity's onActivityResult and
            // not to this fragment's switch.
            getActivity().startActivityForResult(intent2, 0);
        } else if (id == R.id.tv_filter) {
            Intent intent3 = new Intent(getActivity(), SelectFilterVideoActivity.class);
            getActivity().startActivityForResult(intent3, 0);
        } else if (id == R.id.tv_modulation) {
            Intent intent4 = new Intent(getActivity(), SettingFilterVideoActivity.class);
            getActivity().startActivityForResult(intent4, 0);
        }
    }

    /**
     * Uses the stored question value as the key into ControlDb. With no matching row the title
     * stays unchanged, and a DbException is only printed.
     */
    private void showQuestion(String id) {
        MyLog.i(TAG, "-------------------------------showQuestion");
        try {
            QuestionDb question = ControlDb.getInstance().getQuestionDb(id);
            if (question == null) {
                return;
            }
            String question1 = question.getQuestion();
            tv_question_title.setText(question1);

        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    private void openCamera() {
        FileStorage fileStorage = new FileStorage();
        File photoFile = fileStorage.createIconFile();
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(BelmerexEngineImpl.mContext, DeviceTools.getAppProcessName(getActivity()) + ".fileprovider", photoFile);
        } else {
            imageUri = Uri.fromFile(photoFile);
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 24) {
            // Lets the camera app use the content Uri passed in EXTRA_OUTPUT.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 4);
    }

    /**
     * Opens the system image picker over external images, with request code 2; its Uri arrives in
     * case 2.
     */
    private void selectFromAlbum() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, null);
        pickPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickPhoto, 2);
    }

    /**
     * Starts the system crop screen on imageUri with a 16:9 aspect ratio. Each call creates a new
     * crop file and stores its Uri in outputUri.
     */
    private void cropPhoto() {
        FileStorage fileStorage = new FileStorage();
        cropFile = fileStorage.createCropFile();
        outputUri = Uri.fromFile(cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        intent.putExtra("scale", true);
        // With return-data false the crop screen writes the image to EXTRA_OUTPUT and does not put
        // it in the result intent, so the result handler reads it from the file.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // onActivityResult handles CROP_REQUEST_CODE as the crop result.
        startActivityForResult(intent, CROP_REQUEST_CODE);
    }


    /**
     * Uses request code 5, the code that onActivityResult treats as the permission result.
     */
    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(getActivity(), 5, PERMISSIONS);
    }
}
