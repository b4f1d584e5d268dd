package ucux.app.views.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A vertical LinearLayout that shows every row of a ListAdapter at once (no scrolling, no
 * recycling), for short lists placed inside other scrolling views. Rows are rebuilt whenever the
 * adapter reports a change; clicks and long clicks on a row go to the listeners with its position.
 */
public class LinearListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(LinearListView parent, View view, int position, long id);
    }

    private ListAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

    public LinearListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        setupChildren();
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        setupChildren();
    }

    public void setOnLongItemClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        setupChildren();
    }

    private void setupChildren() {
        // Without an adapter the view keeps the children it was given (e.g. inflated into it).
        if (mAdapter == null) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, null, this);
            if (mOnItemClickListener != null && mAdapter.isEnabled(i)) {
                child.setOnClickListener(new InternalOnClickListener(i));
            }
            if (mOnItemLongClickListener != null && mAdapter.isEnabled(i)) {
                child.setOnLongClickListener(new InternalOnClickListener(i));
            }
            addView(child);
        }
    }

    private class InternalOnClickListener implements View.OnClickListener, View.OnLongClickListener {
        private final int mPosition;

        InternalOnClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null && mAdapter != null) {
                mOnItemClickListener.onItemClick(LinearListView.this, v, mPosition, mAdapter.getItemId(mPosition));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mOnItemLongClickListener != null && mAdapter != null) {
                mOnItemLongClickListener.OnItemLongClick(LinearListView.this, v, mPosition, mAdapter.getItemId(mPosition));
                return true;
            }
            return false;
        }
    }
}
