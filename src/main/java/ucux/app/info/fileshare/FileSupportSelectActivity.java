/*
 * Base activity for the file picker screens; it holds the shared file selection when the screen
 * was launched in select mode. The selection lives in a SelectedListObservable that other code can
 * watch through the register and unregister methods. It is seeded from the intent in onCreate and
 * saved to and restored from the instance-state bundle. Between chained pickers it is passed as
 * JSON: a child's finish() sets result code 2000, and the parent's onActivityResult for request
 * 1000 replaces its own list with it. Outside select mode the observable is never created, so the
 * mutators do nothing and getSelectedList returns null.
 */
package ucux.app.info.fileshare;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.util.Util_collectionKt;

import java.util.List;
import java.util.Observer;

import ucux.app.R;
import ucux.entity.common.fileshare.GroupFile;
import ucux.frame.activity.base.BaseActivityWithSkin;

public class FileSupportSelectActivity extends BaseActivityWithSkin implements ISupportFileSelect {

    /**
     * These keys serve both as intent extra names and as instance-state bundle keys.
     */
    protected static final String EXTRA_FILES_SELECTED = "extra_files_selected";
    protected static final String EXTRA_USE_SELECT_MODE = "extra_use_select_mode";
    protected static final String EXTRA_MAX_SELECT_COUNT = "extra_max_select_count";

    private SelectedListObservable<GroupFile> mSelectedFilesObservable;
    private boolean isSelectMode;
    private int mSelectMaxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSelectMode = getIntent().getBooleanExtra(EXTRA_USE_SELECT_MODE, false);
        // When select mode is off, the method returns before the observable is created, which
        // leaves every selection method a no-op.
        if (!isSelectMode) return;

        mSelectedFilesObservable = new SelectedListObservable<>();

        mSelectMaxCount = getIntent().getIntExtra(EXTRA_MAX_SELECT_COUNT, Integer.MAX_VALUE);

        String selectedFiles = getIntent().getStringExtra(EXTRA_FILES_SELECTED);
        // A missing or empty JSON string leaves the selection empty instead of parsing it.
        if (!TextUtils.isEmpty(selectedFiles)) {
            List<GroupFile> files = FastJsonKt.toObjectList(selectedFiles, GroupFile.class);
            if (!Util_collectionKt.isNullOrEmpty(files)) {
                mSelectedFilesObservable.addAll(files);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved outside select mode, so onRestoreInstanceState reads the default false
        // and returns early.
        if (!isSelectMode) return;
        outState.putBoolean(EXTRA_USE_SELECT_MODE, isSelectMode);
        outState.putInt(EXTRA_MAX_SELECT_COUNT, mSelectMaxCount);
        outState.putString(EXTRA_FILES_SELECTED, FastJsonKt.toJson(mSelectedFilesObservable.getSelectedList()));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            isSelectMode = savedInstanceState.getBoolean(EXTRA_USE_SELECT_MODE, false);
            if (!isSelectMode) return;

            mSelectMaxCount = savedInstanceState.getInt(EXTRA_MAX_SELECT_COUNT, Integer.MAX_VALUE);
            // Reads back the selection written by onSaveInstanceState, replacing the list taken
            // from the intent in onCreate.
            List<GroupFile> files = FastJsonKt.toObjectList(savedInstanceState.getString(EXTRA_FILES_SELECTED), GroupFile.class);
            if (files != null) {
                mSelectedFilesObservable.replace(files);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After destroy every selection method is a no-op, and getSelectedList returns null.
        mSelectedFilesObservable = null;
    }

    @Override
    public boolean isSelectMode() {
        return isSelectMode;
    }

    @Override
    public int getSelectMaxCount() {
        return mSelectMaxCount;
    }

    @Override
    public void addSelectedItem(GroupFile file) {
        if (mSelectedFilesObservable != null ) {
            mSelectedFilesObservable.add(file);
            // The file is added first and then the size is checked. For example, with a limit of 3
            // and three files already chosen, adding a fourth gives size 4 > 3, so that file is
            // removed and the toast shows the limit, 3.
            if (mSelectedFilesObservable.getSelectedList().size() > getSelectMaxCount()) {
                mSelectedFilesObservable.remove(file);
                Toast.makeText(this, String.format(getString(R.string.file_select_max_count), getSelectMaxCount()),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void addSelectedList(List<GroupFile> files) {
        if (mSelectedFilesObservable != null ) {
            mSelectedFilesObservable.addAll(files);
        }
    }

    @Override
    public void replaceSelectedList(List<GroupFile> files) {
        if (mSelectedFilesObservable != null) {
            mSelectedFilesObservable.replace(files);
        }
    }

    @Override
    public List<GroupFile> getSelectedList() {
        if (mSelectedFilesObservable != null ) {
            return mSelectedFilesObservable.getSelectedList();
        }
        return null;
    }

    @Override
    public boolean containsItem(GroupFile file) {
        if (mSelectedFilesObservable != null) {
            // Reports false when there is no selection, as outside select mode.
            if (mSelectedFilesObservable.contains(file)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void removeSelectedItems(List<GroupFile> files) {
        if (mSelectedFilesObservable != null ) {
            mSelectedFilesObservable.remove(files);
        }
    }

    @Override
    public void removeSelectedItem(GroupFile file) {
        if (mSelectedFilesObservable != null) {
            mSelectedFilesObservable.remove(file);
        }
    }

    @Override
    public void registerSelectedFilesObserver(Observer observer) {
        if (mSelectedFilesObservable != null ) {
            mSelectedFilesObservable.addObserver(observer);
        }
    }

    @Override
    public void unregisterSelectedFilesObserver(Observer observer) {
        if (mSelectedFilesObservable != null ) {
            mSelectedFilesObservable.deleteObserver(observer);
        }
    }

    /**
     * Picker screens are started with 1000. A finishing picker reports with the custom code 2000
     * rather than RESULT_OK, and onActivityResult checks both.
     */
    protected static final int REQUEST_CODE_FILES_SELECTED = 1000;
    protected static final int RESULT_CODE_FILES_SELECTED = 2000;

    @Override
    public void finish() {
        // The result must be set before super.finish() for the caller to receive it. Any close
        // that goes through finish() therefore carries the selection back when
        // carryBackSelectedFiles is true.
        if (isSelectMode() && carryBackSelectedFiles()) {
            Intent data = new Intent();
            data.putExtra(EXTRA_FILES_SELECTED, FastJsonKt.toJson(getSelectedList()));
            setResult(RESULT_CODE_FILES_SELECTED, data);
        }

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match and select mode must be on. The child's JSON list then replaces
        // the whole selection here, so removals made in the child are kept too.
        if (isSelectMode() && resultCode == RESULT_CODE_FILES_SELECTED && requestCode == REQUEST_CODE_FILES_SELECTED) {
            replaceSelectedList(
                    FastJsonKt.toObjectList(
                            data.getStringExtra(EXTRA_FILES_SELECTED),
                            GroupFile.class
                    )
            );
        }
    }

    /**
     * 关闭时，是否携带已选择附件数据
     */
    protected boolean carryBackSelectedFiles() {
        // Subclasses return false to close without setting a result, as FileSelectWayActivity
        // does.
        return true;
    }
}
