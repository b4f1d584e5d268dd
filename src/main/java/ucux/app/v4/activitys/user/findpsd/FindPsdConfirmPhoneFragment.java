/*
 * Second recovery step for a phone account, built like the email step but using the phone number
 * and the SMS code calls. View setup shows a tip with the number and starts a 60-second resend
 * countdown. A successful resend restarts the countdown. Next validates number and code with
 * UserApi and passes both to FindPsdResetFragment as a ResetTypePhone. An SMS content observer and
 * the event bus are registered in onCreate and dropped in onDestroy, and an "sms_code" event
 * writes the received code into the input.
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

public class FindPsdConfirmPhoneFragment extends StepFragment {

    private static final String TAG = "FindPsdConfirmPhone";

    private static final String ARG_PHONE = "arg_phone";
    public static Bundle newArguments(String phone) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_PHONE, phone);
        return arguments;
    }
    private TextView mTvTipTxt;
    private Button mBtnReGetCode;
    private ClearableEditText mEdtCode;
    private SMSContentObserver smsObserver;
    /**
     * Number the code was sent to; the arguments are tried first, then saved state, and it is
     * written back on save so recreation keeps it.
     */
    private String mPhone;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.registEventBus(this);
        registSmsObserver();
        if (getArguments() != null) {
            mPhone = getArguments().getString(ARG_PHONE);
        }
        // Saved state matters only when the arguments carried no number or an empty one.
        if (TextUtils.isEmpty(mPhone) && savedInstanceState != null){
            mPhone = savedInstanceState.getString(ARG_PHONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_PHONE, mPhone);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
        // Undoes the bus and observer registrations from onCreate.
        unRegisterSmsObserver();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_psd_confirm_phone, container, false);
    }

    @Override
    protected void initViews(View view) {
        mTvTipTxt = (TextView)view.findViewById(R.id.tipTxt);
        mBtnReGetCode = (Button)view.findViewById(R.id.reGetBtn);
        mEdtCode = (ClearableEditText)view.findViewById(R.id.codeEdit);

        // Disabled before startTimer runs, so it cannot be tapped while the countdown state is
        // unknown.
        mBtnReGetCode.setEnabled(false);

        // Fills the number into a format-string resource and renders the result as HTML.
        mTvTipTxt.setText(Html.fromHtml(String.format(getString(R.string.findpsd_tip_validate_phone), mPhone)));

        mBtnReGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getVerifyCode();
                } catch (Exception e) {
                    ucux.frame.util.AppUtil.showExceptionMsg(getContext(), e);
                    MtaManager.reportException(getContext(), "FindPsdConfirmPhone->onClick", e);
                }
            }
        });

        // Setup uses restart false; only the success path of getVerifyCode uses true.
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
                // The only local check is a non-empty trimmed code; anything else is left to the
                // server.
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
     * Uses the input's hint as the toast text. It would return null with a code present, but it is
     * reached only after isValidate has failed.
     */
    private String getValidateError(){
        if (TextUtils.isEmpty(mEdtCode.getText().toString().trim())){
            return mEdtCode.getHint().toString();
        }
        return null;
    }



    private void validateVerifyCode(){
        final SweetAlertDialog loading = ucux.frame.util.AppUtil.showLoading(getContext(), "正在校验验证码...");
        // Trimmed and captured once, so validation and the reset step see the same code.
        final String verifyCode = mEdtCode.getText().toString().trim();
        // Work runs on the io scheduler and callbacks on the main thread, which they need for
        // dialogs and view updates.
        addSubscription(
                UserApi.validateVerifyCodeAsync(mPhone, verifyCode)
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
                                // The loading dialog is hidden before moving on, so it does not
                                // stay over the next step.
                                DialogUtil.hideDialog(loading);

                                Bundle arguments = FindPsdResetFragment.newArguments(new ResetTypePhone(mPhone, verifyCode));
                                startNextStep(FindPsdResetFragment.class, arguments);
                            }
                        })
        );
    }

    /**
     * Sends the constant 3, the number and an empty string as given. Success toasts and restarts
     * the countdown; an error is only shown.
     */
    private void getVerifyCode(){
        addSubscription(
                UserApi.getVerifyCodeAsync(3, mPhone, "")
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
        // TAG plus the phone number forms the manager key, so different numbers get separate
        // countdowns.
        String timerTag = String.format("%s_%s", TAG, mPhone);
        Object timer = MSCountDownTimerManager.getInstance()
                .start(60 * 1000, 1000, timerTag, new MSCountDownTimerListener() {
                    @Override
                    public void onMSCDTimerCreate() {
                        mBtnReGetCode.setEnabled(false);
                    }

                    @Override
                    public void onMSCDTimerTick(long millisUntilFinished, long counter, long tickTime) {
                        mBtnReGetCode.setEnabled(false);
                        // Seconds shown are the remaining milliseconds divided by the tick length;
                        // for example, 12000 / 1000 shows 12 ahead of the wait text.
                        mBtnReGetCode.setText(String.format("%d%s", (millisUntilFinished / tickTime), "秒后可重新获取"));
                    }

                    @Override
                    public void onMSCDTimerFinish() {
                        mBtnReGetCode.setText("重新获取");
                        mBtnReGetCode.setEnabled(true);
                    }
                }, restart, true);
        // No timer returned means resend is allowed now; otherwise the button waits for
        // onMSCDTimerFinish.
        if (timer == null){
            mBtnReGetCode.setEnabled(true);
            mBtnReGetCode.setText("重新获取");
        } else {
            mBtnReGetCode.setEnabled(false);
        }
    }

    private void registSmsObserver(){
        // new Handler() here binds to the looper of the thread running onCreate, the main thread.
        smsObserver = new SMSContentObserver(
                getActivity(),
                new Handler());
        // CorePerm receives this fragment so it can ask for the permission along with registering.
        CorePerm.registerSmsContentObserverWithPermRequest(this, smsObserver);
    }

    private void unRegisterSmsObserver(){
        // Only an observer that was actually created is unregistered.
        if (smsObserver != null){
            getContext().getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    @Subscriber(tag = "sms_code")
    private void onReceiveSmsResult(String result) {
        try {
            mEdtCode.setText(result);
            mEdtCode.setSelection(mEdtCode.getText().length());
        } catch (Exception e) {
            // Catches the null mEdtCode case when the event arrives before the views exist, and
            // reports it.
            MtaManager.reportException(getContext(), "FindPsdConfirmPhone->onReceiveSmsResult", e);
        }
    }
}
