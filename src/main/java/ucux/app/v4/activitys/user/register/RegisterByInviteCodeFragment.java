/*
 * First step of invite-code registration: a form with an invite code field and a name field, whose
 * current texts are read by the host through the two getters. The getters use views found in
 * initViews, so they work only after the view is created.
 */
package ucux.app.v4.activitys.user.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import halo.common.android.widget.ClearableEditText;

import ucux.app.R;
import ucux.core.ui.base.BaseFragment;

public class RegisterByInviteCodeFragment extends BaseFragment {

    ClearableEditText mCodeEt;
    ClearableEditText mNameEt;

    public static RegisterByInviteCodeFragment newInstance(){
        RegisterByInviteCodeFragment fragment = new RegisterByInviteCodeFragment();
        return fragment;
    }

    public RegisterByInviteCodeFragment(){

    }
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview=inflater.inflate(R.layout.fragment_register_by_invite_code,container,false);
        return rootview;
    }

    @Override
    protected void initViews(View root) {
        mCodeEt = root.findViewById(R.id.et_invite_code);
        mNameEt= root.findViewById(R.id.et_name);
    }

    public String getNameString(){
        return mNameEt.getText().toString();
    }

    /**
     * Returns the text as typed; no trimming or validation happens here.
     */
    public String getCodeString(){
        return mCodeEt.getText().toString();
    }
}
