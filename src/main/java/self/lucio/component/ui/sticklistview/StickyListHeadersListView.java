/*
 * Wraps an inner ListView in a FrameLayout. WrapperAdapter puts each row from the
 * StickyListHeadersAdapter into a WrapperView, adding the section header above it when the row
 * starts a section. On every scroll, updateStickyHeader places one more header view, taken from
 * the adapter for the top item, over the list. It then shifts that view up as the next section's
 * header reaches it. mStickyHeader and mStickyHeaderId are shared state: data changes reset the
 * id, and the next scroll rebuilds the pinned header.
 */
package self.lucio.component.ui.sticklistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * List whose items are grouped under section headers (from a {@link StickyListHeadersAdapter});
 * the header of the section at the top stays pinned until the next section's header pushes it
 * away. Each section's first item carries its header above it, so adapter positions are not
 * shifted. The inner ListView is {@link #getWrappedList()}.
 */
public class StickyListHeadersListView extends FrameLayout {
    private final ListView mList;
    private StickyListHeadersAdapter mAdapter;
    private View mStickyHeader;
    /**
     * Long.MIN_VALUE means no header is pinned, so the next update always asks the adapter for
     * one.
     */
    private long mStickyHeaderId = Long.MIN_VALUE;
    private AbsListView.OnScrollListener mOnScrollListener;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Receives the same AttributeSet, so list attributes in the layout reach the inner list.
        // Its id is cleared so that it does not share this view's id.
        mList = new ListView(context, attrs);
        mList.setId(View.NO_ID);
        // This listener is what drives the pinned header. Setting a scroll listener directly on
        // getWrappedList() would replace it, so callers use setOnScrollListener, which is
        // forwarded from here.
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header is updated before the caller's listener runs, so that listener sees
                // the header already in place.
                updateStickyHeader();
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        // The list is added first. The pinned header is added later and therefore draws on top of
        // it.
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getWrappedList() {
        return mList;
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        mAdapter = adapter;
        // The pinned header came from the old adapter, so it is removed before the new adapter is
        // set.
        clearStickyHeader();
        mList.setAdapter(adapter == null ? null : new WrapperAdapter(adapter));
    }

    public StickyListHeadersAdapter getAdapter() {
        return mAdapter;
    }

    public void addHeaderView(View v) {
        mList.addHeaderView(v);
    }

    public void addFooterView(View v) {
        mList.addFooterView(v);
    }

    public int getHeaderViewsCount() {
        return mList.getHeaderViewsCount();
    }

    public void setEmptyView(View emptyView) {
        mList.setEmptyView(emptyView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mList.setOnItemClickListener(listener);
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return mList.getOnItemClickListener();
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mList.setOnItemLongClickListener(listener);
    }

    public AdapterView.OnItemLongClickListener getOnItemLongClickListener() {
        return mList.getOnItemLongClickListener();
    }

    public int getLastVisiblePosition() {
        return mList.getLastVisiblePosition();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setSelection(int position) {
        mList.setSelection(position);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // By the fields, not the child loop: a row rebuilt during the list's layout may take a shared header away.
        mList.layout(0, 0, right - left, bottom - top);
        // Laid out only while it is still a child of this view. It spans the full width at the
        // height it was measured to.
        if (mStickyHeader != null && mStickyHeader.getParent() == this) {
            mStickyHeader.layout(0, 0, right - left, mStickyHeader.getMeasuredHeight());
        }
    }

    private void clearStickyHeader() {
        if (mStickyHeader != null) {
            removeView(mStickyHeader);
        }
        mStickyHeader = null;
        mStickyHeaderId = Long.MIN_VALUE;
    }

    /**
     * Shows the header of the section at the top of the list, pushed up by the header of the next
     * section when that one reaches it.
     */
    private void updateStickyHeader() {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            clearStickyHeader();
            return;
        }
        // Converts the list position into an adapter position. This is negative while one of the
        // list's own header views is at the top, and then nothing is pinned.
        int first = mList.getFirstVisiblePosition() - mList.getHeaderViewsCount();
        if (first < 0 || first >= mAdapter.getCount()) {
            clearStickyHeader();
            return;
        }
        long headerId = mAdapter.getHeaderId(first);
        // A rebuild is needed when no header is pinned, when the top section changed, or when a
        // row took the pinned view away as its own header.
        if (mStickyHeader == null || headerId != mStickyHeaderId || mStickyHeader.getParent() != this) {
            // The current view is passed as convertView so the adapter can rebind it rather than
            // inflate a new one.
            View header = mAdapter.getHeaderView(first, mStickyHeader, this);
            // The adapter may rebind and return the same view that is still attached here. In that
            // case only the id changes.
            if (header != mStickyHeader || header.getParent() != this) {
                if (mStickyHeader != null) {
                    removeView(mStickyHeader);
                }
                ViewGroup.LayoutParams lp = header.getLayoutParams();
                // Spans the full width, with the height taken from the header's own layout params
                // if it has any.
                addView(header, new LayoutParams(LayoutParams.MATCH_PARENT,
                        lp != null ? lp.height : LayoutParams.WRAP_CONTENT));
                mStickyHeader = header;
            }
            mStickyHeaderId = headerId;
        }
        // the next section's first item carries its own header: push the pinned one up
        int offset = 0;
        // Looks for the first visible row after the top item that starts a section and therefore
        // carries its own header.
        for (int i = 0; i < mList.getChildCount(); i++) {
            View child = mList.getChildAt(i);
            int position = mList.getFirstVisiblePosition() + i - mList.getHeaderViewsCount();
            // The position < getCount() check skips list footer views.
            if (position > first && position < mAdapter.getCount() && child instanceof WrapperView
                    && ((WrapperView) child).hasHeader()) {
                int headerHeight = mStickyHeader.getHeight();
                // For example, with a header 40 px tall and the next section's row at top 25, the
                // offset is -15 and the pinned header rises 15 px. Once that row's top is 40 or
                // more, the offset stays 0.
                if (child.getTop() < headerHeight) {
                    offset = child.getTop() - headerHeight;
                }
                break;
            }
        }
        mStickyHeader.setTranslationY(offset);
    }

    /**
     * An item view, with its section's header above it when it is the section's first item.
     */
    static class WrapperView extends LinearLayout {
        private View mHeader;
        private View mItem;

        WrapperView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        boolean hasHeader() {
            return mHeader != null;
        }

        /**
         * Reuses a recycled wrapper. A new item view clears the wrapper and drops the old header.
         * The header is always added at index 0, above the item, and mHeader is set even when the
         * header is null.
         */
        void update(View item, View header) {
            if (mItem != item) {
                removeAllViews();
                // A view can have only one parent, and the adapter may return a view that still
                // sits in another wrapper.
                if (item.getParent() != null) {
                    ((ViewGroup) item.getParent()).removeView(item);
                }
                mHeader = null;
                mItem = item;
            } else if (mHeader != null && mHeader != header) {
                removeView(mHeader);
                mHeader = null;
            }
            if (header != null && mHeader != header) {
                if (header.getParent() != null) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            mHeader = header;
            // The item is added only when it is not already a child, which happens after
            // removeAllViews or on a new wrapper.
            if (item.getParent() == null) {
                addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }

        View getItem() {
            return mItem;
        }

        View getHeader() {
            return mHeader;
        }
    }

    private class WrapperAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter mDelegate;

        WrapperAdapter(StickyListHeadersAdapter delegate) {
            mDelegate = delegate;
            mDelegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Resets the id so the next scroll rebuilds the pinned header for the new
                    // data. The header is rebuilt on scroll, not here.
                    mStickyHeaderId = Long.MIN_VALUE;
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    mStickyHeaderId = Long.MIN_VALUE;
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return mDelegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mDelegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mDelegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mDelegate.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return mDelegate.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mDelegate.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mDelegate.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mDelegate.isEnabled(position);
        }

        private boolean startsSection(int position) {
            // For example, header ids A, A, B give sections starting at positions 0 and 2, so only
            // those rows get a header.
            return position == 0 || mDelegate.getHeaderId(position) != mDelegate.getHeaderId(position - 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView
                    : new WrapperView(parent.getContext());
            // The wrapper's previous item is passed as convertView. Because view types are
            // delegated, the ListView recycles a wrapper only for a row of the same type.
            View item = mDelegate.getView(position, wrapper.getItem(), wrapper);
            View header = startsSection(position)
                    ? mDelegate.getHeaderView(position, wrapper.getHeader(), wrapper) : null;
            wrapper.update(item, header);
            return wrapper;
        }
    }
}
