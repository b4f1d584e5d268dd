/*
 * Hosts the file-cabinet screen for one group id. The id is taken from a `gid` query parameter
 * when the activity is opened by URI, or from the `extra_data` long extra otherwise. On first
 * creation it attaches one `FileCabinetFragment` into `grp_content`, then sets up the back, title
 * and search buttons. As an `IFileCabinetContainer` it shares with the fragments the gid, the
 * current folder and two refresh flags. Its select methods update `mCurrentFolder` before
 * delegating to the fragment, because the fragment's tab logic reads the folder back from this
 * activity. The third `newIntent` adds selection-mode extras; `isSelectMode`, `getSelectedList`
 * and `getSelectMaxCount` are inherited.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrovio.integration.converter.FastJsonKt;

import java.util.List;

import ucux.app.R;
import ucux.entity.common.fileshare.Folder;
import ucux.entity.common.fileshare.GroupFile;
import ucux.mgr.cache.AppDataCache;

public class FileCabinetActivity extends FileSupportSelectActivity implements IFileCabinetContainer {
    /**
     * Key for a `Parcelable` `Folder`; when present, `onCreate` stores it as the current folder,
     * and the fragment then opens on that folder's file list.
     */
    private static final String EXTRA_FOLDER = "extra_folder";

    private long mGid;
    private Folder mCurrentFolder;
    private boolean mShouldRefreshFolderList = true;
    private boolean mShouldRefreshRecentFileList = true;

    /**
     * The title is used only when the gid is neither 0 nor the current user's uid; see `initView`.
     */
    public static Intent newIntent(Context ctx, String title, long gid) {
        Intent intent = new Intent(ctx, FileCabinetActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_data", gid);
        return intent;
    }

    /**
     * No title extra is set, so a group gid falls back to the default cabinet title string.
     */
    public static Intent newIntent(Context ctx, long gid, Folder folder) {
        Intent intent = new Intent(ctx, FileCabinetActivity.class);
        intent.putExtra("extra_data", gid);
        intent.putExtra(EXTRA_FOLDER, folder);
        return intent;
    }

    /**
     * The already-selected files travel as one JSON string extra rather than as a `Parcelable`
     * list.
     */
    public static Intent newIntent(Context ctx, String title, long gid,
                                   boolean isSelectMode,
                                   List<GroupFile> selectedList,
                                   int maxSelectCount) {
        Intent intent = new Intent(ctx, FileCabinetActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_data", gid);
        intent.putExtra("extra_use_select_mode", isSelectMode);
        intent.putExtra("extra_files_selected", FastJsonKt.toJson(selectedList));
        intent.putExtra("extra_max_select_count", maxSelectCount);
        return intent;
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // Applies the status-bar colour again so it follows the new skin.
        this.applyThemeColorStatusBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_to_fragment3);

        applyThemeColorStatusBar();

        Uri uri = getIntent().getData();
        // A URI takes precedence over the extras; a missing or non-numeric `gid` makes `parseLong`
        // throw, so `mGid` becomes 0 and the title becomes the personal one (for example
        // `?gid=abc` gives 0).
        if (uri != null) {
            try {
                String gidStr = uri.getQueryParameter("gid");
                mGid = Long.parseLong(gidStr);
            } catch (Exception e) {
                mGid = 0;
            }
        } else {
            mGid = getIntent().getLongExtra("extra_data", 0);
        }

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager restores the existing fragment, so a second copy
        // is added only when none is found.
        if (fm.findFragmentById(R.id.grp_content) == null) {
            FragmentTransaction ft = fm.beginTransaction();
            FileCabinetFragment fragment = FileCabinetFragment.newInstance();
            ft.add(R.id.grp_content, fragment);

            ft.commitAllowingStateLoss();

            // Runs the add now instead of on a later main-loop pass, so `getContentFragment` can
            // find the fragment straight away.
            fm.executePendingTransactions();
        }

        initView();

        // Null when no folder extra was passed; the fragment reads this value to choose between
        // the recent tab and the file list.
        Folder folder = getIntent().getParcelableExtra(EXTRA_FOLDER);
        setCurrentFolder(folder);
    }

    private void initView() {
        TextView navTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        ImageView navMore = (ImageView) findViewById(R.id.navMore);

        View navBack = findViewById(ucux.bl.R.id.navBack);
        if (navBack != null) {
            navBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        if (navTitle != null) {
            String title = getIntent().getStringExtra("extra_title");
            AppDataCache cache = AppDataCache.instance();
            long currentUid = cache.getUID();
            // A gid of 0 or equal to the signed-in user's uid shows the personal-cabinet title and
            // overrides any passed title.
            if (mGid == currentUid || mGid == 0) {
                title = getString(R.string.file_nav_title_cabinet_personal);
            } else {
                if (TextUtils.isEmpty(title)) {
                    title = getString(R.string.file_nav_title_cabinet);
                }
            }
            navTitle.setText(title);
        }

        if (navMore != null) {
            navMore.setImageResource(R.drawable.menu_search);
            navMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Search opens with the same gid and the same selection state, and is started
                    // for result with request code 1000.
                    Intent intent = FileSearchActivity.newIntent(FileCabinetActivity.this,
                            getGid(), isSelectMode(),
                            getSelectedList(),
                            getSelectMaxCount());
                    startActivityForResult(intent, 1000);
                }
            });
        }
    }

    /**
     * The cast relies on `onCreate` having placed a `FileCabinetFragment` in `grp_content`.
     */
    protected FileCabinetFragment getContentFragment() {
        return ((FileCabinetFragment) getSupportFragmentManager()
                .findFragmentById(R.id.grp_content));
    }

    public void selectRecentFragment() {
        getContentFragment().selectRecentFragment();
    }

    public void selectFolderFragment() {
        // Clearing the folder first makes the second tab's listener pick the folder list instead
        // of a file list.
        mCurrentFolder = null;
        getContentFragment().selectFolderFragment();
    }

    public void selectFileListFragment(Folder folder) {
        // The folder must be set before delegating, because the fragment's
        // `selectFileListFragment` throws when `getCurrentFolder` is null.
        mCurrentFolder = folder;
        getContentFragment().selectFileListFragment();
    }

    public long getGid() {
        return mGid;
    }

    public void setCurrentFolder(Folder folder) {
        mCurrentFolder = folder;
    }

    public Folder getCurrentFolder() {
        return mCurrentFolder;
    }

    /**
     * Both flags start true and are plain state read and written by other screens; this class
     * never resets them itself.
     */
    public void shouldRefreshFolderList(boolean shouldRefresh) {
        mShouldRefreshFolderList = shouldRefresh;
    }

    public boolean shouldRefreshFolderList() {
        return mShouldRefreshFolderList;
    }

    public void shouldRefreshRecentFileList(boolean shouldRefresh) {
        mShouldRefreshRecentFileList = shouldRefresh;
    }

    public boolean shouldRefreshRecentFileList() {
        return mShouldRefreshRecentFileList;
    }
}
