/*
 * First recovery step: offers phone, email and invite-code routes and opens the matching next step
 * when one is tapped. The account from newArguments is forwarded unchanged to the phone and email
 * steps, and each of those decides whether the value fits as a prefill. The invite-code step
 * receives no arguments. Null next-button text and listener leave navigation to the three tappable
 * layouts only.
 */
package ucux.app.v4.activitys.user.findpsd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ucux.app.R;
import ucux.app.v4.activitys.user.StepFragment;

/**
 * 找回密码类型
 */
public class FindPsdTypeFragment extends StepFragment implements View.OnClickListener{

    private static final String ARG_PARAM_ACCOUNT = "arg_param_account";

    public static Bundle newArguments(String account) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_PARAM_ACCOUNT, account);
        return arguments;
    }

    public FindPsdTypeFragment() {
    }

    @Override
    protected String getTitleText() {
        return "找回密码";
    }

    @Override
    protected String getNextButtonText() {
        return null;
    }

    @Override
    protected View.OnClickListener getNextButtonListener() {
        return null;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_psd_type, container, false);
    }

    @Override
    protected void initViews(View rootView) {
        rootView.findViewById(R.id.layout_type_phone).setOnClickListener(this);
        rootView.findViewById(R.id.layout_type_email).setOnClickListener(this);
        rootView.findViewById(R.id.layout_type_code).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Requires arguments from newArguments. account may be null, and it is passed on as it is.
        String account = getArguments().getString(ARG_PARAM_ACCOUNT);
        if (v.getId() == R.id.layout_type_phone) {
            startNextStep(FindPsdSubmitPhoneFragment.class,
                    FindPsdSubmitPhoneFragment.newArguments(account));
        } else if (v.getId() == R.id.layout_type_email) {
            startNextStep(FindPsdSubmitEmailFragment.class,
                    FindPsdSubmitEmailFragment.newArguments(account));
        } else if (v.getId() == R.id.layout_type_code) {
            startNextStep(FindPsdConfirmInviteCodeFragment.class, null);
        }
    }
}
