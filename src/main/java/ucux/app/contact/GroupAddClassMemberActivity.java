/*
 * Collects a new class member's details on one of two forms picked by a radio group: a
 * parent/student form and a teacher form. Intent extras supply the group, a user id, a phone, a
 * name, a starting type id (11 opens the teacher form, anything else the parent form) and the flow
 * type. initByStatus prefills whichever form is shown, once per form. Subject and parent title
 * come back from picker screens through onActivityResult. On commit the visible form is validated
 * and turned into a Member, which is either posted as an event before the screen closes or passed
 * to GroupBiz to create the member in the group.
 */
package ucux.app.contact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import halo.common.android.widget.ClearableEditText;

import ucux.app.R;
import ucux.app.biz.GroupBiz;
import ucux.app.managers.InputChecker;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.manager.EventCenter;

public class GroupAddClassMemberActivity extends BaseActivityWithSkin implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Request codes that onActivityResult matches to tell which picker returned, so the two values
     * must stay distinct.
     */
    private static final int REQUEST_CODE_PARENT_TITLE = 2;
    private static final int REQUEST_CODE_TEACHER_SUBJECT = 3;

    GroupAddClassMemberActivity mActivity = this;
    LinearLayout parentLayout;
    LinearLayout teacherLayout;
    RadioGroup radioGroup;
    ClearableEditText cetParentStudentName;
    ClearableEditText cetParentStudentPho;
    ClearableEditText cetParentPho;
    RelativeLayout parentTitleLayout;
    TextView tvParentTitle;
    ClearableEditText cetTeacherName;
    ClearableEditText cetTeacherPhone;
    TextView tvTeacherSubject;
    RelativeLayout teacherSubjectLayout;
    Groups mGroups;
    /**
     * Prefill values read from the intent; uid is copied into every Member built on commit.
     */
    long uid = 0;
    String tel = null;
    String name = null;
    /**
     * Type id of the visible form: 11 for teacher, 12 otherwise. It starts from the intent and is
     * reset by onCheckedChanged on every switch.
     */
    int mtypeId = 0;

    /**
     * Set once a form has been filled from the intent, so toggling the radio back to that form
     * keeps what the user typed instead of refilling it.
     */
    boolean isParentInital;

    boolean isTeacherInital;

    int type;

    /**
     * Kept so that a repeat call to initByStatus while the student-or-parent question is open does
     * not stack a second dialog.
     */
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup runs inside try, so a failure at any step is sent to screenLoadError instead of
        // crashing the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_group_add_class_memeber_by_admin);
            applyThemeColorStatusBar();

            // Order matters: findViews reads type to set the title and lock the phone fields, and
            // initViews reads mtypeId, so the extras must be loaded first.
            initExtras();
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

    private void initExtras() {

        mGroups = getIntent().getParcelableExtra("EXTRA_PRIMARY");
        uid = getIntent().getLongExtra("extra_data", 0);
        tel = getIntent().getStringExtra("extra_string");
        name = getIntent().getStringExtra("extra_string2");
        // A missing type id defaults to 12, which opens the parent form; a missing flow type
        // defaults to the invite-agree flow.
        mtypeId = getIntent().getIntExtra("extra_type", 12);
        type = getIntent().getIntExtra("EXTRA_EXTRA", GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_AGREE_GROUP_INVITE);
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        TextView navTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        TextView navMore = (TextView) findViewById(R.id.navMore);
        navMore.setText("完成");
        navMore.setOnClickListener(this);
        parentLayout = (LinearLayout) findViewById(R.id.root_parent);
        teacherLayout = (LinearLayout) findViewById(R.id.root_teacher);
        radioGroup = (RadioGroup) findViewById(R.id.rg_group);
        radioGroup.setOnCheckedChangeListener(this);

        cetParentStudentName = (ClearableEditText) findViewById(R.id.cet_parent_student_name);
        cetParentStudentPho = (ClearableEditText) findViewById(R.id.cet_parent_student_phone);
        cetParentPho = (ClearableEditText) findViewById(R.id.cet_parent_phone);

        parentTitleLayout = (RelativeLayout) findViewById(R.id.r_lot_parent_title);
        parentTitleLayout.setOnClickListener(this);
        tvParentTitle = (TextView) findViewById(R.id.tv_parent_title);

        cetTeacherName = (ClearableEditText) findViewById(R.id.cet_teacher_name);
        cetTeacherPhone = (ClearableEditText) findViewById(R.id.cet_teacher_phone);

        tvTeacherSubject = (TextView) findViewById(R.id.tv_teacher_subject);
        teacherSubjectLayout = (RelativeLayout) findViewById(R.id.r_lot_teacher_subject);
        teacherSubjectLayout.setOnClickListener(this);

        // Outside the add-member flow both phone fields are disabled, so the numbers prefilled
        // from the intent cannot be edited here.
        if (type == GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_GROUP_ADD_MEMBER) {
            navTitle.setText("添加成员");
        } else {
            navTitle.setText("选择身份");
            cetParentPho.setEnabled(false);
            cetTeacherPhone.setEnabled(false);
        }
    }

    private void initViews() {
        // If check() changes the selection it fires onCheckedChanged, which also calls
        // initByStatus; the init flags and the dialog check then make the second call return
        // early.
        if (mtypeId == 11){
            radioGroup.check(R.id.rb_teachear);
        } else {
            radioGroup.check(R.id.rb_parent);
        }
        initByStatus();
    }

    private void initByStatus() {
        // Teacher form: the name is filled with the cursor at its end only when it is non-empty,
        // but the phone is set even when tel is null.
        if (mtypeId == 11) {
            if (isTeacherInital){
                return;
            }
            if (!TextUtils.isEmpty(name)) {
                cetTeacherName.setText(name);
                cetTeacherName.setSelection(name.length());
            }
            cetTeacherPhone.setText(tel);
            isTeacherInital = true;
        } else {
            // In flows other than add-member, for groups whose phase contains either code, the
            // user must first say whether they are the student or the parent. That answer decides
            // which phone field takes the intent phone.
            if (type != GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_GROUP_ADD_MEMBER && mGroups.getPhase() != null && (mGroups.getPhase().contains("30050") || mGroups.getPhase().contains("30060"))){

                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                dialog = new AlertDialog.Builder(this).setTitle("您是学生还是家长?")
                        .setMessage("按照您自己的身份进行选择,以防无法接收到学校信息;" +
                                "如果您是学生则点击\"学生\",您是家长则点\"家长\".")
                        .setNegativeButton("学生", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                initialByStudent();
                            }
                        }).setPositiveButton("家长", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                initialByParent();
                            }
                        }).setCancelable(false).create();
                dialog.show();
            } else {
                if (isParentInital){
                    return;
                }
                cetParentPho.setText(tel);
                isParentInital = true;
            }

        }
    }

    /**
     * Student answer: the intent phone becomes the locked student phone, and the parent phone is
     * cleared and opened for input. initialByParent below is the mirror image.
     */
    private void initialByStudent() {
        cetParentStudentPho.setText(tel);
        cetParentStudentPho.setEnabled(false);
        cetParentPho.setEnabled(true);
        cetParentPho.setText("");
        isParentInital = true;
    }

    private void initialByParent() {
        cetParentPho.setText(tel);
        cetParentPho.setEnabled(false);
        cetParentStudentPho.setEnabled(true);
        cetParentStudentPho.setText("");
        isParentInital = true;
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == R.id.navMore) {
                onCommitClick();
            } else if (v.getId() == R.id.r_lot_parent_title) {
                // Both pickers report back through onActivityResult under the request code passed
                // here.
                PBIntentUtl.runChoiceRelationshipActy(this, REQUEST_CODE_PARENT_TITLE);
            } else if (v.getId() == R.id.r_lot_teacher_subject) {
                // The current subject text is passed in as the starting value, so the user edits
                // the existing list instead of retyping it.
                IntentUtil.runGetStringActy(this, REQUEST_CODE_TEACHER_SUBJECT, "任教科目", "任教科目", "多个任教科目以\",\"号分隔", tvTeacherSubject.getText().toString(), false, "确定");
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the text unchanged; both pickers return their choice in
        // extra_string.
        if (resultCode != RESULT_OK)
            return;
        try {
            if (requestCode == REQUEST_CODE_TEACHER_SUBJECT) {
                String select = data.getStringExtra("extra_string");
                tvTeacherSubject.setText(select);
            } else if (requestCode == REQUEST_CODE_PARENT_TITLE) {
                String select = data.getStringExtra("extra_string");
                tvParentTitle.setText(select);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void onCommitClick() {
        Member member = null;
        if (radioGroup.getCheckedRadioButtonId() == R.id.rb_parent) {
            String parentStudentName = cetParentStudentName.getText().toString().trim();
            String parentStudentPhone = cetParentStudentPho.getText().toString().trim();
            String parentPhone = cetParentPho.getText().toString().trim();
            String parentTitle = tvParentTitle.getText().toString().trim();

            // Wrapping in commas lets indexOf match whole comma-separated codes. For example,
            // phase "30010,30050" becomes ",30010,30050,", which contains ",30010,", while a
            // longer code such as "300100" would not match.
            String phase = "," + (mGroups.getPhase() == null ? "" : mGroups.getPhase()) + ",";

            // For these phases the parent phone and title are both required, so an entry with only
            // student data is rejected.
            if (phase.indexOf(",30010,") >= 0 || phase.indexOf(",30020,") >= 0 || phase.indexOf(",30030,") >= 0 || phase.indexOf(",30040,") >= 0) {
                if (TextUtils.isEmpty(parentPhone)) {
                    AppUtil.showTostMsg(mActivity, "家长手机号不能为空.");
                    return;
                }
                if (TextUtils.isEmpty(parentTitle)) {
                    AppUtil.showTostMsg(mActivity, "家长称谓不能为空.");
                    return;
                }
            }

            // The checks below require the parent phone and title to be given together or left out
            // together. If both are empty, the student name and phone are required. If both are
            // given, the student name is still required but the student phone is optional. For
            // example, a title with no phone stops at "parent phone cannot be empty". Each check
            // shows a toast and returns at the first failure.
            if (!TextUtils.isEmpty(parentPhone) && TextUtils.isEmpty(parentTitle)) {
                AppUtil.showTostMsg(mActivity, "家长称谓不能为空.");
                return;
            }

            if (!TextUtils.isEmpty(parentTitle) && TextUtils.isEmpty(parentPhone)) {
                AppUtil.showTostMsg(mActivity, "家长手机号不能为空.");
                return;
            }

            if (TextUtils.isEmpty(parentTitle) && TextUtils.isEmpty(parentPhone)) {
                if (TextUtils.isEmpty(parentStudentName)) {
                    AppUtil.showTostMsg(mActivity, "学生姓名不能为空.");
                    return;
                }
                if (TextUtils.isEmpty(parentStudentPhone)) {
                    AppUtil.showTostMsg(mActivity, "学生手机号不能为空.");
                    return;
                }
            }

            if (!TextUtils.isEmpty(parentTitle) && !TextUtils.isEmpty(parentPhone) && TextUtils.isEmpty(parentStudentName)) {
                AppUtil.showTostMsg(mActivity, "学生姓名不能为空.");
                return;
            }

            // The two phones are compared only when both are non-empty, so a blank student phone
            // never clashes with the parent phone.
            if (!TextUtils.isEmpty(parentPhone) && !TextUtils.isEmpty(parentStudentPhone) && parentPhone.equals(parentStudentPhone)) {
                AppUtil.showTostMsg(mActivity, "家长和学生手机号不能相同.");
                return;
            }

            member = new Member();
            member.setUID(uid);
            // without parent data the member is registered as a student (13), otherwise as a parent (12)
            member.setMTypeID(TextUtils.isEmpty(parentTitle) && TextUtils.isEmpty(parentPhone) ? (short) 13 : (short) 12);
            member.setName(parentStudentName);
            member.setTel(parentStudentPhone);
            member.setPTel(parentPhone);
            if (type == GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_GROUP_ADD_MEMBER){
                member.setPTitle(parentTitle);
                member.setGTitle(parentTitle);
            } else {
                member.setPTitle(parentTitle);
                member.setGTitle(parentTitle);
            }
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.rb_teachear) {
            // Name, subject and phone are checked in that order, and the first failure stops the
            // commit. Only the teacher phone goes through the InputChecker format check; the
            // parent form checks no phone format.
            String teacherName = cetTeacherName.getText().toString().trim();
            if (TextUtils.isEmpty(teacherName)) {
                AppUtil.showTostMsg(mActivity, "教师姓名不能为空.");
                return;
            }
            String teacherSubject = tvTeacherSubject.getText().toString().trim();
            if (TextUtils.isEmpty(teacherSubject)) {
                AppUtil.showTostMsg(mActivity, "任教科目不能为空.");
                return;
            }
            String teacherPhone = cetTeacherPhone.getText().toString().trim();
            if (TextUtils.isEmpty(teacherPhone)) {
                AppUtil.showTostMsg(mActivity, "教师手机号不能为空.");
                return;
            } else {
                if (!InputChecker.isValidTelNumber(teacherPhone)) {
                    AppUtil.showTostMsg(mActivity, "手机号码格式不正确.");
                    return;
                }
            }

            member = new Member();
            member.setUID(uid);
            member.setMTypeID((short) 11);
            member.setName(teacherName);
            member.setTel(teacherPhone);
            // The subject text goes into GTitle, the same field that holds the parent title on the
            // other form.
            member.setGTitle(teacherSubject);
        }
        // The invite and vCard flows hand the member to EventCenter and close this screen. The
        // add-member flow calls createGroupMemberAsync with the group id and leaves the screen
        // open.
        if (type == GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_AGREE_GROUP_INVITE) {
            EventCenter.Session.agreeGroupInviteEvent(member);
            finish();
        } else if (type == GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_JOIN_GROUP_BY_VCARD) {
            EventCenter.Session.joinGroupByCardEvent(member);
            finish();
        } else {
            GroupBiz.createGroupMemberAsync(this, member, mGroups.getGID());
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Shows one form and hides the other, sets mtypeId to 11 or 12 to match, then lets
        // initByStatus prefill the newly shown form unless it has already been filled.
        try {
            if (checkedId == R.id.rb_teachear) {
                parentLayout.setVisibility(View.GONE);
                teacherLayout.setVisibility(View.VISIBLE);
                mtypeId = 11;
            } else {
                parentLayout.setVisibility(View.VISIBLE);
                teacherLayout.setVisibility(View.GONE);
                mtypeId = 12;
            }
            initByStatus();
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

}
