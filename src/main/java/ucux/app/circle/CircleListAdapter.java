/*
 * Adapts a list of circle topics to list rows in one of two modes: a home mode with a header,
 * date, praise checkbox, comment count and content, and a detail mode that also shows praiser
 * names, up to five comments in an inner list and a floor number. Items live in a private
 * ArrayList copied from the caller, sorted with the given comparator only when built or replaced
 * through changeDatas; appends and inserts keep arrival order. Tapping the praise checkbox updates
 * the item at once, calls FBlogApi.setPraise, rolls the change back on error and posts an update
 * event on success. Clickable name spans are pooled in one shared stack, fed by rows being rebound
 * and drawn on by both the praiser line and the inner comment rows.
 */
package ucux.app.circle;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import halo.common.android.util.Util_dimenKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Stack;

import ms.view.ExpandedListView;
import ms.view.RoundImageView;

import ucux.app.R;
import ucux.app.components.HeadHolder;
import ucux.app.components.NameClickSpan;
import ucux.app.info.InfoHolder;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.activitys.contact.contactdetail.DetailType;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.net.base.ApiScheduler;
import ucux.entity.content.InfoCmtContent;
import ucux.entity.session.Comment;
import ucux.entity.session.Praise;
import ucux.entity.session.blog.Topic;
import ucux.frame.api.FBlogApi;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.frame.manager.EventCenter;
import ucux.frame.manager.SkinRes;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.impl.ICircleListView;

/**
 * Implements OnRefreshHolderListener so each holder it creates can ask it to rebind, and
 * OnClickListener so taps on the comment count reach leaveClickListener.
 */
public class CircleListAdapter extends BaseAdapter implements OnRefreshHolderListener,
        View.OnClickListener {

    LayoutInflater inflater;
    Context context;
    /**
     * Never null after construction; most methods cast entries to Topic, so every entry must be a
     * Topic even though the type says ICircleListView.
     */
    List<ICircleListView> datas;
    public static final int TYPE_CIRCLE_LIST_HOME = 1;
    public static final int TYPE_CIRCLE_LIST_DETAIL = 2;
    /**
     * Raw comparator used only by the constructor and changeDatas; items added later are not
     * re-sorted.
     */
    Comparator mComparator;

    /**
     * Gets comment-count taps forwarded from onClick; when null those taps do nothing.
     */
    View.OnClickListener leaveClickListener;
    /**
     * Copied into a holder only when its row is first inflated, so a later setGID does not reach
     * rows that already exist.
     */
    long GID;
    /**
     * Read only while a row is inflated, so it must be set before rows are built; recycled rows
     * keep the mode they were created with.
     */
    public boolean isShowTopicWithRoom = false;

    public void setGID(long gid) {
        this.GID = gid;
    }

    /**
     * Replaces the first entry whose topic ID and room ID both match and refreshes; a null topic
     * or no match leaves the list untouched.
     */
    public void updateTopic(Topic topic) {
        if (topic != null) {
            for (int i = 0; i < datas.size(); i++) {
                Topic temp = (Topic) datas.get(i);
                if (temp.getTopicID() == topic.getTopicID() && temp.getRoomID() == topic.getRoomID()) {
                    datas.set(i, topic);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Returns the adapter's own stored instance matching by topic and room ID, not the argument,
     * or null when the argument is null or absent.
     */
    public Topic getTopic(Topic topic) {
        if (topic != null) {
            for (int i = 0; i < datas.size(); i++) {
                Topic temp = (Topic) datas.get(i);
                if (temp.getTopicID() == topic.getTopicID() && temp.getRoomID() == topic.getRoomID()) {
                    return temp;
                }
            }
        }
        return null;
    }

    /**
     * Chooses both the holder layout (bindView or bindView2) and the value binding; any value
     * other than TYPE_CIRCLE_LIST_HOME takes the detail path.
     */
    private int adapterType = TYPE_CIRCLE_LIST_HOME;

    /**
     * Copies the incoming list so later changes to the caller's list do not alter rows, then sorts
     * only when there are at least two entries.
     */
    public CircleListAdapter(Context context, List<? extends ICircleListView> datas, int type, Comparator comparator) {
        this.context = context;
        if (datas != null && datas.size() > 0) {
            this.datas = new ArrayList<>(datas);
        } else {
            this.datas = new ArrayList<>();
        }
        this.inflater = LayoutInflater.from(context);
        this.adapterType = type;
        this.mComparator = comparator;

        if (this.datas.size() > 1)
            Collections.sort(this.datas, mComparator);
    }

    /**
     * Starts empty, so the sort in the main constructor is skipped.
     */
    public CircleListAdapter(Context context, int type, Comparator comparator) {
        this(context, new ArrayList(), type, comparator);
    }

    public void setOnLeavClickListener(View.OnClickListener listener) {
        this.leaveClickListener = listener;
    }

    public void clearData() {
        this.datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Scans the whole list and keeps the last match, so with duplicate topic and room IDs only the
     * last one is removed; topic must not be null.
     */
    public void removeItem(Topic topic) {
        int index = -1;
        for (int i = 0; i < datas.size(); i++) {
            Topic item = (Topic) datas.get(i);
            if (topic.getRoomID() == item.getRoomID() && topic.getTopicID() == item.getTopicID()) {
                index = i;
            }
        }
        if (index >= 0) {
            datas.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Locates the entry through indexOf, which matches by equals rather than by IDs as updateTopic
     * does.
     */
    public void changeItem(Topic topic) {
        if (topic != null) {
            int index = datas.indexOf(topic);
            if (index >= 0) {
                this.datas.set(index, topic);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Gives 0 for an empty list, otherwise the primary ID of the first row.
     */
    public long getFirstOneId() {
        if (this.datas == null || this.datas.size() == 0)
            return 0L;
        else
            return this.datas.get(0).getPrimaryId();
    }

    public long getLastOneId() {
        if (this.datas == null || this.datas.size() == 0)
            return 0L;
        else
            return this.datas.get(this.datas.size() - 1).getPrimaryId();
    }

    /**
     * Takes the last row's date, which is the smallest only when the comparator orders by
     * descending date; null when empty.
     */
    public Date getMinDate() {
        if (this.datas.size() > 0)
            return this.datas.get(this.datas.size() - 1).getDate();

        return null;
    }

    /**
     * Primary ID of the last row, paired with getMinDate for paging; 0 when empty.
     */
    public long getMinIdOfMinDate() {
        if (this.datas.size() > 0)
            return this.datas.get(this.datas.size() - 1).getPrimaryId();

        return 0;
    }

    /**
     * Keeps the same list instance, refills and sorts it, and notifies even when the new data is
     * empty so the list view clears.
     */
    public void changeDatas(List<? extends ICircleListView> datas) {
        this.datas.clear();
        if (datas != null && datas.size() > 0)
            this.datas.addAll(datas);

        if (this.datas.size() > 1)
            Collections.sort(this.datas, mComparator);

        notifyDataSetChanged();

    }

    /**
     * Appends without sorting or duplicate checks, so pages must arrive in display order; null or
     * empty input skips the refresh too.
     */
    public void addDatas(List<? extends ICircleListView> datas) {
        if (datas != null && datas.size() > 0) {
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public Topic getFirstTopic() {
        return this.datas.size() == 0 ? null : (Topic) this.datas.get(0);
    }

    /**
     * Returns at most the first 20 topics in a new list holding the same objects, e.g. 35 rows
     * give rows 0 to 19 and 12 rows give all 12.
     */
    public List<Topic> getOneTopPage() {
        List<Topic> results = new ArrayList<>(20);
        if (this.datas.size() > 20) {
            for (int i = 0; i < 20; i++) {
                results.add((Topic) this.datas.get(i));
            }

        } else {
            for (ICircleListView topic : this.datas) {
                results.add((Topic) topic);
            }

        }
        return results;
    }

    /**
     * Skips the insert when any row already has this topic ID, ignoring room ID unlike
     * updateTopic; both branches end with the topic at index 0.
     */
    public void addToFirst(Topic topic) {
        for (ICircleListView item : this.datas) {
            if (((Topic) item).getTopicID() == topic.getTopicID())
                return;
        }
        if (this.datas.size() == 0) {
            this.datas.add(topic);
        } else {
            this.datas.add(0, topic);
        }

        notifyDataSetChanged();
    }


    /**
     * Same duplicate check by topic ID only, then appends at the end.
     */
    public void addToLast(Topic topic) {
        for (ICircleListView item : this.datas) {
            if (((Topic) item).getTopicID() == topic.getTopicID())
                return;
        }

        this.datas.add(topic);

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

    /**
     * Row IDs are positions, so they change whenever rows are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a holder once per inflated row and rebinds values on every call, whether the row is
     * new or recycled.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder(this);
            holder.setGID(this.GID);
            // Inflating with a null parent drops any layout parameters set on the row's root
            // element.
            convertView = inflater.inflate(R.layout.adapter_circle_list, null);
            if (adapterType == TYPE_CIRCLE_LIST_HOME) {
                holder.bindView(convertView);
            } else {
                holder.bindView2(convertView);
            }
            // The adapter itself handles this click and forwards it; bindValue puts the row's item
            // in the view tag for the receiver.
            holder.leavText.setOnClickListener(this);
            // Created after bindView so it can find its views inside the inflated row.
            holder.contentHolder = new InfoHolder.InfoPBContentHolder(inflater, convertView);

            // Room mode hides praise, comment count and divider, and turns header taps into
            // opening the room detail screen.
            if (isShowTopicWithRoom) {
                holder.favCheck.setVisibility(View.GONE);
                holder.leavText.setVisibility(View.GONE);
                holder.dividerView.setVisibility(View.GONE);
                holder.headImage.setOnClickListener(null);
                holder.headName.setOnClickListener(null);
                holder.headName.setTextColor(holder.headName.getResources().getColor(R.color.orange_text));

                // Final copy for the anonymous listener; UID is read at click time, so the tap
                // follows whichever item is bound when tapped.
                final ViewHolder clickHolder = holder;
                holder.setHeadClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentUtil.runRoomDetailActy(view.getContext(), clickHolder.UID);
                    }
                });
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Uses the same mode test as inflation so the binding matches the views the holder looked
        // up.
        if (adapterType == TYPE_CIRCLE_LIST_HOME) {
            bindValue(holder, datas.get(position));
        } else {
            bindValue2(holder, datas.get(position));
        }
        return convertView;
    }

    @Override
    public void onRefreshHolder(ViewHolder holder, ICircleListView data) {
        if (adapterType == TYPE_CIRCLE_LIST_HOME) {
            bindValue(holder, data);
        } else {
            bindValue2(holder, data);
        }
    }

    /**
     * Shared by both modes; counts are clamped so a negative count such as -1 is shown as "0".
     */
    public static void bindValue(ViewHolder holder, ICircleListView data) {
        holder.setUID(data.getUID());
        holder.topicId = data.getPrimaryId();
        ImageLoader.load(data.getPic(), holder.headImage, data.getDefaultPic());
        holder.headName.setText(data.getName());
        holder.dateText.setText(data.getDateString());

        if (data.isHotArtical()) {
            holder.jinghuaTag.setVisibility(View.VISIBLE);
        } else {
            holder.jinghuaTag.setVisibility(View.GONE);
        }

        // The click handler reads the item back from this tag and casts it to Topic.
        holder.favCheck.setTag(data);
        // setChecked does not fire the OnClickListener, so binding never triggers a praise
        // request.
        holder.favCheck.setChecked(data.getIsPraise());
        holder.favCheck.setText(String.valueOf(Math.max(0, data.getFavCnt())));

        holder.leavText.setTag(data);
        holder.leavText.setText(String.valueOf(Math.max(0, data.getCmtCnt())));

        holder.contentHolder.bindValue(data.getContent());

    }

    /**
     * Needs a holder built by bindView2, since zanedText, innerListView and indexText exist only
     * in that layout; the inner adapter is created once per holder and then refilled.
     */
    private void bindValue2(ViewHolder holder, ICircleListView data) {
        holder.topicId = data.getPrimaryId();
        bindValue(holder, data);
        setFavText(holder.zanedText, data);

        if (holder.adapter == null) {
            holder.adapter = new BlogCmmtAdapter(holder.innerListView.getContext(), data.getTop5Comment());
            holder.innerListView.setAdapter(holder.adapter);
        } else {
            holder.adapter.changeDatas(data.getTop5Comment());
        }

        // Appends a fixed suffix to the floor number, e.g. floor 3 shows as "3楼".
        holder.indexText.setText(data.getFloorNo() + "楼");
        holder.dividerView.setVisibility(View.GONE);
    }

    /**
     * Only the comment-count view is routed; any exception thrown by the listener is caught and
     * dropped.
     */
    @Override
    public void onClick(View v) {
        try {

            switch (v.getId()) {
                case R.id.leave_text:
                    if (leaveClickListener != null)
                        leaveClickListener.onClick(v);
                    break;
            }

        } catch (Exception e) {

        }

    }

    /**
     * Holds one row's views; header image, name and UID come from HeadHolder, and detail-only
     * fields stay null in home mode.
     */
    public static class ViewHolder extends HeadHolder {

        public View dividerView;
        public TextView zanedText;
        public TextView dateText;
        public TextView indexText;
        public TextView jinghuaTag;
        public TextView leavText;
        public CheckBox favCheck;
        public InfoHolder.InfoPBContentHolder contentHolder;
        public LinearLayout contentLayout;
        public ExpandedListView innerListView;
        public ViewStub bottomStub;
        public long topicId;
        public BlogCmmtAdapter adapter;
        /**
         * The adapter that created this holder.
         */
        OnRefreshHolderListener refreshListener;

        public ViewHolder(OnRefreshHolderListener refreshListener) {
            this.refreshListener = refreshListener;
        }

        /**
         * Looks up the home-layout views and wires the praise checkbox; must run before
         * contentHolder is created in getView.
         */
        public void bindView(View convertView) {

            contentLayout = (LinearLayout) convertView.findViewById(R.id.root_content_layout);
            this.dividerView = convertView.findViewById(R.id.divider_view);

            headImage = (RoundImageView) convertView.findViewById(R.id.user_pic);
            headName = (TextView) convertView.findViewById(R.id.user_name);
            // Header click setup comes from HeadHolder, using the FBlog detail type.
            prepareHeadClickListener();
            setDetailScanType(DetailType.FBlog);
            jinghuaTag = (TextView) convertView.findViewById(R.id.hot_tag_img);
            dateText = (TextView) convertView.findViewById(com.coinsight.hxw.R.id.date_text);
            leavText = (TextView) convertView.findViewById(R.id.leave_text);


            favCheck = (CheckBox) convertView.findViewById(R.id.zan_text);

            // Runs after the CheckBox has toggled itself, so isChecked already reflects the new
            // state.
            favCheck.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final Topic data = (Topic) v.getTag();
                    final CheckBox cb = (CheckBox) v;
                    data.setIsPraise(cb.isChecked());

                    // Optimistic update clamped at zero, e.g. a count of 4 becomes 5 on check, and
                    // a count of 0 stays 0 on uncheck.
                    int changeCnt = cb.isChecked() ? 1 : -1;
                    int cntChanged = data.getPraiseCnt() + changeCnt;
                    cntChanged = Math.max(0, cntChanged);
                    data.setPraiseCnt(cntChanged);

                    cb.setText("" + cntChanged);

                    // Sends the new state; the UI already shows it before any answer arrives.
                    FBlogApi.setPraise(data.getTopicID(), cb.isChecked()).compose(new ApiScheduler<Praise>()).subscribe(new DefaultSubscriber<Praise>() {
                        @Override
                        public void onError(Throwable t) {
                            // Roll back the optimistic praise change
                            cb.setChecked(!cb.isChecked());
                            // Stores the restored state after the checkbox is flipped back.
                            data.setIsPraise(cb.isChecked());
                            // Undoes the earlier step, e.g. a count raised from 4 to 5 returns to
                            // 4.
                            int preChanged = Math.max(data.getPraiseCnt() - changeCnt, 0);
                            data.setPraiseCnt(preChanged);
                            cb.setText("" + data.getPraiseCnt());
                        }

                        @Override
                        public void onNext(Praise praise) {
                            if (cb.isChecked()) {
                                data.addTopPraises(praise);
                            } else {
                                data.removeTopPraises(praise);
                            }
                            EventCenter.CircleEvent.postUpdateTopicEvent(data);
                        }
                    });
                }
            });

        }

        /**
         * Calls bindView first, then inflates the bottom stub; a ViewStub inflates only once, so
         * this must run exactly once per row view.
         */
        public void bindView2(View convertView) {
            bindView(convertView);
            bottomStub = (ViewStub) convertView.findViewById(R.id.bottom_viewstub);
            bottomStub.inflate();
            // These views live inside the stub's layout and can only be found after inflate.
            zanedText = (TextView) convertView.findViewById(R.id.zaned_text);
            innerListView = (ExpandedListView) convertView.findViewById(ucux.live.R.id.listView);
            innerListView.setDividerHeight(0);
            innerListView.setDivider(null);

            indexText = (TextView) convertView.findViewById(R.id.index_text);
            indexText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * First detaches name spans from the previous text into the pool, then builds a line of
     * praiser names, each name a clickable span.
     */
    private void setFavText(TextView zanedTextv, ICircleListView data) {
        // Only editable text yields spans here; for other text the recycling step is skipped.
        Editable editabble = zanedTextv.getEditableText();
        if (editabble != null) {
            NameClickSpan[] usedSpans = editabble.getSpans(0, zanedTextv.getText().length(),
                    NameClickSpan.class);
            if (usedSpans != null && usedSpans.length > 0) {
                for (NameClickSpan nameClickSpan : usedSpans) {
                    zanedTextv.getEditableText().removeSpan(nameClickSpan);
                    spanUnused.push(nameClickSpan);
                }
            }
        }

        List<Praise> praises = data.getTop5Praises();
        if (praises == null || praises.size() == 0) {
            zanedTextv.setVisibility(View.GONE);
        } else {
            zanedTextv.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            List<NameClickSpan> clickSpans = new ArrayList<>(praises.size());
            // Running character offset where the next name's span begins.
            int lastEndTime = 0;
            // Shows at most five names, e.g. "Li" and "Wang" give "Li、"(0 to 3) and "Wang"(3 to
            // 7), then "觉得很赞.".
            int maxCnt = Math.min(5, praises.size());
            for (int i = 0; i < maxCnt; i++) {
                Praise praise = praises.get(i);
                String item = null;
                if (i == praises.size() - 1)
                    item = praise.getUName();
                else
                    item = praise.getUName() + "、";
                NameClickSpan span;
                // Reuses a pooled span when one is free, otherwise creates one in the theme text
                // color.
                if (!spanUnused.empty()) {
                    span = spanUnused.pop();
                    span.changeData(lastEndTime, lastEndTime + item.length(), praise.getUID());
                } else {
                    span = new NameClickSpan(lastEndTime, lastEndTime + item.length(), praise.getUID(), SkinRes.getThemeTextColor(zanedTextv.getContext()));
                }

                lastEndTime += item.length();
                clickSpans.add(span);

                sb.append(item);
            }

            String content = sb.toString();

            SpannableStringBuilder ssb = new SpannableStringBuilder(content);

            for (NameClickSpan nameClickSpan : clickSpans) {
                ssb.setSpan(nameClickSpan, nameClickSpan.getStartIndex(), nameClickSpan.getEndIndex(), 0);
            }

            // With more than five praises the line ends with the total, e.g. "等8人觉得很赞.".
            if (data.getFavCnt() > 5) {
                ssb.append("等");
                ssb.append(String.valueOf(data.getFavCnt()));
                ssb.append("人觉得很赞.");
            } else {
                ssb.append("觉得很赞.");
            }

            // LinkMovementMethod makes the name spans receive taps.
            zanedTextv.setMovementMethod(LinkMovementMethod.getInstance());
            zanedTextv.setText(ssb, TextView.BufferType.SPANNABLE);
        }
    }

    // Name spans detached from recycled views, reused on the next bind
    Stack<NameClickSpan> spanUnused = new Stack<>();

    /**
     * Non-static so its rows share the outer adapter's span pool; keeps the given comment list
     * itself rather than a copy.
     */
    private class BlogCmmtAdapter extends BaseAdapter {

        Context context;
        List<Comment> datas;

        public BlogCmmtAdapter(Context context, List<Comment> datas) {
            this.context = context;
            this.datas = datas == null ? new ArrayList<Comment>() : datas;
        }

        /**
         * A null list becomes empty, so getCount never fails.
         */
        public void changeDatas(List<Comment> datas) {
            this.datas = datas == null ? new ArrayList<Comment>() : datas;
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
         * Rows are plain TextViews built in code; the left padding goes through Util_dimenKt.dip
         * while the top and bottom values of 8 are passed as given.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = null;

            if (convertView == null) {
                tv = new TextView(context);
                tv.setTextColor(context.getResources().getColor(R.color.black_text));
                tv.setBackgroundResource(R.color.gray_light);
                tv.setPadding(Util_dimenKt.dip(context, 3), 8, 0, 8);
            } else
                tv = (TextView) convertView;

            // Recycles the previous spans into the shared pool, as setFavText does.
            Editable editabble = tv.getEditableText();
            if (editabble != null) {
                NameClickSpan[] usedSpans = editabble.getSpans(0, tv.getText().length(),
                        NameClickSpan.class);
                if (usedSpans != null && usedSpans.length > 0) {
                    for (NameClickSpan nameClickSpan : usedSpans) {
                        tv.getEditableText().removeSpan(nameClickSpan);
                        spanUnused.push(nameClickSpan);
                    }
                }
            }

            Comment comment = datas.get(position);
            InfoCmtContent tc = comment.getInfoCmtContent();
            // A comment without content shows a fixed placeholder instead.
            String content = tc == null ? "获取失败" : tc.getDesc();

            SpannableStringBuilder ssb;
            StringBuilder sb = new StringBuilder();

            NameClickSpan clickSpan;
            String uname = comment.getUName();
            int indexStart0 = 0;
            // The span covers only the user name, e.g. "Amy" spans 0 to 3 before ":" and the text;
            // the name must not be null.
            int indexEnd0 = uname.length();
            sb.append(comment.getUName());

            if (!spanUnused.isEmpty()) {
                clickSpan = spanUnused.pop();
                clickSpan.changeData(indexStart0, indexEnd0, comment.getUID());
            } else {
                clickSpan = new NameClickSpan(indexStart0, indexEnd0, comment.getUID(), SkinRes.getThemeTextColor(tv.getContext()));
            }

            sb.append(":").append(content);
            ssb = new SpannableStringBuilder(sb.toString());
            ssb.setSpan(clickSpan, clickSpan.getStartIndex(), clickSpan.getEndIndex(),
                    0);

            // Emoji conversion runs on the finished spanned text, name span included.
            tv.setText(EmojiUtil.instances().transferEmoji(this.context, ssb));
            return tv;
        }
    }
}
