/*
 * Sets a new password for the phone number and verification code passed in from the previous step
 * of the forgotten-password flow. The header confirm button stays hidden until both password
 * fields have text; the activity tracks this as the TextWatcher for both fields. Submitting
 * validates the input, sends an MD5 of the password, and reuses one dialog, mDialog2, for
 * progress, failure and success. That dialog's confirm button calls back into this activity to
 * open the login screen.
 */
package ucux.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import halo.common.android.util.Util_deviceKt;
import halo.common.android.util.Util_encoderKt;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.managers.InputChecker;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.core.ContentsKt;
import ucux.lib.UxException;
import ucux.entity.relation.user.User;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.BaseApi;
import ucux.frame.api.UserApi;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mgr.cache.PBCache;

/**
 * 忘记密码-设置新密码
 */
public class ResetPstActivity extends BaseActivityWithSkin implements View.OnClickListener, SweetAlertDialog.OnSweetClickListener, TextWatcher {
    private static final String TAG = "RegistActivity";
    private TextView appTitle;
    private TextView headRightTxt;
    /**
     * Created on each submit in onNextClick and shared with the request callbacks; dismissed and
     * cleared in onDestroy.
     */
    SweetAlertDialog mDialog2;
    private EditText psdEdit, psdConfirmEdit;
    private String phoStr, codeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_reset_password);
            applyThemeColorStatusBar();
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
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        appTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        headRightTxt = (TextView) findViewById(R.id.navMore);
        headRightTxt.setOnClickListener(this);

        psdEdit = (EditText) findViewById(R.id.psdEdit);
        psdEdit.addTextChangedListener(this);

        psdConfirmEdit = (EditText) findViewById(R.id.psdConfirmEdit);
        psdConfirmEdit.addTextChangedListener(this);

    }

    private void initViews() {
        headRightTxt.setText("确认");
        // Hidden at start because both fields are empty; onTextChanged shows it once both hold
        // text.
        headRightTxt.setVisibility(View.GONE);
        appTitle.setText("设置密码");
        phoStr = getIntent().getStringExtra("EXTRA_PHONE_NUMBER");
        codeStr = getIntent().getStringExtra("extra_string");
        MtaManager.INSTANCE.trackForgetPasswordEvent(this, phoStr);
    }

    @Override
    protected void onDestroy() {
        if (mDialog2 != null) {
            mDialog2.dismiss();
            mDialog2 = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try {
            int vid = v.getId();
            if (vid == ucux.bl.R.id.navBack) {
                finish();
            } else if (vid == R.id.navMore) {
                onNextClick();
            }
        } catch (Exception ex) {
            MtaManager.reportException(this, TAG + "->onClick：", ex);
            AppUtil.showExceptionMsg(this, ex);
        }
    }




    public void onNextClick() throws UxException {
        //判断当前网络状况
        if (!Util_deviceKt.isNetworkConnected(this)) {
            throw new UxException("当前无网络连接，请检查您的网络设置。");
        }
        // Equality is checked before validity, so two different inputs get the mismatch message
        // even if one of them is invalid. Both values are trimmed first, so "abc " and "abc" count
        // as equal.
        final String psdStr = psdEdit.getText().toString().trim();
        String confirmPsdStr = psdConfirmEdit.getText().toString().trim();
        if (!psdStr.equals(confirmPsdStr)) {
            throw new UxException("两次输入不一致");
        }
        if (!InputChecker.isValidPassword(psdStr)) {
            throw new UxException(InputChecker.getInvalidPsdTipStr());
        }
        // The server receives the MD5 from toMd5, while the cached login password below comes from
        // BaseApi.wrapMd5Password on the same input.
        final String pstMd5Str = Util_encoderKt.toMd5(psdStr);
        addSubscription(UserApi.resetPasswordAsync(phoStr, pstMd5Str, codeStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<User>() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog becomes cancelable, so the user can dismiss it and
                        // retry; it shows the error text from getFriendlyMessage.
                        super.onError(e);
                        try {
                            mDialog2.changeAlertType(1);
                            mDialog2.setCancelable(true);
                            mDialog2.setCanceledOnTouchOutside(true);
                            mDialog2.setTitle("修改密码失败");
                            mDialog2.setContentText(ContentsKt.getFriendlyMessage(e));
                        } catch (Exception ex) {
                            AppUtil.showExceptionMsg(ResetPstActivity.this, ex);
                        }
                    }

                    @Override
                    public void onNext(User user) {
                        super.onNext(user);
                        // On success the dialog's confirm button is routed to
                        // onClick(SweetAlertDialog), and the phone number and wrapped password
                        // hash are cached as the last login.
                        mDialog2.changeAlertType(2);
                        mDialog2.setContentText("重置密码成功");
                        mDialog2.setConfirmText("重新登录");
                        mDialog2.setConfirmClickListener( ResetPstActivity.this);
                        PBCache.setLastLoginUserCode(phoStr);
                        try {
                            PBCache.setLastLoginPsd(BaseApi.wrapMd5Password(psdStr));
                        } catch (Exception ex) {
                            AppUtil.showExceptionMsg(ResetPstActivity.this, ex);
                        }
                    }
                }));
        // The progress dialog is built right after subscribing; the callbacks above change its
        // content instead of creating their own dialog.
        mDialog2 = new SweetAlertDialog(this, 5);
        mDialog2.setCancelable(false);
        mDialog2.setCanceledOnTouchOutside(false);
        mDialog2.setContentText("正在提交更改请稍后...");
        mDialog2.show();

    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        try {
            // CLEAR_TOP means that if the login screen is already in the task, the screens above
            // it are removed.
            IntentUtil.runLoginActy(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Runs for edits in either field, since both register this watcher. If reading the
            // fields fails, the button is shown rather than left hidden.
            if (psdConfirmEdit.getText().length() == 0 || psdEdit.getText().length() == 0) {
                headRightTxt.setVisibility(View.GONE);
            } else {
                headRightTxt.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            headRightTxt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
