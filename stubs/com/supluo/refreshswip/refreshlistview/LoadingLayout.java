// Part of the stand-in for the refreshswip library (com.supluo.refreshswip.refreshlistview): the header or
// footer row of PullToRefreshBase, a spinner and a text that follows the pull state.
package com.supluo.refreshswip.refreshlistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class LoadingLayout extends LinearLayout {

    private final TextView mText;
    private final ProgressBar mProgress;
    private final boolean mHeader;
    private boolean mNoMoreData;

    LoadingLayout(Context context, boolean header) {
        super(context);
        mHeader = header;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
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

    void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        reset();
    }

    void reset() {
        mProgress.setVisibility(View.GONE);
        mText.setText(mNoMoreData ? "没有更多数据了" : mHeader ? "下拉可以刷新" : "上拉加载更多");
    }

    void releaseToRefresh() {
        if (!mNoMoreData) {
            mText.setText(mHeader ? "松开后刷新" : "松开后加载");
        }
    }

    void refreshing() {
        mProgress.setVisibility(View.VISIBLE);
        mText.setText(mHeader ? "正在刷新..." : "正在加载...");
    }
}
