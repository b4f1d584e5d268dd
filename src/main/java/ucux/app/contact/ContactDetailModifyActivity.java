/*
 * Lets the user edit a group member's name and title and, in one mode, phone number, then saves
 * the change to the server. initViews reads the mode, the member (as JSON) and the group id from
 * the intent. It also picks which rows show and caches the original values in cacheStr1-3.
 * onCommitClick compares the inputs with those caches and skips the request when nothing changed.
 * After SnsApi.setMemberInfo succeeds and the user confirms the success dialog, the member is
 * saved locally and returned as JSON in the result intent.
 */
package ucux.app.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.android.widget.ClearableEditText;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.ContactsBiz;
import ucux.app.biz.MemberBiz;
import ucux.app.managers.InputChecker;
import ucux.app.utils.AppUtil;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.contact.Member;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.SnsApi;
import ucux.frame.mvp.DefaultSubscriber;

public class ContactDetailModifyActivity extends BaseActivityWithSkin implements View.OnClickListener {
    TextView label1, label2, label3, titleText, rightText;
    ClearableEditText input1, input2, input3;
    RelativeLayout layout1, layout2;
    /**
     * Edit mode from "extra_type". TYPE_MODIFY_SELF and TYPE_MODIFY_MEMBER_RELATE share a layout
     * without the phone row. Any other value, including TYPE_MODIFY_MEMBER_UNRELATE, takes the
     * branch that shows the phone row.
     */
    int type;
    public final static int TYPE_MODIFY_SELF = 1;
    public final static int TYPE_MODIFY_MEMBER_RELATE = 2;
    public final static int TYPE_MODIFY_MEMBER_UNRELATE = 3;
    Member member;
    /**
     * Original phone, name and title shown on open, never null after initViews. onCommitClick
     * compares the inputs with these to decide whether anything changed.
     */
    String cacheStr1, cacheStr2, cacheStr3;
    /**
     * Group id from "EXTRA_PRIMARY", 0 when absent. It drives the manager check and is the target
     * of the update request.
     */
    long gid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during layout or intent parsing, such as a member that cannot be read,
        // goes to screenLoadError instead of crashing the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_contact_detail_modify);
            applyThemeColorStatusBar();

            // findViews must run first, because initViews writes into the views it looks up.
            findViews();
            initViews();
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {
        // A missing extra defaults to 1, which is TYPE_MODIFY_SELF.
        type = getIntent().getIntExtra("extra_type", 1);
        member = FastJsonKt.toObject(getIntent().getStringExtra("extra_data"), Member.class);
        gid=getIntent().getLongExtra("EXTRA_PRIMARY",0);
        // The third row's label and hint depend on the member type: types 11 and 12 each get their
        // own wording, and every other type gets a third.
        if (member.getMTypeID() == 11)//老师
        {
            label3.setText("任教科目");
            input3.setHint("请输入任教科目");
        } else if (member.getMTypeID() == 12)//家长
        {
            label3.setText("称谓");
            input3.setHint("请输入你的称谓，例如爸爸、妈妈");
        } else {
            label3.setText("职位");
            input3.setHint("请输入职位");
        }
        if (type == this.TYPE_MODIFY_SELF || type == this.TYPE_MODIFY_MEMBER_RELATE) {
            cacheStr1 = "";
            layout1.setVisibility(View.GONE);
            // A null title or name is cached as "", so the equals checks in onCommitClick never
            // meet null.
            cacheStr3 = member.getGTitle() == null ? "" : member.getGTitle();
            input3.setText(cacheStr3);
            label2.setText("成员名称");
            input2.setHint("请输入成员名称");
            cacheStr2 = member.getName() == null ? "" : member.getName();
            if (!TextUtils.isEmpty(cacheStr2)) {
                input2.setText(cacheStr2);
            }

            // Only group managers see the name row. For others the row is hidden but still holds
            // the original name, so the unchanged-name comparison on commit still matches. The
            // cursor goes to the end of whichever field is visible.
            if(ContactsBiz.isGroupManager(gid))
            {
                //群管理员可以修改成员名称
                layout2.setVisibility(View.VISIBLE);
                input2.setSelection(cacheStr2.length());
            }else
            {
                layout2.setVisibility(View.GONE);
                input3.setSelection(cacheStr3.length());
            }

        } else {
            layout1.setVisibility(View.VISIBLE);
            label1.setText("手机号");
            input1.setHint("请输入成员手机号");
            label2.setText("成员名称");
            input2.setHint("请输入成员名称");
            // Here the phone number comes from the separate "extra_string" extra, not from the
            // member; null or empty becomes "".
            cacheStr1 = getIntent().getStringExtra("extra_string");
            if (!TextUtils.isEmpty(cacheStr1)) {
                input1.setText(cacheStr1);
                input1.setSelection(cacheStr1.length());

            } else {
                cacheStr1 = "";
            }
            cacheStr2 = member.getName() == null ? "" : member.getName();
            if (!TextUtils.isEmpty(cacheStr2)) {
                input2.setText(cacheStr2);
                input2.setSelection(cacheStr2.length());
            }
            cacheStr3 = member.getGTitle() == null ? "" : member.getGTitle();
            input3.setText(cacheStr3);
        }
    }

    private void findViews() {
        // navbar
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        layout1 = (RelativeLayout) findViewById(R.id.lot_input_1);
        layout2 = (RelativeLayout) findViewById(R.id.layout2);
        titleText = (TextView) findViewById(ucux.bl.R.id.navTitle);
        titleText.setText("修改资料");
        rightText = (TextView) findViewById(R.id.navMore);
        rightText.setOnClickListener(this);
        rightText.setText("完成");
        label1 = (TextView) findViewById(R.id.tv_label_1);
        label2 = (TextView) findViewById(R.id.tv_title_label);
        label3 = (TextView) findViewById(R.id.tv_duty_label);

        input1 = (ClearableEditText) findViewById(R.id.cet_input1);
        input2 = (ClearableEditText) findViewById(R.id.cet_title_name);
        input3 = (ClearableEditText) findViewById(R.id.cet_duty);
    }

    @Override
    public void onClick(View view) {
        try {
            // Wrapping both branches means an exception during commit is shown as a message rather
            // than crashing the screen.
            if (view.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (view.getId() == R.id.navMore) {
                onCommitClick();
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    private void onCommitClick() {
        // Name and title are trimmed only for validation and change detection.
        String input2str = input2.getText().toString().trim();
        String input3str = input3.getText().toString().trim();

        if(type==this.TYPE_MODIFY_SELF||type == this.TYPE_MODIFY_MEMBER_RELATE)
        {
            // The name is mandatory only when a manager edits it, since only managers see that
            // field.
            if(ContactsBiz.isGroupManager(gid))
            {
                if(TextUtils.isEmpty(input2str))
                {
                    AppUtil.showTostMsg(this,"请输入成员名字.");
                    return;
                }
            }
        }



        if (type == this.TYPE_MODIFY_SELF || type == this.TYPE_MODIFY_MEMBER_RELATE) {
            // Compares the trimmed input with the cached originals; with nothing changed the
            // screen closes without a network call. cacheStr2 comes from member.getName(), with a
            // missing name cached as "" in initViews.
            if (cacheStr2.equals(input2str) && cacheStr3.equals(input3str)) {
                finish();
                return;
            }
        } else {
            // The phone text is compared untrimmed, unlike name and title. An unchanged form
            // closes the screen before any phone validation runs.
            String input1str = input1.getText().toString();
            if (cacheStr1.equals(input1str) && cacheStr2.equals(input2str) && cacheStr3.equals(input3str)) {
                finish();
                return;
            }
            // Empty and malformed numbers stop the commit with a toast. Only a number that passes
            // InputChecker is written to the member.
            if (TextUtils.isEmpty(input1str)) {
                AppUtil.showTostMsg(this, "手机号码不能为空。");
                return;
            } else if (!InputChecker.isValidTelNumber(input1str)) {
                AppUtil.showTostMsg(this, "手机号码格式不正确.");
                return;
            }
            member.setTel(input1str);
        }
        // The member takes the raw, untrimmed text before the request, but it is persisted and
        // returned only after success.
        member.setName(input2.getText().toString());
        member.setGTitle(input3.getText().toString());

        SnsApi.setMemberInfo(gid, member)
                .compose(new ApiScheduler<Object>())
                .subscribe(new DefaultSubscriber<Object>() {
                    // Created in onStart, which runs before onNext or onError, so both callbacks
                    // turn the same loading dialog into a success or error state.
                    SweetAlertDialog dialog;

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(mActivity, "正在修改成员信息，请稍后...");
                    }

                    @Override
                    public void onNext(Object o) {
                        AppUtil.toSuccess(dialog, "修改成功", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                try {
                                    // Runs only after the user taps the success dialog. A member
                                    // with a phone, AppST 3 and UID 0 is moved to AppST 2 before
                                    // the local save. The caller then receives the updated member
                                    // as JSON under "extra_data" with RESULT_OK.
                                    if (!TextUtils.isEmpty(member.getTel())&&member.getAppST()==3&&member.getUID()==0) {
                                        member.setAppST(2);
                                    }
                                    MemberBiz.saveMember(member);
                                    Intent intent = new Intent();
                                    intent.putExtra("extra_data", FastJsonKt.toJson(member));
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } catch (Exception ex) {
                                    // A failure here is only logged, so the activity stays open
                                    // without setting a result.
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }
}
