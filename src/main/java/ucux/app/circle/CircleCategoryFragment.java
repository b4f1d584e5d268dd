/*
 * Shows a list of rooms that the owning screen supplies through refreshData, and opens a room's
 * screen when it is tapped. The adapter and the inflated view outlive view recreation, so data
 * pushed before the view exists still appears once it is built. Event-bus messages for following
 * and unfollowing a room replace that room's entry in the adapter.
 */
package ucux.app.circle;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.simple.eventbus.Subscriber;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.entity.session.blog.Room;

public class CircleCategoryFragment extends android.support.v4.app.Fragment implements AdapterView.OnItemClickListener {
    View rootView;
    ListView listView;
    RoomAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps follow events arriving
        // while only the view is destroyed.
        AppUtil.registEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and reused. A view that still has a parent cannot be added to
        // another one, so it is detached from its old container first.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_listview, null);
            initView();
        } else {
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    private void initView() {
        listView = (ListView) rootView.findViewById(ucux.live.R.id.listView);
        listView.setOnItemClickListener(this);

        TextView mEmptyView = (TextView) rootView.findViewById(R.id.empty_view);
        mEmptyView.setText("没找到任何圈子信息");
        listView.setEmptyView(mEmptyView);

        // refreshData may already have built the adapter before the view existed; here it is
        // attached.
        if (adapter != null) listView.setAdapter(adapter);
    }

    public void refreshData(Context context, List<Room> model) {
        if (adapter == null) {
            adapter = new RoomAdapter(context, model);
            // If the list view does not exist yet, initView attaches this adapter later.
            if (listView != null) listView.setAdapter(adapter);
        } else adapter.changeDatas(model);
    }

    @Subscriber(tag = "ROOM_FOLLOWED")
    public void followRoom(Room room) {
        try {
            // Any failure, such as an event arriving before refreshData has created the adapter,
            // is silently ignored.
            adapter.replaceRoom(room);
        } catch (Exception e) {
        }
    }

    @Subscriber(tag = "ROOM_FOLLOW_CANCELED")
    public void cancelFollowRoom(Room room) {
        try {
            adapter.replaceRoom(room);
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            int currPosition = position - listView.getHeaderViewsCount();
            // Taps on header or footer rows fall outside the adapter range and are ignored. For
            // example, with one header, position 0 gives -1.
            if (currPosition < 0 || currPosition > adapter.getCount() - 1)
                return;
            Room item = (Room) adapter.getItem(currPosition);
            IntentUtil.runCircleListActy(getActivity(), item);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }
}
