/*
 * Searches schools and classes and routes the chosen group to the join commit screen. initViews
 * reads the join type and two search scenes from the launching intent and builds the school and
 * class row styles. Search results are styled by level. Tapping a school or company row opens
 * SubGroupListActivity for a result. The group returned from there, like a class tapped directly,
 * goes through prepareJoin. prepareJoin rejects groups that forbid joining, asks for a join code
 * when the join mode requires one, and finally passes the group on. runJoinActivity maps the
 * stored join type onto the type number the commit screen expects.
 */
package ucux.app.contact.addmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import self.lucio.component.sweetdialog.InputAlertDialog;

import ucux.app.R;
import ucux.app.contact.addmanager.presenter.GroupJoinPresenter;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.biz.GroupsBeanBiz;
import ucux.lib.UxException;
import ucux.entity.relation.contact.Groups;
import ucux.enums.SearchGroupScene;
import ucux.impl.IContactBook;
import ucux.impl.IContactBookAdapterStyle;
import ucux.impl.IStickHeader;

// 加入学校/班级
public class JoinSchoolGroupActivity extends JoinSearchBaseActivity implements AdapterView.OnItemClickListener {


    /**
     * Request code that onActivityResult uses to recognise the reply from the sub-group list.
     */
    private static final int REQEUEST_CODE_SUB_GROUPS = 1;
    /**
     * Read from the "extra_data" extra and defaulting to 2. It picks the title and the type number
     * passed to the commit screen.
     */
    private int joinType;
    /**
     * Scene passed to every search; it comes from "extra_integer" and defaults to Other.
     */
    private SearchGroupScene searchType;
    /**
     * Scene forwarded unchanged to SubGroupListActivity as its "extra_type"; it comes from this
     * screen's own "extra_type" and defaults to Other.
     */
    private SearchGroupScene subScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    public void finish() {
        super.finish();
        AppUtil.finishActivityAnim(this);
    }

    @Override
    protected void initViews() {

        joinType = getIntent().getIntExtra("extra_data", 2);
        searchType = SearchGroupScene.valueOf(getIntent().getIntExtra("extra_integer", SearchGroupScene.Other.getValue()));
        subScene = SearchGroupScene.valueOf(getIntent().getIntExtra("extra_type", SearchGroupScene.Other.getValue()));

        // Only the title differs between the two branches; the hint text is the same in both.
        if (joinType == 2) {
            titleView.setText("加入班级/教师组");
            searchView.setHint("输入学校名称/班主任手机号/班号");
        } else {
            titleView.setText("加入班级");
            searchView.setHint("输入学校名称/班主任手机号/班号");
        }
        rightView.setVisibility(View.GONE);

        listView.setOnItemClickListener(this);
        // The school and class styles are built here, before any search can run, because
        // handleSearchResult attaches them to every result.
        initialStyle();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            // The cast relies on handleSearchResult filling the adapter only with Groups.
            Groups groups = (Groups) adapter.getItem(position);
            // Schools and companies are not joined directly. They open a list of their sub-groups,
            // and the group picked there comes back through onActivityResult.
            if (GroupsBeanBiz.isCompanyOrSchool(groups)) {
                runGetSubGroupsActy(groups);
            } else {
                prepareJoin(groups);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    protected void onSearchClick() throws Exception {
        // The empty view is detached before the new query is sent to the base search.
        listView.setEmptyView(null);
        onSearch(searchType, searchView.getText().toString().trim());
    }

    @Override
    protected void handleSearchResult(List<Groups> groupsList) {
        try {
            // The empty-state text is set before the list is filled, so it reflects the current
            // query even when nothing comes back.
            emptyView.setText(String.format("小优没查到与“%s”相关的学校/班级", searchView.getText()));

            List<IContactBook> tempList = new ArrayList<>();
            if (groupsList != null && groupsList.size() > 0) {
                // 数据加入前就给好style值
                for (Groups temp : groupsList) {
                    // Level 1 rows get the school style and every other level gets the class
                    // style. This decides which name TempStyle shows and which header the row
                    // reports.
                    if (temp.getLevel() == 1) {
                        temp.setAdapterStyle(schoolStyle);
                        temp.setStickHeaderStyle(schoolStyle);
                    } else {
                        temp.setAdapterStyle(classStyle);
                        temp.setStickHeaderStyle(classStyle);
                    }

                }
                tempList.addAll(groupsList);
            }
            setAdapterData(tempList);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * The sub-group list receives the scene, the group's main name as its title and the group's
     * GID. Its answer is handled by onActivityResult under REQEUEST_CODE_SUB_GROUPS.
     */
    private void runGetSubGroupsActy(final Groups groups) {

        // 获取指定下的班级groupbeans
        Intent intent = new Intent(JoinSchoolGroupActivity.this, SubGroupListActivity.class);
        intent.putExtra(
                "extra_type", subScene.getValue());
        intent.putExtra(
                "extra_title", groups.getMainName());
        intent.putExtra(
                "extra_data", groups.getGID()
        );

        startActivityForResult(intent, REQEUEST_CODE_SUB_GROUPS);
        AppUtil.startActivityAnim(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed replies return here, before the superclass handler is called.
        if (resultCode != Activity.RESULT_OK) return;
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQEUEST_CODE_SUB_GROUPS) {
            try {
                // The chosen sub-group is expected as a Parcelable under "extra_data". If it is
                // missing, nothing happens.
                Groups groups = (Groups) data.getParcelableExtra("extra_data");
                if (groups != null) {
                    prepareJoin(groups);
                }
            } catch (Exception e) {
                AppUtil.showExceptionMsg(this, e);
            }
        }
    }

    /**
     * Shared by direct taps and sub-group replies. A mode of 0 throws a UxException that the
     * callers show as a message. Mode 2 opens a numeric code dialog, and a correct code proceeds
     * to the commit screen. Every other mode goes straight to the commit screen.
     */
    private void prepareJoin(final Groups groups) throws UxException {
        int jMode = GroupJoinPresenter.transformJModeForJoin(groups);
        if (jMode == 0) {
            throw new UxException("已设置禁止加入。");
        }
        if (jMode == 2) {
            final InputAlertDialog sweetAlertDialog = new InputAlertDialog(JoinSchoolGroupActivity.this);
            sweetAlertDialog.setContentText("验证码");
            sweetAlertDialog.setHintText("请输入加群验证码");
            sweetAlertDialog.setConfirmText("确认");
            sweetAlertDialog.setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
                @Override
                public void onClick(InputAlertDialog dialog) {
                    try {
                        String input = dialog.getEditText().toString();
                        // 和返回的groupscode中的比较,
                        if (groups.getInCode().equals(input)) {
                            runJoinActivity(groups);
                            dialog.dismiss();
                        } else {
                            AppUtil.showTostMsg(JoinSchoolGroupActivity.this, "验证码错误。");
                        }
                    } catch (Exception e) {
                        AppUtil.showExceptionMsg(JoinSchoolGroupActivity.this, e);
                    }
                }
            });
            sweetAlertDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
            sweetAlertDialog.setCancelable(true);
            sweetAlertDialog.setCancelText("取消");
            sweetAlertDialog.setCanceledOnTouchOutside(true);
            sweetAlertDialog.show();
        } else {
            runJoinActivity(groups);
        }
    }

    /**
     * Join types 2 and 3 are passed through unchanged; any other value is sent as 1. For example,
     * a join type of 5 opens the commit screen as type 1.
     */
    private void runJoinActivity(Groups groups) {
        if (joinType == 2) {
            IntentUtil.runJoinGroupCommitActivity(
                    JoinSchoolGroupActivity.this, 2, groups);
        } else if (joinType == 3) {
            IntentUtil.runJoinGroupCommitActivity(
                    JoinSchoolGroupActivity.this, 3, groups);
        } else {
            IntentUtil.runJoinGroupCommitActivity(
                    JoinSchoolGroupActivity.this, 1, groups);
        }
    }

    /**
     * Row styles shared by every result of the same kind. They stay null until initialStyle runs.
     */
    TempStyle schoolStyle;
    TempStyle classStyle;

    private void initialStyle() {
        schoolStyle = new TempStyle(R.drawable.skin_ph_home_company, "a", "a", "学校", TempStyle.SCHOOL);
        classStyle = new TempStyle(R.drawable.skin_ph_home_company, "b", "b", "班级", TempStyle.CLASS);

    }

    /**
     * Adapter and sticky-header style used for search rows. `type` decides whether names come from
     * the school fields or the class fields.
     */
    public static class TempStyle implements IContactBookAdapterStyle, IStickHeader {
        public final static int SCHOOL = 1;
        public final static int CLASS = 2;
        private int defaultId;
        private String py;
        private String firstChar;
        private int type;
        private String headerStr;

        /**
         * Every row built from one instance reports the same pinyin key, first character and
         * header. So all schools report "a" under "学校" and all classes report "b" under "班级".
         */
        public TempStyle(int defaultId, String py, String firstChar, String headerStr, int type) {
            this.defaultId = defaultId;
            this.py = py;
            this.firstChar = firstChar;
            this.type = type;
            this.headerStr = headerStr;
        }

        @Override
        public int getDefResId() {
            return defaultId;
        }

        @Override
        public String getPYCode() {
            return py;
        }

        @Override
        public String getFirstChar() {
            return firstChar;
        }

        @Override
        public String getHeaderString() {
            return headerStr;
        }

        /**
         * Schools show `getFName()` and classes show `getName()`. Anything that is not a Groups
         * yields an empty string.
         */
        @Override
        public String getMainName(Object imp) {
            if (imp instanceof Groups) {
                if (type == SCHOOL) {
                    return ((Groups) imp).getFName();
                } else {
                    return ((Groups) imp).getName();
                }
            }
            return "";
        }

        @Override
        public String getRemarkName(Object imp) {
            // Schools show only the remark name. Classes combine a display line with the remark
            // name: the description for social groups, or the parent group name otherwise.
            if (imp instanceof Groups) {
                if (type == SCHOOL) {
                    return ((Groups) imp).getRName();
                } else {
                    Groups group = ((Groups) imp);
                    String remarkName = group.getRName();
                    String displayName = GroupsBeanBiz.isSocialGroups(group) ? group.getDesc() : group.getPGName();
                    // If either part is empty, only the other one is returned. If both are
                    // present, they are joined by a newline, so "Grade 3" and "Ms Li" become
                    // "Grade 3\nMs Li".
                    if (TextUtils.isEmpty(displayName)) return remarkName;
                    if (TextUtils.isEmpty(remarkName)) return displayName;
                    return String.format("%s\n%s", displayName, group.getRName());
                }
            }
            return "";
        }

        @Override
        public boolean isShowArrow() {
            return true;
        }

        @Override
        public void setOtherView2Style(TextView textView) {

        }

        @Override
        public void setOtherViewStyle(View layout) {

        }
    }
}
