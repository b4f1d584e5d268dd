/*
 * Screen for entering a verification code sent to a phone number or email. The intent carries the
 * address and a scene type, and initViews picks one MyScene strategy for it. The scene supplies
 * the title, tip text and button label, how to request a new code, how to check the typed code,
 * and what to do once it passes. onCreate builds the scene before calling mScene.onActivityCreate
 * and before starting the 60-second countdown that controls the re-get button. onDestroy undoes
 * the scene hooks, the event-bus registration and the countdown listener, using the same key that
 * startTimer builds.
 */
package ucux.app.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import halo.common.android.content.countdown.MSCountDownTimerListener;
import halo.common.android.content.countdown.MSCountDownTimerManager;
import halo.common.android.widget.ClearableEditText;
import halo.common.util.Util_stringKt;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.NoSuchAlgorithmException;

import org.simple.eventbus.Subscriber;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.UserBiz;
import ucux.app.managers.SMSContentObserver;
import ucux.app.utils.IntentUtil;
import ucux.core.app.permission.CorePerm;
import ucux.core.content.EventCenter;
import ucux.core.content.net.base.ApiScheduler;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.SnsApi;
import ucux.frame.api.UserApi;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.AppUtil;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.PBCache;

public class ConfirmCodeActivity extends BaseActivityWithSkin implements View.OnClickListener, TextWatcher, MSCountDownTimerListener {

    private static final String TAG = "ConfirmCodeActivity";

    /**
     * Scene type values, passed through the "extra_type" extra and matched in genMySceneByType.
     */
    public static final int TYPE_REGISTER_BY_TEL = 0;
    public static final int TYPE_RETRIEVE_BY_TEL = 1;//找回密码
    public static final int TYPE_MODIFY_TEL = 2; //修改手机号码
    public static final int TYPE_MODIFY_EMAIL = 3;//修改邮箱

    /**
     * Marker for ints meant to hold one of the TYPE_ constants; kept in source only, so it has no
     * effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfirmCodeType {
    }

    private TextView appTitle;
    private TextView headRightTxt;
    private Button reGetBtn;

    private TextView tipTxt;
    private ClearableEditText codeEdit;

    /**
     * Read from the intent in initViews; -1 there means the extra was absent.
     */
    @ConfirmCodeType
    private int mSceneType;
    private String mTelOrEmail;

    /**
     * Builds the launch intent; the two extra keys must match the ones read back in initViews.
     */
    public static Intent newIntent(Context ctx, String telOrEmail, @ConfirmCodeType int sceneType) {
        Intent intent = new Intent(ctx, ConfirmCodeActivity.class);
        intent.putExtra("extra_type", sceneType);
        intent.putExtra("extra_data", telOrEmail);
        return intent;
    }

    /**
     * Everything is inside one try, so a bad intent (initViews throws) or any setup failure goes
     * to AppUtil.onActivityLoadError instead of crashing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_confirm_code);
            applyThemeColorStatusBar();;
            findViews();
            EventCenter.registerEventBus(this);
            initViews();
            // mScene is only assigned in initViews, so these two calls must stay after initViews.
            mScene.onActivityCreate();
            startTimer(false);
        } catch (Exception ex) {
            AppUtil.onActivityLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();;
    }

    /**
     * The re-get button starts disabled; startTimer or the countdown callbacks decide when it is
     * enabled.
     */
    private void findViews() {
        tipTxt = (TextView) findViewById(R.id.tipTxt);
        appTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        headRightTxt = (TextView) findViewById(R.id.navMore);
        headRightTxt.setOnClickListener(this);

        reGetBtn = (Button) findViewById(R.id.reGetBtn);
        reGetBtn.setOnClickListener(this);
        reGetBtn.setEnabled(false);
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        codeEdit = (ClearableEditText) findViewById(R.id.codeEdit);
        codeEdit.addTextChangedListener(this);
    }

    /**
     * The next button stays hidden until the code reaches four characters (see onTextChanged).
     */
    private void initViews() {
        headRightTxt.setVisibility(View.GONE);
        mSceneType = getIntent().getIntExtra("extra_type", -1);
        mTelOrEmail = getIntent().getStringExtra("extra_data");
        if (mSceneType == -1 || TextUtils.isEmpty(mTelOrEmail))
            throw new RuntimeException("参数错误！");
        mScene = genMySceneByType();
        appTitle.setText(mScene.getTitleString());
        headRightTxt.setText(mScene.getMoreBtnString());
        String tip = mScene.getTipString(mTelOrEmail);
        // Highlights the address inside the tip. With the phone tip, the prefix before the number
        // is 10 characters long, so an 11-digit number gives pos 10 and a span over 10..21.
        int pos = tip.indexOf(mTelOrEmail);
        int len = mTelOrEmail.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(tip);
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#FFD500"));
        builder.setSpan(yellowSpan, pos, pos + len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tipTxt.setText(builder);
    }

    /**
     * Any scene type other than 0–3 gets an anonymous scene whose methods do nothing or return
     * null.
     */
    private MyScene genMySceneByType() {
        if (mSceneType == TYPE_REGISTER_BY_TEL) {
            return new RegisterByTelScene(this, mTelOrEmail);
        } else if (mSceneType == TYPE_RETRIEVE_BY_TEL) {
            return new FindPwdByTelScene(this, mTelOrEmail);
        } else if (mSceneType == TYPE_MODIFY_TEL) {
            return new ModifyTelScene(this, mTelOrEmail);
        } else if (mSceneType == TYPE_MODIFY_EMAIL) {
            return new ModifyEmailScene(this, mTelOrEmail);
        }
        return new MyScene(this, mTelOrEmail) {
            @Override
            protected void onReGetButtonClick() throws Exception {

            }

            @Override
            protected String getTipString(String telOrEmail) {
                return null;
            }

            @Override
            protected void checkCodeSuccess(SweetAlertDialog dialog, String code) {

            }

            @Override
            protected Observable<Object> getCheckCodeObservable(String code) {
                return null;
            }

            @Override
            protected String getTitleString() {
                return null;
            }
        };
    }

    /**
     * Set once in initViews and used by every click, create and destroy path.
     */
    MyScene mScene;

    /**
     * cancelOld is false on first open and true after a successful resend, passed on to the
     * countdown manager.
     */
    public void startTimer(boolean cancelOld) {
        // The key joins the tag, scene type and address, for example "ConfirmCodeActivity2" plus
        // the phone number. Another instance opened with the same scene and address builds the
        // same key, and onDestroy rebuilds it to remove this listener.
        String stopWatchId = TAG + mSceneType + mTelOrEmail;
        // 有该注册就无需手动调用onMSCDTimerCreate onTick等方法
        if (MSCountDownTimerManager.getInstance().start(60000L, 1000L,
                stopWatchId, this, cancelOld, true) == null) {
            // A null result from start leads here: no countdown is running for this key, so
            // resending is allowed straight away.
            reGetBtn.setEnabled(true);
            reGetBtn.setText("重新获取");
        } else {
            reGetBtn.setEnabled(false);
        }
    }

    /**
     * Failures here are reported, not rethrown, so one failing cleanup step stops the later ones
     * but never the teardown.
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            mScene.onActivityDestroy();
            ucux.app.utils.AppUtil.unregistEventBus(this);
            String stopWatchId = TAG + mSceneType + mTelOrEmail;
            MSCountDownTimerManager.getInstance().removeListener(stopWatchId, this);
        } catch (Exception e) {
            MtaManager.reportException(this, "ConfirmCodeActivity->onDestroy", e);
        }
    }

    /**
     * Receives a code posted on the event bus under tag "sms_code"; it only arrives because
     * onCreate registered this activity.
     */
    @Subscriber(tag = "sms_code")
    private void onReceiveSmsResult(String smsCode) {
        try {
            // Setting the text fires onTextChanged, so a four-character code from SMS also shows
            // the next button.
            codeEdit.setText(smsCode);
            // Puts the cursor after the filled code.
            codeEdit.setSelection(codeEdit.getText().length());
        } catch (Exception e) {
            MtaManager.reportException(this, "ConfirmCodeActivity->onReceiveSmsResult", e);
        }
    }

    /**
     * Every handler runs inside one try, so scene exceptions, such as the checked ones from
     * getEmailCodeAsync, show as a message and are reported.
     */
    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == ucux.bl.R.id.navBack) {
                finish();
            } else if (id == R.id.reGetBtn) {
                mScene.onReGetButtonClick();
            } else if (id == R.id.navMore) {
                // The code is trimmed before the empty check, so input of only spaces is rejected
                // with a toast and no request is made.
                String code = codeEdit.getText().toString().trim();
                if (Util_stringKt.isNullOrEmpty(code)) {
                    AppUtil.showToast(mActivity, "请输入验证码");
                    return;
                }
                mScene.onNextClick(code);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
            MtaManager.reportException(this, "ConfirmCodeActivity->onClick", e);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Uses the edit's current length rather than the callback arguments. Exactly 4 characters
     * shows the next button; 3 or 5 hides it.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            int len = codeEdit.getText().length();
            if (len == 4) {
                headRightTxt.setVisibility(View.VISIBLE);
            } else {
                headRightTxt.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // If the length check throws, the button is shown so the user can still go on.
            headRightTxt.setVisibility(View.VISIBLE);
            MtaManager.reportException(this, "ConfirmCodeActivity->onTextChanged", e);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onMSCDTimerCreate() {
        reGetBtn.setEnabled(false);

    }

    @Override
    public void onMSCDTimerTick(final long millisUntilFinished, final long tickTimes,
                                final long millisInterval) {
        reGetBtn.setEnabled(false);
        // Shows whole seconds left: 59000 ms with a 1000 ms interval gives "59秒后可重新获取". Integer
        // division drops the remainder, so 59500 also shows 59.
        reGetBtn.setText(String.format("%d%s", millisUntilFinished / millisInterval, "秒后可重新获取"));
    }

    @Override
    public void onMSCDTimerFinish() {
        // Countdown over: resending is allowed again.
        reGetBtn.setText("重新获取");
        reGetBtn.setEnabled(true);
    }

    /**
     * Strategy for one scene. The base class handles SMS observer setup, code requests and the
     * shared check flow, and subclasses supply texts, the code type and the after-check step. It
     * holds the activity as mActivity to show dialogs, start the timer and register subscriptions.
     */
    private static abstract class MyScene {
        protected ConfirmCodeActivity mActivity;
        protected String mAccKey;//userCode, tel or email

        /**
         * Stays null until registerSmsObserver runs, which unregisterSmsObserver checks before
         * unregistering.
         */
        SMSContentObserver smsObserver;

        public MyScene(ConfirmCodeActivity activity, String accKey) {
            this.mActivity = activity;
            this.mAccKey = accKey;
        }

        public void onActivityCreate() {
            registerSmsObserver();
        }

        public void onActivityDestroy() {
            unregisterSmsObserver();
        }

        protected void registerSmsObserver() {
            smsObserver = new SMSContentObserver(mActivity, new Handler());
            // The observer is registered through CorePerm, which also handles the SMS permission
            // request.
            CorePerm.registerSmsContentObserverWithPermRequest(mActivity, smsObserver);
        }

        protected void unregisterSmsObserver() {
            if (smsObserver != null)
                mActivity.getContentResolver().unregisterContentObserver(smsObserver);
        }

        /**
         * Asks for a new SMS code. Only a successful response restarts the countdown, with
         * cancelOld true; an error shows a message and leaves the button as it is.
         */
        protected void getTelCodeAsync(int codeType, String tel) {
            Subscription subscription = UserApi.getVerifyCodeAsync(codeType, tel, "")
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber<Object>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            AppUtil.showExceptionMsg(mActivity, e);
                        }

                        @Override
                        public void onNext(Object result) {
                            super.onNext(result);
                            AppUtil.showToast(mActivity, "已发送请求");
                            mActivity.startTimer(true);
                        }
                    });
            // Registering with the activity ties the request's subscription to it.
            mActivity.addSubscription(subscription);
        }

        /**
         * Same flow as getTelCodeAsync but through the email endpoint; its checked exceptions
         * reach onClick's catch.
         */
        protected void getEmailCodeAsync(int verifyCodeType, String email) throws NoSuchAlgorithmException, UnsupportedEncodingException {
            Subscription subscription = UserApi.getEmailVerifyCodeAsync(verifyCodeType, email, "")
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber<Object>() {
                        SweetAlertDialog dialog;

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            AppUtil.showExceptionMsg(mActivity, e);
                        }

                        @Override
                        public void onNext(Object result) {
                            super.onNext(result);
                            AppUtil.showToast(mActivity, "已发送请求");
                            mActivity.startTimer(true);
                        }
                    });
            mActivity.addSubscription(subscription);
        }

        /**
         * Entry point from the next button: the subclass builds the check request and
         * checkCodeAsync runs it.
         */
        public void onNextClick(String code) {
            Observable<Object> observable = getCheckCodeObservable(code);
            checkCodeAsync(observable, code);
        }

        /**
         * Runs the check on the io scheduler and delivers results on the main thread. onStart
         * shows a loading dialog, and the same dialog goes to checkCodeSuccess, which must dismiss
         * it or reuse it.
         */
        protected void checkCodeAsync(Observable<Object> observable, final String code) {
            Subscription subscription = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<Object>() {
                        SweetAlertDialog dialog;

                        @Override
                        public void onStart() {
                            dialog = AppUtil.showLoading(mActivity, "正在校验，请稍后...");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the loading dialog is handed to AppUtil.toError, and the
                            // screen stays open for another try.
                            AppUtil.toError(dialog, e);
                        }

                        @Override
                        public void onNext(Object result) {
                            checkCodeSuccess(dialog, code);
                        }
                    });
            mActivity.addSubscription(subscription);
        }

        protected abstract void onReGetButtonClick() throws Exception;

        protected abstract String getTipString(String telOrEmail);

        protected abstract void checkCodeSuccess(SweetAlertDialog dialog, String code);

        protected abstract Observable<Object> getCheckCodeObservable(String code);

        protected abstract String getTitleString();

        /**
         * Label of the top-right next button; the modify scenes override it.
         */
        protected String getMoreBtnString() {
            return "下一步";
        }
    }

    private static class RegisterByTelScene extends MyScene {
        public RegisterByTelScene(ConfirmCodeActivity activity, String accKey) {
            super(activity, accKey);
        }

        @Override
        protected void onReGetButtonClick() throws Exception {
            // Requests an SMS code with type 2, the same value ModifyTelScene uses.
            getTelCodeAsync(2, mAccKey);
        }

        @Override
        protected String getTipString(String telOrEmail) {
            return String.format("%s%s%s",
                    "验证码已发送到你手机", telOrEmail, "的短信箱中。若安装了手机管家请确认短信是否被手机管家拦截。");
        }

        @Override
        protected void checkCodeSuccess(SweetAlertDialog dialog, String code) {
            // The dialog is dismissed before opening the registration screen with the address and
            // the checked code.
            dialog.dismiss();
            IntentUtil.runRegistUserActy(mActivity, mAccKey, code);
        }

        @Override
        protected Observable<Object> getCheckCodeObservable(String code) {
            return UserApi.validateVerifyCodeAsync(mAccKey, code);
        }

        @Override
        protected String getTitleString() {
            return "注册";
        }
    }

    private static class FindPwdByTelScene extends MyScene {
        public FindPwdByTelScene(ConfirmCodeActivity activity, String accKey) {
            super(activity, accKey);
        }

        @Override
        protected void onReGetButtonClick() throws Exception {
            // Password recovery requests its SMS code with type 3.
            getTelCodeAsync(3, mAccKey);
        }

        @Override
        protected String getTipString(String telOrEmail) {
            return String.format("%s%s%s",
                    "验证码已发送到你手机", telOrEmail, "的短信箱中。若安装了手机管家请确认短信是否被手机管家拦截。");
        }

        @Override
        protected void checkCodeSuccess(SweetAlertDialog dialog, String code) {
            dialog.dismiss();
            // The checked code goes to the reset-password screen with the phone number.
            IntentUtil.runResetPstActy(mActivity, mAccKey, code);
        }

        @Override
        protected Observable<Object> getCheckCodeObservable(String code) {
            return UserApi.validateVerifyCodeAsync(mAccKey, code);
        }

        @Override
        protected String getTitleString() {
            return "找回密码";
        }
    }

    private static class ModifyTelScene extends MyScene {
        public ModifyTelScene(ConfirmCodeActivity activity, String accKey) {
            super(activity, accKey);
        }

        @Override
        protected void onReGetButtonClick() throws Exception {
            getTelCodeAsync(2, mAccKey);
        }

        @Override
        protected String getTipString(String telOrEmail) {
            return String.format("%s%s%s",
                    "验证码已发送到你手机", telOrEmail, "的短信箱中。若安装了手机管家请确认短信是否被手机管家拦截。");
        }

        /**
         * After the code passes, a second request changes the number, reusing the loading dialog
         * with new text. Error handling goes through that same dialog.
         */
        @Override
        protected void checkCodeSuccess(SweetAlertDialog dialog, String code) {
            Subscription subscription = UserApi.changeTelAsync(mAccKey, code)
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber<Object>() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            dialog.setContentText("正在修改手机号...");
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppUtil.toError(dialog, e);
                        }

                        @Override
                        public void onNext(Object result) {
                            // Order matters here. The member relation call is started first, then
                            // the cache user code, the stored tel and the last-login code are all
                            // set to the new number and saved. The screen then returns RESULT_OK,
                            // set before finish so the caller receives it.
                            relateUserMembersAsync();
                            AppDataCache.instance().setUserCode(mAccKey);
                            AppDataCache.instance().getUser().setTel(mAccKey);
                            UserBiz.saveUser(AppDataCache.instance().getUser());
                            AppDataCache.instance().saveCache();
                            PBCache.setLastLoginUserCode(mAccKey);
                            mActivity.setResult(Activity.RESULT_OK);
                            dialog.dismiss();
                            mActivity.finish();
                        }
                    });
            mActivity.addSubscription(subscription);
        }

        /**
         * Runs without waiting; both callbacks are empty, so its result and errors are ignored.
         */
        private void relateUserMembersAsync() {
            SnsApi.relateUserMembersAsync().compose(new ApiScheduler<>()).subscribe(new Action1<Object>() {
                @Override
                public void call(Object result) {
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                }
            });
        }

        @Override
        protected Observable<Object> getCheckCodeObservable(String code) {
            return UserApi.validateVerifyCodeAsync(mAccKey, code);
        }

        @Override
        protected String getMoreBtnString() {
            return "确定";
        }

        @Override
        protected String getTitleString() {
            return "校验验证码";
        }

    }

    private static class ModifyEmailScene extends MyScene {
        public ModifyEmailScene(ConfirmCodeActivity activity, String accKey) {
            super(activity, accKey);
        }

        // 邮箱验证不监听短信
        @Override
        public void onActivityCreate() {
        }

        /**
         * No observer was registered for email, so there is nothing to remove.
         */
        @Override
        public void onActivityDestroy() {

        }

        @Override
        protected void onReGetButtonClick() throws Exception {
            // Requests an email code with type 2 through the email endpoint.
            getEmailCodeAsync(2, mAccKey);
        }

        @Override
        protected String getTipString(String telOrEmail) {
            return String.format("%s%s%s",
                    "验证码已发送到你邮箱", telOrEmail, "中,请注意查收。");
        }

        @Override
        protected void checkCodeSuccess(SweetAlertDialog dialog, String code) {
            // Like ModifyTelScene, a second request performs the change once the code passes,
            // reusing the loading dialog.
            Subscription subscription = UserApi.changeEmailAsync(mAccKey, code)
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber<Object>() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            dialog.setContentText("正在修改邮箱地址...");
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppUtil.toError(dialog, e);
                        }

                        @Override
                        public void onNext(Object result) {
                            // Only the cached user's email is updated and saved; the login user
                            // code is left as it was.
                            AppDataCache.instance().getUser().setEmail(mAccKey);
                            UserBiz.saveUser(AppDataCache.instance().getUser());
                            AppDataCache.instance().saveCache();
                            mActivity.setResult(Activity.RESULT_OK);
                            dialog.dismiss();
                            mActivity.finish();
                        }
                    });
            mActivity.addSubscription(subscription);
        }

        @Override
        protected Observable<Object> getCheckCodeObservable(String code) {
            return UserApi.validateEmailVerifyCodeAsync(mAccKey, code);
        }

        @Override
        protected String getMoreBtnString() {
            return "确定";
        }

        @Override
        protected String getTitleString() {
            return "校验验证码";
        }
    }

}
