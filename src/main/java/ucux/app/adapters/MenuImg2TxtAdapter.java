/*
 * Renders menu entries as rows with an image, a title, an optional subtitle and an optional right
 * arrow. The constructor and addAll copy items into the list the adapter holds. setDatas with a
 * List of IMenuWithImg adopts that list itself instead. Each row caches its views in a holder
 * stored under the R.id.view_holder tag key.
 */
package ucux.app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.impl.IMenuWithImg;

public class MenuImg2TxtAdapter extends BaseAdapter {
    protected Context context;
    protected List<IMenuWithImg> datas;

    /**
     * Items are copied into a new list, so later edits here do not touch the caller's list.
     */
    public MenuImg2TxtAdapter(Context context, List<? extends IMenuWithImg> datas) {
        this.context = context;
        this.datas = new ArrayList<>();
        if (datas != null) {
            this.addAll(datas);
        }
    }

    public void addAll(IMenuWithImg... objects) {
        Collections.addAll(datas, objects);
        this.notifyDataSetChanged();
    }

    public void addAll(Collection<? extends IMenuWithImg> objects) {
        this.datas.addAll(objects);
        this.notifyDataSetChanged();
    }

    public List<IMenuWithImg> getDatas() {
        return datas;
    }

    /**
     * Adopts the list by reference; null becomes an empty list. A list typed with a subtype of
     * IMenuWithImg matches the Collection overload below instead and is copied.
     */
    public void setDatas(List<IMenuWithImg> datas) {
        this.datas = datas == null ? new ArrayList<IMenuWithImg>(0) : datas;
        this.notifyDataSetChanged();
    }

    /**
     * Clears first, so null leaves the adapter empty.
     */
    public void setDatas(Collection<? extends IMenuWithImg>collection) {
        clear();
        if (collection == null) {
            return;
        }
        addAll(collection);
    }

    /**
     * Empties the list without calling notifyDataSetChanged.
     */
    public void clear() {
        datas.clear();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMenuWithImg cacheI = datas.get(position);
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_img_2text_arrow, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(com.coinsight.hxw.R.id.head_img);
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.descTv = (TextView) convertView.findViewById(R.id.tv_remark);
            holder.arrow = (ImageView) convertView.findViewById(com.coinsight.hxw.R.id.arrow);
            // Line limits come from the item bound when the row is inflated, and recycled rows
            // keep them. A value of zero or below becomes one line; only an explicit 1 also turns
            // on single-line mode with an end ellipsis.
            int maxLines = cacheI.getDescMaxLines();
            holder.descTv.setMaxLines(maxLines <= 0 ? 1 : maxLines);
            if (maxLines == 1) {
                holder.descTv.setSingleLine(true);
                holder.descTv.setEllipsize(TextUtils.TruncateAt.END);
            }

            // Stored under a key, so the view's plain tag stays free.
            convertView.setTag(R.id.view_holder, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.view_holder);
        }
        holder.titleTv.setText(cacheI.getTitle());

        if (TextUtils.isEmpty(cacheI.getSubTitle())) {
            holder.descTv.setVisibility(View.GONE);
        } else {
            holder.descTv.setVisibility(View.VISIBLE);
            holder.descTv.setText(cacheI.getSubTitle());
        }
        showHead(holder.imageView, cacheI);
        if (cacheI.showRightArrow()) {
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Loads the picture URL with skin_ph_subapp as the placeholder; subclasses can override this
     * to show the head differently.
     */
    protected void showHead(ImageView img, IMenuWithImg data) {
        ImageLoader.load(data.getPicUrl(), img, R.drawable.skin_ph_subapp);
    }

    private static class ViewHolder {
        public ImageView imageView;
        public TextView titleTv;
        public TextView descTv;
        public ImageView arrow;
    }
}
