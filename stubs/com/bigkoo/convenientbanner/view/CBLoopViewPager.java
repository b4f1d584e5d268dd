// Stand-in for com.bigkoo.convenientbanner.view.CBLoopViewPager (ConvenientBanner 2.x), written for this
// project's callers: the ViewPager inside a ConvenientBanner.
package com.bigkoo.convenientbanner.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CBLoopViewPager extends ViewPager {

    public CBLoopViewPager(Context context) {
        super(context);
    }

    public CBLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
