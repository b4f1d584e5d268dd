/*
 * Loads the member types for a group type id from the local database, lists them, and returns the
 * tapped one to the caller. The id comes from the "extra_data" long extra, and the chosen
 * MemberType goes back under the same key with RESULT_OK. The header back button closes the screen
 * without a result.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.entity.relation.contact.MemberType;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.db.DaoMaster;
import ucux.mdl.common.adapter.SingleLineAdapter;
import ucux.mdl.common.ui.RequestStringActivity;

public class ChoiceMTypeAcitivity extends  BaseActivityWithSkin implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final int REQUEST_CODE_ADD=1;
    SingleLineAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_listview_morebtn);
            // The status bar takes the theme color here, and onSkinChanged applies it again when
            // the skin changes.
            applyThemeColorStatusBar();
            findViews();
            initDatas();
        }
        catch (Exception ex){
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView)findViewById(ucux.bl.R.id.navTitle)).setText("身份类型");
        // The header's more button is hidden on this screen.
        findViewById(R.id.navMore).setVisibility(View.GONE);
    }

    private void initDatas(){
        // -1 is used when the caller passes no group type id.
        long gid=this.getIntent().getLongExtra("extra_data", -1);
        List<MemberType> list= DaoMaster.INSTANCE.getRelationExtDao().queryMemberTypeByGTypeId(gid);
        ListView listView= (ListView)this.findViewById(ucux.live.R.id.listView);
        listView.setOnItemClickListener(this);
        adapter=new SingleLineAdapter(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Positions are used directly as adapter indexes, with no header offset.
            MemberType type=(MemberType)adapter.getItem(position);
            Intent data=new Intent();
            // putExtra only accepts a MemberType if it is Serializable or Parcelable, and the
            // caller reads it back from "extra_data".
            data.putExtra("extra_data", type);
            this.setResult(RESULT_OK, data);
            this.finish();
        }catch (Exception ex){
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if(v.getId()==ucux.bl.R.id.navBack)
                this.finish();
            else if(v.getId()==R.id.navMore) {
                // Opens a text-input screen for a new relation and waits for its result under
                // REQUEST_CODE_ADD.
                Intent intent=RequestStringActivity.newIntent(this, "新增关系", "与孩子的关系", "");
                this.startActivityForResult(intent, REQUEST_CODE_ADD);
            }
        }catch (Exception ex){
            AppUtil.showExceptionMsg(this, ex);
        }
    }
}
