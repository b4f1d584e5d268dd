/*
 * Shows the list of recent files: it builds the expandable list and its adapter, asks
 * FileRecentListPresenter for data, and gets results back through the FileRecentListView
 * callbacks. A swipe or an automatic refresh loads all four ranges; pulling up at the end loads
 * further pages of the range-3 group, tracked by mCurrentPage and hasMoreData. The host activity
 * supplies the group id, a flag saying the list needs reloading, selection state and navigation.
 * Changes in the host's selected files and in the local download cache both end in
 * notifyDataSetChanged, redrawing checkboxes and downloaded markers.
 */
package ucux.app.info.fileshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.views.widgets.MultiSwipeRefreshLayout;
import ucux.core.ui.base.BaseFragment;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.GroupFile;
import ucux.entity.common.fileshare.RangeFiles;
import ucux.frame.util.AppUtil;
import ucux.lib.util.ViewUtil;

public class FileRecentFragment extends BaseFragment implements FileRecentListView, Observer, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code for the download screen; onActivityResult handles no other code.
     */
    private static final int REQUEST_CODE_FILE_DOWNLOAD = 10;
    /**
     * Page size sent with the requests; a returned range-3 page shorter than this ends paging.
     */
    private static final int PAGE_SIZE = 20;

    private PullToRefreshExpandableListView mElvRecentFile;
    private MultiSwipeRefreshLayout mSwipeRefreshLayout;

    private ISupportFileSelect mISupportFileSelect;
    private FileRecentListPresenter mPresenter;
    private FileRecentAdapter mFileRecentAdapter;

    /**
     * Last range-3 page shown; reset to 1 by each full refresh and advanced only when a further
     * page returns files.
     */
    private int mCurrentPage = 1;
    /**
     * Checked before each pull-up; when false the pull-up shows a toast and stops instead of
     * calling the presenter.
     */
    private boolean hasMoreData = true;

    public static FileRecentFragment newInstance() {
        Bundle args = new Bundle();
        FileRecentFragment fragment = new FileRecentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The select host is optional here; isSelectMode treats a missing host as not selecting.
        if (context instanceof ISupportFileSelect) {
            mISupportFileSelect = (ISupportFileSelect) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mISupportFileSelect = null;
    }

    private boolean isSelectMode() {
        return mISupportFileSelect != null && mISupportFileSelect.isSelectMode();
    }

    /**
     * Group id of the host container, or 0 when the activity is not an IFileCabinetContainer;
     * passed as the pid of every request.
     */
    private long getPid() {
        if (getActivity() instanceof IFileCabinetContainer) {
            return ((IFileCabinetContainer) getActivity()).getGid();
        }
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new FileRecentListPresenter();
        mPresenter.attachView(this);
        // Registers for changes to the selected files so update can redraw the checkboxes; the
        // matching unregister is in onDestroy. Precondition: the host implements
        // ISupportFileSelect, as stored by onAttach.
        mISupportFileSelect.registerSelectedFilesObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // update can arrive before initViews has created the adapter, hence the null check.
        if (mFileRecentAdapter != null) {
            mFileRecentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_personal_recent, container, false);
    }

    @Override
    protected void initViews(View view) {
        initListView(view);
        initUploadView(view);
    }

    private void shouldRefreshRecentFileList(boolean b) {
        if (getActivity() instanceof IFileCabinetContainer) {
            ((IFileCabinetContainer) getActivity()).shouldRefreshRecentFileList(b);
        }
    }

    private boolean shouldRefreshRecentFileList() {
        return getActivity() instanceof IFileCabinetContainer &&
                ((IFileCabinetContainer) getActivity()).shouldRefreshRecentFileList();
    }

    /**
     * The reload flag lives on the host activity; it is cleared right after scheduling so the next
     * resume does not reload again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (shouldRefreshRecentFileList()) {
            autoRefresh();
            shouldRefreshRecentFileList(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && shouldRefreshRecentFileList()) {
            autoRefresh();
            shouldRefreshRecentFileList(false);
        }
    }

    private void initListView(View contentView) {
        mElvRecentFile = (PullToRefreshExpandableListView) contentView.findViewById(R.id.elv_recent_file);
        mSwipeRefreshLayout = (MultiSwipeRefreshLayout) contentView.findViewById(R.id.swipe_layout);
        // The swipe layout watches the inner ExpandableListView, while the pull-to-refresh wrapper
        // is left to handle only pulling from the end.
        mSwipeRefreshLayout.setSwipeableChildren(new View[]{mElvRecentFile.getRefreshableView()});
        mSwipeRefreshLayout.setColorSchemeResources(ViewUtil.getColorSchemeResources());
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mFileRecentAdapter = new FileRecentAdapter(getContext());

        mElvRecentFile.getRefreshableView().setAdapter(mFileRecentAdapter);
        mElvRecentFile.getRefreshableView().setGroupIndicator(null);
        mElvRecentFile.getRefreshableView().setDivider(
                ResourcesCompat.getDrawable(getResources(), R.drawable.divider_horizontal_gray, null));
        mElvRecentFile.getRefreshableView().setVerticalScrollBarEnabled(false);
        // Only pulling from the end is enabled, so onPullDownToRefresh stays empty; refreshing
        // from the top goes through the swipe layout and onRefresh.
        mElvRecentFile.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mElvRecentFile.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                if (hasMoreData) {
                    // Passed as onRefresh passes them (pid, PAGE_SIZE, page), asking for the next page.
                    mPresenter.getMoreRecentFiles(getPid(), PAGE_SIZE, mCurrentPage + 1);
                } else {
                    Toast.makeText(getContext(), R.string.file_no_more, Toast.LENGTH_SHORT).show();
                    // The pull-up spinner is closed here because no presenter callback will arrive
                    // to close it.
                    mElvRecentFile.onRefreshComplete();
                }
            }
        });
        // The adapter marks the empty placeholder non-selectable, so data holds a real file here.
        // Returning true consumes the click.
        mElvRecentFile.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                GroupFile data = (GroupFile) mFileRecentAdapter.getChild(groupPosition, childPosition);
                if (TextUtils.isEmpty(data.getRemoteUrl())) {
                    showError(getString(R.string.file_not_exist));
                } else {
                    // The download screen's result is handled in onActivityResult under
                    // REQUEST_CODE_FILE_DOWNLOAD.
                    startActivityForResult(FileDownloadActivity.Companion.newIntent(getActivity(), data), REQUEST_CODE_FILE_DOWNLOAD);
                }
                return true;
            }
        });
    }

    private void initUploadView(View contentView) {
        Button btnUpload = (Button) contentView.findViewById(R.id.btn_file_upload);
        // Upload is hidden while selecting; the mode is read once, when the views are built.
        btnUpload.setVisibility(isSelectMode() ? View.GONE : View.VISIBLE);
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button uploads nothing itself: it explains that uploads happen inside a
                // folder and, on confirm, switches the host to the folder list.
                AppUtil.showAlertMsg(getContext(), getString(R.string.file_alert_upload_in_folder), "去上传",
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sD) {
                                sD.dismiss();
                                /*跳转到文件夹列表*/
                                selectFolderPage();
                            }
                        })
                        .showCancelButton(true);
            }
        });
    }

    private void selectFolderPage() {
        if (getActivity() instanceof IFileCabinetContainer) {
            ((IFileCabinetContainer) getActivity()).selectFolderFragment();
        }
    }

    /**
     * Runs after 300 ms on the swipe layout's message queue, turning on its spinner and then
     * loading the same way a swipe does.
     */
    private void autoRefresh() {
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }, 300);
    }

    @Override
    public void onRefresh() {
        // Asks for mCurrentPage; renderRecentFiles then resets it to 1 whatever page was loaded.
        mPresenter.getRecentFiles(getPid(), PAGE_SIZE, mCurrentPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so no presenter callback reaches this destroyed view.
        mPresenter.detachView();
        mISupportFileSelect.unregisterSelectedFilesObserver(this);
    }

    /**
     * Same lookup as the adapter's, run on the freshly received groups so their range-3 size can
     * be compared with PAGE_SIZE.
     */
    private List<GroupFile> getMonthAgoRangeFiles(List<RangeFiles> recentFiles) {
        for (RangeFiles rangeFiles : recentFiles) {
            if (rangeFiles.getRange() == 3) {
                return rangeFiles.getFiles();
            }
        }
        return new ArrayList<>();
    }

    @Override
    public void renderRecentFiles(List<RangeFiles> recentFiles) {
        // A full refresh restarts paging at page 1 and replaces all groups; group 0 is expanded
        // again each time.
        mCurrentPage = 1;
        mFileRecentAdapter.replace(recentFiles);
        mElvRecentFile.getRefreshableView().expandGroup(0);
        List<GroupFile> groupFiles = getMonthAgoRangeFiles(recentFiles);
        // For example, a range-3 page of 20 files allows another pull-up, while 19 or fewer ends
        // paging.
        hasMoreData = groupFiles.size() >= PAGE_SIZE;
        // Closes the swipe spinner started by the user or by autoRefresh.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Called by the presenter when the local download cache changes, so each row's downloaded
     * marker is read again.
     */
    @Override
    public void notifyForMarkingFileExist() {
        if (mFileRecentAdapter != null) {
            mFileRecentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void renderRecentFilesMore(List<GroupFile> groupFiles) {
        // An empty page leaves mCurrentPage unchanged and, being shorter than PAGE_SIZE, also sets
        // hasMoreData to false.
        if (!Util_collectionKt.isNullOrEmpty(groupFiles)) {
            mCurrentPage += 1;
        }
        mFileRecentAdapter.addMore(groupFiles);
        hasMoreData = groupFiles.size() >= PAGE_SIZE;
        mElvRecentFile.onRefreshComplete();
    }

    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void showError(String msg) {
        // Closes both spinners, since an error can end either a full refresh or a pull-up.
        AppUtil.showExceptionMsg(getContext(), msg);
        mElvRecentFile.onRefreshComplete();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public Context context() {
        return getContext();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed download leaves the cache untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_FILE_DOWNLOAD:
                // Records the downloaded FileEntity in the shared cache; the presenter observes
                // that cache and answers its notifications with notifyForMarkingFileExist,
                // redrawing the markers.
                FileEntity data1 = data.getParcelableExtra("extra_data");
                CacheFileLocal.instance().add(data1);
                break;
            default:
                break;
        }
    }
}
