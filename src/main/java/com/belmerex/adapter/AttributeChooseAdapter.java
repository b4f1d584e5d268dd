/*
 * Lists ListUtil entries by name, with a mark shown only when the entry's isExtend is true. The
 * list is kept by reference, so the caller's changes appear after notifyDataSetChanged, and rows
 * are recycled through a ViewHolder stored in each view's tag.
 */
package com.belmerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmerex.api.util.ListUtil;
import com.belmerex.demo.sewisesdk.R;

import java.util.List;

/**
 * Description: 属性选择适配器
 */
public class AttributeChooseAdapter extends BaseAdapter {

    private List<ListUtil> utils;
    private LayoutInflater inflater;

    public AttributeChooseAdapter(Context context, List<ListUtil> utils) {
        this.inflater = LayoutInflater.from(context);
        this.utils = utils;
    }

    @Override
    public int getCount() {
        return utils.size();
    }

    @Override
    public Object getItem(int i) {
        return utils.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_att_choose, null);
            holder = new ViewHolder();
            holder.text = (TextView) view.findViewById(R.id.text);
            holder.isChoose = (ImageView) view.findViewById(R.id.isChoose);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ListUtil listUtil = utils.get(i);
        holder.text.setText(listUtil.getName());
        // Both branches set the visibility because a recycled row may still carry the previous
        // entry's state; GONE means an unmarked row leaves no space for the mark.
        if (listUtil.isExtend()) {
            holder.isChoose.setVisibility(View.VISIBLE);
        } else {
            holder.isChoose.setVisibility(View.GONE);
        }
        return view;

    }

    class ViewHolder {
        TextView text;
        ImageView isChoose;
    }
}
