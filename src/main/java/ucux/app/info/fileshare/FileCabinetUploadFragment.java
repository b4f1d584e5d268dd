/*
 * Lets the user build a list of files to upload into the folder supplied by the host activity,
 * then sends them all in one request. The host implements IFragmentContainer and supplies the
 * target folder, the group id and the upload button view, so it must be attached before initView
 * runs. The selection screen returns files as JSON in onActivityResult, and they replace the
 * adapter contents; long-pressing a row offers removal. On upload, PublicApi.addGroupFiles runs on
 * the io scheduler, and on the main thread the loading dialog turns into a success or error state;
 * success sets RESULT_OK and lets the user close the activity.
 */
package ucux.app.info.fileshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.util.Util_collectionKt;

import java.util.List;

import ms.view.alert.ActionSheet;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.core.ContentsKt;
import ucux.entity.common.fileshare.Folder;
import ucux.entity.common.fileshare.GroupFile;
import ucux.frame.api.PublicApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.AppUtil;
import ucux.frame.util.DialogUtil;

public class FileCabinetUploadFragment extends Fragment {

    /**
     * Request code that onActivityResult checks to recognise results coming back from the
     * file-selection screen.
     */
    private static final int REQUEST_RESULT_FILES_SELECTED = 10;
    private ListView mLvFileSelected;
    /**
     * Host callbacks, set in onAttach and cleared in onDetach; every folder, gid and upload-button
     * lookup goes through this reference.
     */
    private IFragmentContainer mIContainer;
    private GroupFileListAdapter mAdapter;
    /**
     * Current loading dialog; showLoading replaces it, while showError and onFileUploadSuccess
     * reuse the same instance to show the outcome.
     */
    private SweetAlertDialog mLoadingDialog;

    public static FileCabinetUploadFragment newInstance() {
        Bundle args = new Bundle();
        FileCabinetUploadFragment fragment = new FileCabinetUploadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the container interface fails at attach time with a
        // RuntimeException, since nothing else in the fragment can work without it.
        if (context instanceof IFragmentContainer) {
            mIContainer = (IFragmentContainer) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_cabinet_upload, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private String getFolderName() {
        return mIContainer.getFolder().getName();
    }

    private long getFolderId() {
        return mIContainer.getFolder().getFolderID();
    }

    private void initView(View view) {
        TextView tvFolderName = (TextView) view.findViewById(R.id.tv_folder_name);
        tvFolderName.setText(getFolderName());
        tvFolderName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the folder name closes the whole activity rather than just this
                // fragment.
                getActivity().finish();
            }
        });

        mLvFileSelected = (ListView) view.findViewById(R.id.lv_file_selected);
        mLvFileSelected.setFooterDividersEnabled(true);
        mAdapter = new GroupFileListAdapter(getContext());
        mLvFileSelected.setAdapter(mAdapter);
        mLvFileSelected.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are subtracted so the value matches the adapter index; with no
                // headers the position is used unchanged.
                showActionSheet(position - mLvFileSelected.getHeaderViewsCount());
                return true;
            }
        });

        // The upload button is part of the host's layout, not this fragment's, so it is fetched
        // through the container.
        mIContainer.getUploadView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty selection only shows a toast, and no request is sent.
                if (Util_collectionKt.isNullOrEmpty(mAdapter.getData())) {
                    Toast.makeText(getContext(), "请选择上传文件", Toast.LENGTH_SHORT).show();
                } else {
                    uploadFile(mAdapter.getData());
                }
            }
        });

        initListViewFooter();
    }

    private void showActionSheet(final int position) {
        ActionSheet
                .createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("删除")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Index 0 is the only extra button (delete); removal uses the adapter
                        // index computed in the long-click handler.
                        if (index == 0) {
                            mAdapter.remove(position);
                        }
                    }
                }).show();
    }

    private void initListViewFooter() {
        // Adds the add-file footer only when the list has none, so repeated calls never stack a
        // second footer.
        if (mLvFileSelected.getFooterViewsCount() < 1) {
            View addView = LayoutInflater.from(getContext()).inflate(R.layout.layout_file_list_add, mLvFileSelected, false);
            mLvFileSelected.addFooterView(addView);

            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current selection is passed to the selection screen, so it starts from
                    // the files already chosen.
                    startActivityForResult(FileSelectWayActivity.newIntent(getContext(),
                            mAdapter.getData(), 9), REQUEST_RESULT_FILES_SELECTED);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for this request code, with RESULT_OK and the JSON extra present, are
        // applied; a cancelled pick leaves the list untouched.
        if (requestCode == REQUEST_RESULT_FILES_SELECTED
                && resultCode == Activity.RESULT_OK
                && data != null
                && data.hasExtra("extra_result_data")) {
            String json = data.getStringExtra("extra_result_data");
            List<GroupFile> groupFiles = FastJsonKt.toObjectList(json, GroupFile.class);
            // The returned list is the whole new selection: a null or empty parse clears every
            // row, and otherwise all rows are replaced rather than appended.
            if (Util_collectionKt.isNullOrEmpty(groupFiles)) {
                mAdapter.clear();
            } else {
                mAdapter.replaceAll(groupFiles);
            }
        }
    }

    private long getGid() {
        return mIContainer.getGid();
    }

    private void showLoading(String message) {
        // Any earlier dialog is hidden before a new one is shown, so two loading dialogs never
        // stack.
        DialogUtil.hideDialog(mLoadingDialog);
        mLoadingDialog = AppUtil.showLoading(getContext(), message);
    }

    private void showError(String error) {
        // Switches the existing loading dialog into an error state instead of opening a second
        // dialog.
        AppUtil.toError(mLoadingDialog, error);
    }


    private void onFileUploadSuccess() {
        // RESULT_OK tells the launching screen an upload happened; the activity itself finishes
        // only when the user confirms the success dialog.
        getActivity().setResult(Activity.RESULT_OK);
        AppUtil.toSuccess(mLoadingDialog, "上传成功", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                getActivity().finish();
            }
        });
    }

    private void uploadFile(List<GroupFile> groupFiles) {
        showLoading("正在上传...");
        // The request runs on the io scheduler and its callbacks run on the main thread, because
        // they touch dialogs and the activity.
        PublicApi
                .addGroupFiles(getGid(), getFolderId(), groupFiles)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The exception is turned into a user-facing message, which is shown in
                        // the loading dialog.
                        showError(ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // Each onNext emission takes the success path.
                        onFileUploadSuccess();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the host reference once the fragment is detached from its activity.
        mIContainer = null;
    }

    /**
     * Contract the host activity must implement; onAttach enforces it.
     */
    interface IFragmentContainer {
        View getUploadView();

        Folder getFolder();

        long getGid();
    }
}
