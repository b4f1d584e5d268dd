/*
 * Shows a first-run guide as swipeable image pages with a button on each, and tells the hosting
 * activity when the guide is done. init fills a five-entry list whose first and last entries are
 * blank spacer views. The pager starts at index 1, and onPageSelected pushes it back whenever it
 * lands on a blank entry. Each real page's button steps forward; the page flagged last clears the
 * first-run value in PBCache and calls onGuideFinished on the host. Page views are built lazily
 * and cached, so the adapter keeps re-adding the same view objects.
 */
package ucux.app.v4.activitys.entrance;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import easy.skin.SkinView;
import easy.skin.base.BaseSkinFragment;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.frame.util.AppUtil;
import ucux.lib.util.SkinUtil;
import ucux.mgr.cache.PBCache;

public class GuideFragment extends BaseSkinFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Implemented by the hosting activity; called when the last page's button is pressed or when
     * building the view throws.
     */
    interface OnGuideFinishedListener{
        void onGuideFinished();
    }

    OnGuideFinishedListener mCallBack;

    public static GuideFragment newInstance(){
        return new GuideFragment();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Fails on attach, so mCallBack is set for the whole attached period; onDetach clears it,
        // which is why each call site null-checks it.
        if(!(activity instanceof OnGuideFinishedListener))
            throw new RuntimeException("must implements OnGuideInitErrorListener");
        mCallBack = (OnGuideFinishedListener)activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallBack =null;
    }

    private ViewPager mViewPager;
    private LinearLayout indicatorLayout;
    private List<GuidePageView> mPageViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try{
            // Inflated without a parent; the root itself is what onCreateView returns.
            view = inflater.inflate(R.layout.fragment_guide,null);
            mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
            indicatorLayout = (LinearLayout) view.findViewById(R.id.indicatorLayout);
            mViewPager.addOnPageChangeListener(this);
            init();
        }catch (Exception ex){
            if(mCallBack!=null){
                mCallBack.onGuideFinished();
            }
        }
        return view;
    }

    private void init() {
        // Indices 0 and 4 are blank spacers, and 1 to 3 show guid01 to guid03, with only index 3
        // flagged as last.
        mPageViews = new ArrayList<>(5);
        Context context = getContext();
        mPageViews.add(new GuidePageView(context));
        mPageViews.add(new GuidePageView(context, R.drawable.guid01, false));
        mPageViews.add(new GuidePageView(context, R.drawable.guid02, false));
        mPageViews.add(new GuidePageView(context, R.drawable.guid03, true));
        mPageViews.add(new GuidePageView(context));

        GuidePagerAdapter guideAdapter = new GuidePagerAdapter(mPageViews);
        mViewPager.setAdapter(guideAdapter);
        // Starts on the first real page rather than the leading blank one.
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {//首尾为空白页，滑到时跳回相邻页
        try {
            // With five entries, selecting 0 jumps back to 1 and selecting 4 (size minus one)
            // jumps back to 3, so the blank spacers are never left showing.
            if (position == 0)
                mViewPager.setCurrentItem(1);
            else if (position == mPageViews.size() - 1)
                mViewPager.setCurrentItem(position - 1);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The tag is set in createPageView; unboxing a missing tag throws, and the catch below
            // reports it.
            final boolean isLast = (Boolean) v.getTag(R.id.guid_islast);
            if (isLast){
                // Records that the first run is over before notifying the host.
                PBCache.setFirstAppValue(false);
                if(mCallBack!=null){
                    mCallBack.onGuideFinished();
                }
            }else
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1 , true);
        }catch (Exception ex){
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }

    /**
     * Lazily builds and caches one pager page: either a transparent blank spacer or an image page
     * with its button.
     */
    private class GuidePageView {
        private Context mContext;
        private View mView;
        private int mResId;
        private boolean mIsLastPage;
        private boolean isBlankView = false;

        private GuidePageView(Context context) {
            mContext = context;
            isBlankView = true;
        }

        private GuidePageView(Context context, int resId, boolean isLast) {
            mContext = context;
            mResId = resId;
            mIsLastPage = isLast;
            isBlankView = false;
        }

        /**
         * Builds the view on the first call only, so instantiateItem's two calls and destroyItem
         * all get the same instance.
         */
        public View getView() {
            if (null == mView)
                if (isBlankView) createBlankView();
                else createPageView();
            return mView;
        }

        private void createPageView() {
            mView = LayoutInflater.from(mContext).inflate(R.layout.adapter_guide_page, null);

            ImageView img = (ImageView) mView.findViewById(R.id.guidImg);
            String resTypeName = SkinUtil.getResourceTypeName(mContext,mResId);
            String resEntryName = SkinUtil.getResourceEntryName(mContext, mResId);
            // Registers the image's background with the fragment's skin support by resource type
            // and entry name, and applies it at once when a SkinView is returned.
            SkinView skinView = GuideFragment.this.addSkinView(img,"background",resEntryName,resTypeName);
            if(skinView !=null)
                skinView.apply();

            Button beginBtn = (Button) mView.findViewById(R.id.beginBtn);
            beginBtn.setOnClickListener(GuideFragment.this);
            beginBtn.setTag(R.id.guid_islast, mIsLastPage);
            // The last page shows the guid_start string; the others show the literal next-page
            // label.
            beginBtn.setText(mIsLastPage?mContext.getString(R.string.guid_start):"下一页");
        }

        private View createBlankView() {
            mView = new View(mContext);
            mView.setBackgroundColor(Color.TRANSPARENT);
            return mView;
        }
    }

    /**
     * Serves the cached page views by position, so a page removed in destroyItem is later re-added
     * as the same view.
     */
    private static class GuidePagerAdapter extends PagerAdapter {
        private List<GuidePageView> pageViews;

        public GuidePagerAdapter(List<GuidePageView> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The returned object is the page view itself, which isViewFromObject matches by
            // identity.
            container.addView(pageViews.get(position).getView());
            return pageViews.get(position).getView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position).getView());
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
