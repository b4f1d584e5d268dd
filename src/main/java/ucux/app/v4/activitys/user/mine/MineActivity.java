/*
 * Hosts MineFragment in the guidContent container of a single-group layout with a transparent
 * status bar. Start and finish animations are turned off, and any exception during creation goes
 * to the screen load error handler.
 */
package ucux.app.v4.activitys.user.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.frame.activity.base.BaseActivityWithSkin;

public class MineActivity extends BaseActivityWithSkin {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            // Both animation flags are cleared before super.onCreate runs.
            isActivityStartAnimEnable = false;
            isActivityFinishAnimEnable = false;
            super.onCreate(savedInstanceState);
            setContentView(R.layout.share_layout_only_group_item);
            applyTransparentStatusBar(null);
            if (savedInstanceState == null) {
                FragmentManager fm=getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // A new fragment is added only on a fresh onCreate; a saved state restores the existing one.
                MineFragment mine=new MineFragment();
                transaction.add(R.id.guidContent,mine);
                transaction.commit();
            }
        }catch (Exception e){
            AppUtil.screenLoadError(this,e);
        }
    }

}
