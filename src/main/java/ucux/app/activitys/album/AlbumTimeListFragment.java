/*
 * Loads the photos of an album through AlbumApi, groups them by month, and shows one row per month
 * with up to three cover images. Loading runs on the first onResume, or from tryRefreshData while
 * the fragment is visible. needRefreshData defers a request made while the fragment is hidden. The
 * calendar button opens AlbumTimeChoiceDialog with the adapter's month keys, and the chosen key
 * scrolls the list to that month's row. Tapping a row opens the detail screen for that month,
 * using the date of its first photo.
 */
package ucux.app.activitys.album;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import halo.common.android.util.Util_dimenKt;
import halo.common.util.Util_dateKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ms.widget.QuickAdapter;

import rx.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.ui.base.BaseFragment;
import ucux.entity.common.album.AlbumPhoto;
import ucux.frame.api.AlbumApi;
import ucux.frame.util.AppUtil;

public class AlbumTimeListFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, AlbumTimeChoiceDialog.OnTimeChoiceListener {
    /**
     * The gid is stored under "extra_data" and the type under "extra_data2". onCreate reads them
     * back with defaults 0 and 1.
     */
    public static AlbumTimeListFragment newInstance(long gid, int type) {
        AlbumTimeListFragment f=new AlbumTimeListFragment();
        Bundle args=new Bundle();
        args.putLong("extra_data", gid);
        args.putInt("extra_data2", type);
        f.setArguments(args);
        return f;
    }

    View vEmpty;
    ImageButton btnTimeChoice;
    ListView     mListView;

    TimeListAdapter mAdapter;

    /**
     * Starts true so the first onResume loads data. tryRefreshData sets it again when the fragment
     * is not visible.
     */
    boolean needRefreshData = true;

    long mGid;
    private int mAlbumType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            mGid=getArguments().getLong("extra_data",0);
            mAlbumType=getArguments().getInt("extra_data2",1);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album_time_axis, container,false);
    }

    @Override
    protected void initViews(View view) {
        vEmpty=view.findViewById(R.id.iv_empty);
        mListView=(ListView)view.findViewById(R.id.lv_time_album);
        mListView.setOnItemClickListener(this);
        mAdapter=new TimeListAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        btnTimeChoice=(ImageButton)view.findViewById(R.id.btn_calendar);
        // Stays hidden until a load returns at least one photo, so the month picker is not offered
        // before there are months to pick.
        btnTimeChoice.setVisibility(View.GONE);
        btnTimeChoice.setOnClickListener(timeClickListener);
    }

    @Override
    public void onTimeChoice(String timeStr) {
        // getPositionByMapKey returns -1 only when there are no groups. Math.max clamps that to 0,
        // so setSelection never gets a negative index.
        int postion=Math.max(mAdapter.getPositionByMapKey(timeStr),0);
        mListView.setSelection(postion);
    }

    public void tryRefreshData() {
        // Refreshes now if the fragment is visible. Otherwise it marks the data stale, so the next
        // onResume reloads it.
        if(isVisible()){
            refreshData();
        }
        else{
            needRefreshData=true;
        }
    }

    private void refreshData() {
        // Detaching the empty view during the request keeps the empty image hidden while the list
        // is still blank. Both completion and error attach it again.
        mListView.setEmptyView(null);
        vEmpty.setVisibility(View.GONE);
        AlbumApi.getAllTimeAxisPhotosAsync(mGid,mAlbumType)
                .compose(new ApiScheduler<List<AlbumPhoto>>())
                .subscribe(new Subscriber<List<AlbumPhoto>>() {
                    SweetAlertDialog dialog = null;

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog is created in onStart, before any result arrives, and
                        // dismissed on completion or error.
                        dialog = AppUtil.showLoading(getActivity(), "正在处理,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        // Any exception here is printed and ignored, so a failed dismiss does not
                        // end the callback with a crash.
                        try {
                            dialog.dismiss();
                            mListView.setEmptyView(vEmpty);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        try {
                            dialog.dismiss();
                            mListView.setEmptyView(vEmpty);
                        } catch (Exception ex) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(List<AlbumPhoto> albumPhotos) {
                        // Replaces every group with the new result. The button is made visible
                        // only for a non-empty list.
                        mAdapter.replaceAllData(albumPhotos);
                        if(albumPhotos!=null && albumPhotos.size()>0){
                            btnTimeChoice.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before loading, so one resume starts at most one request.
        if(needRefreshData){
            needRefreshData=false;
            refreshData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Map.Entry<String,List<AlbumPhoto>> data=
                    mAdapter.getItem(position -mListView.getHeaderViewsCount());

            // The first photo's Date identifies the month for the detail screen. An empty group or
            // a bad index throws, and the catch below reports it.
            AlbumUtil.runAlbumTimeListDetailActivity(getActivity(), mGid, data.getValue().get(0).Date,mAlbumType);
        }
        catch (Exception e){
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(),e);
        }
    }

    static class TimeVHolder extends QuickAdapter.ViewHolder{
        public TextView tvYear;
        public TextView tvMonth;

        public View vLine;
        public ImageView ivCover1;
        public ImageView ivCover2;
        public ImageView ivCover3;
        public View mView;

        public TimeVHolder(View itemRootView) {
            super(itemRootView);

            // Each cover gets a third of what remains after the left column. If dip returns 330 on
            // a 1080-pixel screen, each cover is (1080 - 330) / 3 = 250 pixels square, and the
            // half-circle line is 270 pixels tall.
            int leftWidth = Util_dimenKt.dip(itemRootView.getContext(),110);
            int screenWidth = itemRootView.getResources().getDisplayMetrics().widthPixels;
            int coverWidth = (screenWidth - leftWidth) / 3;

            tvYear=(TextView)itemRootView.findViewById(R.id.tv_year);
            tvMonth=(TextView)itemRootView.findViewById(R.id.tv_month);

            vLine=itemRootView.findViewById(R.id.v_half_circle);

            ivCover1=(ImageView)itemRootView.findViewById(R.id.iv_cover1);
            ivCover2=(ImageView)itemRootView.findViewById(R.id.iv_cover2);
            ivCover3=(ImageView)itemRootView.findViewById(R.id.iv_cover3);

            // One params object is applied to all three covers, so they always share the same
            // size.
            LinearLayout.LayoutParams coverParams=(LinearLayout.LayoutParams)ivCover1.getLayoutParams();
            coverParams.width=coverWidth;
            coverParams.height=coverWidth;
            ivCover1.setLayoutParams(coverParams);
            ivCover2.setLayoutParams(coverParams);
            ivCover3.setLayoutParams(coverParams);

            LinearLayout.LayoutParams lineParams=(LinearLayout.LayoutParams)vLine.getLayoutParams();
            lineParams.height=coverWidth+20;
            vLine.setLayoutParams(lineParams);
        }

        public void bindValue(boolean isShowYear ,Map.Entry<String,List<AlbumPhoto>> datas){
            // Keys are "yyyy-MM", so values[0] is the year and values[1] the month.
            String[] values=datas.getKey().split("-");

            if(isShowYear){
                tvYear.setVisibility(View.VISIBLE);
                tvYear.setText(values[0]+"年");
            }
            else{
                tvYear.setVisibility(View.GONE);
            }

            tvMonth.setText(values[1]+"月");

            // Holders are reused, so pending loads are cancelled and all covers hidden before
            // binding. Without this, a row could keep images from a month it showed earlier.
            ImageLoader.cancel(ivCover1);
            ImageLoader.cancel(ivCover2);
            ImageLoader.cancel(ivCover3);
            ivCover1.setVisibility(View.INVISIBLE);
            ivCover2.setVisibility(View.INVISIBLE);
            ivCover3.setVisibility(View.INVISIBLE);

            int size=datas.getValue().size();
            List<AlbumPhoto> photos=datas.getValue();
            // Up to three covers load; a group of three or more photos fills all three.
            if(size==1){
                ImageLoader.load(photos.get(0).Url, ivCover1, R.drawable.ph_img_loading);
                ivCover1.setVisibility(View.VISIBLE);
            }
            else if(size==2){
                ImageLoader.load(photos.get(0).Url,ivCover1,R.drawable.ph_img_loading);
                ImageLoader.load(photos.get(1).Url, ivCover2, R.drawable.ph_img_loading);
                ivCover1.setVisibility(View.VISIBLE);
                ivCover2.setVisibility(View.VISIBLE);
            }
            else if(size>=3){
                ImageLoader.load(photos.get(0).Url,ivCover1,R.drawable.ph_img_loading);
                ImageLoader.load(photos.get(1).Url, ivCover2, R.drawable.ph_img_loading);
                ImageLoader.load(photos.get(2).Url, ivCover3, R.drawable.ph_img_loading);
                ivCover1.setVisibility(View.VISIBLE);
                ivCover2.setVisibility(View.VISIBLE);
                ivCover3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Passes the adapter's live key set. The dialog copies it, so a later reload does not change a
     * dialog that is already open.
     */
    private View.OnClickListener timeClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try{
                new AlbumTimeChoiceDialog(getActivity(),mAdapter.getKeySet(),AlbumTimeListFragment.this).show();
            }
            catch (Exception e){
                e.printStackTrace();
                AppUtil.showExceptionMsg(getActivity(), e);
            }
        }
    };

    /**
     * Keeps three views of the data: mDataSource holds the raw photos, mDataMaps maps each month
     * key to its photos, and the inherited mDatas holds the map entries the ListView shows.
     */
    private static class TimeListAdapter extends QuickAdapter<Map.Entry<String,List<AlbumPhoto>>,TimeVHolder> {
        protected static final String DATE_GROUP_FILTER="yyyy-MM";
        protected List<AlbumPhoto>      mDataSource;
        Map<String, List<AlbumPhoto>> mDataMaps;

        public TimeListAdapter(Context context) {
            this(context, null);
        }

        public TimeListAdapter(Context context, List<AlbumPhoto> dataArray) {
            super(context);
            mDataSource = (dataArray == null) ? new ArrayList<AlbumPhoto>() : dataArray;
            mDataMaps=new HashMap<>();
            refreshAllData();
        }

        /**
         * Returns the map's own key view, not a copy.
         */
        public Set<String> getKeySet(){
            return mDataMaps.keySet();
        }

        protected void refreshAllData(){
            // Photos are sorted before grouping, so each month's list keeps that order, and get(0)
            // in the rows is the first photo under AlbumPhotoSourceComparator.
            Collections.sort(mDataSource, AlbumDetailAdapter.AlbumPhotoSourceComparator);
            mapDatas(mDataSource);
        }

        public int getPositionByMapKey(String key){
            // Counts positions while scanning mDatas. With no match the counter ends at the last
            // index, and with no entries it stays at -1.
            int pos=-1;
            for(Map.Entry<String,List<AlbumPhoto>> data:this.mDatas){
                pos++;
                if(data.getKey().equals(key)){
                    return pos;
                }
            }
            return pos;
        }

        // Groups the photos by month ("yyyy-MM")
        private void mapDatas(List<AlbumPhoto> sources){
            for(AlbumPhoto photo:sources){
                // Photos that format to the same key share one list. For example, two photos from
                // March 2021 both land under "2021-03".
                String key= Util_dateKt.format(photo.Date,DATE_GROUP_FILTER);
                if(mDataMaps.containsKey(key)){
                    mDataMaps.get(key).add(photo);
                }
                else{
                    List<AlbumPhoto> rList=new ArrayList<>();
                    rList.add(photo);
                    mDataMaps.put(key,rList);
                }
            }
            // mDatas is rebuilt from the map after grouping and then ordered by
            // AlbumPhotoMapComparator.
            this.mDatas=new ArrayList<>(mDataMaps.entrySet());
            Collections.sort(this.mDatas, AlbumDetailAdapter.AlbumPhotoMapComparator);
        }

        public void replaceAllData(List<AlbumPhoto> dataArray){
            // All three collections are cleared first, so months from the previous load do not
            // remain.
            this.mDataSource.clear();
            this.mDataMaps.clear();
            this.mDatas.clear();
            this.mDataSource.addAll(dataArray);
            refreshAllData();

            // Tells the ListView to redraw with the new groups.
            notifyDataSetChanged();
        }

        @Override
        public TimeVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rView=LayoutInflater.from(mContext).inflate(R.layout.adapter_album_time_list_item,null);
            return new TimeVHolder(rView);
        }

        @Override
        public void onBindViewHolder(TimeVHolder holder, int position) {
            Map.Entry<String,List<AlbumPhoto>> data=getItem(position);
            boolean isShowYear=true;
            // The year label shows on the first row and on any row whose first photo's year
            // differs from the previous row's. If either date is null, the label stays shown.
            if(position!=0){
                Map.Entry<String,List<AlbumPhoto>> item0=getItem(position-1);
                Date date0=item0.getValue().get(0).Date;
                Date date1=data.getValue().get(0).Date;
                if(date0!=null&&date1!=null){
                    if(date0.getYear()==date1.getYear()){
                        isShowYear=false;
                    }
                }
            }
            holder.bindValue(isShowYear,data);
        }
    }
}
