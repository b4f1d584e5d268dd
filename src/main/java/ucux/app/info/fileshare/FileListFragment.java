/*
 * Shows the files of the folder currently held by the IFileCabinetContainer host, loading them in
 * pages of PAGE_SIZE through FileListPresenter. A swipe-down or autoRefresh reloads page 1 and
 * replaces the rows. A pull-up at the list end asks for mCurrentPage + 1, and renderFiles appends
 * that page. After results or errors arrive, both refresh spinners are stopped through
 * CompletedHandler. Tapping a file opens a download screen, and a long press offers rename or
 * delete. Upload success also marks the host's folder and recent-file lists as stale. The host
 * must implement ISupportFileSelect and IFileCabinetContainer, because onCreate and the folder
 * getters use them without null checks.
 */
package ucux.app.info.fileshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import halo.common.util.Util_collectionKt;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import ms.view.alert.ActionSheet;

import self.lucio.component.sweetdialog.InputAlertDialog;
import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.app.views.widgets.MultiSwipeRefreshLayout;
import ucux.core.ui.base.BaseFragment;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.Folder;
import ucux.entity.common.fileshare.GroupFile;
import ucux.frame.util.AppUtil;
import ucux.frame.util.DialogUtil;
import ucux.lib.util.ViewUtil;

public class FileListFragment extends BaseFragment implements FileListView,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, Observer,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code for FileCabinetUploadActivity. A RESULT_OK reply makes onActivityResult flag
     * the host lists and reload page 1.
     */
    public final static int REQUEST_CODE_UPLOAD_FILE = 100;
    /**
     * Request code for FileDownloadActivity, whose OK result carries the FileEntity to cache.
     */
    private final static int REQUEST_CODE_FILE_DOWNLOAD = 200;

    private GroupFileListAdapter mAdapter;
    private PullToRefreshListView mLvRefresh;

    private FileListPresenter mPresenter;
    private IFileCabinetContainer mIFileCabinetContainer;
    private ISupportFileSelect mISupportSelect;
    private MultiSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page length sent to the presenter. A page returning fewer items than this turns hasMoreData
     * off.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Last loaded page, counted from 1. It is reset to 1 on refresh and advanced only when a
     * load-more page returns items.
     */
    private int mCurrentPage = 1;

    private SweetAlertDialog mProgressDialog;
    /**
     * Folder whose files are displayed. onHiddenChanged compares it with the host's current folder
     * to detect a switch made while the fragment was hidden.
     */
    private long mCurrentFolderId;

    private CompletedHandler mHandler = new CompletedHandler(this);

    /**
     * Set by renderFiles from the last page size. When false, a pull-up sends no request.
     */
    private boolean hasMoreData = true;

    public FileListFragment() {
    }


    public static FileListFragment newInstance(long folderId) {
        FileListFragment fragment = new FileListFragment();
        Bundle args = new Bundle();
        args.putLong("extra_data", folderId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes the selection and folder-container roles from the context when it implements them.
     * Otherwise these fields stay null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ISupportFileSelect) {
            mISupportSelect = (ISupportFileSelect) context;
        }
        if (context instanceof IFileCabinetContainer) {
            mIFileCabinetContainer = (IFileCabinetContainer) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private boolean isSelectMode() {
        return mISupportSelect.isSelectMode();
    }

    /**
     * Registers as a java.util.Observer of the host's selected files, so update repaints rows when
     * the selection changes. onDestroy undoes this.
     */
    private void addSelectedFilesObserver() {
        mISupportSelect.registerSelectedFilesObserver(this);
    }

    private void removeSelectedFilesObserver() {
        mISupportSelect.unregisterSelectedFilesObserver(this);
    }

    /**
     * Creates and attaches the presenter and records the host's current folder id as the displayed
     * one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new FileListPresenter();
        mPresenter.attachView(this);
        mCurrentFolderId = getFolderId();
        addSelectedFilesObserver();
    }

    /**
     * Runs only when the fragment becomes visible and the host has switched folders. It resets the
     * title, clears the old rows so they don't show under the new name, and requests page 1. For
     * example, if the fragment showed folder 7 and reappears while the host points to folder 9,
     * folder 9 is loaded.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mCurrentFolderId != getFolderId()) {
            initFolderView(getView());
            mCurrentFolderId = getFolderId();
            mAdapter.clear();
            refreshing();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        removeSelectedFilesObserver();
        // Drops queued completion messages so none touches the list views after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_list, container, false);
    }

    /**
     * Called by the host's selected-files observable. It only repaints, because selection changes
     * no data, and it does nothing before the adapter exists.
     */
    @Override
    public void update(Observable observable, Object o) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews(View mRoot) {
        initFolderView(mRoot);
        initContentListView(mRoot);
        initUploadView(mRoot);
    }

    /**
     * Hidden in select mode. Otherwise it opens the upload screen for the current group and
     * folder, and the result returns under REQUEST_CODE_UPLOAD_FILE.
     */
    private void initUploadView(View mRoot) {
        Button btnFileUpload = mRoot.findViewById(R.id.btn_file_upload);
        btnFileUpload.setVisibility(isSelectMode() ? View.GONE : View.VISIBLE);
        btnFileUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(
                        FileCabinetUploadActivity.newIntent(getContext(), getGid(), getFolder()),
                        REQUEST_CODE_UPLOAD_FILE);
            }
        });
    }

    private String getFolderName() {
        return mIFileCabinetContainer.getCurrentFolder().getName();
    }

    private Folder getFolder() {
        return mIFileCabinetContainer.getCurrentFolder();
    }

    private long getFolderId() {
        return mIFileCabinetContainer.getCurrentFolder().getFolderID();
    }

    private long getGid() {
        return mIFileCabinetContainer.getGid();
    }

    /**
     * Also called from onHiddenChanged with getView(), so the title follows the host's current
     * folder. Back asks the host to switch to the folder list.
     */
    private void initFolderView(View mRoot) {
        TextView tvFolderName = mRoot.findViewById(R.id.tv_folder_name);
        tvFolderName.setText(getFolderName());
        mRoot.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIFileCabinetContainer.selectFolderFragment();
            }
        });
    }

    /**
     * Two refresh widgets share the list. The MultiSwipeRefreshLayout handles the pull-down
     * reload, and its swipeable children include the empty view so an empty folder can still be
     * refreshed. PullToRefreshListView in PULL_FROM_END mode handles load-more only, which is why
     * its pull-down callback is empty.
     */
    private void initContentListView(View mRoot) {
        final TextView mEmptyView = mRoot.findViewById(R.id.tv_empty_view);
        mLvRefresh = mRoot.findViewById(R.id.lv_refresh);

        mSwipeRefreshLayout = mRoot.findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setColorSchemeResources(ViewUtil.getColorSchemeResources());
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setSwipeableChildren(new View[]{mEmptyView, mLvRefresh.getRefreshableView()});
        mLvRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mLvRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // A short previous page means there is nothing further, so no request is made.
                if (!hasMoreData) {
                    //通知上拉事件结束
                    Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                    mHandler.sendEmptyMessage(0);
                    return;
                }

                // Sends no refresh flag, so renderFiles appends the rows and only then advances
                // mCurrentPage. For example, with page 2 loaded, this asks for page 3.
                mPresenter.getGroupFilesAsync(getGid(), getFolderId(), PAGE_SIZE, mCurrentPage + 1, false);
            }
        });
        mEmptyView.setText(R.string.file_empty);

        mAdapter = new GroupFileListAdapter(getActivity());
        //设置适配器
        mLvRefresh.getRefreshableView().setAdapter(mAdapter);
        //设置列表的空视图
        mLvRefresh.setEmptyView(mEmptyView);


        mLvRefresh.getRefreshableView().setOnItemClickListener(this);
        mLvRefresh.getRefreshableView().setOnItemLongClickListener(this);

        // Loads the first page as soon as the list is built.
        autoRefresh();
    }

    /**
     * After a 300 ms delay on the layout, shows the swipe spinner and calls onRefresh directly,
     * since setRefreshing(true) on a SwipeRefreshLayout does not notify its listener.
     */
    private void autoRefresh() {
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                FileListFragment.this.onRefresh();
            }
        }, 300);
    }

    /**
     * Asks for page 1 with the refresh flag, which makes renderFiles replace the rows.
     */
    @Override
    public void onRefresh() {
        mPresenter.getGroupFilesAsync(getGid(), getFolderId(), PAGE_SIZE, 1, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("extra_data", getGid());
    }

    @Override
    public void renderFiles(boolean isRefreshCalled, List<GroupFile> groupFileList) {
        if (isRefreshCalled) {
            mCurrentPage = 1;
            mAdapter.clear();
        } else if (!Util_collectionKt.isNullOrEmpty(groupFileList)) {
            mCurrentPage++;
        }
        mAdapter.addAll(groupFileList);
        //是否还有更多文件
        hasMoreData = groupFileList.size() >= PAGE_SIZE;
        if (isRefreshCalled) {
            //回到第一项
            mLvRefresh.getRefreshableView().smoothScrollToPosition(0);
        }

        mHandler.sendEmptyMessage(0);
    }

    /**
     * Repaints the rows without reloading data. The adapter is null until initViews.
     */
    @Override
    public void notifyForMarkingFileExist() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks the host's folder and recent-file lists for refresh, since adding or removing a file
     * changes them. Nothing happens when no container is attached.
     */
    private void shouldRefreshListAgain(boolean shouldRefresh) {
        if (mIFileCabinetContainer != null) {
            mIFileCabinetContainer.shouldRefreshFolderList(shouldRefresh);
            mIFileCabinetContainer.shouldRefreshRecentFileList(shouldRefresh);
        }
    }

    /**
     * Updates the renamed row in place rather than reloading the page.
     */
    @Override
    public void renameFileSuccess(long fileId, String newName) {
        if (mAdapter != null) {
            mAdapter.renameFile(fileId, newName);
        }
    }

    /**
     * Removes the row locally and marks the host lists as stale.
     */
    @Override
    public void removeFileSuccess(long fileId) {
        Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
        shouldRefreshListAgain(true);
        if (mAdapter != null) {
            mAdapter.removeGroupFile(fileId);
        }
    }

    @Override
    public void showLoading(String msg) {
        // Hides any existing dialog first, so at most one progress dialog is held and none is left
        // orphaned when the field is overwritten.
        DialogUtil.hideDialog(mProgressDialog);
        mProgressDialog = AppUtil.showLoading(getContext(), msg);
    }

    @Override
    public void hideLoading() {
        // 5: progress dialog type
        if (mProgressDialog != null && mProgressDialog.getAlerType() == 5) {
            DialogUtil.hideDialog(mProgressDialog);
        }
    }

    @Override
    public void showError(String msg) {
        // Also stops both spinners, because a failed load would otherwise leave them running.
        mHandler.sendEmptyMessage(0);
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context context() {
        return getActivity();
    }


    @Override
    public void onItemClick(AdapterView<?> p, View v, int position, long id) {
        // List positions count header views, so the header count is subtracted before indexing the
        // adapter.
        final int headerCount = mLvRefresh.getRefreshableView().getHeaderViewsCount();
        final FileEntity file = mAdapter.getItem(position - headerCount);

        // A file without a remote URL is reported as missing instead of opening the download
        // screen.
        if (TextUtils.isEmpty(file.getRemoteUrl())) {
            showError(getString(R.string.file_not_exist));
            return;
        }

        Intent intent = FileDownloadActivity.Companion.newIntent(getActivity(), file);
        startActivityForResult(intent, REQUEST_CODE_FILE_DOWNLOAD);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps the header-adjusted position for the chosen action.
        final int pos = position - mLvRefresh.getRefreshableView().getHeaderViewsCount();
        ActionSheet.createBuilder(this.getActivity(), this.getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("重命名", "删除")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        if (index == 0) {
                            //重命名
                            showRenameDialog(pos);

                        } else if (index == 1) {
                            //删除
                            showConfirmDeleteDialog(pos);
                        }
                    }
                }).show();

        // Consumes the long press so onItemClick does not also fire.
        return true;
    }

    /**
     * Looks up the item at the position captured at long press only when the user confirms. The
     * delete request uses gFid, and the row is removed later in removeFileSuccess.
     */
    private void showConfirmDeleteDialog(final int pos) {
        AppUtil.showAlertMsg(getContext(), "确定要删除这个文件吗？", "确定",
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        final GroupFile gf = mAdapter.getItem(pos);
                        mPresenter.removeGroupFile(gf.gFid);
                    }
                }
        ).showCancelButton(true);
    }

    /**
     * The edit box shows the name without its suffix. The new name is the entered text joined
     * directly to getExtension(), so the extension cannot be changed here.
     */
    private void showRenameDialog(final int position) {
        final GroupFile gf = mAdapter.getItem(position);
        InputAlertDialog dialog = new InputAlertDialog(getActivity());
        dialog.setContentText("重命名");
        dialog.setEditContentText(FileShareUtil.getNameWithoutSuffix(gf.getName()));
        dialog.setConfirmText("确定").setCancelText("取消");
        dialog.setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
            @Override
            public void onClick(InputAlertDialog inputDialog) {
                String editText = inputDialog.getEditText();
                // An empty entry keeps the dialog open and shows a toast instead of sending a
                // request.
                if (!TextUtils.isEmpty(editText)) {
                    String extension = gf.getExtension();
                    mPresenter.renameGroupFile(gf.gFid,
                            String.format("%s%s", editText, extension));
                    inputDialog.dismiss();
                } else {
                    Toast.makeText(UXApp.instance(), "文件名不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Reloads page 1 without showing the swipe spinner. It does nothing until onCreate has created
     * the presenter.
     */
    public void refreshing() {
        if (mPresenter != null) {
            mPresenter.getGroupFilesAsync(getGid(), getFolderId(), PAGE_SIZE, 1, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_FILE_DOWNLOAD) {
            // The download screen returns the downloaded FileEntity under extra_data for the
            // presenter to cache.
            FileEntity file = data.getParcelableExtra("extra_data");
            mPresenter.cacheLocalFile(file);
        } else if (requestCode == REQUEST_CODE_UPLOAD_FILE) {
            //刷新文件夹列表
            shouldRefreshListAgain(true);
            // Reloads so the uploaded file appears, with the swipe spinner shown.
            autoRefresh();
        }
    }


    /**
     * Static with a WeakReference, so queued messages do not keep the fragment alive. Every
     * message, whatever its what value, ends both refresh animations.
     */
    private static class CompletedHandler extends Handler {
        WeakReference<FileListFragment> ref;

        CompletedHandler(FileListFragment refer) {
            ref = new WeakReference<>(refer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FileListFragment refer = ref.get();
            // Skips the work when the fragment has already been collected.
            if (refer != null) {
                refer.mLvRefresh.onRefreshComplete();
                refer.mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }
}
