// Stand-in for com.lee.wheel.widget.TosAdapterView (lee wheel widget), written for this project's callers:
// a view that shows the items of an adapter and has one selected item.
package com.lee.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

    public static final int INVALID_POSITION = -1;

    /** Told when the selected item changes. */
    public interface OnItemSelectedListener {
        void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TosAdapterView<?> parent);
    }

    private OnItemSelectedListener mOnItemSelectedListener;
    private int mNotifiedPosition = INVALID_POSITION;
    private boolean mNotifyPosted;

    private final Runnable mSelectionNotifier = new Runnable() {
        @Override
        public void run() {
            mNotifyPosted = false;
            notifySelection();
        }
    };

    public TosAdapterView(Context context) {
        super(context);
    }

    public TosAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TosAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public abstract int getSelectedItemPosition();

    public abstract View getSelectedView();

    public abstract void setSelection(int position);

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public final OnItemSelectedListener getOnItemSelectedListener() {
        return mOnItemSelectedListener;
    }

    /**
     * Here a position at or past the adapter's count gives null. Android's AdapterView checks only
     * for a null adapter and a negative position, and passes a too-large position on to the
     * adapter's getItem.
     */
    public Object getItemAtPosition(int position) {
        T adapter = getAdapter();
        return (adapter == null || position < 0 || position >= adapter.getCount()) ? null : adapter.getItem(position);
    }

    /** Forgets the last reported selection, so the next one is reported even if the position is the same. */
    protected void resetSelectionNotification() {
        mNotifiedPosition = INVALID_POSITION;
    }

    /** Reports the current selection to the listener after this layout pass, if it changed. */
    protected void checkSelectionChanged() {
        if (!mNotifyPosted) {
            mNotifyPosted = true;
            post(mSelectionNotifier);
        }
    }

    private void notifySelection() {
        if (mOnItemSelectedListener == null) {
            return;
        }
        int position = getSelectedItemPosition();
        if (position == mNotifiedPosition) {
            return;
        }
        mNotifiedPosition = position;
        T adapter = getAdapter();
        if (position >= 0 && adapter != null && position < adapter.getCount()) {
            mOnItemSelectedListener.onItemSelected(this, getSelectedView(), position, adapter.getItemId(position));
        } else {
            mOnItemSelectedListener.onNothingSelected(this);
        }
    }
}
