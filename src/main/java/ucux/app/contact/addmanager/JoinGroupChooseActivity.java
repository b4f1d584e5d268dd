/*
 * Entry menu for joining a group or class, with rows for parent, student, teacher and other
 * groups. Boolean query flags on the launch URI can hide rows and headings. The three school rows
 * open JoinSchoolGroupActivity with a join type and two SearchGroupScene values, while the other
 * row opens JoinOtherGroupActivity. The back button, the only view given this activity as its
 * click listener, finishes the screen.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.enums.SearchGroupScene;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.manager.mta.MtaManager;

public class JoinGroupChooseActivity extends BaseActivityWithSkin
        implements View.OnClickListener {
    /**
     * Query parameter names read from the launch URI as booleans.
     */
    private static final String PARAM_HIDE_PARENT = "hideparent";
    private static final String PARAM_HIDE_STUDENT = "hidestudent";
    private static final String PARAM_HIDE_TEACHER = "hideteacher";
    private static final String PARAM_HIDE_OTHER = "hideother";

    /**
     * Join types sent to JoinSchoolGroupActivity as extra_data.
     */
    public static final int STUDENT_JOIN = 1;
    public static final int TEACHER_JOIN = 2;
    public static final int PARENT_JOIN = 3;
    public static final int SOCIAL_JOIN = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_group_join_choose);
            applyThemeColorStatusBar();
            initViews();
            MtaManager.trackBeginPage(this, getPageId());
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MtaManager.trackEndPage(this,getPageId());
    }

    private void initViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView)findViewById(ucux.bl.R.id.navTitle)).setText("加入群组/班级");
        Intent intent = getIntent();
        Uri uri = intent.getData();
        boolean hideParent = false;
        boolean hideStud = false;
        boolean hideTeach = false;
        boolean hideOther = false;
        // Without a data URI every section stays visible.
        if (uri != null) {
            // getBooleanQueryParameter returns the default false when the key is absent, false for
            // "false" or "0", and true for any other value.
            hideParent = uri.getBooleanQueryParameter(PARAM_HIDE_PARENT, false);
            hideStud = uri.getBooleanQueryParameter(PARAM_HIDE_STUDENT, false);
            hideTeach = uri.getBooleanQueryParameter(PARAM_HIDE_TEACHER, false);
            hideOther = uri.getBooleanQueryParameter(PARAM_HIDE_OTHER, false);
        }

        View mStudentLayout = findViewById(R.id.sectionTitle1);
        View mParentLayout = findViewById(R.id.parent_layout);
        // This is the student row, and it is hidden by the hidestudent flag.
        View mOtherLayout = findViewById(R.id.student_layout);
        View mTeacherLayout = findViewById(R.id.teacher_layout);
        View mGroupLayout = findViewById(R.id.sectionTitle2);
        View mSocialGroupLayout = findViewById(R.id.other_layout);

        if (hideParent) {
            mParentLayout.setVisibility(View.GONE);
        }
        if (hideStud) {
            mOtherLayout.setVisibility(View.GONE);
        }
        if (hideTeach) {
            mTeacherLayout.setVisibility(View.GONE);
        }
        // The first heading goes only when all three school rows are hidden;
        // hideparent=true&hidestudent=true leaves the teacher row and the heading visible.
        if (hideParent && hideStud && hideTeach) {
            mStudentLayout.setVisibility(View.GONE);
        }
        // One flag hides both the second heading and the other-group row.
        if (hideOther) {
            mGroupLayout.setVisibility(View.GONE);
            mSocialGroupLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Parent and student rows search school classes, while teacher rows search school groups; all
     * three use the SchoolAndClass search scene.
     */
    public void onLayoutClick(View v) {
        try {
            int vId = v.getId();
            if (vId == R.id.parent_layout) {
                joinSchoolGroup(JoinGroupChooseActivity.PARENT_JOIN,
                        SearchGroupScene.SchoolAndClass,
                        SearchGroupScene.SchoolClasses);
            } else if (vId == R.id.student_layout) {
                joinSchoolGroup(JoinGroupChooseActivity.STUDENT_JOIN,
                        SearchGroupScene.SchoolAndClass,
                        SearchGroupScene.SchoolClasses);
            } else if (vId == R.id.teacher_layout) {
                joinSchoolGroup(JoinGroupChooseActivity.TEACHER_JOIN,
                        SearchGroupScene.SchoolAndClass,
                        SearchGroupScene.SchoolGroups);
            } else if (vId == R.id.other_layout) {
                Intent intent = new Intent(this, JoinOtherGroupActivity.class);
                startActivity(intent);
                AppUtil.startActivityAnim(this);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Extras: extra_data holds the join type, extra_integer the search scene value and extra_type
     * the group scene value.
     */
    private void joinSchoolGroup(int joinType, SearchGroupScene searchType,
                                 SearchGroupScene groupType) {
        Intent intent = new Intent(this, JoinSchoolGroupActivity.class);
        intent.putExtra("extra_data", joinType);
        intent.putExtra("extra_integer", searchType.getValue());
        intent.putExtra("extra_type", groupType.getValue());
        startActivity(intent);
        AppUtil.startActivityAnim(this);
    }

    /**
     * Page id passed to both begin and end page tracking.
     */
    public String getPageId() {
        return "2014";
    }
}
