/*
 * Drives a region picker in a list, level by level. Level 1 is loaded with parent 0, and each tap
 * loads the next level using the tapped region's RID, up to level 3. A tap at level 3, or any tap
 * in directReturn mode, returns the chosen region as the activity result. Loaded lists are cached
 * by level in regionCaches, and header titles are cached under the key level + 10. Each level
 * change posts the title, plus a flag for whether the level is below 1, to the "on_page_change"
 * EventBus tag. A new request unsubscribes the pending one, so only one load is active at a time.
 */
package ucux.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import halo.common.android.util.Util_deviceKt;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import rx.Subscription;

import ucux.app.utils.AppUtil;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.base.Region;
import ucux.frame.api.BaseApi;
import ucux.frame.api.base.ApiResponseErrorListener;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mdl.common.adapter.SingleLineAdapter;

public class RegionListFragment
        extends ListFragment
        implements ApiResponseErrorListener {

    SingleLineAdapter adapter;
    Subscription subs;
    /**
     * Starts at -1, below every level, so the first loadData always fetches. It is set to the new
     * level as soon as a request is issued, before the data arrives.
     */
    private byte currentType = -1;
    /**
     * Keyed by level (1 to 3). Each entry is written only when that level's response arrives.
     */
    SparseArray<List<Region>> regionCaches = new SparseArray<>(3);
    /**
     * Key 11 holds the root title. Keys 12 and 13 hold the names picked at levels 1 and 2, or the
     * title passed in when starting at a deeper level.
     */
    SparseArray<String> titleCaches = new SparseArray<>(3);
    /**
     * Stays true only when the picker starts at level 1; otherwise back closes the activity
     * instead of stepping up.
     */
    private boolean isInitialState = true;
    /**
     * When true, an "all" entry is added to every loaded list and the first tap returns a result.
     */
    private boolean directReturn = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getString returns null for a missing key, so the fallback title is used only when
        // reading throws, for example when there is no arguments bundle.
        try {
            String title = getArguments().getString("extra_title");
            titleCaches.put(11, title);
        } catch (Exception ee) {
            titleCaches.put(11, "所在地");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {

            getListView().setDividerHeight(0);
            getListView().setDivider(null);

            byte type = getArguments().getByte("extra_type", (byte) 1);
            long data = getArguments().getLong("extra_data", 0);
            String title = getArguments().getString("extra_string");
            directReturn = getArguments().getBoolean("extra_boolean", false);

            // Starting at a deeper level stores the passed title for that level's header, e.g.
            // type 2 stores it under key 12.
            if (type != 1) {
                titleCaches.put(type + 10, title);
                isInitialState = false;
            }

            loadDataAsync(type, data);
        } catch (Exception ex) {
            // Any failure while reading the arguments falls back to loading the root level with
            // parent 0.
            currentType = 1;
            loadDataAsync(currentType, 0);
        }
    }

    private void notifyHeadChange(byte type){
        // The title is looked up at key type + 10. For example, type 2 reads key 12, the name
        // picked at level 1.
        Object[] args = {titleCaches.get(type + 10), type != 1};
        EventBus.getDefault().post(args, "on_page_change");
    }

    public synchronized void loadData(byte type, long parentRnNO) {
        synchronized (regionCaches) {
            notifyHeadChange(type);

            // Going deeper always fetches. Going to the same or a shallower level uses the cached
            // list when there is one.
            if (currentType < type) {
                loadDataAsync(type, parentRnNO);
            } else {
                List<Region> datas = regionCaches.get(type);
                if (datas == null) {
                    loadDataAsync(type, parentRnNO);
                } else {
                    onDataResponse(datas);
                    currentType = type;
                }
            }
        }
    }

    public int onBackClick(){
        // Closes the activity at level 1 or when started at a deeper level. Otherwise it cancels
        // the pending request and shows the level above from the cache, or an empty list if that
        // level was never cached.
        if(currentType < 2 || !isInitialState){
            getActivity().finish();
        }else{
            if(subs!=null && !subs.isUnsubscribed()){
                subs.unsubscribe();
            }
            currentType -= 1;
            onDataResponse(regionCaches.get(currentType, new ArrayList<Region>()));
            notifyHeadChange(currentType);
        }
        return currentType;
    }

    public void onRightClick(){
        this.loadData((byte) 1, 0);
    }

    public void loadDataAsync(final byte loadType, long parentRnNo) {
        // With no network, an empty adapter is still attached so the list stops showing its
        // loading state. currentType is left unchanged.
        if (!Util_deviceKt.isNetworkConnected(getActivity())) {
            AppUtil.showExceptionMsg(getActivity(), "当前无网络连接，请检查您的网络设置。");
            if (adapter == null) {
                adapter = new SingleLineAdapter(getActivity());
                this.setListAdapter(adapter);
            }
            return;
        }

        if(subs!=null && !subs.isUnsubscribed()){
            subs.unsubscribe();
        }

        subs = BaseApi.getRegionList(parentRnNo)
                .compose(new ApiScheduler<List<Region>>())
                .subscribe(new DefaultSubscriber<List<Region>>() {
                    @Override
                    public void onError(Throwable e) {
                        if (adapter == null) {
                            adapter = new SingleLineAdapter(getActivity());
                            setListAdapter(adapter);
                        }

                        AppUtil.showExceptionMsg(getActivity(), e);
                    }

                    @Override
                    public void onNext(List<Region> regions) {
                        // The "all" entry is always placed first, and the list is changed in
                        // place. A null response becomes a list holding only that entry, and the
                        // cached copy includes it.
                        if(directReturn){
                            Region all = Region.createAllRegion();
                            if(regions == null){
                                regions = new ArrayList();
                            }

                            if(regions.size() == 0){
                                regions.add(all);
                            }else {
                                regions.add(0, all);
                            }
                        }

                        onDataResponse(regions);
                        regionCaches.put(loadType, regions);
                    }
                });

        this.currentType = loadType;
    }

    @Override
    public void onApiResponseError(Throwable ex) {

        // Ensures the list has an adapter and shows the error; any exception raised while doing so
        // is ignored.
        try {
            if (adapter == null) {
                adapter = new SingleLineAdapter(getActivity());
                this.setListAdapter(adapter);
            }

            AppUtil.showExceptionMsg(getActivity(), ex);

        } catch (Exception ee) {
        }
    }

    public void onDataResponse(List<Region> list) {

        // The first response creates the adapter with the list; later responses swap the data into
        // the same adapter.
        if (adapter == null) {
            adapter = new SingleLineAdapter(getActivity(), list);
            this.setListAdapter(adapter);
        } else {
            adapter.setDatas(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        try {
            Region c = (Region) adapter.getItem(position);
            // At levels 1 and 2 the tapped name is stored under key currentType + 11 (level 1
            // under 12, level 2 under 13) and becomes the next level's header.
            if(directReturn==false && currentType<3) {
                titleCaches.put(currentType+11,c.getName());
                this.loadData((byte) (currentType + 1), c.getRID());
            }else{
                String provinceTitle = titleCaches.get(12);
                String cityTitle = titleCaches.get(13);
                String addrTitle;
                // Builds the address text. With no city title it uses the passed extra_string;
                // with a city but no province it uses the city; otherwise it joins all three, e.g.
                // province "A", city "B" and tap "C" give "A B C".
                if(TextUtils.isEmpty(cityTitle)){
                    String title = getArguments().getString("extra_string");
                    addrTitle = String.format("%s %s", title, c.getName());
                }else if(TextUtils.isEmpty(provinceTitle)){
                    addrTitle = String.format("%s %s", cityTitle, c.getName());
                }else{
                    addrTitle = String.format("%s %s %s", provinceTitle, cityTitle, c.getName());
                }
                Intent intent = new Intent();
                intent.putExtra("extra_string", c.getName());
                intent.putExtra("extra_string2", addrTitle);
                intent.putExtra("extra_data", c.getRID());
                intent.putExtra("extra_type", c.getType());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }
}
