/*
 * Base for RecyclerView adapters: it holds the rows in one list and reports clicks, long clicks
 * and item count changes to optional listeners. A data observer registered in the constructor
 * reports the new count after full refreshes, inserts and removes, whether they come from
 * refreshList or from a subclass. Click positions are read when the click happens rather than at
 * bind time, so they stay correct after items move.
 */
package ucux.app.adapters.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器基类：持有数据列表，统一处理条目点击、长按以及条目数量变化的回调。
 * 子类在onBindViewHolder中调用super.onBindViewHolder以绑定点击事件。
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Final and never replaced; getData hands out this same list.
     */
    private final List<T> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemCountChangeListener mOnItemCountChangeListener;

    public BaseRecyclerAdapter() {
        // 任何数据变化（包括子类直接调用notifyXXX）后回调当前条目数
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Item range changes and moves are not overridden, so they report no count, and
                // they leave the count unchanged anyway.
                dispatchItemCountChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                dispatchItemCountChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                dispatchItemCountChanged();
            }
        });
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        // Out-of-range positions return null instead of throwing, e.g. -1 or getItemCount().
        if (position < 0 || position >= mData.size())
            return null;
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 用list替换当前数据并刷新
     */
    public void refreshList(List<T> list) {
        refreshList(list, true);
    }

    /**
     * 用list替换当前数据；notify为true时刷新列表
     */
    public void refreshList(List<T> list, boolean notify) {
        mData.clear();
        if (list != null)
            mData.addAll(list);
        // With notify false, neither the RecyclerView nor the count listener is told; the caller
        // must notify before the next layout.
        if (notify)
            notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener fields are read at click time, so a listener set after binding
                // still gets the click.
                if (mOnItemClickListener == null)
                    return;
                int pos = holder.getAdapterPosition();
                // NO_POSITION appears while the item is being removed or a data change awaits
                // layout; such clicks are ignored.
                if (pos == RecyclerView.NO_POSITION)
                    return;
                mOnItemClickListener.onItemClick(v, pos, holder.getItemViewType());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener == null)
                    return false;
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION)
                    return false;
                mOnItemLongClickListener.onItemLongClick(v, pos, holder.getItemViewType());
                // True consumes the long press; with no listener or no position, false leaves it
                // to the view's default handling.
                return true;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemCountChangeListener(OnItemCountChangeListener listener) {
        mOnItemCountChangeListener = listener;
    }

    private void dispatchItemCountChanged() {
        // Reports the count after the change, e.g. inserting 2 rows into 3 reports 5.
        if (mOnItemCountChangeListener != null)
            mOnItemCountChangeListener.onItemCountChanged(getItemCount());
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, int itemViewType);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View itemView, int position, int itemViewType);
    }

    public interface OnItemCountChangeListener {
        void onItemCountChanged(int count);
    }
}
