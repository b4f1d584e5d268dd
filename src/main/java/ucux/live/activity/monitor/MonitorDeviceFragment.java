/*
 * Shows the cameras of one group in a pull-to-refresh list and opens the monitor screen for a
 * tapped camera. The group id comes from the fragment arguments and is kept in saved state so it
 * survives recreation. initViews binds the views, wires the adapter and tap handling, then
 * schedules a first refresh. Each refresh cancels any request still running, loads the camera list
 * on an IO thread, and hands the result back on the main thread to renderDevicesList or showError,
 * both of which stop the spinner.
 */
package ucux.live.activity.monitor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import halo.common.util.Util_collectionKt;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ucux.core.ui.base.BaseFragment;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.api.LiveApi;
import ucux.live.bean.CameraDisplay;

public class MonitorDeviceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.lv_devices)
    ListView mDevicesListView;
    @BindView(R.id.layout_swipe)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_emptyView)
    TextView mTvEmptyView;

    private MonitorDeviceAdapter mAdapter;
    private long mGid;
    private Subscription subscribe;

    /**
     * The id goes under the same "extra_data" key that onCreate reads, so onCreate expects the
     * fragment to have been built here with arguments set.
     */
    public static MonitorDeviceFragment newInstance(long gid) {
        Bundle args = new Bundle();
        MonitorDeviceFragment fragment = new MonitorDeviceFragment();
        args.putLong("extra_data", gid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGid = getArguments().getLong("extra_data");
        // Falls back to the saved value only when the argument held zero or a negative id; a
        // positive argument id always wins.
        if(mGid<=0&&savedInstanceState!=null)mGid = savedInstanceState.getLong("extra_data");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key so the fallback in onCreate can find the id again after recreation.
        outState.putLong("extra_data", mGid);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_monitor_device,container,false);
    }

    @Override
    protected void initViews(View view) {
        // Binding must come first, because every view field used below stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this,view);
        mTvEmptyView.setText("暂无摄像机");
        mAdapter = new MonitorDeviceAdapter(getActivity());
        mDevicesListView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android
                        .R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mDevicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CameraDisplay item = mAdapter.getItem(position);
                // status -1: camera is closed
                if(item.getStatus() == -1){
                    AppUtil.showExceptionMsg(getActivity(),"该摄像机处于关闭状态");
                }else{
                    // Passes the tapped camera's id together with this fragment's group id to the
                    // monitor screen.
                    startActivity(MonitorActivity.newIntent(item.getCID(),mGid));
                }
            }
        });
        autoRefresh();
    }

    private void autoRefresh(){
        // Calling setRefreshing(true) does not invoke the listener, so the runnable shows the
        // spinner and calls onRefresh itself after the 300 ms delay; any exception it throws is
        // printed and dropped.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mSwipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    public void showError(String message){
        AppUtil.showExceptionMsg(getActivity(),message);
        // Stops the spinner after the message so a failed load does not leave it spinning.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void renderDevicesList(List<CameraDisplay> list){
        mSwipeRefreshLayout.setRefreshing(false);
        // A null or empty result only attaches the empty text view, which the ListView shows while
        // the adapter has no rows; the adapter itself is left untouched in that case.
        if(Util_collectionKt.isNullOrEmpty(list)){
            mDevicesListView.setEmptyView(mTvEmptyView);
        }else{
            mAdapter.replaceAll(list);
        }
    }

    @Override
    public void onRefresh() {
        // Dropping the previous subscription keeps an older, slower response from overwriting the
        // list after a newer refresh starts.
        if(subscribe!=null&&!subscribe.isUnsubscribed())subscribe.unsubscribe();
        // The request runs on the IO scheduler, and callbacks are delivered on the main thread
        // because they update views.
        subscribe = LiveApi.getCameraListAsync(mGid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<List<CameraDisplay>>(){
                    @Override
                    public void onError(Throwable e) {
                        // Any exception from the default handling or the view update is printed
                        // instead of being thrown back into the Rx chain.
                        try {
                            super.onError(e);
                            showError(e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(List<CameraDisplay> item) {
                        try {
                            super.onNext(item);
                            renderDevicesList(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
