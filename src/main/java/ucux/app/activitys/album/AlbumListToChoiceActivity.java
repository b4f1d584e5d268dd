/*
 * Screen for picking the album that uploads go to: it hosts AlbumListFragment for the group and
 * album type taken from the intent. Picking an album finishes the screen with RESULT_OK and that
 * album's AlbumDisplay under "extra_data". The "新建" nav button opens album creation, and a newly
 * created album is returned as the pick right away.
 */
package ucux.app.activitys.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import ucux.app.R;
import ucux.entity.common.album.AlbumDisplay;
import ucux.frame.activity.base.BaseReplaceToFragmentActivity;
import ucux.frame.util.AppUtil;

public class AlbumListToChoiceActivity extends BaseReplaceToFragmentActivity implements AlbumListFragment.IAlbumListListener, View.OnClickListener {
    public static Intent newIntent(Context context, long gid, int albumType) {

        Intent intent = new Intent(context, AlbumListToChoiceActivity.class);
        intent.putExtra("extra_data", gid);
        intent.putExtra("extra_data2", albumType);
        return intent;
    }

    long mGid;
    int mAlbumType = 1;
    private static final int REQUEST_CODE_CREATE_ALBUM = 100;
    TextView navMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The layout and the intent values are set before super.onCreate, so they are in place
            // while the base creation runs; gid defaults to 0 and type to 1.
            this.layoutId = R.layout.activity_replace_to_fragment2;
            mGid = getIntent().getLongExtra("extra_data", 0);
            mAlbumType = getIntent().getIntExtra("extra_data2", 1);

            super.onCreate(savedInstanceState);
            applyThemeColorStatusBar();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void initViews() {
        // The nav button is set up before the base initViews runs.
        navMore = (TextView) findViewById(R.id.navMore);
        navMore.setText("新建");
        navMore.setOnClickListener(this);
        super.initViews();
    }

    @Override
    protected Fragment getContentFragment() {
        // Built on request from the values read in onCreate.
        return AlbumListFragment.newInstance(mGid, mAlbumType);
    }

    /**
     * Shared by list taps and by album creation, so both paths return the chosen album in the same
     * way.
     */
    @Override
    public void onAlbumItemClick(AlbumDisplay item) {
        Intent intent = new Intent();
        intent.putExtra("extra_data", item);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected String getNavigationTitle() {
        return "上传到";
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.navMore:
                    startActivityForResult(AlbumCreateOrEditActivity.newIntent(this, mGid, mAlbumType), REQUEST_CODE_CREATE_ALBUM);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed sub-activity results are ignored, leaving this screen open.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_CREATE_ALBUM:
                try {
                    // The created album is expected as a serialized AlbumDisplay under
                    // "extra_data"; a missing intent or wrong type is caught and shown to the
                    // user.
                    AlbumDisplay item = (AlbumDisplay) data.getSerializableExtra("extra_data");
                    onAlbumItemClick(item);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppUtil.showExceptionMsg(AlbumListToChoiceActivity.this, ex);
                }

                break;
        }
    }
}
