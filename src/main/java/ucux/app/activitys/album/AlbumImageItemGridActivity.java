/*
 * Shows the images of one folder, chosen by the index in "extra_data", and an OK button that
 * counts the current selection. The count arrives through the event bus tag
 * ALBUM_ITEM_COUNT_CHANGE, which the helper posts on each switchChoiceItem. Closing by the cancel
 * or OK control returns RESULT_OK with an "extra_type" code that AlbumImageFolderListActivity
 * reads to decide whether to close too.
 */
package ucux.app.activitys.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import org.simple.eventbus.Subscriber;

import ucux.app.R;
import ucux.app.pbcoms.PbComUtil;
import ucux.app.pbcoms.imageprovider.ImageFolder;
import ucux.app.pbcoms.imageprovider.ImageItem;
import ucux.app.pbcoms.imageprovider.ImageItemGridFragment;
import ucux.frame.util.AppUtil;

public class AlbumImageItemGridActivity extends AlbumImageFolderActivity implements View.OnClickListener {
    /**
     * Written to "extra_type" and compared by the list activity, which closes itself with
     * RESULT_OK on this value.
     */
    static final int CLOSE_BY_OK_BUTTON = 0;

    /**
     * The list activity closes without a result on this value.
     */
    static final int CLOSE_BY_CANCEL_BUTTON = 2;

    int position;
    ImageFolder mImageFolder;
    Button btnOk;
    TextView navMore, tvYL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.activity_album_image_item_grid;
        super.onCreate(savedInstanceState);
        applyThemeColorStatusBar();
        navBack.setText("相册");
        navMore = (TextView) findViewById(R.id.navMore);
        navMore.setText("取消");
        navMore.setOnClickListener(this);
        // Registers through the helper so count-change posts reach onAlbumChoiceCountChanged. The
        // matching unregister runs in onDestroy.
        registerAlbumEvent();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterAlbumEvent();
            super.onDestroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        // Sets position and mImageFolder before super.initViews. getNavigationTitle dereferences
        // mImageFolder and getContentFragment uses position, so neither may run before this.
        position = getIntent().getIntExtra("extra_data", 0);
        List<ImageFolder> folders = AlbumImageProviderHelper.instance().getImageFolders(this);
        mImageFolder = folders.get(position);
        tvYL = (TextView) findViewById(R.id.tv_yl);
        btnOk = (Button) findViewById(R.id.btn_ok);
        tvYL.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        // The selection lives in the shared session across folders, so the buttons start from the
        // existing count instead of zero.
        onAlbumChoiceCountChanged(getChoiceItems().size());
        super.initViews();
    }

    @Override
    protected String getNavigationTitle() {
        return mImageFolder.Name;
    }

    @Override
    protected Fragment getContentFragment() {
        return ImageItemGridFragment.newInstance(position);
    }

    @Subscriber(tag = "ALBUM_ITEM_COUNT_CHANGE")
    public void onAlbumChoiceCountChanged(int count) {
        if (count > 0) {
            tvYL.setEnabled(true);
            btnOk.setEnabled(true);
            btnOk.setText(String.format("确定(%d)", count));
        } else {
            tvYL.setEnabled(false);
            btnOk.setEnabled(false);
            btnOk.setText("确定");
        }
    }

    /**
     * Finishes without setting a result, so the folder list receives RESULT_CANCELED and stays
     * open.
     */
    @Override
    public void onFolderClick(int position) {
        finish();
    }

    @Override
    public List<ImageItem> getImageItemsByFolderPosition(int position) {
        return mImageFolder.getImageItems();
    }

    @Override
    public void onClick(View view) {
        try {
            // The cancel control returns CLOSE_BY_CANCEL_BUTTON, which makes the folder list
            // finish as well.
            if (view.getId() == R.id.navMore) {
                Intent intent = new Intent();
                intent.putExtra("extra_type", CLOSE_BY_CANCEL_BUTTON);
                setResult(RESULT_OK, intent);
                finish();
            } else if (view.getId() == R.id.tv_yl) {
                onYLClick();
            } else if (view.getId() == R.id.btn_ok) {
                onOkClick();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    /**
     * The selection is not passed back in the intent. It stays in the helper session for the
     * caller to read.
     */
    private void onOkClick() {
        Intent intent = new Intent();
        intent.putExtra("extra_type", CLOSE_BY_OK_BUTTON);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Previews the chosen items starting at index 0.
     */
    private void onYLClick() {
        PbComUtil.runAlbumPhotoScan(this, 0, getChoiceItems());
    }

}
