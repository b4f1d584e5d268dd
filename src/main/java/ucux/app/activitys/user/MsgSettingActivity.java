/*
 * Screen for editing the user's message notification settings. On start it loads a UserMsgSetting
 * from the local database; if there is none, it fetches one from the server when online, or
 * otherwise uses a default object. setUiValue copies the values onto the switches and keeps a
 * clone as the baseline. On save, onSaveClick copies the switch states back into msgSetting and
 * diffs it against that baseline. Only the changed settings are sent, and the local cache and
 * AlarmUtil are updated on success. Event bus registration in onCreate is paired with
 * unregistration in onDestroy, so onSettingChange can receive MSG_SETTING_CHANGED events.
 */
package ucux.app.activitys.user;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import halo.common.android.util.Util_deviceKt;
import halo.common.util.Util_collectionKt;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;
import self.lucio.component.switchbutton.SwitchButton;

import ucux.app.R;
import ucux.app.utils.AlarmUtil;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.activitys.user.UserSettingBiz;
import ucux.core.ContentsKt;
import ucux.lib.UxException;
import ucux.core.content.EventCenter;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.user.UserMsgSetting;
import ucux.entity.relation.user.UserSetting;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.UserApi;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;

public class MsgSettingActivity extends BaseActivityWithSkin
        implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    private static final String TAG = MsgSettingActivity.class.getSimpleName();
    /**
     * Outer-instance reference that the fetch subscriber uses to assign the loaded setting back
     * onto the activity.
     */
    MsgSettingActivity mSelf = this;

    /**
     * msgSetting is the working copy that the switches are written into on save; cacheSetting is a
     * clone taken in setUiValue and serves as the baseline for the diff in onSaveClick.
     */
    UserMsgSetting msgSetting;
    UserMsgSetting cacheSetting;
    private TextView appTitle, headRightTxt;
    private RelativeLayout contentContainer;
    private RelativeLayout voiceRLot, vibrateRLot;
    SwitchButton pushAllowCheck, voiceAllowCheck, vibrateAllowCheck;
    SwitchButton shareLocationCheck;
    SwitchButton checkTvStrangerMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A failure anywhere in setup, including layout inflation and view lookup, is reported
        // through AppUtil.screenLoadError instead of crashing the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_msg_setting);
            applyThemeColorStatusBar();
            EventCenter.registerEventBus(this);
            findViews();
            initViews();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, TAG + "->onCreate:", e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void onDestroy() {
        try {
            msgSetting = null;
            AppUtil.unregistEventBus(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        contentContainer = (RelativeLayout) findViewById(R.id.contentContainer);
        appTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        headRightTxt = (TextView) findViewById(R.id.navMore);
        headRightTxt.setOnClickListener(this);
        // The save link stays hidden until showContentView runs after the settings are loaded, so
        // onSaveClick cannot run while msgSetting is still null.
        headRightTxt.setVisibility(View.GONE);
        findViewById(R.id.pushTimeRLot).setOnClickListener(this);
        voiceRLot = (RelativeLayout) findViewById(R.id.voiceRLot);
        vibrateRLot = (RelativeLayout) findViewById(R.id.vibrateRLot);

        pushAllowCheck = (SwitchButton) findViewById(R.id.pushAllowCheck);
        // Only the master push switch gets a listener, so toggling it shows or hides the voice and
        // vibrate rows; the other switches are read only when saving.
        pushAllowCheck.setOnCheckedChangeListener(this);
        voiceAllowCheck = (SwitchButton) findViewById(R.id.voiceAllowCheck);
        vibrateAllowCheck = (SwitchButton) findViewById(R.id.vibrateAllowCheck);
        shareLocationCheck = (SwitchButton) findViewById(R.id.shareLocationCheck);
        checkTvStrangerMsg = (SwitchButton) findViewById(R.id.check_rv_stranger_msg);
    }

    private void initViews() {
        appTitle.setText("消息设置");
        headRightTxt.setText("保存");

        // There are three paths: a stored record is shown at once, a missing record is fetched
        // when online, and a missing record falls back to a default-constructed setting when
        // offline.
        msgSetting = UserSettingBiz.getUserMsgSettingDB();
        if (msgSetting == null) {
            if (Util_deviceKt.isNetworkConnected(this)) {
                UserApi.getUserSettingAsync()
                        .map(new Func1<List<UserSetting>, UserMsgSetting>() {
                            @Override
                            public UserMsgSetting call(List<UserSetting> userSettings) {
                                // Runs in the map step, so the fetched result is written to the
                                // database and handed to AlarmUtil before onNext sees it.
                                UserMsgSetting userMsgSetting = UserSettingBiz.saveUserSettingsDb(userSettings);
                                AlarmUtil.instance().setUserMsgSetting(userMsgSetting);
                                return userMsgSetting;
                            }
                        })
                        .compose(new ApiScheduler<UserMsgSetting>())
                        .subscribe(new Subscriber<UserMsgSetting>() {
                            SweetAlertDialog dialog;

                            @Override
                            public void onStart() {
                                // The dialog is created here, and both onError and onNext rely on
                                // it being set.
                                dialog = ucux.frame.util.AppUtil.showLoading(mActivity, "正在获取用户设置信息...");
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the screen still opens with default values and can be
                                // saved; the error text is shown only while isFocus holds,
                                // otherwise the dialog is just dismissed.
                                msgSetting = new UserMsgSetting();
                                setUiValue();
                                if (isFocus)
                                    AppUtil.toError(dialog, "获取用户设置信息失败!\n" + ContentsKt.getFriendlyMessage(e));
                                else
                                    dialog.dismiss();
                            }

                            @Override
                            public void onNext(UserMsgSetting userMsgSetting) {
                                dialog.dismiss();
                                mSelf.msgSetting = userMsgSetting;
                                setUiValue();
                            }
                        });


            } else {
                msgSetting = new UserMsgSetting();
                setUiValue();
            }
        } else {
            setUiValue();
        }
    }

    private void setUiValue() {
        boolean isOpenNotify = msgSetting.isIsAllowNotifi();
        pushAllowCheck.setChecked(isOpenNotify);
        // Called directly so the voice and vibrate rows match the loaded value whether or not
        // setChecked notifies the listener.
        setPushState(isOpenNotify);
        voiceAllowCheck.setChecked(msgSetting.isIsAllowVoice());
        vibrateAllowCheck.setChecked(msgSetting.isIsAllowVibra());
        shareLocationCheck.setChecked(msgSetting.isShareLocation());
        checkTvStrangerMsg.setChecked(msgSetting.isRvStrangerMsg());

        showContentView();
        // The clone is taken only after the switches are filled; any later change copied into
        // msgSetting on save is measured against this snapshot.
        cacheSetting = (UserMsgSetting) msgSetting.clone();
    }

    private void showContentView() {
        Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        contentContainer.startAnimation(anim);
        contentContainer.setVisibility(View.VISIBLE);
        headRightTxt.setVisibility(View.VISIBLE);
    }

    @org.simple.eventbus.Subscriber(tag = "MSG_SETTING_CHANGED")
    private void onSettingChange(UserMsgSetting setting) {
        // Replaces the working copy with the delivered object while cacheSetting keeps the old
        // baseline, so the differences are still detected and sent on save.
        msgSetting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        try {
            setPushState(isChecked);
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    /**
     * Hiding the voice and vibrate rows leaves their checked state untouched, and onSaveClick
     * still saves those values.
     */
    private void setPushState(boolean isOpen) {
        if (isOpen) {

            voiceRLot.setVisibility(View.VISIBLE);
            vibrateRLot.setVisibility(View.VISIBLE);
        } else {
            voiceRLot.setVisibility(View.GONE);
            vibrateRLot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            if (id == ucux.bl.R.id.navBack) {
                // Back closes the screen without saving the switch states.
                this.finish();
            } else if (id == R.id.navMore) {
                onSaveClick();
            } else if (id == R.id.pushTimeRLot) {
                // Passes the current working setting to the push-time screen.
                IntentUtil.runMsgPushTimeActy(this, msgSetting);
            }

        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    private void onSaveClick() throws UxException {
        // All five switch states are written into msgSetting before the diff. A null or empty
        // result from filterUnequalUserSettings means nothing changed, and the screen closes with
        // no network call.
        msgSetting.setIsAllowNotifi(pushAllowCheck.isChecked());
        msgSetting.setIsAllowVibra(vibrateAllowCheck.isChecked());
        msgSetting.setIsAllowVoice(voiceAllowCheck.isChecked());
        msgSetting.setShareLocation(shareLocationCheck.isChecked());
        msgSetting.setRvStrangerMsg(checkTvStrangerMsg.isChecked());
        List<UserSetting> settings = UserSettingBiz.filterUnequalUserSettings(msgSetting, cacheSetting);
        if (Util_collectionKt.isNullOrEmpty(settings)) {
            finish();
        } else {
            // The network check comes after the diff, so an unchanged screen can still close while
            // offline; the thrown UxException is caught in onClick and shown to the user.
            if (!Util_deviceKt.isNetworkConnected(this))
                throw new UxException("当前无网络连接，请检查您的网络。");

            Subscription s = UserApi
                    .setUserSettingAsync(settings)
                    .map(new Func1<Object, Object>() {
                        @Override
                        public Object call(Object o) {
                            // The local cache and the alarm settings are updated in the map step,
                            // so they change only after the server call has emitted a result.
                            UserCache.saveUserMsgSetting(AppDataCache.instance().getUID(), msgSetting);
                            AlarmUtil.instance().setUserMsgSetting(msgSetting);
                            return o;
                        }
                    })
                    .compose(new ApiScheduler<Object>())
                    .subscribe(new Subscriber<Object>() {
                        SweetAlertDialog dialog;

                        @Override
                        public void onStart() {
                            super.onStart();
                            dialog = AppUtil.showLoading(mActivity, "正在保存设置,请稍后...");
                        }

                        @Override
                        public void onCompleted() {
                            
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the activity stays open with the edited switches, so the
                            // user can retry the save.
                            AppUtil.toError(dialog, "保存设置失败:" + ContentsKt.getFriendlyMessage(e));
                        }

                        @Override
                        public void onNext(Object o) {
                            dialog.dismiss();
                            dialog = null;
                            AppUtil.showTostMsg(mActivity, "保存成功");
                            // The screen finishes only after a successful save.
                            mActivity.finish();
                        }
                    });
            addSubscription(s);
        }
    }
}
