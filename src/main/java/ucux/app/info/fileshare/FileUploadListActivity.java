/*
 * Hosts FileUploadListFragment, passing the activity's intent extras to it as arguments. The
 * intent carries the file paths under "upload_files" and, in the second newIntent, an int module
 * path. Both the system back press and the nav back button go to the fragment's onBackPressed, so
 * the fragment decides whether the screen closes. The title is fixed to "上传列表" (upload list).
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

/**
 * 上传文件列表PageActivity
 */
public class FileUploadListActivity extends BaseReplaceToFragmentActivity {

    public static Intent newIntent(Context context, ArrayList<String> files){
        Intent intent= new Intent(context, FileUploadListActivity.class);
        intent.putStringArrayListExtra("upload_files", files);
        return intent;
    }

    public static Intent newIntent(Context context, ArrayList<String> files, int module_path){
        Intent intent= new Intent(context, FileUploadListActivity.class);
        intent.putStringArrayListExtra("upload_files", files);
        intent.putExtra("module_path ",module_path);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment getContentFragment() {
        // All extras are forwarded, so the fragment reads the same keys that newIntent wrote.
        return FileUploadListFragment.newInstance(getIntent().getExtras());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the activity does not finish here on its own.
        onNavBackClick();
    }

    @Override
    protected void onNavBackClick() {
        // The content fragment is found by contentId from the base class and cast to
        // FileUploadListFragment.
        final Fragment fragmentContent = getSupportFragmentManager().findFragmentById(contentId);
        FileUploadListFragment fragment = (FileUploadListFragment) fragmentContent;
        if (fragment != null) {
            fragment.onBackPressed();
        }
    }

    @Override
    protected String getNavigationTitle() {
        return "上传列表";
    }
}
