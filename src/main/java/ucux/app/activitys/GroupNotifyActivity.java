/*
 * Shows group notifications in two tabs, group requests and new members, swapping the matching
 * fragment into one container. onCreate builds the views, checks the request tab (which fires
 * onCheckedChanged and loads the first fragment), and shows a badge when new-member push messages
 * are unhandled. It also registers the event bus and starts page tracking, both undone in
 * onDestroy. finish updates the group-request session's unread state before closing.
 */
package ucux.app.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import ucux.app.R;
import ucux.app.biz.BasePushMsgBiz;
import ucux.app.biz.SessionBiz;
import ucux.app.fragments.GroupRequestFragment;
import ucux.app.fragments.NewMemberFragment;
import ucux.app.utils.AppUtil;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.manager.mta.MtaManager;

public class GroupNotifyActivity extends BaseActivityWithSkin implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
    private static final String TAG="GroupNotifyActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup errors, including those from the first tab load, are reported through
        // screenLoadError.
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_group_request);
            applyThemeColorStatusBar();
            findViews();

            MtaManager.trackBeginPage(this,getPageId());
            AppUtil.registEventBus(this);
        }catch (Exception e){
            AppUtil.screenLoadError(this, "GroupNotifyActivity->onCreate:", e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView)findViewById(ucux.bl.R.id.navTitle)).setText("群组通知");

        RadioGroup rgTag = (RadioGroup) findViewById(R.id.rg_tag);
        rgTag.setOnCheckedChangeListener(this);
        // The listener is set on the previous line so this check fires it and loads the request
        // tab; that path does not use unrelateImgTag, which is assigned only afterwards.
        rgTag.check(R.id.rb_grp_request);
        unrelateImgTag = (ImageView) findViewById(R.id.img_un_relate);

        if (BasePushMsgBiz.instance().hasUnExcuteNewMemberPushMsgs()){
            unrelateImgTag.setVisibility(View.VISIBLE);
        }else {
            unrelateImgTag.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
        MtaManager.trackEndPage(this,getPageId());
    }

    @Override
    public void finish(){
        // A failure to update the session is only printed, so the screen still closes.
        try {
            SessionBiz.instance().updateGroupRequestSessionUR();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {
            if (checkedId == R.id.rb_grp_request) {
                // Every switch to the request tab updates the request push-message state again.
                BasePushMsgBiz.instance().changeGroupRequestPushMsgsState();
                if (grFrag == null)
                    grFrag = new GroupRequestFragment();
                showFragment(grFrag);
            } else if (checkedId == R.id.rb_un_join) {
                // The badge's visibility serves as a flag: the new-member state changes only the
                // first time the tab is opened while the badge shows.
                if (unrelateImgTag.getVisibility() == View.VISIBLE){
                    BasePushMsgBiz.instance().changeNewMemberPushMsgState();
                    unrelateImgTag.setVisibility(View.GONE);
                }
                if (nmfFrag == null)
                    nmfFrag = new NewMemberFragment();
                showFragment(nmfFrag);
            }
        }catch (Exception e){
            AppUtil.showExceptionMsg(this,e);
        }
    }
    /**
     * Fragments are cached in fields and reused, so switching tabs replaces the container content
     * rather than creating new fragments.
     */
    private void showFragment(Fragment fragment){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.lot_content, fragment);
        transaction.commit();
    }

    GroupRequestFragment grFrag;
    NewMemberFragment nmfFrag;
    ImageView unrelateImgTag;


    /**
     * The same id is used for trackBeginPage and trackEndPage so both calls refer to one page.
     */
    public String getPageId(){
        return "2012";
    }
}
