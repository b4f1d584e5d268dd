package ms.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items; subclasses create and bind the view holders. The list
 * methods notify the view.
 */
public abstract class QuickRecycleAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected List<T> mDatas;

    public QuickRecycleAdapter(Context context) {
        this(context, null);
    }

    /**
     * The list is copied; null starts empty.
     */
    public QuickRecycleAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas == null ? new ArrayList<T>() : new ArrayList<>(datas);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void add(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        if (items != null) {
            mDatas.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the content with items (null empties it).
     */
    public void replaceAll(List<T> items) {
        mDatas.clear();
        if (items != null) {
            mDatas.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void remove(T item) {
        if (mDatas.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
