/*
 * Shows a list of relationship names read from a string array resource. When the user taps one,
 * its text goes back to the caller in the "extra_string" extra with RESULT_OK. The nav add button
 * opens a text-entry screen, and a name returned from there is put at the top of the list rather
 * than returned directly, so the user still has to tap it. In onCreate the layout must be set
 * before findViews and initDatas look up views, and initDatas builds the adapter that the click
 * and result handlers use.
 */
package ucux.app.components;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.impl.ISingleLine;
import ucux.mdl.common.adapter.SingleLineAdapter;
import ucux.mdl.common.ui.RequestStringActivity;

/**
 * 用户选择或创建新的与孩子的关系
 */
public class ChoiceRelationShipAcitivity extends BaseActivityWithSkin implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request code that onActivityResult matches to recognise the reply from the add-relationship
     * screen.
     */
    private static final int REQUEST_CODE_ADD=1;
    /**
     * Assigned in initDatas; onItemClick and onActivityResult read and change it, so both depend
     * on setup having finished.
     */
    SingleLineAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_listview_morebtn);
            applyThemeColorStatusBar();
            findViews();
            initDatas();
        }
        catch(Exception e){
            // Any failure during setup, including inflating the layout, goes to
            // AppUtil.screenLoadError instead of escaping onCreate.
            AppUtil.screenLoadError(this,e);
        }
    }

    @Override
    public void onSkinChanged() {
        // Reapplies the theme color to the status bar so it follows the new skin.
        applyThemeColorStatusBar();
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView)findViewById(ucux.bl.R.id.navTitle)).setText("选择关系");
        // The generic "more" button becomes an add button by swapping its image; its click is
        // handled in onClick.
        ImageButton imgbtnMore= (ImageButton) findViewById(R.id.navMore);
        imgbtnMore.setImageResource(R.drawable.slt_ic_nav_add);
        imgbtnMore.setOnClickListener(this);
    }

    private void initDatas() {
        // Each string in the array becomes one row, in array order, wrapped as a RelationShip
        // whose title is that string.
        String[] relations=getResources().getStringArray(R.array.relationships);
        List<ISingleLine>  datas=new ArrayList<>();
        for (String rs:relations){
            datas.add(new RelationShip(rs));
        }

        ListView listView= (ListView) findViewById(ucux.live.R.id.listView);
        listView.setOnItemClickListener(this);
        adapter=new SingleLineAdapter(this,datas);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The row's title text is returned, not its position; tapping the third row returns
            // the third string of the list.
            String relationShip=adapter.getItemString(position);
            Intent intent=new Intent();
            intent.putExtra("extra_string",relationShip);
            this.setResult(RESULT_OK,intent);
            finish();
        }
        catch(Exception e){
            AppUtil.showExceptionMsg(this,e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                // Back finishes without calling setResult, so the caller receives Android's
                // default cancelled result.
                finish();
            } else if (v.getId() == R.id.navMore) {
                Intent intent= ucux.mdl.common.ui.RequestStringActivity.newIntent(
                        this, "新增关系", "与孩子的关系", "");
                // The reply arrives in onActivityResult under REQUEST_CODE_ADD.
                startActivityForResult(intent, REQUEST_CODE_ADD);
            }
        }
        catch(Exception e){
            AppUtil.showExceptionMsg(this,e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled replies are dropped before the request code is even checked.
        if(resultCode!= RESULT_OK) return;
        if(requestCode==REQUEST_CODE_ADD){
            try {
                // Reads the same "extra_string" key that this screen uses for its own result.
                String relationShip = data.getStringExtra("extra_string");
                RelationShip o = new RelationShip(relationShip);
                // Inserted at index 0 so the new name shows first; notifyDataSetChanged is needed
                // for the list to redraw.
                adapter.getDatas().add(0, o);
                adapter.notifyDataSetChanged();
            }
            catch(Exception e){
                AppUtil.showExceptionMsg(this,e);
            }
        }
    }

    /**
     * Minimal row model that holds only a display name; every instance reports primary key 0, so
     * rows cannot be told apart by key.
     */
    private static class RelationShip implements ISingleLine {
        String name;
        public RelationShip(String name){
            this.name=name;
        }
        @Override
        public String getTitle() {
            return name;
        }

        @Override
        public long getPrimaryKey() {
            return 0;
        }
    }
}
