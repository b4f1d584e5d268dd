/*
 * Shows the files held in the local cache and lets the user pick them for sharing, or choose
 * another file from the device and upload it. onCreate attaches a FileLocalPresenter, builds the
 * views and asks it to load; the presenter answers through renderLoadFiles and the loading
 * callbacks. Selection state belongs to the FileSupportSelectActivity base, and this activity
 * observes it to refresh the selected-files bar and the list. Tapping the local tab opens the
 * system file chooser, and its result starts an upload. The upload result adds the uploaded files
 * to the selection before the list is reloaded.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.app.views.widgets.FileSelectedLayout;
import ucux.core.content.CoreIntent;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.GroupFile;
import ucux.frame.util.DialogUtil;

/**
 * 文档共享-我的本机
 */
public class FileLocalListActivity extends FileSupportSelectActivity
        implements FileLocalView, Observer {

    /**
     * Request codes that tell the chooser result apart from the upload result in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_FILE = 10;
    private static final int REQUEST_CODE_UPLOAD_FILE = 20;

    /**
     * Packs the mode, the current selection as a JSON string and the selection limit into extras
     * under fixed keys, which the receiving side must read with the same names.
     */
    public static Intent newIntent(Context context, boolean isSelectMode,
                                   List<GroupFile> selectedItems, int maxSelectCount) {
        Intent intent = new Intent(context, FileLocalListActivity.class);
        intent.putExtra("extra_use_select_mode", isSelectMode);
        intent.putExtra("extra_files_selected", FastJsonKt.toJson(selectedItems));
        intent.putExtra("extra_max_select_count", maxSelectCount);
        return intent;
    }

    private FileLocalPresenter presenter;
    private FileLocalListAdapter mAdapter;
    private RadioGroup mTabGroup;
    private RadioButton mTabLocal;

    private FileSelectedLayout mLayoutFileSelected;
    private SweetAlertDialog mDialog;

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        this.applyThemeColorStatusBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_local);
        applyThemeColorStatusBar();

        presenter = new FileLocalPresenter();
        presenter.attachView(this);

        initViews();

        presenter.loadFile();

        registerSelectedFilesObserver(this);

        // update only runs when the selection changes, so it is called once by hand to bind the
        // initial selection into the bar and list.
        FileLocalListActivity.this.update(null, null);
    }

    @Override
    public void update(Observable observable, Object o) {
        if (mLayoutFileSelected != null) {
            mLayoutFileSelected.bindValue(getSelectedList());
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Checking the other tab on every resume matters because onCheckedChanged only fires on a
     * change: after returning from the chooser, tapping the local tab again must still open it.
     */
    @Override
    public void onResume() {
        super.onResume();
        mTabGroup.check(R.id.tab_item_ucux);
    }

    /**
     * hideLoading runs after detaching so that a dialog left open by an unfinished load is
     * dismissed before the reference is dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        hideLoading();
        unregisterSelectedFilesObserver(this);
        mDialog = null;
    }

    private void initViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileLocalListActivity.this.finish();
            }
        });

        mTabGroup = (RadioGroup) findViewById(R.id.tab_group);

        mTabLocal = (RadioButton) mTabGroup.findViewById(R.id.tab_item_local);

        mTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Opens the system chooser for any MIME type when the local tab becomes the
                // checked one.
                if (checkedId == R.id.tab_item_local && mTabLocal.isChecked()) {
                    CoreIntent.startChooseFile(mActivity, REQUEST_CODE_SELECT_FILE, "*/*");
                }
            }
        });

        ListView mListView = (ListView) findViewById(ucux.live.R.id.listView);
        mAdapter = new FileLocalListAdapter(this);

        TextView tvEmpty = (TextView) findViewById(R.id.empty_view);
        tvEmpty.setText("没有可选择的文件.");
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(tvEmpty);

        mLayoutFileSelected = (FileSelectedLayout) findViewById(R.id.layout_file_selected);
        // The selected-files bar is only shown in select mode.
        mLayoutFileSelected.setVisibility(isSelectMode() ? View.VISIBLE : View.GONE);
        mLayoutFileSelected.setOnFileRemoveListener(new FileSelectedLayout.OnFileRemoveListener() {
            @Override
            public void onRemoveFiles(List<GroupFile> removeList) {
                removeSelectedItems(removeList);
            }
        });

        mLayoutFileSelected.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = FileSelectWayActivity.newIntent(FileLocalListActivity.this, getSelectedList());
                // With CLEAR_TOP and SINGLE_TOP, an existing FileSelectWayActivity in the task has
                // the activities above it cleared and receives this intent through onNewIntent,
                // instead of a new instance being created.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }

    @Override
    public Context context() {
        return this;
    }

    /**
     * A null or empty list clears the adapter; otherwise its contents are replaced wholesale.
     */
    @Override
    public void renderLoadFiles(List<FileEntity> files) {
        if (Util_collectionKt.isNullOrEmpty(files)) {
            mAdapter.clear();
        } else {
            mAdapter.replaceAll(files);
        }
    }

    @Override
    public void showLoading(String message) {
        // 5: progress dialog type
        mDialog = DialogUtil.createDialog(this, 5);
        // A new dialog is created on each call and stored in mDialog, which hideLoading later
        // dismisses.
        mDialog.setContentText(message);
        DialogUtil.showDialog(mDialog);
    }

    @Override
    public void hideLoading() {
        DialogUtil.hideDialog(mDialog);
    }

    @Override
    public void showError(String message) {
        Toast.makeText(context(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (RESULT_OK != resultCode) {
            return;
        }


        if (requestCode == REQUEST_CODE_SELECT_FILE) {
            if (data != null) {
                Uri fullPath = data.getData();
                if (fullPath != null) {
                    // The picked file's Uri is handed to the upload flow, whose result returns
                    // here under REQUEST_CODE_UPLOAD_FILE.
                    FileShareUtil.uploadFile(this, fullPath, REQUEST_CODE_UPLOAD_FILE);
                }
            }
        } else if (requestCode == REQUEST_CODE_UPLOAD_FILE) {
            ArrayList<FileEntity> successFiles = data.getParcelableArrayListExtra("success_files");
            if (!Util_collectionKt.isNullOrEmpty(successFiles)) {
                // Uploaded files become selected GroupFiles, and the list is reloaded so they
                // appear in it.
                List<GroupFile> addItems = convertToGroupFiles(successFiles);
                addSelectedList(addItems);
                presenter.loadFile();
            }
        }
    }

    /**
     * Returns an empty list for null or empty input; otherwise it returns one converted GroupFile
     * per entity, in the same order.
     */
    private List<GroupFile> convertToGroupFiles(List<FileEntity> localFiles) {
        List<GroupFile> targetFiles = new ArrayList<>();
        if (localFiles != null && !localFiles.isEmpty()) {
            for (FileEntity localFile :
                    localFiles) {
                targetFiles.add(localFile.convertToGroupFile());
            }
        }

        return targetFiles;
    }
}
