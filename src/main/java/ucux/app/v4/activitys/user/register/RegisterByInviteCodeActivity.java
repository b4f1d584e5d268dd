/*
 * Registers a user with an invite code and a real name, in two steps hosted by one activity. The
 * first fragment collects the code and name. The navigation's next button checks both values and
 * asks SnsApi for matching members. No match shows an error, one match is handled at once, and
 * several matches open an identity choice dialog. A member with a positive UID is offered a jump
 * to login. Otherwise the first fragment is swapped for RegisterByInviteCodeInfoFragment on the
 * back stack, and later presses of next go to that fragment's checkInput.
 */
package ucux.app.v4.activitys.user.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import halo.common.util.Util_collectionKt;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import rx.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.utils.DialogUtils;
import ucux.app.utils.IntentUtil;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.contact.MemberSearch;
import ucux.frame.activity.base.BaseReplaceToFragmentActivity2;
import ucux.frame.api.SnsApi;
import ucux.frame.util.AppUtil;
import ucux.mgr.cache.PBCache;

/**
 * Description:  使用邀请码注册
 */
public class RegisterByInviteCodeActivity extends BaseReplaceToFragmentActivity2 {
    /**
     * Holds this so the anonymous subscriber, listeners and dialog callbacks can reach the
     * activity.
     */
    Activity mActivity;

    protected RegisterByInviteCodeFragment mFragment;
    protected RegisterByInviteCodeInfoFragment mInfoFragment;
    /**
     * Taken in the constructor. showRegisterInfoFragment uses it for every fragment swap.
     */
    FragmentManager fm;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, RegisterByInviteCodeActivity.class);

        return intent;
    }

    public RegisterByInviteCodeActivity() {
        super();
        mActivity = this;
        fm = getSupportFragmentManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyThemeColorStatusBar();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    /**
     * Keeps the created fragment in mFragment, because onNavMoreClick reads its fields and uses
     * isAdded to tell which step is showing.
     */
    @Override
    protected Fragment getContentFragment() {
        mFragment = RegisterByInviteCodeFragment.newInstance();
        return mFragment;
    }

    @Override
    protected void onNavBackClick() {
        onBackPressed();
    }

    @Override
    protected String getNavigationTitle() {
        return "邀请码注册";
    }

    @Override
    protected String getNavigationMoreText() {
        return "下一步";
    }

    @Override
    protected void onNavMoreClick() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // After showRegisterInfoFragment detaches the first fragment, isAdded returns false, so
        // the same next button is forwarded to the info fragment. Popping the back stack attaches
        // the first fragment again, which restores the first branch.
        if (mFragment.isAdded()) {
            String code = mFragment.getCodeString();
            String realName = mFragment.getNameString();
            if (TextUtils.isEmpty(code)) {
                AppUtil.showToast(this, "请输入您的邀请码。");
                return;
            }
            if (TextUtils.isEmpty(realName)) {
                AppUtil.showToast(this, "请输入您的名字。");
                return;
            }

            SnsApi.getMembersForInviteCodeAsync(realName, code, 0)
                    .compose(new ApiScheduler<List<MemberSearch>>())
                    .subscribe(new Subscriber<List<MemberSearch>>() {
                        SweetAlertDialog dialog;

                        @Override
                        public void onStart() {
                            super.onStart();
                            dialog = AppUtil.showLoading(mActivity, "正在校验，请稍后...");
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Turns the loading dialog into an error display instead of leaving it
                            // open.
                            AppUtil.toError(dialog, e);
                        }

                        @Override
                        public void onNext(List<MemberSearch> memberSearches) {
                            onMemberResult(dialog, memberSearches);
                        }
                    });
        } else {
            String code = mFragment.getCodeString();
            mInfoFragment.checkInput(code);
        }
    }

    private void onMemberResult(final SweetAlertDialog dialog, final List<MemberSearch> memberSearches) {
        // A null or empty result reuses the loading dialog to show the no-match error.
        if (Util_collectionKt.isNullOrEmpty(memberSearches)) {
            AppUtil.toError(dialog, "该邀请码未匹配到成员身份，请输入正确的邀请码和姓名。");
            return;
        }

        if (memberSearches.size() == 1) {
            MemberSearch mb = memberSearches.get(0);

            handleRegisterMemberSearch(dialog, mb);
        } else {
            dialog.dismiss();
            // The loading dialog is dismissed before the chooser opens. The chosen member is then
            // handled with a null dialog, so handleRegisterMemberSearch creates a new one when it
            // needs it.
            DialogUtils.showIdentityChoiceDialog(this, memberSearches, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        MemberSearch mb = memberSearches.get(position);
                        handleRegisterMemberSearch(null, mb);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtil.showExceptionMsg(mActivity, e);
                    }
                }
            });
        }
    }

    private void handleRegisterMemberSearch(SweetAlertDialog dialog, final MemberSearch mb) {
        // A positive UID is treated as an already registered account. Otherwise the flow continues
        // to the info step.
        if (mb.UID > 0) {
            if (dialog == null) {
                dialog = new SweetAlertDialog(mActivity);
            }

            dialog.changeAlertType(3);
            dialog.setTitleText("")
                    .setContentText("该用户已注册，是否立即登录？")
                    .setConfirmText("登录")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The member's user code is stored and the cached password is cleared
                            // before login opens with NEW_TASK and CLEAR_TOP. RESULT_OK is then
                            // returned to the caller and this screen closes.
                            PBCache.setLastLoginUserCode(mb.UCode);
                            PBCache.setLastLoginPsd("");
                            IntentUtil.runLoginActy(mActivity,
                                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mActivity.setResult(Activity.RESULT_OK);
                            mActivity.finish();
                        }
                    })
                    .setCancelText("取消");
            dialog.show();
        } else {
            // The dialog is null when the member came from the chooser list.
            if (dialog != null) {
                dialog.dismiss();
            }

            showRegisterInfoFragment(mb);
        }
    }

    private void showRegisterInfoFragment(MemberSearch mb) {
        FragmentTransaction ft = fm.beginTransaction();
        // Detaching instead of removing keeps the first fragment and its entered text. Because the
        // transaction is added to the back stack, a back press reverses the swap.
        ft.detach(mFragment);

        // The info fragment is created once and then reused. A later member is passed in through
        // its newIntent method.
        if (mInfoFragment == null) {
            mInfoFragment = RegisterByInviteCodeInfoFragment.newInstance(mb);
            ft.add(contentId, mInfoFragment);
        } else {
            // If a back press has popped the earlier transaction, the info fragment is no longer
            // added and must be added again. Otherwise it is only detached and is attached again.
            if (mInfoFragment.isAdded()) {
                ft.attach(mInfoFragment);
            } else {
                ft.add(contentId, mInfoFragment);
            }

            mInfoFragment.newIntent(mb);
        }

        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * The exit animation is applied after super.finish, for both the back path and the login path.
     */
    @Override
    public void finish() {
        super.finish();
        AppUtil.finishActivityAnim(this);
    }
}
