/*
 * Edits one delivery address, either a new one or an existing one passed in through the intent,
 * saves it through UserApi and reports the result on the event bus. initViews reads the type extra
 * and, when modifying, fills the form from the passed address; the region row opens a region
 * picker whose result sets the region text and id. Saving checks the form, copies it into the
 * address, then calls the add or update API, while deleting calls the delete API. Both requests
 * share the isBusy flag to block a second request, and on success they post the address under a
 * MineAddressActivity tag and finish.
 */
package ucux.app.v4.activitys.user.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import halo.common.android.util.Util_deviceKt;

import org.simple.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ucux.app.R;
import ucux.app.activitys.SelectRegionActivity;
import ucux.app.managers.InputChecker;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.core.ContentsKt;
import ucux.lib.UxException;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.user.UserAddress;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mgr.cache.AppDataCache;

public class MineAddressChangeActivity extends BaseActivityWithSkin implements View.OnClickListener{

    private static final String TAG="MineAddressChangeActivity";

    /**
     * Values for the extra_type intent extra; only TYPE_MODIFY and TYPE_NEW are compared in this
     * class.
     */
    public static final int TYPE_NEW=0x0001;
    public static final int TYPE_MODIFY=0x0002;
    public static final int TYPE_DEL=0x0003;

    protected RelativeLayout areaRlot;
    protected TextView appTitle;

    private Button delBtn;
    private Button saveBtn;

    private EditText nameETxt;
    private EditText mobileETxt;
    private EditText addrETxt;

    private EditText postCodeET;
    protected TextView areaTV;

    /**
     * The address being edited: the parcel from the intent when modifying, otherwise created on
     * the first save.
     */
    private UserAddress userAddr;

    private int mType=0;

    /**
     * Region id of the chosen area; 0 means none chosen, which checkValue rejects only for a new
     * address.
     */
    private long regionId=0;

    /**
     * True while a save or delete request is running; both click handlers return at once while it
     * is set, and each success or error callback clears it.
     */
    private boolean isBusy=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mine_address_change);
            applyThemeColorStatusBar();
            findViews();
            initViews();
        }catch (Exception e){
            AppUtil.screenLoadError(this,TAG+"->onCreate",e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    protected void findViews(){
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);

        areaRlot=(RelativeLayout)findViewById(R.id.areaRlot);
        areaRlot.setOnClickListener(this);

        appTitle=(TextView)findViewById(ucux.bl.R.id.navTitle);

        saveBtn = (Button)findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(this);

        delBtn = (Button)findViewById(R.id.delBtn);
        delBtn.setOnClickListener(this);

        nameETxt=(EditText)findViewById(R.id.nameETxt);
        mobileETxt=(EditText)findViewById(R.id.mobileETxt);
        addrETxt=(EditText)findViewById(R.id.addrETxt);

        postCodeET=(EditText)findViewById(R.id.postCodeET);
        areaTV=(TextView)findViewById(R.id.areaTV);
    }

    protected void initViews(){
        // Any type other than TYPE_MODIFY, including a missing extra, takes the new address path
        // and hides the delete button.
        mType = getIntent().getIntExtra("extra_type", 65281);
        if(mType==TYPE_MODIFY){
            appTitle.setText("修改地址");
            userAddr=getIntent().getParcelableExtra("extra_data");
            setAddressValue();
        }else{
            appTitle.setText("新增地址");
            delBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the form from userAddr and puts the cursor at the end of the name.
     */
    private void setAddressValue(){
        regionId=userAddr.getRID();
        nameETxt.setText(userAddr.getName());
        nameETxt.setSelection(nameETxt.getText().length());
        mobileETxt.setText(userAddr.getTel());
        addrETxt.setText(userAddr.getAddr());
        postCodeET.setText(userAddr.getPostCode());
        areaTV.setText(userAddr.getRName());
    }

    @Override
    public void onClick(View v) {
        try{
            int id = v.getId();
            if(id==ucux.bl.R.id.navBack){
                finish();
            } else if(id==R.id.saveBtn){
                onOkClick();
            } else if(id==R.id.delBtn){
                onDelClick();
            }else if(id==R.id.areaRlot){
                // The same request code is checked again in onActivityResult.
                IntentUtil.runSelectRegionActy(this, SelectRegionActivity.REQUEST_CODE_REGION);
            }
        }catch (Exception e){
            AppUtil.showExceptionMsg(this,e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current region text and id as they were.
        if(resultCode!=RESULT_OK){
            return;
        }
        if(requestCode ==SelectRegionActivity.REQUEST_CODE_REGION ){
            try{
                String text = data.getStringExtra("extra_string");
                data.getStringExtra("extra_string2");
                areaTV.setText(text);
                // A result without the id extra yields 0, which then fails the region check when
                // adding.
                regionId=data.getLongExtra("extra_data",0);
            }catch (Exception ex){
                AppUtil.showExceptionMsg(this,ex);
            }
        }
    }

    private void saveEntity(){
        if(userAddr==null){
            userAddr=new UserAddress();
        }
        userAddr.setName(nameETxt.getText().toString());
        userAddr.setTel(mobileETxt.getText().toString());
        userAddr.setAddr(addrETxt.getText().toString());
        userAddr.setPostCode(postCodeET.getText().toString());
        userAddr.setRName(areaTV.getText().toString());
        // regionId starts as the loaded RID, so an existing address keeps it unless another region
        // is chosen. UID is only set for new addresses.
        userAddr.setRID(regionId);
        if(mType==TYPE_NEW){
            userAddr.setUID(AppDataCache.instance().getUID());
        }
    }

    /**
     * Checks run in order and the first failure throws, so only one problem is reported; for
     * example, an empty name together with a bad phone number reports only the name. The phone
     * format is checked last, once every field is known to be non-empty.
     */
    private void checkValue() throws UxException {
        if(nameETxt.getText().length()==0){
            throw new UxException("收货人不能为空");
        }

        if(mobileETxt.getText().length()==0){
            throw new UxException("手机号码不能为空");
        }

        if(addrETxt.getText().length()==0){
            throw new UxException("详细地址不能为空");
        }

        if(postCodeET.getText().length()==0){
            throw new UxException("邮政编码不能为空");
        }

        // Only a new address must pick a region here; a modify keeps whatever regionId was loaded.
        if(regionId==0 && mType==TYPE_NEW){
            throw new UxException("请选择区域");
        }

        if(!InputChecker.isValidTelNumber(mobileETxt.getText().toString())){
            throw new UxException("手机号码不正确");
        }
    }

    /**
     * synchronized together with isBusy stops a second tap from starting another delete; isBusy is
     * set right after subscribing and cleared in either callback.
     */
    private synchronized void onDelClick() throws UxException {
        if(isBusy){
            return;
        }
        if(!Util_deviceKt.isNetworkConnected(this)){
            throw new UxException("当前无网络连接，请检查您的网络设置。");
        }
        Subscription subscription=UserApi.delAddressAsync(userAddr.getAddrID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtil.showExceptionMsg(MineAddressChangeActivity.this,e);
                        isBusy=false;
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        AppUtil.showTostMsg(MineAddressChangeActivity.this,"已删除");
                        // The list screen removes the entry whose AddrID matches this posted
                        // address.
                        EventBus.getDefault().post(userAddr,MineAddressActivity.EVENT_TAG_DEL);
                        isBusy=false;
                        finish();
                    }
                });
        addSubscription(subscription);
        isBusy=true;
    }

    /**
     * The network check and checkValue run before saveEntity, so a failed check throws before the
     * form is copied into userAddr, and onClick shows the message.
     */
    private synchronized void onOkClick() throws Exception {
        if(isBusy){
            return;
        }
        if(!Util_deviceKt.isNetworkConnected(this)){
            throw new UxException("当前无网络连接，请检查您的网络设置。");
        }
        if(userAddr==null){
            userAddr=new UserAddress();
        }
        checkValue();
        saveEntity();
        Observable<UserAddress> observable=null;
        // A modify updates the address loaded from the intent; any other type adds a new one.
        if(mType==TYPE_MODIFY){
            observable=UserApi.updateUserAddressApi(userAddr);
        }else{
            observable=UserApi.addUserAddressApi(userAddr);
        }
        addSubscription(observable.compose(new ApiScheduler<>())
            .subscribe(new DefaultSubscriber<UserAddress>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    AppUtil.showExceptionMsg(MineAddressChangeActivity.this.mActivity,"修改失败,原因："+ ContentsKt.getFriendlyMessage(e));
                    isBusy=false;
                }

                @Override
                public void onNext(UserAddress userAddress) {
                    super.onNext(userAddress);
                    if(mType==TYPE_MODIFY){
                        AppUtil.showTostMsg(MineAddressChangeActivity.this.mActivity,"收货地址已修改成功。");
                        // The modify path posts the locally edited userAddr, while the add path
                        // posts the address returned by the API, so the list either replaces by
                        // AddrID or appends the returned object.
                        EventBus.getDefault().post(userAddr,MineAddressActivity.EVENT_TAG_CHANGE);
                        MineAddressChangeActivity.this.mActivity.finish();
                    }else{
                        AppUtil.showTostMsg(MineAddressChangeActivity.this.mActivity,"收货地址已新增成功。");
                        EventBus.getDefault().post(userAddress,MineAddressActivity.EVENT_TAG_ADD);
                        MineAddressChangeActivity.this.mActivity.finish();
                    }
                    isBusy=false;
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // isBusy is raised when the subscription starts, so a repeated tap during the
                    // request returns early.
                    isBusy=true;
                }
            }));
    }
}
