/*
 * Class variant of CreateSchooleGroupBaseActivity: it hides one group-name row, titles the form,
 * wires the phase, group name and jyjd rows, and on create checks the selections before passing a
 * GroupBiz.createPostClassGroup request to createAsync.
 */
package ucux.app.contact.addmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import ucux.app.biz.GroupBiz;
import ucux.lib.UxException;

public class CreateClassGroupActivity extends CreateSchooleGroupBaseActivity implements View.OnClickListener, GradeAndClassDialog.OnSelectListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tGroupNameLayout.setVisibility(View.GONE);

        titleText.setText("创建班级");

        phaseLayout.setOnClickListener(this);
        groupNameLayout.setOnClickListener(this);
        jyjdLayout.setOnClickListener(this);
    }

    @Override
    protected void initViewsByGroup() {
        super.initViewsByGroup();
    }


    /**
     * Checks run in order (phase, then grade and class, then name) and the first failure is thrown
     * as a UxException with its message.
     */
    @Override
    protected void onCreateClick() throws UxException {
        // 验证
        if (phaseModel == null) {
            throw new UxException("请选择教育阶段！");
        }
        if ((classModel == null) || (gradeModel == null)) {
            throw new UxException("请选择班级！");
        }
        String gName = gNameET.getText().toString().trim();
        if (TextUtils.isEmpty(gName)) {
            throw new UxException("请输入班级名");
        }
        // With no parentGroup the parent id sent is 0L.
        createAsync(GroupBiz.createPostClassGroup(parentGroup != null ? parentGroup.getGID() : 0L, gradeModel.getVal(), classModel.getVal(), phaseModel.getVal(), gName), adminStr);
    }
}
