/*
 * Lists the user's delivery addresses, first from the local store and then, when
 * UserAddressBiz.doPolicy allows it, from UserApi, whose result replaces the shown list and is
 * passed back to the local store. A footer row opens the add screen, and tapping an address opens
 * the same screen with that address for editing. The edit screen reports back on the event bus
 * under the three tag constants, and the subscribers here update the local store and the adapter
 * in place. Registration on the bus in onCreate is paired with unregistration in onDestroy.
 */
package ucux.app.v4.activitys.user.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import halo.common.android.util.Util_deviceKt;

import java.util.Collection;
import java.util.List;

import org.simple.eventbus.Subscriber;

import rx.Subscription;

import ucux.app.R;
import ucux.app.adapters.TwoTxtAdapter;
import ucux.app.biz.UserAddressBiz;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.core.content.EventCenter;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.user.UserAddress;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.impl.ITwoLine;

/**
 * 我的收货地址
 * 采用的缓存策略
 */
public class MineAddressActivity extends BaseActivityWithSkin implements View.OnClickListener,
        AdapterView.OnItemClickListener
{

    /**
     * Event bus tags shared with the edit screen, which posts a UserAddress under one of them so
     * the matching subscriber method below handles it.
     */
    public static final String EVENT_TAG_ADD="UserAddressAdd";
    public static final String EVENT_TAG_CHANGE="UserAddressChange";
    public static final String EVENT_TAG_DEL="UserAddressDel";
    protected ListView mListV;

    private static final String TAG="MineAddressActivity";

    /**
     * Holds the shown addresses as ITwoLine items; each handler below reads and edits its data
     * list directly, next to the matching local store call.
     */
    TwoTxtAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_listview);
            applyThemeColorStatusBar();
            initViews();
            EventCenter.registerEventBus(this);
        }catch (Exception e){
            AppUtil.screenLoadError(this,TAG+"->onCreate",e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    protected void initViews(){
        TextView titleTV=(TextView)findViewById(ucux.bl.R.id.navTitle);
        titleTV.setText("收货地址");
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        // The add row is inflated without a parent and attached as a footer, so it always stays
        // below the last address; its clicks reach onClick through its own listener.
        View addFootView=getLayoutInflater().inflate(R.layout.header_address_add,null);
        addFootView.setOnClickListener(this);

        mListV=(ListView)findViewById(ucux.live.R.id.listView);
        mListV.addFooterView(addFootView);
        mListV.setOnItemClickListener(this);

        initDataByStrategy();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        try{
            AppUtil.unregistEventBus(this);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 内容显示的策略
     *   1、读取本地
     *   2、在线拉取数据并更新本地
     */
    private void initDataByStrategy(){
        // The adapter is filled from the local store before any network call, so cached addresses
        // show at once, even when offline.
        List<UserAddress> address= UserAddressBiz.getAddressesListLocal();
        adapter=new TwoTxtAdapter(this,address);
        mListV.setAdapter(adapter);

        if(UserAddressBiz.doPolicy()){
            getDataAsync();
        }
    }

    /**
     * 都是使用该接口对本地数据进行修改
     */
    private void getDataAsync(){
        // With no network the refresh is skipped with a toast, and the cached list stays on
        // screen.
        if(!Util_deviceKt.isNetworkConnected(this)){
            AppUtil.showTostMsg(this,"当前无网络连接，请检查您的网络设置。");
            return;
        }
        Subscription subscription = UserApi.getUserAddressList()
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<List<UserAddress>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        AppUtil.showExceptionMsg(MineAddressActivity.this.mActivity, e);
                    }

                    @Override
                    public void onNext(List<UserAddress> userAddressList) {
                        // On success the shown list is replaced as a whole, and the same list is
                        // handed to UserAddressBiz.saveAddressByClear for the local store.
                        super.onNext(userAddressList);
                        adapter.setDatas((Collection) userAddressList);
                        adapter.notifyDataSetChanged();
                        UserAddressBiz.saveAddressByClear(userAddressList);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
            // Header views shift list positions, so their count is subtracted to get the adapter
            // index; no header is added here, so position 2 maps to item 2.
            int pos=position-mListV.getHeaderViewsCount();
            UserAddress address=(UserAddress)adapter.getItem(pos);
            IntentUtil.runMineAddressAddActy(this,address);
        }catch (Exception ex){
            AppUtil.showExceptionMsg(this,ex);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == ucux.bl.R.id.navBack) {
                finish();
            } else if (id == R.id.addRlot) {
                // Adding needs a network, while opening an existing row for editing has no such
                // check here.
                if (!Util_deviceKt.isNetworkConnected(MineAddressActivity.this)) {
                    AppUtil.showExceptionMsg(this, "当前无网络连接，请检查您的网络设置。");
                } else {
                    IntentUtil.runMineAddressAddActy(this);
                }
            }
        }catch (Exception e){
            AppUtil.showExceptionMsg(this,e);
        }
    }

    //region 添加/删除/修改-收货地址
    @Subscriber(tag = MineAddressActivity.EVENT_TAG_ADD)
    private void onAddressAdd(UserAddress address) {
        // A null address is ignored, so nothing is stored or shown.
        if(address==null){
            return;
        }
        try{
            UserAddressBiz.saveAddress(address);
            adapter.getDatas().add(address);
            adapter.notifyDataSetChanged();
        }catch (Exception ex){
            AppUtil.showExceptionMsg(this,ex);
        }
    }

    @Subscriber(tag=MineAddressActivity.EVENT_TAG_DEL)
    private void onAddressDel(UserAddress address) {
        try{
            UserAddressBiz.deleteAddress(address);
            ITwoLine temp;
            // Matches by AddrID and stops after the first match, so only one entry is removed and
            // the loop never goes on over the list it just changed.
            for (ITwoLine ii : adapter.getDatas()) {
                temp = ii;
                if(((UserAddress)temp).getAddrID()==address.getAddrID()){
                    adapter.getDatas().remove(temp);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }catch (Exception ex){
            AppUtil.showExceptionMsg(this,ex);
        }
    }

    @Subscriber(tag=MineAddressActivity.EVENT_TAG_CHANGE)
    private void onAddressChange(UserAddress address) {
        try{
            UserAddressBiz.updateAddress(address);
            // Replaces the matching entry at the same index, so the edited address keeps its
            // place; if no AddrID matches, only the local store is updated.
            for(int i=0;i<adapter.getCount();i++){
                UserAddress item=(UserAddress) adapter.getItem(i);
                if(item.getAddrID()==address.getAddrID()){
                    adapter.getDatas().set(i,address);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }catch (Exception ex){
            AppUtil.showExceptionMsg(this,ex);
        }
    }

    //endregion
}
