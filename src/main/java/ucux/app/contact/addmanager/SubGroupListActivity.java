/*
 * Shows the sub groups of one group and hands the tapped one back to the caller. The group id and
 * scene come from the intent, and the list is fetched once on open. A missing id throws inside
 * onCreate, so the screen shows a load error instead. A failed fetch offers an exit button that
 * closes the screen.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.contact.ContactAdapter;
import ucux.app.utils.AppUtil;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.contact.Groups;
import ucux.enums.SearchGroupScene;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.SnsApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;

/**
 * 小组的子小组（班级、教师组）列表
 */
public class SubGroupListActivity extends BaseActivityWithSkin implements View.OnClickListener, AdapterView.OnItemClickListener {
    ListView listView;
    ContactAdapter adapter;

    long gid;
    String title;
    SearchGroupScene searchGroupScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_listview);
            applyThemeColorStatusBar();
            initExtras();
            initViews();
        }catch (Exception ex){
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initExtras() {
        // -1 marks a missing id; the exception thrown here is caught in onCreate and reported
        // through screenLoadError.
        gid = getIntent().getLongExtra("extra_data", -1);

        if(gid == -1){
            throw new IllegalArgumentException("参数错误：gid==-1");
        }

        title = getIntent().getStringExtra("extra_title");
        searchGroupScene = SearchGroupScene.valueOf(getIntent().getIntExtra("extra_type", SearchGroupScene.Other.getValue()));
    }

    private void initViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView)findViewById(ucux.bl.R.id.navTitle)).setText(title);

        listView = (ListView) findViewById(ucux.live.R.id.listView);
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setText("无任何班级和教师组信息。");
        listView.setEmptyView(emptyView);
        // The empty view appears whenever the adapter has no rows, including after a null result.
        listView.setOnItemClickListener(this);

        getDataAsync();
    }

    private void getDataAsync() {
        SnsApi.getSubGroups(gid, searchGroupScene)
                .compose(new ApiScheduler<List<Groups>>())
                .subscribe(new DefaultSubscriber<List<Groups>>() {
                    SweetAlertDialog dialog;

                    public void onStart() {
                        dialog = AppUtil.showLoading(mActivity, String.format("正在获取'%s'的班级等信息...", title));
                    }

                    public void onError(Throwable e) {
                        // The error dialog's exit button dismisses it and closes the screen.
                        AppUtil.toError(dialog, ContentsKt.getFriendlyMessage(e), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                dialog.dismiss();
                                SubGroupListActivity.this.finish();
                            }
                        }, "退出", false);
                    }

                    public void onNext(List<Groups> groupses) {
                        // A null result gets an adapter with no data, so the empty text is shown.
                        if(groupses == null){
                            adapter = new ContactAdapter(SubGroupListActivity.this);
                        }else {
                            adapter = new ContactAdapter(SubGroupListActivity.this, groupses);
                        }

                        listView.setAdapter(adapter);
                        DialogUtil.hideDialog(dialog);
                    }
                });
    }

    @Override
    public void finish() {
        // Every close, including after returning a result, plays the exit animation.
        super.finish();
        AppUtil.finishActivityAnim(this);
    }

    @Override
    public void onClick(View v) {
        // Only navBack is registered for clicks, so any click here closes the screen.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The picked group goes back in extra_data with RESULT_OK.
            Groups groups = (Groups) adapter.getItem(position);

            Intent intent = new Intent();
            intent.putExtra("extra_data", groups);
            setResult(RESULT_OK, intent);
            finish();
        }catch (Exception ex){
        }
    }
}
