/*
 * Final step of password recovery: reads a new password twice, checks it, hashes it with MD5 and
 * submits it through the ResetType strategy found in the arguments. initViews must run before the
 * next button is clicked, because it loads mResetType and both EditText fields. On success, the
 * strategy picks a login account from the returned User. That account and the plain typed password
 * are stored in PBCache as the last login; if no usable account comes back, both cached values are
 * blanked.
 */
package ucux.app.v4.activitys.user.findpsd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import halo.common.android.util.Util_encoderKt;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.managers.InputChecker;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.activitys.user.StepFragment;
import ucux.entity.relation.user.User;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.AppUtil;
import ucux.mgr.cache.PBCache;

/**
 * 设置密码
 */
public class FindPsdResetFragment extends StepFragment {

    private static final String ARG_RESET_TYPE = "arg_reset_type";

    /**
     * Builds the arguments this fragment needs. resetType is stored as a Serializable, so any
     * ResetType subclass with serializable fields survives the Bundle.
     */
    public static Bundle newArguments(ResetType resetType) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_RESET_TYPE, resetType);
        return arguments;
    }

    /**
     * Strategy chosen by the previous step. It decides which server call resets the password and
     * which account is remembered afterwards.
     */
    private ResetType mResetType;

    private EditText mEdtPsd;

    private EditText mEdtConfirmPsd;

    @Override
    protected String getTitleText() {
        return "修改密码";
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
                    // isValidate and showValidateError run the same four checks in the same order,
                    // so the toast always names the first rule that failed.
                    if (isValidate()) {
                        resetPassword(getPrimaryPassword());
                    } else {
                        showValidateError();
                    }
                } catch (Exception e) {
                    // Exceptions from hashing (UnsupportedEncodingException,
                    // NoSuchAlgorithmException) or from starting the request end up here instead
                    // of escaping the click handler.
                    AppUtil.showExceptionMsg(getContext(), e);
                }
            }
        };
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_psd_reset, container, false);
    }

    @Override
    protected void initViews(View rootView) {
        // The arguments must have been built with newArguments; without them getArguments() is
        // null and this line throws.
        mResetType = (ResetType) getArguments().getSerializable(ARG_RESET_TYPE);
        mEdtPsd = (EditText) rootView.findViewById(R.id.psdEdit);
        mEdtConfirmPsd = (EditText) rootView.findViewById(R.id.psdConfirmEdit);
    }


    /**
     * primaryPwd arrives already trimmed. Only its MD5 digest is sent to the server, while the
     * plain value is kept for the login cache in onNext.
     */
    protected void resetPassword(final String primaryPwd)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {

        final String md5Pwd = Util_encoderKt.toMd5(primaryPwd);
        final SweetAlertDialog dialog = AppUtil.showLoading(getContext(), "正在提交更改请稍后...");

        // The request runs on the io scheduler and its callbacks on the main thread, so the dialog
        // calls in onError and onNext run on the UI thread.
        addSubscription(mResetType.getTask(md5Pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<User>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(User user) {
                        super.onNext(user);
                        // The dialog button opens the login activity with FLAG_ACTIVITY_CLEAR_TOP,
                        // which closes activities stacked above an existing login activity in the
                        // task.
                        AppUtil.toSuccess(dialog, "重置密码成功", "重新登录", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog s) {
                                        IntentUtil.runLoginActy(FindPsdResetFragment.this.getContext(),
                                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    }
                                }
                        );

                        // Example: with ResetTypePhone this is user.getTel(). If that is empty or
                        // fails isValidAccount, both cached login fields are overwritten with
                        // EMPTY_TEXT, and nothing from the reset is remembered.
                        String loginAccount = mResetType.getAccount(user);
                        if (TextUtils.isEmpty(loginAccount) || !InputChecker.isValidAccount(loginAccount)) {
                            PBCache.setLastLoginUserCode(EMPTY_TEXT);
                            PBCache.setLastLoginPsd(EMPTY_TEXT);
                        } else {
                            PBCache.setLastLoginUserCode(loginAccount);
                            PBCache.setLastLoginPsd(primaryPwd);
                        }
                    }
                })
        );
    }

    private static final String EMPTY_TEXT = "";

    /**
     * Returns false for an empty first field, an empty confirmation, a mismatch, or a password
     * rejected by InputChecker.isValidPassword, checked in that order. For example, "abc " and
     * "abc" both trim to "abc" and pass the equality check.
     */
    private boolean isValidate() {
        String primaryPwd = getPrimaryPassword();
        String secondaryPwd = getSecondaryPassword();

        if (TextUtils.isEmpty(primaryPwd)) {
            return false;
        }

        if (TextUtils.isEmpty(secondaryPwd)) {
            return false;
        }

        if (!primaryPwd.equals(secondaryPwd)) {
            return false;
        }

        if (!InputChecker.isValidPassword(primaryPwd)) {
            return false;
        }

        return true;
    }

    private String getSecondaryPassword() {
        return mEdtConfirmPsd.getText().toString().trim();
    }

    private String getPrimaryPassword() {
        return mEdtPsd.getText().toString().trim();
    }

    /**
     * Mirrors isValidate. It shows the hint of the first empty field, then the mismatch message,
     * then InputChecker's password tip, and shows nothing when every check passes.
     */
    private void showValidateError() {
        String primaryPwd = getPrimaryPassword();
        String secondaryPwd = getSecondaryPassword();

        if (TextUtils.isEmpty(primaryPwd)) {
            AppUtil.showToast(getContext(), mEdtPsd.getHint().toString());
            return;
        }

        if (TextUtils.isEmpty(secondaryPwd)) {
            AppUtil.showToast(getContext(), mEdtConfirmPsd.getHint().toString());
            return;
        }

        if (!primaryPwd.equals(secondaryPwd)) {
            AppUtil.showToast(getContext(), "两次输入不一致");
            return;
        }

        if (!InputChecker.isValidPassword(primaryPwd)) {
            AppUtil.showToast(getContext(), InputChecker.getInvalidPsdTipStr());
            return;
        }
    }
}
