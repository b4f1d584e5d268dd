/*
 * Lists the members of one room, sorted by pinyin code and grouped under sticky first-letter
 * headers. Admins also get a swipe menu to mute, unmute or remove a member. Loading, adding and
 * removing rebuild three parallel section arrays and a letter-to-start-index map. The header,
 * SectionIndexer and header-ID methods all read these structures. Swipe rows report open, close
 * and touch events back to the adapter, which closes a previously opened row. Menu buttons are
 * tagged with their row holder, whose stored position leads back to the Follow that the room's
 * mute or delete request is sent for.
 */
package ucux.app.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import self.lucio.component.ui.sticklistview.StickyListHeadersAdapter;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.app.views.widgets.LuoSwipeItemLayout;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.session.blog.Follow;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.base.ApiSubscriber;

/**
 * 圈子成员 adapter
 */
public class RoomFollowAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer, View.OnClickListener, LuoSwipeItemLayout.BGASwipeItemLayoutDelegate {

    Context context;
    boolean isAdmin;
    List<Follow> datas;

    long roomId;
    /**
     * Holds the swipe row last reported as opened, or null. It is used to close that row when
     * another row starts opening or is touched.
     */
    LuoSwipeItemLayout lastOperndItemLayout = null;
    private RoomFollowAdapter.IDataChangedObserver dataChangedObserver;

    /**
     * Maps each first-character string to the list index where its group starts. getHeaderId
     * returns that index, so every row in a group shares one header.
     */
    private HashMap<String, Integer> indexMap;
    private int[] sectionIndexArray;
    private String[] sectionLetterArray;
    private int topPadding;
    LayoutInflater mInflater;

    /**
     * Holds the index of the last row in each section, filled alongside the other section arrays.
     */
    private int[] lastGroupIndexArray;

    public RoomFollowAdapter(Context context, long roomId, RoomFollowAdapter.IDataChangedObserver dataChangedObserver, boolean isAdmin) {
        // Starts empty. The observer is not notified here because setDatas is called with isOnLoad
        // set to false.
        this(context, new ArrayList<Follow>(), roomId, dataChangedObserver, isAdmin);
    }

    public RoomFollowAdapter(Context context, List<Follow> follows, long roomId, RoomFollowAdapter.IDataChangedObserver dataChangedObserver, boolean isAdmin) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // The adapter always keeps its own list, and setDatas copies the given items into it.
        this.datas = new ArrayList<>();
        topPadding = context.getResources().getDimensionPixelSize(R.dimen.icon_line_top_padding);
        this.roomId = roomId;
        this.dataChangedObserver = dataChangedObserver;
        this.isAdmin = isAdmin;
        setDatas(follows, false);
    }

    public void setDatas(List<Follow> datas, boolean isOnLoad) {
        this.datas.clear();
        List<Follow> follows = datas == null ? new ArrayList<Follow>() : datas;
        this.datas.addAll(follows);
        // Sorting must come before resetSectonIndexAndLetters, which expects equal first
        // characters to sit next to each other. A list of one item needs no sort.
        if (this.datas.size() > 1)
            Collections.sort(this.datas, myComparator);
        resetSectonIndexAndLetters();
        this.notifyDataSetChanged();

        // Only loads flagged isOnLoad notify the observer.
        if (isOnLoad)
            dataChangedObserver.onDataChanged();
    }

    public void addDatas(List<Follow> follows) {
        if (follows == null || follows.size() == 0) return;
        // New items are appended at the end. Sections are then rebuilt from the list in its
        // current order.
        datas.addAll(follows);
        notifyDataSetChanged();
        resetSectonIndexAndLetters();
        dataChangedObserver.onDataChanged();
    }

    public boolean removeItem(Follow target) {
        if (datas == null || datas.size() == 0)
            return false;
        // Removal relies on Follow.equals. When nothing is removed, the sections, the observer and
        // the view are left untouched.
        boolean flag = datas.remove(target);
        if (flag) {
            resetSectonIndexAndLetters();
            dataChangedObserver.onDataChanged();
            notifyDataSetChanged();
        }
        return flag;
    }

    public void addItem(Follow target) {
        // Appends at the end and rebuilds the sections before notifying the observer.
        this.datas.add(target);
        resetSectonIndexAndLetters();
        dataChangedObserver.onDataChanged();
    }

    public int[] getmSectionIndices() {
        return sectionIndexArray;
    }

    public String[] getmSectionLetters() {
        return sectionLetterArray;
    }

    public List<Follow> getDatas()
    {
        return datas;
    }

    /**
     * Orders members by ascending PYCode using String.compareTo, which is case-sensitive. A null
     * PYCode would throw during sorting.
     */
    private Comparator<Follow> myComparator = new Comparator<Follow>() {
        public int compare(Follow target, Follow comparable) {
            return target.getPYCode().compareTo(comparable.getPYCode());
        }
    };

    private void resetSectonIndexAndLetters() {
        // An empty list resets the three section arrays to length zero.
        if (datas.size() == 0) {
            lastGroupIndexArray = new int[0];
            sectionIndexArray = new int[0];
            sectionLetterArray = new String[0];
            return;
        }

        // Walks the list once, recording index 0 and every index whose first-character string
        // differs from the previous row's. For example, first characters A, A, B, C, C give starts
        // 0, 2 and 3.
        String lastLetters = datas.get(0).getFirstChar();
        ArrayList<Integer> temSectionIndexes = new ArrayList<>();
        temSectionIndexes.add(0);

        for (int i = 1; i < datas.size(); i++) {
            String currentLetters = datas.get(i).getFirstChar();
            if (!currentLetters.equals(lastLetters)) {
                temSectionIndexes.add(i);
                lastLetters = currentLetters;
            }
        }

        // Continuing the example, sectionIndexArray becomes {0, 2, 3} and sectionLetterArray
        // becomes {A, B, C}. indexMap becomes {A:0, B:2, C:3}, and lastGroupIndexArray becomes {1,
        // 2, 4}: each entry is one less than the next start, and the last is size - 1 = 4.
        lastGroupIndexArray = new int[temSectionIndexes.size()];
        indexMap = new HashMap<>(temSectionIndexes.size());
        sectionIndexArray = new int[temSectionIndexes.size()];
        sectionLetterArray = new String[temSectionIndexes.size()];
        for (int i = 0; i < temSectionIndexes.size(); i++) {
            sectionIndexArray[i] = temSectionIndexes.get(i);
            sectionLetterArray[i] = datas.get(sectionIndexArray[i]).getFirstChar();
            // If one letter appears in two separate runs, the later start overwrites the earlier
            // one in the map.
            indexMap.put(datas.get(sectionIndexArray[i]).getFirstChar(), sectionIndexArray[i]);
            if (i > 0)
                lastGroupIndexArray[i - 1] = sectionIndexArray[i] - 1;
        }

        lastGroupIndexArray[temSectionIndexes.size() - 1] = datas.size() - 1;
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
        // Row IDs are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder = null;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = mInflater.inflate(R.layout.view_sticky_header_text_gray, null);
            convertView.setTag(holder);
            holder.headerText = (TextView) convertView.findViewById(R.id.section_text);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        // Shows the first-character string of the row at this position. The sticky list groups
        // rows under one header by comparing getHeaderId values.
        holder.headerText.setText(datas.get(position).getFirstChar());
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.adapter_icon_text_swipe_menu2, null);
            holder = new ViewHolder();
            holder.bindView(convertView);
            // isAdmin is read only when a row is inflated, so recycled rows keep the menu
            // visibility chosen at that point.
            if (isAdmin)
                holder.swipLayout.setVisibility(View.VISIBLE);
            else
                holder.swipLayout.setVisibility(View.GONE);
            // Both menu buttons go to the adapter's onClick, which tells them apart by view ID.
            holder.forbidView.setOnClickListener(this);
            holder.deleteView.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindValue(datas.get(position), position);
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return sectionLetterArray;
    }

    @Override
    public int getPositionForSection(int section) {
        // With no sections, position 0 is returned. Out-of-range section numbers are clamped to
        // the first or last section; for example, with starts {0, 2, 3}, section 7 gives 3 and -1
        // gives 0.
        if (sectionIndexArray.length == 0)
            return 0;
        if (section >= sectionIndexArray.length) {
            section = sectionIndexArray.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionIndexArray[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Finds the first section that starts after the position and returns the one before it.
        // With starts {0, 2, 3}, position 1 stops at i = 1 and returns 0, while position 4 passes
        // every start and returns the last section, 2.
        for (int i = 0; i < sectionIndexArray.length; i++) {
            if (position < sectionIndexArray[i]) {
                return i - 1;
            }
        }
        return sectionIndexArray.length - 1;
    }

    @Override
    public long getHeaderId(int position) {
        // The header ID is the start index of the row's letter group. A letter missing from the
        // map yields 0.
        String firstLetters = datas.get(position).getFirstChar();
        if (indexMap.containsKey(firstLetters))
            return indexMap.get(firstLetters);
        else
            return 0;
    }

    public void clear()
    {
        // Empties the list and the indexer arrays, then refreshes the view without notifying the
        // observer.
        if (datas != null)
        {
            datas.clear();
            sectionIndexArray = new int[0];
            sectionLetterArray = new String[0];
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            if (v.getId() == R.id.tv_out_admin)
                switchForbidAsync(v);
            else if (v.getId() == R.id.tv_del_admin)
                delFollowAsync(v);
        }
        catch (Exception e)
        {
            AppUtil.showExceptionMsg(context, e);
        }
    }

    private void switchForbidAsync(View btn)
    {
        // The button's tag is the row holder set in bindView. Its position, stored at the last
        // bind, selects the Follow.
        ViewHolder viewHoder = (ViewHolder) btn.getTag();
        final Follow currentAcc = (Follow) getItem(viewHoder.position);
        //可能多次点击，判断是否在修改状态
        if (currentAcc.isExcuting())
            return;
        viewHoder.swipItem.closeWithAnim();

        // The old status is kept so onError can restore it. The status is flipped before the
        // request: -2, which bindValue shows as muted, becomes 1, and any other value becomes -2.
        // The request flag is therefore true exactly when muting.
        final int status = currentAcc.getStatus();
        if (currentAcc.getStatus() == -2)
            currentAcc.setStatus(1);
        else
            currentAcc.setStatus(-2);

        FBlogApi.forbidUser(roomId, currentAcc.getUID(), currentAcc.getStatus() == -2)
                .compose(new ApiScheduler<>())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e)
                    {
                        // Restores the previous status. The message wording depends on whether the
                        // failed action was an unmute (old status -2) or a mute.
                        currentAcc.setStatus(status);
                        String msg;
                        if (status == -2)
                            msg = "取消禁言失败：" + ContentsKt.getFriendlyMessage(e);
                        else
                            msg = "禁言失败：" + ContentsKt.getFriendlyMessage(e);
                        AppUtil.toError(getDialog(), msg);
                    }

                    @Override
                    public void onNext(Object o)
                    {
                        asHideDialog();
                        // Rebinding shows the button text that matches the flipped status.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onStart()
                    {
                        asShowLoading(context, "正在处理...");
                    }
                });
    }

    private void delFollowAsync(View btn)
    {
        ViewHolder viewHoder = (ViewHolder) btn.getTag();
        final Follow currentAcc = (Follow) getItem(viewHoder.position);
        // The row's menu closes before the request, and the item is removed only after the server
        // succeeds.
        viewHoder.swipItem.closeWithAnim();
        FBlogApi.delFollow(roomId, currentAcc.getUID())
                .compose(new ApiScheduler<>())
                .subscribe(new ApiSubscriber<Object>() {
                               @Override
                               public void onNext(Object o) {
                                   // removeItem rebuilds the sections, notifies the observer and
                                   // refreshes the view.
                                   removeItem(currentAcc);
                                   asHideDialog();
                               }

                               @Override
                               public void onError(Throwable e) {
                                   asToErrorDialog(e);
                               }

                               @Override
                               public void onStart() {
                                   asShowLoading(context, "正在删除...");
                               }
                           }
                );
    }

    @Override
    public void onBGASwipeItemLayoutOpened(LuoSwipeItemLayout swipItemLayout) {
        // Records the opened row so that later starts or touches on other rows can close it.
        lastOperndItemLayout = swipItemLayout;
    }

    @Override
    public void onBGASwipeItemLayoutClosed(LuoSwipeItemLayout swipItemLayout) {
        // Clears the record only if the closing row is the one recorded.
        if (swipItemLayout == lastOperndItemLayout)
            lastOperndItemLayout = null;
    }

    @Override
    public void onBGASwipeItemLayoutStartOpen(LuoSwipeItemLayout swipItemLayout)
    {
        // Closes the previously opened row as soon as another begins to open.
        if (lastOperndItemLayout != null && lastOperndItemLayout.isOpened())
            lastOperndItemLayout.closeWithAnim();
    }

    @Override
    public void onBGASwipeItemLayoutTouch(LuoSwipeItemLayout swipItemLayout)
    {
        // 点击一个 item 时，如果有其他 item 是展开的，就折叠其他 item
        if (lastOperndItemLayout != null && lastOperndItemLayout != swipItemLayout && lastOperndItemLayout.isOpened())
            lastOperndItemLayout.closeWithAnim();
    }

    //region holder 定义
    private static class HeaderHolder {
        public TextView headerText;
    }

    /**
     * 圈子成员数据与界面绑定
     */
    private class ViewHolder implements View.OnClickListener
    {
        public TextView nameView;
        public ImageView headImg;
        public TextView forbidView;
        public TextView deleteView;
        public LuoSwipeItemLayout swipItem;
        public RelativeLayout swipLayout;

        /**
         * List index from the last bindValue call. The menu button handlers reach it through the
         * holder tag.
         */
        public int position;

        public void bindView(View view)
        {
            swipLayout = (RelativeLayout) view.findViewById(R.id.lot_swipe_menu);
            this.swipItem = (LuoSwipeItemLayout) view.findViewById(R.id.sw_layout);
            forbidView = (TextView) view.findViewById(R.id.tv_out_admin);
            deleteView = (TextView) view.findViewById(R.id.tv_del_admin);
            nameView = view.findViewById(R.id.nameTxt);
            headImg = view.findViewById(R.id.iconImgV);
            swipItem.setOnClickListener(this);
            this.swipItem.setCloseWhenOpenClick(true);
            // Making the adapter the delegate routes this row's open, close and touch events to
            // the handlers above.
            this.swipItem.setDelegate(RoomFollowAdapter.this);
            // Tagging both buttons with this holder lets the adapter's onClick find the row's
            // position.
            forbidView.setTag(this);
            deleteView.setTag(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping the row body closes an opened menu.
            if (this.swipItem.isOpened()) {
                this.swipItem.close();
            }
        }

        public void bindValue(Follow acc, int pos)
        {
            position = pos;
            // A recycled row may still be open from its previous item, so it is closed without
            // animation before rebinding.
            if (swipItem.isOpened())
                swipItem.close();
            ImageLoader.loadProfile(acc.getUPic(), headImg);
            nameView.setText(acc.getUName());

            // Status -2 offers unmute, and any other status offers mute.
            if (acc.getStatus() == -2)
                forbidView.setText("取消禁言");
            else
                forbidView.setText("禁言");
        }
    }
    //endregion

    public interface IDataChangedObserver
    {
        /**
         * Called after removals, additions and loads flagged isOnLoad.
         */
        void onDataChanged();
    }
}
