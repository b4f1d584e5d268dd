/*
 * Shows the account security screen, where three rows each open their own screen through
 * IntentUtil and the navigation back button finishes the activity. onCreate inflates the layout
 * and tints the status bar, then binds the views before setting the title, because initViews
 * writes to the title view that findViews looks up. Failures while loading go to the screen error
 * handler, while failures on a click only show a message.
 */
package ucux.app.v4.activitys.user.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.frame.activity.base.BaseActivityWithSkin;

public class MineAccountSecurityActivity extends BaseActivityWithSkin implements View.OnClickListener {

    private static final String TAG="MineAccountSecurityActivity";

    private TextView appTitle;
    private RelativeLayout psdRlot;
    private RelativeLayout secRlot;

    private RelativeLayout blackRlot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_account_security);
            applyThemeColorStatusBar();
            findViews();
            initViews();
        }catch (Exception ex){
            AppUtil.screenLoadError(this,TAG+"->onCreate:",ex);
        }
    }

    /**
     * Reapplies the theme colour to the status bar when the skin changes, the same call onCreate
     * makes.
     */
    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews(){

        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        appTitle=(TextView)findViewById(ucux.bl.R.id.navTitle);

        psdRlot=(RelativeLayout)findViewById(R.id.psdRlot);
        psdRlot.setOnClickListener(this);

        secRlot=(RelativeLayout)findViewById(R.id.secRlot);
        secRlot.setOnClickListener(this);

        blackRlot=(RelativeLayout)findViewById(R.id.r_lot_blacklist);
        blackRlot.setOnClickListener(this);
    }

    private void initViews(){
        appTitle.setText("账号安全");
    }

    /**
     * Compares the view id against ids from the shared ucux.bl resources and from the app's own
     * resources in one chain; an id that matches none of them is ignored.
     */
    @Override
    public void onClick(View v) {
        try{
            int id = v.getId();
            if(id==ucux.bl.R.id.navBack){
                finish();
            }else if(id==R.id.psdRlot){
                IntentUtil.runChangePsdActy(this);
            }else if(id==R.id.secRlot){
                IntentUtil.runPrivacySecurityActy(this);
            }else if(id==R.id.r_lot_blacklist){
                IntentUtil.runBlackListActy(this);
            }
        }catch (Exception e){
            AppUtil.showExceptionMsg(this,e);
        }

    }
}
