/*
 * Shows the albums for one id and album type as a grid, with an optional "new album" cell first.
 * The id and type come from the fragment arguments in onCreate. initViews builds the adapter and
 * shows the add cell when the id is the current user's UID or ContactsBiz reports a manager or
 * teacher role. loadData chains page requests from AlbumApi into one merged list and replaces the
 * adapter contents with it. Loading runs from onResume while needRefreshData is set, or at once
 * from tryRefreshData if the fragment is visible.
 */
package ucux.app.activitys.album;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.List;

import ms.widget.QuickAdapter;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.ContactsBiz;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.ui.base.BaseFragment;
import ucux.entity.common.album.AlbumDisplay;
import ucux.frame.api.AlbumApi;
import ucux.frame.util.AppUtil;
import ucux.impl.IAlbum;
import ucux.mgr.cache.AppDataCache;
import ucux.pb.PageViewModel;

public class AlbumGridFragment extends BaseFragment
        implements AdapterView.OnItemClickListener {

    View emptyView;
    GridView mGridView;
    AlbumGridAdapter mAdapter;

    /**
     * Compared with the current user's UID and passed to the group role check, so it selects both
     * whose albums load and whether editing is offered.
     */
    private long mGid;
    private int mAlbumType = 1;
    /**
     * Starts true so that the first onResume triggers a load. tryRefreshData sets it again when
     * the fragment is hidden.
     */
    boolean needRefreshData = true;

    /**
     * The keys "extra_data" and "extra_data2" must match those read in onCreate. For example,
     * newInstance(42, 2) yields mGid 42 and mAlbumType 2.
     */
    public static AlbumGridFragment newInstance(long fid, int albumType) {
        AlbumGridFragment fragment = new AlbumGridFragment();
        Bundle args = new Bundle();
        args.putLong("extra_data", fid);
        args.putInt("extra_data2", albumType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mGid = getArguments().getLong("extra_data");
            // Falls back to type 1 when the argument is absent.
            mAlbumType = getArguments().getInt("extra_data2", 1);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album_grid, container, false);
    }

    @Override
    protected void initViews(View rootView) {
        emptyView = rootView.findViewById(R.id.v_empty);


        mGridView = (GridView) rootView.findViewById(R.id.gv_album);

        // Decides whether the adapter adds the leading "new album" cell, which onItemClick and
        // onBindViewHolder both account for.
        boolean isModifyEnable = mGid == AppDataCache.instance().getUID() ||
                ContactsBiz.isGroupManagerOrTeacher(mGid);
        mAdapter = new AlbumGridAdapter(getActivity(), isModifyEnable);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
    }

    public AlbumDisplay getFirstAlbumDisplay() {
        return mAdapter.getFirstAlbumDisplay();
    }

    /**
     * Loads at once when visible. Otherwise it defers the load to the next onResume through the
     * flag.
     */
    public void tryRefreshData() {
        if (isVisible()) {
            loadData();
        } else {
            needRefreshData = true;
        }
    }

    private void loadData() {
        // Detaches the empty view during the load so the placeholder is not shown while the grid
        // is still empty. Both onCompleted and onError attach it again.
        mGridView.setEmptyView(null);
        emptyView.setVisibility(View.GONE);


        // Starts from page 1. The flatMap below requests the later pages one at a time, because
        // each request starts only after the previous page arrives.
        AlbumApi.getGroupAlbumsAsync(mGid, mAlbumType, 1)
                .flatMap(new Func1<PageViewModel<AlbumDisplay>, Observable<List<AlbumDisplay>>>() {
                    @Override
                    public Observable<List<AlbumDisplay>> call(PageViewModel<AlbumDisplay> albumDisplayPageViewModel) {
                        // With pageIndex 1 of 3 this is true, so page 2 is requested and passed
                        // through this same function (this), which in turn requests page 3. On
                        // page 3, pageIndex equals pages and the recursion stops.
                        boolean isHasNext = albumDisplayPageViewModel.getPageIndex() < albumDisplayPageViewModel.getPages();

                        if (isHasNext) {
                            // fetch the remaining pages recursively and merge them with this page
                            Observable<List<AlbumDisplay>> remain =
                                    AlbumApi.getGroupAlbumsAsync(mGid, mAlbumType,
                                            albumDisplayPageViewModel.getPageIndex() + 1)
                                            .flatMap(this);

                            // zip pairs this page's list with the merged list of all later pages,
                            // so the result keeps page order: page 1, then 2, then 3.
                            Observable<List<AlbumDisplay>> combined
                                    = Observable.zip(Observable.just(albumDisplayPageViewModel.getViewModelList()),
                                    remain, new Func2<List<AlbumDisplay>, List<AlbumDisplay>, List<AlbumDisplay>>() {
                                        @Override
                                        public List<AlbumDisplay> call(List<AlbumDisplay> albumDisplays, List<AlbumDisplay> albumDisplays2) {
                                            List<AlbumDisplay> combined = new ArrayList<>();
                                            // A null or empty page contributes nothing rather than
                                            // failing the merge.
                                            if (albumDisplays != null && albumDisplays.size() > 0)
                                                combined.addAll(albumDisplays);
                                            if (albumDisplays2 != null && albumDisplays2.size() > 0)
                                                combined.addAll(albumDisplays2);
                                            return combined;
                                        }
                                    });
                            return combined;
                        } else {
                            // This is the last page, or the only one, so its list is emitted as is
                            // and may be null.
                            return Observable.just(albumDisplayPageViewModel.getViewModelList());
                        }
                    }
                })
                .map(new Func1<List<AlbumDisplay>, List<AlbumDisplay>>() {
                    @Override
                    public List<AlbumDisplay> call(List<AlbumDisplay> albumDisplays) {
                        return albumDisplays;
                    }
                })
                .compose(new ApiScheduler<List<AlbumDisplay>>())
                .subscribe(new Subscriber<List<AlbumDisplay>>() {
                    // Created in onStart and dismissed in both terminal callbacks, so the loading
                    // dialog closes on success and on failure alike.
                    SweetAlertDialog dialog = null;

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(getActivity(), "正在加载,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                        mGridView.setEmptyView(emptyView);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        mGridView.setEmptyView(emptyView);

                    }

                    @Override
                    public void onNext(List<AlbumDisplay> albumDisplayList) {
                        // Converts the list to IAlbum, the element type the adapter works with.
                        List<IAlbum> iAlbumList =
                                Util_collectionKt.toSuperList(albumDisplayList, IAlbum.class);
                        // A null conversion result becomes an empty list, so the grid is cleared
                        // rather than left stale.
                        mAdapter.replaceAll(iAlbumList == null ? new ArrayList<IAlbum>() : iAlbumList);
                    }
                });


    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before loading, so later resumes do not reload unless tryRefreshData
        // sets it again.
        if (needRefreshData) {
            needRefreshData = false;
            loadData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any failure while resolving the item or building the intent is shown to the user instead
        // of escaping the click handler.
        try {
            if (mAdapter.isAddItemEnable()) {
                if (position == 0) {
                    startActivity(AlbumCreateOrEditActivity.newIntent(getContext(), mGid, mAlbumType));
                    return;
                }
                // Shifts past the add cell. For example, a click at grid position 3 reads data
                // item 2.
                position--;
            }
            IAlbum iAlbum = mAdapter.getItem(position);
            startActivity(AlbumPhotoActivity.newIntent(getContext(), AlbumUtil.toAlbumModel(iAlbum)));
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }

    /**
     * An inner class, so it can read mAlbumType for the add-cell label. When showAddItem is set,
     * grid position 0 is the add cell and position n maps to data item n-1.
     */
    class AlbumGridAdapter extends QuickAdapter<IAlbum, AlbumGridViewHolder> {
        static final int VIEW_TYPE_ADD = 0;
        static final int VIEW_TYPE_ITEM = 1;

        private boolean showAddItem = false;

        public AlbumGridAdapter(Context context, List<IAlbum> list, boolean showAddItem) {
            super(context, list);
            this.showAddItem = showAddItem;
        }

        AlbumGridAdapter(Context context, boolean showAddItem) {
            super(context);
            this.showAddItem = showAddItem;
        }

        /**
         * Reads the data list directly, so the add cell never counts. Returns null when there are
         * no albums.
         */
        AlbumDisplay getFirstAlbumDisplay() {
            if (mDatas.size() > 0) {
                return AlbumUtil.toAlbumModel(mDatas.get(0));
            }
            return null;
        }

        @Override
        public int getCount() {
            // Reserves one extra grid slot for the add cell.
            if (showAddItem) {
                return super.getCount() + 1;
            }
            return super.getCount();
        }

        boolean isAddItemEnable() {
            return showAddItem;
        }

        /**
         * Returns early when the value is unchanged, so notifyDataSetChanged runs only on a real
         * toggle.
         */
        public void setAddItemEnable(boolean enabled) {
            if (this.showAddItem == enabled) {
                return;
            }

            this.showAddItem = enabled;
            notifyDataSetChanged();
        }

        public List<IAlbum> getDataList() {
            return mDatas;
        }

        @Override
        public AlbumGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AlbumGridViewHolder holder = null;
            switch (getItemViewType(viewType)) {
                case VIEW_TYPE_ADD:
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_album_gridview_add, null);
                    holder = new AddVHolder(view);
                    break;
                case VIEW_TYPE_ITEM:
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_album_gridview, null);
                    holder = new MyVHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(AlbumGridViewHolder holder, int position) {
            // Position 0 gets an AddVHolder whose label depends on the album type: type 2 gets the
            // video-album label. Every other position gets a MyVHolder bound to the data item one
            // index lower.
            if (showAddItem) {
                if (position > 0) {
                    IAlbum data = getItem(position - 1);
                    ((MyVHolder) holder).bindValue(data);
                } else {
                    ((AddVHolder) holder).bindValue(mAlbumType == 2 ? "新建视频相册" : "新建相册");
                }
            } else {
                // Without the add cell, grid positions and data indexes are the same.
                IAlbum data = getItem(position);
                ((MyVHolder) holder).bindValue(data);
            }
        }

        /**
         * Only position 0, and only while the add cell is enabled, uses the add layout.
         */
        @Override
        public int getItemViewType(int position) {
            if (showAddItem && position == 0) {
                return VIEW_TYPE_ADD;
            }
            return VIEW_TYPE_ITEM;
        }

        /**
         * Two types match VIEW_TYPE_ADD and VIEW_TYPE_ITEM, so rows of each layout are recycled
         * only into their own type.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }
}
