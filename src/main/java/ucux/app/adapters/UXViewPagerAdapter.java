/*
 * Splits a list of sub-apps into pages of pageSize entries and shows each page in a ViewPager as a
 * four-column grid of icons, names and notification badges. initPageDatas computes the paging into
 * dataArray, both on construction and in changeDatas, and first appends an add tile when
 * isShowAddBtn is set. changeDatas sets dataChangeFlag so that getItemPosition reports every page
 * as gone and the pager rebuilds them; instantiating the last page sets the flag back. A tap on
 * the add tile opens the add-app screen. A tap on any other tile checks the required app version
 * and then resolves that tile's action.
 */
package ucux.app.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import easy.badge.view.BadgeImageView;

import halo.common.android.util.Util_apkKt;
import halo.common.android.util.Util_dimenKt;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.biz.PushBiz;
import ucux.app.biz.SubAppBiz;
import ucux.app.info.UXMenuPagerManager;
import ucux.app.managers.uri.UriHelper;
import ucux.app.managers.uri.UriResolver;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.common.SubApp;
import ucux.frame.manager.mta.MtaManager;

public class UXViewPagerAdapter extends PagerAdapter{
    int topPadding = 0;
    int horizontalSpacing;
    private boolean isShowAddBtn;
    int pageIndex = 0;
    /**
     * This is only a default; the constructor replaces it with the line size, which is at least 1.
     */
    int pageSize = 4;
    long gid;
    Context context;
    LayoutInflater inflater;
    List<SubApp> dataSource;

    /**
     * Maps a page index to the entries on that page. initPageDatas builds it, and getCount and
     * instantiateItem read it.
     */
    SparseArray<List<SubApp>> dataArray;
    /**
     * getItemPosition returns this for every page. The starting value -1 equals
     * PagerAdapter.POSITION_UNCHANGED.
     */
    private int dataChangeFlag = -1;

    public UXViewPagerAdapter(Context context, List<SubApp> dataSource, long gid, int lineSize, boolean isShowAddBtn){
        this.context = context;
        this.gid = gid;
        this.isShowAddBtn = isShowAddBtn;
        // The floor of 1 keeps the page arithmetic valid, so a lineSize of 0 or less gives one
        // entry per page.
        this.pageSize = Math.max(1, lineSize);
        this.inflater = LayoutInflater.from(context);
        this.dataSource = (dataSource == null ? new ArrayList<SubApp>() : dataSource);
        this.dataArray = new SparseArray<>();

        initPageDatas(this.dataSource);

        topPadding = Util_dimenKt.dip(context, 8);
        horizontalSpacing = Util_dimenKt.dip(context, 8);
    }

    private void initPageDatas(List<SubApp> dataSource){
        dataArray.clear();
        if (isShowAddBtn) {
            // The add tile is appended to the given list itself. It becomes the last entry of the
            // last page, and the caller's list grows by one.
            dataSource.add(UXMenuPagerManager.LocalSubApp.getAddItem(gid));
        }

        // For 9 entries and pageSize 4, ceil(2.25) gives 3 pages holding entries 0-3, 4-7 and 8.
        // An empty list gives 0 pages, and getCount returns 0.
        int pages = (int) Math.ceil(dataSource.size() * 1.0 /pageSize);
        for (int i = 0; i < pages; i++){
            List<SubApp> pageData = null;
            int endIndex = Math.min(pageSize * (i + 1), dataSource.size());
            for (int j = pageSize * i; j < endIndex; j++){
                // Each page below the page count holds at least one entry, so pageData is always
                // set before put.
                if (pageData == null){
                    pageData = new ArrayList<>();
                }
                pageData.add(dataSource.get(j));
            }

            dataArray.put(i, pageData);
        }
    }

    public void changeDatas(List<SubApp> newData){
        dataSource = (newData == null ? new ArrayList<SubApp>() : newData);

        // POSITION_NONE makes the pager treat every current page as removed on the notify below.
        // The pager then destroys and re-instantiates the pages with the new page data.
        dataChangeFlag = PagerAdapter.POSITION_NONE;

        initPageDatas(dataSource);

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataArray.size();
    }

    @Override
    public View instantiateItem(ViewGroup parentView, int position) {
        GridView view = new GridView(context);
        parentView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The column count is fixed at 4 whatever pageSize is, so with pageSize 8 a page shows two
        // rows.
        view.setNumColumns(4);
        view.setFadingEdgeLength(0);
        view.setSelector(android.R.color.transparent);
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        view.setPadding(0, topPadding, 0, topPadding);
        view.setHorizontalSpacing(horizontalSpacing);
        view.setVerticalSpacing(horizontalSpacing);
        MenuGridAdapter gridAdapter = new MenuGridAdapter(dataArray.get(position), inflater);
        view.setAdapter(gridAdapter);
        // Once the last page has been built, pages report as unchanged again, so later notifies
        // keep the existing page views.
        if (position == getCount() - 1) {
            dataChangeFlag = POSITION_UNCHANGED;
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the GridView returned by instantiateItem, which is why isViewFromObject
        // compares by identity.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return dataChangeFlag;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    private static class MenuGridAdapter extends BaseAdapter implements View.OnClickListener {
        List<SubApp> subApps;
        public MenuGridAdapter(List<SubApp> dataSource, LayoutInflater inflater){
            this.inflater = inflater;
            this.subApps = dataSource == null ? new ArrayList<SubApp>() : dataSource;
        }
        LayoutInflater inflater;
        @Override
        public int getCount() {
            return subApps.size();
        }

        @Override
        public Object getItem(int position) {
            return subApps.get(position);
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
                convertView = inflater.inflate(R.layout.adapter_menu_vertical, null);
                holder.bindView(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            holder.bindValue((SubApp) this.getItem(position));

            return convertView;
        }

        @Override
        public void onClick(View v) {
            try {
                // Root and image share this listener. The root reads its ViewHolder from its tag,
                // and the image reads the SubApp that bindValue stored under tag_data. Any
                // exception here, such as a failed cast, is shown as a message.
                if (v.getId() == R.id.menu_root) {
                    ViewHolder viewHolder = (ViewHolder) v.getTag();
                    onMenuClick(v.getContext(), viewHolder.subApp);
                }else if (v.getId() == R.id.menu_img){
                    SubApp app = (SubApp)v.getTag(R.id.tag_data);
                    onMenuClick(v.getContext(), app);
                }
            } catch (Exception e){
                AppUtil.showExceptionMsg(v.getContext(), e);
            }
        }

        private void onMenuClick(Context context, SubApp app) {
            try {
                //用户自定义的本地应用,如"更多"
                if (app instanceof UXMenuPagerManager.LocalSubApp) {
                    // Only the add tile acts here. A GID above 0 opens the add screen with
                    // arguments 2 and that GID, otherwise with 1 and 0. Other local tiles do
                    // nothing beyond tracking.
                    if (app.getAppID() == UXMenuPagerManager.LocalSubApp.ID_ADD_APP) {
                        if (app.getGID() > 0) {
                            IntentUtil.runAddSubAppActy(context, 2, app.getGID());
                        } else {
                            IntentUtil.runAddSubAppActy(context, 1, 0);
                        }
                    }
                } else {
                    //判断版本
                    String curVersion = Util_apkKt.getVersionName(UXApp.instance());
                    // This compares the dot-separated parts in turn, numerically where both are
                    // digits. For example, "1.10" sorts above "1.9". An empty required version
                    // always opens the action.
                    if (!TextUtils.isEmpty(app.getAppVer()) && PushBiz.compareVersion(curVersion, app.getAppVer()) < 0) {
                        // Reached when the tile requires a version and the installed version
                        // compares lower. The action is not resolved then, but the use is still
                        // tracked below.
                        UriHelper.alertToUpdateApp(context);
                    } else {
                        UriResolver.INSTANCE.resolver(context, app.getAction());
                    }
                }

                //MTA：每使用一次应用，记录一次
                MtaManager.INSTANCE.trackSubAppEvent(context, app);
            } catch (Exception e) {
                AppUtil.showExceptionMsg(context, e);
            }
        }

        private class ViewHolder{
            public RelativeLayout menuRoot;
            public BadgeImageView menuImg;
            public TextView menuName;
            public SubApp subApp;

            public void bindView(View view){
                menuRoot = (RelativeLayout) view.findViewById(R.id.menu_root);
                menuImg = (BadgeImageView) view.findViewById(R.id.menu_img);
                // The badge margins are zeroed once, when the row view is made.
                menuImg.getBadgeConfigHelper().setBadgeHorizontalMarginDp(0);
                menuImg.getBadgeConfigHelper().setBadgeVerticalMarginDp(0);
                menuName = (TextView) view.findViewById(R.id.menu_name);

                // The enclosing MenuGridAdapter handles clicks for every tile.
                menuRoot.setOnClickListener(MenuGridAdapter.this);
                menuImg.setOnClickListener(MenuGridAdapter.this);
            }

            public void bindValue(SubApp app){
                this.subApp = app;
                // Stored under tag_data so that the image's own click can find the app without the
                // holder.
                menuImg.setTag(R.id.tag_data, app);

                ImageLoader.cancel(menuImg);

                menuName.setText(app.getName());
                SubAppBiz.loadAppIcon(app, menuImg);

                // The badge is shown or hidden only when its state differs from hasNotify, so a
                // recycled tile never keeps a stale badge.
                if (app.hasNotify){
                    if (!menuImg.isBadgeShow()) {
                        menuImg.showCirclePointBadge();
                    }
                }else{
                    if (menuImg.isBadgeShow()) {
                        menuImg.hiddenBadge();
                    }
                }
            }
        }
    }
}
