/*
 * Shows a list of LiveMoreMenu rows in a focusable popup window whose height is derived from the
 * number of rows. The constructor inflates the layout, binds mListView through ButterKnife, sizes
 * the window, then attaches MenuAdapter, whose MenuVH holders fill each row's icon and text. A row
 * tap is routed to the listener together with the popup, or shown as a toast of the row text when
 * there is no listener.
 */
package ucux.live.activity.livepush.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import halo.common.android.util.Util_dimenKt;

import java.util.List;

import ms.widget.QuickAdapter;

import ucux.frame.util.AppUtil;
import ucux.live.R;

/**
 * 更多菜单弹出window
 */
public class LiveMoreMenuPopwin extends PopupWindow {

    Context mContext;
    int mWidth,mHeight;
    OnLiveMoreMenuClickListener mListener;

    @BindView(R.id.list_view)
    ListView mListView;

    View mView;

    List<LiveMoreMenu> mMenus;

    MenuAdapter mAdapter;

    public LiveMoreMenuPopwin(Context context, List<LiveMoreMenu> menus, OnLiveMoreMenuClickListener listener) {
        super(context);
        this.mContext = context;
        this.mMenus = menus;
        this.mListener = listener;
        mView = LayoutInflater.from(context).inflate(R.layout.popup_live_more_menu, null);
        setContentView(mView);
        ButterKnife.bind(this, mView);

        int menuSize = menus.size();

        mWidth = Util_dimenKt.dip(context, 120);
        // Each row is 32dp, and there are 8dp gaps between rows; for 3 menus this is 3*32 + 2*8 =
        // 112dp, converted to pixels.
        mHeight = Util_dimenKt.dip(context, 32) * menuSize + Util_dimenKt.dip(context, 8) * (menuSize -1);//根据实际情况填写

        setWidth(mWidth);
        setHeight(mHeight);

        // Focusable plus outside-touchable lets a touch outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // Transparent, so only the inflated layout shows.
        setBackgroundDrawable(dw);

        mAdapter = new MenuAdapter(context, menus);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Returns the size computed in the constructor rather than the value stored by PopupWindow;
     * both come from the same numbers.
     */
    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    /**
     * position indexes the adapter's data. Any exception while handling the tap is printed and
     * shown to the user instead of being rethrown.
     */
    @OnItemClick(R.id.list_view)
    void onMenuItemClick(AdapterView<?> parent, View view, int position, long id){
        try{
            LiveMoreMenu menu = mAdapter.getItem(position);
            if(mListener != null){
                // The popup is passed so the listener can dismiss it or tell popups apart.
                mListener.onLiveMoreMenuClick(this, menu);
            }else {
                AppUtil.showToast(mContext, menu.text);
            }
        }catch (Exception e){
            e.printStackTrace();
            AppUtil.showExceptionMsg(mContext, e);
        }
    }

    /**
     * QuickAdapter subclass that creates one MenuVH per row and fills it from the item at that
     * position.
     */
    class MenuAdapter extends QuickAdapter<LiveMoreMenu, MenuVH>{

        public MenuAdapter(Context context) {
            super(context);
        }

        public MenuAdapter(Context context, List<LiveMoreMenu> data) {
            super(context, data);
        }

        @Override
        public MenuVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.holder_live_pop_more_menu_item, null);
            return new MenuVH(itemView);
        }

        @Override
        public void onBindViewHolder(MenuVH holder, int position) {
            LiveMoreMenu menu = getItem(position);
            holder.bindValue(menu);
        }
    }

    /**
     * Looks up the icon and name views once, when the holder is created, so binding a row only
     * sets their values.
     */
    class MenuVH extends QuickAdapter.ViewHolder{

        View mView;
        ImageView ivIcon;
        TextView tvName;

        LiveMoreMenu mMenu;

        public MenuVH(View itemView) {
            super(itemView);
            this.mView = itemView;
            ivIcon = (ImageView)itemView.findViewById(R.id.iv_icon);
            tvName = (TextView)itemView.findViewById(R.id.tv_name);
        }

        public void bindValue(LiveMoreMenu menu){
            this.mMenu = menu;
            ivIcon.setImageResource(mMenu.drawableId);
            tvName.setText(mMenu.text);
        }

    }

    public interface OnLiveMoreMenuClickListener{

        void onLiveMoreMenuClick(LiveMoreMenuPopwin popwin, LiveMoreMenu menu);
    }

}
