/*
 * Hosts a region-list fragment under a title bar and forwards the bar's back and right-hand
 * buttons to it. onCreate builds the views, reads the intent extras and puts the fragment into the
 * content container. The fragment's changes reach the bar through an event-bus message tagged
 * EVENT_BUS_TAG, which updates the title and shows or hides the right-hand "other regions" button.
 * The directReturn flag read from the intent keeps that button hidden in every case.
 */
package ucux.app.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.simple.eventbus.Subscriber;

import ucux.app.R;
import ucux.app.fragments.RegionListFragment;
import ucux.app.utils.AppUtil;
import ucux.core.content.EventCenter;
import ucux.frame.activity.base.BaseActivityWithSkin;

/**
 * 地区选择
 *
 */
public class SelectRegionActivity extends BaseActivityWithSkin implements View.OnClickListener {

    /**
     * Payload contract for onPageChange: an Object[] whose element 0 is the new title String and
     * element 1 is a Boolean saying whether other regions may be offered.
     */
    public static final String EVENT_BUS_TAG = "on_page_change";
    public static final String TAG = "SelectRegionActivity";
    public static final int REQUEST_CODE_REGION = 0XFF01;
    protected TextView appTitle, headRightTxt;
    protected View backRLot;
    /**
     * Set from the "extra_boolean" extra in initViews; while true, the right-hand button stays
     * hidden whatever the page-change events say.
     */
    protected boolean directReturn = false;

    RegionListFragment regionFrag;

    /**
     * Writes directReturn under the same "extra_boolean" key that initViews reads back.
     */
    public static Intent newIntent(Context context, boolean directReturn) {
        Intent intent = new Intent(context, SelectRegionActivity.class);
        intent.putExtra("extra_boolean", directReturn);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_select_region);
            applyThemeColorStatusBar();
            EventCenter.registerEventBus(this);
            findViews();
            initViews();
        }catch (Exception ex){
            AppUtil.screenLoadError(this, TAG + "->onCreate:", ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void onDestroy() {
        try {
            AppUtil.unregistEventBus(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Subscriber(tag = EVENT_BUS_TAG)
    private void onPageChange(Object[] obj) {
        try {
            String currTitle = (String) obj[0];
            appTitle.setText(currTitle);

            // 是否显示其他区域
            Boolean show = (Boolean)obj[1];
            if(show && !directReturn){
                headRightTxt.setVisibility(View.VISIBLE);
            }else{
                headRightTxt.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 初始化组件
     */
    private void findViews() {
        backRLot = findViewById(ucux.bl.R.id.navBack);
        backRLot.setOnClickListener(this);
        appTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        headRightTxt = (TextView)findViewById(R.id.navMore);
        headRightTxt.setOnClickListener(this);
    }

    private void initViews() {
        directReturn = getIntent().getBooleanExtra("extra_boolean", false);
        appTitle.setText("所在地");
        headRightTxt.setText("其他区域");
        // A type of 0, which is also the default when the extra is absent, hides the right-hand
        // button from the start.
        Byte type = getIntent().getExtras().getByte("extra_type",(byte)0);
        if(type==0||directReturn){
            headRightTxt.setVisibility(View.GONE);
        }
        // The intent's own extras bundle is handed on to the fragment, with "extra_title" added,
        // so every extra the caller set also reaches the fragment.
        Bundle args = getIntent().getExtras();
        if(args== null){
            args = new Bundle();
        }
        else {
            String str = args.getString("extra_string");
            // A non-empty "extra_string" replaces the default title in the bar; the fragment still
            // receives the default title through "extra_title".
            if (!TextUtils.isEmpty(str))
                this.appTitle.setText(str);
        }
        args.putString("extra_title","所在地");
        // regionFrag is kept because onClick sends both title-bar buttons to this instance.
        regionFrag = (RegionListFragment)Fragment.instantiate(this, RegionListFragment.class.getName(), args);
        FragmentTransaction fragTrans = this.getSupportFragmentManager().beginTransaction();
        fragTrans.replace(R.id.content, regionFrag);
        fragTrans.commit();
    }

    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();

            // Back does not finish the activity here; the fragment's onBackClick decides whether
            // to step up a level or leave.
            if (id == ucux.bl.R.id.navBack) {
                regionFrag.onBackClick();
            } else if (id == R.id.navMore) {
                regionFrag.onRightClick();
            }

        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }
}
