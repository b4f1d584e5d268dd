/*
 * Lets the user pick an education phase and returns it to the caller. Phases come from the local
 * value-list table. If the intent carries an extra_data string of comma-separated values, the list
 * keeps only the listed phases. Picking a row puts the chosen model in the result with RESULT_OK
 * and closes the screen, and every finish plays the exit animation.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.entity.common.ValueListApiModel;
import ucux.enums.ValueListType;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.biz.BaseBiz;
import ucux.mdl.common.adapter.SingleLineAdapter;

public class PhaseActivity extends BaseActivityWithSkin implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_listview);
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
        ((TextView) findViewById(R.id.navTitle)).setText("教育阶段");
        findViewById(R.id.navBack).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listView);
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setText("暂无教育阶段数据");
        listView.setEmptyView(emptyView);

        // Read from the local database for ValueListType.Phase, with no network call.
        List<ValueListApiModel> valueListApiModels = BaseBiz.queryValueListApiModelsDB(ValueListType.Phase);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("extra_data")) {
            // The leading comma lets each value be matched as a comma-prefixed entry. With
            // extra_data "1,3", the text becomes ",1,3": values 1 and 3 are kept and value 2 is
            // removed. The iterator's remove deletes entries during the loop without a
            // ConcurrentModificationException.
            String extractVal = "," + getIntent().getStringExtra("extra_data");
            //只保留 extra_data 中列出的阶段
            for (Iterator<ValueListApiModel> it = valueListApiModels.iterator(); it.hasNext(); ) {
                if (extractVal.indexOf("," + it.next().getVal()) < 0)
                    it.remove();
            }
        }

        adapter = new SingleLineAdapter(this, valueListApiModels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        AppUtil.finishActivityAnim(this);
    }

    ListView listView;
    SingleLineAdapter adapter;

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The chosen model goes back under the same extra_data key used for input. For this
            // putExtra overload to compile, ValueListApiModel must be Parcelable or Serializable.
            ValueListApiModel selValueListApiModel = (ValueListApiModel) adapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("extra_data", selValueListApiModel);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }
}
