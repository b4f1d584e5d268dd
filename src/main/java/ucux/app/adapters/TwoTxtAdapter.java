/*
 * Fills a ListView with ITwoLine items using the platform's two-line row: the title goes in text1
 * and the subtitle in text2, which is hidden when empty. The adapter keeps its own copy of the
 * items. setDatas does not notify, so callers call notifyDataSetChanged afterwards.
 */
package ucux.app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ucux.impl.ITwoLine;

/**
 * 两行文字（标题+描述）的列表适配器
 */
public class TwoTxtAdapter extends BaseAdapter {
    protected Context context;
    protected List<ITwoLine> datas;

    public TwoTxtAdapter(Context context, List<? extends ITwoLine> datas) {
        this.context = context;
        this.datas = new ArrayList<>();
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    /**
     * Returns the internal list itself, so edits through it change the rows after the next notify.
     */
    public List<ITwoLine> getDatas() {
        return datas;
    }

    public void setDatas(Collection<? extends ITwoLine> collection) {
        datas.clear();
        if (collection != null) {
            datas.addAll(collection);
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ITwoLine item = datas.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        TextView titleTv = convertView.findViewById(android.R.id.text1);
        TextView descTv = convertView.findViewById(android.R.id.text2);
        titleTv.setText(item.getTitle());
        if (TextUtils.isEmpty(item.getSubTitle())) {
            descTv.setVisibility(View.GONE);
        } else {
            descTv.setVisibility(View.VISIBLE);
            int maxLines = item.getDescMaxLines();
            // A limit of zero or less means one line, e.g. 0 gives 1 and 3 gives 3.
            descTv.setMaxLines(maxLines <= 0 ? 1 : maxLines);
            descTv.setText(item.getSubTitle());
        }
        return convertView;
    }
}
