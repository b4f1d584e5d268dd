/*
 * Collects the details the user must supply to join a group and sends the join request. onCreate
 * reads the target group and a join type (default 3) from the intent before building the views,
 * because titles, hints and the choice row all depend on the join type. The choice row opens a
 * relationship picker, a subject input or a member-type picker. Each reply lands in
 * onActivityResult and is written to `selectText`; type 4 also sets `memberType`. Tapping "完成"
 * checks the join mode, builds a Member from the form, and hands it to GroupJoinPresenter. The
 * presenter joins either with the group's code or directly, and its callback finishes the screen.
 */
package ucux.app.contact.addmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import halo.common.android.widget.ClearableEditText;

import java.util.List;

import ms.view.RoundImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.MemberBiz;
import ucux.app.contact.addmanager.presenter.GroupJoinPresenter;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.lib.UxException;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberType;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.db.DaoMaster;

public class JoinSchoolGroupCommitActivity extends BaseActivityWithSkin implements View.OnClickListener {


    /**
     * These three request codes let onActivityResult tell the replies of the three pickers apart.
     */
    private static final int REQUEST_CODE_SUBJECTS = 1;
    private static final int REQUEST_CODE_RELATION = 2;
    private static final int REQUEST_CODE_MTYPE = 3;
    Groups groups;
    int joinType;

    RelativeLayout topLayout;
    ImageView headImg;

    TextView nameText;

    TextView descText;

    ClearableEditText editText;
    TextView selectText;
    RelativeLayout choiceLayout;
    TextView labelText;
    TextView rightText;
    /**
     * The member type chosen for join type 4. It stays null until it is auto-filled or picked, and
     * joinGroupBean refuses to submit while it is null.
     */
    MemberType memberType = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_group_join_school_commit);
            applyThemeColorStatusBar();
            // The group and the join type must be read before findViews and initViews, which both
            // branch on `joinType` and read `groups`.
            groups = getIntent().getParcelableExtra("extra_data");
            joinType = getIntent().getIntExtra("extra_type", 3);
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

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        TextView tv = (TextView) findViewById(ucux.bl.R.id.navTitle);
        // Types 1 and 3 share the class title. A value outside 1 to 4 leaves the title as the
        // layout sets it.
        if (joinType == 3) {
            tv.setText("加入班级");
        } else if (joinType == 1) {
            tv.setText("加入班级");
        } else if (joinType == 2) {
            tv.setText("加入班级/教研组");
        } else if (joinType == 4) {
            tv.setText("加入群组");
        }
        TextView moreText = (TextView) findViewById(R.id.navMore);
        moreText.setText("完成");
        moreText.setOnClickListener(this);

        editText = (ClearableEditText) findViewById(R.id.input_edit);
        choiceLayout = (RelativeLayout) findViewById(R.id.choice_layout);
        choiceLayout.setOnClickListener(this);
        labelText = (TextView) findViewById(R.id.label_text);
        selectText = (TextView) findViewById(R.id.select_text);
        topLayout = (RelativeLayout) findViewById(com.coinsight.hxw.R.id.layout_top);
        headImg = (RoundImageView) findViewById(com.coinsight.hxw.R.id.head_img);
        nameText = (TextView) findViewById(com.coinsight.hxw.R.id.name_text);
        descText = (TextView) findViewById(R.id.desc_text);
    }

    private void initViews() {
        // Type 3 asks for the child's name plus a relationship. Type 1 hides the choice row, so
        // its selection text stays empty. Type 2 asks for subjects. Type 4 asks for a nickname
        // plus a member type.
        if (joinType == 3) {

            editText.setHint("请输入孩子名字");
            labelText.setText("请选择与孩子关系");
        } else if (joinType == 1) {
            editText.setHint("请输入您的名字");
            choiceLayout.setVisibility(View.GONE);
        } else if (joinType == 2) {
            labelText.setText("请选择教学科目");
            editText.setHint("请输入您的名字");
        } else if (joinType == 4) {
            editText.setHint("请输入您的群组昵称");
            labelText.setText("身份类型");
            autoFillSocialType();
        }
        setTopLayoutValue();
    }

    /**
     * Looks up the member types stored locally for the group's type. A single match is
     * preselected. With zero or several matches, the user must pick one through the choice row.
     */
    private void autoFillSocialType() {
        long gTypeId = groups.getGTypeID();
        List<MemberType> memberTypes = DaoMaster.INSTANCE.getRelationExtDao().queryMemberTypeByGTypeId(gTypeId);
        if (memberTypes != null && memberTypes.size() == 1) {
            setMemberType(memberTypes.get(0));
        }
    }

    private void setTopLayoutValue() {
        // INVISIBLE hides the header without giving up its space in the layout.
        if (groups == null) {
            topLayout.setVisibility(View.INVISIBLE);
        } else {
            ImageLoader.load(groups.getPic(), headImg, groups.getDefResId());
            nameText.setText(groups.getMainName());
            if (TextUtils.isEmpty(groups.getRemarkName())) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setText(groups.getRemarkName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Validation failures from onOkClick arrive here as UxException and are shown as messages.
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == R.id.navMore) {
                onOkClick();
            } else if (v.getId() == R.id.choice_layout) {
                onChoiceClick();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void onOkClick() throws UxException {
        joinGroupAsync();
    }

    /**
     * The choice field is validated before the name. For example, type 3 with both fields empty
     * reports the missing relationship first. Type 3 sends member type 12, type 1 sends 13, type 2
     * sends 11, and type 4 sends the picked type's ID narrowed to a short. Any other join type
     * sends 0 with the default name prompt. The selection text is passed along for every type.
     */
    private Member joinGroupBean() throws UxException {

        String nameStr = editText.getText().toString().trim();
        String subjectStr = selectText.getText().toString().trim();
        String nullMsg = "请输入您的名字";
        short memberType = 0;
        if (joinType == 3) {
            if (TextUtils.isEmpty(subjectStr)) {
                throw new UxException("请选择您与孩子的关系。");
            }
            nullMsg = "请输入孩子名字";
            memberType = 12;

        } else if (joinType == 1) {
            memberType = 13;
        } else if (joinType == 2) {
            memberType = 11;
            if (TextUtils.isEmpty(subjectStr)) {
                throw new UxException("请选择教学科目。");
            }
        } else if (joinType == 4) {
            nullMsg = "请输入您的群组昵称";
            if (this.memberType == null) {
                throw new UxException("请选择身份类型");
            }
            memberType = (short) this.memberType.getMTypeID();
        }
        if (TextUtils.isEmpty(nameStr)) {
            throw new UxException(nullMsg);
        }

        return MemberBiz.getJoinPostMember(memberType, nameStr, subjectStr);

    }

    private void joinGroupAsync() throws UxException {

        int jMode = GroupJoinPresenter.transformJModeForJoin(groups);
        checkJoin(jMode);
    }

    /**
     * A forbidden group (mode 0) gets a class-specific message when its group type ID is 112, and
     * a teacher-group/department message otherwise. The Member is only built after this check
     * passes.
     */
    private void checkJoin(int jMode) throws UxException {
        if (jMode == 0) {
            if (groups.getGTypeID() == 112) {
                throw new UxException("该班级已设置禁止加入");
            } else {
                throw new UxException("该教师组/部门已设置禁止加入");
            }
        }
        Member member = joinGroupBean();
        GroupJoinPresenter.JoinCallBack callBack = new GroupJoinPresenter.JoinCallBack() {
            @Override
            public void onJoinGroupSuccess(@NotNull SweetAlertDialog progressDialog, boolean isJoinSuccess) {
                // Both outcomes finish the screen. False means the request is waiting for approval
                // rather than failing.
                if (isJoinSuccess) {
                    AppUtil.toSuccessAndFinish(mActivity, progressDialog, "加入成功。");
                } else {
                    AppUtil.toSuccessAndFinish(mActivity, progressDialog, "已发送申请加入信息，等待班主任审核中，请耐心等待!");
                }
            }

            @Override
            public void onJoinGroupError(@Nullable Throwable throwable) {
            }
        };
        // Mode 2 joins with the group's own code. Every other mode uses a plain join.
        if (jMode == 2) {
            GroupJoinPresenter presenter = new GroupJoinPresenter(mActivity);
            presenter.joinGroupByCode(groups.getInCode(), groups, member, callBack);
        } else {
            GroupJoinPresenter presenter = new GroupJoinPresenter(mActivity);
            presenter.joinGroup(groups, member, callBack);
        }
    }

    private void onChoiceClick() {
        if (joinType == 3) {
            PBIntentUtl.runChoiceRelationshipActy(this, REQUEST_CODE_RELATION);
        } else if (joinType == 2) {
            // The subject input is prefilled with the current selection. Its hint asks for several
            // subjects to be separated by ",".
            IntentUtil.runGetStringActy(this, REQUEST_CODE_SUBJECTS, "任教科目", "任教科目", "多个任教科目以\",\"号分隔",
                    selectText.getText().toString(), false, "确定");
        } else if (joinType == 4) {
            // The member-type picker is given the group's type ID, and its reply is handled under
            // REQUEST_CODE_MTYPE.
            Intent intent = new Intent(this, ChoiceMTypeAcitivity.class);
            intent.putExtra("extra_data", groups.getGTypeID());
            this.startActivityForResult(intent, REQUEST_CODE_MTYPE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handler runs first, and only OK replies change the form.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        try {
            if (requestCode == REQUEST_CODE_SUBJECTS) {
                // The subject and relationship pickers both reply with "extra_string", which is
                // shown as the selection. joinGroupBean later reads it back from `selectText`.
                String subject = data
                        .getStringExtra("extra_string");
                selectText.setText(subject);

            } else if (requestCode == REQUEST_CODE_RELATION) {
                String relation = data
                        .getStringExtra("extra_string");
                selectText.setText(relation);
            } else if (requestCode == REQUEST_CODE_MTYPE) {
                MemberType memberType = (MemberType) data.getSerializableExtra("extra_data");
                setMemberType(memberType);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Keeps the type for joinGroupBean, which reads its MTypeID, and shows its name in the
     * selection field.
     */
    private void setMemberType(MemberType memberType) {
        this.memberType = memberType;
        selectText.setText(this.memberType.getName());
    }
}
