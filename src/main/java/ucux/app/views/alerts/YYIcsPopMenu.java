/*
 * Builds a popup list menu from MenuSourceData items and shows it below or above an anchor view.
 * The constructor inflates the list, applies a blue or white style and wraps the list in one
 * PopupWindow. Items are added afterwards and drawn by the inner PopAdapter, which shows icons and
 * separator lines only in the blue style. Every show, dismiss and isShow call works on that one
 * PopupWindow, and a dismiss sets it to null, so each instance serves a single showing.
 */
package ucux.app.views.alerts;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import ucux.app.R;

public class YYIcsPopMenu {

    private Context context;
    private PopupWindow popupWindow;
    private ListView listView;
    private ArrayList<MenuSourceData> mListData;
    private PopAdapter mAdapter;
    private View view;
    private int mHeight;
    private boolean mBlue;
    private int mType;
    private boolean mUpdateColor;

    /**
     * Holds -1 when no row is marked; updateCurrentColor sets it, and a dismiss resets it together
     * with mUpdateColor.
     */
    private int mCurrentPostion;

    /**
     * The width argument applies only to the white style, because the blue style takes its width
     * from the popmenu_width dimension; height always goes to the PopupWindow as given.
     */
    public YYIcsPopMenu(Context mContext, boolean blue, int width, int height) {
        mBlue = blue;
        this.context = mContext;
        mListData = new ArrayList<MenuSourceData>();
        view = LayoutInflater.from(mContext).inflate(R.layout.pop_menu, null);
        listView = (ListView) view.findViewById(R.id.yy_pop_menu_list);

        if (blue) {
            listView.setBackgroundResource(R.color.deep_blue);
        } else {
            listView.setBackgroundColor(Color.WHITE);
        }
        listView.setDividerHeight(0);
        Drawable divider = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), context.getResources().getColor(R.color.bg_withe)));
        listView.setDivider(divider);
        // The context must be an Activity, or this cast throws a ClassCastException.
        mHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        mAdapter = new PopAdapter();
        listView.setAdapter(mAdapter);
        popupWindow = new PopupWindow(view,blue?context.getResources().getDimensionPixelSize(R.dimen.popmenu_width):width, height);
        // A background drawable is set because PopupWindow relies on one, together with
        // setOutsideTouchable, to close on touches outside the menu.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        mCurrentPostion = -1;
        mUpdateColor = false;
        // This runs however the window closes, including outside touches, so state is reset even
        // when dismiss() is never called.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
                mCurrentPostion = -1;
                mUpdateColor = false;
            }
        });
    }

    /**
     * 记录背景类型
     *
     * @param type
     */
    public void setBakBackground(int type) {
        this.mType = type;
    }

    public boolean isShow() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void addItems(MenuSourceData[] items) {
        // A null or empty array is ignored, and duplicates are kept; neither add method notifies
        // the adapter, so items should be added before the menu is shown.
        if (items == null || items.length < 1) return;
        for (int i = 0; i < items.length; i++) {
            mListData.add(items[i]);
        }
    }

    public void addItem(MenuSourceData item) {
        if (item == null) return;
        mListData.add(item);
    }

    public void showAsDropDown(View parent, int xOffset) {
        // The popup opens 2 px below the parent view, shifted horizontally by xOffset.
        popupWindow.showAsDropDown(parent, xOffset, 2);
        // The focus and outside-touch flags are changed after showing, and update() applies them
        // to the visible window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void showAsDropDown(View parent) {
        // The blue style uses the popmenu_yoff dimension as its vertical offset; the white style
        // uses 2 px.
        popupWindow.showAsDropDown(parent, 0, mBlue?context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff):2);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    /**
     * Opens the menu above the anchor, left-aligned with parent on screen. For example, an anchor
     * whose top is at y=800 and content measured at 300 px tall give y=500, so the popup's bottom
     * meets the anchor's top.
     */
    public void showAtLocation(View parent, View anchor) {
        int[] location = new int[2];
        int[] anchorLocation = new int[2];
        parent.getLocationOnScreen(location);
        anchor.getLocationOnScreen(anchorLocation);
        // Measure specs of 0 mean UNSPECIFIED, so the content reports its natural size before it
        // is attached to a window.
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int viewHeight = view.getMeasuredHeight();
        int x = location[0];
        int y = anchorLocation[1] - viewHeight;
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, x, y);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    /**
     * 更新当前点开列表项的颜色
     *
     * @param postion
     */
    public void updateCurrentColor(int postion) {
        // Only records the position and refreshes the rows; getView does not read these fields.
        mCurrentPostion = postion;
        mUpdateColor = true;
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 隐藏Pop菜单
     */
    public void dismiss() {
        popupWindow.dismiss();
        // The dismiss listener also clears the field, so isShow returns false from here on, and a
        // later show call on this instance has no window to use.
        popupWindow = null;
    }

    public MenuSourceData getCrrentData(int currentPostion) {
        if (mAdapter == null)
            return null;
        // The position must lie inside the item list, or ArrayList.get throws; mAdapter is always
        // set by the constructor.
        return mAdapter.getItem(currentPostion);
    }


    private final class PopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListData == null ? 0 : mListData.size();
        }

        @Override
        public MenuSourceData getItem(int position) {
            return mListData == null ? null : mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when no recycled view is offered, and the holder kept in the
            // tag saves repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.pop_menu_item, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.lGroupItemImage = (ImageView) convertView.findViewById(R.id.menu_head);
                holder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
                holder.lGroupItemText = (TextView) convertView.findViewById(R.id.menu_content);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A resource id of 0, the default when none is set, means the row shows no icon.
            int resId = mListData.get(position).getmHeadResourceID();
            //只有蓝色背景图的才有图标
            if (mBlue && resId > 0) {
                holder.lGroupItemImage.setVisibility(View.VISIBLE);
                holder.lGroupItemImage.setImageResource(resId);
            } else {
                holder.lGroupItemImage.setVisibility(View.GONE);
            }
            if (mBlue) {
                holder.lGroupItemText.setPadding(5, 0, 0, 0);
                holder.lGroupItemText.setText(mListData.get(position).getmContent());
                // In the blue style every row except the last shows its line, so no separator
                // appears below the final item. With three items, rows 0 and 1 show it and row 2
                // hides it.
                if (mListData.size() - 1 == position) {
                    holder.iv_line.setVisibility(View.GONE);
                } else {
                    holder.iv_line.setVisibility(View.VISIBLE);
                }
            } else {
                // White rows use centered black text and a gray line, and the line's visibility is
                // left as the layout sets it.
                holder.lGroupItemText.setTextColor(context.getResources().getColor(R.color.black_text));
                holder.lGroupItemText.setGravity(Gravity.CENTER);
                holder.lGroupItemText.setText(mListData.get(position).getmContent());
                holder.iv_line.setBackgroundResource(android.R.color.darker_gray);
            }
            return convertView;
        }

        private final class ViewHolder {
            TextView lGroupItemText;
            ImageView lGroupItemImage;
            ImageView iv_line;
        }

    }

    /**
     * As a non-static inner class, an instance needs an enclosing menu, for example menu.new
     * MenuSourceData().
     */
    public class MenuSourceData {
        private int mID;
        private int mHeadResourceID;
        private String mContent;
        private long PMenuID;
        private String Url;

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        public long getPMenuID() {
            return PMenuID;
        }

        public void setPMenuID(long PMenuID) {
            this.PMenuID = PMenuID;
        }

        public int getmID() {
            return mID;
        }

        public void setmID(int mID) {
            this.mID = mID;
        }

        public String getmContent() {
            return mContent;
        }

        public void setmContent(String mContent) {
            this.mContent = mContent;
        }

        public int getmHeadResourceID() {
            return mHeadResourceID;
        }

        public void setmHeadResourceID(int mHeadResourceID) {
            this.mHeadResourceID = mHeadResourceID;
        }
    }

}
