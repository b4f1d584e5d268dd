package self.lucio.component.ui.sticklistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * Items that share a getHeaderId value share one header. convertView is used as in getView.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * returns the header id for the item at the given position.
     * 
     * @return A unique identifier for the header. the ID will be used to align
     *         different items to the same group.
     */
    long getHeaderId(int position);

}
