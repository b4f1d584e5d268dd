/*
 * Builds a photo-upload screen entirely in code: a nav bar with back and upload actions, a row
 * showing the target album, an add row and a four-column grid of chosen photos. The chosen photos
 * live in mImages, and every change to it goes through refreshGrid, which rebuilds mGridImages,
 * the list the grid adapter reads. The add row hands the current choice to the
 * AlbumImageProviderHelper session opened in onCreate. onActivityResult replaces the choice with
 * the picker's result, and onDestroy clears the session. Upload passes a copy of the choice and
 * the album id to AlbumImageUploadHelper and closes the screen.
 */
package ucux.app.activitys.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.adapters.ImgGridAdapter;
import ucux.app.pbcoms.imageprovider.ImageItem;
import ucux.entity.common.album.AlbumDisplay;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;
import ucux.mgr.cache.AppDataCache;

/**
 * 向相册上传照片：从手机相册选择照片（可更换目标相册），点"上传"后交给上传队列在后台上传。
 */
public class AlbumAddPhotoActivity extends BaseActivityWithSkin implements View.OnClickListener {

    /**
     * These request codes tell the photo picker result apart from the album chooser result in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_IMAGES = 1;
    private static final int REQUEST_CODE_ALBUM = 2;
    /**
     * Passed to the picker session in onCreate as its count argument.
     */
    private static final int MAX_COUNT = 30;

    /**
     * These ids are for views built in code and are matched in onClick; the back button uses a
     * resource id instead.
     */
    private static final int ID_NAV_UPLOAD = 0x3e01;
    private static final int ID_TO_ALBUM = 0x3e02;
    private static final int ID_ADD = 0x3e03;

    private AlbumDisplay mAlbumModel;
    /**
     * Holds the chosen photos in picker order. Tapping a grid cell removes the photo at the same
     * position, which is correct because refreshGrid keeps this list and the grid list the same
     * size and order.
     */
    private final List<ImageItem> mImages = new ArrayList<>();
    /**
     * What the grid shows: the chosen photos by their local path, in the adapter's item type.
     */
    private final List<ucux.frame.bean.ImageItem> mGridImages = new ArrayList<>();
    private ImgGridAdapter mAdapter;
    private TextView tvAlbumName;

    public static Intent newIntent(Context ctx, AlbumDisplay album) {
        Intent intent = new Intent(ctx, AlbumAddPhotoActivity.class);
        intent.putExtra("extra_data", album);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure while building the screen is reported through onActivityLoadError instead of
        // crashing the activity.
        try {
            super.onCreate(savedInstanceState);
            // This is null when the extra is missing, and the album row then shows an empty name.
            mAlbumModel = (AlbumDisplay) getIntent().getSerializableExtra("extra_data");
            setContentView(createContentView());
            applyThemeColorStatusBar();
            // Opens the picker session that the add action and onActivityResult later write to and
            // read from, passing MAX_COUNT.
            AlbumImageProviderHelper.newSession(false, MAX_COUNT);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            AlbumImageProviderHelper.clearSession();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView createText(String text, int id) {
        TextView tv = new TextView(this);
        tv.setId(id);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(dp(12), 0, dp(12), 0);
        tv.setOnClickListener(this);
        return tv;
    }

    private View createContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout navBar = new LinearLayout(this);
        navBar.setOrientation(LinearLayout.HORIZONTAL);
        TypedValue tv = new TypedValue();
        // Uses the theme's colorPrimary when the attribute resolves, and falls back to dark gray
        // otherwise.
        navBar.setBackgroundColor(getTheme().resolveAttribute(android.R.attr.colorPrimary, tv, true) ? tv.data : Color.DKGRAY);
        root.addView(navBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        TextView navBack = createText("返回", ucux.bl.R.id.navBack);
        navBack.setTextColor(Color.WHITE);
        navBar.addView(navBack, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView navTitle = createText("传照片", ucux.bl.R.id.navTitle);
        navTitle.setTextColor(Color.WHITE);
        navTitle.setGravity(Gravity.CENTER);
        // createText attaches this activity as the click listener, so the title's listener is
        // cleared to make taps on it do nothing.
        navTitle.setOnClickListener(null);
        navBar.addView(navTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        TextView navUpload = createText("上传", ID_NAV_UPLOAD);
        navUpload.setTextColor(Color.WHITE);
        navBar.addView(navUpload, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tvAlbumName = createText("上传到：" + (mAlbumModel == null ? "" : mAlbumModel.Name), ID_TO_ALBUM);
        root.addView(tvAlbumName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        TextView tvAdd = createText("添加照片", ID_ADD);
        root.addView(tvAdd, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        int spacing = dp(4);
        // Five gaps fit across a row: the left and right padding plus three gaps between cells.
        // For example, at 1080 px wide and density 3, spacing is 12, so each cell is (1080 - 60) /
        // 4 = 255 px.
        int cellSize = (getResources().getDisplayMetrics().widthPixels - spacing * 5) / 4;
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        grid.setPadding(spacing, spacing, spacing, spacing);
        mAdapter = new ImgGridAdapter(this, mGridImages, cellSize, false);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap removes the photo from this upload.
                if (position >= 0 && position < mImages.size()) {
                    mImages.remove(position);
                    refreshGrid();
                }
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    private void refreshGrid() {
        // The adapter holds this same list object, so it is refilled in place rather than
        // replaced.
        mGridImages.clear();
        for (ImageItem item : mImages) {
            ucux.frame.bean.ImageItem gridItem = new ucux.frame.bean.ImageItem();
            gridItem.setName(item.Name);
            gridItem.setLocalPath(item.Path);
            gridItem.setSchemaPath(item.Path);
            mGridImages.add(gridItem);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == ucux.bl.R.id.navBack) {
                finish();
            } else if (id == ID_NAV_UPLOAD) {
                onUploadClick();
            } else if (id == ID_TO_ALBUM) {
                AlbumUtil.runChoiceAlbumActivity(this, mAlbumModel.GID, mAlbumModel.AblType, REQUEST_CODE_ALBUM);
            } else if (id == ID_ADD) {
                // Gives the session a copy of the photos already chosen, so later edits to mImages
                // stay separate from the session's list.
                AlbumImageProviderHelper.instance().setChoiceItems(new ArrayList<>(mImages));
                AlbumUtil.runAlbumImageProviderActivity(this, REQUEST_CODE_SELECT_IMAGES);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void onUploadClick() {
        // An empty choice sends nothing; the user gets an alert and stays on the screen.
        if (mImages.isEmpty()) {
            AppUtil.showAlertMsg(this, "请选择需要上传的照片.");
            return;
        }
        String uid = String.valueOf(AppDataCache.instance().getUID());
        // A copy is handed over, so the queued items do not change with this activity's list, and
        // finish() follows at once without waiting for the upload.
        AlbumImageUploadHelper.startUpload(uid, mAlbumModel.AlbumID, new ArrayList<>(mImages));
        AppUtil.showToast(this, "已加入上传队列");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or chooser leaves the current choice and album as they were.
        if (resultCode != RESULT_OK) return;
        try {
            if (requestCode == REQUEST_CODE_SELECT_IMAGES) {
                // The picker's result replaces the choice rather than adding to it, and a null
                // result leaves the choice empty.
                mImages.clear();
                List<ImageItem> items = AlbumImageProviderHelper.instance().getChoiceItems();
                if (items != null) {
                    mImages.addAll(items);
                }
                refreshGrid();
            } else if (requestCode == REQUEST_CODE_ALBUM && data != null) {
                // Replaces the target album, so the next upload goes to the album chosen here.
                mAlbumModel = (AlbumDisplay) data.getSerializableExtra("extra_data");
                tvAlbumName.setText("上传到：" + mAlbumModel.Name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }
}
