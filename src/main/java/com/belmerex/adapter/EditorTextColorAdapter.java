/*
 * Shows a list of color swatches, one per color string, and frames a single marked entry with a
 * view behind it. The caller sets the swatch size with setSize before any rows are built, and
 * picks the marked entry with setPosition, which redraws the list.
 */
package com.belmerex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmerex.api.tools.BelmerexViewTools;
import com.belmerex.demo.sewisesdk.R;

public class EditorTextColorAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] color;
	private Context context;
	/**
	 * Index of the framed swatch. The default -1 matches no row, so nothing is framed until
	 * setPosition is called.
	 */
	private int oldPosition = -1;
	/**
	 * Swatch edge in dp. The default -1 keeps the layout's own size.
	 */
	private int size = -1;

	public EditorTextColorAdapter(Context context, String[] color) {

		this.inflater = LayoutInflater.from(context);
		this.color = color;
		this.context = context;
	}

	public void setSize(int size) {
		this.size = size;
	}

	@Override
	public int getCount() {
		return color.length;
	}

	@Override
	public Object getItem(int position) {
		return color[position];
	}

	public void setPosition(int oldPosition) {
		this.oldPosition = oldPosition;
		this.notifyDataSetChanged();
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
			convertView = inflater.inflate(R.layout.item_text_color, null);
			viewHolder.text = (TextView) convertView.findViewById(R.id.text);
			viewHolder.tv_bg = (TextView) convertView.findViewById(R.id.tv_bg);
			// Sizing happens only when a row is first inflated, so a later setSize does not reach
			// rows already built. For size 30 at density 2.0 the swatch becomes 60 by 60 px and
			// the frame (30 + 5) * 2 = 70 px.
			if (size != -1) {
				BelmerexViewTools.changeViewFrameSize(viewHolder.text, (int) (size * context.getResources().getDisplayMetrics().density), (int) (size * context.getResources().getDisplayMetrics().density));
				BelmerexViewTools.changeViewFrameSize(viewHolder.tv_bg, (int) ((size + 5) * context.getResources().getDisplayMetrics().density), (int) ((size + 5) * context.getResources().getDisplayMetrics().density));
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse as a
		// color.
		viewHolder.text.setBackgroundColor(Color.parseColor(color[position]));
		if (oldPosition == position) {
			viewHolder.tv_bg.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_bg.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView text;
		TextView tv_bg;
	}
}
