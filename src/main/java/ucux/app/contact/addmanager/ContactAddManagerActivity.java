/*
 * A contacts hub screen whose layout rows lead to QR scanning, a contact reload, adding friends,
 * friend and group requests, group creation, joining, invitations and subscription accounts.
 * onLayoutClick picks the target by view id, and most rows open a URI taken from the UriHolder
 * singleton. A page visit is tracked under one id, begun in onCreate and ended in onDestroy. The
 * contact reload goes through the ReloadContactDataRunnalbe singleton, whose listener drives a
 * progress dialog and is cleared once the reload succeeds or fails.
 */
package ucux.app.contact.addmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.components.ReloadContactDataRunnalbe;
import ucux.app.flavors.BasePFGuideManager;
import ucux.app.managers.uri.UriHelper;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.manager.uri.UriHolder;

public class ContactAddManagerActivity extends BaseActivityWithSkin implements
        View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sits inside the try, so any failure here, including a missing nav view,
        // goes to AppUtil.screenLoadError instead of crashing, and page tracking starts only if
        // every earlier step succeeded.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_contact_add_manager);
            applyThemeColorStatusBar();
            findViews();
            MtaManager.trackBeginPage(this, getPageId());
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same id as trackBeginPage so the begin and end calls pair up; it runs even when
        // onCreate failed before tracking began.
        MtaManager.trackEndPage(this, getPageId());
    }

    @Override
    public void onSkinChanged() {
        // Repeats the status bar call from onCreate so the bar follows a new skin.
        applyThemeColorStatusBar();
    }
    private void findViews() {
        // The nav bar ids come from ucux.bl resources, not this module's R; a null view here
        // throws inside onCreate's try.
        View navBack = findViewById(ucux.bl.R.id.navBack);
        navBack.setOnClickListener(this);
        TextView navTitle=(TextView)findViewById(ucux.bl.R.id.navTitle);
        navTitle.setText("通讯录");
    }
    @Override
    protected void onResume() {
        // onResume runs every time the screen returns to the foreground, so the guide check is
        // repeated each time and BasePFGuideManager decides whether it shows.
        super.onResume();
        // 创建群组引导提示
        BasePFGuideManager.tryShowCreateGroupGuide(this);
    }

    public void onLayoutClick(View view) {
        try {
            // An id that matches no branch is ignored, and an exception from any branch is shown
            // with showExceptionMsg.
            int clickId = view.getId();
            // 扫一扫
            if (clickId == R.id.saoyisao_layout) {
                PBIntentUtl.runQRCodeScanActy(this);
            }
            // 刷新通讯录
            else if (clickId == R.id.refresh_contact_layout) {
                reloadContactsAsync();
            }
            // 加好友
            else if (clickId == R.id.add_fri_layout) {
                IntentUtil.runAddFriendActy(ContactAddManagerActivity.this);
            }
            // 新的好友
            else if (clickId == R.id.new_fri_layout) {
                // Each URI branch only picks a route from UriHolder; UriHelper resolves and opens
                // it.
                UriHelper.openUriIntent(this, UriHolder.INSTANCE.getFriendRequestUri());
            }
            // 加入群请求
            else if (clickId == R.id.new_group_request_layout) {
                UriHelper.openUriIntent(this, UriHolder.INSTANCE.getGroupRequestUri());
            }
            // 申请创建群
            else if (clickId == R.id.create_new_group_layout) {
                UriHelper.openUriIntent(this, UriHolder.INSTANCE.getAddGroupUri());
            }
            // 加群
            else if (clickId == R.id.join_group_layout) {
                UriHelper.openUriIntent(this, UriHolder.INSTANCE.getJoinGroupUri());
            }
            // 邀请成员
            else if (clickId == R.id.invate_to_group_layout) {
                UriHelper.openUriIntent(this, UriHolder.INSTANCE.getJoinInviteUri());
            }
            //订阅号
            else if (clickId == R.id.subscription_layout) {
                UriHelper.openUriIntent(this, UriHolder.INSTANCE.getAddMPAccountUri());
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(ContactAddManagerActivity.this, ex);
        }
    }


    /**
     * 异步更新通讯录
     */
    private void reloadContactsAsync() {
        // The dialog is built here but shown only in onContactReloadBegin; every dialog change is
        // posted through runOnUiThread, so the callbacks can safely arrive on any thread.
        final SweetAlertDialog dialog = new SweetAlertDialog(this, 5);
        ReloadContactDataRunnalbe.instance().startRequest(new ReloadContactDataRunnalbe.OnContactRelaodListener(){

            @Override
            public void onContactReloadRunning(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setContentText(message);
                    }
                });
            }

            @Override
            public void onContactReloadBegin() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is made non-cancelable so it stays up until a success or
                        // failure callback replaces its content.
                        dialog.setContentText("准备刷新通讯录，请稍后...");
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                });
            }

            @Override
            public void onConactReloadSuccessed() {
                // clearListener runs before the UI post so the singleton drops this listener, and
                // with it this activity and dialog, as soon as the reload ends.
                ReloadContactDataRunnalbe.instance().clearListener();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.toSuccess(dialog, "通讯录刷新成功");
                    }
                });
            }

            @Override
            public void onConactReloadFailed(final String errormsg) {
                ReloadContactDataRunnalbe.instance().clearListener();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.toSuccess(dialog, "通讯录刷新失败，原因："+errormsg);
                    }
                });
            }
        });
    }
    @Override
    public void onClick(View v) {
        try {
            // navBack is the only view given this listener.
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            }

        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }

    }
    /**
     * Id reported to MtaManager at both the start and end of the page.
     */
    public String getPageId() {
        return "2010";
    }
}
