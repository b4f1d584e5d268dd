/*
 * Lists sub-apps as rows with an icon and a name, and builds the swipe menus that
 * SwipeMenuListView wraps around each row. createMenuLayout pairs a row's content view with a menu
 * from createMenuView and tags it with the position and view type. The menu view reports item taps
 * back to this adapter, which passes them on to the listener set through
 * setOnMenuItemClickListener. The adapter serves as its own wrapped adapter.
 */
package ucux.app.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.supluo.refreshswip.swiplistview.SwipeMenu;
import com.supluo.refreshswip.swiplistview.SwipeMenuLayout;
import com.supluo.refreshswip.swiplistview.SwipeMenuListView;
import com.supluo.refreshswip.swiplistview.SwipeMenuView;

import java.util.ArrayList;
import java.util.List;

import ms.view.RoundImageView;

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.impl.ISubAppView;

/**
 * Subapp应用列表适配器
 */
public class SubAppListAdapter extends BaseAdapter implements WrapperListAdapter, SwipeMenuView.OnSwipeItemClickListener {
    public static final String TAG = "SwipeMenuAdapter";
    private Context mContext;
    private List<ISubAppView> datas;
    private SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener;

    public SubAppListAdapter(Context context){
        this(context, new ArrayList<ISubAppView>());
    }

    public SubAppListAdapter(Context context, List<ISubAppView> datas) {
        mContext = context;
        // A list passed in is kept by reference, so changeDatas and remove also change the
        // caller's list.
        this.datas = datas == null ? new ArrayList<ISubAppView>() : datas;
    }

    public <T extends ISubAppView> void changeDatas(List<T> dataList){
        // Clears and refills the same list object in place. It does not call notifyDataSetChanged,
        // so the shown rows update only on the next notify.
        datas.clear();
        datas.addAll(dataList == null ? new ArrayList<T>() : dataList);
    }

    public boolean remove(int position){
        // Positions outside 0..size-1 return false and leave the list and views untouched.
        if (position >= 0 && position <= datas.size() - 1) {
            datas.remove(position);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_subapp_common, null);
            holder.appImage = (RoundImageView) convertView.findViewById(R.id.app_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.app_name);
            holder.checkBox = (AppCompatCheckBox)convertView.findViewById(R.id.check_box);
            // The check box is hidden for every row in this adapter.
            holder.checkBox.setVisibility(View.GONE);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        bindValues(holder, datas.get(position));

        return convertView;
    }

    private void bindValues(ViewHolder holder, ISubAppView subAppView){
        // An icon value of 0 counts as none given and falls back to the skin placeholder drawable.
        int defaultIcon = subAppView.getDefaultIcon() == 0 ? R.drawable.skin_ph_subapp : subAppView.getDefaultIcon();
        ImageLoader.load(subAppView.getIcon(), holder.appImage, defaultIcon);
        holder.nameText.setText(subAppView.getName());
    }

    public SwipeMenuLayout createMenuLayout(int position, View contentView,
                                            ViewGroup parent, int menuViewType) {

        SwipeMenuView menuView = createMenuView(parent, position);
        // parent must be a SwipeMenuListView or this cast throws. Its close and open interpolators
        // drive the menu animation.
        SwipeMenuListView listView = (SwipeMenuListView) parent;
        SwipeMenuLayout swipeMenuLayout = new SwipeMenuLayout(contentView,
                menuView, listView.getCloseInterpolator(),
                listView.getOpenInterpolator());

        // The position and menu view type are stored on the layout so the menu can report which
        // row was tapped.
        swipeMenuLayout.setPosition(position);
        swipeMenuLayout.setMenuViewType(menuViewType);

        return swipeMenuLayout;
    }


    public SwipeMenuView createMenuView(ViewGroup parent, int pos) {
        SwipeMenu swipeMenu = new SwipeMenu(mContext);
        // getItemViewType is not overridden here, so BaseAdapter returns 0 and every menu gets
        // view type 0.
        swipeMenu.setViewType(getItemViewType(pos));

        SwipeMenuView menuView = new SwipeMenuView(swipeMenu, (SwipeMenuListView) parent);
        menuView.setOnSwipeItemClickListener(this);
        return menuView;
    }

    /**
     * 将dp转换成px
     * @param dp
     * @return
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }

    @Override
    public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
        // A tap is forwarded with the row position from the menu view only when a listener is set
        // and SwipeMenuListView.isOpen() returns false. Otherwise the tap is dropped.
        if (onMenuItemClickListener != null && !SwipeMenuListView.isOpen()) {
            onMenuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
        }
    }

    public void setOnMenuItemClickListener(
            SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        // Returns itself, so code that unwraps this adapter reaches the same object.
        return this;
    }

    private static class ViewHolder{
        public RoundImageView appImage;
        public TextView nameText;
        public AppCompatCheckBox checkBox;
        public SwipeMenuLayout swipeMenuLayout;
    }
}
