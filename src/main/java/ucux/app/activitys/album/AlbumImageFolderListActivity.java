/*
 * Entry screen of the image picker that lists folders and opens the first folder's image grid on
 * top of itself straight away. The result from that grid decides whether this screen also closes:
 * cancel closes it, and OK closes it with RESULT_OK. If the grid is left another way, this folder
 * list stays on screen.
 */
package ucux.app.activitys.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import ucux.app.R;
import ucux.app.pbcoms.imageprovider.ImageFolderListFragment;
import ucux.app.pbcoms.imageprovider.ImageItem;
import ucux.frame.util.AppUtil;

public class AlbumImageFolderListActivity extends AlbumImageFolderActivity
        implements View.OnClickListener {
    static final int REQUEST_CODE_TO_FOLDER_DETAIL = 100;

    TextView navMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            layoutId = R.layout.activity_replace_to_fragment2;
            super.onCreate(savedInstanceState);
            applyThemeColorStatusBar();

            navBack.setVisibility(View.GONE);
            navMore = (TextView) findViewById(R.id.navMore);
            navMore.setText("取消");
            navMore.setOnClickListener(this);
            // Opens folder 0 immediately, so the user starts in a folder's grid and reaches this
            // list by going back.
            onFolderClick(0);
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.onActivityLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected String getNavigationTitle() {
        return "选择相册";
    }

    @Override
    protected Fragment getContentFragment() {
        return ImageFolderListFragment.newInstance();
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    /**
     * Returns null because this screen lists folders and not the items of one folder.
     */
    @Override
    public List<ImageItem> getImageItemsByFolderPosition(int position) {
        return null;
    }


    /**
     * The folder index travels as "extra_data", which AlbumImageItemGridActivity reads in
     * initViews to pick its folder.
     */
    @Override
    public void onFolderClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_data", position);
        startActivity(AlbumImageItemGridActivity.class, bundle, REQUEST_CODE_TO_FOLDER_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A grid closed without setResult reports RESULT_CANCELED and is ignored here, which
        // leaves the folder list showing.
        if (requestCode == REQUEST_CODE_TO_FOLDER_DETAIL
                && resultCode == RESULT_OK) {
            try {
                // A missing extra reads as 0, the value of CLOSE_BY_OK_BUTTON. A null data intent
                // is absorbed by the catch.
                int closeType = data.getIntExtra("extra_type", 0);
                if (closeType == AlbumImageItemGridActivity.CLOSE_BY_CANCEL_BUTTON) {
                    finish();
                } else if (closeType == AlbumImageItemGridActivity.CLOSE_BY_OK_BUTTON) {
                    setResult(RESULT_OK);
                    finish();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
