/*
 * Runs the auto-scrolling advertisement banner at the top of the circle home page and the row of
 * dot indicators under it. Call initAdsHeader first to bind the views, then setAds to fill the
 * pager adapter and rebuild the dots; startUpdate and stopUpdate pause or resume scrolling. The
 * manager listens to page changes and moves the enabled dot from the previous page to the selected
 * one. It shares oldPosition with the indicator rebuild, which resets it to 0 whenever data is
 * replaced.
 */
package ucux.app.circle;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import self.lucio.component.ui.widgets.AutoScrollViewPager;

import ucux.app.R;
import ucux.entity.common.AD;
import ucux.lib.config.UiConfig;
import ucux.mdl.common.ad.ADImageView;

/**
 * Description: 圈子首页广告管理器
 */
public class CircleHomeAdsManager implements ViewPager.OnPageChangeListener {

    /**
     * Parent layouts of the indicator dots; the dots themselves are added to
     * adsIndicatorContainer.
     */
    RelativeLayout adsIndicatorLayout;
    LinearLayout adsIndicatorContainer;

    View adsLayoutView;

    AutoScrollViewPager adsViewPager;
    Context context;

    CircleHomeAdsViewPagerAdapter adapter;
    /**
     * Reusable pool of dot views; it only grows, and the first entries.size() dots are shown for
     * the current data.
     */
    List<ImageView> indicators;
    /**
     * One layout-params object shared by every dot, giving each a 5 px right margin.
     */
    LinearLayout.LayoutParams indiLp;

    /**
     * Index of the dot that is currently enabled, so onPageSelected can disable it before enabling
     * the new one.
     */
    private int oldPosition = 0;
    private int currentPosition = 0;

    private int autoIntervalMilSec = 5000;  //自动轮换间隔 单位ms

    public CircleHomeAdsManager(Context context) {
        this.context = context;
    }

    /**
     * Must run before any other call, since every later method dereferences the views bound here.
     */
    public void initAdsHeader(View view) {//注意调用此方法初始化头部
        adsLayoutView = view.findViewById(R.id.lot_circle_ads);

        adsViewPager = (AutoScrollViewPager) adsLayoutView.findViewById(R.id.adsViewPager);
        int w = context.getResources().getDisplayMetrics().widthPixels;
        // Banner height is screen width divided by 2.5, e.g. 1080 px wide gives 432 px high.
        RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(w, (int) (w / 2.5f));
        adsViewPager.setLayoutParams(params);
        // Applies the interval now, because setIntervalTime may have been called before the pager
        // existed.
        adsViewPager.setInterval(autoIntervalMilSec);
        adsViewPager.addOnPageChangeListener(this);

        adsIndicatorLayout = (RelativeLayout) adsLayoutView.findViewById(R.id.ads_indicator_layout);
        adsIndicatorContainer = (LinearLayout) adsLayoutView.findViewById(R.id.ads_container);
    }

    public ViewPager getViewPager(){
        return adsViewPager;
    }

    public View getContentView() {
        return adsLayoutView;
    }

    public void setIntervalTime(int milSec) {
        autoIntervalMilSec = milSec;
        if (adsViewPager != null) adsViewPager.setInterval(milSec);
    }

    public void startUpdate() {
        // With no adapter or a single ad there is nothing to rotate, so scrolling is left
        // untouched.
        if (adapter == null || adapter.getCount() <= 1) return;
        adsViewPager.startAutoScroll();
    }

    public void stopUpdate() {
        if (adapter == null || adapter.getCount() <= 1) return;
        adsViewPager.stopAutoScroll();
    }


    /**
     * The pager must be updated before the dots, because the dot rebuild starts auto-scroll on the
     * pager.
     */
    public void setAds(List<AD> entries) {  //注意调用此方法设置数据源
        setViewPagerView(entries);
        setInicatorViews(entries);
    }

    private void setViewPagerView(List<AD> entries) {
        if (entries != null && entries.size() > 0) {
            showView();
            // The adapter is created once and reused; later calls swap its list through
            // changeDatas so existing pages are rebuilt.
            if (adapter == null) {
                adapter = new CircleHomeAdsViewPagerAdapter(context, entries);
                adsViewPager.setAdapter(adapter);
                currentPosition = adsViewPager.getCurrentItem();
            } else {
                adapter.changeDatas(entries);
            }
        } else {
            // On empty or null input the adapter is given an empty list, so getCount drops to 0 and
            // start/stopUpdate become no-ops.
            hideView();
            if (adapter != null && adapter.adsDatas != null) {
                adapter.changeDatas(null);
            }
        }
    }

    public void hideView() {
        adsViewPager.setVisibility(View.GONE);
    }

    public void showView() {
        adsViewPager.setVisibility(View.VISIBLE);
    }


    private void setInicatorViews(List<AD> entries) {
        if (indicators == null) {
            indicators = new ArrayList<>();
            indiLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            indiLp.rightMargin = 5;
        }
        adsIndicatorContainer.removeAllViews();
        if (entries == null || entries.size() == 0) {
            adsIndicatorContainer.setVisibility(View.GONE);
            return;
        }
        adsIndicatorContainer.setVisibility(View.VISIBLE);

        // Only the missing dots are created; for example, with 3 dots pooled and 5 ads, 2 new
        // disabled dots are added.
        if (entries.size() > indicators.size()) {
            int count = entries.size() - indicators.size();
            for (int i = 0; i < count; i++) {
                ImageView indicator = new ImageView(context);
                indicator.setBackgroundResource(R.drawable.slt_point_indicator_enable);
                indicator.setEnabled(false);
                indicator.setLayoutParams(indiLp);
                indicators.add(indicator);
            }
        } else {
            for (int i = indicators.size() - entries.size(); i < indicators.size(); i++) {
                indicators.get(i).setVisibility(View.GONE);
            }
        }

        // Every shown dot starts disabled, so exactly one can be enabled below.
        for (int j = 0; j < entries.size(); j++) {
            ImageView currImg = indicators.get(j);
            currImg.setVisibility(View.VISIBLE);
            currImg.setEnabled(false);
            adsIndicatorContainer.addView(currImg);
        }
        // Dots and auto-scroll only make sense with two or more ads; a single ad hides the row and
        // stops scrolling.
        if (entries.size() > 1) {
            indicators.get(0).setEnabled(true);
            currentPosition = 0;
            oldPosition = 0;
            adsIndicatorContainer.setVisibility(View.VISIBLE);
            adsViewPager.startAutoScroll(autoIntervalMilSec);
        } else {
            adsIndicatorContainer.setVisibility(View.GONE);
            adsViewPager.stopAutoScroll();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentPosition within the ad count, e.g. position 7 with 5 ads gives 2.
        currentPosition = position % adapter.getCount();

        adsIndicatorContainer.getChildAt(oldPosition).setEnabled(false);
        adsIndicatorContainer.getChildAt(position).setEnabled(true);
        oldPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    private static class CircleHomeAdsViewPagerAdapter extends PagerAdapter {

        private Context context;
        private List<AD> adsDatas;
        private int itemWidth;
        private int itemHeight;
        /**
         * Value returned from getItemPosition: -1 is PagerAdapter.POSITION_UNCHANGED and -2 is
         * POSITION_NONE.
         */
        private int dataChangeFlag = -1;
        private float scale = 2.5f;

        public CircleHomeAdsViewPagerAdapter(Context context, List<AD> list) {
            this.context = context;
            this.adsDatas = list;

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            itemWidth = dm.widthPixels;
            itemHeight = (int) (itemWidth / scale);
        }

        /**
         * Null is replaced by an empty list so getCount never dereferences null; setting
         * POSITION_NONE makes the pager discard and recreate every page on the following
         * notifyDataSetChanged.
         */
        public void changeDatas(List<AD> list) {
            this.adsDatas = list == null ? new ArrayList<AD>() : list;
            dataChangeFlag = -2;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return adsDatas.size();
        }


        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            ADImageView adImageView = new ADImageView(context);
            adImageView.setIsAttachToViewPager(true);
            adImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(adImageView);

            adImageView.setADData(adsDatas.get(position), UiConfig.imagePlaceHolder);

            // Once the last page has been instantiated, the flag goes back to POSITION_UNCHANGED
            // so later layout passes keep the existing pages.
            if (position == getCount() - 1) //最后一个设置成不刷新
                dataChangeFlag = -1;

            return adImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE dataChangeFlag
            return dataChangeFlag;
        }
    }
}
