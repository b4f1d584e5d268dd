/*
 * Fills a ViewPager with a group's sub-app menu and keeps a row of dot indicators in step with the
 * selected page. The constructor registers itself as the page-change listener, stores the views,
 * then calls refreshDatas. refreshDatas loads the group's sub apps, writes the group ID into each
 * action, sizes the pager, creates or updates the adapter and rebuilds the dots from the adapter's
 * count. onPageSelected then swaps the focused dot. The nested LocalSubApp builds menu entries
 * locally, with fixed IDs and a drawable icon.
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

public class UXGroupMenuPagerManager implements ViewPager.OnPageChangeListener {

    public static final int MENU_GRID_TOP_MARGIN = 8;
    public static final int MENU_GRID_IMAGE_WIDTH = 40;
    public static final int MENU_GRID_VERTICAL_SPACING = 8;
    public static final int MENU_TEXT_SIZE = 12;
    public static final int MENU_ITEM_MID_MARGIN = 4;

    Context context;
    ViewPager mViewPager;
    UXViewPagerAdapter mAdapter;
    List<SubApp> menus;
    long gid;
    List<ImageView> indicators;
    int oldPosition = 0;
    LinearLayout indicatorLayout;
    private boolean isAdmin;

    public UXGroupMenuPagerManager(Context context, ViewPager viewPager, LinearLayout indicatorLayout, long gid, boolean isAdmin) {
        this.mViewPager = viewPager;
        this.context = context;
        this.gid = gid;
        this.mViewPager.setOnPageChangeListener(this);
        this.indicatorLayout = indicatorLayout;
        this.indicators = new ArrayList<>();
        this.isAdmin = isAdmin;
        // This call must come last, because refreshDatas reads indicators, indicatorLayout, gid
        // and isAdmin, all set above.
        refreshDatas();
    }


    private void resetViewPager() {
        int height = 0;
        // The pager is 76 dp tall when there is at least one menu, and collapses to 0 height when
        // the list is null or empty.
        if (menus != null && menus.size() > 0) {
            height = Util_dimenKt.dip(context, 76);
        }
        mViewPager.getLayoutParams().height = height;
    }

    public void refreshDatas() {
        menus = SubAppBiz.getGroupSubApps(gid);
        // The loop needs a non-null list and a non-null action on every item. Each action's {gid}
        // placeholder is replaced in place; with gid 12, "a/{gid}/b" becomes "a/12/b".
        for (SubApp s : menus) {
            s.setAction(s.getAction().replace("{gid}", String.valueOf(gid)));
        }
        resetViewPager();
        // The adapter is created and attached only once. Later refreshes just hand it the new
        // list.
        if (mAdapter == null) {
            mAdapter = new UXViewPagerAdapter(context, menus, gid, 4,isAdmin);
            mViewPager.setAdapter(mAdapter);
        } else {
            mAdapter.changeDatas(menus);
        }
        resetInidicators();
    }


    private void resetInidicators() {
        indicators.clear();
        indicatorLayout.removeAllViews();
        int count = mAdapter.getCount();
        oldPosition = 0;
        // With zero or one page no dots are shown, and indicators stays empty.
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
        // Exceptions are swallowed. This covers a selection while indicators is empty or shorter
        // than the page count, and leaves oldPosition unchanged.
        try {
            indicators.get(position).setImageResource(R.drawable.page_indicator_blue_focus);
            indicators.get(oldPosition).setImageResource(R.drawable.page_indicator_blue);
            oldPosition = position;
        } catch (Exception ex) {

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * A menu entry built locally by the factories below, carrying a drawable resource ID in
     * iconResId for its icon.
     */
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

        public static SubApp getMoreItem() {
            LocalSubApp app = new LocalSubApp();
            app.setSubAppID(ID_MORE);
            app.setName("更多");
            app.setIconResId(R.drawable.home_more);
            app.setSNO(-1);
            return app;
        }


        /**
         * Unlike the version in UXMenuPagerManager, this add entry sets no group ID.
         */
        public static SubApp getAddItem() {
            LocalSubApp app = new LocalSubApp();
            app.setSubAppID(ID_ADD_APP);
            app.setName("添加应用");
            app.setIconResId(R.drawable.home_add);
            app.setSNO(-1);
            return app;
        }

    }
}
