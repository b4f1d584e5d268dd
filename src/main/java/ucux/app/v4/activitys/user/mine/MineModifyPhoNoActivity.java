/*
 * Lets the user change the account's phone number or email address. The launching intent picks a
 * scene, TelScene or EmailScene, which sets up the input field, supplies the title and label, and
 * checks the input when the header "next" button is pressed. One TextWatcher serves both fields
 * and shows that button only while both hold text. A valid entry either requests a verification
 * code and then opens the confirm-code screen with request code 0, or opens that screen directly
 * if this screen already got a code for the same value. When the confirm screen returns RESULT_OK
 * for request 0, the activity finishes.
 */
package ucux.app.v4.activitys.user.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import halo.common.android.util.Util_deviceKt;
import halo.common.android.util.Util_encoderKt;
import halo.common.android.widget.ClearableEditText;
import halo.common.util.Util_stringKt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.managers.InputChecker;
import ucux.app.utils.IntentUtil;
import ucux.lib.UxException;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.UserApi;
import ucux.frame.biz.CommonBiz;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.AppUtil;
import ucux.mgr.cache.AppDataCache;

/**
 *
 * Description: 修改手机号或邮箱
 */
public class MineModifyPhoNoActivity extends BaseActivityWithSkin implements View.OnClickListener, TextWatcher {

    /**
     * Source-only marker for the int passed to newIntent; the intended values are TYPE_TEL and
     * TYPE_EMAIL.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * The type goes under "extra_type". onCreate reads it with TYPE_TEL as the fallback and treats
     * every value other than TYPE_TEL as email.
     */
    public static Intent newIntent(Context context, @Type int type) {
        Intent intent = new Intent(context, MineModifyPhoNoActivity.class);
        intent.putExtra("extra_type", type);
        return intent;
    }

    public static final int TYPE_TEL = 0;
    public static final int TYPE_EMAIL = 1;

    private ClearableEditText telOrEmailEt;
    private ClearableEditText pwdEt;
    private TextView appTitle;
    private TextView headRightTxt;
    /**
     * Set once in onCreate before findViews and initViews run. initViews and onNextClick call into
     * it unconditionally, so it must exist by then.
     */
    private MyActivityScene mScene;

    private static class TelScene extends MyActivityScene {
        /**
         * Holds the number that last got a code successfully. It is set only in onNext, so a
         * failed request leaves it unchanged and the next tap asks again. It starts empty, and
         * empty input is rejected earlier, so the first valid tap always requests a code.
         */
        String lastInputMobileNo = "";

        public TelScene(MineModifyPhoNoActivity activity) {
            super(activity);
        }

        @Override
        protected void setTelOrEmailEditText(EditText telOrEmailEt) {
            // Shows the phone keypad; the DigitsKeyListener below limits typed characters to the
            // ten digits.
            telOrEmailEt.setInputType(InputType.TYPE_CLASS_PHONE);
            telOrEmailEt.setHint("请输入新手机号");
            telOrEmailEt.setKeyListener(DigitsKeyListener
                    .getInstance("0123456789"));
        }

        /**
         * Runs the checks in this order. Empty fields show a toast and return quietly. A bad
         * format, the current number or a wrong password throw UxException, which the activity's
         * onClick shows as a message.
         */
        @Override
        protected void onNextClick(String mobileNo, String pwd) throws Exception {

            if (Util_stringKt.isNullOrEmpty(mobileNo)) {
                AppUtil.showToast(mContext, "请输手机号。");
                return;
            }

            if (Util_stringKt.isNullOrEmpty(pwd)) {
                AppUtil.showToast(mContext, "请输密码");
                return;
            }

            if (!InputChecker.isValidTelNumber(mobileNo)) {
                throw new UxException(InputChecker.getInvalidMoblieNoTip());
            }

            // Plain string equality with the cached user's tel; the caller has already trimmed the
            // input.
            if (mobileNo.equals(AppDataCache.instance().getUser().getTel())) {
                throw new UxException("修改手机号与原号码相同。");
            }

            if (!CommonBiz.INSTANCE.isPasswordCorrect(pwd)) {
                throw new UxException("密码错误。");
            }

            // Resubmitting the same number opens the confirm screen without requesting another
            // code.
            if (mobileNo.equals(lastInputMobileNo)) {
                IntentUtil.runConfirmCodeActy(mContext, 0, 2, mobileNo);
            } else {
                getCodeAsync(mobileNo);
            }

        }

        /**
         * Makes the request on the IO scheduler and delivers results on the main thread. The
         * subscription is handed to the activity's addSubscription.
         */
        private void getCodeAsync(final String mobileNo) {
            Subscription subscribe = UserApi
                    .getVerifyCodeAsync(2, mobileNo, "").subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<Object>() {

                        // Kept in the subscriber so onError can turn the loading dialog into an
                        // error and onNext can dismiss it.
                        SweetAlertDialog dialog;

                        @Override
                        public void onStart() {
                            super.onStart();
                            dialog = AppUtil
                                    .showLoading(mContext, "正在获取验证码...");
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            AppUtil.toError(dialog,
                                    "获取验证码失败:" + e.getMessage());
                        }

                        @Override
                        public void onNext(Object o) {
                            super.onNext(o);
                            AppUtil.showToast(mContext, "已发送请求");
                            IntentUtil.runConfirmCodeActy(mContext, 0, 2, mobileNo);
                            // Recorded only after the server accepted the request, which is what
                            // lets the repeat shortcut in onNextClick skip a new request.
                            lastInputMobileNo = mobileNo;
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    });
            mContext.addSubscription(subscribe);

        }

        @Override
        protected String getLabelString() {
            return "手机号码";
        }

        @Override
        protected String getTitle() {
            return "修改手机号";
        }
    }

    /**
     * Follows the TelScene flow for email. There is no digit filter, the password is checked
     * against an MD5 comparison, and the confirm screen is opened with 3 where TelScene passes 2.
     */
    private class EmailScene extends MyActivityScene {

        private String lastInputEmail = "";

        public EmailScene(MineModifyPhoNoActivity activity) {
            super(activity);
        }

        @Override
        protected void setTelOrEmailEditText(EditText telOrEmailEt) {
            // Combines the text class with the email variation so the keyboard offers email
            // characters.
            telOrEmailEt.setInputType(
                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS |
                            InputType.TYPE_CLASS_TEXT);
            telOrEmailEt.setHint("请输入新邮箱地址");
        }

        @Override
        protected void onNextClick(String email, String pwd) throws Exception {
            if (Util_stringKt.isNullOrEmpty(email)) {
                AppUtil.showToast(mContext, "请输邮箱地址。");
                return;
            }
            if (Util_stringKt.isNullOrEmpty(pwd)) {
                AppUtil.showToast(mContext, "请输密码");
                return;
            }

            if (!InputChecker.isValidEmail(email)) {
                throw new UxException("请输入正确的邮箱地址。");
            }

            if (email.equals(AppDataCache.instance().getUser().getEmail())) {
                throw new UxException("修改邮箱与原邮箱地址相同。");
            }

            // Compares toMd5 of the typed password with the password AppDataCache holds, so the
            // match depends on the cache keeping it in that same form.
            if (!Util_encoderKt.toMd5(pwd).equals(AppDataCache.instance().getPassword())) {
                throw new UxException("密码错误。");
            }

            // Same shortcut as TelScene: a value that already got a code goes straight to the
            // confirm screen.
            if (email.equals(lastInputEmail)) {
                IntentUtil.runConfirmCodeActy(mContext, 0, 3, email);
            } else {
                getCodeAsync(email);
            }

        }

        private void getCodeAsync(final String email) {
            Subscription subscribe = UserApi
                    .getEmailVerifyCodeAsync(2, email, "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<Object>() {

                        SweetAlertDialog dialog;

                        @Override
                        public void onStart() {
                            super.onStart();
                            dialog = AppUtil
                                    .showLoading(mContext, "正在获取验证码...");
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            AppUtil.toError(dialog,
                                    "获取验证码失败:" + e.getMessage());
                        }

                        @Override
                        public void onNext(Object o) {
                            super.onNext(o);
                            AppUtil.showToast(mContext, "已发送请求");
                            // Stored before the confirm screen is started, which is then given
                            // this field.
                            lastInputEmail = email;
                            IntentUtil.runConfirmCodeActy(mContext, 0, 3, lastInputEmail);
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    });
            mContext.addSubscription(subscribe);

        }

        @Override
        protected String getLabelString() {
            return "邮箱地址";
        }

        @Override
        protected String getTitle() {
            return "修改邮箱";
        }
    }

    /**
     * Strategy base for the two modes. It keeps the activity for toasts, dialogs, launching
     * screens and registering subscriptions.
     */
    private static abstract class MyActivityScene {
        MineModifyPhoNoActivity mContext;

        public MyActivityScene(MineModifyPhoNoActivity activity) {
            mContext = activity;
        }

        protected abstract void setTelOrEmailEditText(EditText text);

        /**
         * Implementations either return quietly after a toast or throw. Thrown exceptions
         * propagate to the activity's onClick.
         */
        protected abstract void onNextClick(String telOrEmail, String pwd) throws Exception;

        protected abstract String getLabelString();

        protected abstract String getTitle();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_modify_phono);
            applyThemeColorStatusBar();

            // Example: a missing extra gives TelScene; a value of 1 or 5 gives EmailScene.
            if (getIntent().getIntExtra("extra_type", TYPE_TEL) == TYPE_TEL)
                mScene = new TelScene(this);
            else
                mScene = new EmailScene(this);

            findViews();
            initViews();

        } catch (Exception ex) {
            // Any failure during setup, including a missing view, is reported here instead of
            // crashing.
            AppUtil.onActivityLoadError(this, ex);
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
        // navMore serves as the "next" button.
        headRightTxt.setOnClickListener(this);

        pwdEt = (ClearableEditText) findViewById(R.id.psdETxt);
        // Both fields share the activity as watcher, so a change in either re-evaluates the
        // button.
        pwdEt.addTextChangedListener(this);

        telOrEmailEt = (ClearableEditText) findViewById(R.id.phoETxt);
        telOrEmailEt.addTextChangedListener(this);

    }

    private void initViews() {

        mScene.setTelOrEmailEditText(telOrEmailEt);
        appTitle.setText(mScene.getTitle());
        headRightTxt.setText("下一步");
        // Hidden until both fields have text; onTextChanged toggles it.
        headRightTxt.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tvAccLabel)).setText(mScene.getLabelString());
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                this.finish();
            } else if (v.getId() == R.id.navMore) {
                onNextClick();
            }
        } catch (Exception ex) {
            // UxExceptions from the network check and scene validation reach the user here.
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    private void onNextClick() throws Exception {

        // Checked before any validation, so an offline tap only reports the missing network.
        if (!Util_deviceKt.isNetworkConnected(this)) {
            throw new UxException("当前无网络连接，请检查你的网络。");
        }
        // The account value is trimmed but the password is not, so surrounding spaces in the
        // password are kept.
        String mobileNo = telOrEmailEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString();
        mScene.onNextClick(mobileNo, pwd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed confirm keeps this screen open. The stored last value stays, so
        // resubmitting it reopens the confirm screen without a new request.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            // Request code 0 matches the 0 both scenes pass to runConfirmCodeActy.
            case 0:
                // 验证码确认成功，这里只执行退出操作
                this.finish();
                AppUtil.showToast(this, "修改成功");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Example: password "abc" with the account field empty gives false, so the button is
            // hidden.
            boolean flag = pwdEt.getText().length() != 0
                    && telOrEmailEt.getText().length() != 0;
            headRightTxt.setVisibility(flag == true ? View.VISIBLE : View.GONE);
        } catch (Exception ex) {
            // If reading the fields fails, the button is shown so the user is not left without it.
            headRightTxt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
