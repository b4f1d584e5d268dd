/*
 * A chooser screen offering three ways to create a group: a class, a teacher group or school
 * department, and a group of one's own. Query parameters on the launching intent's data URI can
 * hide each option, and initViews wires clicks only on the rows left visible. Class and teacher
 * clicks first ask ContactsBiz whether the user is in a school group, which decides between an
 * alert, a school search and createDirectory. createDirectory starts the class or teacher creation
 * screen with a fixed set of extras, and newIntent builds a launch intent from the add-group URI.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import halo.common.android.util.TextUtil;

import ucux.app.R;
import ucux.app.biz.ContactsBiz;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.core.content.rout.UxRouter;
import ucux.enums.CreateGroupScene;
import ucux.enums.SearchGroupScene;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.manager.uri.UriHolder;
import ucux.lib.envir.AppConfigs;

public class CreateChooseActivity extends BaseActivityWithSkin implements View.OnClickListener {

    /**
     * Query parameter names read from the intent's data URI; Uri.getBooleanQueryParameter treats
     * "false" or "0" (any case) as false and any other present value as true.
     */
    private static final String PARAM_HIDE_CLASS="hideclass";
    private static final String PARAM_HIDE_GOUP="hidegroup";
    private static final String PARAM_HIDE_COMPANY="hidecompany";


    /**
     * Builds the intent from the same add-group URI the contacts hub opens, leaving the target to
     * UxRouter.
     */
    public static final Intent newIntent(){
        return UxRouter.toUxIntent(UriHolder.INSTANCE.getAddGroupUri());
    }

    /**
     * Each option text holds its tag as a substring, and TextUtil.toHighLight colors that tag
     * inside the sentence.
     */
    private final String classTextString = "我是班主任，我要创建班级";
    private final String classTagString = "班主任";

    private final String teacherTextString = "我是校管理员，我要创建教师组或学校部门";
    private final String teacherTagString = "校管理员";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_group_create_choose);
            applyThemeColorStatusBar();
            initViews();
            MtaManager.trackBeginPage(this, getPageId());
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MtaManager.trackEndPage(this, getPageId());
    }

    private void initViews() {
        //nav bar
        View navBack = findViewById(ucux.bl.R.id.navBack);
        navBack.setOnClickListener(this);

        TextView navTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        navTitle.setText("创建班级/群组");

        View sectionTitle1 = findViewById(R.id.sectionTitle1);
        View createClassLayout = findViewById(R.id.create_class_layout);
        View createTeacherLayout = findViewById(R.id.create_teacher_layout);
        View sectionTitle2 = findViewById(R.id.sectionTitle2);
        View createGroupLayout = findViewById(R.id.create_group_layout);

        final int highLightColor=getResources().getColor(R.color.orange_text);

        boolean hideClass=false;
        boolean hideGroup=false;
        boolean hideCompany=false;

        // With no data URI all three flags stay false and every option shows; for example
        // ...?hideclass=true&hidegroup=1 hides the class row, the teacher row and sectionTitle1
        // but keeps the group section.
        Uri uri=getIntent().getData();
        if (uri!=null){
            hideClass=uri.getBooleanQueryParameter(PARAM_HIDE_CLASS,false);
            hideGroup=uri.getBooleanQueryParameter(PARAM_HIDE_GOUP,false);
            hideCompany=uri.getBooleanQueryParameter(PARAM_HIDE_COMPANY,false);
        }

        // A hidden row gets neither a click listener nor its highlighted text.
        if(hideClass){
            createClassLayout.setVisibility(View.GONE);
        }else{
            createClassLayout.setOnClickListener(this);

            TextView textView = (TextView) findViewById(R.id.create_class_text);
            textView.setText(TextUtil.toHighLight(classTextString, classTagString, highLightColor));
        }
        if(hideGroup){
            createTeacherLayout.setVisibility(View.GONE);
        }else{
            createTeacherLayout.setOnClickListener(this);

            TextView textView2 = (TextView) findViewById(R.id.create_teacher_text);
            textView2.setText(TextUtil.toHighLight(teacherTextString, teacherTagString, highLightColor));
        }
        // sectionTitle1 heads both the class and teacher rows, so it is hidden only when both are.
        if(hideClass&&hideGroup){
            sectionTitle1.setVisibility(View.GONE);
        }

        // The second section's title and its single row are hidden together.
        if(hideCompany){
            sectionTitle2.setVisibility(View.GONE);
            createGroupLayout.setVisibility(View.GONE);
        }else{
            createGroupLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int clickId = v.getId();
            // 返回
            if (clickId == ucux.bl.R.id.navBack) {
                finish();
            } else if (clickId == R.id.create_class_layout) {
                // In a school group a class cannot be made here, so only an alert is shown;
                // otherwise createDirectory starts the class form.
                if (ContactsBiz.isInSchoolGroup()){
                    AppUtil.showAlertMsg(CreateChooseActivity.this,"认证学校的班级由管理员在后台添加。");
                }else{
                    createDirectory(CreateGroupScene.Class);
                }
            } else if (clickId == R.id.create_teacher_layout) {
                // In a school group, only a user for whom isSchoolManager(0L) is true goes on to
                // the school search; others get an alert naming AppConfigs.appName.
                if (ContactsBiz.isInSchoolGroup()) {
                    if (ContactsBiz.isSchoolManager(0L)){
                        IntentUtil.runSearchSchoolByCreateActy(CreateChooseActivity.this, CreateGroupScene.TeacherGroup, SearchGroupScene.School);
                    }else{
                        AppUtil.showAlertMsg(CreateChooseActivity.this,String.format("您的学校已经统一使用%s，请联系管理员老师在后台创建教师组。", AppConfigs.appName));
                    }
                } else {
                    createDirectory(CreateGroupScene.TeacherGroup);
                }
            } else if (clickId == R.id.create_group_layout) {
                // Creating one's own group goes straight to CreateMineGroupActivity, with no
                // school check.
                startActivity(new Intent(CreateChooseActivity.this, CreateMineGroupActivity.class));
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(CreateChooseActivity.this, ex);
        }
    }

    /**
     * Class opens CreateClassGroupActivity and any other scene, here only TeacherGroup, opens
     * CreateTeacherGroupActivity; both get the scene value under "extra_integer", a fixed 2 under
     * "extra_type" and an empty "EXTRA_EXTRA".
     */
    private void createDirectory(CreateGroupScene scene) {
        Intent intent = null;
        if (scene == CreateGroupScene.Class) {
            intent = new Intent(CreateChooseActivity.this, CreateClassGroupActivity.class);
        } else {
            intent = new Intent(CreateChooseActivity.this, CreateTeacherGroupActivity.class);
        }
        intent.putExtra("extra_integer", scene.getValue());
        intent.putExtra("extra_type", 2);
        intent.putExtra("EXTRA_EXTRA", "");

        startActivity(intent);
    }

    /**
     * Id reported to MtaManager at page start and end.
     */
    public String getPageId() {
        return "2013";
    }
}
