/*
 * Shows the groups allowed to send info of one type and returns the group the user picks to the
 * caller. onCreate reads the type from the "extra_type" extra, defaulting to 1, and then builds
 * the list from SDBiz.getAppSdListCanSend for that type. Tapping a row returns its AppSD under
 * "extra_data" with RESULT_OK. The back button closes the screen without setting a result.
 */
package ucux.app.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ucux.app.R;
import ucux.app.biz.SDBiz;
import ucux.app.utils.AppUtil;
import ucux.app.v4.content.MSessionBuilder;
import ucux.app.v4.content.MSessionDescDecoration;
import ucux.app.v4.content.MSessionListAdapter;
import ucux.entity.session.sd.AppSD;
import ucux.frame.activity.base.BaseActivityWithSkin;

/**
 * 定义：选择可以发送消息的群组
 */

public class CanSendInfoSdsListActivity extends BaseActivityWithSkin implements View.OnClickListener
, AdapterView.OnItemClickListener {

    MSessionListAdapter sessionAdapter;

    /**
     * Must be read from the intent before initViews runs, because the list is built only once,
     * from this value.
     */
    int infoTypeId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_listview);
            applyThemeColorStatusBar();

            Intent data = getIntent();
            infoTypeId = data.getIntExtra("extra_type", 1);
            // Runs after infoTypeId is set; if it ran earlier, the list would be queried with the
            // default of 0.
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
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView)findViewById(ucux.bl.R.id.navTitle)).setText("选择");

        TextView emptyView = (TextView)findViewById(R.id.empty_view);
        emptyView.setText("未查找到可以发送消息的群组。");

        ListView listView = (ListView)findViewById(ucux.live.R.id.listView);
        sessionAdapter = MSessionBuilder.INSTANCE
                .createListAdapter(this
                        , SDBiz.getAppSdListCanSend(infoTypeId)
                        , new MSessionDescDecoration(this, 1, false));


        listView.setAdapter(sessionAdapter);
        listView.setOnItemClickListener(this);
        // The empty view replaces the list whenever the adapter holds no groups.
        listView.setEmptyView(emptyView);

    }

    @Override
    public void onClick(View v) {
        // No setResult is called, so the caller gets Android's default RESULT_CANCELED.
        CanSendInfoSdsListActivity.this.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The cast assumes every adapter item is an AppSD; a ClassCastException is caught
            // below and shown to the user.
            AppSD appSD = (AppSD) sessionAdapter.getItem(position);
            Intent data = new Intent();
            data.putExtra("extra_data", appSD);
            setResult(Activity.RESULT_OK, data);
            finish();
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }
}
