/*
 * Lets the user search for and join ordinary groups, using the base search screen's views, adapter
 * and empty-state text. initViews sets the title and search hint, hides the right-hand button and
 * asks the base to load recommended groups. A search always runs in the StaffGroup scene. Matches
 * are shown after the recommended groups in `tjGroups`. Tapping a recommended group checks its
 * join mode, may ask for a join code, and then opens the commit screen with join type 4.
 */
package ucux.app.contact.addmanager;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import self.lucio.component.sweetdialog.InputAlertDialog;

import ucux.app.contact.addmanager.presenter.GroupJoinPresenter;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.lib.UxException;
import ucux.entity.relation.contact.Groups;
import ucux.enums.SearchGroupScene;
import ucux.impl.IContactBook;

public class JoinOtherGroupActivity extends JoinSearchBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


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

        titleView.setText("加入群组");
        searchView.setHint("请输入群号/班主任或群主手机号");
        rightView.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);

        getRecommentListAsyc();
    }

    @Override
    protected void onSearchClick() throws Exception {

        onSearch(SearchGroupScene.StaffGroup, searchView.getText().toString().trim());
    }

    /**
     * Each found group gets `resultStyle` as both its adapter style and its header style before it
     * is added. The recommended groups are only kept when the search returned something, so a null
     * or empty result gives an empty list and clears the adapter. For example, 2 recommended
     * groups and 3 matches give 5 rows, with the recommended ones first.
     */
    @Override
    protected void handleSearchResult(List<Groups> groupsList) {

        try {
            List<IContactBook> tempList = new ArrayList<>();
            if (groupsList != null && groupsList.size() > 0) {
                // 数据加入前就给好style值
                for (Groups temp : groupsList) {
                    temp.setAdapterStyle(resultStyle);
                    temp.setStickHeaderStyle(resultStyle);
                }
                if (tjGroups != null && tjGroups.size() > 0) {
                    tempList.addAll(tjGroups);
                }
                tempList.addAll(groupsList);
            }
            setAdapterData(tempList);
            // The empty-state text names the current query, so it matches whatever search produced
            // this result.
            emptyView.setText(String.format("未查到到与'%s'相关的群组。", searchView.getText()));
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    protected void onTJGroupClick(final Groups groups) {

        // A join mode of 0 throws a UxException carrying the "join forbidden" message; the catch
        // below shows it as an error message.
        try {
            int jMode = GroupJoinPresenter.transformJModeForJoin(groups);
            if (jMode == 0) {
                throw new UxException("已设置禁止加入。");
            }
            // Mode 2 needs a join code. The code is checked on the device against
            // `groups.getInCode()`, and the commit screen only opens on a match.
            if (jMode == 2) {
                final InputAlertDialog sweetAlertDialog = new InputAlertDialog(JoinOtherGroupActivity.this);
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
                                IntentUtil.runJoinGroupCommitActivity(JoinOtherGroupActivity.this,
                                        4, groups);
                                dialog.dismiss();
                            } else {
                                AppUtil.showTostMsg(JoinOtherGroupActivity.this, "验证码错误。");
                            }
                        } catch (Exception e) {
                            AppUtil.showExceptionMsg(JoinOtherGroupActivity.this, e);
                        }
                    }
                });
                sweetAlertDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
                sweetAlertDialog.setCancelable(true);
                sweetAlertDialog.setCancelText("取消");
                sweetAlertDialog.setCanceledOnTouchOutside(true);
                sweetAlertDialog.show();
            } else {
                // Every mode other than 0 and 2 goes straight to the commit screen, with the same
                // join type 4 that the code path uses.
                IntentUtil.runJoinGroupCommitActivity(this,
                        4, groups);
            }

        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
