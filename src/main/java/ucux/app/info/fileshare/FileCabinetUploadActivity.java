/*
 * Hosts `FileCabinetUploadFragment` through `BaseReplaceToFragmentActivity2` and acts as its
 * `IFragmentContainer`. It supplies the gid from `extra_data` (0 if absent), the target `Folder`
 * from `extra_data2` (null if absent), and the inherited nav-more view. That view carries the text
 * from `getNavigationMoreText`. `onNavMoreClick` does nothing here; the view itself reaches the
 * fragment through `getUploadView`.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import ucux.app.R;
import ucux.entity.common.fileshare.Folder;
import ucux.frame.activity.base.BaseReplaceToFragmentActivity2;

public class FileCabinetUploadActivity extends BaseReplaceToFragmentActivity2
        implements FileCabinetUploadFragment.IFragmentContainer {

    public static Intent newIntent(
            Context context,
            long gid,
            Folder folder) {
        Intent intent = new Intent(context, FileCabinetUploadActivity.class);
        intent.putExtra("extra_data", gid);
        intent.putExtra("extra_data2", folder);
        return intent;
    }

    @Override
    protected Fragment getContentFragment() {
        // Returns a new fragment on each call; the gid and folder reach it through the container
        // methods, not through arguments.
        return FileCabinetUploadFragment.newInstance();
    }

    @Override
    protected String getNavigationTitle() {
        return getResources().getString(R.string.file_nav_title_cabinet_upload);
    }

    @Override
    protected void onNavMoreClick() throws Exception {

    }

    @Override
    public long getGid() {
        return getIntent().getLongExtra("extra_data", 0);
    }

    @Override
    public Folder getFolder() {
        return getIntent().getParcelableExtra("extra_data2");
    }

    @Override
    public View getUploadView() {
        // `navMore` is inherited from the base activity.
        return navMore;
    }

    @Override
    protected String getNavigationMoreText() {
        return "上传";
    }
}
