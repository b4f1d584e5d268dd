/*
 * Lets the signed-in user change their password. All three input fields share one text watcher,
 * which shows the header confirm button only while every field has text. Tapping the button runs
 * onOkClick. It checks the network, that both new entries match, the password rules and the old
 * password, and it throws UxException on the first failure, which onClick shows as a message.
 * Input that passes goes to UserApi on an IO thread and the result comes back on the main thread.
 * On success the MD5 of the new password is stored in AppDataCache and PBCache and the screen
 * closes.
 */
package ucux.app.v4.activitys.user.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import halo.common.android.util.Util_deviceKt;
import halo.common.android.util.Util_encoderKt;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.managers.InputChecker;
import ucux.app.utils.AppUtil;
import ucux.lib.UxException;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.BaseApi;
import ucux.frame.api.UserApi;
import ucux.frame.biz.CommonBiz;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.lib.config.StringProvider;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.PBCache;

public class MineChangePsdActivity extends BaseActivityWithSkin implements
        View.OnClickListener, TextWatcher {
    private static final String TAG = "MineChangePsdActivity";
    private TextView headRightTxt;
    private TextView appTitle;
    private EditText newPsd;
    private EditText newPsdAgain;
    private EditText oldPsd;
    private TextView tvTipInfo;

    @Override
    protected void onCreate(Bundle arg0) {
        // The try also covers super.onCreate and setContentView, so a failure anywhere while
        // building the screen goes to screenLoadError instead of crashing.
        try {
            super.onCreate(arg0);
            setContentView(R.layout.activity_change_psd);
            applyThemeColorStatusBar();

            // findViews must run first, because initViews writes to appTitle and headRightTxt,
            // which are only assigned there.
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

    private void findViews() {
        tvTipInfo = (TextView) findViewById(R.id.tv_change_info);
        tvTipInfo.setText(StringProvider.INSTANCE.getChangePsdPromptString(this));

        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        appTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        headRightTxt = (TextView) findViewById(R.id.navMore);
        headRightTxt.setOnClickListener(this);

        oldPsd = (EditText) findViewById(R.id.oldPsd);
        // The activity itself is the watcher for all three fields, so an edit in any of them
        // re-runs the visibility check in onTextChanged.
        oldPsd.addTextChangedListener(this);
        newPsd = (EditText) findViewById(R.id.newPsd);
        newPsd.addTextChangedListener(this);
        newPsdAgain = (EditText) findViewById(R.id.newPsdAgain);
        newPsdAgain.addTextChangedListener(this);
    }

    private void initViews() {
        appTitle.setText("修改密码");
        headRightTxt.setText("确定");
        // The button starts hidden because every field is empty when the screen opens.
        headRightTxt.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == R.id.navMore) {
                onOkClick();
            }
        } catch (Exception e) {
            // onOkClick reports every validation failure by throwing, so the UxException message
            // reaches the user here.
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void onOkClick() throws UxException, NoSuchAlgorithmException, UnsupportedEncodingException {
        // The checks run in order and stop at the first failure, and nothing is sent until all
        // pass. For example, new entries "abc" and "abd" stop at the mismatch before the password
        // rules are checked.
        if (!Util_deviceKt.isNetworkConnected(this)) {
            throw new UxException("当前无网络连接，请检查您的网络设置。");
        }
        final String newPsdStr = newPsd.getText().toString();
        if (!newPsdStr.equals(newPsdAgain.getText().toString())) {
            throw new UxException("两次密码输入不一致");
        }
        if (!InputChecker.isValidPassword(newPsdStr)) {
            throw new UxException(InputChecker.getInvalidPsdTipStr());
        }
        String oldPsdStr = oldPsd.getText().toString();
        // The old password is checked locally through CommonBiz before any request is made.
        if (!CommonBiz.INSTANCE.isPasswordCorrect(oldPsdStr)) {
            throw new UxException("原密码输入不正确");
        }
        // The new password is hashed here, while the old one is passed as entered to
        // BaseApi.wrapMd5Password.
        final String newMD5Psd = Util_encoderKt.toMd5(newPsdStr);
        // The loading dialog is final so both subscriber callbacks can close it or turn it into an
        // error.
        final SweetAlertDialog dialog = AppUtil.showLoading(this, "正在处理请稍后...");

        addSubscription(UserApi.changePasswordAsync(
                BaseApi.wrapMd5Password(oldPsdStr), newMD5Psd)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Nothing in the cache is changed on failure, so the stored password keeps
                        // its old value.
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object result) {
                        super.onNext(result);
                        dialog.dismiss();

                        AppUtil.showTostMsg(MineChangePsdActivity.this, "修改密码成功");
                        //数据中正确的密码都是加密后的，原数据是newPsdStr
                        AppDataCache.instance().setPassword(newMD5Psd);
                        //缓存最近登录的账号和密码
                        PBCache.setLastLoginUserCode(AppDataCache.instance().getTel());
                        PBCache.setLastLoginPsd(newMD5Psd);

                        // The screen closes only after a successful change, so the user can retry
                        // after an error.
                        finish();
                    }
                }));

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // The text passed in is ignored, and all three fields are checked again each time,
            // because any one of them may have changed.
            if (oldPsd.getText().length() != 0
                    && newPsd.getText().length() != 0
                    && newPsdAgain.getText().length() != 0) {
                headRightTxt.setVisibility(View.VISIBLE);
            } else {
                headRightTxt.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // If the check throws, the button is shown rather than hidden, and onOkClick still
            // validates the input before anything is sent.
            headRightTxt.setVisibility(View.VISIBLE);
        }
    }
}
