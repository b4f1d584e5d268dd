/*
 * Lists comments in a ListView, each row showing the commenter's avatar, name and friendly date,
 * an embedded content block and a description text. The list is sorted with
 * ComparatorManager.ID_DESC_COMPARATOR on construction, in changeDatas and after addDatas. Both
 * mutators call notifyDataSetChanged so the view redraws. getMinId and getOneTopPage read from the
 * ends of that sorted list. Rows are recycled through a ViewHolder kept in each row view's tag.
 */
package ucux.app.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ms.view.RoundImageView;

import ucux.app.R;
import ucux.app.managers.ComparatorManager;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.content.InfoCmtContent;
import ucux.entity.session.Comment;
import ucux.frame.view.UxLinkFixedTextView;
import ucux.lib.util.DateFormater;

public class InfoLeaveAdapter extends BaseAdapter {
    Context mContext;
    List<Comment> datas;

    public InfoLeaveAdapter(Context context) {
        mContext = context;
        datas = new ArrayList<>();
    }

    public InfoLeaveAdapter(Context context, List<Comment> datas) {
        mContext = context;
        // A null list becomes a new empty list. A non-null list is kept rather than copied, so the
        // sort below reorders the caller's list in place and later addDatas calls append to that
        // same list.
        this.datas = datas == null ? new ArrayList<Comment>() : datas;
        if (this.datas.size() > 1)
            Collections.sort(this.datas, ComparatorManager.ID_DESC_COMPARATOR);
    }

    /**
     * Returns at most the first 20 items. Above 20 this is a subList view that shares storage with
     * datas rather than a copy; at 20 or fewer it is datas itself.
     */
    public List<Comment> getOneTopPage(){
        if (datas.size()>20){
            return datas.subList(0,20);
        }else {
            return datas;
        }
    }

    /**
     * Comment ID of the last item in sorted order, or 0 when the list is empty.
     */
    public long getMinId() {
        return this.datas.size() > 0 ? this.datas.get(this.datas.size() - 1).getCommID() : 0;
    }

    public void changeDatas(List<Comment> datas) {
        this.datas = datas == null ? new ArrayList<Comment>() : datas;
        if (this.datas.size() > 1)
            Collections.sort(this.datas, ComparatorManager.ID_DESC_COMPARATOR);
        notifyDataSetChanged();
    }

    public void addDatas(List<Comment> newdatas) {
        if (newdatas == null || newdatas.size() == 0)
            return;
        // Items are appended without checking for duplicates, so a comment already present shows
        // twice. The re-sort then places the new items among the old ones by the comparator.
        this.datas.addAll(newdatas);
        if (this.datas.size() > 1)
            Collections.sort(this.datas, ComparatorManager.ID_DESC_COMPARATOR);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.datas.size();
    }

    @Override
    public Object getItem(int position) {
        return this.datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row IDs are the comment IDs rather than positions.
        return this.datas.get(position).getCommID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        // Only a fresh row is inflated and given a new ViewHolder. A recycled convertView reuses
        // the holder stored in its tag, and bindValue then overwrites every bound field, so no old
        // content is left behind.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_info_leave, null);
            holder = new ViewHolder();
            holder.bindView(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        bindValue(holder, this.datas.get(position));
        return view;
    }

    private void bindValue(ViewHolder holder, Comment c) {
        ImageLoader.loadProfile(c.getUPic(), holder.userHead);
        holder.nameText.setText(c.getUName());
        holder.dateText.setText(DateFormater.toFriendlyString(c.getDate()));
        InfoCmtContent infoCmtContent = c.getInfoCmtContent();
        holder.contentHolder.bindValue(infoCmtContent);
        holder.infoContentText.setText(c.getPDesc());
    }

    private static class ViewHolder {

        public RoundImageView userHead;
        public TextView nameText;
        public TextView dateText;
        public UxLinkFixedTextView infoContentText;
        InfoHolder.InfoPBContentHolder contentHolder;

        public void bindView(View view) {
            userHead = (RoundImageView) view.findViewById(R.id.user_pic);
            nameText = (TextView) view.findViewById(R.id.user_name);
            dateText = (TextView) view.findViewById(com.coinsight.hxw.R.id.date_text);
            infoContentText = (UxLinkFixedTextView) view.findViewById(R.id.info_content);
            contentHolder = new InfoHolder.InfoPBContentHolder(LayoutInflater.from(view.getContext()), view);

        }
    }
}
