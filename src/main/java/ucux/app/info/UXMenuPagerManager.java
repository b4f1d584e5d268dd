/*
 * Fills a ViewPager with the current user's sub-app menu and keeps a row of dot indicators in step
 * with the selected page. The constructor registers itself as the page-change listener and
 * prepares the indicator list, then calls refreshDatas. refreshDatas loads the user's sub apps,
 * sizes the pager by item count, creates or updates the adapter, and rebuilds one dot per adapter
 * item. onPageSelected swaps the focused dot. The nested LocalSubApp builds "more" and "add"
 * entries locally, with fixed IDs and drawable icons.
 */
package ucux.app.info;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import halo.common.android.util.Util_dimenKt;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.adapters.UXViewPagerAdapter;
import ucux.app.biz.SubAppBiz;
import ucux.entity.common.SubApp;

public class UXMenuPagerManager implements ViewPager.OnPageChangeListener {

    public static final int MENU_GRID_TOP_MARGIN = 8;
    public static final int MENU_GRID_IMAGE_WIDTH = 40;
    public static final int MENU_GRID_VERTICAL_SPACING = 8;
    public static final int MENU_TEXT_SIZE = 14;
    public static final int MENU_ITEM_MID_MARGIN = 4;

    Context context;
    ViewPager mViewPager;
    UXViewPagerAdapter mAdapter;
    List<SubApp> menus;
    List<ImageView> indicators;
    int oldPosition = 0;
    LinearLayout indicatorLayout;

    public UXMenuPagerManager(Context context, ViewPager viewPager, LinearLayout indicatorLayout) {
        this.mViewPager = viewPager;
        this.context = context;
        this.mViewPager.setOnPageChangeListener(this);
        this.indicatorLayout = indicatorLayout;
        this.indicators = new ArrayList<ImageView>();
        // This call runs last, because resetInidicators needs indicators and indicatorLayout to be
        // set already.
        refreshDatas();
    }

    public void refreshDatas() {
        menus = SubAppBiz.getUserSubApps();
        resetViewPager();
        if (mAdapter == null) {
            // The adapter is created once, with 0 where the group manager passes its gid. Later
            // refreshes only pass the new list to changeDatas.
            mAdapter = new UXViewPagerAdapter(context, menus, 0, 8, true);
            mViewPager.setAdapter(mAdapter);
        } else {
            mAdapter.changeDatas(menus);
        }
        resetInidicators();
    }

    private void resetViewPager() {
        int height = 0;
        // Height steps by item count: no items give 0, one to three give 78 dp, and four or more
        // give 148 dp.
        if (menus != null && menus.size() != 0) {
            if (menus.size() < 4) {
                height = Util_dimenKt.dip(context, 78);
            } else {
                height = Util_dimenKt.dip(context, 148);
            }
        }
        mViewPager.getLayoutParams().height = height;

    }

    private void resetInidicators() {
        indicators.clear();
        indicatorLayout.removeAllViews();
        int count = mAdapter.getCount();
        oldPosition = 0;
        // Zero or one page hides the dot row and leaves indicators empty.
        if (count <= 1) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
            // Dot size and margins are raw pixels, not dp. One LayoutParams object is shared by
            // every dot.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(8, 8);
            layoutParams.setMargins(2, MENU_ITEM_MID_MARGIN, 2, MENU_ITEM_MID_MARGIN);
            for (int i = 0; i < count; i++) {
                ImageView image = new ImageView(context);
                image.setImageResource(R.drawable.page_indicator_blue);
                indicatorLayout.addView(image, layoutParams);
                indicators.add(image);
            }
            indicators.get(oldPosition).setImageResource(R.drawable.page_indicator_blue_focus);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any failure, such as a selection while indicators is empty, is printed and the dots are
        // left as they were. oldPosition advances only when both dot updates succeed.
        try {
            indicators.get(position).setImageResource(R.drawable.page_indicator_blue_focus);
            indicators.get(oldPosition).setImageResource(R.drawable.page_indicator_blue);
            oldPosition = position;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    public static class LocalSubApp extends SubApp {

        public static long ID_CHAT = 3841;
        public static long ID_ADD_FRIEND = 3842;
        public static long ID_QRCODE = 3844;
        public static long ID_CIRCLE = 3843;
        public static long ID_INFO = 3845;
        public static long ID_HOME_WORK = 3846;
        public static long ID_DRAFT = 3847;
        public static long ID_ADD_APP = 9;
        public static long ID_MORE = 10;

        private int iconResId;

        public int getIconResId() {
            return iconResId;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        /**
         * The more entry gets fixed ID ID_MORE, the home_more drawable and SNO -1.
         */
        public static SubApp getMoreItem() {
            LocalSubApp app = new LocalSubApp();
            app.setSubAppID(ID_MORE);
            app.setName("更多");
            app.setIconResId(R.drawable.home_more);
            app.setSNO(-1);
            return app;
        }


        /**
         * Unlike the group manager's version, this add entry carries the given group ID.
         */
        public static SubApp getAddItem(long gid) {
            LocalSubApp app = new LocalSubApp();
            app.setGID(gid);
            app.setSubAppID(ID_ADD_APP);
            app.setName("添加应用");
            app.setIconResId(R.drawable.home_add);
            app.setSNO(-1);
            return app;
        }

    }
}
