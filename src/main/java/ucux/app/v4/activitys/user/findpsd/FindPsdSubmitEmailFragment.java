/*
 * Recovery step that collects an email address, asks the server to send a verification code to it,
 * and then opens FindPsdConfirmEmailFragment with that address. The field can be prefilled from
 * the arguments or, after recreation, from the saved state. onCreate settles that value before
 * initViews uses it. The click handler validates the trimmed text and passes the same string to
 * getValidateError, so a rejected input always gets a matching toast.
 */
package ucux.app.v4.activitys.user.findpsd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import halo.common.android.widget.ClearableEditText;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.managers.InputChecker;
import ucux.app.v4.activitys.user.StepFragment;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.AppUtil;
import ucux.frame.util.DialogUtil;

/**
 * 提交邮箱
 */
public class FindPsdSubmitEmailFragment extends StepFragment {

    private static final String ARG_EMAIL = "arg_email";

    /**
     * email can be any account string; initViews only shows it when it passes the email check.
     */
    public static Bundle newArguments(String email) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_EMAIL, email);
        return arguments;
    }

    private ClearableEditText mEdtAccount;

    /**
     * Candidate prefill value. The argument wins, and saved state is read only when the argument
     * is empty or missing.
     */
    private String mInitEmail;

    @Override
    protected String getTitleText() {
        return "找回密码";
    }

    @Override
    protected String getNextButtonText() {
        return "下一步";
    }

    @Override
    protected View.OnClickListener getNextButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String email = mEdtAccount.getText().toString().trim();
                    if (isValidate(email)) {
                        getVerifyCode(email);
                    } else {
                        AppUtil.showToast(getContext(), getValidateError(email));
                    }
                } catch (Exception e) {
                    AppUtil.showExceptionMsg(getContext(), e);
                }
            }
        };
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_psd_submit_email, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mInitEmail = getArguments().getString(ARG_EMAIL);
        }

        if (TextUtils.isEmpty(mInitEmail) && savedInstanceState != null) {
            mInitEmail = savedInstanceState.getString(ARG_EMAIL);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the trimmed field text under the same key as the argument, which onCreate reads
        // back.
        outState.putString(ARG_EMAIL, mEdtAccount.getText().toString().trim());
    }

    @Override
    protected void initViews(View rootView) {
        mEdtAccount = (ClearableEditText) rootView.findViewById(R.id.edt_account);
        // A prefill that is not an email, such as a phone number forwarded by the type step, is
        // dropped and the field stays empty with its hint.
        if (isValidate(mInitEmail)) {
            mEdtAccount.setText(mInitEmail);
        }
    }

    private boolean isValidate(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        if (!InputChecker.isValidEmail(email)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the field hint when empty, or a format message. It returns null only for a valid
     * email, a case the click handler never passes here.
     */
    private String getValidateError(String email) {
        if (TextUtils.isEmpty(email)) {
            return mEdtAccount.getHint().toString();
        }
        if (!InputChecker.isValidEmail(email)) {
            return "邮箱格式错误";
        }
        return null;
    }

    protected void getVerifyCode(final String email) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        final SweetAlertDialog dialog = AppUtil.showLoading(getContext(), "正在获取验证码...");
        // The loading dialog is closed on both paths: toError on failure, hideDialog before
        // navigating on success. The validated email captured at click time is forwarded, not
        // whatever the field holds later.
        addSubscription(UserApi.getEmailVerifyCodeAsync(3, email, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        DialogUtil.hideDialog(dialog);
                        AppUtil.showToast(FindPsdSubmitEmailFragment.this.getContext(), "已发送请求");
                        FindPsdSubmitEmailFragment.this.startNextStep(FindPsdConfirmEmailFragment.class,
                                FindPsdConfirmEmailFragment.newArguments(email));
                    }
                }));
    }
}
