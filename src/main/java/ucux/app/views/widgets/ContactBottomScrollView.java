/*
 * Keeps a horizontal row of views inside a single LinearLayout, with a clear-all item (lastView)
 * that is moved back to the end of the row after each add or clear. Adding views detaches lastView
 * and appends the new ones. 200 ms later it re-attaches lastView, scrolls to the far end and
 * reports the count of views other than lastView to the listener. Tapping the clear-all icon
 * empties the row and restores lastView the same way. Deferred work runs on scrollHander, and the
 * listener must be set before any add, remove or clear, since it is called without a null check.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ucux.app.R;
import ucux.app.utils.AppUtil;

/**
 * 联系人选择页底部的横向滚动栏，末尾带清除所有按钮
 */
public class ContactBottomScrollView extends HorizontalScrollView implements View.OnClickListener {
    //子项目改变回调
    public interface OnBottomItemChange {
        void onItemClear();

        void onCountChanged(int count);
    }

    OnBottomItemChange mListener;

    //点击清除按钮
    void thumImg_Click() {
        //证明只有一个按钮
        if (mLinear.getChildCount() == 1) return;
        // Also removes lastView, which is put back after 200 ms; the count then reported is 1 - 1
        // = 0 unless views were added in the meantime.
        mLinear.removeAllViews();
        if (mLinear != null) {
            mListener.onItemClear();
        }
        scrollHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLinear.addView(lastView);
                scrollHander.post(scollRunnable);
                if (mLinear != null) {
                    mListener.onCountChanged(mLinear.getChildCount() - 1);
                }
            }
        }, 200);
    }

    /**
     * Errors from the clear are shown through AppUtil instead of propagating.
     */
    @Override
    public void onClick(View v) {
        try {
            thumImg_Click();
        } catch (Exception e) {
            AppUtil.showExceptionMsg(v.getContext(), e);
        }

    }

    public LinearLayout mLinear;
    ImageView thumImg;
    TextView thumName;
    View lastView;
    /**
     * Created in Initialize, so it posts to the looper of the thread that constructed the view.
     */
    Handler scrollHander;
    public Runnable scollRunnable;

    public void setOnBottomItemChange(OnBottomItemChange listener) {
        mListener = listener;
    }

    public ContactBottomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Initialize();
    }

    public ContactBottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Initialize();
    }

    //清除按钮
    private void Initialize() {
        // Builds the clear-all item: its delete badge is hidden, and tapping its image clears the
        // row; it is the only child until views are added.
        lastView = LayoutInflater.from(getContext()).inflate(R.layout
                .adapter_contact_select_bottom_item, null);
        thumImg = (ImageView) lastView.findViewById(R.id.thumImg);
        thumName = (TextView) lastView.findViewById(R.id.thumName);
        thumImg.setBackgroundResource(R.drawable.delete_all);
        thumImg.setOnClickListener(this);
        View bbv = lastView.findViewById(R.id.delTag);
        bbv.setVisibility(View.GONE);
        thumName.setText("清除所有");

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mLinear = new LinearLayout(getContext());
        mLinear.addView(lastView);
        this.addView(mLinear, params);
        scollRunnable = new Runnable() {
            @Override
            public void run() {
                ScollMethod();
            }
        };
        scrollHander = new Handler();
    }

    /**
     * Example: with 2 contacts shown, adding 3 detaches lastView and appends them; after 200 ms
     * lastView is re-added (6 children) and 6 - 1 = 5 is reported.
     */
    public void AddContentView(List<View> viewLists, boolean ifScroll) {
        mLinear.removeView(lastView);
        for (View v : viewLists) {
            mLinear.addView(v);
        }
        scrollHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mLinear.addView(lastView);
                    scrollHander.post(scollRunnable);
                    if (mLinear != null) {
                        mListener.onCountChanged(mLinear.getChildCount() - 1);
                    }
                } catch (Exception e) {
                    // If re-adding fails, lastView is removed and the re-add is tried once more
                    // after another 200 ms; a second failure is dropped silently.
                    mLinear.removeView(lastView);
                    scrollHander.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mLinear.addView(lastView);
                                scrollHander.post(scollRunnable);
                                if (mLinear != null) {
                                    mListener.onCountChanged(mLinear.getChildCount() - 1);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }, 200);
                }
            }
        }, 200);
    }


    //添加到最后
    public void AddContentView(View v, boolean ifScroll) {
        // Single-view form of the add above, with the same delayed re-add, retry and count.
        mLinear.removeView(lastView);
        mLinear.addView(v);
        scrollHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mLinear.addView(lastView);
                    scrollHander.post(scollRunnable);
                    if (mLinear != null) {
                        mListener.onCountChanged(mLinear.getChildCount() - 1);
                    }
                } catch (Exception e) {
                    mLinear.removeView(lastView);
                    scrollHander.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mLinear.addView(lastView);
                                scrollHander.post(scollRunnable);
                                if (mLinear != null) {
                                    mListener.onCountChanged(mLinear.getChildCount() - 1);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }, 200);
                }
            }
        }, 200);

    }

    //从view树中移除
    public void RemoveContentView(View v) {
        // Reports at once; lastView is untouched, so it stays last and is still excluded from the
        // count.
        mLinear.removeView(v);
        if (mLinear != null) {
            mListener.onCountChanged(mLinear.getChildCount() - 1);
        }
    }

    private void ScollMethod() {
        // Scrolls to the far end when the row is wider than the view: 900 px of content in a 600
        // px view gives scrollTo(300, 0); otherwise nothing moves.
        int off = mLinear.getMeasuredWidth() - getWidth();
        if (off > 0) {
            scrollTo(off, 0);
        }
    }

}
