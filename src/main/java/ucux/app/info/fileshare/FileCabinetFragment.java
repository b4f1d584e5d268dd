/*
 * Shows a two-tab container: tab 0 lists recent files, and tab 1 shows either the folder list or
 * the current folder's file list, chosen by the host's `getCurrentFolder`. Children are swapped
 * inside `fragment_container` by hiding and showing them. Each child is tagged with its class
 * name, so it is created once and then reused with its state intact. The fragment registers with
 * the host's `ISupportFileSelect` in `onCreate` and unregisters in `onDestroy`, and it refreshes
 * the selected-files bar on each notification. The host must implement both `ISupportFileSelect`
 * and `IFileCabinetContainer`; `onAttach` stores them and `onDetach` drops them.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import halo.common.util.Util_collectionKt;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import ucux.app.R;
import ucux.app.views.widgets.FileSelectedLayout;
import ucux.core.ui.base.BaseFragment;
import ucux.core.util.LogUtil;
import ucux.entity.common.fileshare.GroupFile;

public class FileCabinetFragment extends BaseFragment implements Observer {

    private TabLayout mTabLayout;
    private FileSelectedLayout mLayoutFileSelected;
    private ISupportFileSelect mISupportSelect;
    private IFileCabinetContainer mIFileCabinetContainer;

    private TabLayout.OnTabSelectedListener mOnTabSelectedListener
            = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Positions match the order of the `addTab` calls in `initViews`: 0 is recent, 1 is
            // cabinet.
            if (tab.getPosition() == 0) {
                selectFragment(FileRecentFragment.class);
            } else if (tab.getPosition() == 1) {
                displaySecondTabFragment();
            }
        }

        private void displaySecondTabFragment() {
            // The host's current folder decides which child appears under the second tab.
            if (mIFileCabinetContainer.getCurrentFolder() != null) {
                selectFragment(FileListFragment.class);
            } else {
                selectFragment(FileFolderFragment.class);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        // Reselecting does nothing, which is why each `select*Fragment` method calls
        // `selectFragment` directly when its tab is already selected.
        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    public static FileCabinetFragment newInstance() {
        Bundle args = new Bundle();

        FileCabinetFragment fragment = new FileCabinetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_cabinet, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The other methods use both fields without null checks, so the host is expected to
        // implement both interfaces.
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
        mISupportSelect = null;
        mIFileCabinetContainer = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens here because `onAttach` has already set `mISupportSelect`.
        addSelectedFilesObserver();
    }

    private void addSelectedFilesObserver() {
        mISupportSelect.registerSelectedFilesObserver(this);
    }

    private void removeSelectedFilesObserver() {
        mISupportSelect.unregisterSelectedFilesObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // The bar is null until `initViews` runs, so earlier notifications are dropped;
        // `initViews` then fills the bar once itself.
        if (mLayoutFileSelected != null) {
            mLayoutFileSelected.bindValue(mISupportSelect.getSelectedList());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in `onCreate`.
        removeSelectedFilesObserver();
    }

    private boolean isSelectMode() {
        return mISupportSelect.isSelectMode();
    }

    @Override
    protected void initViews(View view) {
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mLayoutFileSelected = (FileSelectedLayout) view.findViewById(R.id.layout_file_selected);
        // The bar and its remove/confirm actions are visible only in select mode.
        mLayoutFileSelected.setVisibility(isSelectMode() ? View.VISIBLE : View.GONE);
        mLayoutFileSelected.setOnFileRemoveListener(new FileSelectedLayout.OnFileRemoveListener() {
            @Override
            public void onRemoveFiles(List<GroupFile> files) {
                mISupportSelect.removeSelectedItems(files);
            }
        });
        mLayoutFileSelected.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = FileSelectWayActivity.newIntent(getContext(),
                        mISupportSelect.getSelectedList());
                // With `CLEAR_TOP` and `SINGLE_TOP`, if `FileSelectWayActivity` is already in the
                // task, the activities above it are finished and the existing instance receives
                // this intent through `onNewIntent`.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.file_recent));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.file_cabinet));
        // `TabLayout` selects the first added tab automatically, but no listener exists yet, so
        // tab 0 is selected without any child being shown; `selectRecentFragment` handles that
        // case.
        mTabLayout.setOnTabSelectedListener(mOnTabSelectedListener);
        if (mISupportSelect.isSelectMode()) {
            // Fills the bar with the current selection, because notifications that arrived before
            // the bar existed were skipped.
            update(null, null);
        }

        // A folder passed in through the activity extra opens directly on its file list; otherwise
        // the recent tab opens.
        if (mIFileCabinetContainer.getCurrentFolder() != null) {
            selectFileListFragment();
        } else {
            selectRecentFragment();
        }
    }

    public void selectRecentFragment() {
        // Example: right after `initViews` the selected position is already 0, and selecting tab 0
        // again would not fire `onTabSelected`, so the child is shown directly.
        if (mTabLayout.getSelectedTabPosition() == 0) {
            selectFragment(FileRecentFragment.class);
        } else {
            TabLayout.Tab tab = mTabLayout.getTabAt(0);
            if (tab != null) tab.select();
        }
    }

    public void selectFolderFragment() {
        if (mTabLayout.getSelectedTabPosition() == 1) {
            selectFragment(FileFolderFragment.class);
        } else {
            // Selecting tab 1 fires the listener, which shows the folder list because
            // `FileCabinetActivity.selectFolderFragment` cleared the current folder first.
            TabLayout.Tab tab = mTabLayout.getTabAt(1);
            if (tab != null) tab.select();
        }
    }

    public void selectFileListFragment() {
        if (mIFileCabinetContainer.getCurrentFolder() == null) {
            // Precondition: the host's current folder must be set before this call.
            throw new RuntimeException("folderId must to apply first");
        }

        if (mTabLayout.getSelectedTabPosition() == 1) {
            selectFragment(FileListFragment.class);
        } else {
            TabLayout.Tab tab = mTabLayout.getTabAt(1);
            if (tab != null) tab.select();
        }
    }

    private void selectFragment(Class<? extends Fragment> fragmentClz) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        hideAllFragment(transaction, fragmentClz);

        // Using the class name as the tag keeps at most one child per class; an existing child is
        // shown again with its state kept.
        Fragment fragment = fm.findFragmentByTag(fragmentClz.getName());
        if (fragment == null) {
            transaction.add(R.id.fragment_container,
                    Fragment.instantiate(getContext(), fragmentClz.getName()),
                    fragmentClz.getName());
        } else {
            transaction.show(fragment);
        }

        // Allowing state loss avoids an exception when a switch happens after
        // `onSaveInstanceState`; such a switch may not survive recreation.
        transaction.commitAllowingStateLoss();

        // Running the transaction now means the next `findFragmentByTag` sees the child just
        // added, so two quick switches do not add it twice.
        boolean isExecuted = fm.executePendingTransactions();
        LogUtil.d("executePendingTransactions", String.valueOf(isExecuted));
    }

    private void hideAllFragment(FragmentTransaction transaction,
                                 Class<? extends Fragment> fragmentClz) {
        FragmentManager fm = getChildFragmentManager();
        // On the first switch there are no children yet, so there is nothing to hide.
        if (Util_collectionKt.isNullOrEmpty(fm.getFragments())) return;

        for (Fragment fragment : fm.getFragments()) {
            // The list can hold null entries, and the target class is skipped so it is not hidden
            // and shown in the same transaction.
            if (fragment != null && !fragment.isHidden()
                    && fragment.getClass() != fragmentClz) {
                transaction.hide(fragment);
            }
        }
    }
}
