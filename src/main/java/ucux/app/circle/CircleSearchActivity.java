/*
 * Searches rooms by a keyword and lists the matches. The keyword comes from the "extra_data" extra
 * and serves both as title and query. The asynchronous result fills a RoomAdapter, while the
 * list's empty view shows progress, no-results or error text. Follow and unfollow events from the
 * event bus replace the matching room in the adapter so the list stays current. Registration
 * happens in onCreate and unregistration in onDestroy. Tapping a row opens either the room's
 * circle list or its detail screen.
 */
package ucux.app.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.simple.eventbus.Subscriber;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.session.blog.Room;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.FBlogApi;
import ucux.frame.mvp.DefaultSubscriber;

public class CircleSearchActivity extends BaseActivityWithSkin implements View.OnClickListener, AdapterView.OnItemClickListener {

    TextView emptyView;
    ListView listView;

    RoomAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_listview);
            applyThemeColorStatusBar();
            initViews();
            // Registered only after the adapter exists, because the event handlers call into it;
            // onDestroy unregisters.
            AppUtil.registEventBus(this);
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }
    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    private void initViews() throws UnsupportedEncodingException {
        final String keyword=getIntent().getStringExtra("extra_data");
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText(keyword);
        this.findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        listView = (ListView) findViewById(ucux.live.R.id.listView);
        listView.setOnItemClickListener(this);
        emptyView=(TextView)findViewById(R.id.empty_view);
        // The empty view shows this progress text while the request runs, then the no-results or
        // error text.
        emptyView.setText("正在查找...");
        listView.setEmptyView(emptyView);
        // The adapter starts without data until the search returns.
        adapter = new RoomAdapter(this, null);
        listView.setAdapter(adapter);
        searchAsync(keyword);
    }

    private void searchAsync(String keyword) throws UnsupportedEncodingException {

       // The subscription is added to the activity's subscriptions; success goes through
       // handleResult, and failure writes a friendly message into the empty view.
       addSubscription(FBlogApi.getRoomsByKeywordAsync(keyword,20).compose(new ApiScheduler<>()).subscribe(new DefaultSubscriber<List<Room>>() {
           @Override
           public void onError(Throwable e) {
               emptyView.setText(ContentsKt.getFriendlyMessage(e));
           }

           @Override
           public void onNext(List<Room> rooms) {
               handleResult(rooms);
           }
       }));

    }

    private void handleResult(List<Room> rooms) {
        try {
            // A null or empty result only changes the empty view's text; the adapter is left
            // empty, so that text stays visible.
            if(rooms==null || rooms.size()==0){
               emptyView.setText("未查找到相关数据。");
            }else{
                adapter.changeDatas(rooms);
            }
        } catch (Exception e) {
            emptyView.setText(ContentsKt.getFriendlyMessage(e));
        }
    }

    /**
     * Both event handlers swap the changed room into the adapter and only print failures, so a bad
     * event never disrupts the screen.
     */
    @Subscriber(tag = "ROOM_FOLLOWED")
    public void followRoom(Room room){
        try {
            adapter.replaceRoom(room);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "ROOM_FOLLOW_CANCELED")
    public void cancelFollowRoom(Room room){
        try {
            adapter.replaceRoom(room);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the back button is registered with this listener, so any click here closes the screen.
     */
    @Override
    public void onClick(View v) {
        this.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Header rows are subtracted first, and positions outside the data are ignored; with
            // one header, tapping row 0 gives -1 and does nothing.
            position-= listView.getHeaderViewsCount();
            if (position < 0 || position > adapter.getCount() - 1) return;
            Room room= (Room) adapter.getItem(position);
            // Followed rooms and rooms with privacy 2 open the circle list; every other room opens
            // the detail screen.
            if(room.getIsFollowed() || room.getPrivacy() == 2) {
                IntentUtil.runCircleListActy(this,room);
            }else{
                startActivity(RoomDetailActivity.newIntent(this,room));
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }
}
