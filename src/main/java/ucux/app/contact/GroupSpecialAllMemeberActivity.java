/*
 * Shows a group's notice-sending permission screen, with rows for all staff and all parents and
 * two count labels. The group arrives under "extra_data" and is kept in mGroups. The back button
 * and both rows send their clicks to onClick, where only back has a branch, closing the screen.
 * Any exception during setup is passed to screenLoadError.
 */
package ucux.app.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.entity.relation.contact.Groups;
import ucux.frame.activity.base.BaseActivityWithSkin;

//特权分配
public class GroupSpecialAllMemeberActivity extends BaseActivityWithSkin implements View.OnClickListener {

    Groups mGroups;

    TextView staffCnt;
    TextView studentCnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_group_all_special_send);
            applyThemeColorStatusBar();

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
        // getParcelableExtra returns null when the extra is absent.
        mGroups = getIntent().getParcelableExtra("extra_data");
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("通知发送权限");
        findViewById(R.id.r_lot_all_staff).setOnClickListener(this);
        findViewById(R.id.r_lot_all_parent).setOnClickListener(this);

        staffCnt = (TextView) findViewById(R.id.tv_all_staff_cnt);
        studentCnt = (TextView) findViewById(R.id.tv_all_student_cnt);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack)
                finish();
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }
}
