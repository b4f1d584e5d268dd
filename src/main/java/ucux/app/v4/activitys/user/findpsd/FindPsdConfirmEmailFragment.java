/*
 * Second recovery step for an email account. On view setup it shows a tip with the address and
 * starts a 60-second countdown on the resend button, and a resend asks the server for a new code
 * and restarts that countdown. Next checks that a code was typed, validates address and code with
 * UserApi, and on success hands both to FindPsdResetFragment as a ResetTypeEmail. Between onCreate
 * and onDestroy the fragment is on the event bus and has an SMS content observer, and an
 * "sms_code" event fills the code box.
 */
package ucux.app.v4.activitys.user.findpsd;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import halo.common.android.content.countdown.MSCountDownTimerListener;
import halo.common.android.content.countdown.MSCountDownTimerManager;
import halo.common.android.widget.ClearableEditText;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.simple.eventbus.Subscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.managers.SMSContentObserver;
import ucux.app.utils.AppUtil;
import ucux.app.v4.activitys.user.StepFragment;
import ucux.core.app.permission.CorePerm;
import ucux.frame.api.UserApi;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;

public class FindPsdConfirmEmailFragment extends StepFragment {

    private static final String TAG = "FindPsdConfirmPhone";

    private static final String ARG_EMAIL = "arg_email";
    public static Bundle newArguments(String email) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_EMAIL, email);
        return arguments;
    }
    private TextView mTvTipTxt;
    private Button mBtnReGetCode;
    private ClearableEditText mEdtCode;
    private SMSContentObserver smsObserver;
    /**
     * Address the code was sent to; read from the arguments, with saved state as fallback, and
     * saved again so it survives recreation.
     */
    private String mEmail;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.registEventBus(this);
        registSmsObserver();
        if (getArguments() != null) {
            mEmail = getArguments().getString(ARG_EMAIL);
        }
        // Saved state is read only when the arguments gave no address, for example when they hold
        // an empty string.
        if (TextUtils.isEmpty(mEmail) && savedInstanceState != null){
            mEmail = savedInstanceState.getString(ARG_EMAIL);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_EMAIL, mEmail);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the two registrations made in onCreate.
        AppUtil.unregistEventBus(this);
        unRegisterSmsObserver();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_psd_confirm_email, container, false);
    }

    @Override
    protected void initViews(View view) {
        mTvTipTxt = (TextView)view.findViewById(R.id.tipTxt);
        mBtnReGetCode = (Button)view.findViewById(R.id.reGetBtn);
        mEdtCode = (ClearableEditText)view.findViewById(R.id.codeEdit);

        // Kept disabled until startTimer settles the countdown state, so the button cannot be
        // tapped first.
        mBtnReGetCode.setEnabled(false);

        // The string resource is a format string that takes the address and is rendered as HTML.
        mTvTipTxt.setText(Html.fromHtml(String.format(getString(R.string.findpsd_tip_validate_email), mEmail)));

        mBtnReGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getVerifyCode declares checked exceptions; any failure is shown and reported
                // instead of escaping the click handler.
                try {
                    getVerifyCode();
                } catch (Exception e) {
                    ucux.frame.util.AppUtil.showExceptionMsg(getContext(), e);
                    MtaManager.reportException(getContext(), "FindPsdConfirmPhone->onClick:", e);
                }
            }
        });

        // Setup passes restart false; only a successful resend passes true.
        startTimer(false);
    }

    @Override
    protected String getNextButtonText() {
        return "下一步";
    }

    @Override
    protected String getTitleText() {
        return "找回密码";
    }

    @Override
    protected View.OnClickListener getNextButtonListener() {
        return new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (isValidate()){
                    validateVerifyCode();
                } else {
                    ucux.frame.util.AppUtil.showToast(getContext(), getValidateError());
                }
            }
        };
    }


    private boolean isValidate(){
        String code = mEdtCode.getText().toString().trim();
        return !TextUtils.isEmpty(code);
    }

    /**
     * Uses the input's hint as the message. Returns null once a code is present, but it is only
     * called after isValidate has failed.
     */
    private String getValidateError(){
        if (TextUtils.isEmpty(mEdtCode.getText().toString().trim())){
            return mEdtCode.getHint().toString();
        }
        return null;
    }



    private void validateVerifyCode(){
        // The dialog is hidden in onNext or handed to AppUtil.toError in onError.
        final SweetAlertDialog loading = ucux.frame.util.AppUtil.showLoading(getContext(), "正在校验验证码...");
        // Read once, so the code that was validated is exactly the one forwarded to the reset
        // step.
        final String verifyCode = mEdtCode.getText().toString().trim();
        // The request runs on the io scheduler and the callbacks run on the main thread, which
        // they need because they touch dialogs and views.
        addSubscription(
                UserApi.validateEmailVerifyCodeAsync(mEmail, verifyCode)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultSubscriber<Object>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                ucux.frame.util.AppUtil.toError(loading, e);
                            }

                            @Override
                            public void onNext(Object res) {
                                super.onNext(res);
                                DialogUtil.hideDialog(loading);

                                Bundle arguments = FindPsdResetFragment.newArguments(new ResetTypeEmail(mEmail, verifyCode));
                                startNextStep(FindPsdResetFragment.class, arguments);
                            }
                        })
        );
    }

    /**
     * Sends the constant 3, the address and an empty string as given. Only success shows a toast
     * and restarts the countdown; on failure the button stays as it was.
     */
    private void getVerifyCode() throws NoSuchAlgorithmException, UnsupportedEncodingException {
        addSubscription(
                UserApi.getEmailVerifyCodeAsync(3, mEmail, "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultSubscriber<Object>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                ucux.frame.util.AppUtil.showExceptionMsg(getContext(), e);
                            }
                            @Override
                            public void onNext(Object result) {
                                super.onNext(result);
                                ucux.frame.util.AppUtil.showToast(getContext(), "已发送请求");
                                startTimer(true);
                            }
                        })
        );
    }

    private void startTimer(boolean restart){
        // The tag joins TAG and the address, so each address has its own entry in the shared timer
        // manager.
        String timerTag = String.format("%s_%s", TAG, mEmail);
        Object timer = MSCountDownTimerManager.getInstance()
                .start(60 * 1000, 1000, timerTag, new MSCountDownTimerListener() {
                    @Override
                    public void onMSCDTimerCreate() {
                        mBtnReGetCode.setEnabled(false);
                    }

                    @Override
                    public void onMSCDTimerTick(long millisUntilFinished, long counter, long tickTime) {
                        mBtnReGetCode.setEnabled(false);
                        // Remaining milliseconds divided by the tick length give the seconds
                        // shown; for example, 45000 / 1000 shows 45 before the wait text.
                        mBtnReGetCode.setText(String.format("%d%s", (millisUntilFinished / tickTime), "秒后可重新获取"));
                    }

                    @Override
                    public void onMSCDTimerFinish() {
                        mBtnReGetCode.setText("重新获取");
                        mBtnReGetCode.setEnabled(true);
                    }
                }, restart, true);
        // If no timer is returned, the button is usable at once; otherwise it stays off until
        // onMSCDTimerFinish enables it.
        if (timer == null){
            mBtnReGetCode.setEnabled(true);
            mBtnReGetCode.setText("重新获取");
        } else {
            mBtnReGetCode.setEnabled(false);
        }
    }

    private void registSmsObserver(){
        smsObserver = new SMSContentObserver(
                getActivity(),
                new Handler());
        // Registration goes through CorePerm, which takes this fragment so that it can request the
        // permission.
        CorePerm.registerSmsContentObserverWithPermRequest(this, smsObserver);
    }

    private void unRegisterSmsObserver(){
        if (smsObserver != null){
            getContext().getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    /**
     * Runs for bus events tagged "sms_code", puts the received text in the code box and moves the
     * cursor to its end.
     */
    @Subscriber(tag = "sms_code")
    private void onReceiveSmsResult(String result) {
        try {
            mEdtCode.setText(result);
            mEdtCode.setSelection(mEdtCode.getText().length());
        } catch (Exception e) {
            // If the event arrives before initViews, mEdtCode is still null; the exception is
            // reported rather than thrown.
            MtaManager.reportException(getContext(), "FindPsdConfirmPhone->onReceiveSmsResult", e);
        }
    }
}
