/*
 * Shows a group's folders in a three-column grid with a trailing add tile, and sends list, create,
 * rename and delete requests to FileFolderPresenter, which reports back through the FileFolderView
 * callbacks. The host activity, through IFileCabinetContainer, supplies the group id, opens a
 * folder's file list and keeps a flag saying whether the folder list needs reloading. onResume and
 * onHiddenChanged check that flag, schedule a refresh and then clear it. A refresh calls the
 * presenter's getGroupFolders, and renderFolder replaces the adapter data. A successful rename or
 * delete patches the local list in place, while adding a folder triggers a full reload.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ms.view.alert.ActionSheet;

import self.lucio.component.sweetdialog.InputAlertDialog;
import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.core.ui.base.BaseFragment;
import ucux.entity.common.fileshare.Folder;
import ucux.frame.util.AppUtil;
import ucux.frame.util.DialogUtil;
import ucux.lib.util.ViewUtil;

public class FileFolderFragment extends BaseFragment
    implements SwipeRefreshLayout.OnRefreshListener, FileFolderView {

    /**
     * Created and attached in onCreate and detached in onDestroy; every server operation goes
     * through it.
     */
    private FileFolderPresenter mPresenter;
    private FileCabinetAdapter mDirAdapter;
    private SwipeRefreshLayout mSwipeLayout;
    private SweetAlertDialog mLoadingDialog;
    /**
     * Host callbacks, set only when the attaching context implements the interface.
     */
    private IFileCabinetContainer mFileCabinetContainer;

    public FileFolderFragment() {
        // Required empty public constructor
    }

    public static FileFolderFragment newInstance() {
        Bundle args = new Bundle();
        FileFolderFragment fragment = new FileFolderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface is accepted without error, and the field
        // stays null.
        if (context instanceof IFileCabinetContainer)
            mFileCabinetContainer = (IFileCabinetContainer) context;
    }

    public void enterFileListView(Folder folder) {
        // Opening a folder is left to the host, which shows the file list; with no host the tap
        // does nothing.
        if (mFileCabinetContainer != null) {
            mFileCabinetContainer.selectFileListFragment(folder);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new FileFolderPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_folder, container, false);
    }

    @Override
    protected void initViews(View view) {
        RecyclerView mRecyclerDirList = (RecyclerView) view.findViewById(R.id.recycler_dirs);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mSwipeLayout.setColorSchemeResources(ViewUtil.getColorSchemeResources());
        mSwipeLayout.setOnRefreshListener(this);

        // Three columns; the add tile takes the cell after the last folder.
        mRecyclerDirList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mDirAdapter = new FileCabinetAdapter();
        mRecyclerDirList.setAdapter(mDirAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host's flag marks the list as out of date; it is cleared right after the refresh is
        // scheduled, so a later resume does not reload again.
        if (mFileCabinetContainer.shouldRefreshFolderList()) {
            autoRefresh();
            mFileCabinetContainer.shouldRefreshFolderList(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again through show/hide does not call onResume, so the same stale check
        // is repeated here.
        if (!hidden) {
            if (mFileCabinetContainer.shouldRefreshFolderList()) {
                autoRefresh();
                mFileCabinetContainer.shouldRefreshFolderList(false);
            }
        }
    }

    private void autoRefresh() {
        // Posted on the swipe layout with a 300 ms delay, so the spinner and request start later;
        // renderFolder or showError turn the spinner off again.
        mSwipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setRefreshing(true);
                onRefresh();
            }
        }, 300);
    }

    private void showRenameDialog(final Folder folder) {
        final InputAlertDialog inputAlertDialog = new InputAlertDialog(getActivity());
        inputAlertDialog.setContentText("重命名");
        // The field is pre-filled with the folder name passed through
        // FileShareUtil.getNameWithoutSuffix.
        inputAlertDialog.setEditContentText(
            FileShareUtil.getNameWithoutSuffix(folder.getName()));
        inputAlertDialog.setConfirmText("确定").setCancelText("取消");
        inputAlertDialog.setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
            @Override
            public void onClick(InputAlertDialog sweetAlertDialog) {
                String newname = sweetAlertDialog.getEditText().trim();
                // Input is trimmed first, so "  a " becomes "a"; a blank or whitespace-only name
                // shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(newname)) {
                    Toast.makeText(UXApp.instance(), "文件名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The dialog closes as soon as the request is issued; the result arrives later
                // through renameFolderSuccess or showError.
                renameFolder(folder.getFolderID(), newname);
                sweetAlertDialog.dismiss();
            }
        });
        inputAlertDialog.show();
    }

    private void showAddFolderDialog () {
        final InputAlertDialog inputAlertDialog = new InputAlertDialog(getActivity());
        inputAlertDialog.setContentText("添加文件夹");
        inputAlertDialog.setConfirmText("确定").setCancelText("取消");
        inputAlertDialog.setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
            @Override
            public void onClick(InputAlertDialog sweetAlertDialog) {
                String newFolderName = sweetAlertDialog.getEditText().trim();
                if (TextUtils.isEmpty(newFolderName)) {
                    Toast.makeText(UXApp.instance(), "文件名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // As with rename, the dialog closes before the server answers, and success comes
                // back through addFolderSuccess.
                addFolder(newFolderName);
                sweetAlertDialog.dismiss();
            }
        });
        inputAlertDialog.show();
    }

    private void showConfirmDeleteDialog(final Folder folder) {
        // dialog type 3: warning
        SweetAlertDialog deleteDialog = DialogUtil.createDialog(getActivity(), 3);
        deleteDialog.setTitleText("确定要删除这个文件吗？");
        deleteDialog.setConfirmText("确定")
            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    // The list is not touched here; the folder disappears only once
                    // removeFolderSuccess is called.
                    sDialog.dismiss();
                    removeFolder(folder.getFolderID());
                }
            })
            .setCancelText("取消");
        deleteDialog.setCancelable(true);
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.show();
    }

    private void addFolder(String folderName) {
        // New folders are created under the group id supplied by the host.
        mPresenter.addFolder(getPid(), folderName);
    }

    private void removeFolder(long folderId) {
        mPresenter.removeFolder(folderId);
    }

    private void renameFolder(long folderId, String newName) {
        mPresenter.renameFolder(folderId, newName);
    }

    private void selectAction(final Folder folder) {
        ActionSheet
            .createBuilder(getActivity(), getActivity().getSupportFragmentManager())
            .setCancelButtonTitle("取消")
            .setOtherButtonTitles("重命名", "删除")
            .setCancelableOnTouchOutside(true)
            .setListener(new ActionSheet.ActionSheetListener() {
                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                }

                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                    // Indices follow the order given to setOtherButtonTitles: 0 is rename, 1 is
                    // delete.
                    if (index == 0) {
                        showRenameDialog(folder);
                    } else if (index == 1) {
                        showConfirmDeleteDialog(folder);
                    }
                }
            }).show();
    }

    @Override
    public void onRefresh() {
        // Requests the folder list for the host's group; the result arrives in renderFolder, a
        // failure in showError.
        mPresenter.getGroupFolders(getPid());
    }

    /**
     * The host's group id serves as the parent id for every folder request.
     */
    private long getPid() {
        return mFileCabinetContainer.getGid();
    }

    @Override
    public void renderFolder(List<Folder> folders) {
        // Stops the spinner and swaps in the whole list from the server.
        mSwipeLayout.setRefreshing(false);
        mDirAdapter.replace(folders);
    }

    @Override
    public void renameFolderSuccess(long folderId, String newName) {
        Toast.makeText(getContext(), "重命名成功", Toast.LENGTH_SHORT).show();
        // Patches the name locally instead of reloading the list.
        mDirAdapter.renameFolder(folderId, newName);
    }

    @Override
    public void removeFolderSuccess(long folderId) {
        Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
        mDirAdapter.removeFolder(folderId);
    }

    @Override
    public void addFolderSuccess() {
        Toast.makeText(getContext(), "文件夹添加成功", Toast.LENGTH_SHORT).show();
        // A new folder is not inserted locally; the grid reloads from the server to show it.
        autoRefresh();
    }

    @Override
    public void showLoading(String msg) {
        // The previous dialog is hidden first, so loading dialogs never stack.
        DialogUtil.hideDialog(mLoadingDialog);
        mLoadingDialog = AppUtil.showLoading(context(), msg);
    }

    @Override
    public void hideLoading() {
        // alert type 5: progress
        if (mLoadingDialog.getAlerType() == 5) {
            // Only a dialog still in its progress state is hidden; one that has switched to
            // another type stays visible.
            DialogUtil.hideDialog(mLoadingDialog);
        }
    }

    @Override
    public void showError(String msg) {
        AppUtil.showExceptionMsg(getContext(), msg);
        // Also stops the swipe spinner, so a failed refresh does not leave it running.
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public Context context() {
        return getContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view from the presenter, pairing the attach done in onCreate.
        mPresenter.detachView();
    }

    /**
     * 文件夹列表Adapter
     */
    private class FileCabinetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int VIEW_TYPE_DIR = 0;
        private static final int VIEW_TYPE_ADD_DIR = 1;
        /**
         * Holds only real folders; the add tile is not stored, only counted in getItemCount.
         */
        private List<Folder> mDirList;

        public FileCabinetAdapter() {
            super();
            mDirList = new ArrayList<>();
        }

        /**
         * The folders are copied into the adapter's own list, so later changes to the caller's
         * list do not show up here.
         */
        public void replace(List<Folder> folders) {
            mDirList.clear();
            mDirList.addAll(folders);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is the add tile: with 2 folders the count is 3 and position 2 is
            // the tile; with no folders the grid shows only the tile.
            if (position == getItemCount() - 1) {
                return VIEW_TYPE_ADD_DIR;
            } else {
                return VIEW_TYPE_DIR;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_DIR) {
                return new DirViewHolder(
                    LayoutInflater.from(getContext())
                        .inflate(R.layout.adapter_file_dir, parent, false));
            } else {
                return new AddDirViewHolder(
                    LayoutInflater.from(getContext())
                        .inflate(R.layout.adapter_file_dir_add, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every position before the last maps straight into mDirList, because the add tile
            // always comes after all folders.
            if (getItemViewType(position) == VIEW_TYPE_DIR) {
                ((DirViewHolder) holder).bindValue(mDirList.get(position));
            } else {
                ((AddDirViewHolder) holder).bindValue();
            }
        }

        @Override
        public int getItemCount() {
            return mDirList.size() + 1; // +Add View
        }

        void renameFolder(long folderId, String newName) {
            // Only the first folder with a matching id is renamed; an unknown id changes nothing,
            // but the grid is still redrawn.
            for (Folder folder : mDirList) {
                if (folder.getFolderID() == folderId) {
                    folder.setName(newName);
                    break;
                }
            }
            notifyDataSetChanged();
        }

        void removeFolder(long folderId) {
            Iterator<Folder> iterator = mDirList.iterator();
            // Removal goes through the iterator so the list can be changed during the loop; only
            // the first match is removed.
            while (iterator.hasNext()) {
                if (iterator.next().getFolderID() == folderId) {
                    iterator.remove();
                    break;
                }
            }

            notifyDataSetChanged();
        }

        class DirViewHolder extends RecyclerView.ViewHolder {
            private final TextView mTvDirName;
            private final TextView mTvDirCount;

            DirViewHolder(View itemView) {
                super(itemView);
                mTvDirName = (TextView) itemView.findViewById(R.id.tv_dir_name);
                mTvDirCount = (TextView) itemView.findViewById(R.id.tv_dir_count);
            }

            public void bindValue(final Folder folder) {
                mTvDirCount.setText(String.valueOf(folder.getFileCnt()));
                mTvDirName.setText(folder.getName());

                // Listeners are set again on every bind, because recycled holders are reused for
                // other folders.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterFileListView(folder);
                    }
                });

                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes the long press, so the click listener does not
                        // also fire.
                        selectAction(folder);
                        return true;
                    }
                });

            }
        }

        class AddDirViewHolder extends RecyclerView.ViewHolder {

            AddDirViewHolder(View itemView) {
                super(itemView);
            }

            public void bindValue() {
                // The tile's only action is to open the add-folder dialog.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAddFolderDialog();
                    }
                });
            }
        }
    }
}
