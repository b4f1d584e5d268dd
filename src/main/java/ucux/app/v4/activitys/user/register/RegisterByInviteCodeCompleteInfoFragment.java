/*
 * Second step of invite-code registration: it takes the parameter map built on the account screen,
 * has the user verify a phone number or email with a code (or skip when allowed), and submits the
 * map to SnsApi.registerUserByInitCodeAsync. mExtraParams is shared state: initViews reads "uCode"
 * from it to choose the layout, onOkClick writes "key" and "verifyCode" into it before sending,
 * and runLogin reads "uPwd" back. Each code button has one reusable countdown listener plus the
 * timer key it was last attached to. Before each new request the listener is detached from that
 * key, and it is attached to the new key once the request succeeds.
 */
package ucux.app.v4.activitys.user.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import halo.common.android.content.countdown.MSCountDownTimerListener;
import halo.common.android.content.countdown.MSCountDownTimerManager;
import halo.common.android.listener.LiteOnTabSelectedListener;
import halo.common.android.widget.ClearableEditText;
import halo.common.util.Util_stringKt;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.managers.InputChecker;
import ucux.app.utils.IntentUtil;
import ucux.core.app.SubscriptionContainer;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.ui.base.BaseFragment;
import ucux.entity.relation.user.User;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.SnsApi;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.AppUtil;
import ucux.mgr.cache.PBCache;

public class RegisterByInviteCodeCompleteInfoFragment extends BaseFragment
        implements View.OnClickListener {

    /**
     * Created on the first phone-code request and reused for every later one; it always drives
     * mBtnTelCode.
     */
    private MyCdtListener mTelCdtListener;
    /**
     * Timer key mTelCdtListener was last attached to, kept so it can be detached when another
     * number is requested; null until a request succeeds.
     */
    private String lastTelKey;
    private MyCdtListener mEmailCdtListener;
    private String lastEmailKey;
    ClearableEditText mTelEt;
    ClearableEditText mTelCodeEt;
    ClearableEditText mEmailEt;
    ClearableEditText mEmailCodeEt;

    Button mBtnTelCode;
    Button mBtnEmailCode;
    LinearLayout mTelView;
    LinearLayout mEmailView;
    TabLayout mTabLayout;
    /**
     * Filled from the "extra_data" argument in onCreate; initViews and onOkClick dereference it,
     * so the arguments must carry that map.
     */
    HashMap<String,String> mExtraParams;

    /**
     * The bundle is used as given and must hold a serializable HashMap<String,String> under
     * "extra_data".
     */
    public static RegisterByInviteCodeCompleteInfoFragment newInstance(Bundle jsonData){
        RegisterByInviteCodeCompleteInfoFragment fragment = new RegisterByInviteCodeCompleteInfoFragment();
        fragment.setArguments(jsonData);
        return fragment;
    }

    public RegisterByInviteCodeCompleteInfoFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast; if the key is absent the map stays null and initViews fails on the
            // first get.
            mExtraParams = (HashMap<String,String>)getArguments().getSerializable("extra_data");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_complete_info_by_invite_code, container, false);
    }

    @Override
    protected void initViews(View root) {
        mTelEt = root.findViewById(R.id.telEt);
        mTelCodeEt = root.findViewById(R.id.tecCodeEt);
        mEmailEt = root.findViewById(R.id.emailEt);
        mEmailCodeEt = root.findViewById(R.id.emailCodeEt);
        mBtnTelCode=root.findViewById(R.id.btn_tel_code);
        mBtnTelCode.setOnClickListener(this);
        mBtnEmailCode=root.findViewById(R.id.btn_email_code);
        mBtnEmailCode.setOnClickListener(this);
        root.findViewById(R.id.btn_ok).setOnClickListener(this);
        mTelView = root.findViewById(R.id.cpt_tel);
        mEmailView = root.findViewById(R.id.cpt_email);
        mTabLayout=root.findViewById(R.id.tab_type);

        // In the shown flow this is the account entered on the info screen.
        final String uCode = mExtraParams.get("uCode");
        // An account that is itself a phone number hides skip, the tip and the tabs, so this phone
        // must be verified; no tabs are added, which leaves the selected tab position at -1.
        if(InputChecker.isValidTelNumber(uCode)){
            root.findViewById(R.id.tv_skip).setVisibility(View.GONE);
            root.findViewById(R.id.tv_tip).setVisibility(View.GONE);
            mTabLayout.setVisibility(View.GONE);
            mTelEt.setText(uCode);
            mTelEt.setSelection(uCode.length());
        }else{
            // Skip is wired only in this branch; onOkClick(false) then registers without
            // verification.
            root.findViewById(R.id.tv_skip).setOnClickListener(this);

            mTabLayout.addTab(mTabLayout.newTab().setText("手机号验证").setTag("tel"));
            mTabLayout.addTab(mTabLayout.newTab().setText("邮箱验证").setTag("emal"));

            // Only the tag "tel" shows the phone form; any other tag, including "emal", shows the
            // email form.
            mTabLayout.setOnTabSelectedListener(new LiteOnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if("tel".equals(tab.getTag())){
                        mEmailView.setVisibility(View.GONE);
                        mTelView.setVisibility(View.VISIBLE);
                    }else{
                        mEmailView.setVisibility(View.VISIBLE);
                        mTelView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

        // Checked exceptions declared by onOkClick and getTelCode, and any runtime failure, end up
        // here and are shown to the user instead of crashing.
        try {
            if (v.getId() == R.id.tv_skip) {
                // Skip sends empty key and verifyCode, because onOkClick validates nothing when
                // keep is false.
                onOkClick(false);
            } else if (v.getId() == R.id.btn_ok) {
                onOkClick(true);
            } else if(v.getId()== R.id.btn_tel_code){
                getTelCode();
            } else if(v.getId()== R.id.btn_email_code){
                getEmailCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }

    /**
     * With keep true, a position of 0 or -1 means phone and anything else means email. For
     * example, the email tab gives 1, so the email field and email code are read. The first failed
     * check shows a toast and returns before any request.
     */
    private void onOkClick(boolean keep) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        int tabindex=mTabLayout.getSelectedTabPosition();
        String key="";
        String verifyCode="";
        if(keep){
            boolean isTel=tabindex==0||tabindex==-1;
            if(isTel){
                key=mTelEt.getText().toString();
                if(!InputChecker.isValidTelNumber(key)) {
                    AppUtil.showToast(getActivity(), "请输入合法的手机号。");
                    return;
                }
                verifyCode=mTelCodeEt.getText().toString();
            }else{
                key=mEmailEt.getText().toString();
                if(!InputChecker.isValidEmail(key)) {
                    AppUtil.showToast(getActivity(), "请输入合法的邮箱地址。");
                    return;
                }
                verifyCode=mEmailCodeEt.getText().toString();
            }
            // Only presence of the code is checked here; whether it matches is left to the server.
            if(Util_stringKt.isNullOrEmpty(verifyCode)){
                AppUtil.showToast(getActivity(), "请输入验证码。");
                return;
            }
        }
        // put overwrites earlier values, so a retry after an error sends the latest input.
        mExtraParams.put("key",key);
        mExtraParams.put("verifyCode",verifyCode);

        // The loading dialog opens in onStart and is turned into the error or success state by the
        // callbacks below, so no separate dismiss is needed on failure.
        Subscription subscription=SnsApi.registerUserByInitCodeAsync(mExtraParams)
                .compose(new ApiScheduler<User>())
                .subscribe(new Subscriber<User>() {
                    SweetAlertDialog dialog;
                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog=AppUtil.showLoading(getActivity(),"正在处理，请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog,e);
                    }

                    @Override
                    public void onNext(final User user) {
                        AppUtil.toSuccess(dialog,
                                "恭喜你，注册成功。",
                                "立即登录",
                                false,
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // The dialog is closed before login starts, because
                                        // runLogin clears the task stack.
                                        dialog.dismiss();
                                        runLogin(user);
                                    }
                                });
                    }
                });
        // The subscription is handed over only when the host implements SubscriptionContainer;
        // otherwise nothing here keeps a reference to it.
        if(getActivity() instanceof SubscriptionContainer){
            ((SubscriptionContainer) getActivity()).addSubscription(subscription);
        }
    }

    /**
     * Validates the address, detaches the shared listener from the previous address's timer,
     * requests a code, and starts a 60-second countdown only when the request succeeds.
     */
    private void getEmailCode() {
        final String email = mEmailEt.getText().toString();
        if(!InputChecker.isValidEmail(email)){
            AppUtil.showToast(getActivity(), "请输入合法的邮箱地址。");
            return;
        }

        if(mEmailCdtListener == null) {
            mEmailCdtListener = new MyCdtListener(mBtnEmailCode);
        }

        if(!Util_stringKt.isNullOrEmpty(lastEmailKey)) {
            MSCountDownTimerManager.getInstance().removeListener(lastEmailKey, mEmailCdtListener);
        }

        // One timer per address: asking again for the same address reuses its key.
        final String key = "rbccif_email_" + email;

        Subscription s = UserApi.getEmailVerifyCodeAsync(0, email, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtil.showExceptionMsg(getActivity(), e);
                    }

                    @Override
                    public void onNext(Object s) {
                        super.onNext(s);
                        AppUtil.showToast(getActivity(), "已发送请求");
                        // The key is recorded only on success; after a failure lastEmailKey still
                        // names the old key, which the listener was already detached from.
                        lastEmailKey = key;
                        startTimer(mBtnEmailCode, key, false, mEmailCdtListener);
                    }
                });

        // Unlike onOkClick, the host is checked for BaseActivityWithSkin here.
        if (getActivity() instanceof BaseActivityWithSkin) {
            ((BaseActivityWithSkin) getActivity()).addSubscription(s);
        }
    }

    /**
     * Same sequence as getEmailCode, keyed by phone number and using the phone button and
     * listener.
     */
    private void getTelCode() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        final String tel = mTelEt.getText().toString();
        if(!InputChecker.isValidTelNumber(tel)){
            AppUtil.showToast(getActivity(), "请输入合法的手机号。");
            return;
        }

        if (mTelCdtListener == null) {
            mTelCdtListener = new MyCdtListener(mBtnTelCode);
        }

        if (!Util_stringKt.isNullOrEmpty(lastTelKey)) {
            MSCountDownTimerManager.getInstance().removeListener(lastTelKey, mTelCdtListener);
        }

        final String key = "rbccif_tel_" + tel;

        Subscription s = UserApi.getVerifyCodeAsync(0, tel, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtil.showExceptionMsg(getActivity(), e);
                    }

                    @Override
                    public void onNext(Object s) {
                        super.onNext(s);
                        AppUtil.showToast(getActivity(), "已发送请求");
                        lastTelKey = key;
                        startTimer(mBtnTelCode, key, false, mTelCdtListener);
                    }
                });

        if (getActivity() instanceof BaseActivityWithSkin) {
            ((BaseActivityWithSkin) getActivity()).addSubscription(s);
        }
    }

    /**
     * The phone number is preferred as the saved login name and the account code is used when it
     * is empty; for example, tel "" and code "abc" saves "abc". The stored password is whatever
     * "uPwd" holds, which in the shown flow is the MD5 digest made on the info screen.
     */
    public void runLogin(User user) {

        String lastLoginCode = Util_stringKt.isNullOrEmpty(user.getTel()) ? user.getCode(): user.getTel();
        PBCache.setLastLoginUserCode(lastLoginCode);
        Object pwd=mExtraParams.get("uPwd");
        PBCache.setLastLoginPsd(pwd==null?"":pwd.toString());

        // NEW_TASK with CLEAR_TOP starts login on top of a cleared stack so the registration
        // screens are not returned to.
        IntentUtil.runLoginActy(getActivity(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * Adapts countdown events to one button: disabled while running, showing the remaining
     * seconds, then re-enabled with the retry label.
     */
    private class MyCdtListener implements MSCountDownTimerListener {

        Button mButton;

        public MyCdtListener(Button button){
            super();
            mButton=button;
        }

        @Override
        public void onMSCDTimerCreate() {
            mButton.setEnabled(false);
        }

        @Override
        public void onMSCDTimerTick(long l, long time, long interval) {
            mButton.setEnabled(false);
            // Seconds are l divided by the interval; with the 1000 ms interval set in startTimer,
            // l of 45000 shows 45.
            mButton.setText(String.format("重新获取(%d秒)", l / interval));
        }

        @Override
        public void onMSCDTimerFinish() {
            mButton.setText("重新获取");
            mButton.setEnabled(true);
        }
    }

    /**
     * Asks the shared manager for a 60000 ms timer ticking every 1000 ms under key; both callers
     * pass pause as false.
     */
    private void startTimer(Button button, String key, boolean pause, MSCountDownTimerListener cdlistener) {
        // no timer was started: let the user request again right away
        if (MSCountDownTimerManager.getInstance().start(60000L, 1000L, key, cdlistener, pause, true) == null) {
            button.setEnabled(true);
            button.setText("重新获取");
        } else {
            // The button stays disabled until the listener's finish callback enables it again.
            button.setEnabled(false);
        }
    }
}
