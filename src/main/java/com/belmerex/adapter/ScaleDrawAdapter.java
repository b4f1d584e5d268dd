/*
 * Lists numbered canvas tabs, one per CanvasData. The selected tab gets a green shape and theme
 * text color, and the others get a white shape and white text. The caller supplies data with
 * setCanvasDataList and reads or moves the selection with getSelcetItem and setSelcetItem.
 */
package com.belmerex.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmerex.api.model.CanvasData;
import com.belmerex.demo.sewisesdk.R;

import java.util.ArrayList;
import java.util.List;

public class ScaleDrawAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mLayoutInflater;

    /**
     * This does not refresh the list. The new selection shows only after notifyDataSetChanged or
     * setCanvasDataList runs.
     */
    public void setSelcetItem(int selcetItem) {
        this.selcetItem = selcetItem;
    }

    /**
     * Starts at 0, so the first tab is styled as selected before any call.
     */
    private int selcetItem = 0;
    private List<CanvasData> canvasDataList = new ArrayList<>();

    public ScaleDrawAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * alter what is shown until this is called again.
     */
    public void setCanvasDataList(List<CanvasData> canvasDataList) {
        this.canvasDataList.clear();
        this.canvasDataList.addAll(canvasDataList);
        this.notifyDataSetChanged();
    }

    public int getSelcetItem() {
        return selcetItem;
    }

    @Override
    public int getCount() {
        return canvasDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return canvasDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_scale_draw, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Labels are one-based, so position 0 shows "1".
        viewHolder.textView.setText(String.valueOf(position + 1));
        if (selcetItem == position) {
            viewHolder.textView.setBackgroundResource(R.drawable.belmerex_edit_green_shape3);
            viewHolder.textView.setTextColor(ContextCompat.getColor(context,R.color.theme_main));
        } else {
            viewHolder.textView.setBackgroundResource(R.drawable.belmerex_edit_white_shape4);
            viewHolder.textView.setTextColor(ContextCompat.getColor(context,android.R.color.white));
        }
        return convertView;
    }

    static public class ViewHolder {
        TextView textView;
    }

}
