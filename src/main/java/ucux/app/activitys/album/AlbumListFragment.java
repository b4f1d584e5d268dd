/*
 * Shows every album of a group and type in a list and reports the tapped album to its host
 * activity. On view creation it requests page 1 and keeps following pages until the last one. It
 * then merges all pages into one list and replaces the adapter contents once. The host must
 * implement IAlbumListListener; it is attached in onAttach and cleared in onDetach. Each row shows
 * the cover image, the title and the photo count.
 */
package ucux.app.activitys.album;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ms.widget.QuickAdapter;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

import ucux.app.R;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.ui.base.BaseFragment;
import ucux.entity.common.album.AlbumDisplay;
import ucux.frame.api.AlbumApi;
import ucux.frame.util.AppUtil;
import ucux.impl.IAlbum;
import ucux.pb.PageViewModel;

/**
 * 相册列表Fragment
 */
public class AlbumListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    ListView mListView;
    MyAlbumListAdapter mAdapter;
    IAlbumListListener mListener;

    /**
     * The UId is stored under "extra_data" and read back as mGid; the album type goes under
     * "extra_data2".
     */
    public static AlbumListFragment newInstance(long UId, int AlbumType) {

        AlbumListFragment fragment = new AlbumListFragment();
        Bundle args = new Bundle();
        args.putLong("extra_data", UId);
        args.putInt("extra_data2", AlbumType);

        fragment.setArguments(args);

        return fragment;
    }

    public AlbumListFragment() {
    }


    long mGid;
    int mAlbumType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mGid = getArguments().getLong("extra_data");
            // The album type defaults to 1 when the argument is absent.
            mAlbumType = getArguments().getInt("extra_data2", 1);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof IAlbumListListener) {
            mListener = (IAlbumListListener) activity;
        } else {
            // Failing at attach time ensures mListener is non-null whenever an item can be clicked
            // while attached.
            throw new RuntimeException("Activity must implement IAlbumListListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.view_list_view, null);
    }

    @Override
    protected void initViews(View v) {
        mListView = (ListView) v.findViewById(R.id.lv_content);
        mAdapter = new MyAlbumListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // Loading starts as soon as the views exist, because onNext writes into mAdapter.
        getDataAsync();
    }

    private void getDataAsync() {

        AlbumApi.getGroupAlbumsAsync(mGid, mAlbumType, 1)
                .flatMap(new Func1<PageViewModel<AlbumDisplay>, Observable<List<AlbumDisplay>>>() {
                    @Override
                    public Observable<List<AlbumDisplay>> call(PageViewModel<AlbumDisplay> model) {
                        if (model.getPageIndex() < model.getPages()) {
                            Observable<List<AlbumDisplay>> listObservable = AlbumApi.
                                    getGroupAlbumsAsync(mGid, mAlbumType, model.getPageIndex() + 1)
                                    .flatMap(this);

                            // Zip pairs this page's list with the combined later pages, e.g. with
                            // 3 pages: page3 gives L3, page2 gives L2+L3, page1 gives L1+L2+L3.
                            // Null or empty lists are skipped.
                            return Observable.zip(Observable.just(model.getViewModelList())
                                    , listObservable
                                    , new Func2<List<AlbumDisplay>, List<AlbumDisplay>, List<AlbumDisplay>>() {
                                        @Override
                                        public List<AlbumDisplay> call(List<AlbumDisplay> albumDisplays, List<AlbumDisplay> albumDisplays2) {
                                            List<AlbumDisplay> items = new ArrayList<>();
                                            if (albumDisplays != null && albumDisplays.size() > 0) {
                                                items.addAll(albumDisplays);
                                            }
                                            if (albumDisplays2 != null && albumDisplays2.size() > 0) {
                                                items.addAll(albumDisplays2);
                                            }
                                            return items;
                                        }
                                    });
                        }
                        else return Observable.just(model.getViewModelList());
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
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are not handled here, so the adapter keeps whatever it already
                    // showed.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<AlbumDisplay> albumDisplays) {
                        // A single onNext carries all pages, so the list is replaced once; null
                        // becomes an empty list.
                        mAdapter.replaceAll(albumDisplays == null ? new ArrayList<AlbumDisplay>() : albumDisplays);
                    }
                });

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Click positions count any header views, so they are shifted to adapter positions
            // before lookup.
            position = position - mListView.getHeaderViewsCount();

            IAlbum item = mAdapter.getItem(position);

            mListener.onAlbumItemClick(AlbumUtil.toAlbumModel(item));
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }

    class MyAlbumListAdapter extends QuickAdapter<AlbumDisplay, MVHolder> {

        public MyAlbumListAdapter(Context context) {
            super(context);
        }

        public MyAlbumListAdapter(Context context, List<AlbumDisplay> lst) {
            super(context, lst);
        }

        @Override
        public MVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_album_list_item, null);
            return new MVHolder(v);
        }

        @Override
        public void onBindViewHolder(MVHolder holder, int pos) {
            holder.bindValue(getItem(pos));
        }
    }

    class MVHolder extends QuickAdapter.ViewHolder {


        public ImageView ivCover;
        public TextView tvName;
        public TextView tvDesc;

        public MVHolder(View v) {
            super(v);
            ivCover = (ImageView) v.findViewById(R.id.iv_cover);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvDesc = (TextView) v.findViewById(R.id.tv_desc);
        }

        public void bindValue(AlbumDisplay vm) {

            ImageLoader.load(vm.getAlbumCoverUrl(), ivCover, R.drawable.ph_square_img);

            tvName.setText(vm.getAlbumTitle());
            // The photo count is followed by the character 张.
            tvDesc.setText(vm.getAlbumCount() + "张");

        }

    }

    public interface IAlbumListListener {
        void onAlbumItemClick(AlbumDisplay albumDisplay);
    }
}
