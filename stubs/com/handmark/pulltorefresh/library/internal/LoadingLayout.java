// Part of the stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library.internal.LoadingLayout):
// the header or footer row with a spinner and a text that follows the pull state.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingLayout extends LinearLayout {

    private final TextView mText;
    private final ProgressBar mProgress;
    private final CharSequence mPullLabel;
    private final CharSequence mReleaseLabel;
    private final CharSequence mRefreshingLabel;

    public LoadingLayout(Context context, boolean atStart) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The labels are fixed strings here; the library's LoadingLayout is abstract, reads its
        // labels from string resources and also animates an image beside the text.
        mPullLabel = atStart ? "下拉刷新" : "上拉加载更多";
        mReleaseLabel = atStart ? "释放立即刷新" : "释放立即加载";
        mRefreshingLabel = "正在载入...";
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(View.GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
        addView(mText, lp);
        reset();
    }

    public final void pullToRefresh() {
        mProgress.setVisibility(View.GONE);
        mText.setText(mPullLabel);
    }

    public final void releaseToRefresh() {
        mText.setText(mReleaseLabel);
    }

    public final void refreshing() {
        mProgress.setVisibility(View.VISIBLE);
        mText.setText(mRefreshingLabel);
    }

    public final void reset() {
        mProgress.setVisibility(View.GONE);
        mText.setText(mPullLabel);
    }
}
