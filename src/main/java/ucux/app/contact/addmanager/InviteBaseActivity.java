/*
 * Abstract base for the invite screens. It inflates the shared invite layout, tints the status bar
 * with the theme color, binds the back button, the search bar and three contact-source buttons,
 * and routes their clicks to hook methods. Subclasses supply initViews and the search, self,
 * phone-contact and app-contact actions, while back defaults to finishing the activity.
 */
package ucux.app.contact.addmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.lib.config.StringProvider;

public abstract class InviteBaseActivity extends BaseActivityWithSkin implements View.OnClickListener{


    protected LinearLayout mSearchLayout;
    protected TextView titleText;
    protected ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViews runs before initViews so that subclass setup can use the bound fields. Any
        // failure during creation is reported through screenLoadError instead of crashing.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_group_invite);
            applyThemeColorStatusBar();
            findViews();
            initViews();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }
    @Override
    public void onSkinChanged() {
        // Re-applied on a skin change so the status bar follows the new theme color.
        applyThemeColorStatusBar();

    }
    private void findViews(){
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        titleText=(TextView)findViewById(ucux.bl.R.id.navTitle);
        mSearchLayout=(LinearLayout)findViewById(R.id.lot_search);
        mSearchLayout.setOnClickListener(this);
        TextView tv_uc=(TextView)findViewById(R.id.btn_uc_com);
        tv_uc.setOnClickListener(this);
        // The app-contact button label comes from StringProvider rather than from the layout.
        tv_uc.setText(StringProvider.getUxContackBookMenuString());
        findViewById(R.id.btn_tel_com).setOnClickListener(this);
        findViewById(R.id.btn_self_com).setOnClickListener(this);
        mListView=(ListView)findViewById(ucux.live.R.id.listView);
    }
    @Override
    public void onClick(View v) {
        // Clicks on views the base does not recognize fall through to onOtherViewClick, which does
        // nothing by default. Exceptions from any handler are shown as a message.
        try {
            int vId = v.getId();
            if (vId == ucux.bl.R.id.navBack) {
                onBackClick();
            }
            else if (vId == R.id.btn_uc_com) {
                onUxContactClick();
            }
            else if (vId == R.id.btn_tel_com) {
                onTelContactClick();
            }
            else if (vId == R.id.btn_self_com) {
                onSelfClick();
            }
            else if (vId == R.id.lot_search) {
                onSearchClick();
            }else {
                onOtherViewClick(v);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }
    protected void onBackClick(){
        finish();
    }
    protected abstract void initViews();
    protected void onOtherViewClick(View v){

    }
    protected abstract void onSearchClick();
    protected abstract void onSelfClick();
    protected abstract void onTelContactClick();
    protected abstract void onUxContactClick();
}
