/*
 * Runs a file search for the keyword held by its host activity and lists the results through
 * FileSearchAdapter. A search runs on the first layout and again each time the fragment is shown,
 * but only when the host's keyword differs from the last one searched; any request still running
 * is cancelled before a new one starts. Requests go through PublicApi on the IO scheduler and are
 * delivered on the main thread, where they replace or clear the list. The fragment observes the
 * host's selected-files set to redraw checkboxes, and after a successful download it records the
 * returned file in CacheFileLocal.
 */
package ucux.app.info.fileshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import halo.common.util.Util_collectionKt;

import java.util.Observable;
import java.util.Observer;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.core.ContentsKt;
import ucux.core.ui.base.BaseFragment;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.GroupFile;
import ucux.frame.api.PublicApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.AppUtil;
import ucux.frame.util.DialogUtil;
import ucux.pb.PageViewModel;

public class FileSearchFragment extends BaseFragment implements Observer {

    /**
     * Identifies results coming back from FileDownloadActivity in onActivityResult.
     */
    private static final int REQUEST_CODE_FILE_DOWNLOAD = 10;

    /**
     * Holds the one search in flight; searchFile cancels it before starting another so an older
     * response cannot overwrite newer results.
     */
    private Subscription mGetSearchFileTask;
    /**
     * The last keyword actually searched; it starts null, so the first trySearchFile always runs a
     * search.
     */
    private String mSearchKeyword;
    private OnFragmentInteractionListener mListener;
    private FileSearchAdapter mAdapter;
    private SweetAlertDialog mLoadingDialog;

    interface OnFragmentInteractionListener {
        /**
         * 获取搜索关键字
         */
        String getSearchKeyword();
        /**
         * Group/scope id sent with every search request.
         */
        long getPid();
    }

    public static FileSearchFragment newInstance() {
        FileSearchFragment fragment = new FileSearchFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so selection changes reach this
        // fragment for its whole lifetime, even while it is hidden.
        addSelectedFilesObserver();
    }

    private void addSelectedFilesObserver(){
        if (getContext() instanceof ISupportFileSelect) {
            ((ISupportFileSelect) getContext()).registerSelectedFilesObserver(this);
        }
    }

    private void removeSelectedFilesObserver(){
        if (getContext() instanceof ISupportFileSelect) {
            ((ISupportFileSelect) getContext()).unregisterSelectedFilesObserver(this);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only valid while attached; mListener is null after onDetach.
     */
    private long getPid(){
        return mListener.getPid();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_search, container, false);
    }

    @Override
    protected void initViews(View root) {
        ListView listView = (ListView) root.findViewById(R.id.lv_file_list);
        // The empty view shows while the adapter has no rows, including after a search that
        // returns nothing.
        listView.setEmptyView(root.findViewById(R.id.tv_empty_view));
        mAdapter = new FileSearchAdapter(getContext());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                GroupFile file = mAdapter.getItem(i);
                // Files without a remote URL cannot be downloaded, so they only show an error
                // message.
                if (TextUtils.isEmpty(file.getRemoteUrl())) {
                    showError(getString(R.string.file_not_exist));
                } else {
                    startActivityForResult(FileDownloadActivity.Companion.newIntent(getActivity(), file), REQUEST_CODE_FILE_DOWNLOAD);
                }
            }
        });
        // Runs the first search as soon as the views exist, using the keyword the host already
        // holds.
        trySearchFile();
    }

    private void trySearchFile(){
        // For example, after searching "pdf", showing the fragment again with "pdf" sends no
        // request, while "pdf2" does.
        if (!mListener.getSearchKeyword().equals(mSearchKeyword)) {
            mSearchKeyword = mListener.getSearchKeyword();
            searchFile(mSearchKeyword);
        }
    }

    private void showLoading(String msg){
        // Dismisses any dialog already shown before opening a new one, so back-to-back searches
        // leave only one on screen.
        DialogUtil.hideDialog(mLoadingDialog);
        mLoadingDialog = AppUtil.showLoading(getContext(), msg);
    }

    private void hideLoading(){
        DialogUtil.hideDialog(mLoadingDialog);
    }

    private void showError(String msg) {
        AppUtil.showExceptionMsg(getContext(), msg);
    }

    private boolean isSelectMode() {
        return getActivity() instanceof ISupportFileSelect && ((ISupportFileSelect) getActivity()).isSelectMode();
    }

    private void searchFile(final String keyword){
        showLoading("正在搜索...");
        if(mGetSearchFileTask != null && !mGetSearchFileTask.isUnsubscribed()){
            mGetSearchFileTask.unsubscribe();
        }
        // The select-mode flag is part of the request, so the server is asked for results that fit
        // the current mode.
        mGetSearchFileTask = PublicApi.getSearchFileAsync(getPid(), keyword, isSelectMode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<PageViewModel<GroupFile>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The base subscriber's handling runs first, then the dialog closes and a
                        // friendly message is shown; the current list is left unchanged.
                        hideLoading();
                        showError(ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(PageViewModel<GroupFile> data) {
                        super.onNext(data);
                        hideLoading();
                        // The highlight word is the keyword this request was made for, and it is
                        // set before replaceAll so the rows are drawn with it; a null or empty
                        // page clears the list.
                        if(!Util_collectionKt.isNullOrEmpty(data.getViewModelList())){
                            mAdapter.setHighlightWord(keyword);
                            mAdapter.replaceAll(data.getViewModelList());
                        } else {
                            mAdapter.clear();
                        }
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The host reuses this instance through show/hide, so becoming visible is the point at
        // which a newly entered keyword gets searched.
        if(!hidden){
            trySearchFile();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host cannot provide the keyword and pid, which every search needs.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a running search so its callbacks cannot touch the adapter or dialog after the
        // fragment is gone.
        if (mGetSearchFileTask != null && !mGetSearchFileTask.isUnsubscribed()) {
            mGetSearchFileTask.unsubscribe();
            mGetSearchFileTask = null;
        }
        removeSelectedFilesObserver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed downloads are ignored, and only the download request code is
        // handled.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_FILE_DOWNLOAD) {
            FileEntity fileEntity = (FileEntity) data.getParcelableExtra("extra_data");
            // Records the downloaded file so the adapter's local-exists marker can show for it the
            // next time rows are bound.
            CacheFileLocal.instance().add(fileEntity);
        }
    }
}
