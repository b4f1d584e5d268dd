/*
 * Account and password step of invite-code registration for the member passed in as JSON. onCreate
 * restores that member, and the screen shows its name and group names. checkInput validates the
 * form, asks the server whether the account is taken, and if it is free opens the complete-info
 * screen with a parameter map carrying the MD5 of the password. newIntent swaps in another member
 * on the live fragment. A region picked in SelectRegionActivity is shown and its id kept in
 * regionId.
 */
package ucux.app.v4.activitys.user.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.android.util.Util_encoderKt;
import halo.common.android.widget.ClearableEditText;
import halo.common.util.Util_stringKt;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import rx.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.activitys.SelectRegionActivity;
import ucux.app.managers.InputChecker;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.ui.base.BaseFragment;
import ucux.entity.relation.contact.MemberSearch;
import ucux.frame.api.UserApi;
import ucux.frame.util.AppUtil;

public class RegisterByInviteCodeInfoFragment extends BaseFragment {

    TextView tvExtraName;
    TextView tvExtraDesc;
    TextView tvRegion;
    ClearableEditText etAcc;
    Button btnAutoAcc;
    ClearableEditText etPwd;
    ClearableEditText etPwd2;
    ClearableEditText etNickName;
    /**
     * Never null after onCreate, since a missing or empty argument falls back to a new
     * MemberSearch.
     */
    MemberSearch mMemberSearch;

    private long regionId=0;

    /**
     * The member is serialized to a JSON string so it can travel in the Bundle; onCreate parses it
     * back.
     */
    public static RegisterByInviteCodeInfoFragment newInstance(MemberSearch parentCreate){
        RegisterByInviteCodeInfoFragment fragment = new RegisterByInviteCodeInfoFragment();
        Bundle data = new Bundle();
        data.putString("extra_data", FastJsonKt.toJson(parentCreate));
        fragment.setArguments(data);
        return fragment;
    }

    public RegisterByInviteCodeInfoFragment(){

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String ps = getArguments().getString("extra_data");
            if(!Util_stringKt.isNullOrEmpty(ps)){
                mMemberSearch= FastJsonKt.toObject(ps,MemberSearch.class) ;
            }
        }
        // The fallback keeps setValues and the auto-account button from dereferencing null.
        if(mMemberSearch==null){
            mMemberSearch=new MemberSearch();
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_info_by_invite_code,container,false);
    }

    @Override
    protected void initViews(View root) {
        tvExtraName=root.findViewById(R.id.tv_extra_name);
        tvExtraDesc=root.findViewById(R.id.tv_extra_desc);
        tvRegion=root.findViewById(R.id.regionText);
        etAcc=root.findViewById(R.id.accEt);
        etAcc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The auto-fill button is enabled only while the account field is empty; typing
                // one character disables it, and clearing the field enables it again.
                btnAutoAcc.setEnabled(etAcc.getText().length()==0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btnAutoAcc=root.findViewById(R.id.btn_acc_auto);
        btnAutoAcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the member's UCode into the account field and moves the cursor to its
                // end; nothing happens when UCode is empty.
                final String uCode=mMemberSearch.UCode;
                if(!Util_stringKt.isNullOrEmpty(uCode)){
                    etAcc.setText(uCode);
                    etAcc.setSelection(uCode.length());
                }
            }
        });
        etPwd=root.findViewById(R.id.psdEdit);
        etPwd2=root.findViewById(R.id.confirmPsdEdit);
        setValues();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the current region unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == SelectRegionActivity.REQUEST_CODE_REGION){
            // A null data intent throws inside the try and is only logged, so the region stays as
            // it was.
            try {
                String regionText = data.getStringExtra("extra_string2");
                regionId = data.getLongExtra("extra_data", 0);
                tvRegion.setText(regionText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setValues(){
        tvExtraName.setText(mMemberSearch.MName);
        tvExtraDesc.setText(mMemberSearch.PGName+" "+mMemberSearch.GName);
    }

    /**
     * Also rewrites the arguments so a recreated fragment parses the new member. It needs the
     * arguments from newInstance and views that already exist, because setValues runs right away.
     */
    public void newIntent(MemberSearch parentCreate){
        getArguments().putString("extra_data", FastJsonKt.toJson(parentCreate));
        mMemberSearch=parentCreate;
        setValues();
    }

    /**
     * Checks run in order: account format, both passwords entered, passwords equal, password rule.
     * The first failure shows an alert and stops before the network call.
     */
    public void checkInput(final String initCode) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        final String acc=etAcc.getText().toString();
        if(!InputChecker.isValidAccount(acc)){
            AppUtil.showAlertMsg(getActivity(), InputChecker.getInValidAccountTipStr());
            return;
        }

        final String pwd=etPwd.getText().toString();
        final String pwd2=etPwd2.getText().toString();
        if(Util_stringKt.isNullOrEmpty(pwd)
                ||Util_stringKt.isNullOrEmpty(pwd2)){
            AppUtil.showAlertMsg(getActivity(), "请输入密码。");
            return;
        }
        if(!pwd.equals(pwd2)){
            AppUtil.showAlertMsg(getActivity(), "两次密码输入不一致。");
            return;
        }
        if(!InputChecker.isValidPassword(pwd)){
            AppUtil.showAlertMsg(getActivity(), InputChecker.getInvalidPsdTipStr());
            return;
        }

        // Only the digest goes into the parameter map; the plain password is not sent on.
        final String md5Pwd= Util_encoderKt.toMd5(pwd);

        UserApi.checkUserCodeAsync(acc)
                .compose(new ApiScheduler<Boolean>())
                .subscribe(new Subscriber<Boolean>() {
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
                    public void onNext(Boolean exist) {
                        // A taken account turns the loading dialog into an error; a free one
                        // closes it and moves on.
                        if(exist){
                            AppUtil.toError(dialog,"该帐号已被注册,请使用其他帐号注册。");
                        }else{
                            dialog.dismiss();
                            // The complete-info fragment reads "uCode" to decide whether phone
                            // verification is forced and "uPwd" for the saved login, then submits
                            // this same map with key and verifyCode added.
                            HashMap<String,String> params=new HashMap<>();
                            params.put("initCode",initCode);
                            params.put("mName",mMemberSearch.MName);
                            params.put("mid",String.valueOf(mMemberSearch.MID));
                            params.put("uCode",acc);
                            params.put("gender",String.valueOf(-1));
                            params.put("uPwd",md5Pwd);
                            Intent intent = RegisterByInviteCodeCompleteInfoActivity.newIntent(getContext(),params);
                            startActivity(intent);
                        }
                    }
                });
    }
}
