// Stand-in for com.supluo.refreshswip.RefreshListView (refreshswip library), written for this project's
// callers: the pull-to-refresh wrapper of a ListView.
package com.supluo.refreshswip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.supluo.refreshswip.refreshlistview.PullToRefreshBase;

public class RefreshListView extends PullToRefreshBase<ListView> {

    public RefreshListView(Context context) {
        super(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public int getHeaderViewsCount() {
        return getRefreshableView().getHeaderViewsCount();
    }

    /** Ends the current refresh or load, whichever is running. */
    public void setOnRefreshComplete() {
        onPullDownRefreshComplete();
        onPullUpRefreshComplete();
    }
}
