/*
 * Bundles a text box, a send button, an emoji button and an add-image button into a vertical quick
 * reply bar, with a plugin area below it. The plugin area lazily holds either an emoji panel or an
 * image grid, and showing one hides the other. Image picks go through an action sheet to the
 * camera or the album, and results come back through onActivityResult, which the host must
 * forward. Taps are first handled here, then passed on to the optional send, add and face
 * listeners. prepareInfo and prepareInfoCmtContent turn the typed text and the chosen images into
 * content objects.
 */
package ucux.frame.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import halo.common.android.util.Util_deviceKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import ms.view.ExpandedGridView;
import ms.view.TapEditText;
import ms.view.alert.ActionSheet;

import ucux.core.content.process.ImageCaptureProcess;
import ucux.core.model.ScanEntity;
import ucux.core.model.ScanItem;
import ucux.entity.content.ImageContent;
import ucux.entity.content.InfoCmtContent;
import ucux.entity.content.InfoContent;
import ucux.frame.R;
import ucux.frame.bean.ImageItem;
import ucux.frame.delegate.DelegateManager;
import ucux.frame.emojiutil.EmojiView;
import ucux.frame.util.AppUtil;
import ucux.frame.widget.SendGridAdapter;

/**
 * 快速回复
 *
 */
public class QuickInputLayout extends LinearLayout implements View.OnClickListener, TapEditText.OnEditTextTapListener, AdapterView.OnItemClickListener, ActionSheet.ActionSheetListener, SendGridAdapter.GridVisibilityListener {
    /**
     * Request codes the host passes back through onActivityResult, so that album results and
     * camera results can be told apart.
     */
    public static final int REQUEST_CODE_ALBUMS = 0xfe11;
    public static final int REQUEST_CODE_CAMERA = 0xfe12;
    /**
     * Fragment tag used both to show the action sheet and to look it up again in
     * isActionSheetShow.
     */
    private static final String ACTION_SHEET_TAG = "action_sheet";

    TapEditText mInputEt;
    View.OnClickListener sendClickListener;
    View.OnClickListener addClickListener;
    View.OnClickListener faceClickListener;
    ImageButton btnFace;
    ImageButton btnAdd;
    Button btnSend;
    LinearLayout mInputLayout;
    /**
     * Holds the emoji panel and the image grid, which are added only on their first button tap.
     */
    FrameLayout mPluginLayout;
    /**
     * Null until the add button is first tapped, so every use of it is null-checked.
     */
    ExpandedGridView mImgGrid;
    TextView tvImgCount;
    EmojiView mEmojiView;
    /**
     * Created together with mImgGrid, so any method reached before the first add tap sees null
     * here.
     */
    SendGridAdapter mImgAdapter;
    /**
     * Read when the adapter is created and also later for the album picker and the camera toast,
     * so changing it after the grid exists leaves the adapter's own limit unchanged.
     */
    private int mMaxImageCnt = 9;// 添加图片张数上限
    /**
     * Only read when the grid is created, so setting it after the first add tap has no effect.
     */
    private int mImageColumnCnt = 3;// 图片GridView列数
    FragmentActivity context;
    private ImageCaptureProcess mCameraProcess;

    public int getMaxImageCount() {
        return mMaxImageCnt;
    }

    public void setMaxImageCount(int maxImageCount) {
        this.mMaxImageCnt = maxImageCount;
    }

    public int getImageColumnCount() {
        return mImageColumnCnt;
    }

    public void setImageColumnCount(int imageColumnCount) {
        this.mImageColumnCnt = imageColumnCount;
    }

    public QuickInputLayout(Context context) {
        super(context);
        // A FragmentActivity is needed because the action sheet is shown through its support
        // fragment manager.
        if (!(context instanceof FragmentActivity))
            throw new IllegalArgumentException("必须是FragmentActivity");
        this.context = (FragmentActivity) context;
        initViews();
    }

    public QuickInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!(context instanceof FragmentActivity))
            throw new IllegalArgumentException("必须是FragmentActivity");
        this.context = (FragmentActivity) context;
        initViews();
    }

    public QuickInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!(context instanceof FragmentActivity))
            throw new IllegalArgumentException("必须是FragmentActivity");
        this.context = (FragmentActivity) context;
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // The layout is inflated without a parent and then added below, so the bar always sits
        // above the plugin area.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_quick_reply, null);
        mInputLayout = (LinearLayout) view.findViewById(R.id.l_lot_quick_input_root);
        btnAdd = (ImageButton) view.findViewById(R.id.img_btn);
        btnAdd.setOnClickListener(this);
        tvImgCount = (TextView) view.findViewById(R.id.tv_img_count);

        btnSend = (Button) view.findViewById(R.id.send_btn);
        btnSend.setOnClickListener(this);

        btnFace = (ImageButton) view.findViewById(R.id.img_btn_face);
        btnFace.setOnClickListener(this);

        mInputEt = (TapEditText) view.findViewById(R.id.reply_edit);
        mInputEt.setOnEditTapListener(this);

        addView(view);

        // The plugin area is added last and uses wrap-content height, so it takes up no space
        // until a panel is put in it.
        mPluginLayout = new FrameLayout(context);
        LinearLayout.LayoutParams mPluginParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mPluginLayout.setBackgroundResource(R.drawable.bg_border_top_white_gray);
        addView(mPluginLayout, mPluginParam);
    }

    public EditText getInputEditText() {
        return mInputEt;
    }

    public Button getBtnSend() {
        return btnSend;
    }

    public ImageButton getBtnFace() {
        return btnFace;
    }

    public FrameLayout getPluginLayout() {
        return mPluginLayout;
    }

    public void setSendClickListener(View.OnClickListener sendClickListener) {
        this.sendClickListener = sendClickListener;
    }

    public void setAddClickListener(OnClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    public void setFaceClickListener(OnClickListener faceClickListener) {
        this.faceClickListener = faceClickListener;
    }

    public boolean isPlugShowing() {
        // Visibility alone is not enough: a plugin area 100 px tall or less, for example one whose
        // panels are all gone, counts as not showing.
        if (getVisibility() == View.VISIBLE && mPluginLayout.getVisibility() == View.VISIBLE && mPluginLayout.getHeight() > 100) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Any exception from a handler is shown to the user instead of crashing the click.
        try {
            if (v.getId() == R.id.img_btn) {
                onAddClick(v);
            } else if (v.getId() == R.id.send_btn) {
                onSendClick(v);
            } else if (v.getId() == R.id.img_btn_face) {
                onFaceBtnClick(v);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(context, e);
        }
    }

    public void hidePlugin() {
        hideImagePlugin();
        hideFavePlugin();
    }

    public void hideImagePlugin() {
        // A grid that was never created is skipped.
        if (null != mImgGrid && mImgGrid.getVisibility() != View.GONE) {
            mImgGrid.setVisibility(GONE);
        }
    }

    public void hideFavePlugin() {
        if (null != mEmojiView && mEmojiView.getVisibility() == View.VISIBLE) {
            mEmojiView.setVisibility(GONE);
        }
    }

    private void onFaceBtnClick(View v) {
        // The image grid is hidden first, so only one panel shows at a time.
        if (null != mImgGrid && mImgGrid.getVisibility() != GONE) {
            mImgGrid.setVisibility(GONE);
        }
        // On the first tap the panel is created, and the method returns early, so
        // faceClickListener is not called for that tap.
        if (null == mEmojiView) {
            Util_deviceKt.hideSoftInput(context);
            mEmojiView = new EmojiView(context);
            mEmojiView.setTargetEditText(mInputEt);
            mPluginLayout.addView(mEmojiView);
            if (TextUtils.isEmpty(mInputEt.getText().toString())) {
                // With empty text, the cursor goes to the start and the box takes focus, so picked
                // emoji have a target.
                mInputEt.setSelection(0);
                mInputEt.requestFocus();
            }
            return;
        } else {
            if (mEmojiView.getVisibility() == View.VISIBLE) {
                mEmojiView.setVisibility(GONE);
            } else {
                // On later taps, reopening the panel toggles the soft keyboard instead of forcing
                // it hidden.
                Util_deviceKt.toggleSoftInput(context);
                mEmojiView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(mInputEt.getText().toString())) {
                    mInputEt.setSelection(0);
                    mInputEt.requestFocus();
                }
            }
        }
        if (faceClickListener != null)
            faceClickListener.onClick(v);
    }

    private void onAddClick(View v) {
        // The emoji panel is hidden first, so only one panel shows at a time.
        if (null != mEmojiView && mEmojiView.getVisibility() != View.GONE) {
            mEmojiView.setVisibility(View.GONE);
        }
        // The first tap builds the grid and returns early without calling addClickListener; later
        // taps only toggle its visibility.
        if (null == mImgGrid) {
            Util_deviceKt.hideSoftInput(context);
            mImgGrid = new ExpandedGridView(context);
            mImgGrid.setNumColumns(mImageColumnCnt);
            mImgGrid.setOnItemClickListener(QuickInputLayout.this);
            mPluginLayout.addView(mImgGrid);

            mImgGrid.setHorizontalSpacing(8);
            mImgGrid.setVerticalSpacing(8);
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Cell width is the screen width less 48 px for spacing, split by columns: a 1080 px
            // screen with 3 columns gives (1080-48)/3 = 344 px.
            int imgWidth = (screenWidth - 48) / mImageColumnCnt;
            mImgAdapter = new SendGridAdapter(context, null, mMaxImageCnt, imgWidth);
            mImgAdapter.setGridVisibilityListener(this);
            // The minimum height fits two rows with spacing: (344+8)*2 = 704 px in that example.
            mImgGrid.setMinimumHeight((imgWidth + 8) * 2);
            mImgGrid.setAdapter(mImgAdapter);
            return;
        } else {
            if (mImgGrid.getVisibility() != View.VISIBLE) {
                Util_deviceKt.hideSoftInput(context);
                mImgGrid.setVisibility(View.VISIBLE);
            } else {
                mImgGrid.setVisibility(GONE);
            }
        }
        if (addClickListener != null)
            addClickListener.onClick(v);
    }

    public void delImageByScan(String schemePath) {
        try {
            // If the grid was never opened, the adapter is null and the exception is only logged.
            mImgAdapter.delItemByData(schemePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            // A position equal to the image count is the cell after the last image, which opens
            // the add sheet; any other position opens a preview.
            if (position == mImgAdapter.getImageDatas().size()) {
                onAddImageClick();
            } else {
                ScanEntity entity = new ScanEntity();
                entity.setFirstPosition(position);
                entity.setCanDel(true);
                entity.setActions(null);
                // Each image becomes a preview item that uses its scheme path, starts at the
                // tapped position, and allows deletion.
                List<ScanItem> items = new ArrayList<ScanItem>(mImgAdapter.getImageDatas().size());
                for (ImageItem img : mImgAdapter.getImageDatas()) {
                    items.add(new ScanItem(R.drawable.ph_square_img, img.getSchemaPath(), 1));
                }
                entity.setItems(items);
                DelegateManager.instance().runImageScan(context, entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(context, e);
        }
    }

    /**
     * 添加图片
     */
    private void onAddImageClick() {
        ActionSheet.createBuilder(context, context
                .getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "相册")
                .setCancelableOnTouchOutside(true).setListener(this).setTag(ACTION_SHEET_TAG).show();
    }

    public boolean isActionSheetShow() {
        // Reports the sheet as showing only while its fragment is still attached to the manager.
        Fragment frg = context.getSupportFragmentManager().findFragmentByTag(ACTION_SHEET_TAG);
        return frg != null && frg.isAdded();
    }

    private void onSendClick(View v) {
        // Any open panel is hidden before the host's send handler runs.
        hidePlugin();
        if (sendClickListener != null)
            sendClickListener.onClick(v);
    }

    @Override
    public void onEditTextTaped() {
        hidePlugin();
    }

    //监听相册和拍照
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        try {
            // Index 0 is the first extra button, the camera; any other index opens the album
            // picker with the current images and the limit.
            if (index == 0) {
                onCameraClick();
            } else {

                DelegateManager.instance().runSelectMultImg(context, REQUEST_CODE_ALBUMS, mMaxImageCnt, (ArrayList) mImgAdapter.getImageDatas());
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(context, e);
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    //按需创建拍照处理器
    private void checkCameraProcessValidation() {
        if (mCameraProcess == null) {
            // Created lazily, and again in onActivityResult, so a camera result can be handled
            // even when this field was empty at that point.
            mCameraProcess = new ImageCaptureProcess(new Function1<File, Unit>() {
                @Override
                public Unit invoke(File file) {
                    try {
                        String path = file.getAbsolutePath();
                        ImageItem takePhotoImg = new ImageItem();
                        // A photo becomes a type 1 item whose local path and scheme path are the
                        // same file path; prepareInfo maps type 1 to local and scheme paths.
                        takePhotoImg.setId(0L);
                        takePhotoImg.setName("本地图片");
                        takePhotoImg.setSchemaPath(path);
                        takePhotoImg.setLocalPath(path);
                        takePhotoImg.setType(1);
                        mImgAdapter.addImage(takePhotoImg);
                    } catch (Exception e) {
                        AppUtil.showExceptionMsg(context, e);
                    }
                    // The Kotlin function type needs a Unit return, and null is returned in its
                    // place.
                    return null;
                }
            });
        }
    }

    protected void onCameraClick() {
        // The adapter decides whether the limit is reached; if it is, a toast shows mMaxImageCnt.
        if (mImgAdapter.isCanAddImage()) {
            checkCameraProcessValidation();
            mCameraProcess.invoke(context, REQUEST_CODE_CAMERA);
        } else {
            AppUtil.showToast(context, String.format("最多添加%d张图片", mMaxImageCnt));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == REQUEST_CODE_ALBUMS) {
                // An album result replaces the adapter's whole list with the returned "extra_data"
                // list; a null intent throws, and the error is shown.
                ArrayList extras = data.getParcelableArrayListExtra("extra_data");
                mImgAdapter.changeDatas(extras);
                mImgAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_CAMERA) {
                // The capture process is made sure to exist before it handles the camera result.
                checkCameraProcessValidation();
                mCameraProcess.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(context, e);
        }
    }

    @Override
    public void OnInvisibility() {
        try {
            tvImgCount.setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnVisibile() {
        try {
            // Each time the grid becomes visible again, the badge is refreshed with the current
            // image count.
            tvImgCount.setVisibility(VISIBLE);
            tvImgCount
                    .setText(String.valueOf(mImgAdapter.getImageDatas().size()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets both the text and the images, and hides the panels and the count badge, for example
     * after a send.
     */
    public void clearContent() {
        mInputEt.setText("");
        if (mImgAdapter != null) {
            mImgAdapter.clearData();
        }
        hidePlugin();
        tvImgCount.setVisibility(GONE);
    }

    public InfoContent prepareInfo() {
        InfoContent iContent = new InfoContent();
        // The text is always set, even when empty; the image list is set only when at least one
        // image exists.
        iContent.setDesc(mInputEt.getText().toString());
        if (mImgAdapter != null) {
            List<ImageItem> images = mImgAdapter.getImageDatas();
            if (images != null && images.size() > 0) {
                List<ImageContent> iList = new ArrayList<>(images.size());
                ImageContent imgContent;
                for (ImageItem img : images) {
                    // Type 0 items keep only their scheme path as a thumbnail; every other type,
                    // such as camera photos of type 1, carries both local and scheme paths.
                    if (img.getType() == 0) {
                        imgContent = new ImageContent();
                        imgContent.setThumbImg(img.getSchemaPath());
                    } else {
                        imgContent = new ImageContent();
                        imgContent.setLocalPath(img.getLocalPath());
                        imgContent.setSchemaPath(img.getSchemaPath());
                    }
                    iList.add(imgContent);
                }
                iContent.setImageList(iList);
            }
        }
        return iContent;
    }

    public InfoCmtContent prepareInfoCmtContent() {
        InfoCmtContent icContent = new InfoCmtContent();
        icContent.setDesc(mInputEt.getText().toString());
        // Same image mapping as prepareInfo, but it fills an InfoCmtContent.
        if (mImgAdapter != null && mImgAdapter.getImageDatas() != null && mImgAdapter.getImageDatas().size() > 0) {
            List<ImageContent> iList = new ArrayList<ImageContent>(mImgAdapter.getImageDatas().size());
            ImageContent iContent;
            for (ImageItem img : mImgAdapter.getImageDatas()) {
                if (img.getType() == 0) {
                    iContent = new ImageContent();
                    iContent.setThumbImg(img.getSchemaPath());
                } else {
                    iContent = new ImageContent();
                    iContent.setLocalPath(img.getLocalPath());
                    iContent.setSchemaPath(img.getSchemaPath());
                }
                iList.add(iContent);
            }
            icContent.setImageList(iList);
        }
        return icContent;
    }
}
