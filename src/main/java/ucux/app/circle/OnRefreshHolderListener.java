/*
 * Callback that rebinds a CircleListAdapter.ViewHolder with its list data.
 */
package ucux.app.circle;

import ucux.impl.ICircleListView;

public interface OnRefreshHolderListener {
    void onRefreshHolder(CircleListAdapter.ViewHolder holder,ICircleListView data);
}
