/*
 * Drives an auto-scrolling ad banner that fills the screen width at a 2.5:1 ratio. The caller
 * creates the manager with an AutoScrollViewPager, passes lists through setAds, and starts or
 * stops scrolling with startUpdate and stopUpdate. The first setAds creates the pager adapter, and
 * later calls swap its data, which makes every page rebuild. Tapping a page opens the ad's URL and
 * records an ad event.
 */
package ucux.app.info;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import self.lucio.component.ui.widgets.AutoScrollViewPager;

import ucux.app.R;
import ucux.app.managers.uri.UriResolver;
import ucux.app.utils.AppUtil;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.common.AD;
import ucux.frame.manager.mta.MtaManager;
import ucux.lib.config.UiConfig;

public class InfoHomeAdsManager{

    AutoScrollViewPager adsViewPager;
    InfoHomeAdsViewPagerAdapter adapter;
    Context context;
    /**
     * Auto-scroll interval in milliseconds, applied to the pager in the constructor and again by
     * setIntervalTime.
     */
    private int autoIntervalMilSec=5000;

    /**
     * Sizes the pager once, changing its existing layout params in place; a 1080 px wide screen
     * gives 1080 x 432.
     */
    public InfoHomeAdsManager(Context context,AutoScrollViewPager adsViewPager){
        this.context=context;
        this.adsViewPager=adsViewPager;
        int viewPagerWidth = context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams lp = this.adsViewPager.getLayoutParams();
        lp.width = viewPagerWidth;
        lp.height = (int) (viewPagerWidth / 2.5F);
        this.adsViewPager.setLayoutParams(lp);
        this.adsViewPager.setInterval(autoIntervalMilSec);
    }

    public void setIntervalTime(int autoIntervalMilSec){
        this.autoIntervalMilSec=autoIntervalMilSec;
        this.adsViewPager.setInterval(autoIntervalMilSec);
    }

    public void startUpdate(){
        adsViewPager.startAutoScroll();
    }

    public void stopUpdate(){
        adsViewPager.stopAutoScroll();
    }

    /**
     * Null or empty hides the banner, but the list is still passed on to the adapter, so its page
     * count drops to zero.
     */
    public void setAds(List<AD> adsDatas){
        if (adsDatas == null || adsDatas.size() <= 0)
            hideView();
        else
            showView();

        setViewPagerView(adsDatas);
    }

    public void hideView() {
        adsViewPager.setVisibility(View.GONE);
    }

    public void showView() {
        adsViewPager.setVisibility(View.VISIBLE);
    }

    private void setViewPagerView(List<AD> adsDatas){
        // The adapter is created once; later lists go through changeDatas instead of a new
        // adapter.
        if (adapter == null) {
            adapter = new InfoHomeAdsViewPagerAdapter(context, adsDatas);
            adsViewPager.setAdapter(adapter);
        } else
            adapter.changeDatas(adsDatas);
    }

    private static class InfoHomeAdsViewPagerAdapter extends PagerAdapter implements View.OnClickListener{
        private Context context;
        private List<AD> adsDatas;

        /**
         * Returned from getItemPosition: -1 is PagerAdapter.POSITION_UNCHANGED, and -2, set by
         * changeDatas, is POSITION_NONE, which makes the ViewPager destroy and recreate every
         * page.
         */
        private int dataChangeFlag = -1;

        private float scale = 2.5F;
        private int itemWidth;
        private int itemHeight;

        public InfoHomeAdsViewPagerAdapter(Context context, List<AD> adsDatas) {
            this.context = context;
            // adsDatas may be null here when the first list given is null; it is stored as an
            // empty list so getCount works.
            this.adsDatas = adsDatas == null ? new ArrayList<AD>() : adsDatas;
            int w = context.getResources().getDisplayMetrics().widthPixels;
            itemWidth = w;
            itemHeight = (int) (itemWidth / scale);
        }

        public void changeDatas(List<AD> datas) {
            this.adsDatas = datas == null ? new ArrayList<AD>() : datas;
            dataChangeFlag = -2;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return adsDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page is a new ImageView stretched with FIT_XY to the full width and width / 2.5
            // height, so images of another ratio are distorted.
            ImageView adImg = new ImageView(context);
            adImg.setScaleType(ImageView.ScaleType.FIT_XY);// 设置图像的缩放方式
            container.addView(adImg);

            int img_wid;
            int img_hig;
            ViewPager.LayoutParams lp;
            img_wid = itemWidth;
            img_hig = itemHeight;
            lp = new ViewPager.LayoutParams();
            lp.width = img_wid;
            lp.height = img_hig;
            adImg.setLayoutParams(lp);

            ImageLoader.load(adsDatas.get(position).getThumb(),
                    adImg, UiConfig.imagePlaceHolder);

            // The ad is kept on the view so that onClick knows which ad was tapped.
            adImg.setTag(R.id.tag_data, adsDatas.get(position));
            adImg.setOnClickListener(this);
            // the last item resets the flag set by changeDatas
            if (position == getCount() - 1)
                dataChangeFlag = -1;
            return adImg;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return dataChangeFlag;
        }

        @Override
        public void onClick(View v) {
            try {
                AD ad = (AD) v.getTag(R.id.tag_data);
                String url = ad.getUrl();
                // An ad without a URL does nothing; the event is tracked only after resolving the
                // URL returns without throwing.
                if (TextUtils.isEmpty(url))
                    return;
                UriResolver.INSTANCE.resolver(v.getContext(), url);
                MtaManager.INSTANCE.trackADEvent(context, ad);
            } catch (Exception e) {
                AppUtil.showExceptionMsg(v.getContext(), e);
            }
        }
    }
}
