/*
 * Abstract base screen for creating school-related groups. Subclasses implement onCreateClick to
 * validate input, build a Groups object and call createAsync. The intent's curType picks one of
 * two layouts. Direct creation shows a school-name field and a region row. Any other type shows
 * the parent group card taken from the intent and hides the region row. Picks made in other
 * screens and in GradeAndClassDialog come back through onActivityResult and the OnSelectListener
 * callbacks. They update the phase, grade and class models, regionId and adminStr, and keep the
 * group-name field auto-filled until the user enters a name themselves.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import halo.common.android.widget.ClearableEditText;

import java.util.List;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.GroupBiz;
import ucux.app.biz.PBBiz;
import ucux.app.contact.SelectManager;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.lib.UxException;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.common.ValueListApiModel;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.enums.CreateGroupScene;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.base.ApiResponseErrorListener;
import ucux.impl.IContactBook;

public abstract class CreateSchooleGroupBaseActivity extends BaseActivityWithSkin implements View.OnClickListener, GradeAndClassDialog.OnSelectListener {

    protected TextView titleText;
    protected EditText gNameET;
    protected ClearableEditText cetRemark, cetTGroupName;
    protected TextView jyjdText;
    protected TextView classText;
    protected TextView remarkLabel;
    protected TextView regionText;

    /**
     * This flag is true while the name field follows the phase, grade and class picks. It becomes
     * false when the user enters a name through the name screen, and true again if that name is
     * found empty on a later pick.
     */
    boolean flagAutoGName = true;
    /**
     * Request codes must stay distinct from each other and from 3001 and 65281, which are also
     * handled in onActivityResult.
     */
    private static final int REQUEST_CODE_JYJD = 1;
    private static final int REQUEST_CODE_GNAME = 2;

    /**
     * Each model stays null until it is picked; the composed name uses an empty string in place of
     * a null model.
     */
    ValueListApiModel phaseModel;
    ValueListApiModel gradeModel;
    ValueListApiModel classModel;

    protected Groups parentGroup;
    protected CreateGroupScene createScene;
    /**
     * A missing type extra defaults to TYPE_CREATE_WITH_SHCOOL, which is the layout with the
     * parent group card.
     */
    protected int curType;
    public static final int TYPE_CREATE_WITH_SHCOOL = 1;
    public static final int TYPE_CREATE_DIRECT = 2;
    long regionId;
    RelativeLayout topLayout, remarkLayout, jyjdLayout, phaseLayout, groupNameLayout, tGroupNameLayout;
    RelativeLayout regionLayout;

    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_group_create_class);
            applyThemeColorStatusBar();
            // The extras are read before initViews because initViews branches on curType.
            initExtras();

            findViews();
            initViews();
            // parentGroup is set only by initViewsByGroup, so the admin row appears only when the
            // intent supplies a parent group.
            if(parentGroup!=null){
                adminLayout=(RelativeLayout)findViewById(R.id.admin_layout);
                adminText=(TextView)findViewById(R.id.admin_text);
                adminLayout.setVisibility(View.VISIBLE);
                adminLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The scene is built on the first tap and reused on later taps, so it
                            // keeps the same settings and the parent's GID.
                            if (scene == null) {
                                scene = new ContactScene();
                                scene.setMultiSelection(true);
                                scene.setClearSelected(false);
                                scene.setCloneSelected(true);
                                scene.setActionType(ContactSceneActionType.Return);
                                scene.setSceneType(ContactSceneDataType.AddInnerOrganButGroup);
                                scene.setPGID(parentGroup.getGID());
                            }
                            // The picked members are read back from SelectManager in
                            // onActivityResult under REQUEST_CODE_SELECT_ADMIN.
                            PBIntentUtl.runSelectContact(CreateSchooleGroupBaseActivity.this, scene, REQUEST_CODE_SELECT_ADMIN);
                        } catch (Exception e) {
                            AppUtil.showExceptionMsg(CreateSchooleGroupBaseActivity.this, e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initExtras() {
        // When the extra is absent, Other's int value is used and then mapped back to the enum by
        // valueOf.
        createScene = CreateGroupScene.valueOf(getIntent().getIntExtra("extra_integer", CreateGroupScene.Other.getValue()));
        curType = getIntent().getIntExtra("extra_type", TYPE_CREATE_WITH_SHCOOL);
    }

    private void findViews() {
        //左上角返回
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        TextView rightText = (TextView) findViewById(R.id.navMore);
        titleText = (TextView) findViewById(ucux.bl.R.id.navTitle);
        rightText.setText("完成");
        rightText.setOnClickListener(this);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        remarkLayout = (RelativeLayout) findViewById(R.id.lot_remark);
        jyjdLayout = (RelativeLayout) findViewById(R.id.jyjd_layout);
        phaseLayout = (RelativeLayout) findViewById(R.id.phase_layout);
        groupNameLayout = (RelativeLayout) findViewById(R.id.group_name_layout);
        tGroupNameLayout = (RelativeLayout) findViewById(R.id.lot_t_group_name_layout);
        remarkLabel = (TextView) findViewById(R.id.tv_remark_label);
        cetRemark = (ClearableEditText) findViewById(R.id.cet_remark);
        cetTGroupName = (ClearableEditText) findViewById(R.id.cet_t_group_name);
        regionLayout = (RelativeLayout) findViewById(R.id.r_lot_region);
        regionLayout.setOnClickListener(this);
        regionText = (TextView) findViewById(R.id.region_text);
    }

    protected void initViews() {
        // Only direct creation keeps the region row, which createAsync then requires. The
        // group-based layout hides it, so regionId stays 0 there.
        if (curType == TYPE_CREATE_DIRECT)
            initViewsByDirect();
        else {
            regionLayout.setVisibility(View.GONE);
            initViewsByGroup();
        }
        jyjdText = (TextView) findViewById(R.id.jyjd_text);
        classText = (TextView) findViewById(R.id.class_text);
        gNameET = (EditText) findViewById(R.id.et_group_name);
    }

    //region from direct score
    protected void initViewsByDirect() {
        remarkLayout.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.GONE);
        // The school-name field is prefilled from EXTRA_EXTRA, and its text later becomes the
        // group description in createAsync.
        String extra = getIntent().getStringExtra("EXTRA_EXTRA");
        remarkLabel.setText("学校名称");
        cetRemark.setText(extra);
        cetRemark.setHint("请输入学校名称");
    }
    //endregion

    //region from group
    protected void initViewsByGroup() {
        remarkLayout.setVisibility(View.GONE);
        topLayout.setVisibility(View.VISIBLE);
        // setGroupValue dereferences this value, so a missing extra throws, and onCreate's catch
        // then shows the load-error screen.
        parentGroup = getIntent().getParcelableExtra("extra_data");
        setGroupValue(parentGroup);
    }

    private void setGroupValue(Groups groups) {
        ImageView headImgView = (ImageView) findViewById(com.coinsight.hxw.R.id.head_img);
        TextView nameView = (TextView) findViewById(com.coinsight.hxw.R.id.name_text);
        TextView descView = (TextView) findViewById(R.id.desc_text);

        ImageLoader.load(groups.getHead(), headImgView, groups.getDefResId());
        nameView.setText(groups.getMainName());
        // The description line is hidden rather than left blank when the group has no region name.
        if (TextUtils.isEmpty(groups.getRName()))
            descView.setVisibility(View.GONE);
        else
            descView.setText(groups.getRName());
    }

    //endregion

    public void finish() {
        super.finish();
        AppUtil.finishActivityAnim(this);
    }

    @Override
    public void onClick(View v) {
        try {
            int i = v.getId();
            if (i == ucux.bl.R.id.navBack) {
                finish();
            } else if (i == R.id.navMore) {
                onCreateClick();
            } else if (i == R.id.jyjd_layout) {
                onJYJDClick();
            } else if (i == R.id.phase_layout) {
                onClassClick();
            } else if (i == R.id.group_name_layout) {
                onGroupNameClick();
            } else if (i == R.id.r_lot_region) {
                IntentUtil.runSelectRegionActy(this, 65281);
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    private void onGroupNameClick() {
        // The name screen opens with the current title and the current group name as its initial
        // value. Its result returns under REQUEST_CODE_GNAME and switches auto-naming off.
        IntentUtil.runGetStringActy(this, REQUEST_CODE_GNAME, titleText.getText().toString(), "班级名称", "请输入班级名称", gNameET.getText().toString(), true, "确定");
    }

    private void onClassClick() {
        // The dialog starts from the current grade and class and reports picks back through
        // onGradeSelected and onClassSelected on this activity.
        GradeAndClassDialog dialog = new GradeAndClassDialog(this, this);
        dialog.setInitialGrade(gradeModel);
        dialog.setInitialClass(classModel);
        dialog.show();
    }

    private void onJYJDClick() {
        Intent intent = new Intent(this, PhaseActivity.class);
        // The parent's phase is passed as the initial choice; without a parent the phase screen
        // gets no initial value.
        if (parentGroup != null) intent.putExtra("extra_data", parentGroup.getPhase());
        startActivityForResult(intent, REQUEST_CODE_JYJD);
        AppUtil.startActivityAnim(this);
    }

    @Override
    public void onGradeSelected(ValueListApiModel model) {
        gradeModel = model;
        // The name joins phase, grade and class names with no separator. For example, phase P,
        // grade G and no class yet give "PG".
        String name = String.format("%s%s%s",
                phaseModel == null ? "" : phaseModel.getName(),
                gradeModel.getName(),
                classModel == null ? "" : classModel.getName());
        classText.setText(name);

        if (flagAutoGName) gNameET.setText(name);
        else {
            // When auto-naming is off but the user's name has been emptied, a pick refills the
            // field and turns auto-naming back on.
            if (gNameET.getText().toString().trim().length() == 0) {
                gNameET.setText(name);
                flagAutoGName = true;
            }
        }
    }

    @Override
    public void onClassSelected(ValueListApiModel model) {
        classModel = model;
        // This is the same composition as for grade, except the grade may now be null while the
        // class name is always used.
        String name = String.format("%s%s%s",
                phaseModel == null ? "" : phaseModel.getName(),
                gradeModel == null ? "" : gradeModel.getName(),
                classModel.getName());
        classText.setText(name);

        if (flagAutoGName)
            gNameET.setText(name);
        else {
            if (gNameET.getText().toString().trim().length() == 0) {
                gNameET.setText(name);
                flagAutoGName = true;
            }
        }
    }

    ContactScene scene;
    RelativeLayout adminLayout;
    TextView adminText;
    String adminName;

    private static final int REQUEST_CODE_SELECT_ADMIN = 3001;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            if (requestCode == REQUEST_CODE_JYJD) {
                // Picking a phase also rebuilds the name with the same rule as the grade and class
                // picks, so all three orders of picking give the same result.
                phaseModel = (ValueListApiModel) data.getParcelableExtra("extra_data");
                jyjdText.setText(phaseModel.getName());


                String name = String.format("%s%s%s",
                        phaseModel == null ? "" : phaseModel.getName(),
                        gradeModel == null ? "" : gradeModel.getName(),
                        classModel == null ? "" : classModel.getName()
                );
                if (flagAutoGName)
                    gNameET.setText(name);
                else {
                    if (gNameET.getText().toString().trim().length() == 0) {
                        gNameET.setText(name);
                        flagAutoGName = true;
                    }
                }

            } else if (requestCode == REQUEST_CODE_GNAME) {
                // The flag is cleared before the text is set, so later picks no longer overwrite
                // the user's name.
                flagAutoGName = false;
                gNameET.setText(data.getStringExtra("extra_string"));
            } else if (requestCode == REQUEST_CODE_SELECT_ADMIN) {
                // The picks are read from the SelectManager singleton and each entry is cast to
                // Member.
                List<IContactBook> members = SelectManager.getInstance().getBooks();
                adminName = "";
                adminStr = "";
                if (members != null && members.size() > 0) {
                    for (IContactBook imember : members) {
                        Member member = (Member) imember;
                        // Names and MIDs are each joined with trailing commas, and the last comma
                        // is then cut off. For example, MIDs 5 and 9 give "5,9". An empty or null
                        // list leaves both strings empty and clears the admin label.
                        adminName = adminName + member.getName() + ",";
                        adminStr = adminStr + member.getMID() + ",";
                    }
                    adminName = adminName.substring(0, adminName.length() - 1);
                    adminStr = adminStr.substring(0, adminStr.length() - 1);
                }
                adminText.setText(adminName);
            } else if (requestCode == 65281) {
                String name = data.getStringExtra("extra_string2");
                // A missing id becomes 0, which createAsync rejects for direct creation.
                regionId = data.getLongExtra("extra_data", 0);
                regionText.setText(name);
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    /**
     * Implementations validate their own fields, build the group and call createAsync, usually
     * passing adminStr; a thrown UxException is shown by onClick.
     */
    protected abstract void onCreateClick() throws UxException;

    protected void createAsync(Groups group, String eid) throws UxException {

        // For direct creation, the school-name text becomes the description and a region is
        // required. The check runs before the loading dialog, so a failure sends nothing.
        if (curType == TYPE_CREATE_DIRECT) {
            group.setDesc(cetRemark.getText().toString());
            if (regionId == 0)
                throw new UxException("请选择所在区域");
        }
        // In the group-based layout the region row is hidden, so this normally sends RID 0
        // together with the region label's text.
        group.setRID(regionId);
        group.setRName(regionText.getText().toString());
        final SweetAlertDialog sad = AppUtil.showLoading(this, "正在提交信息，请稍后...");
        GroupBiz.addGroupAsync(createScene, group, eid, new PBBiz.OnBizSuccessNotify() {
            @Override
            public void OnSuccessNotify() {
                // On success the dialog closes and the screen finishes without setting a result
                // code.
                AppUtil.toSuccessAndFinish(CreateSchooleGroupBaseActivity.this, sad, "创建成功！");
            }
        }, new ApiResponseErrorListener() {
            @Override
            public void onApiResponseError(Throwable throwable) {
                AppUtil.toError(sad, throwable);
            }
        });
    }

    /**
     * This holds the comma-separated MIDs of the picked admins, or an empty string when none are
     * picked; subclasses pass it as the eid argument of createAsync.
     */
    String adminStr = "";
}
