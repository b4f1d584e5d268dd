/*
 * Lists draft-box entries, each showing a tag, a name, a friendly creation date and its
 * description run through EmojiUtil. The constructor and changeDatas sort the list with
 * ComparatorManager.ID_DESC_COMPARATOR. Rows can be removed by object or by position.
 */
package ucux.app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ucux.app.R;
import ucux.app.managers.ComparatorManager;
import ucux.entity.common.DraftBox;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.lib.util.DateFormater;

public class DraftBoxAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Holds the caller's list itself rather than a copy, so sorting and removals change that list
     * too.
     */
    List<DraftBox> draftBoxs;

    public DraftBoxAdapter(Context context, List<DraftBox> draftBoxs) {
        this.mContext = context;
        this.draftBoxs = draftBoxs == null ? new ArrayList<DraftBox>() : draftBoxs;
        if (this.draftBoxs.size() > 1) {
            Collections.sort(this.draftBoxs, ComparatorManager.ID_DESC_COMPARATOR);
        }
    }

    /**
     * Null becomes an empty list; a list with one item or none needs no sort.
     */
    public void changeDatas(List<DraftBox> datas) {
        draftBoxs = datas == null ? new ArrayList<DraftBox>() : datas;
        if (draftBoxs.size() > 1) {
            Collections.sort(datas, ComparatorManager.ID_DESC_COMPARATOR);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the first entry the list finds equal to draftbox, and does nothing for null.
     */
    public void removeItem(DraftBox draftbox) {
        if (draftbox == null) return;
        draftBoxs.remove(draftbox);
    }

    /**
     * The position must be in range, or the list throws IndexOutOfBoundsException; the view is
     * refreshed at once.
     */
    public void removeItem(int postion) {
        draftBoxs.remove(postion);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return draftBoxs.size();
    }

    @Override
    public Object getItem(int position) {
        return draftBoxs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Logs whether the row view was inflated or recycled.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_draft, null);
            holder.bindView(convertView);
            convertView.setTag(holder);
            Log.i("草稿箱-View", "新建");
        } else {
            holder = (ViewHolder) convertView.getTag();
            Log.i("草稿箱-View", "重用");
        }
        bindValue(holder, draftBoxs.get(position));
        return convertView;
    }

    /**
     * The creation date is formatted by DateFormater.toFriendlyString before display.
     */
    private void bindValue(ViewHolder holder, DraftBox draftBox) {
        holder.tvTag.setText(draftBox.getTag());
        holder.tvType.setText(draftBox.getName());
        holder.tvDate.setText(DateFormater.toFriendlyString(draftBox.getCreateDate()));
        holder.tvContent.setText(EmojiUtil.instances().transferEmoji(mContext, draftBox.getDesc()));
    }

    private static class ViewHolder {
        public TextView tvTag;
        public TextView tvType;
        public TextView tvDate;
        public TextView tvContent;

        public void bindView(View view) {
            tvTag = (TextView) view.findViewById(R.id.tv_mark);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
        }
    }
}
