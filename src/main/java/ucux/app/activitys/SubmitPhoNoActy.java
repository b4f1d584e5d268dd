/*
 * Registration and password-recovery screen where the user enters a mobile number and requests a
 * verification code. The "next" button appears only while the text is a valid phone number.
 * Tapping it sends a code request, unless the number matches the last one that was sent
 * successfully, in which case it goes straight to the code-confirmation screen. The button is
 * disabled while a request runs and re-enabled on success, on failure and on any exception thrown
 * in onClick.
 */
package ucux.app.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import halo.common.android.util.Util_deviceKt;
import halo.common.android.widget.ClearableEditText;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.managers.InputChecker;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.lib.UxException;
import ucux.core.content.EventCenter;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.DefaultSubscriber;

/**
 * 注册、找回密码界面
 */
public class SubmitPhoNoActy extends BaseActivityWithSkin implements View.OnClickListener, TextWatcher {
    private static final String TAG = "SubmitPhoNoActy";

    private TextView appTitle, headRightTxt, tipTxt;
    private View backRLot;
    private ClearableEditText inputEdit;
    /** 类型：注册 TYPE_REGIST；找回密码 TYPE_RETRIEVE */
    private int mType = TYPE_REGIST;
    /** 上次的输入手机号 */
    private String lastInputMobileNo = "";

    public static final int TYPE_REGIST = 0;
    public static final int TYPE_RETRIEVE = 1;
    //修改手机号
    public static final int TYPE_MODIFY_PHONO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_submit_tel);
            applyThemeColorStatusBar();
            // findViews must run before initExtra, which writes to views it finds and relies on
            // the text watcher already being attached.
            findViews();
            initExtra();
            EventCenter.registerEventBus(this);
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, TAG + "->onCreate:", ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    private void findViews() {
        appTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        tipTxt = (TextView) findViewById(R.id.tipTxt);
        backRLot = findViewById(ucux.bl.R.id.navBack);
        backRLot.setOnClickListener(this);
        headRightTxt = (TextView) findViewById(R.id.navMore);
        headRightTxt.setOnClickListener(this);
        inputEdit = (ClearableEditText) findViewById(R.id.inputEdit);
        inputEdit.addTextChangedListener(this);
    }

    private void initExtra() throws Exception {
        headRightTxt.setText("下一步");
        headRightTxt.setVisibility(View.GONE);
        mType = getIntent().getIntExtra("extra_type", -1);
        // A missing "extra_type" is treated as fatal, and onCreate sends the exception to the
        // screen-load error handler.
        if (mType == -1) {
            throw new Exception("运行类别无法判断！");
        }

        String phoneNum = getIntent().getStringExtra("EXTRA_PHONE_NUMBER");
        if(!TextUtils.isEmpty(phoneNum)){
            // setText fires onTextChanged, so a valid pre-filled number shows the "next" button
            // straight away.
            inputEdit.setText(phoneNum);
            inputEdit.setSelection(phoneNum.length());
        }
        if (mType == TYPE_REGIST) {
            tipTxt.setText(getString(R.string.regist_input_phone_infomation));
            appTitle.setText("注册");
        } else if (mType == TYPE_RETRIEVE) {
            tipTxt.setText(getString(R.string.findpsd_tip_submit_phone));
            appTitle.setText("找回密码");
        }
    }

    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            // 后退
            if (id == ucux.bl.R.id.navBack) {
                finish();
            }
            // 下一步
            else if (id == R.id.navMore) {
                onNextClick();
            }
        } catch (Exception e) {
            // Re-enabling the button here undoes the disable in onNextClick when, for example, the
            // offline check throws.
            headRightTxt.setEnabled(true);
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * 点击下一步
     */
    private void onNextClick() throws UxException, NoSuchAlgorithmException, UnsupportedEncodingException {
        headRightTxt.setEnabled(false);
        final String mobleNo = inputEdit.getText().toString().trim();

        // 未重新编辑过
        if (mobleNo.equals(lastInputMobileNo)) {
            // Example: "13800000000" was sent successfully, the user came back and did not edit
            // it, so tapping again reopens the confirmation screen without requesting a second
            // code.
            IntentUtil.runConfirmCodeActy(this, mType, mobleNo);
            lastInputMobileNo = mobleNo;
            headRightTxt.setEnabled(true);
        }
        // 验证码需要重新发送
        else {
            if (!Util_deviceKt.isNetworkConnected(this)) {
                throw new UxException("当前无网络连接，请检查你的网络");
            }
            // 5: 进度框
            final SweetAlertDialog mDialog = new SweetAlertDialog(this, 5);
            mDialog.setContentText("正在获取验证码...");
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            // The button stays disabled until one of the subscriber callbacks re-enables it.
            getCodeAsync(this, mobleNo, mDialog);
        }
    }

    /**
     * 重新发送验证码
     *
     * @param mobleNo 手机号
     * @param mDialog 提示框
     * @throws NoSuchAlgorithmException
     * @throws UnsupportedEncodingException
     */
    private void getCodeAsync(final Activity activity, final String mobleNo, final SweetAlertDialog mDialog) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // 验证类型：找回密码为3，其他为2
        addSubscription(UserApi.getVerifyCodeAsync((mType == 1) ? 3 : 2, mobleNo, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        try {
                            // The dialog and error go to AppUtil.toError; anything it throws is
                            // ignored, and the finally block still frees the button.
                            AppUtil.toError(mDialog, e);
                        } catch (Exception ex) {
                        } finally {
                            headRightTxt.setEnabled(true);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        try {
                            AppUtil.showTostMsg(activity, "已发送请求");
                            IntentUtil.runConfirmCodeActy(activity, mType, mobleNo);
                            // Recorded only after a successful send, so a failed request forces a
                            // fresh request on the next tap.
                            lastInputMobileNo = mobleNo;
                            if(null != mDialog){
                                mDialog.dismiss();
                            }
                        } catch (Exception ex) {

                        } finally {
                            headRightTxt.setEnabled(true);
                        }
                    }
                }));
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole current text rather than the changed span, so the button's visibility
        // tracks the full number after every edit.
        if (InputChecker.isValidTelNumber(inputEdit.getText().toString())) {
            headRightTxt.setVisibility(View.VISIBLE);
        } else {
            headRightTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
