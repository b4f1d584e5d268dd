/*
 * Backs an Android list with items that each supply a title, and shows that title in one text view
 * of a row layout. The adapter keeps its own list, which the constructors fill through addAll, so
 * the caller's list object is not kept. Adding, setting and clearing items change that list
 * without refreshing the view, so callers need to call notifyDataSetChanged afterwards. removeAt
 * is the exception: it refreshes the view itself.
 */
package ucux.mdl.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ucux.frame.manager.ViewHolder;
import ucux.impl.ISingleLine;
import ucux.mdl.common.R;

public class SingleLineAdapter extends BaseAdapter {

    public Context context;
    public List<ISingleLine> datas;

    int layoutId = 0;
    int txtId = 0;

    /**
     * A null or empty list leaves the adapter empty; layoutId is the row layout to inflate, and
     * txtId is the id of the text view inside it.
     */
    public SingleLineAdapter(Context c, List<? extends ISingleLine> list, int layoutId, int txtId) {
        this.context = c;
        this.datas = new ArrayList<>();
        if (list != null && list.size() > 0){
            addAll(list);
        }
        this.layoutId = layoutId;
        this.txtId = txtId;
    }

    /**
     * The shorter constructors fall back to the shared single-text row layout and the platform's
     * title id.
     */
    public SingleLineAdapter(Context c) {
        this(c, new ArrayList<ISingleLine>(), R.layout.share_adapter_single_text, android.R.id.title);
    }

    public SingleLineAdapter(Context c, List<? extends ISingleLine> list) {
        this(c, list, R.layout.share_adapter_single_text, android.R.id.title);
    }

    public SingleLineAdapter(Context c, List<? extends ISingleLine> list, int layoutId) {
        this(c, list, layoutId, android.R.id.title);
    }


    public List<ISingleLine> getDatas() {
        return datas;
    }

    /**
     * 添加数据项（不刷新视图）
     */
    public void addAll(ISingleLine... items){
        Collections.addAll(datas,items);
    }


    public void addAll(Collection<? extends ISingleLine> list){
        datas.addAll(list);
    }

    public void setDatas(Collection<? extends ISingleLine> list){
        clear();
        addAll(list);
    }

    public void removeAt(int which) {
        // An out-of-range index, such as -1 or size(), is ignored without refreshing; a valid
        // removal refreshes the view.
        if (which < 0 || which > datas.size() - 1)
            return;
        datas.remove(which);
        this.notifyDataSetChanged();
    }

    public void clear(){
        datas.clear();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    public String getItemString(int position){
        return datas.get(position).getTitle();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in; a recycled row keeps its
        // layout and only has its text replaced.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
        }

        TextView tvEntry = (TextView) ViewHolder.get(convertView, txtId);
        tvEntry.setText(datas.get(position).getTitle());
        return convertView;
    }
}
