/*
 * Lays adapter items out as a grid of horizontal rows inside a vertical LinearLayout, adding each
 * new row at index 0 so the order runs upward. populate rebuilds every row from the adapter
 * whenever the adapter or column count changes, and binds each item's click to the shared listener
 * with its adapter position. Nothing updates incrementally: the grid reflects the adapter only as
 * it was at the last rebuild.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A grid of numColumns columns filled from the bottom up: the adapter's first row is the bottom
 * row, and the last, possibly partial, row sits on top. Used for panels that open upwards above
 * a tab bar. Cells share each row's width equally; a partial row keeps the same cell width.
 */
public class ReverseLayout extends LinearLayout {

    public interface Adapter {
        int getCount();

        View getView(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private Adapter mAdapter;
    private int mNumColumns = 4;
    /**
     * Read at click time, so it may be set before or after the adapter.
     */
    private OnItemClickListener mOnItemClickListener;

    public ReverseLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ReverseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setNumColumns(int numColumns) {
        // Zero or negative counts are ignored, and an unchanged count skips the rebuild.
        if (numColumns > 0 && numColumns != mNumColumns) {
            mNumColumns = numColumns;
            populate();
        }
    }

    public int getNumColumns() {
        return mNumColumns;
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        populate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private void populate() {
        removeAllViews();
        if (mAdapter == null) return;
        int count = mAdapter.getCount();
        // Ceiling division: 10 items in 4 columns gives 3 rows, the last holding 2.
        int rows = (count + mNumColumns - 1) / mNumColumns;
        Context ctx = getContext();
        for (int row = 0; row < rows; row++) {
            LinearLayout rowLayout = new LinearLayout(ctx);
            rowLayout.setOrientation(HORIZONTAL);
            // With a weight sum of mNumColumns and weight 1 per cell, a partial row's cells keep
            // full-row width, e.g. 2 items in 4 columns fill half the row.
            rowLayout.setWeightSum(mNumColumns);
            for (int col = 0; col < mNumColumns; col++) {
                final int position = row * mNumColumns + col;
                if (position >= count) break;
                final View child = mAdapter.getView(position);
                // Replaces any click listener the adapter's view already had.
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(v, position);
                        }
                    }
                });
                rowLayout.addView(child, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            // Each later row goes above the earlier ones.
            addView(rowLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
