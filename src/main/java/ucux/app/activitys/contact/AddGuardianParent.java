/*
 * Screen where a parent adds a guardian for a member. It reads the Member from JSON in the
 * "extra_data" extra, takes a phone number and a relationship title chosen in a separate picker
 * screen, and posts both to the API. On success the returned member is saved locally before the
 * success dialog appears. Only after the user confirms that dialog is a contact-list update sent
 * for the member's group and the screen closed.
 */
package ucux.app.activitys.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrovio.integration.converter.FastJsonKt;

import rx.Subscriber;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.biz.MemberBiz;
import ucux.app.utils.PBIntentUtl;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.contact.Member;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.SnsApi;
import ucux.frame.util.AppUtil;
import ucux.mdl.contact.content.ContactEvent;

/**
 * 家长添加管护人
 */
public class AddGuardianParent extends BaseActivityWithSkin implements View.OnClickListener {
    /**
     * Keeps a reference to the activity so the anonymous subscriber and dialog listener can show
     * dialogs and finish the screen.
     */
    Activity mActivity = this;
    TextView navBack;
    TextView navTitle;
    TextView navMore;
    EditText etTel;
    RelativeLayout grpCw;
    TextView tvCw;

    /**
     * Parsed once in onCreate. onMoreClick later reads its group id and member id for the API
     * call.
     */
    Member mMember;

    /**
     * Used when launching the relationship picker and checked again in onActivityResult to route
     * its result.
     */
    static final int REQUEST_CODE_RELATIONSHIP = 200;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, including JSON parsing, goes to AppUtil.onActivityLoadError
        // instead of crashing the screen.
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_add_guardian_parent);
            applyThemeColorStatusBar();
            mMember =  FastJsonKt.toObject(getIntent().getStringExtra("extra_data"), Member.class);
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews(){

        // The back and title views come from the ucux.bl resource package, while the rest use
        // ucux.app resources.
        navBack = (TextView) this.findViewById(ucux.bl.R.id.navBack);
        navBack.setOnClickListener(this);

        navTitle = (TextView) this.findViewById(ucux.bl.R.id.navTitle);
        navTitle.setText("添加监护人");

        navMore = (TextView) this.findViewById(ucux.app.R.id.navMore);
        navMore.setText("确定");
        navMore.setOnClickListener(this);

        etTel = (EditText)findViewById(ucux.app.R.id.et_tel);

        grpCw = (RelativeLayout)findViewById(ucux.app.R.id.grp_cw);
        grpCw.setOnClickListener(this);

        tvCw = (TextView)findViewById(ucux.app.R.id.tv_cw);
    }

    @Override
    public void onClick(View v) {
        try {
            // Ids are compared in an if chain because they come from two different R classes.
            // Exceptions from any handler are only printed.
            if (v.getId() == ucux.bl.R.id.navBack) {
                this.finish();
            } else if (v.getId() == ucux.app.R.id.navMore) {
                onMoreClick();
            } else if (v.getId() == ucux.app.R.id.grp_cw) {
                PBIntentUtl.runChoiceRelationshipActy(this, REQUEST_CODE_RELATIONSHIP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onMoreClick() {

        String tel = etTel.getText().toString();

        // Both fields must be non-empty before any request is sent. The title can only be filled
        // by the picker result, since tvCw is a plain TextView.
        if (TextUtils.isEmpty(tel)) {
            AppUtil.showToast(this, "请输入电话号码.");
            return;
        }
        String cw = tvCw.getText().toString();
        if (TextUtils.isEmpty(cw)) {
            AppUtil.showToast(this, "请选择称谓.");
            return;
        }

        // The map step saves the returned member before onNext runs, so the local store is already
        // updated when the success dialog shows.
        SnsApi.addGuardianParent(mMember.getGID(), mMember.getMID(), tel, cw)
                .compose(new ApiScheduler<>())
                .map(new Func1<Member, Member>() {
                    @Override
                    public Member call(Member member) {
                        MemberBiz.saveMember(member);
                        return member;
                    }
                })
                .subscribe(new Subscriber<Member>() {

                    // Created as a loading dialog in onStart. The same dialog is then switched to
                    // the error or success state, so no second dialog is stacked.
                    SweetAlertDialog dialog;
                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(mActivity, "正在处理,请稍后...");
                    }

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Member member) {
                        // Closing the screen and notifying contact lists wait until the user taps
                        // the success dialog.
                        AppUtil.toSuccess(dialog, "添加成功.", false, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                ContactEvent.notifyContactMemberListUpdated(member.getGID());
                                mActivity.finish();
                            }
                        });
                    }
                });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns early and leaves the previously chosen title in place.
        if(resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == REQUEST_CODE_RELATIONSHIP) {
            String userRelationship = data.getStringExtra("extra_string");
            tvCw.setText(userRelationship);
        }
    }
}
