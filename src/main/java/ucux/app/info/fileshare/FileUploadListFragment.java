/*
 * Shows the local files passed in through the arguments, uploads each one and hands the ones
 * registered on the server back to the host activity. onCreate turns the path list into adapter
 * entries and builds the presenter for the module path. initViews checks the network, asking first
 * when not on Wi-Fi, then has the presenter look up which files the server already knows.
 * checkServerFilesCompleted starts uploads for the rest, and reaching 100 in renderProgress
 * registers a file. Each registered entry goes into mFileSuccessList; once its size equals the
 * adapter's item count, the result intent is set and a final dialog closes the activity.
 */
package ucux.app.info.fileshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import halo.common.util.Util_collectionKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.utils.NetworkUtil;
import ucux.core.ui.base.BaseFragment;
import ucux.entity.common.fileshare.FileEntity;
import ucux.frame.util.DialogUtil;
import ucux.mdl.common.alioss.AliOssUtil;
import ucux.mgr.cache.AppDataCache;

public class FileUploadListFragment extends BaseFragment implements FileUploadView {

    /**
     * Argument key for an ArrayList<String> of local file paths, read once in onCreate.
     */
    public static final String EXTRA_UPLOAD_FILES = "upload_files";
    /**
     * Result intent key under which mFileSuccessList is returned as a parcelable list.
     */
    public static final String EXTRA_SUCCESS_FILES = "success_files";
    /**
     * Argument key for the int handed to FileUploadPresenter, which uses it to pick the OSS
     * processor; callers should use this constant rather than retyping the key.
     */
    public static final String EXTRA_MODULE_PATH = "module_path ";

    private RecyclerView mRecyclerView;
    private FileUploadAdapter mFileUploadAdapter;
    /**
     * Entries known to be on the server, either found by hash or added after upload. Only its size
     * is compared with the adapter's, so an entry added twice would count twice.
     */
    private ArrayList<FileEntity> mFileSuccessList = new ArrayList<>();

    /**
     * Loading dialog; replaced on every showLoading call.
     */
    private SweetAlertDialog mDialog;
    /**
     * Shared by the Wi-Fi prompt, the success dialog and the exit prompt; each new dialog
     * overwrites the reference.
     */
    private SweetAlertDialog mConfirmDialog;
    private FileUploadPresenter mPresenter;

    /**
     * The given bundle becomes the fragment arguments unchanged, so it must use the EXTRA_ keys
     * above.
     */
    public static FileUploadListFragment newInstance(Bundle args) {
        FileUploadListFragment fragment = new FileUploadListFragment();

        fragment.setArguments(args);

        return fragment;
    }

    public FileUploadListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is built and filled here, before any view exists; initViews attaches it to
        // the RecyclerView later.
        mFileUploadAdapter = new FileUploadAdapter();
        int modulePath = 0;
        if (getArguments() != null) {
            ArrayList<String> files = getArguments().getStringArrayList(EXTRA_UPLOAD_FILES);
            // Null or empty path lists leave the adapter empty.
            if (!Util_collectionKt.isNullOrEmpty(files)) {
                mFileUploadAdapter.refreshList(createFileEntityList(files), true);
            }
            // Defaults to 0 when the key is absent.
            modulePath = getArguments().getInt(EXTRA_MODULE_PATH, 0);
        }

        mPresenter = new FileUploadPresenter(modulePath);
        // attachView also registers the presenter on the event bus, so upload events reach this
        // fragment from here until onDestroy.
        mPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // detachView cancels every running upload task, so leaving the screen stops the uploads;
        // the loading dialog is then dismissed.
        mPresenter.detachView();
        hideLoading();
        mDialog = null;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler, container, false);
    }

    /**
     * Builds one entry per path that exists on disk and silently drops the rest. For example, 3
     * paths with one file deleted give 2 entries, and success then needs only 2 registrations.
     * Each entry gets the file name, absolute path, byte length, extension and the current user's
     * id and name from AppDataCache.
     */
    private List<FileEntity> createFileEntityList(List<String> path){
        List<FileEntity> fileEntityList = new ArrayList<>();
        for (int i = 0; i <path.size() ; i++) {
            File file = new File(path.get(i));
            if (file.exists()){
                FileEntity fe = new FileEntity();
                fe.setName(file.getName());
                fe.setLocalUrl(file.getAbsolutePath());
                fe.setSize(file.length());
                fe.setExtension(AliOssUtil.getFileExtension(file.getPath()));
                fe.setUploadUid(AppDataCache.instance().getUID());
                fe.setUploadUname(AppDataCache.instance().getUser().getName());

                fileEntityList.add(fe);
            }
        }
        return fileEntityList;
    }

    @Override
    protected void initViews(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(ucux.live.R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mFileUploadAdapter);

        // Row buttons delegate to the presenter; stopping is keyed by the local path, the same key
        // the presenter's task map uses.
        mFileUploadAdapter.setOnUploadClickListener(new FileUploadAdapter.OnUploadClickListener() {
            @Override
            public void onStartUpload(FileEntity fileEntity) {
                mPresenter.startUpload(fileEntity);
            }

            @Override
            public void onStopUpload(FileEntity fileEntity) {
                mPresenter.stopUpload(fileEntity.getLocalUrl());
            }
        });

        // Without a network, only an alert is shown and nothing is checked or uploaded on this
        // screen.
        if (!NetworkUtil.isNetworkActive(getActivity())) {
            NetworkUtil.alertNoNetworkDialog(getActivity(), "确定", null);
            return;
        }

        // On Wi-Fi the server check starts right away; otherwise it waits for the user to confirm
        // in alertNoWifiDialog.
        if (NetworkUtil.isWifi(getActivity())) {
            mPresenter.checkFileExistInServer(mFileUploadAdapter.getData());
        } else {
           alertNoWifiDialog();
        }
    }

    private void startAllFilesUpload(){
        mFileUploadAdapter.startUploadAllFiles(mRecyclerView);
    }

    private void stopAllFilesUpload(){
        mFileUploadAdapter.stopUploadAllFiles(mRecyclerView);
    }

    /**
     * Asks before uploading over mobile data: confirming runs the server check, cancelling
     * finishes the host activity. It cannot be dismissed any other way, so one of the two buttons
     * must be chosen.
     */
    public void alertNoWifiDialog(){
        mConfirmDialog = DialogUtil.createDialog(getActivity(), 3);
        mConfirmDialog.setTitleText("当前为非wifi环境，是否上传？");
        mConfirmDialog.setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                mPresenter.checkFileExistInServer(mFileUploadAdapter.getData());
            }
        }).setCancelText("取消").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                getActivity().finish();
            }
        });
        mConfirmDialog.setCancelable(false);
        mConfirmDialog.setCanceledOnTouchOutside(false);
        DialogUtil.showDialog(mConfirmDialog);
    }
    // MvpView
    @Override
    public void showLoading(String content) {
        // A new dialog is created on each call, and mDialog points at the latest one, which is the
        // one hideLoading dismisses.
        mDialog = DialogUtil.createDialog(getActivity(), 5);
        mDialog.setContentText(content);
        DialogUtil.showDialog(mDialog);

    }

    @Override
    public void hideLoading() {
        DialogUtil.hideDialog(mDialog);
    }

    @Override
    public void showError(String message) {
        Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context context() {
        return getActivity();
    }

    // FileUploadView
    @Override
    public void renderProgress(String path, int progress) {
        mFileUploadAdapter.setProgress(mRecyclerView, path, progress);
        // The presenter sends integer percentages, and only exactly 100 means the upload is
        // finished, so that is when the matching entry is registered on the server.
        if (progress == 100){
            FileEntity fileEntity = mFileUploadAdapter.getItemByLocalPath(path);
            mPresenter.addFileToServer(fileEntity);
        }
    }

    @Override
    public void uploadFileFail(String path) {
        mFileUploadAdapter.setUploadFail(path);
    }

    @Override
    public void checkServerFilesCompleted(List<FileEntity> fileEntities) {
        // Entries without a positive fid are unknown to the server and get uploaded. The others
        // are marked complete and counted as successes directly, without addFileToServer. For
        // example, with 3 files where 1 is already on the server, 1 success is counted now, 2
        // uploads start, and the final dialog waits for both of those to be added.
        for (int i = 0; i < fileEntities.size(); i++) {
            FileEntity fileEntity = fileEntities.get(i);
            if (fileEntity.fid <= 0){
                mFileUploadAdapter.startUploadFile(mRecyclerView, fileEntity.getLocalUrl());
            } else{
                mFileUploadAdapter.setProgress(mRecyclerView,fileEntity.getLocalUrl(),100);
                mFileSuccessList.add(fileEntity);
                tryToShowSuccessDialog();
            }
        }
    }

    @Override
    public void addFileSuccess(FileEntity fileEntity) {
        // A null result is not counted, but the check still runs.
        if (fileEntity != null){
            mFileSuccessList.add(fileEntity);
        }
        tryToShowSuccessDialog();
    }

    /**
     * Compares counts only; which entries succeeded is not checked.
     */
    private boolean checkAllSuccess(){
        return (mFileUploadAdapter.getData().size() == mFileSuccessList.size());
    }

    private void tryToShowSuccessDialog(){

        if (checkAllSuccess()){
            // The result is set before the dialog appears, so the intent is already in place when
            // the activity finishes.
            setResult(Activity.RESULT_OK);
            mConfirmDialog = DialogUtil.createDialog(getActivity(), 2);
            // One title for a single file and another when the list holds several.
            String title =  mFileSuccessList.size() == 1 ? "文件上传成功" : "文件全部上传成功";
            mConfirmDialog.setTitleText(title).setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    getActivity().finish();
                }
            });
            DialogUtil.showDialog(mConfirmDialog);
        }
    }

    /**
     * Wraps the current mFileSuccessList in a new intent under EXTRA_SUCCESS_FILES.
     */
    private void setResult(int result){
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(EXTRA_SUCCESS_FILES,mFileSuccessList);
        getActivity().setResult(result, intent);
    }

    /**
     * Not an override: the host activity must forward its back press here. While uploads are
     * unfinished, every upload is paused first. Confirming then finishes without calling
     * setResult, and cancelling restarts all uploads. When everything has succeeded, it sets an OK
     * result and finishes.
     */
    public void onBackPressed() {
        if (!checkAllSuccess()){
            stopAllFilesUpload();
            mConfirmDialog = DialogUtil.createDialog(getActivity(), 3);
            mConfirmDialog.setTitleText("文件未上传完成，确定退出？");
            mConfirmDialog.setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    getActivity().finish();
                }
            }).setCancelText("取消").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    startAllFilesUpload();
                }
            });
            mConfirmDialog.setCancelable(false);
            mConfirmDialog.setCanceledOnTouchOutside(false);
            DialogUtil.showDialog(mConfirmDialog);
        }else{
            setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
