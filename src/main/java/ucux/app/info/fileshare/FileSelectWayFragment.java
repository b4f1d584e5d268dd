/*
 * Shows two fixed sources, local files and the personal cabinet, above a pull-to-refresh list of
 * the user's groups loaded from PublicApi. initViews wires the views and calls autoRefresh, which
 * shows the spinner and runs onRefresh. That loads the groups off the main thread and hands them
 * to the adapter on it. Tapping any source or group starts a picker activity for
 * REQUEST_CODE_FILES_SELECTED. The call passes the host activity's current selection and max
 * count, read through ISupportFileSelect. The calls go through getActivity(), so the result lands
 * in the host activity's onActivityResult, not in this fragment.
 */
package ucux.app.info.fileshare;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ucux.app.R;
import ucux.core.ui.base.BaseFragment;
import ucux.entity.common.fileshare.GroupFile;
import ucux.entity.common.fileshare.UFGroup;
import ucux.frame.api.PublicApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.lib.util.ViewUtil;

public class FileSelectWayFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Used by the delayed auto-refresh and by both outcomes of the group request to turn the
     * spinner on and off.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private GroupFileAdapter mAdapter;

    public FileSelectWayFragment() {
        // Required empty public constructor
    }

    public static FileSelectWayFragment newInstance() {
        Bundle args = new Bundle();
        FileSelectWayFragment fragment = new FileSelectWayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_choice_way, container, false);
    }

    @Override
    protected void initViews(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setColorSchemeResources(ViewUtil.getColorSchemeResources());
        mSwipeRefreshLayout.setOnRefreshListener(this);

        view.findViewById(R.id.layout_file_local).setOnClickListener(this);
        view.findViewById(R.id.layout_file_personal).setOnClickListener(this);

        RecyclerView rvGroup = (RecyclerView)view.findViewById(R.id.recycler_group);
        rvGroup.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new GroupFileAdapter();
        rvGroup.setAdapter(mAdapter);

        // The first load starts as soon as the views exist, without waiting for a swipe.
        autoRefresh();
    }

    private void autoRefresh() {
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A swipe shows the spinner itself, but a load started from code must turn it on
                // here; setRefreshing does not call onRefresh, so onRefresh is called explicitly.
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }, 300);
    }

    @Override
    public void onRefresh() {
        // A user swipe and autoRefresh both end here, so every reload uses the same request path.
        getUFGroup();
    }

    private void getUFGroup() {
        // The request runs on the IO scheduler and its callbacks on the main thread, because they
        // touch the spinner and the adapter. The subscription is handed to addSubscription from
        // BaseFragment.
        addSubscription(PublicApi.getUFGroupsByUIDAsync()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultSubscriber<List<UFGroup>>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // On failure the spinner stops and the list keeps whatever groups
                                // it showed before.
                                mSwipeRefreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void onNext(List<UFGroup> ufGroups) {
                                super.onNext(ufGroups);
                                mSwipeRefreshLayout.setRefreshing(false);
                                // replace clears the old rows first, so a refresh never duplicates
                                // groups.
                                mAdapter.replace(ufGroups);
                            }
                        })
        );
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_file_local) {
            // Starting from the activity means the host FileSupportSelectActivity receives code
            // 2000 plus request 1000 and replaces its own selection with the one the picker
            // returns.
            getActivity().startActivityForResult(
                    FileLocalListActivity.newIntent(
                            getContext(),
                            true,
                            getSelectedList(),
                            getSelectMaxCount()
                    ),
                    FileSupportSelectActivity.REQUEST_CODE_FILES_SELECTED);
        } else if (id == R.id.layout_file_personal) {
            // The personal cabinet is opened with id 0L, while group rows pass the group's pid as
            // the cabinet id.
            String name = getString(R.string.file_nav_title_cabinet_personal);
            getActivity().startActivityForResult(
                    FileCabinetActivity.newIntent(
                            getActivity(),
                            name,
                            0L,
                            true,
                            getSelectedList(),
                            getSelectMaxCount()
                    ),
                    FileSupportSelectActivity.REQUEST_CODE_FILES_SELECTED
            );
        }
    }

    private int getSelectMaxCount() {
        // If the host does not implement ISupportFileSelect, the limit falls back to
        // Integer.MAX_VALUE, the same default FileSupportSelectActivity uses.
        if (getActivity() instanceof ISupportFileSelect) {
            ISupportFileSelect selectSupport = (ISupportFileSelect)getActivity();
            return selectSupport.getSelectMaxCount();
        }
        return Integer.MAX_VALUE;
    }

    private List<GroupFile> getSelectedList() {
        // Returns null when the host lacks ISupportFileSelect, and also when the host's own
        // getSelectedList returns null, as it does outside select mode.
        if (getActivity() instanceof ISupportFileSelect) {
            ISupportFileSelect selectSupport = (ISupportFileSelect)getActivity();
            return selectSupport.getSelectedList();
        }
        return null;
    }

    /**
     * Keeps its own list of groups, filled only through replace from the group request.
     */
    private class GroupFileAdapter extends RecyclerView.Adapter<GroupFileAdapter.ViewHolder> {

        List<UFGroup> mGroupList = new ArrayList<>();

        public void replace(List<UFGroup> ufGroups) {
            mGroupList.clear();
            mGroupList.addAll(ufGroups);
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView mTvGroupName;

            public ViewHolder(View itemView) {
                super(itemView);
                mTvGroupName = (TextView)itemView.findViewById(R.id.tv_group_name);
            }

            public void bindValue(final UFGroup ufg) {
                mTvGroupName.setText(String.valueOf(ufg.getName()));
                // The click listener is set again on every bind because holders are recycled, so
                // each row opens the group it currently shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().startActivityForResult(
                                FileCabinetActivity.newIntent(
                                        getActivity(),
                                        ufg.getName(),
                                        ufg.getPid(),
                                        true,
                                        getSelectedList(),
                                        getSelectMaxCount()
                                ),
                                FileSupportSelectActivity.REQUEST_CODE_FILES_SELECTED
                        );
                    }
                });
            }
        }

        @Override
        public GroupFileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.adapter_file_choice_way, parent, false));
        }

        @Override
        public void onBindViewHolder(GroupFileAdapter.ViewHolder holder, int position) {
            holder.bindValue(mGroupList.get(position));
        }

        @Override
        public int getItemCount() {
            return mGroupList.size();
        }
    }
}
