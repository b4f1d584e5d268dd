/*
 * Holds one group's info items in a list kept in descending id order, and binds each item into a
 * single card layout. The activity changes the list through package-level methods: replacing,
 * appending, inserting at the top, updating or deleting by id. It also reads getMinId for paging
 * and getOneTopPage for saving, and both depend on the newest-first order. Each card shows author,
 * time, recipients, sign status, level and counts. The like and favourite toggles update the item
 * optimistically, disable themselves, call InfoApi, and on error roll back the change unless the
 * card has since been rebound to a different item.
 */
package ucux.app.info.content;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import halo.common.android.util.Util_deviceKt;
import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import ms.view.LeftDrawableCenterButton;
import ms.view.LeftDrawableCenterCheckBox;
import ms.view.RoundImageView;

import ucux.app.R;
import ucux.app.adapters.base.BaseRecyclerAdapter;
import ucux.app.components.HeadClickHelper;
import ucux.app.info.InfoHolder;
import ucux.app.managers.ComparatorManager;
import ucux.app.utils.AppUtil;
import ucux.app.v4.activitys.contact.contactdetail.DetailType;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.session.Praise;
import ucux.entity.session.sd.Info;
import ucux.frame.api.InfoApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.lib.util.DateFormater;
import ucux.mgr.cache.AppDataCache;

public class InfoListAdapter extends BaseRecyclerAdapter<Info, RecyclerView.ViewHolder> {
    //region 成员变量
    Context mContext;
    /**
     * Sorts by getComparatorID with the largest first: compare(id 5, id 9) returns 1, so 9 comes
     * before 5. Any exception counts as equal.
     */
    private final Comparator<Info> ID_DESC_COMPARATOR = new Comparator<Info>() {
        @Override
        public int compare(Info o1, Info o2) {
            try {
                if (o1.getComparatorID() > o2.getComparatorID()) {
                    return -1;
                }
                return o1.getComparatorID() == o2.getComparatorID() ? 0 : 1;
            } catch (Exception ex) {
                return 0;
            }
        }
    };
    LayoutInflater mInflater;
    /**
     * Group id passed to the detail screen when the comment button is tapped.
     */
    long gid;

    //endregion

    //region 构造
    public InfoListAdapter(Context context, long gid) {
        // Starts with an empty list that later pages fill.
        this(context, new ArrayList<>(), gid);
    }

    public InfoListAdapter(Context context, List<Info> list, long gid) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.gid = gid;

        // Sorts the caller's list in place, using ComparatorManager's comparator rather than the
        // field above, then loads it without notifying, since the adapter is not attached yet.
        if (!Util_collectionKt.isNullOrEmpty(list)) {
            Collections.sort(list, ComparatorManager.ID_DESC_COMPARATOR);
            refreshList(list, false);
        }
    }
    //endregion

    //region 在退出的时候，把信息数据保存到数据库

    /**
     * 取得当前 RecyclerView 顶部的内容
     */
    List<Info> getOneTopPage() {
        // Copies up to the first 20 rows into a new list: 35 rows give rows 0 to 19, and 7 rows
        // give all 7. Because the list is newest-first, these are the newest items.
        List<Info> infos = new ArrayList<>(20);
        if (getData().size() > 20) {
            for (int i = 0; i < 20; i++) {
                infos.add(getData().get(i));
            }
        } else {
            for (Info info : getData()) {
                infos.add(info);
            }
        }

        return infos;
    }

    //endregion

    //region 对外扩展

    /**
     * 添加信息到第一个索引
     *
     * @param info 信息
     */
    void addItemInFirstIndex(Info info) {
        if (info == null) {
            return;
        }
        // Both branches insert at position 0; the list is not re-sorted, so an item with a lower
        // id can sit above newer ones.
        if (getData().size() == 0) {
            getData().add(info);
        } else {
            getData().add(0, info);
        }
        notifyDataSetChanged();
    }

    /**
     * 取得最小信息ID
     *
     * @return 最小ID
     */
    long getMinId() {
        // Returns 0 for an empty list, the same value a refresh uses to ask for the newest page.
        if (getData().size() == 0) {
            return 0;
        }
        // Returns the InfoID of the last row, which the descending sort makes the oldest loaded
        // item and the cursor for the next page.
        return getData().get(getData().size() - 1).getInfoID();
    }

    /**
     * 重新设置某条信息的内容
     *
     * @param info 信息
     */
    void changeBean(Info info) {
        // Replaces only the first row with the same InfoID, keeping its position without
        // re-sorting; nothing happens if no row matches.
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getInfoID() == info.getInfoID()) {
                getData().set(i, info);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 删除某条信息
     *
     * @param info 信息
     */
    void deleteBean(Info info) {
        if (info == null) {
            return;
        }
        // Removes through the iterator so the list is not modified during a for-each loop; only
        // the first match is removed.
        Iterator<Info> it = getData().iterator();
        while (it.hasNext()) {
            Info des = it.next();
            if (des.getInfoID() == info.getInfoID()) {
                it.remove();
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 替换全部信息并排序
     *
     * @param list 信息
     */
    void changeBeans(List<Info> list) {
        // Clears everything and loads the new page, so a refresh drops rows loaded by earlier
        // load-more calls.
        refreshListAndSort(list, true, ID_DESC_COMPARATOR);
    }

    /**
     * 追加信息并排序
     *
     * @param list 信息
     */
    void addBeans(List<Info> list) {
        addListAndSort(list, true, ID_DESC_COMPARATOR);
    }

    /**
     * Replaces the data with list, sorted by comparator; notify refreshes the list.
     */
    private void refreshListAndSort(List<Info> list, boolean notify, Comparator<Info> comparator) {
        // A null list leaves the adapter empty after the clear.
        getData().clear();
        addListAndSort(list, notify, comparator);
    }

    /**
     * Appends list and sorts all data by comparator; notify refreshes the list.
     */
    private void addListAndSort(List<Info> list, boolean notify, Comparator<Info> comparator) {
        if (list != null)
            getData().addAll(list);
        // The whole list is re-sorted, so an appended page merges into the id order even if it
        // overlaps existing rows.
        Collections.sort(getData(), comparator);
        if (notify)
            notifyDataSetChanged();
    }

    /**
     * 删除信息
     *
     * @param infoId 信息ID
     */
    void deleteInfo(long infoId) {
        // Same single-match removal as deleteBean, but keyed by a raw id taken from a delete
        // event.
        Iterator<Info> it = getData().iterator();
        while (it.hasNext()) {
            Info des = it.next();
            if (des.getInfoID() == infoId) {
                it.remove();
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the info's own id, so the value follows the item rather than its position.
        return getData().get(position).getInfoID();
    }

    //endregion

    //region 重写方法

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type; all content variation is handled inside the holder.
        return new InfoBaseHolder(LayoutInflater.from(mContext).inflate(R.layout.holder_info_base, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        InfoBaseHolder baseHolder = (InfoBaseHolder) holder;
        Info mInfo = getItem(position);
        //绑定消息值
        baseHolder.bindHolderValue(mInfo);
    }

    //endregion

    //region 嵌套类
    class InfoBaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RoundImageView headImage;
        private TextView headName;
        private TextView typeText;
        private TextView levelText;
        private TextView signText;
        private TextView receiveText;
        private TextView timeText;
        private LeftDrawableCenterCheckBox zanChek;
        private LeftDrawableCenterCheckBox favCheck;
        private LeftDrawableCenterButton leaveBtn;
        private InfoHolder.InfoPBContentHolder contentHolder;

        /**
         * Looks up the card's child views once; binds after that only set values on them.
         */
        InfoBaseHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.user_pic);
            headName = itemView.findViewById(R.id.user_name);
            typeText = itemView.findViewById(R.id.type_text);
            levelText = itemView.findViewById(R.id.v_info_level);
            signText = itemView.findViewById(R.id.sign_text);
            receiveText = itemView.findViewById(R.id.recive_text);
            timeText = itemView.findViewById(R.id.send_time);
            zanChek = itemView.findViewById(R.id.zan_check);
            favCheck = itemView.findViewById(R.id.fav_check);
            leaveBtn = itemView.findViewById(R.id.leave_btn);
            //用来显示信息内容的逻辑
            contentHolder = new InfoHolder.InfoPBContentHolder(LayoutInflater.from(itemView.getContext()), itemView);
        }

        /**
         * 绑定信息内容
         */
        private void bindHolderValue(Info data) {
            //头像查看
            new HeadClickHelper()
                    .uid(data.getUID())
                    .gid(data.getGID())
                    .scanType(DetailType.Info)
                    .target(headImage, headName);

            //可点击
            zanChek.setEnabled(true);
            // Re-enables both toggles, because a reused card may have been disabled by a request
            // for its previous item.
            favCheck.setEnabled(true);
            //基础数据
            ImageLoader.loadProfile(data.getPic(), headImage);
            headName.setText(data.getAuthor());
            timeText.setText(DateFormater.toFriendlyString(data.getDate()));
            receiveText.setText("To:" + data.getDesc());
            //签收
            if (data.getUID() != AppDataCache.instance().getUID() && data.getSign() && !data.getIsSign()) {
                signText.setVisibility(View.VISIBLE);
                signText.setText("未签收");
            } else {
                signText.setVisibility(View.GONE);
            }

            //重要、紧急
            if (data.getLevel() == 1) {
                levelText.setVisibility(View.VISIBLE);
                levelText.setText("重要");
                levelText.setBackgroundResource(R.drawable.bg_info_level_important);
            } else if (data.getLevel() == 2) {
                levelText.setVisibility(View.VISIBLE);
                levelText.setText("紧急");
                levelText.setBackgroundResource(R.drawable.bg_info_level_urgent);
            } else {
                levelText.setVisibility(View.GONE);
            }
            //类型
            typeText.setText(data.getInfoTypeName());

            // Shows the comment count, or the comment label when the count is zero or less.
            leaveBtn.setText(data.getCommCnt() > 0 ? data.getCommCnt() + "" : "留言");
            // Each tag holds the bound Info, so click handlers and later API callbacks can tell
            // which item the card currently shows.
            leaveBtn.setTag(data);

            zanChek.setChecked(data.getIsPraise());
            zanChek.setTag(data);
            zanChek.setText(data.getPraiseCnt() <= 0 ? "赞" : data.getPraiseCnt() + "");

            favCheck.setChecked(data.getIsFav());
            favCheck.setTag(data);

            //事件绑定
            leaveBtn.setOnClickListener(this);
            zanChek.setOnClickListener(this);
            favCheck.setOnClickListener(this);

            contentHolder.bindValue(data.getInfoContent());
        }

        //region 事件实现

        @Override
        public void onClick(View view) {
            try {
                final int id = view.getId();
                // The network check runs before disabling, so the toggle stays usable when
                // offline; the CheckBox has already flipped its own checked state by then.
                if (id == R.id.zan_check || id == R.id.fav_check) {
                    //判断有网络连接
                    if (!Util_deviceKt.isNetworkConnected(view.getContext())) {
                        AppUtil.showTostMsg(view.getContext(), "当前无网络连接，请检查您的网络设置。");
                        return;
                    }
                    // Disabled to block repeat taps until the request finishes; the callbacks, or
                    // the catch below, turn it back on.
                    view.setEnabled(false);

                    final CheckBox checkBox = (CheckBox) view;
                    Info info = (Info) checkBox.getTag();
                    if (view.getId() == R.id.zan_check) {
                        switchPrase(info, checkBox);
                    } else if (view.getId() == R.id.fav_check) {
                        switchFav(info, checkBox);
                    }
                } else if (id == R.id.leave_btn) {
                    Info info = (Info) view.getTag();
                    // Items that disallow comments only show a message; the rest open the detail
                    // screen.
                    if (!info.getAllowComm()) {
                        AppUtil.showTostMsg(view.getContext(), "此信息不允许留言");
                        return;
                    }
                    Context context = view.getContext();
                    Intent intent = InfoDetailActivity.newIntent(context, info, gid, false);
                    context.startActivity(intent);
                    AppUtil.startActivityAnim(context);
                }
            } catch (Exception ex) {
                // Re-enabled so an exception thrown after disabling does not leave the toggle
                // stuck.
                view.setEnabled(true);
                AppUtil.showExceptionMsg(view.getContext(), ex);
            }
        }


        /**
         * 点赞或取消点赞
         *
         * @param info     信息
         * @param checkBox 按钮
         */
        private void switchPrase(@NonNull final Info info, final CheckBox checkBox) {
            // The checked state is already the new one. The count moves by one, for example 3
            // becomes 4 on liking; unliking from 1 gives 0, which shows the label instead of a
            // number.
            info.setIsPraise(checkBox.isChecked());
            int changeCnt = checkBox.isChecked() ? 1 : -1;

            info.setPraiseCnt(info.getPraiseCnt() + changeCnt);
            checkBox.setText(info.getPraiseCnt() == 0 ? "赞" : "" + info.getPraiseCnt());

            InfoApi.setInfoPraise(info.getInfoID(), checkBox.isChecked())
                    .compose(new ApiScheduler<Praise>())
                    .subscribe(new DefaultSubscriber<Praise>() {
                        @Override
                        public void onError(Throwable e) {
                            //页面修改
                            try {
                                // If the card has been rebound to another item while the request
                                // was pending, the UI is left alone; that item's own bind has
                                // already re-enabled the toggle.
                                if (((Info) checkBox.getTag()).getInfoID() != info.getInfoID()) {
                                    return;
                                }
                                // Reverses the toggle, the flag and the count by subtracting the
                                // same changeCnt, then re-enables the toggle.
                                checkBox.setChecked(!checkBox.isChecked());
                                info.setIsPraise(checkBox.isChecked());
                                info.setPraiseCnt(info.getPraiseCnt() - changeCnt);
                                checkBox.setText(info.getPraiseCnt() == 0 ? "赞" : "" + info.getPraiseCnt());
                                checkBox.setEnabled(true);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(Praise praise) {
                            // Success keeps the optimistic values and only re-enables the toggle,
                            // if the card still shows this item.
                            if (((Info) checkBox.getTag()).getInfoID() != info.getInfoID()) {
                                return;
                            }
                            checkBox.setEnabled(true);
                        }
                    });
        }

        /**
         * 收藏或取消收藏
         *
         * @param info     信息
         * @param checkBox 按钮
         */
        private void switchFav(@NonNull final Info info, final CheckBox checkBox) {
            // Optimistic like liking, but there is no count to adjust.
            info.setIsFav(checkBox.isChecked());
            InfoApi.setInfoFavAsync(info.getInfoID(), checkBox.isChecked())
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber() {
                        @Override
                        public void onError(Throwable e) {
                            //页面修改
                            try {
                                if (((Info) checkBox.getTag()).getInfoID() != info.getInfoID()) {
                                    return;
                                }
                                // Reverses the toggle and the flag after a failed request.
                                checkBox.setChecked(!checkBox.isChecked());
                                info.setIsFav(checkBox.isChecked());
                                checkBox.setEnabled(true);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            if (((Info) checkBox.getTag()).getInfoID() != info.getInfoID()) {
                                return;
                            }
                            checkBox.setEnabled(true);
                        }
                    });
        }

        //endregion
    }
    //endregion
}
