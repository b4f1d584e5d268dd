/*
 * Offers the two ways to register. The phone button forwards a mobile number taken from the host
 * activity's intent extra "extra_extra" to the phone submission screen. The invite button starts
 * RegisterByInviteCodeActivity for a result, and a successful result closes the host activity.
 */
package ucux.app.v4.activitys.user.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ucux.app.R;
import ucux.app.utils.IntentUtil;
import ucux.core.ui.base.BaseFragment;
import ucux.frame.util.AppUtil;

public class RegisterTypeChoiceFragment extends BaseFragment implements View.OnClickListener {
    public static RegisterTypeChoiceFragment newInstance() {
        return new RegisterTypeChoiceFragment();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_type_choice, container, false);
    }

    @Override
    protected void initViews(View contentView) {
        contentView.findViewById(R.id.btn_register_tel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_register_invite).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // Failures while reading the intent or starting either screen are caught below and
            // shown to the user rather than crashing the click.
            if (v.getId() == R.id.btn_register_tel) {
                // Can be null when the launching intent carried no such extra; it is passed along
                // unchanged.
                final String extraInvitageMobile = getActivity().getIntent().getStringExtra("extra_extra");
                IntentUtil.runSubmitPhoActivity(getActivity(), extraInvitageMobile);
            } else if (v.getId() == R.id.btn_register_invite) {
                // Request code 100 must match the check in onActivityResult, or a successful
                // invite registration would not close the host.
                startActivityForResult(RegisterByInviteCodeActivity.newIntent(getActivity()), 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions are required: a cancelled invite flow, or a result for another request
        // code, leaves the choice screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == 100)
            this.getActivity().finish();
    }
}
