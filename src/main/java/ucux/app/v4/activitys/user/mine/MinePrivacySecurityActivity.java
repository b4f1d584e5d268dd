/*
 * Shows two privacy switches backed by locally stored user settings, "IsMatchAddrBook" and
 * "IsHideTelToStranger". The header confirm button appears only while a switch differs from the
 * value loaded at start. Pressing it sends both settings to the server in one request. On success
 * it writes them to the local store and closes.
 */
package ucux.app.v4.activitys.user.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import halo.common.android.util.Util_deviceKt;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;
import self.lucio.component.switchbutton.SwitchButton;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.app.v4.activitys.user.UserSettingBiz;
import ucux.lib.UxException;
import ucux.entity.relation.user.UserSetting;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.DefaultSubscriber;

/**
 *
 * Description: 个人-隐私信息
 */
public class MinePrivacySecurityActivity extends BaseActivityWithSkin implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "MinePrivacySecurityActivity";
    private TextView appTitle;
    private TextView headRightTxt;
    private SwitchButton recomndCheck;
    private SwitchButton hideTelCheck;
    UserSetting hideTelSetting;
    UserSetting recomandSetting;
    /**
     * Baselines taken in initViews and never updated afterwards; a successful save finishes the
     * screen.
     */
    boolean isRecommandCache = true;
    boolean isHideTelCache = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_privacy_security);
            applyThemeColorStatusBar();
            findViews();
            initViews();
        } catch (Exception ex) {
            AppUtil.screenLoadError(this,
                    TAG + "->onCreate:", ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        appTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        headRightTxt = (TextView) findViewById(R.id.navMore);
        headRightTxt.setOnClickListener(this);
        recomndCheck = (SwitchButton) findViewById(R.id.recomnd_check);
        hideTelCheck = (SwitchButton) findViewById(R.id.check_hide_tel);
    }

    private void initViews() {
        appTitle.setText("隐私设置");
        headRightTxt.setText("确定");
        headRightTxt.setVisibility(View.GONE);

        // The second argument is built with String.valueOf, the same string form onOkClick writes
        // through setVal.
        recomandSetting = UserSettingBiz.getUserSettingDB("IsMatchAddrBook",
                String.valueOf(true));
        hideTelSetting = UserSettingBiz.getUserSettingDB("IsHideTelToStranger",
                String.valueOf(false));

        isRecommandCache = recomandSetting.getBooleanValue();
        isHideTelCache = hideTelSetting.getBooleanValue();

        recomndCheck.setChecked(isRecommandCache);
        // The listener is attached after setChecked, so the initial state does not run
        // onCheckedChanged.
        recomndCheck.setOnCheckedChangeListener(this);

        hideTelCheck.setChecked(isHideTelCache);
        hideTelCheck.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                this.finish();
            } else if (v.getId() == R.id.navMore) {
                onOkClick();
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    private void onOkClick() throws UxException {
        if (!Util_deviceKt.isNetworkConnected(this))
            throw new UxException("当前无网络连接，请检查您的网络设置。");

        // The loaded setting objects are changed in memory before the server answers. If the
        // request fails, the local store is not written, but these objects keep the new values.
        final SweetAlertDialog mdDialog = AppUtil.showLoading(this, "正在保存设置，请稍后...");
        recomandSetting.setVal(String.valueOf(recomndCheck.isChecked()));
        hideTelSetting.setVal(String.valueOf(hideTelCheck.isChecked()));
        List<UserSetting> settings = new ArrayList<>(2);
        settings.add(recomandSetting);
        settings.add(hideTelSetting);

        // Both settings go in one call. The local store is written only in onNext, after the
        // server accepted them.
        Subscription subscribe = UserApi.setUserSettingAsync(settings).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<Object>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Turns the loading dialog into an error; the screen stays open so the
                        // user can retry.
                        AppUtil.toError(mdDialog, e);
                    }

                    @Override
                    public void onNext(Object obj) {
                        super.onNext(obj);
                        // Failures while saving locally are shown as a message. A failure before
                        // finish() keeps the screen open.
                        try {
                            mdDialog.dismiss();
                            UserSettingBiz.saveUserSettingDB(recomandSetting);
                            UserSettingBiz.saveUserSettingDB(hideTelSetting);
                            AppUtil.showTostMsg(MinePrivacySecurityActivity.this, "设置成功。");
                            MinePrivacySecurityActivity.this.finish();
                        } catch (Exception ex) {
                            AppUtil.showExceptionMsg(MinePrivacySecurityActivity.this, ex);
                        }
                    }
                });

        addSubscription(subscribe);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Example: recommend loaded true and hide-tel false. Turning recommend off makes them
        // differ, so the button shows; turning it back makes both equal again, so it hides.
        if (isRecommandCache == recomndCheck.isChecked() && isHideTelCache == hideTelCheck.isChecked())
            headRightTxt.setVisibility(View.GONE);
        else
            headRightTxt.setVisibility(View.VISIBLE);
    }

}
