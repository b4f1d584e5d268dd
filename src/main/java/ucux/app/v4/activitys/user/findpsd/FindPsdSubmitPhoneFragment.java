/*
 * Recovery step that collects a phone number, requests an SMS verification code for it, and then
 * opens FindPsdConfirmPhoneFragment with that number. A prefill comes from the arguments first and
 * from saved instance state only when the argument is empty. It is shown only if it passes
 * InputChecker.isValidTelNumber. Clicking next validates the trimmed text, then either starts the
 * request under a loading dialog or shows a toast naming the problem.
 */
package ucux.app.v4.activitys.user.findpsd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import halo.common.android.widget.ClearableEditText;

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
 * 提交手机
 */
public class FindPsdSubmitPhoneFragment extends StepFragment {

    private static final String ARG_PHONE = "arg_phone";

    /**
     * phone can be any account string from the previous step; initViews ignores it unless it is a
     * valid phone number.
     */
    public static Bundle newArguments(String phone) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_PHONE, phone);
        return arguments;
    }

    private ClearableEditText mEdtAccount;

    /**
     * Candidate prefill value that onCreate resolves before initViews reads it.
     */
    private String mInitPhone;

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
                    String phone = mEdtAccount.getText().toString().trim();
                    if (isValidate(phone)) {
                        getVerifyCode(phone);
                    } else {
                        AppUtil.showToast(getContext(), getValidateError());
                    }
                } catch (Exception e) {
                    AppUtil.showExceptionMsg(getContext(), e);
                }
            }
        };
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_psd_submit_phone, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mInitPhone = getArguments().getString(ARG_PHONE);
        }

        // Arguments outlive recreation, so saved text replaces them only when they held nothing.
        // For example, opened with null, the user typed a number and rotated, so the typed number
        // comes back.
        if (TextUtils.isEmpty(mInitPhone) && savedInstanceState != null) {
            mInitPhone = savedInstanceState.getString(ARG_PHONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the argument key, so onCreate reads back the same key whichever source
        // filled it.
        outState.putString(ARG_PHONE, mEdtAccount.getText().toString().trim());
    }

    @Override
    protected void initViews(View rootView) {
        mEdtAccount = (ClearableEditText) rootView.findViewById(R.id.edt_account);
        // Invalid prefills, for example an email forwarded from the type step, leave the field
        // empty.
        if (isValidate(mInitPhone)) {
            mEdtAccount.setText(mInitPhone);
        }
    }

    private boolean isValidate(String uidText) {
        if (TextUtils.isEmpty(uidText)) {
            return false;
        }
        if (!InputChecker.isValidTelNumber(uidText)) {
            return false;
        }
        return true;
    }

    private String getValidateError() {
        // Reads the field text directly, without the trim the click handler applies. It returns
        // the hint when the field is empty, otherwise the format message, and null only when the
        // number is valid.
        String uidText = mEdtAccount.getText().toString();
        if (TextUtils.isEmpty(uidText)) {
            return mEdtAccount.getHint().toString();
        }
        if (!InputChecker.isValidTelNumber(uidText)) {
            return "手机号码格式错误";
        }
        return null;
    }


    protected void getVerifyCode(final String phone) {
        final SweetAlertDialog dialog = AppUtil.showLoading(getContext(), "正在获取验证码...");
        // The number validated at click time is captured and forwarded to the confirm step. The
        // dialog is closed by toError on failure or by hideDialog before navigating on success.
        addSubscription(UserApi.getVerifyCodeAsync(3, phone, "")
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
                        AppUtil.showToast(FindPsdSubmitPhoneFragment.this.getContext(), "已发送请求");
                        FindPsdSubmitPhoneFragment.this.startNextStep(FindPsdConfirmPhoneFragment.class,
                                FindPsdConfirmPhoneFragment.newArguments(phone));
                    }
                })
        );
    }
}
