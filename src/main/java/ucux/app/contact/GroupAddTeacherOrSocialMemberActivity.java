/*
 * Collects a name, job title and phone number for a group member and turns them into a Member that
 * is handed on in one of three ways, chosen by the "EXTRA_EXTRA" mode. onCreate reads the intent
 * extras before binding views, because findViews uses name, tel, gTypeId and type to prefill the
 * fields, show or hide the identity row and pick the title. For any group type other than 111, a
 * MemberType must be set before committing. It is filled in automatically when exactly one exists,
 * or picked in ChoiceMTypeAcitivity and returned through onActivityResult. Tapping the right-hand
 * nav text runs onCommitClick, which validates the input and then either posts an event or starts
 * asynchronous member creation.
 */
package ucux.app.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import halo.common.android.widget.ClearableEditText;

import java.util.List;

import ucux.app.R;
import ucux.app.biz.GroupBiz;
import ucux.app.contact.addmanager.ChoiceMTypeAcitivity;
import ucux.app.managers.InputChecker;
import ucux.app.utils.AppUtil;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberType;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.db.DaoMaster;
import ucux.frame.manager.EventCenter;

public class GroupAddTeacherOrSocialMemberActivity extends BaseActivityWithSkin implements View.OnClickListener, TextWatcher {

    GroupAddTeacherOrSocialMemberActivity mActivity = this;

    /**
     * Group id from "EXTRA_PRIMARY". It is used only by the add-member branch of onCommitClick; a
     * missing extra defaults to 0.
     */
    long gid;
    /**
     * Copied unchanged into the built Member's UID.
     */
    long uid;
    /**
     * Mode that decides the title, whether the phone field is editable, and what onCommitClick
     * does with the Member.
     */
    int type;
    /**
     * Overwritten in initExtras by getStringExtra, which returns null when the extra is absent, so
     * this can be null afterwards.
     */
    String name = "";//传过来的名字
    String tel = "";//传过来的电话
    /**
     * Group type id. The value 111 hides the identity row; any other value requires socialMtype
     * before commit.
     */
    long gTypeId;

    /**
     * 姓名
     */
    ClearableEditText cetTeacherName;
    /**
     * 职位
     */
    ClearableEditText cetTeacherDuty;
    /**
     * 手机
     */
    ClearableEditText cetTeacherPho;
    /**
     * 完成
     */
    TextView rightTextView;


    /**
     * 非教师群身份
     */
    RelativeLayout socialTypeLayout;
    /**
     * 非教师群身份名称
     */
    TextView tvShenfen;
    /**
     * Request code that lets onActivityResult recognise the identity chooser's result.
     */
    private static final int REQUEST_CODE_SOCIAL_MTYPE = 5;
    /**
     * Selected identity. It stays null until autoFillSocialType or the chooser sets it, and
     * onCommitClick refuses to commit for non-111 group types while it is null.
     */
    MemberType socialMtype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Any exception during setup is routed to screenLoadError instead of crashing the
            // screen.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_group_add_teacher_group_memeber_by_admin);
            applyThemeColorStatusBar();

            // initExtras must run before findViews, which reads the fields it sets.
            initExtras();
            findViews();
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }

    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initExtras() {
        gid = getIntent().getLongExtra("EXTRA_PRIMARY", 0);
        uid = getIntent().getLongExtra("extra_data", 0);
        gTypeId = getIntent().getLongExtra("extra_type", 0);
        name = getIntent().getStringExtra("extra_string");
        tel = getIntent().getStringExtra("extra_string2");
        // When no mode is passed, the screen behaves as the agree-invite flow.
        type = getIntent().getIntExtra("EXTRA_EXTRA", GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_AGREE_GROUP_INVITE);
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        TextView titleText = (TextView) findViewById(ucux.bl.R.id.navTitle);
        rightTextView = (TextView) findViewById(R.id.navMore);
        rightTextView.setText("完成");
        rightTextView.setOnClickListener(this);

        socialTypeLayout = (RelativeLayout) findViewById(R.id.r_lot_social_type);
        tvShenfen = (TextView) findViewById(R.id.tv_sf);

        cetTeacherName = (ClearableEditText) findViewById(R.id.cet_teacher_name);
        cetTeacherDuty = (ClearableEditText) findViewById(R.id.cet_teacher_duty);
        cetTeacherPho = (ClearableEditText) findViewById(R.id.cet_teacher_pho);
        // Places the caret after a prefilled name; for example, "Li" gives selection index 2.
        if (!TextUtils.isEmpty(name)) {
            cetTeacherName.setText(name);
            cetTeacherName.setSelection(name.length());
        }
        cetTeacherPho.setText(tel);

        // Type 111 hides the row and skips auto-fill, so the Member keeps the default type 11 at
        // commit.
        if (gTypeId == 111) {
            socialTypeLayout.setVisibility(View.GONE);
        } else {
            socialTypeLayout.setVisibility(View.VISIBLE);
            socialTypeLayout.setOnClickListener(this);
            autoFillSocialType();
        }

        // Only the add-member mode leaves the phone editable; every other mode locks it to the
        // passed number.
        if (type == GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_GROUP_ADD_MEMBER) {
            titleText.setText("添加人员");
        } else {//其他情况：补全成员信息
            cetTeacherPho.setEnabled(false);
            titleText.setText("补全成员信息");
        }
    }


    //    自动初始化身份
    private void autoFillSocialType() {
        List<MemberType> lst = DaoMaster.INSTANCE.getRelationExtDao().queryMemberTypeByGTypeId(gTypeId);
        // Auto-fills only when the query returns exactly one type; with zero or several,
        // socialMtype stays null and the user must choose.
        if (lst == null || lst.size() != 1) {
            return;
        }
        setMemberType(lst.get(0));
    }

    private void setMemberType(MemberType socialMtype) {
        // Expects a non-null MemberType, because its name is read immediately for display.
        this.socialMtype = socialMtype;
        tvShenfen.setText(this.socialMtype.getName());
    }

    @Override
    public void onClick(View v) {
        try {
            // Dispatches by view id; an exception from any handler is shown as a message.
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == R.id.navMore) {
                onCommitClick();
            } else if (v.getId() == R.id.r_lot_social_type) {//非教师群身份选择
                onShenfenLayoutClick();
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    //非教师群身份
    private void onShenfenLayoutClick() {
        Intent intent = new Intent(this, ChoiceMTypeAcitivity.class);
        // Passes the group type so the chooser can list this type's identities; the choice comes
        // back under the same "extra_data" key.
        intent.putExtra("extra_data", gTypeId);
        startActivityForResult(intent, REQUEST_CODE_SOCIAL_MTYPE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return early, keeping any earlier selection.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_SOCIAL_MTYPE:
                // Any exception here, such as null data or a non-MemberType extra, is caught and
                // the previous selection stays.
                try {
                    MemberType mt = (MemberType) data.getSerializableExtra("extra_data");
                    setMemberType(mt);
                    tvShenfen.setText(socialMtype.getName());
                } catch (Exception ex) {

                }
                break;
            default:
                break;
        }
    }

    private void onCommitClick() {

        // These locals shadow the name and tel fields. Trimming makes whitespace-only input count
        // as empty.
        String name = cetTeacherName.getText().toString().trim();
        String duty = cetTeacherDuty.getText().toString().trim();
        String tel = cetTeacherPho.getText().toString().trim();

        // Checks run in order: empty name, empty phone, phone format, then the identity, which is
        // checked after the Member is built.
        if (TextUtils.isEmpty(name)) {
            AppUtil.showTostMsg(mActivity, "名称不能为空.");
            return;
        }

        if (TextUtils.isEmpty(tel)) {
            AppUtil.showTostMsg(mActivity, "手机号不能为空.");
            return;
        }

        if (!InputChecker.isValidTelNumber(tel)) {
            AppUtil.showTostMsg(mActivity, "手机号格式不正确.");
            return;
        }

        Member member = new Member();
        member.setMTypeID((short) 11);
        member.setTitle(duty);
        member.setName(name);
        member.setUID(uid);
        member.setTel(tel);

        //如果不是教师群，选择身份
        if (gTypeId != 111) {
            if (socialMtype == null) {
                AppUtil.showTostMsg(mActivity, "请选择身份类型.");
                return;
            }
            // The selected type's id is narrowed to short to replace the default 11.
            member.setMTypeID((short) this.socialMtype.getMTypeID());
        }

        // Agree-invite and vcard modes post an event and close; add-member starts async creation
        // without finishing here; any other mode value does nothing.
        if (type == GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_AGREE_GROUP_INVITE) {//同意别人邀请，补全成员信息
            EventCenter.Session.agreeGroupInviteEvent(member);
            finish();
        } else if (type == GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_GROUP_ADD_MEMBER) {
            GroupBiz.createGroupMemberAsync(mActivity, member, gid);
        } else if (type == GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_JOIN_GROUP_BY_VCARD) {
            EventCenter.Session.joinGroupByCardEvent(member);
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
