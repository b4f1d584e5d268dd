/*
 * Shows a first-launch guide as a ViewPager of three image pages framed by two blank pages. The
 * host context must implement OnGuideFinishedListener; onAttach stores it and onDetach clears it.
 * onCreateView inflates the pager and calls init() to build the pages, and any failure there ends
 * the guide at once through the callback. onPageSelected bounces the pager off the blank edges.
 * Each page's button either advances or, on the last image page, records that the app has been
 * opened and finishes the guide.
 */
package ucux.mdl.personal.ui.entrance;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import easy.skin.SkinView;
import easy.skin.base.BaseSkinFragment;

import java.util.ArrayList;
import java.util.List;

import ucux.frame.util.AppUtil;
import ucux.lib.util.SkinUtil;
import ucux.mdl.personal.R;
import ucux.mgr.cache.PBCache;

public class GuideFragment extends BaseSkinFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager mViewPager;
    private List<GuidePageView> mPageViews;
    OnGuideFinishedListener mCallBack;

    public GuideFragment() {
    }

    public static GuideFragment newInstance() {
        GuideFragment fragment = new GuideFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the listener fails fast with a RuntimeException, so mCallBack is set
        // while the fragment is attached.
        if (context instanceof OnGuideFinishedListener) {
            mCallBack = (OnGuideFinishedListener) context;
        } else {
            throw new RuntimeException("must implements OnGuideInitErrorListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallBack = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // If inflation or init() throws, the guide is skipped via onGuideFinished, and view stays
        // null when inflation itself failed.
        try {
            view = inflater.inflate(R.layout.entrance_fragment_guide, container, false);
            mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
            mViewPager.addOnPageChangeListener(this);
            init();
        } catch (Exception e) {
            if (mCallBack != null) {
                mCallBack.onGuideFinished();
            }
        }

        return view;
    }

    private void init() {
        // 首尾为空白页，用于循环回弹
        mPageViews = new ArrayList<>(5);
        mPageViews.add(new GuidePageView(getContext()));
        mPageViews.add(new GuidePageView(getContext(), R.drawable.guid01, false));
        mPageViews.add(new GuidePageView(getContext(), R.drawable.guid02, false));
        // Only the third image page is flagged last, so only its button ends the guide.
        mPageViews.add(new GuidePageView(getContext(), R.drawable.guid03, true));
        mPageViews.add(new GuidePageView(getContext()));

        GuidePagerAdapter adapter = new GuidePagerAdapter(mPageViews);
        mViewPager.setAdapter(adapter);
        // Starts on index 1, the first image page, not the blank page at index 0.
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        try {
            // A blank edge is never left selected: with five pages, index 0 jumps to 1 and index 4
            // jumps to 3.
            if (position == 0) {
                mViewPager.setCurrentItem(1);
            } else if (position == mPageViews.size() - 1) {
                mViewPager.setCurrentItem(position - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        try {
            // createPageView sets this tag on every button wired to this listener; a missing tag
            // would fail unboxing and be shown through showExceptionMsg.
            boolean isLastPage = (boolean) v.getTag(R.id.guide_tag_is_last);
            if (isLastPage) {
                // Saved before the callback, so the guide counts as seen whatever the host does
                // next.
                PBCache.setFirstAppValue(false); //保存为不是第一次启动
                if (mCallBack != null) {
                    mCallBack.onGuideFinished();
                }
            } else {
                // Smooth-scrolls one page ahead, for example from index 1 to 2.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }

    /**
     * One pager slot, blank or an image page with a button, whose View is built on the first
     * getView() call and then reused.
     */
    private class GuidePageView {
        private int mResId;
        private boolean mIsLastPage;
        private Context mContext;
        private View mView;
        private boolean isBlankView = false;


        private GuidePageView(Context context) {
            mContext = context;
            isBlankView = true;
        }

        private GuidePageView(Context context, int resId, boolean isLastPage) {
            mContext = context;
            mResId = resId;
            mIsLastPage = isLastPage;
            isBlankView = false;
        }

        public View getView() {
            if (mView == null) {
                if (isBlankView) {
                    createBlankView();
                } else {
                    createPageView();
                }
            }

            return mView;
        }

        private void createPageView() {
            // Inflated without a parent because the adapter adds this view to the pager container
            // itself.
            mView = LayoutInflater.from(mContext).inflate(R.layout.entrance_item_guide_page, null);
            ImageView guidImg = (ImageView) mView.findViewById(R.id.guidImg);

            String resType = SkinUtil.getResourceTypeName(mContext, mResId);
            String resName = SkinUtil.getResourceEntryName(mContext, mResId);

            // The drawable's type and entry name are looked up from its ID and passed to
            // addSkinView for guidImg's background; the returned SkinView is applied only if
            // non-null.
            SkinView skinView = addSkinView(guidImg, "background", resName, resType);
            if (skinView != null) {
                skinView.apply();
            }

            Button beginBtn = (Button) mView.findViewById(R.id.beginBtn);
            beginBtn.setOnClickListener(GuideFragment.this);
            beginBtn.setTag(R.id.guide_tag_is_last, mIsLastPage);
            beginBtn.setText(mIsLastPage ? mContext.getString(R.string.guide_button_start) : "下一页");

            return;
        }

        private View createBlankView() {
            // Blank pages are plain transparent views with no button, so they never trigger
            // onClick.
            mView = new View(mContext);
            mView.setBackgroundColor(Color.TRANSPARENT);
            return mView;
        }
    }

    /**
     * instantiateItem and destroyItem both use the cached View from getView, so isViewFromObject
     * matches by identity and a page added again after removal reuses its earlier View.
     */
    private static class GuidePagerAdapter extends PagerAdapter {
        private List<GuidePageView> pageViews;

        public GuidePagerAdapter(List<GuidePageView> views) {
            pageViews = views;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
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
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Called when the guide ends, whether the user finished it or setup failed.
     */
    interface OnGuideFinishedListener {
        void onGuideFinished();
    }
}
