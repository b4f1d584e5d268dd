/*
 * Shows system messages in a list, picking one of three row views for each item from its content
 * type. getItemViewType maps the content type, createViewHolder makes the matching view, and
 * bindViewHolder reads the item's content and hands it to the SysMsgVH method for that view. The
 * list may be null, which counts as empty. replaceAll and clear swap the list and notify.
 */
package ucux.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import ucux.app.views.widgets.ChartContentView;
import ucux.app.views.widgets.SysMsgContentView;
import ucux.core.widget.contentview.WebPageContentView;
import ucux.entity.base.SysMsg;
import ucux.entity.base.SystemMessageData;
import ucux.entity.content.BaseContent;
import ucux.entity.content.ChartContent;
import ucux.entity.content.SysMsgContent;

public class SysMsgAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_SYSMSG_CONTENT = 0;

    private static final int VIEW_TYPE_CHART_CONTENT = 1;

    private static final int VIEW_TYPE_INVALID = 2;

    /**
     * ListView requires each value from getItemViewType to be below this count, so it must stay
     * one more than the highest VIEW_TYPE value.
     */
    private static final int VIEW_TYPE_COUNT = 3;

    private List<SystemMessageData> mList;

    private Context mContext;

    public SysMsgAdapter(Context context, List<SystemMessageData> list) {
        mContext = context;
        mList = list;
    }

    public SysMsgAdapter(Context context) {
        // Leaves mList null, so the list shows no rows until replaceAll supplies data.
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public SystemMessageData getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the message ID rather than the position as the row id.
        return mList.get(position).getMsgID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SysMsgVH vh;
        View view;
        if (convertView == null) {
            vh = createViewHolder(position);
            view = vh.getView();
            view.setTag(vh);
        } else {
            // Three view types are reported, so a recycled convertView comes from a row of the
            // same type and its tag holds a holder with the matching view.
            vh = (SysMsgVH) convertView.getTag();
            view = convertView;
        }
        bindViewHolder(vh, position);
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Content type 16 gives view type 1 and a chart view, and 17 gives 0 and a system message
        // view. Any other type, say 5, gives 2 and a web page view.
        SystemMessageData data = mList.get(position);
        // content type 16: chart, 17: system message
        switch (data.getContentType()) {
            case 16:
                return VIEW_TYPE_CHART_CONTENT;
            case 17:
                return VIEW_TYPE_SYSMSG_CONTENT;
            default:
                return VIEW_TYPE_INVALID;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    public SysMsgVH createViewHolder(int position) {
        SysMsgVH vh;
        if (getItemViewType(position) == VIEW_TYPE_SYSMSG_CONTENT) {
            vh = new SysMsgVH(new SysMsgContentView(mContext));
        } else if (getItemViewType(position) == VIEW_TYPE_CHART_CONTENT) {
            vh = new SysMsgVH(new ChartContentView(mContext));
        } else {  // 未知类型内容(加载web页面)
            vh = new SysMsgVH(WebPageContentView.newCommonStyleInstance(mContext));
        }
        return vh;
    }

    public void bindViewHolder(SysMsgVH viewHolder, int position) {
        SystemMessageData msgData = getItem(position);
        if (getItemViewType(position) == VIEW_TYPE_SYSMSG_CONTENT) {
            // Binds only when the content really is SysMsgContent. Otherwise the row keeps
            // whatever it showed before.
            if (msgData.getBaseContent() instanceof SysMsgContent) {
                SysMsgContent content = (SysMsgContent) msgData.getBaseContent();
                viewHolder.bindSysMsgContent(content);
            }
        } else if (getItemViewType(position) == VIEW_TYPE_CHART_CONTENT) {
            // Unlike the branch above, this casts without a check, so non-chart content under type
            // 16 throws ClassCastException.
            ChartContent chartContent = (ChartContent) msgData.getBaseContent();
            viewHolder.bindChartContent(chartContent);
        } else if (getItemViewType(position) == VIEW_TYPE_INVALID) {
            BaseContent content = msgData.getBaseContent();
            viewHolder.bindBaseContent(content);
        }
    }

    public void clear() {
        // Sets the list to null rather than to an empty list. getCount and getItem treat null as
        // no rows.
        mList = null;
        notifyDataSetChanged();
    }

    public void replaceAll(List<SystemMessageData> list) {
        // The list is kept by reference, not copied.
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Wraps one row view. Each bind method checks the view's class first, so a call meant for
     * another view type does nothing.
     */
    static class SysMsgVH {

        private View mView;

        public SysMsgVH(View view) {
            mView = view;
        }

        public View getView() {
            return mView;
        }

        public void bindSysMsgContent(SysMsgContent content) {
            if (mView instanceof SysMsgContentView) {
                SysMsgContentView contentView = (SysMsgContentView) mView;
                contentView.bindValue(content);
            }
        }

        public void bindSysMsgHistoryContent(SysMsg sysMsg) {
            if (mView instanceof SysMsgContentView) {
                SysMsgContentView contentView = (SysMsgContentView) mView;
                contentView.bindHistoryValue(sysMsg);
            }
        }

        public void bindChartContent(ChartContent content) {
            if (mView instanceof ChartContentView) {
                ChartContentView chartContentView = (ChartContentView) mView;
                chartContentView.bindValue(content);
            }
        }

        public void bindBaseContent(BaseContent content) {
            if (mView instanceof WebPageContentView) {
                WebPageContentView contentView = (WebPageContentView) mView;
                contentView.bindValue(content);
            }
        }
    }
}
