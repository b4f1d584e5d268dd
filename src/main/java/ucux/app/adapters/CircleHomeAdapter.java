/*
 * Feeds a sticky-header list of circles from its own copy of the items, kept sorted by group and
 * then by sort date so that items sharing a header id sit next to each other. Callers can replace
 * the whole set with changeDatas, swap one item in place with updateRoomDetail, or refresh only
 * the owned circles or only the recommended circles with changeMyRooms and changeRecommandRooms.
 * Each of these re-sorts the list and notifies the view. getHeaderId and getHeaderView read the
 * group of each row. bindContentViews compares neighbouring header ids to pick the background of
 * the last row in each group.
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
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import ms.view.RoundImageView;

import self.lucio.component.ui.sticklistview.StickyListHeadersAdapter;

import ucux.app.R;
import ucux.app.biz.BasePushMsgBiz;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.session.blog.Room;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.impl.ICircleHomeView;
import ucux.impl.IDComparator;

/**
 * 说说圈列表的适配器
 *
 */
public class CircleHomeAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	Context mContext;
	LayoutInflater inflater;
	/**
	 * A list the adapter owns: the constructors copy their input, and the change methods edit it
	 * in place, so rows and headers are all read from this one list.
	 */
	List<ICircleHomeView> datas;
	private int topPadding;

	/**
	 * 先按分组升序，同组内按排序时间倒序，无排序时间的排在后面
	 */
	private Comparator<ICircleHomeView> comparator = new Comparator<ICircleHomeView>() {

		@Override
		public int compare(ICircleHomeView lhs, ICircleHomeView rhs) {
			// Example: head ids 1 and 2 put the id-1 item first; for equal ids the later sort date
			// comes first, and an item with no sort date goes after one that has it.
			int lsk = lhs.getHeadId();
			int rsk = rhs.getHeadId();
			if (lsk - rsk > 0) {
				return 1;
			} else if (lsk - rsk < 0) {
				return -1;
			}
			if (rhs.getSortDate() == null && lhs.getSortDate() == null) {
				return 0;
			} else if (rhs.getSortDate() != null && lhs.getSortDate() == null) {
				return 1;
			} else if (rhs.getSortDate() == null && lhs.getSortDate() != null) {
				return -1;
			}

			// The arguments are reversed, so a later left-hand date gives -1 and sorts earlier.
			int rhsSD = rhs.getSortDate().compareTo(lhs.getSortDate());
			if (rhsSD == 0) {
				return 0;
			} else if (rhsSD > 0) {
				return 1;
			} else {
				return -1;
			}
		}
	};

	public CircleHomeAdapter(Context context) {
		this(context, new ArrayList<ICircleHomeView>());
	}

	public CircleHomeAdapter(Context context, List<? extends ICircleHomeView> datas) {
		mContext = context;
		if (datas == null) {
			this.datas = new ArrayList<ICircleHomeView>();
		} else {
			// Copies the caller's list, so sorting and later edits here do not reorder it.
			this.datas = new ArrayList<ICircleHomeView>(datas);
			Collections.sort(this.datas, comparator);
		}
		inflater = LayoutInflater.from(context);
		topPadding = context.getResources().getDimensionPixelSize(R.dimen.icon_line_top_padding);
	}

	public void updateRoomDetail(Room room) {
		// 只替换列表中已存在的圈，不存在则不做任何处理
		if (room == null) {
			return;
		}
		// Every item must implement IDComparator or the cast throws ClassCastException. Only the
		// first item with a matching comparator id is replaced. The list is then re-sorted because
		// the new room may carry a different group or sort date.
		for (int i = 0; i < this.datas.size(); i++) {
			IDComparator _room = (IDComparator) this.datas.get(i);
			if (_room.getComparatorID() == room.getComparatorID()) {
				this.datas.set(i, room);
				Collections.sort(this.datas, comparator);
				notifyDataSetChanged();
				break;
			}
		}
	}

	public void changeMyRooms(List<? extends ICircleHomeView> rooms) {
		boolean hasChange = false;
		// Every item must be a Room because of the cast. All non-recommended rooms are dropped,
		// and any recommended room whose RoomID equals one in rooms is dropped too, so the
		// incoming room takes its place. Example: [mine A, recommended id 5, recommended id 7]
		// with rooms [id 5] leaves [recommended id 7] before the incoming rooms are added.
		Iterator<ICircleHomeView> iterator = this.datas.iterator();
		while (iterator.hasNext()) {
			Room _room = (Room) iterator.next();
			if (!_room.isRecommand()) {
				iterator.remove();
				hasChange = true;
				continue;
			}

			if (rooms == null || rooms.size() == 0) {
				continue;
			}
			for (ICircleHomeView room : rooms) {
				if (_room.getRoomID() == ((Room) room).getRoomID()) {
					iterator.remove();
					break;
				}
			}
		}

		// Adding rooms marks a change. Dropping a recommended duplicate does not set the flag
		// itself, but it only happens when rooms is non-empty, and that case sets the flag here.
		if (rooms != null && rooms.size() > 0) {
			this.datas.addAll(rooms);
			hasChange = true;
		}
		if (hasChange) {
			Collections.sort(this.datas, comparator);
			notifyDataSetChanged();
		}
	}

	public void changeRecommandRooms(List<? extends ICircleHomeView> rooms) {
		boolean hasChange = false;
		// Mirror of changeMyRooms: all recommended rooms are dropped. An owned room keeps its
		// place and instead removes the recommended room with the same RoomID from the incoming
		// list.
		Iterator<ICircleHomeView> iterator = this.datas.iterator();
		while (iterator.hasNext()) {
			Room _room = (Room) iterator.next();
			if (_room.isRecommand()) {
				iterator.remove();
				hasChange = true;
				continue;
			}

			if (rooms == null || rooms.size() == 0) {
				continue;
			}
			Iterator<? extends ICircleHomeView> recommandIter = rooms.iterator();
			while (recommandIter.hasNext()) {
				Room room = (Room) recommandIter.next();
				if (room.getRoomID() == _room.getRoomID()) {
					// Removes from the caller's list, so rooms must be modifiable; an unmodifiable
					// list throws UnsupportedOperationException here.
					recommandIter.remove();
					break;
				}

			}
		}
		if (rooms != null && rooms.size() > 0) {
			this.datas.addAll(rooms);
			hasChange = true;
		}
		if (hasChange) {
			Collections.sort(this.datas, comparator);
			notifyDataSetChanged();
		}
	}

	/**
	 * Replaces all items; null leaves the list empty, and the sort and notify still run.
	 */
	public void changeDatas(List<? extends ICircleHomeView> list) {
		this.datas.clear();
		if (list != null)
			this.datas.addAll(list);
		Collections.sort(this.datas, comparator);

		notifyDataSetChanged();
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
	 * The text comes from the item at this row; the sticky list uses getHeaderId to decide which
	 * rows share a header.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeadViewHolder holder;
		if (convertView == null) {
			holder = new HeadViewHolder();
			convertView = inflater.inflate(R.layout.view_sticky_header_text_gray, null);
			holder.headerText = (TextView) convertView.findViewById(R.id.section_text);
			convertView.setTag(holder);
		} else {
			holder = (HeadViewHolder) convertView.getTag();
		}
		holder.headerText.setText(datas.get(position).getHeadTitle());
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_circle_home, null);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindContentViews(holder, datas.get(position), position);
		return convertView;
	}

	/**
	 * data must be the item at position, because the group-end check compares the header id of
	 * position with that of the next row.
	 */
	private void bindContentViews(ViewHolder holder, ICircleHomeView data, int position) {
		// 头像
		ImageLoader.load(data.getPic(), holder.headImg, data.getDefaultPic());
		// 新主题提示
		if (BasePushMsgBiz.hasNewMainTopic(data.getComparatorID())) {
			holder.imgUnreadPoint.setVisibility(View.VISIBLE);
		} else {
			holder.imgUnreadPoint.setVisibility(View.GONE);
		}

		// Privacy 1 adds a secret-circle suffix to the name.
		if (data.getPrivacy() == 1) {
			holder.nameText.setText(data.getName() + "(秘密圈)");
		} else {
			holder.nameText.setText(data.getName());
		}

		if (TextUtils.isEmpty(data.getDetail()))
			holder.detailText.setVisibility(View.GONE);
		else {
			holder.detailText.setVisibility(View.VISIBLE);
			holder.detailText.setText(EmojiUtil.instances().transferEmoji(mContext, data.getDetail()));
		}

		String dateStr = data.getDateString();
		if (TextUtils.isEmpty(dateStr)) {
			holder.tvTime.setVisibility(View.GONE);
		} else {
			holder.tvTime.setVisibility(View.VISIBLE);
			holder.tvTime.setText(dateStr);
		}

		int dataSize = datas.size();
		// Example with head ids [1, 1, 2]: row 0 is followed by the same id, so it does not end
		// its group; row 1 is followed by id 2 and row 2 is last, so both end a group.
		boolean isBottom = dataSize == 1 || position == dataSize - 1;// 是否为分组内最后一条item
		if (!isBottom) {
			int nextPos = position + 1;
			isBottom = nextPos < dataSize && getHeaderId(position) != (getHeaderId(nextPos));
		}

		// The background is swapped only when the cached state in the holder differs. A freshly
		// inflated row starts with the flag false, so if it does not end its group it keeps the
		// background from the layout.
		if (isBottom) {
			if (!holder.isGroupLast) {
				holder.root.setBackgroundResource(R.drawable.selector_line_white_margin);
			}
		} else {
			if (holder.isGroupLast) {
				holder.root.setBackgroundResource(R.drawable.slt_border_bottom_padding10_solid_white);
			}
		}
		holder.isGroupLast = isBottom;
	}

	/**
	 * The comparator keeps equal head ids adjacent, which lets each group show a single header.
	 */
	@Override
	public long getHeaderId(int position) {
		return datas.get(position).getHeadId();
	}

	private class ViewHolder {
		public RelativeLayout root;

		/**
		 * Which background this recycled row last received; true means the group-end background.
		 */
		public boolean isGroupLast = false;
		public RoundImageView headImg;
		public ImageView imgUnreadPoint;
		public TextView nameText;
		public TextView tvTime;
		public TextView detailText;

		public void bindViews(View root) {
			this.root = (RelativeLayout) root.findViewById(com.coinsight.hxw.R.id.root);
			headImg = (RoundImageView) root.findViewById(com.coinsight.hxw.R.id.headImg);
			imgUnreadPoint = (ImageView) root.findViewById(R.id.img_unread_point);
			nameText = (TextView) root.findViewById(com.coinsight.hxw.R.id.name_text);
			detailText = (TextView) root.findViewById(R.id.detail_text);
			tvTime = (TextView) root.findViewById(R.id.tv_time);
		}
	}

	private class HeadViewHolder {
		public TextView headerText;
	}
}
