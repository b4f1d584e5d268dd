/*
 * Static lookup that keeps a SparseArray of id to child view in the row view's tag and fills it on
 * demand.
 */
package ucux.frame.manager;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches the child views of an adapter's convertView in its tag, so each id is looked up once
 * per row view.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The tag must be unset or hold this cache; any other tag object makes this cast fail.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
