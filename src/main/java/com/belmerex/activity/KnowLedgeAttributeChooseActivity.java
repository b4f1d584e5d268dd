/*
 * Lets the user pick one attribute value or type an introduction, then returns it with the
 * request's "type" as the result code. Types 4 and 5 show the list passed as "data", titled for
 * choosing a grade or a subject, and return the tapped "position". Any other type shows a text box
 * whose contents come back as "introduction" when save is pressed.
 */
package com.belmerex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belmerex.adapter.AttributeChooseAdapter;
import com.belmerex.api.MyLog;
import com.belmerex.api.util.ListUtil;
import com.belmerex.demo.sewisesdk.R;

import java.util.ArrayList;
import java.util.List;

public class KnowLedgeAttributeChooseActivity extends BaseActivity implements View.OnClickListener {
    private ListView listview;
    private List<ListUtil> mData = new ArrayList<ListUtil>();
    private AttributeChooseAdapter mAdapter;
    /**
     * Read with default 0 and reused as the result code, so the caller can tell which attribute
     * the answer belongs to.
     */
    private int type;
    private EditText edit_introduction;
    private TextView tv_save;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_klg_attribute_choose);
        type = getIntent().getIntExtra("type", 0);
        initView();
    }

    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_mimi);
        tv_save = (TextView) findViewById(R.id.tv_save);
        listview = (ListView) findViewById(R.id.listview);
        edit_introduction = (EditText) findViewById(R.id.edit_introduction);
        tv_save.setOnClickListener(this);
        if (type == 4 || type == 5) {
            // For other types mData stays an empty list, so the adapter built below has no rows
            // while the list is hidden.
            mData = (List<ListUtil>) getIntent().getSerializableExtra("data");
            MyLog.i("size", "size:" + mData.size());
            listview.setVisibility(View.VISIBLE);
            tv_save.setVisibility(View.GONE);
            edit_introduction.setVisibility(View.GONE);
            if (type == 4) {
                title.setText("选择年级");
            } else {
                title.setText("选择科目");
            }
        } else {
            tv_save.setVisibility(View.VISIBLE);
            edit_introduction.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            title.setText("填写简介");
        }


        mAdapter = new AttributeChooseAdapter(this, mData);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                // Only the row index is returned, not the item itself.
                KnowLedgeAttributeChooseActivity.this.setResult(type, intent);
                KnowLedgeAttributeChooseActivity.this.finish();

            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            // Back finishes without setResult, so the caller receives the default canceled result.
            finish();
        } else if (id == R.id.tv_save) {
            Intent intent = new Intent();
            intent.putExtra("introduction", edit_introduction.getText().toString());
            KnowLedgeAttributeChooseActivity.this.setResult(type, intent);
            KnowLedgeAttributeChooseActivity.this.finish();
        }

    }
}
