/*
 * Lists the circles the user follows and starts a new main topic in the one tapped. The topic is
 * blank in send mode, or prefilled with info-content JSON in forward mode. The mode comes from
 * extra_type, defaults to send, and controls only the title and whether extra_data is read. A tap
 * checks function control for the room's group, opens the compose screen and closes this list.
 */
package ucux.app.circle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import ucux.app.R;
import ucux.app.adapters.CircleHomeAdapter;
import ucux.app.biz.FBlogBiz;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.Topic;
import ucux.enums.ContentType;
import ucux.frame.activity.base.BaseActivityWithSkin;

public class MyRoomListActivity extends BaseActivityWithSkin implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final int TYPE_FOWORD = 1;
    public static final int TYPE_SEND = 2;

    int type;
    /**
     * Stays empty in send mode. In forward mode a null extra counts as empty when a row is tapped.
     */
    String infoContentJson="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_listview);
            applyThemeColorStatusBar();
            type = getIntent().getIntExtra("extra_type", TYPE_SEND);
            if(type==TYPE_FOWORD){
                infoContentJson=getIntent().getStringExtra("extra_data");
            }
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
        TextView title = (TextView) findViewById(ucux.bl.R.id.navTitle);
        if (type == TYPE_FOWORD) {
            title.setText("转发到圈子");
        } else {
            title.setText("发圈子");
        }
        TextView empV = (TextView) findViewById(R.id.empty_view);
        empV.setText("未查找到可以发送消息的圈子。");
        ListView listView = (ListView) findViewById(ucux.live.R.id.listView);
        // Loaded once at creation. When no rooms are followed, the empty-view text shows instead.
        List<Room> followeds = FBlogBiz.getFollowedRooms();
        adapter = new CircleHomeAdapter(this, followeds);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setEmptyView(empV);
    }

    CircleHomeAdapter adapter;
    @Override
    public void onClick(View v) {
        this.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
        Room room=(Room)adapter.getItem(position);

        // Runs before any draft is made. If it throws, the catch shows the error and the list
        // stays open.
        ucux.frame.util.AppUtil.checkFblogFuncControl(this,room.getGID(),false);

        Topic bean=null;
        if(TextUtils.isEmpty(infoContentJson)) {
             bean = FBlogBiz.createPostMainTopic(room.getRoomID(), "", ContentType.Info);
        }else{
             bean = FBlogBiz.createPostMainTopic(room.getRoomID(), infoContentJson, ContentType.Info);
        }
        IntentUtil.runSendCircleActy(this, bean);
        finish();
    }catch (Exception ex){
        AppUtil.showExceptionMsg(this,ex);
    }




    }
}
