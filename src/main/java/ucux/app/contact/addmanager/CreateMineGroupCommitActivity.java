/*
 * Final step of creating a group: it shows the name and type passed in the intent and lets the
 * user pick either a parent organisation or a region. On the navMore tap it builds a Groups object
 * and submits it with GroupBiz.addGroupAsync. The parent and region picks come back through
 * onActivityResult under request codes 200 and 65281. They are stored in parentGroup and regionId,
 * which onCommitClick later reads. Picking a parent hides the region row, and at commit time a
 * parent overrides any region, while without a parent a region is required.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import self.lucio.component.sweetdialog.SweetAlertDialog;
import self.lucio.component.switchbutton.SwitchButton;

import ucux.app.R;
import ucux.app.biz.GroupBiz;
import ucux.app.biz.PBBiz;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.lib.UxException;
import ucux.entity.relation.contact.Groups;
import ucux.enums.CreateGroupScene;
import ucux.enums.SearchGroupScene;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.base.ApiResponseErrorListener;

public class CreateMineGroupCommitActivity extends BaseActivityWithSkin implements View.OnClickListener {
    String groupName;
    int typeId;
    RelativeLayout upOrganLayout;
    TextView upJgText;
    TextView typeText;
    TextView nameText;
    ImageView headImg;
    SwitchButton tjCheck;
    TextView rightText;
    RelativeLayout regionLayout;
    TextView regionText;
    /**
     * initExtras must run before initByType because initByType reads groupName and typeId. Any
     * exception during setup shows the load-error screen instead of a half-built form.
     */
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_group_create_mine2);
            applyThemeColorStatusBar();
            initExtras();
            initViews();
            initByType();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initExtras() {
        groupName = getIntent().getStringExtra("extra_string");
        // A missing type extra becomes 0, which initByType handles like every value other than 1.
        typeId = getIntent().getIntExtra("extra_type", 0);
    }

    public void finish() {
        super.finish();
        AppUtil.finishActivityAnim(this);
    }

    private void initViews() {
        //左上角返回
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        TextView title = (TextView) findViewById(ucux.bl.R.id.navTitle);
        title.setText("创建群组");
        rightText = (TextView) findViewById(R.id.navMore);
        rightText.setOnClickListener(this);
        rightText.setText("完成");
        headImg = (ImageView)findViewById(com.coinsight.hxw.R.id.head_img);
        nameText=(TextView)findViewById(com.coinsight.hxw.R.id.name_text);
        typeText=(TextView)findViewById(R.id.type_text);
        upJgText=(TextView)findViewById(R.id.up_jg_text);
        tjCheck=(SwitchButton)findViewById(R.id.tj_check);
        upOrganLayout=(RelativeLayout)findViewById(R.id.lot_up_organ);
        upOrganLayout.setOnClickListener(this);
        regionLayout=(RelativeLayout)findViewById(R.id.r_lot_region);
        regionLayout.setOnClickListener(this);
        regionText=(TextView)findViewById(R.id.region_text);
    }

    private void initByType() {
        nameText.setText(groupName);
        // For example, typeId 1 gets the company image, the company label and a visible
        // parent-organisation row. Any other value, including the default 0, gets the
        // interest-group placeholder with the row hidden, so parentGroup stays null and a region
        // becomes mandatory at commit.
        if(typeId== 1){
            headImg.setImageResource(R.drawable.skin_ph_home_company);
            typeText.setText("企业");
            upOrganLayout.setVisibility(View.VISIBLE);
        }else{
            headImg.setImageResource(R.drawable.placeholder_group);
            typeText.setText("兴趣群");
            upOrganLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Exceptions thrown by a handler, such as the UxException from onCommitClick when no
        // region is chosen, are shown as a message and the screen stays open.
        try {
            int i = v.getId();
            if (i == ucux.bl.R.id.navBack) {
                finish();
            } else if (i == R.id.lot_up_organ) {
                // Request code 200 must match the parent-group branch in onActivityResult.
                IntentUtil.runSearchSchoolByCreateActy(this, CreateGroupScene.StaffGroup, SearchGroupScene.Company, 200);
            } else if (i == R.id.navMore) {
                onCommitClick();
            } else if (i == R.id.r_lot_region) {
                // Request code 65281 must match the region branch in onActivityResult.
                IntentUtil.runSelectRegionActy(this, 65281);
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    /**
     * Both fields are filled only by onActivityResult and read only by onCommitClick; 0 in
     * regionId means no region has been chosen.
     */
    Groups parentGroup;
    long regionId;
    private void onCommitClick() throws UxException {
        // A PGID of 0 means no parent, and it selects SocialGroup instead of StaffGroup at the
        // submit call below.
        long PGID=0;
        if(parentGroup!=null){
            PGID=parentGroup.getGID();
            //上级部门/单位不为空，则不需要区域id
            regionId = 0;
            // Clearing the label as well keeps RName, which is read from this text below,
            // consistent with the zeroed region id.
            regionText.setText("");
        }else {
            // The throw is caught in onClick and shown as a message, so no loading dialog appears
            // and no request is sent.
            if (regionId == 0)
                throw new UxException("请选择所在区域。");
        }
        Groups groups=new Groups();
        groups.setPGID(PGID);
        groups.setName(groupName);
        groups.setRecommend(tjCheck.isChecked());
        groups.setRID(regionId);
        groups.setRName(regionText.getText().toString());
        // The same dialog is handed to both callbacks so that success and error each close it.
        final SweetAlertDialog sad = AppUtil.showLoading(this, "正在提交信息，请稍后...");
        // For example, a parent with GID 42 sends StaffGroup with PGID 42 and RID 0, while no
        // parent and region 7 sends SocialGroup with PGID 0 and RID 7.
        GroupBiz.addGroupAsync(PGID>0 ? CreateGroupScene.StaffGroup : CreateGroupScene.SocialGroup, groups, adminStr, new PBBiz.OnBizSuccessNotify() {
            @Override
            public void OnSuccessNotify() {
                // RESULT_OK is set before finishing so the screen that started this one can detect
                // a successful creation.
                setResult(RESULT_OK);
                AppUtil.toSuccessAndFinish(CreateMineGroupCommitActivity.this, sad, "创建成功！");
            }
        }, new ApiResponseErrorListener() {
            @Override
            public void onApiResponseError(Throwable throwable) {
                AppUtil.toError(sad, throwable);
            }
        });
    }

    /**
     * This value is passed as the admin argument of addGroupAsync, and this class assigns it
     * nowhere else.
     */
    String adminStr="";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the earlier parent or region untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            if (requestCode == 200){
                // After a parent is chosen, the region row is hidden because onCommitClick
                // discards any region when a parent exists.
                parentGroup = (Groups) data.getParcelableExtra("extra_data");
                upJgText.setText(parentGroup.getMainName());
                regionLayout.setVisibility(View.GONE);
            }else if(requestCode == 65281){
                String name = data.getStringExtra("extra_string2");
                // A missing id becomes 0, which onCommitClick treats as no region chosen.
                regionId = data.getLongExtra("extra_data", 0);
                regionText.setText(name);
            }
        } catch (Exception ex) {

        }
    }
}
