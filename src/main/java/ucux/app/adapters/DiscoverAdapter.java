/*
 * Shows a list of sub-apps, sorted with ComparatorManager.subAppComparator, as rows grouped by
 * their CNO value. Each row shows a name and an icon, a divider above the first row of a group,
 * and a background chosen by whether the row ends its group. The vertical padding is set again
 * after the background. Group starts and ends are found by comparing a row's CNO with its
 * neighbours, so rows only form one group when they are adjacent.
 */
package ucux.app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ucux.app.R;
import ucux.app.biz.SubAppBiz;
import ucux.app.managers.ComparatorManager;
import ucux.entity.common.SubApp;

/**
 * 应用的适配器
 *
 */
public class DiscoverAdapter extends BaseAdapter {
	protected Context context;
	protected List<SubApp> datas;
	private int topPadding;

	public static class ViewHolder {
		public View dividerV;
		public ImageView menuIcon;
		public TextView titleTxt;
		public TextView descTxt;
		public ImageView newTag;
		public ImageView tagImage;
		public RelativeLayout contentLayout;

		public void bindView(View view) {
			dividerV = view.findViewById(R.id.divider_view);
			menuIcon = (ImageView) view.findViewById(R.id.icon_menu);
			titleTxt = (TextView) view.findViewById(R.id.text1);
			descTxt = (TextView) view.findViewById(R.id.text2);
			newTag = (ImageView) view.findViewById(R.id.tag_isnew);
			tagImage = (ImageView) view.findViewById(R.id.tag_image);
			contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
		}

	}

	/**
	 * Keeps the caller's list itself and sorts it in place, so the caller sees the new order; null
	 * becomes an empty list.
	 */
	public DiscoverAdapter(Context context, List<SubApp> subLst) {
		this.context = context;
		this.datas = new ArrayList<SubApp>();
		topPadding = context.getResources().getDimensionPixelSize(R.dimen.icon_line_top_padding);
		this.datas = subLst == null ? new ArrayList<SubApp>() : subLst;
		if (this.datas.size() > 1) {
			Collections.sort(this.datas, ComparatorManager.subAppComparator);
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
		return position;
	}

	/**
	 * Returns the live list, so edits made through it change what the adapter shows once it is
	 * notified.
	 */
	public List<SubApp> getDatas() {
		return datas;
	}

	/**
	 * Like the constructor, adopts the given list and sorts it in place.
	 */
	public void setDatas(List<SubApp> datas) {
		this.datas = datas == null ? new ArrayList<SubApp>() : datas;
		if (this.datas.size() > 1) {
			Collections.sort(this.datas, ComparatorManager.subAppComparator);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_discover, null);
			holder.bindView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setHolderValue(holder, datas.get(position), position);
		return convertView;
	}

	private void setHolderValue(ViewHolder holder, SubApp cacheI, int position) {
		holder.titleTxt.setText(cacheI.getName());

		if (TextUtils.isEmpty("")) {
			holder.descTxt.setVisibility(View.GONE);
		} else {
			holder.descTxt.setText("");
			holder.descTxt.setVisibility(View.VISIBLE);
		}

		holder.newTag.setVisibility(View.GONE);
		SubAppBiz.loadAppIcon(cacheI, holder.menuIcon);

		// Example with CNO values [1, 1, 2]: rows 0 and 2 start a group and show the divider; rows
		// 1 and 2 end a group and get the group-end background.
		boolean neealShow = position == 0 || cacheI.getCNO() != datas.get(position - 1).getCNO();
		holder.dividerV.setVisibility(neealShow ? View.VISIBLE : View.GONE);

		boolean bootom = position == datas.size() - 1 || datas.get(position + 1).getCNO() != cacheI.getCNO();

		if (bootom) {
			holder.contentLayout.setBackgroundResource(R.drawable.selector_line_white_margin);
		} else {
			holder.contentLayout.setBackgroundResource(R.drawable.slt_border_bottom_padding10_solid_white);
		}

		// Set after the background, because a background drawable with its own padding can replace
		// the view's padding; top and bottom are reset to topPadding while left and right are
		// kept.
		holder.contentLayout.setPadding(holder.contentLayout.getPaddingLeft(), topPadding, holder.contentLayout.getPaddingRight(), topPadding);
	}
}
