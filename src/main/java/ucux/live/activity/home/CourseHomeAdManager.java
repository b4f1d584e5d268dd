/*
 * Drives a course home-page ad banner: a fixed-ratio auto-scrolling ViewPager of ad images, a row
 * of dot indicators, and a title showing the selected ad. setup binds the views and sizes the
 * pager, and it must be called before setDatas. setDatas then rebuilds the pages and dots and
 * selects page 0, or hides the whole header when there are no ads. The manager listens to page
 * changes to move the enabled dot and update the title. startUpdate and stopUpdate pause or resume
 * scrolling only while the header is shown.
 */
package ucux.live.activity.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import self.lucio.component.ui.widgets.AutoScrollViewPager;

import ucux.core.integration.imageloader.ImageLoader;
import ucux.frame.delegate.DelegateManager;
import ucux.frame.util.AppUtil;
import ucux.impl.ICourseHomeAd;
import ucux.live.R;

class CourseHomeAdManager implements ViewPager.OnPageChangeListener {

    @BindView(R.id.vp_course_ad)
    AutoScrollViewPager mAdViewPager;
    @BindView(R.id.grp_ad_indicator)
    LinearLayout mGrpIndicator;
    @BindView(R.id.tv_course_ad_title)
    TextView mTvTitle;

    ViewGroup parentView;

    Context mContext;
    /**
     * Index of the indicator dot enabled last, so onPageSelected can turn it off before enabling
     * the new one.
     */
    private int oldPosition = 0;
    private int currentPosition = 0;//当前位置
    private int autoIntervalMilSec = 5 * 1000;//自动轮播间隔时间
    /**
     * Width-to-height ratio of the banner.
     */
    private float scale = 1.8f;
    private int itemWidth;
    private int itemHeight;
    LinearLayout.LayoutParams indiLp;
    List<ImageView> indicators;
    AdViewPagerAdapter mAdPagerAdapter;
    boolean isShowAd;

    public CourseHomeAdManager(Context context) {
        mContext = context;
        itemWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Height comes from the screen width divided by scale. For example, a 1080 px wide screen
        // gives a 600 px tall banner.
        itemHeight = (int) (itemWidth / scale);
    }


    /**
     * Binds the annotated views from rootView and keeps rootView as the header, which showHeader
     * and hideHeader toggle. The pager is given the fixed size from the constructor and the
     * five-second scroll interval.
     */
    public void setup(ViewGroup rootView) {

        parentView = rootView;
        ButterKnife.bind(this, parentView);

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        mAdViewPager.setLayoutParams(param);

        mAdViewPager.setOnPageChangeListener(this);
        mAdViewPager.setInterval(autoIntervalMilSec);
    }

    /**
     * Pages and dots are rebuilt first, so that onPageSelected(0) finds an adapter and indicator
     * children to update.
     */
    public void setDatas(List<ICourseHomeAd> ads) {
        setViewPagerView(ads);
        setIndicatorViews(ads);
        if (ads != null && ads.size() > 0)
            onPageSelected(0);
        else {
            currentPosition = 0;
            oldPosition = 0;
            mTvTitle.setText("");
        }
    }

    public void setViewPagerView(List<ICourseHomeAd> ads) {

        // An empty or null list hides the header and empties any existing adapter, so stale ads
        // are not left behind.
        if (ads == null || ads.size() == 0) {
            hideHeader();
            if (mAdPagerAdapter != null && mAdPagerAdapter.getCount() > 0) {
                mAdPagerAdapter.clear();
            }
        } else {
            showHeader();
            // The adapter is created and attached once; later calls swap its data so the pager is
            // not reset to a new adapter.
            if (mAdPagerAdapter == null) {
                mAdPagerAdapter = new AdViewPagerAdapter(mContext, ads, itemWidth, itemHeight);
                mAdViewPager.setAdapter(mAdPagerAdapter);
            } else {
                mAdPagerAdapter.changeDatas(ads);
            }
        }
    }

    /**
     * Indicator ImageViews are cached in indicators and reused across calls. New ones are created
     * only when there are more ads than cached dots, and all share the same layout params with a 5
     * px right margin.
     */
    private void setIndicatorViews(List<ICourseHomeAd> ads) {

        if (indicators == null) {
            indicators = new ArrayList<>();
            indiLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            indiLp.rightMargin = 5;
        }

        // The group is emptied each time, and only the first ads.size() cached dots are added back
        // below.
        mGrpIndicator.removeAllViews();

        if (ads != null && ads.size() != 0) {
            mGrpIndicator.setVisibility(View.VISIBLE);
            if (ads.size() > indicators.size()) {
                int cCount = ads.size() - indicators.size();
                for (int i = 0; i < cCount; i++) {
                    ImageView pointView = new ImageView(mContext);
                    pointView.setBackgroundResource(R.drawable.slt_point_indicator_enable);
                    pointView.setEnabled(false);
                    pointView.setLayoutParams(indiLp);
                    indicators.add(pointView);
                }
            } else {
                for (int i = indicators.size() - ads.size(); i < indicators.size(); i++) {
                    ImageView pointView = indicators.get(i);
                    pointView.setVisibility(View.GONE);
                }
            }

            for (int i = 0; i < ads.size(); i++) {
                ImageView pointView = indicators.get(i);
                pointView.setVisibility(View.VISIBLE);
                pointView.setEnabled(false);
                mGrpIndicator.addView(pointView);
            }

            // Dots and auto-scroll are used only with two or more ads. A single ad shows no dots
            // and does not scroll.
            if (ads.size() > 1) {
                indicators.get(0).setEnabled(true);
                currentPosition = 0;
                oldPosition = 0;
                mGrpIndicator.setVisibility(View.VISIBLE);
                mAdViewPager.startAutoScroll();
            } else {
                mGrpIndicator.setVisibility(View.GONE);
                mAdViewPager.stopAutoScroll();
            }

        } else {
            mGrpIndicator.setVisibility(View.GONE);
        }
    }

    private void showHeader() {
        parentView.setVisibility(View.VISIBLE);
        isShowAd = true;
    }

    private void hideHeader() {
        parentView.setVisibility(View.GONE);
        isShowAd = false;
    }

    /**
     * Intended for the host's visibility changes; nothing happens while the header is hidden, so
     * an empty banner never starts scrolling.
     */
    public void startUpdate() {
        if (isShowAd)
            mAdViewPager.startAutoScroll();
    }

    public void stopUpdate() {
        if (isShowAd)
            mAdViewPager.stopAutoScroll();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        try {
            // Any failure while updating dots or title is caught and printed, so a page change
            // never crashes the pager.
            currentPosition = i % mAdPagerAdapter.getCount();
            View iV = mGrpIndicator.getChildAt(oldPosition);
            if (iV != null)
                iV.setEnabled(false);
            mGrpIndicator.getChildAt(i).setEnabled(true);
            oldPosition = i;
            mTvTitle.setText(mAdPagerAdapter.getPageTitle(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Builds one full-width ImageView per ad, loads its cover image, and stores the ad in the view
     * tag so a click can open the ad's URL.
     */
    class AdViewPagerAdapter extends PagerAdapter implements View.OnClickListener {

        private Context context;
        private List<ICourseHomeAd> adsDatas;
        /**
         * Returned by getItemPosition. At -1 (PagerAdapter.POSITION_UNCHANGED), existing pages are
         * kept. At -2 (POSITION_NONE), every page is destroyed and rebuilt on the next
         * notifyDataSetChanged.
         */
        private int dataChangeFlag = -1;
        int itemWidth, itemHeight;

        public AdViewPagerAdapter(Context context, List<ICourseHomeAd> adsDatas
                , int itemWidth, int itemHeight) {
            this.context = context;
            this.adsDatas = adsDatas;
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
        }

        public void changeDatas(List<ICourseHomeAd> ads) {
            adsDatas = ads == null ? new ArrayList<>() : ads;
            // Forces the rebuild described above, so no page keeps showing a replaced ad.
            dataChangeFlag = -2;
            notifyDataSetChanged();
        }

        /**
         * Empties the same list object the adapter was given, in place.
         */
        public void clear() {
            if (adsDatas != null && adsDatas.size() > 0) {
                adsDatas.clear();
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return adsDatas.size();
        }


        @Override
        public View instantiateItem(ViewGroup container, int position) {
            ImageView vImg = new ImageView(context);
            ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            vImg.setLayoutParams(lp);
            vImg.setScaleType(ImageView.ScaleType.FIT_XY);

            container.addView(vImg);

            ImageLoader.load(adsDatas.get(position).getConverUrl(), vImg, R.drawable.ph_img_loading);
            vImg.setTag(R.id.tag_data, adsDatas.get(position));
            vImg.setOnClickListener(this);

            // Once the last page has been built, pages are reported unchanged again, so later
            // layout passes do not keep recreating them.
            if (position == getCount() - 1) {
                dataChangeFlag = -1;
            }

            return vImg;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return adsDatas.get(position).getTitle();
        }

        @Override
        public int getItemPosition(Object object) {
            return dataChangeFlag;
        }

        @Override
        public void onClick(View v) {
            // A missing URL does nothing. Any other URL goes to the shared QR-result handler, and
            // any exception is shown to the user instead of crashing.
            try {
                ICourseHomeAd ad = (ICourseHomeAd) v.getTag(R.id.tag_data);
                String url = ad.getUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                DelegateManager.instance().handleQRResult(v.getContext(), url);

            } catch (Exception e) {
                AppUtil.showExceptionMsg(v.getContext(), e);
            }
        }
    }
}
