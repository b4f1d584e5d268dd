/*
 * Shows a fixed list of prebuilt views as pager pages; each page's key object is the view itself,
 * so the pager matches and removes pages by identity.
 */
package com.belmerex.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a fixed list of ready-made page views.
 */
public class MyViewPagerAdapter extends PagerAdapter {

    private final List<? extends View> mViewList;

    public MyViewPagerAdapter(List<? extends View> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager never asks instantiateItem for a position.
        return mViewList == null ? 0 : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        // Detached first because ViewGroup.addView throws when the child already has a parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
