/*
 * Wraps the caller's adapter so that each header fills a whole row of grid positions, one per
 * column. The first position of the row holds the header inside a holder sized to the grid's inner
 * width, and the other positions hold invisible placeholders. The wrapper is rebuilt whenever a
 * header is added after an adapter was set, and it relays the inner adapter's change
 * notifications. Every item position is shifted by header count times column count.
 */
package ms.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views above the items, each taking a whole row. Headers are added before
 * {@link #setAdapter(ListAdapter)}, or the adapter is set again after adding.
 * <p>
 * Positions seen by item listeners count the header rows: a header takes one position per column.
 */
public class HeaderGridView extends GridView {
    private final List<View> mHeaderViews = new ArrayList<>();
    /**
     * The caller's adapter, unwrapped; it is kept so that adding a header can build a new wrapper
     * around it.
     */
    private ListAdapter mOriginalAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View v) {
        // A view can have only one parent, so a header still attached elsewhere is detached first.
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        mHeaderViews.add(v);
        if (mOriginalAdapter != null) {
            // Each header added after setAdapter replaces the wrapper with a new one, and that new
            // wrapper registers another observer on the original adapter.
            super.setAdapter(new HeaderAdapter(mOriginalAdapter));
        }
    }

    public int getHeaderViewCount() {
        return mHeaderViews.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOriginalAdapter = adapter;
        // With no headers or no adapter, the grid gets the adapter as is, and positions are not
        // shifted.
        super.setAdapter(adapter == null || mHeaderViews.isEmpty() ? adapter : new HeaderAdapter(adapter));
    }

    private int columns() {
        int n = getNumColumns();
        // A count of 0 or less is treated as 1, so the divisions and modulo by columns() never
        // divide by zero.
        return n > 0 ? n : 1;
    }

    /**
     * Holds a header and measures it at the grid's full inner width.
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width comes from the grid, not from the cell's spec, so the header spans every
            // column: in a 300px grid with no padding, it is measured at exactly 300px.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        /**
         * Added to the inner adapter's type count, so the placeholder type never collides with the
         * inner types 0 to n-1.
         */
        private static final int TYPE_PLACEHOLDER = 1;
        private final ListAdapter mAdapter;

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            // Inner changes are relayed so the grid, which observes only the wrapper, refreshes.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerPositions() {
            // For 2 headers and 3 columns this is 6: positions 0 to 5 are header cells, and item 0
            // sits at position 6.
            return mHeaderViews.size() * columns();
        }

        @Override
        public int getCount() {
            return headerPositions() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int headers = headerPositions();
            // Header cells have no item, and their id is -1 below.
            return position < headers ? null : mAdapter.getItem(position - headers);
        }

        @Override
        public long getItemId(int position) {
            int headers = headerPositions();
            return position < headers ? -1 : mAdapter.getItemId(position - headers);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header cells are disabled, so not every item is enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int headers = headerPositions();
            return position >= headers && mAdapter.isEnabled(position - headers);
        }

        @Override
        public int getViewTypeCount() {
            // Placeholders use type n+1 for an inner count n, so n+2 types are declared to keep
            // that value in range.
            return mAdapter.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int headers = headerPositions();
            if (position < headers) {
                // The first cell of a header row gets IGNORE_ITEM_VIEW_TYPE, so its holder is
                // never recycled; the other cells share the placeholder type and can be reused.
                return position % columns() == 0 ? IGNORE_ITEM_VIEW_TYPE : TYPE_PLACEHOLDER + mAdapter.getViewTypeCount();
            }
            return mAdapter.getItemViewType(position - headers);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headers = headerPositions();
            if (position >= headers) {
                return mAdapter.getView(position - headers, convertView, parent);
            }
            // Integer division picks the header: with 3 columns, positions 3, 4 and 5 belong to
            // header 1.
            View header = mHeaderViews.get(position / columns());
            if (position % columns() == 0) {
                FullWidthLayout holder = new FullWidthLayout(parent.getContext());
                // The header may still sit in a holder from an earlier getView call, so it is
                // detached before it goes into the new one.
                if (header.getParent() != null) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                holder.addView(header);
                return holder;
            }
            // the other cells of a header row: empty, as tall as the header
            View placeholder = convertView != null ? convertView : new View(parent.getContext());
            placeholder.setVisibility(View.INVISIBLE);
            // A placeholder takes the header's last laid-out height, which is 0 until the header
            // has been laid out once.
            placeholder.setMinimumHeight(header.getHeight());
            return placeholder;
        }
    }
}
