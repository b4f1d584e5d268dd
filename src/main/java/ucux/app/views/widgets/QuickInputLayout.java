/*
 * A vertical input bar: an inflated reply row (text field, face, add-image and send buttons,
 * image-count label) sits on top, and a plugin frame below it lazily hosts an emoji panel and an
 * image grid. Button clicks route through onClick to the face, add and send handlers, and each of
 * these hides the other panel before showing its own. Images come from an action sheet that
 * launches either the camera or an album picker, and results reach this view only through
 * onActivityResult, which the host activity has to call. prepareInfo and prepareInfoCmtContent
 * pack the typed text and the grid adapter's images into content objects for sending.
 */
package ucux.app.views.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import halo.common.android.util.Util_deviceKt;
import halo.common.android.util.Util_intentKt;
import halo.common.android.util.Util_uriKt;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ms.view.ExpandedGridView;
import ms.view.TapEditText;
import ms.view.alert.ActionSheet;

import ucux.app.R;
import ucux.core.util.PathUtil;
import ucux.entity.content.ImageContent;
import ucux.entity.content.InfoCmtContent;
import ucux.entity.content.InfoContent;
import ucux.frame.bean.ImageItem;
import ucux.core.model.ScanEntity;
import ucux.core.model.ScanItem;
import ucux.frame.delegate.DelegateManager;
import ucux.frame.emojiutil.EmojiView;
import ucux.frame.util.AppUtil;
import ucux.frame.widget.SendGridAdapter;
import ucux.lib.util.DateFormater;

/**
 * 快捷输入布局, 包含输入框，表情 添加图片插件栏,可拍照，相册添加图片
 */
public class QuickInputLayout extends LinearLayout implements View.OnClickListener, TapEditText.OnEditTextTapListener, AdapterView.OnItemClickListener, ActionSheet.ActionSheetListener, SendGridAdapter.GridVisibilityListener {

    /**
     * Upper image limit, passed to the grid adapter, the album picker and the camera toast. The
     * adapter receives it only once, when the grid is first built, so later changes do not reach
     * an existing adapter.
     */
    private int mMaxImageCnt = 9;
    /**
     * Read only when the grid is first built, both for setNumColumns and for the item-width
     * calculation.
     */
    private int mImageColumnCnt = 3;
    LinearLayout mInputLayout;

    /**
     * Hosting activity. Every constructor rejects other contexts, because the action sheet needs
     * its support fragment manager.
     */
    FragmentActivity mContext;
    /**
     * The grid and the emoji panel stay null until the first add or face click, which is why each
     * hide method checks for null.
     */
    ExpandedGridView mImgGrid;
    ImageButton btnAdd;
    Button btnSend;
    TextView tvImgCount;
    TapEditText mInputEt;
    EmojiView mEmojiView;
    SendGridAdapter mImgAdapter;
    ImageButton btnFace;
    /**
     * Optional caller callbacks. The face and add callbacks fire only on clicks after their panel
     * exists, not on the click that creates it.
     */
    View.OnClickListener sendClickListener, addClickListener, faceClickListener;
    FrameLayout mPluginLayout;

    /**
     * 最大选择图片数
     */
    public int getMaxImageCount() {
        return mMaxImageCnt;
    }

    /**
     * Has no effect on an adapter that has already been created.
     */
    public void setMaxImageCount(int maxImageCount) {
        this.mMaxImageCnt = maxImageCount;
    }

    /**
     * 每行图片的数量
     */
    public int getImageColumnCount() {
        return mImageColumnCnt;
    }

    /**
     * Ignored once the grid exists, because the column count and item width are fixed at creation.
     */
    public void setImageColumnCount(int imageColumCount) {
        this.mImageColumnCnt = imageColumCount;
    }

    public QuickInputLayout(Context context) {
        super(context);
        if (context instanceof FragmentActivity)
            mContext = (FragmentActivity) context;
        else
            throw new IllegalArgumentException("必须是FragmentActivity");
        initViews();
    }

    public QuickInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof FragmentActivity)
            mContext = (FragmentActivity) context;
        else
            throw new IllegalArgumentException("必须是FragmentActivity");
        initViews();
    }

    public QuickInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (context instanceof FragmentActivity)
            mContext = (FragmentActivity) context;
        else
            throw new IllegalArgumentException("必须是FragmentActivity");
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        // Inflated with a null parent, so the layout root's own layout params are dropped and
        // addView gives it default LinearLayout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_quick_reply, null);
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
        // Both panels are added into this frame as stacked children, and the frame sits below the
        // reply row at full width.
        mPluginLayout = new FrameLayout(mContext);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPluginLayout.setBackgroundResource(R.drawable.bg_border_top_white_gray);
        addView(mPluginLayout, lParams);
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

    public void setAddClickListener(View.OnClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    public void setFaceClickListener(View.OnClickListener faceClickListener) {
        this.faceClickListener = faceClickListener;
    }

    /**
     * 插件是否显示
     */
    public boolean isPlugShowing() {
        // The frame counts as showing only when this view and the frame are visible and the frame
        // is taller than 100 pixels, so a visible but empty or collapsed frame does not count.
        return getVisibility() == VISIBLE
                && mPluginLayout.getVisibility() == VISIBLE
                && mPluginLayout.getHeight() > 100;
    }

    @Override
    public void onClick(View v) {
        // Any exception from a handler is shown to the user as a message instead of propagating
        // out of the click.
        try {
            if (v.getId() == R.id.img_btn) {
                onAddClick(v);
            } else if (v.getId() == R.id.send_btn) {
                onSendClick(v);
            } else if (v.getId() == R.id.img_btn_face) {
                onFaceBtnClick(v);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(mContext, e);
        }
    }

    /**
     * 隐藏插件
     */
    public void hidePlugin() {
        hideImagePlugin();
        hideFavePlugin();
    }

    /**
     * 隐藏图片插件
     */
    public void hideImagePlugin() {
        if (mImgGrid != null && mImgGrid.getVisibility() != View.GONE)
            mImgGrid.setVisibility(View.GONE);
    }

    /**
     * 隐藏表情插件
     */
    public void hideFavePlugin() {
        if (mEmojiView != null && mEmojiView.getVisibility() == View.VISIBLE)
            mEmojiView.setVisibility(View.GONE);
    }

    /**
     * The first click hides the soft keyboard, creates the emoji panel bound to the input field
     * and adds it to the frame. Later clicks toggle the panel, calling toggleSoftInput when
     * showing it again.
     */
    private void onFaceBtnClick(View v) {
        if (mImgGrid != null && mImgGrid.getVisibility() != View.GONE) {
            mImgGrid.setVisibility(View.GONE);
        }
        if (mEmojiView == null) {
            Util_deviceKt.hideSoftInput(mContext);
            mEmojiView = new EmojiView(mContext);
            mEmojiView.setTargetEditText(mInputEt);
            mPluginLayout.addView(mEmojiView);
            String content = mInputEt.getText().toString();
            // With empty text, the caret is placed at 0 and the field takes focus while the panel
            // is open.
            if (TextUtils.isEmpty(content)) {
                mInputEt.setSelection(0);
                mInputEt.requestFocus();
            }
        }else{
            if (mEmojiView.getVisibility() == View.VISIBLE) {
                mEmojiView.setVisibility(View.GONE);
            } else {
                Util_deviceKt.toggleSoftInput(mContext);
                mEmojiView.setVisibility(View.VISIBLE);
                String content = mInputEt.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    mInputEt.setSelection(0);
                    mInputEt.requestFocus();
                }
            }
            // Reached only on toggle clicks, after the panel already exists.
            if (faceClickListener != null) {
                faceClickListener.onClick(v);
            }
        }

    }

    /**
     * Mirrors the face handler: it hides the emoji panel, builds the grid on the first click, and
     * toggles it on later clicks, hiding the keyboard whenever the grid is shown.
     */
    private void onAddClick(View v) {
        if (mEmojiView != null && mEmojiView.getVisibility() != View.GONE)
            mEmojiView.setVisibility(View.GONE);
        if (mImgGrid == null) {
            Util_deviceKt.hideSoftInput(mContext);
            mImgGrid = new ExpandedGridView(mContext);
            mImgGrid.setNumColumns(mImageColumnCnt);
            mImgGrid.setOnItemClickListener(this);
            mPluginLayout.addView(mImgGrid);
            // Spacing and padding are raw pixel values, not density-scaled.
            int spacing = 8;
            mImgGrid.setHorizontalSpacing(spacing);
            mImgGrid.setVerticalSpacing(spacing);
            ViewCompat.setPaddingRelative(mImgGrid, 8, 8, 8, 8);
            // Example: a 1080-pixel screen with 3 columns gives (1080 - 48) / 3 = 344 pixels per
            // item.
            int itemWidth = (mContext.getResources().getDisplayMetrics().widthPixels - 48) / mImageColumnCnt;
            // The adapter starts with no data. Its visibility callbacks drive the count label
            // through OnVisibile and OnInvisibility.
            mImgAdapter = new SendGridAdapter(mContext, null, mMaxImageCnt, itemWidth);
            mImgAdapter.setGridVisibilityListener(this);
            // Reserves two rows even when empty; with the example above, (344 + 8) * 2 = 704
            // pixels.
            mImgGrid.setMinimumHeight((itemWidth + spacing) * 2);
            mImgGrid.setAdapter(mImgAdapter);
        }else{
            if (mImgGrid.getVisibility() == View.VISIBLE) {
                mImgGrid.setVisibility(View.GONE);
            } else {
                Util_deviceKt.hideSoftInput(mContext);
                mImgGrid.setVisibility(View.VISIBLE);
            }
            if (addClickListener != null) {
                addClickListener.onClick(v);
            }
        }
    }

    /**
     * 根据扫描结果删除图片
     */
    public void delImageByScan(String url) {
        // If the grid was never opened, the adapter is null and the resulting exception is only
        // logged.
        try {
            mImgAdapter.delItemByData(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
        try {
            // The cell right after the last image is the add cell. With 2 images, positions 0 and
            // 1 are images and position 2 opens the action sheet.
            if (position == mImgAdapter.getImageDatas().size()) {
                onAddImageClick();
            } else {
                // Opens the image viewer at the tapped image with deletion enabled, listing every
                // image by its schema path with a square placeholder.
                ScanEntity scanEntity = new ScanEntity();
                scanEntity.setFirstPosition(position);
                scanEntity.setCanDel(true);
                scanEntity.setActions(null);
                List<ScanItem> items = new ArrayList<>(mImgAdapter.getImageDatas().size());
                for (ImageItem img : mImgAdapter.getImageDatas()) {
                    ScanItem scanItem = new ScanItem(R.drawable.ph_square_img,
                            img.getSchemaPath(), 1);
                    items.add(scanItem);
                }
                scanEntity.setItems(items);
                DelegateManager.instance().runImageScan(mContext, scanEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mContext, e);
        }
    }

    private void onAddImageClick() {
        // Applies the sheet style to the activity theme before building the sheet. The two other
        // buttons get indexes 0 (camera) and 1 (album), and this view receives the callbacks.
        mContext.setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(mContext, mContext.getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "相册")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    private void onSendClick(View v) {
        // Both panels close before the caller's send callback runs.
        hidePlugin();
        if (sendClickListener != null) {
            sendClickListener.onClick(v);
        }
    }

    @Override
    public void onEditTextTaped() {
        // Tapping the text field closes both panels.
        hidePlugin();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        try {
            // Index 0 is the camera. Any other index opens the album picker with the current
            // images as the preselected list; this cast requires the adapter's list to be an
            // ArrayList, and a mismatch is shown as an error message.
            if (index == 0) {
                onCameraClick();
            } else {
                DelegateManager.instance().runSelectMultImg(mContext, REQUEST_CODE_ALBUMS, mMaxImageCnt, (ArrayList<ImageItem>) mImgAdapter.getImageDatas());
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(mContext, e);
        }
    }

    /**
     * These codes let onActivityResult tell album results from camera results.
     */
    public static final int REQUEST_CODE_ALBUMS = 65041;
    public static final int REQUEST_CODE_CAMERA = 65042;

    protected void onCameraClick() {
        // When the adapter reports it is full, the user sees a toast with the limit, for example
        // "最多添加9张图片" at the default of 9.
        if (!mImgAdapter.isCanAddImage()) {
            AppUtil.showToast(mContext, String.format("最多添加%d张图片", mMaxImageCnt));
        } else {
            boolean showList = false;
            File mFile = null;
            try {
                // Names the file from the current time with the pattern yyyyMMddHHmmss, giving a
                // 14-digit name in the app's image directory.
                mFile = AppUtil.createFile(PathUtil.getImageDir(mContext), DateFormater.toString(new Date(), "yyyyMMddHHmmss"));
            } catch (IOException e) {
                e.printStackTrace();
                if (!showList) {
                    if (mFile != null && mFile.exists())
                        mFile.delete();
                }

                // If the file cannot be created, the camera is not launched.
                return;
            }
            // The target URI is kept in a field because the camera result is built from it, not
            // from the returned intent.
            cameraUri = Uri.fromFile(mFile);
            Util_intentKt.startIntentForCapture(mContext, cameraUri, REQUEST_CODE_CAMERA);
        }
    }

    Uri cameraUri = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == REQUEST_CODE_ALBUMS) {
                // The album result replaces the adapter's whole list whatever the result code. A
                // null intent throws, and the error is shown as a message.
                List<ImageItem> datas = data.getParcelableArrayListExtra("extra_data");
                mImgAdapter.changeDatas(datas);
                mImgAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
                String schemalPath = cameraUri.toString();
                String localPath = Util_uriKt.getReallyPath(cameraUri, mContext);
                ImageItem imageItem = new ImageItem();
                imageItem.setId(0L);
                imageItem.setName("本地图片");
                imageItem.setSchemaPath(schemalPath);
                imageItem.setLocalPath(localPath);
                imageItem.setType(1);
                mImgAdapter.addImage(imageItem);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(mContext, e);
        }
    }


    @Override
    public void OnInvisibility() {
        try {
            tvImgCount.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnVisibile() {
        try {
            tvImgCount.setVisibility(View.VISIBLE);
            tvImgCount.setText(String.valueOf(mImgAdapter.getImageDatas().size()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets text, images, panels and the count label. The adapter may still be null if the grid
     * was never opened.
     */
    public void clearContent() {
        mInputEt.setText("");
        if (mImgAdapter != null)
            mImgAdapter.clearData();
        hidePlugin();
        tvImgCount.setVisibility(View.GONE);
    }

    /**
     * Images of type 0 carry only a thumbnail path taken from their schema path; any other type
     * carries both local and schema paths. The image list is set only when there is at least one
     * image.
     */
    public InfoContent prepareInfo() {
        InfoContent infoContent = new InfoContent();
        infoContent.setDesc(mInputEt.getText().toString());
        if (mImgAdapter != null) {
            List<ImageItem> images = mImgAdapter.getImageDatas();
            if (images != null && images.size() > 0) {
                List<ImageContent> imageList = new ArrayList<>(images.size());
                for (ImageItem image : images) {
                    ImageContent ic = null;
                    if (image.getType() == 0) {
                        ic = new ImageContent();
                        ic.setThumbImg(image.getSchemaPath());
                    } else {
                        ic = new ImageContent();
                        ic.setLocalPath(image.getLocalPath());
                        ic.setSchemaPath(image.getSchemaPath());
                    }
                    imageList.add(ic);
                }
                infoContent.setImageList(imageList);
            }
        }
        return infoContent;
    }

    /**
     * Same mapping as prepareInfo, producing a comment content object instead.
     */
    public InfoCmtContent prepareInfoCmtContent() {
        InfoCmtContent cmtContent = new InfoCmtContent();
        cmtContent.setDesc(mInputEt.getText().toString());
        if (mImgAdapter != null && mImgAdapter.getImageDatas() != null && mImgAdapter.getImageDatas().size() > 0) {
            List<ImageContent> imageList = new ArrayList<>(mImgAdapter.getImageDatas().size());
            for (ImageItem image : mImgAdapter.getImageDatas()) {
                ImageContent ic = null;
                if (image.getType() == 0) {
                    ic = new ImageContent();
                    ic.setThumbImg(image.getSchemaPath());
                } else {
                    ic = new ImageContent();
                    ic.setLocalPath(image.getLocalPath());
                    ic.setSchemaPath(image.getSchemaPath());
                }
                imageList.add(ic);
            }
            cmtContent.setImageList(imageList);
        }
        return cmtContent;
    }
}
