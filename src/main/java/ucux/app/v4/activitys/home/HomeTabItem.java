package ucux.app.v4.activitys.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import easy.skin.SkinManager;
import easy.view.tab.EasyFragTabView;

import halo.common.android.util.Util_dimenKt;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ucux.app.R;
import ucux.app.v4.mgr.unread.OnUnreadChangeListener;
import ucux.app.v4.mgr.unread.UnreadManager;
import ucux.frame.manager.mta.MtaManager;
import ucux.lib.util.SkinUtil;

/**
 * <p>
 * Tab栏父类
 * </p>
 */
public abstract class HomeTabItem extends EasyFragTabView {

    private static final String TAG = "HomeTabItem";
    /**
     * Upper limit on grid columns. The popup width also uses this limit when it takes one fifth of
     * the screen per column.
     */
    private static final int MAX_COLUMNS = 4;               // 弹出GridView显示最大的列数

    private List<HomeTabItem> childItems = new ArrayList<>();
    private GestureDetector mGestureDetector;               // 手势识别器
    private String mTextName;
    private PopupWindow mPopupWindow;
    private int mPopupWindowWidth;                          // PopupWindow 宽度
    private int mPopupWindowOffsetX, mPopupWindowOffsetY;   // PopupWindow 偏移位置

    private OnChildItemClickListener mOnChildItemClickListener;
    private OnDoubleClickListener mOnDoubleClickListener;

    public HomeTabItem(Context context, String fragmentTag, String name) {
        super(context, fragmentTag);
        mTextName = name;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mOnDoubleClickListener != null) mOnDoubleClickListener.onDoubleClick(HomeTabItem.this);
                return true;
            }
        });
    }

    public String getName() {
        return mTextName;
    }

    /**
     * actType_url
     */
    public static String getFragmentTag(int actType, String url) {
        // Builds the tag as "actType_url". For example, 3 and "a/b" give "3_a/b", and a null url
        // gives "3_null". getTabActType parses the part before the first underscore.
        return String.format(Locale.getDefault(), "%d_%s", actType, url);
    }

    /**
     * 获取Tab的 actType
     */
    public int getTabActType() {
        try {
            String fTag = getFragTag();
            String[] strings = fTag.split("_");
            if (TextUtils.isDigitsOnly(strings[0])) {
                return Integer.parseInt(strings[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void handleUnreadCountChanged(int changedMode, int count) {
        // Mode 1 shows a number, capped at "99+" above 99. Mode 0 shows only a dot. Any other
        // mode, or a count of 0 or less, hides the badge.
        if (changedMode == 1) {
            if (count > 99) {
                showTextBadge("99+");
            } else if (count > 0) {
                showTextBadge(String.valueOf(count));
            } else {
                hiddenBadge();
            }
        } else if (changedMode == 0) {
            if (count > 0) {
                showCirclePointBadge();
            } else {
                hiddenBadge();
            }
        } else {
            hiddenBadge();
        }
    }

    /**
     * 由子控件实现自定义样式
     */
    public void applyChanged() {
        getTextView().setText(mTextName);
        String key = SkinUtil.getResourceEntryName(getContext(), R.integer.skin_config_home_tab_style);
        int type = SkinManager.getInstance().getResourceManager().getInteger(key);
        // Skin style 0 means standard, and any other value means non-standard. Child items are
        // then re-skinned recursively.
        if (type == 0) {
            applyStandardSkinChanged();
        } else {
            applyNonStandardSkinChanged();
        }
        for (HomeTabItem item : childItems) {
            item.applyChanged();
        }
    }

    /**
     * 设置子 Items
     */
    public void addChildItems(List<HomeTabItem> items) {
        childItems.clear();
        if (items == null || items.isEmpty()) return;
        childItems.addAll(items);
        // Reversed so the grid lists children in the opposite order from the list given. Passing
        // null or an empty list leaves no children.
        Collections.reverse(childItems);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 由自定义 GestureDetector 处理双击事件
        if (mGestureDetector.onTouchEvent(event)) {
            Log.d(TAG, "GestureDetector return true");
            return true;
        }
        // A tab with children never passes touches to its parent class. Instead it opens the popup
        // on ACTION_UP, so it cannot be selected directly.
        if (!childItems.isEmpty()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showMoreTabs();
            }
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        if (selected) {
            MtaManager.INSTANCE.trackMainTabEvent(getContext(), mTextName);
        }
    }

    /**
     * 设置双击Tab事件
     */
    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        mOnDoubleClickListener = listener;
    }


    private OnUnreadChangeListener mTabUnreadChangeListener = new OnUnreadChangeListener() {
        @Override
        public void onUnreadChanged(final String nodeKey, final int count, final int changedMode) {
            // The listener may fire off the main thread. Without an Activity context there is no
            // UI thread to post to, so the update is dropped.
            if (!(getContext() instanceof Activity)) return;
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        handleUnreadCountChanged(changedMode, count);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The node key comes from the parsed actType, which is -1 for tags that do not parse.
        // Detach computes the same key, so the listener is removed from the node it was added to.
        String nodeKey = TabBiz.INSTANCE.getTabUnreadNodeKey(getTabActType());
        UnreadManager.INSTANCE.addOnUnReadChangedListener(nodeKey, mTabUnreadChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        String nodeKey = TabBiz.INSTANCE.getTabUnreadNodeKey(getTabActType());
        UnreadManager.INSTANCE.removeOnUnreadChangedListener(nodeKey, mTabUnreadChangeListener);
    }

    /**
     * ========================================================================================
     * = 弹出更多Tab的 GridView
     * ========================================================================================
     */

    // 展示更多的Tabs
    private void showMoreTabs() {
        // This guard means a second ACTION_UP while the popup is showing does not stack another
        // popup.
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            View view = View.inflate(getContext(), R.layout.layout_tabs_more, null);
            GridView gridView = view.findViewById(R.id.grid_tabs);
            gridView.setNumColumns(Math.min(childItems.size(), MAX_COLUMNS));
            gridView.setAdapter(new TabAdapter());
            calculateWidthAndOffset();
            mPopupWindow = new PopupWindow(view, mPopupWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable is set so that outside touches and the back key dismiss the
            // popup.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.getContentView().setFocusableInTouchMode(true);
            mPopupWindow.getContentView().setFocusable(true);
            mPopupWindow.showAtLocation(getRootView(), Gravity.RIGHT | Gravity.BOTTOM, mPopupWindowOffsetX, mPopupWindowOffsetY);
        }
    }

    private void dismissMoreTabs() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void calculateWidthAndOffset() {
        Context context = getContext();
        if (context instanceof Activity) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int px = metrics.widthPixels;
            int others = 5;
            // With a 1080 px screen and 3 children, the width is 1080 * 3 / 5 = 648 px. Four or
            // more children cap it at 864 px.
            float result = px * Math.min(childItems.size(), MAX_COLUMNS) / (float) others;
            mPopupWindowWidth = (int) result;
        } else {
            mPopupWindowWidth = Util_dimenKt.dip(getContext(), 180);
        }
        // The popup is anchored bottom-right, so the Y offset lifts it above the tab bar and any
        // navigation bar.
        mPopupWindowOffsetY = getHeight() + getNavigationBarHeight();
        mPopupWindowOffsetX = getWidth() / 2 - Util_dimenKt.dip(getContext(), 18);
    }

    private class TabAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return childItems.size();
        }

        @Override
        public Object getItem(int position) {
            return childItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HomeTabItem item = childItems.get(position);
            // Reuses the child tab view itself as the grid cell and ignores convertView. Each
            // child can only have one parent at a time.
            item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMoreTabs();
                    // Tracking only happens when a listener is set, but the popup is always
                    // dismissed.
                    if (mOnChildItemClickListener != null) {
                        MtaManager.INSTANCE.trackMainTabEvent(getContext(), item.getName());
                        mOnChildItemClickListener.onClick(item, position);
                    }
                }
            });
            return item;
        }
    }

    public interface OnChildItemClickListener {
        void onClick(HomeTabItem tabItem, int position);
    }

    /**
     * 双击响应接口
     */
    public interface OnDoubleClickListener {
        void onDoubleClick(View view);
    }

    /**
     * 获取虚拟工具栏的高度
     */
    public int getNavigationBarHeight() {
        int vContentHeight = 0;
        int vFullHeight = 0;
        try {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display mDisplay = windowManager.getDefaultDisplay();
            Point point = new Point();
            mDisplay.getSize(point);
            vContentHeight = point.y;
            vFullHeight = point.y;

            // API 17 and later report the real height, API 14 to 16 use a reflective raw height,
            // and older versions return 0. For example, 1920 - 1794 = 126 px.
            if (Build.VERSION.SDK_INT >= 17) {
                mDisplay.getRealSize(point);
                vFullHeight = point.y;
            } else if (Build.VERSION.SDK_INT >= 14) {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                vFullHeight = (Integer) mGetRawH.invoke(mDisplay);
            }

        } catch (Exception e) {
            // Any failure, including a reflection error, is treated as having no navigation bar.
            return 0;
        }
        return vFullHeight - vContentHeight;
    }

    /**
     * 设置子Tab点击事件
     */
    public void setOnChildItemClickListener(OnChildItemClickListener listener) {
        mOnChildItemClickListener = listener;
    }

    /**
     * ========================================================================================
     * = 皮肤控制
     * ========================================================================================
     */

    /**
     * 应用标准皮肤样式
     */
    abstract boolean applyStandardSkinChanged();

    /**
     * 应用非标准皮肤样式
     */
    abstract boolean applyNonStandardSkinChanged();
}
