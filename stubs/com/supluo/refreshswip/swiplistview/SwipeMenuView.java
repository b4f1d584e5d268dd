// Stand-in for com.supluo.refreshswip.swiplistview.SwipeMenuView (refreshswip library), written for this
// project's callers: the row of menu buttons behind a swiped list row.
package com.supluo.refreshswip.swiplistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    /** Told when a button of the menu is clicked. */
    public interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }

    private final SwipeMenu mMenu;
    private final SwipeMenuListView mListView;
    private final Paint mDividerPaint = new Paint();
    private SwipeMenuLayout mLayout;
    private OnSwipeItemClickListener mOnSwipeItemClickListener;
    private int mPosition;

    public SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView) {
        super(menu.getContext());
        mListView = listView;
        mMenu = menu;
        setOrientation(HORIZONTAL);
        mDividerPaint.setColor(Color.argb(0x33, 0, 0, 0));
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            addItem(items.get(i), i);
        }
        setWillNotDraw(false);
    }

    private void addItem(SwipeMenuItem item, int index) {
        Context context = getContext();
        TextView button = new TextView(context);
        button.setId(index);
        button.setGravity(Gravity.CENTER);
        button.setText(item.getTitle());
        if (item.getTitleSize() > 0) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
        }
        button.setTextColor(item.getTitleColor());
        if (item.getBackground() != null) {
            button.setBackground(item.getBackground().getConstantState() != null
                    ? item.getBackground().getConstantState().newDrawable() : item.getBackground());
        }
        button.setOnClickListener(this);
        addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mMenu.isShowTopDivider()) {
            canvas.drawRect(0, 0, getWidth(), Math.max(1, getResources().getDisplayMetrics().density / 2), mDividerPaint);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnSwipeItemClickListener != null && mLayout != null && mLayout.isOpen()) {
            mOnSwipeItemClickListener.onItemClick(this, mMenu, v.getId());
        }
    }

    public SwipeMenu getMenu() {
        return mMenu;
    }

    public SwipeMenuListView getListView() {
        return mListView;
    }

    public OnSwipeItemClickListener getOnSwipeItemClickListener() {
        return mOnSwipeItemClickListener;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onItemClickListener) {
        mOnSwipeItemClickListener = onItemClickListener;
    }

    void setLayout(SwipeMenuLayout layout) {
        mLayout = layout;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }
}
