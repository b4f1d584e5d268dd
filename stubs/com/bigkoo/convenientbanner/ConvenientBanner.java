// Stand-in for com.bigkoo.convenientbanner.ConvenientBanner (ConvenientBanner 2.x), written for this
// project's callers: a pager of banner pages made by the caller's holders, looping or not, with page
// indicator dots and an optional timer that turns the pages.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {

    /** Pages of a looping banner are repeated this many times on each side of the start. */
    private static final int LOOP_REPEAT = 300;

    private final CBLoopViewPager mViewPager;
    private final LinearLayout mPointContainer;
    private final List<ImageView> mPointViews = new ArrayList<>();
    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator mHolderCreator;
    private int[] mPageIndicatorIds;
    private boolean mCanLoop = true;
    private boolean mTurning;
    private boolean mCanTurn;
    private long mAutoTurningTime;

    private final Runnable mAdSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (mTurning && mDatas.size() > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                if (next >= mViewPager.getAdapter().getCount()) {
                    next = 0;
                }
                mViewPager.setCurrentItem(next, true);
                postDelayed(this, mAutoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new CBLoopViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPointContainer = new LinearLayout(context);
        mPointContainer.setOrientation(LinearLayout.HORIZONTAL);
        mPointContainer.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        addView(mPointContainer, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePoints(realPosition(position));
            }
        });
    }

    /** Shows {@code datas}, one page each, with views made by the holders of {@code holderCreator}. */
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas != null ? datas : new ArrayList<T>();
        mViewPager.setAdapter(new PageAdapter());
        mViewPager.setCurrentItem(startItem(), false);
        if (mPageIndicatorIds != null) {
            setPageIndicator(mPageIndicatorIds);
        }
        return this;
    }

    public void notifyDataSetChanged() {
        if (mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().notifyDataSetChanged();
        }
        if (mPageIndicatorIds != null) {
            setPageIndicator(mPageIndicatorIds);
        }
    }

    /** Indicator dots: {@code pageIndicatorIds[0]} for other pages, {@code [1]} for the current one. */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorIds) {
        mPageIndicatorIds = pageIndicatorIds;
        mPointContainer.removeAllViews();
        mPointViews.clear();
        if (pageIndicatorIds == null || pageIndicatorIds.length < 2) {
            return this;
        }
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(margin, 0, margin, 0);
            mPointViews.add(point);
            mPointContainer.addView(point);
        }
        updatePoints(realPosition(mViewPager.getCurrentItem()));
        return this;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        mPointContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Whether the pages wrap around from the last to the first. */
    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        if (mViewPager.getAdapter() != null) {
            int real = realPosition(mViewPager.getCurrentItem());
            mViewPager.setAdapter(new PageAdapter());
            mViewPager.setCurrentItem(startItem() + real, false);
        }
    }

    public boolean isCanLoop() {
        return mCanLoop;
    }

    public CBLoopViewPager getViewPager() {
        return mViewPager;
    }

    public int getCurrentItem() {
        return realPosition(mViewPager.getCurrentItem());
    }

    public boolean isTurning() {
        return mTurning;
    }

    /** Turns to the next page every {@code autoTurningTime} ms. */
    public ConvenientBanner startTurning(long autoTurningTime) {
        if (mTurning) {
            stopTurning();
        }
        mCanTurn = true;
        mAutoTurningTime = autoTurningTime;
        mTurning = true;
        postDelayed(mAdSwitchTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mAdSwitchTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            if (mCanTurn) {
                startTurning(mAutoTurningTime);
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (mCanTurn) {
                stopTurning();
                mCanTurn = true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean looping() {
        return mCanLoop && mDatas.size() > 1;
    }

    private int startItem() {
        return looping() ? mDatas.size() * LOOP_REPEAT : 0;
    }

    private int realPosition(int position) {
        return mDatas.isEmpty() ? 0 : position % mDatas.size();
    }

    private void updatePoints(int selected) {
        if (mPageIndicatorIds == null || mPageIndicatorIds.length < 2) {
            return;
        }
        for (int i = 0; i < mPointViews.size(); i++) {
            mPointViews.get(i).setImageResource(mPageIndicatorIds[i == selected ? 1 : 0]);
        }
    }

    private final class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return looping() ? mDatas.size() * LOOP_REPEAT * 2 : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int real = realPosition(position);
            Holder<T> holder = (Holder<T>) mHolderCreator.createHolder();
            View view = holder.createView(container.getContext());
            holder.UpdateUI(container.getContext(), real, mDatas.get(real));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
