/*
 * Teacher-group variant of the school group screen: it hides the phase, class and group-name rows
 * and shows only the teacher-group name field. It checks that the name is present and at most 20
 * characters long. The group is built under the parent's GID, or 0 without a parent, and submitted
 * through createAsync with the picked admin MIDs. Finishing the screen clears SelectManager.
 */
package ucux.app.contact.addmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import ucux.app.biz.GroupBiz;
import ucux.app.contact.SelectManager;
import ucux.lib.UxException;
import ucux.entity.relation.contact.Groups;

/**
* 部门/教师部
*/
public class CreateTeacherGroupActivity extends CreateSchooleGroupBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();

        //退出界面，清除已选择管理员
        SelectManager.getInstance().clearAll();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The name comes from cetTGroupName instead of the auto-filled field, so the grade, class
        // and phase picks are not used here.
        tGroupNameLayout.setVisibility(View.VISIBLE);
        jyjdLayout.setVisibility(View.GONE);
        phaseLayout.setVisibility(View.GONE);
        groupNameLayout.setVisibility(View.GONE);
        titleText.setText("创建教师组");
        cetTGroupName.setHint("请输入部门/教师组名称");
    }

    @Override
    protected void initViewsByGroup() {
        super.initViewsByGroup();
    }

    @Override
    protected void onCreateClick() throws UxException {
        String groupName = cetTGroupName.getText().toString().trim();
        if (TextUtils.isEmpty(groupName)) {
            throw new UxException("请输入教师组名称");
        }
        // The limit applies to the trimmed text: 20 characters pass and 21 are rejected before any
        // request is sent.
        if (groupName.length() > 20) {
            throw new UxException("教师组/部门名字不能超过20个字符。");
        }
        // Direct creation has no parent group, so it posts with parent id 0.
        Groups gp = GroupBiz.createPostTeacherGroup(parentGroup != null ? parentGroup.getGID() : 0, groupName);
        createAsync(gp, adminStr);
    }
}
