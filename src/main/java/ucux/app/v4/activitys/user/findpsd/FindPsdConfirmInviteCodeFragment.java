/*
 * Recovery step for users who prove their identity with an invite code and their name. Next needs
 * both fields to be non-empty and then asks SnsApi for matching members. A single match goes
 * straight to FindPsdResetFragment with that member's UID and the invite code as a
 * ResetTypeInviteCode, and several matches first open a choice dialog. An empty or null result
 * only closes the loading dialog.
 */
package ucux.app.v4.activitys.user.findpsd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import halo.common.android.widget.ClearableEditText;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.utils.DialogUtils;
import ucux.app.v4.activitys.user.StepFragment;
import ucux.entity.relation.contact.MemberSearch;
import ucux.frame.api.SnsApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.AppUtil;
import ucux.frame.util.DialogUtil;

public class FindPsdConfirmInviteCodeFragment extends StepFragment {

    /**
     * Neither input is trimmed before checking, so text made only of spaces passes validation and
     * is sent as is.
     */
    private ClearableEditText mEdtInviteCode, mEdtName;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only delegates; this step takes no arguments and keeps no saved state.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_psd_confirm_invite_code, container, false);
    }

    @Override
    protected void initViews(View view) {
        mEdtInviteCode = (ClearableEditText)view.findViewById(R.id.edt_invite_code);
        mEdtName = (ClearableEditText)view.findViewById(R.id.edt_name);
    }

    @Override
    protected String getNextButtonText() {
        return "下一步";
    }

    @Override
    protected String getTitleText() {
        return "邀请码验证";
    }

    @Override
    protected View.OnClickListener getNextButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()){
                    getMembersByInviteCode();
                } else {
                    showValidateError();
                }
            }
        };
    }

    private boolean validate(){
        String inviteCode = mEdtInviteCode.getText().toString();
        String name = mEdtName.getText().toString();
        return !TextUtils.isEmpty(inviteCode) && !TextUtils.isEmpty(name);
    }

    /**
     * The invite code is checked first. The name hint shows only when the code is filled, and
     * nothing shows when both fields are filled.
     */
    private void showValidateError(){
        String inviteCode = mEdtInviteCode.getText().toString();
        String name = mEdtName.getText().toString();
        if (TextUtils.isEmpty(inviteCode)){
            AppUtil.showToast(getContext(), mEdtInviteCode.getHint().toString());
        } else if (TextUtils.isEmpty(name)){
            AppUtil.showToast(getContext(), mEdtName.getHint().toString());
        }
    }

    private void getMembersByInviteCode(){
        // Captured when Next is tapped, so the reset step gets the same invite code that the
        // server matched.
        final String inviteCode = mEdtInviteCode.getText().toString();
        final String name = mEdtName.getText().toString();
        final SweetAlertDialog loadingDialog = AppUtil.showLoading(getContext(), "正在验证邀请码...");

        // Passes the name, the code and the constant 1 as given. The query runs on the io
        // scheduler and delivers on the main thread, where the dialogs are touched.
        addSubscription(
                SnsApi.getMembersForInviteCodeAsync(name, inviteCode, 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultSubscriber<List<MemberSearch>>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // On failure the loading dialog and the error go together to
                                // AppUtil.toError.
                                AppUtil.toError(loadingDialog, e);
                            }
                            @Override
                            public void onNext(final List<MemberSearch> memberSearchList) {
                                super.onNext(memberSearchList);
                                DialogUtil.hideDialog(loadingDialog);
                                // A null or empty list shows no message and leaves the user on
                                // this step to retry.
                                if (memberSearchList != null && !memberSearchList.isEmpty()){
                                   // More than one member matches the name and code, so the user
                                   // picks which identity to reset.
                                   if (memberSearchList.size() > 1){
                                       DialogUtils.showIdentityChoiceDialog(getContext(), memberSearchList,
                                               new AdapterView.OnItemClickListener() {
                                                   @Override
                                                   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                       // position indexes straight into memberSearchList,
                                                       // so this relies on the dialog listing members in
                                                       // list order.
                                                       MemberSearch memberSearch = memberSearchList.get(position);
                                                       startNextStep(FindPsdResetFragment.class,
                                                               FindPsdResetFragment.newArguments(new ResetTypeInviteCode(memberSearch.UID, inviteCode)));

                                                   }
                                               });
                                   } else {
                                       // Exactly one match: no dialog is shown and its UID is used
                                       // directly.
                                       MemberSearch memberSearch = memberSearchList.get(0);
                                       startNextStep(FindPsdResetFragment.class,
                                               FindPsdResetFragment.newArguments(new ResetTypeInviteCode(memberSearch.UID, inviteCode)));
                                   }
                                }
                            }
                        })
        );
    }
}
