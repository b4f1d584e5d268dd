/*
 * Backs a pull-to-refresh list that shows either the praises or the comments of one info item,
 * switching between two lists kept side by side according to the current mode. Every change to
 * either list is followed by a sort with ComparatorManager.dateComparator. Pull-down reloads the
 * visible list from cursor 0 and replaces it, while pull-up asks for the page after the last
 * element's id and appends it. Network results always update the stored list, but they touch the
 * refresh view and notify only if the mode still matches the one that made the request. Row views
 * come from two holder classes, one per mode.
 */
package ucux.app.info.content;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import halo.common.android.util.Util_deviceKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ms.view.ExpandedGridView;
import ms.view.RoundImageView;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.components.HeadHolder;
import ucux.app.info.InfoHolder;
import ucux.app.managers.ComparatorManager;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.v4.activitys.contact.contactdetail.DetailType;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.model.ScanEntity;
import ucux.core.model.ScanItem;
import ucux.entity.content.ImageContent;
import ucux.entity.session.Comment;
import ucux.entity.session.Praise;
import ucux.frame.api.InfoApi;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.view.UxLinkFixedTextView;
import ucux.lib.util.DateFormater;

public class InfoDetailAdapter extends BaseAdapter {

    /**
     * The numeric value doubles as the row view type returned by getItemViewType, so every value
     * must stay below the 2 reported by getViewTypeCount.
     */
    public enum InfoDetaiAdapterMode{
        Zan(0), Comment(1);
        int value;
        InfoDetaiAdapterMode(int mode){
            this.value = mode;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * Last pull mode decided for each list: BOTH after a full reload or a full page,
     * PULL_FROM_START once a page comes back short.
     */
    Mode commentMode = Mode.BOTH, praseMode = Mode.BOTH;
    /**
     * Set true after a successful load; pull-down sets both flags, and pull-up sets only the
     * comment flag.
     */
    boolean isZanInitial = false, isCommentInitial = false;

    Context mContext;
    InfoDetaiAdapterMode adapterMode;
    List<Comment> comments;
    List<Praise> zanMembers;
    long gid, infoId;

    public InfoDetailAdapter(Context context, long gid, long infoId){
        this.mContext = context;
        comments = new ArrayList<Comment>();
        zanMembers = new ArrayList<Praise>();
        // Comments are shown first until setAdapterMode switches to praises.
        adapterMode = InfoDetaiAdapterMode.Comment;
        this.gid = gid;
        this.infoId = infoId;
    }

    public InfoDetaiAdapterMode getAdapterMode() {
        return adapterMode;
    }

    public void setAdapterMode(InfoDetaiAdapterMode adapterMode) {
        // Notifies only on a real change, because a switch swaps which list getCount, getItem and
        // getView read from.
        if(this.adapterMode != adapterMode) {
            this.adapterMode = adapterMode;
            notifyDataSetChanged();
        }
    }

    public boolean isZanInitial(){
        return isZanInitial;
    }

    public boolean isCommentInitial(){
        return isCommentInitial;
    }

    /**
     * Reports whether the list for the given mode has been loaded; null or any other mode gives
     * false.
     */
    public boolean isAdapterModeRefreshed(InfoDetaiAdapterMode mode){
        if(mode == InfoDetaiAdapterMode.Zan)
            return isZanInitial;
        else if(mode == InfoDetaiAdapterMode.Comment)
            return isCommentInitial;
        return false;
    }

    @Override
    public int getCount() {
        return adapterMode == InfoDetaiAdapterMode.Zan ? zanMembers.size() : comments.size();
    }

    @Override
    public Object getItem(int position) {
        List<?> lists = (adapterMode == InfoDetaiAdapterMode.Zan) ? zanMembers : comments;
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // No stable ids are offered; every row reports 0.
        return 0;
    }

    /**
     * Removal relies on Comment equality and notifies even when praises are on screen.
     */
    public  void removeComment(Comment comment) {
        comments.remove(comment);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapterMode == InfoDetaiAdapterMode.Zan ? getZanView(position, convertView, parent)
                : getCommentView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return adapterMode.getValue();
    }

    /**
     * Where the new comment ends up is decided by the sort, not by the insert index. The list is
     * only redrawn in comment mode; otherwise the change appears when setAdapterMode switches
     * back.
     */
    public void addNewComment(Comment newComment) {
        if(comments.size() == 0) {
            comments.add(newComment);
        }else{
            comments.add(0,newComment);
        }
        if(comments.size() >= 2){
            Collections.sort(comments, ComparatorManager.dateComparator);
        }
        if(adapterMode == InfoDetaiAdapterMode.Comment) {
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the caller's list itself and sorts it in place, with null becoming an empty list. No
     * notification is sent here; the network callbacks send it afterwards through
     * checkRequestSuccessedEndState.
     */
    public void setCommentBeans(List<Comment> items){
        this.comments = items == null ? new ArrayList<Comment>() : items;
        if(comments.size() >= 2){
            Collections.sort(comments, ComparatorManager.dateComparator);
        }
    }

    /**
     * Appends a page and re-sorts the whole list; null or empty input changes nothing and nothing
     * here notifies the view.
     */
    public void addCommentBeans(List<Comment> items){
        if(items == null || items.size() == 0)
            return;
        comments.addAll(items);
        if(comments.size() >= 2){
            Collections.sort(comments, ComparatorManager.dateComparator);
        }
    }

    public void addNewPrase(Praise newPrase) {
        if(zanMembers.size() == 0) {
            zanMembers.add(newPrase);
        }else{
            zanMembers.add(0,newPrase);
        }
        if(zanMembers.size() >= 2){
            Collections.sort(zanMembers, ComparatorManager.dateComparator);
        }
        if(adapterMode == InfoDetaiAdapterMode.Zan) {
            notifyDataSetChanged();
        }
    }

    /**
     * Matches by getPraiseID rather than by object equality and removes only the first match.
     * Sorting and notifying happen only when something was actually removed.
     */
    public void removePrase(Praise praise){
        if(praise == null)
            return;
        if(zanMembers.size() == 0)
            return;
        boolean contains = false;
        Iterator<Praise> iterator = zanMembers.iterator();
        while (iterator.hasNext()){
            Praise prase = iterator.next();
            if(praise.getPraiseID() == prase.getPraiseID()){
                iterator.remove();
                contains = true;
                break;
            }
        }
        if(contains){
            if(zanMembers.size() >= 2){
                Collections.sort(zanMembers, ComparatorManager.dateComparator);
            }
            if(adapterMode == InfoDetaiAdapterMode.Zan) {
                notifyDataSetChanged();
            }
        }
    }

    public void setPraseBeans(List<Praise> zanMembers){
        this.zanMembers = zanMembers == null ? new ArrayList<Praise>() : zanMembers;
        if(this.zanMembers.size() >= 2){
            Collections.sort(this.zanMembers, ComparatorManager.dateComparator);
        }
    }

    public void addPraseBeans(List<Praise> items){
        if(items == null || items.size() == 0)
            return;
        zanMembers.addAll(items);
        if(zanMembers.size() >= 2){
            Collections.sort(zanMembers, ComparatorManager.dateComparator);
        }
    }

    /**
     * When offline, no request is made: after an 800 ms delay on the app handler, a no-network
     * toast is shown and the refresh indicator is closed. Otherwise the request goes to the list
     * for the current mode.
     */
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        if(!Util_deviceKt.isNetworkConnected(refreshView.getContext())){
            UXApp.instance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtil.showTostMsg(refreshView.getContext(), "当前无网络连接，请检查您的网络设置。");
                    refreshView.onRefreshComplete();
                }
            }, 800l);
            return;
        }
        if(adapterMode == InfoDetaiAdapterMode.Zan) {
            onPrasePullDownToRefresh(refreshView);
        } else if(adapterMode == InfoDetaiAdapterMode.Comment) {
            onCommentPullDownToRefresh(refreshView);
        }
    }

    /**
     * Cursor for the next praise page: the id of the last element under the current sort order, or
     * 0 when the list is empty, which is the same cursor pull-down uses for a full reload.
     */
    private long getMaxPraiseId(){
        long id = 0;
        if(zanMembers != null
                && zanMembers.size() != 0){
            id = zanMembers.get(zanMembers.size() - 1).getPraiseID();
        }
        return id;
    }

    /**
     * Reloads all praises from cursor 0 and replaces the list. Pull-up is allowed again with BOTH,
     * and the data set is invalidated rather than just changed.
     */
    public void onPrasePullDownToRefresh(final PullToRefreshBase<ListView> refreshView){
        InfoApi.getInfoPraises(infoId, 0l)
                .compose(new ApiScheduler<List<Praise>>())
                .subscribe(new DefaultSubscriber<List<Praise>>() {
                    @Override
                    public void onError(Throwable e) {
                        checkRequestFailedEndState(refreshView, InfoDetaiAdapterMode.Zan, e);
                    }

                    @Override
                    public void onNext(List<Praise> praises) {
                        isZanInitial = true;
                        setPraseBeans(praises);
                        praseMode = Mode.BOTH;
                        checkRequestSuccessedEndState(refreshView, InfoDetaiAdapterMode.Zan, praseMode, true);
                    }
                });
    }

    /**
     * Same full reload as for praises, applied to the comment list.
     */
    public void onCommentPullDownToRefresh(final PullToRefreshBase<ListView> refreshView){
        InfoApi.getCommentList(infoId, 0l)
                .compose(new ApiScheduler<List<Comment>>())
                .subscribe(new DefaultSubscriber<List<Comment>>() {
                    @Override
                    public void onError(Throwable e) {
                        checkRequestFailedEndState(refreshView, InfoDetaiAdapterMode.Comment, e);
                    }

                    @Override
                    public void onNext(List<Comment> comments) {
                        isCommentInitial = true;
                        setCommentBeans(comments);
                        commentMode = Mode.BOTH;
                        checkRequestSuccessedEndState(refreshView, InfoDetaiAdapterMode.Comment, commentMode, true);
                    }
                });
    }

    /**
     * If the user switched modes while the request was running, this returns without closing the
     * refresh indicator or notifying. The data is already stored and shows once setAdapterMode
     * notifies. A true flag calls notifyDataSetInvalidated; false calls notifyDataSetChanged.
     */
    private void checkRequestSuccessedEndState(PullToRefreshBase<ListView> refreshView,
                                        InfoDetaiAdapterMode currentMode, Mode state, boolean isDataSetInvalidated){
        if(adapterMode != currentMode){
            return;
        }
        refreshView.onRefreshComplete();
        refreshView.setMode(state);
        if(isDataSetInvalidated)
            notifyDataSetInvalidated();
        else
            notifyDataSetChanged();
    }

    /**
     * Uses the same mode guard as the success path. Any exception raised while closing the
     * indicator or showing the error toast is printed, not rethrown.
     */
    private void checkRequestFailedEndState(PullToRefreshBase<ListView> refreshView,
                                            InfoDetaiAdapterMode currentMode, Throwable throwable){
        try {
            if(adapterMode != currentMode){
                return;
            }
            refreshView.onRefreshComplete();
            AppUtil.showTostMsg(refreshView.getContext(), throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The offline path matches pull-down, except the delayed toast and completion are wrapped so
     * that any exception they throw is discarded.
     */
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        if(!Util_deviceKt.isNetworkConnected(refreshView.getContext())){
            UXApp.instance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppUtil.showTostMsg(refreshView.getContext(), "当前无网络连接，请检查您的网络设置。");
                        refreshView.onRefreshComplete();
                    }catch (Exception e){}
                }
            }, 800l);
            return;
        }
        if(adapterMode == InfoDetaiAdapterMode.Zan) {
            onPrasePullUpToRefresh(refreshView);
        } else if(adapterMode == InfoDetaiAdapterMode.Comment) {
            onCommentePullUpToRefresh(refreshView);
        }
    }

    /**
     * Fetches the praise page after getMaxPraiseId and appends it, without replacing the list.
     */
    public void onPrasePullUpToRefresh(final PullToRefreshBase<ListView> refreshView){
        InfoApi.getInfoPraises(infoId, getMaxPraiseId())
                .compose(new ApiScheduler<List<Praise>>())
                .subscribe(new DefaultSubscriber<List<Praise>>() {
                    @Override
                    public void onError(Throwable e) {
                        checkRequestFailedEndState(refreshView, InfoDetaiAdapterMode.Zan, e);
                    }

                    @Override
                    public void onNext(List<Praise> praises) {
                        addPraseBeans(praises);
                        // A page smaller than 20 is taken as the last one: for example, 12 items
                        // set PULL_FROM_START, which turns pull-up off, while 20 keep BOTH. A null
                        // page counts as empty.
                        if (praises == null || praises.size() < 20) {
                            praseMode = PullToRefreshBase.Mode.PULL_FROM_START;
                        } else
                            praseMode = PullToRefreshBase.Mode.BOTH;
                        checkRequestSuccessedEndState(refreshView, InfoDetaiAdapterMode.Zan, praseMode, false);
                    }
                });
    }

    public void onCommentePullUpToRefresh(final PullToRefreshBase<ListView> refreshView){
        // The comment cursor is the id of the last comment in sorted order, or 0 for an empty
        // list, which would re-request the first page.
        long maxCmtId = 0;
        if (this.comments.size() > 0)
            maxCmtId = this.comments.get(this.comments.size() - 1).getCommID();
        
        InfoApi.getCommentList(infoId, maxCmtId)
                .compose(new ApiScheduler<List<Comment>>())
                .subscribe(new DefaultSubscriber<List<Comment>>() {
                    @Override
                    public void onError(Throwable e) {
                        checkRequestFailedEndState(refreshView, InfoDetaiAdapterMode.Comment, e);
                    }

                    @Override
                    public void onNext(List<Comment> comments) {
                        isCommentInitial = true;
                        addCommentBeans(comments);
                        if(comments == null || comments.size() < 20)
                            commentMode = Mode.PULL_FROM_START;
                        else
                            commentMode = PullToRefreshBase.Mode.BOTH;
                        checkRequestSuccessedEndState(refreshView, InfoDetaiAdapterMode.Comment, commentMode, false);
                    }
                });
    }

    /**
     * Reuses the recycled row through the ZanHolder stored in its tag; a holder and view are built
     * only when there is nothing to recycle.
     */
    private View getZanView(int position, View convertView, ViewGroup parent){
        ZanHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_2_text_left_right,null);
            holder = new ZanHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ZanHolder)convertView.getTag();
        }
        Praise praise = zanMembers.get(position);
        holder.bindValue(praise);
        return convertView;
    }

    private View getCommentView(int position, View convertView, ViewGroup parent){
        CommentHolder holder;
        if(convertView == null){
            // Inflating with a null parent means the layout's root layout params are not applied
            // by this call.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_info_comment,null);
            holder = new CommentHolder();
            holder.bindViews(convertView);
            // mContext must implement View.OnClickListener or this cast throws ClassCastException.
            // bindValue puts the row's Comment in the ivLeave tag so the listener can tell which
            // comment was tapped.
            holder.ivLeave.setOnClickListener((View.OnClickListener)mContext);
            convertView.setTag(holder);
        }else {
            holder = (CommentHolder)convertView.getTag();
        }
        Comment comment = comments.get(position);
        holder.bindValue(comment);
        return convertView;
    }

    /**
     * Non-static because it reads the adapter's mContext. One instance lives in each recycled
     * comment row and keeps its own image adapter across rebinds.
     */
    private class CommentHolder extends HeadHolder
            implements AdapterView.OnItemClickListener {

        public ImageView ivLeave;
        public TextView tvDate;
        public UxLinkFixedTextView lftvContent;
        public ExpandedGridView igvGrid;

        int itemWidth;
        InfoHolder.InfoImageAdapter adapter;

        public void bindViews(View convertView){
            headImage = (RoundImageView) convertView.findViewById(R.id.riv_head);
            headName = (TextView) convertView.findViewById(R.id.tv_name);
            prepareHeadClickListener();
            setDetailScanType(DetailType.Info);

            tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            lftvContent = (UxLinkFixedTextView) convertView.findViewById(R.id.lftv_content);
            igvGrid = (ExpandedGridView) convertView.findViewById(R.id.igv_grid);

            // The grid width is two thirds of the screen width in integer pixels, split into 4
            // columns at 240 dpi or more and 3 otherwise. For example, 1080 px wide at 480 dpi
            // gives gridWidth 720, column 4 and itemWidth (720 - 48) / 4 = 168.
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int column = dm.densityDpi >= 240 ? 4 : 3;
            int gridWidth = 2 * dm.widthPixels / 3;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) igvGrid.getLayoutParams();
            layoutParams.width = gridWidth;
            igvGrid.setLayoutParams(layoutParams);
            itemWidth = (gridWidth - 48) / column;
            igvGrid.setNumColumns(column);
            igvGrid.setOnItemClickListener(this);
            igvGrid.setHorizontalSpacing(8);
            igvGrid.setVerticalSpacing(8);

            ivLeave = (ImageView) convertView.findViewById(R.id.iv_leave);
        }

        public void bindValue(Comment comment){
            setUID(comment.getUID());
            setGID(comment.getGID());
            ImageLoader.loadProfile(comment.getUPic(), headImage);
            ivLeave.setTag(comment);
            headName.setText(comment.getUName());
            tvDate.setText(DateFormater.toFriendlyString(comment.getDate()));
            lftvContent.setText(EmojiUtil.instances
                    ().transferEmoji(lftvContent.getContext(), comment.getInfoCmtContent().getDesc()));
            // The image adapter is created on the first comment with images and reused for later
            // ones. Comments without images clear it, so a recycled row never shows the previous
            // comment's pictures.
            List<ImageContent> imageItems = comment.getInfoCmtContent().getImageList();
            if (imageItems != null && imageItems.size() > 0) {
                if (adapter == null) {
                    adapter = new InfoHolder.InfoImageAdapter(mContext, imageItems, itemWidth);
                    igvGrid.setAdapter(adapter);
                }else
                    adapter.setDatas(imageItems);
            } else {
                if (adapter != null)
                    adapter.clear();
            }
        }

        /**
         * Opens the image viewer at the tapped position. Any exception while building or launching
         * it is shown as a message instead of escaping the click.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                ScanEntity entity = getScanEntity(position);
                PBIntentUtl.runImageScan(view.getContext(), entity);
            } catch (Exception e) {
                AppUtil.showExceptionMsg(view.getContext(), e);
            }
        }

        /**
         * Builds the viewer input from the image adapter's current data. Deletion is turned off
         * and only one save-image action label is offered, and each ScanItem gets the placeholder
         * drawable, the thumbnail URL and the large URL.
         */
        private ScanEntity getScanEntity(int pos) {
            ScanEntity entity = new ScanEntity();
            entity.setFirstPosition(pos);
            entity.setCanDel(false);
            List<String> acList = new ArrayList<String>();
            acList.add("保存图片到本地");
            entity.setActions(acList);
            int imgCounts = adapter.getCount();
            List<ScanItem> items = new ArrayList<ScanItem>(imgCounts);
            for (ImageContent i : adapter.getDatas()) {
                items.add(new ScanItem(R.drawable.ph_square_img, i.getThumbImg(), i.getLUrl(), 0));
            }
            entity.setItems(items);
            return entity;
        }

        @Override
        protected boolean isCheckAuth() {
            return true;
        }
    }

    /**
     * Static, since it needs nothing from the adapter. It binds a praise row from the two-text
     * layout: avatar and name on the left, the friendly date on the right.
     */
    private static class ZanHolder extends HeadHolder {

        public TextView tvRight;

        public void bindViews(View convertView){
            headImage = (RoundImageView) convertView.findViewById(R.id.img_left);
            headName = (TextView) convertView.findViewById(R.id.tv_left);
            prepareHeadClickListener();
            setDetailScanType(DetailType.Info);
            tvRight = (TextView) convertView.findViewById(R.id.tv_right);
        }

        /**
         * Sets the ids that HeadHolder uses for the avatar click before showing the name and date.
         */
        public void bindValue(Praise praise){
            setUID(praise.getUID());
            setGID(praise.getGID());
            ImageLoader.loadProfile(praise.getUPic(), headImage);
            headName.setText(praise.getUName());
            tvRight.setText(DateFormater.toFriendlyString(praise.getDate()));
        }

        @Override
        protected boolean isCheckAuth() {
            return true;
        }
    }
}
