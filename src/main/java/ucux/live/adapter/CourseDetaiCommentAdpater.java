/*
 * Lists course comments. Each row shows the author, date, section title, text, a three-column
 * picture grid and a nested list of replies backed by its own reply adapter. addComment,
 * removeComment, addReply and removeReply edit the comment list mDatas in place, and each then
 * calls notifyDataSetChanged so every row rebinds. Taps and long presses on replies, and taps on a
 * row's comment icon, go to one ReplyActionListener with the comment position and the reply
 * position. calculateClickedViewBottomInItem stores a reply's bottom offset inside its row, and
 * the caller reads it back later through getClickedVViewBottomInItem.
 */
package ucux.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import halo.common.util.Util_collectionKt;
import halo.common.util.Util_dateKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ms.view.ExpandedGridView;
import ms.view.ExpandedListView;
import ms.view.RoundImageView;
import ms.widget.QuickAdapter;

import ucux.core.integration.imageloader.ImageLoader;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.frame.view.UxLinkFixedTextView;
import ucux.live.R;
import ucux.live.bean.CourseComment;
import ucux.live.bean.CourseReply;

public class CourseDetaiCommentAdpater extends QuickAdapter<CourseComment, CourseDetaiCommentAdpater.ViewHolder> {

    /**
     * commentPos is the row's position as the holder reports it. replyPos is the index in the
     * nested reply list, or -1 when the row's comment icon was tapped. onDeleteReply fires on a
     * long press of a reply.
     */
    public interface ReplyActionListener{
        void onPrepareReply(int commentPos,int replyPos);
        void onDeleteReply(int commentPos,int replyPos);
    }

    /**
     * Every holder reads this one field because ViewHolder is an inner class. While it is null,
     * taps and long presses do nothing.
     */
    private ReplyActionListener mReplyActionListener;

    public CourseDetaiCommentAdpater(Context context) {
        super(context);
    }

    public CourseDetaiCommentAdpater(Context context, List<CourseComment> list) {
        super(context, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_course_detail_comment,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CourseComment item = getItem(position);
        holder.bindValue(mContext,item);
    }

    //<editor-fold desc="公开接口">

    public long getLastId(){
        // Returns the CommID of the last comment in the list, or 0 when the list is null or empty.
        if(!Util_collectionKt.isNullOrEmpty(mDatas))
            return mDatas.get(mDatas.size() - 1).CommID;
        return 0;
    }

    public void addComment(CourseComment comment){
        // New comments go in at index 0, so every existing row moves down by one.
        mDatas.add(0,comment);
        notifyDataSetChanged();
    }

    public int removeComment(long commID){
        // Returns how many entries went with the removed comment: the comment plus its replies.
        // For example, a comment holding 3 replies returns 4, and a null reply list counts as 1.
        // Returns 0 when no CommID matches.
        int delSize = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            CourseComment comment = mDatas.get(i);
            if(comment.CommID == commID){
                delSize = comment.SubComments != null ? 1 + comment.SubComments.size() : 1;
                mDatas.remove(i);
            }
        }
        notifyDataSetChanged();
        return delSize;
    }

    public int removeReply(long commID,long replyID){
        int delSize = 0;
        // temp holds the ids being deleted. A reply is removed if its own id or its parent id is
        // in the set, and its id is then added so replies to it go too. With replies 5, 7 (parent
        // 5) and 9 (parent 7) in that order, removing 5 removes all three and returns 3. A reply
        // is only caught if it comes after its parent in the list.
        Set<Long> temp = new HashSet<>();
        temp.add(replyID);
        for (int i = 0; i < mDatas.size(); i++) {
            CourseComment comment = mDatas.get(i);
            // A null reply list is replaced by an empty one for every comment passed, not only the
            // matched one.
            if(comment.SubComments == null)
                comment.SubComments = new ArrayList<>();
            if(comment.CommID == commID) {
                Iterator<CourseReply> replyIt = comment.SubComments.iterator();
                while (replyIt.hasNext()) {
                    CourseReply reply = replyIt.next();
                    if(temp.contains(reply.CommID)
                            || temp.contains(reply.PCommID)){
                        temp.add(reply.CommID);
                        replyIt.remove();
                        delSize += 1;
                    }
                }
            }
        }
        notifyDataSetChanged();
        return delSize;
    }

    public void addReply(long commID,CourseReply reply){
        for (int i = 0; i < mDatas.size(); i++) {
            CourseComment comment = mDatas.get(i);
            // As in removeReply, any comment reached in the loop gets an empty reply list in place
            // of null, so the add below cannot hit null.
            if(comment.SubComments == null)
                comment.SubComments = new ArrayList<>();
            if(comment.CommID == commID){
                // A PCommID equal to the comment's own id marks a direct reply to the comment, and
                // it is appended at the end.
                if(comment.CommID == reply.PCommID){
                    comment.SubComments.add(reply);
                }else{
                    // Otherwise the reply goes right after the reply it answers. With replies [a,
                    // b, c] and parent b at index 1, it lands at index 2. If no parent is found,
                    // index stays 0, so the reply goes in at 1, and Math.min turns that into 0 for
                    // an empty list.
                    int index = 0;
                    for (int j = 0; j < comment.SubComments.size(); j++) {
                        if(comment.SubComments.get(j).CommID == reply.PCommID){
                            index = j;
                            break;
                        }
                    }
                    comment.SubComments.add(Math.min(index + 1, comment.SubComments.size()),reply);
                }
            }
        }
        notifyDataSetChanged();
    }

    private boolean mShouldShowCourseTitle;
    /**
     * The flag is only read in bindValue, and nothing is notified here, so set it before rows bind
     * or refresh the adapter afterwards.
     */
    public void shouldShowCourseTitle(boolean isCourseTitle){
        mShouldShowCourseTitle = isCourseTitle;
    }
    //</editor-fold>

    //<editor-fold desc="点击的回复在item中的底部位置">

    private int mClickedVViewBottomInItem;

    public int getClickedVViewBottomInItem() {
        return mClickedVViewBottomInItem;
    }

    /**
     * The row must be on screen for a useful result. The value stays in mClickedVViewBottomInItem
     * until the next call overwrites it.
     */
    public void calculateClickedViewBottomInItem(ListView lv, int itemPosition, int replyIndex) {
        mClickedVViewBottomInItem = calculateViewBottomInItem(lv, itemPosition, replyIndex);
    }

    /*计算回复在item中的底部位置*/
    private int calculateViewBottomInItem(ListView lv, int itemPosition, int replyIndex) {
        // Converts the adapter position to a ListView child index. With position 5, one header and
        // first visible position 3, the row is child 3.
        int fpv = lv.getFirstVisiblePosition();
        View item = lv.getChildAt(itemPosition + lv.getHeaderViewsCount() - fpv);
        // Returns 0 when the row is not on screen and the row's full height when the reply child
        // is missing. Otherwise it returns the reply list's top within the row plus the reply's
        // bottom within that list.
        if (item != null) {
            ListView replies = (ListView) item.findViewById(R.id.list_replies);
            if (replies != null) {
                View chView = replies.getChildAt(replyIndex);
                if (chView == null)
                    return item.getHeight();
                int cIdexBottom = chView.getBottom();
                int viewBottomInItem = replies.getTop() + cIdexBottom;//评论list距离top+回复底部
                return viewBottomInItem;
            }
        }
        return 0;
    }


    //</editor-fold>

    public class ViewHolder extends QuickAdapter.ViewHolder {

        /**
         * The holder is inner, not static, so its listeners and bindValue can reach
         * mReplyActionListener and mShouldShowCourseTitle on the outer adapter.
         */
        TextView tvCommentDesc;
        RoundImageView ivUserPic;
        TextView tvUserName;
        TextView tvDate;
        UxLinkFixedTextView tvContentText;

        ImageView ivComment;

        ExpandedGridView gridPics;

        ExpandedListView listReplies;
        CourseDetaiReplyAdpater mReplyAdapter;
        CourseDetailPicAdapter mPicsAdapter;

        CourseComment mComment;

        public ViewHolder(View view) {
            super(view);
            tvCommentDesc = (TextView) view.findViewById(R.id.tv_comment_desc);
            ivUserPic = (RoundImageView) view.findViewById(R.id.iv_user_pic);
            tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvContentText = (UxLinkFixedTextView) view.findViewById(R.id.tv_content_text);

            ivComment = (ImageView) view.findViewById(R.id.iv_comment);

            gridPics = (ExpandedGridView) view.findViewById(R.id.grid_pics);
            // Spacing values are in pixels. Tapping a picture asks the picture adapter to open its
            // image viewer at that index.
            gridPics.setNumColumns(3);
            gridPics.setVerticalSpacing(16);
            gridPics.setHorizontalSpacing(16);

            /*list replies*/
            listReplies = (ExpandedListView) view.findViewById(R.id.list_replies);

            mReplyAdapter = new CourseDetaiReplyAdpater(view.getContext());
            mPicsAdapter = new CourseDetailPicAdapter(view.getContext());
            gridPics.setAdapter(mPicsAdapter);
            gridPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mPicsAdapter.scanImages(position);

                }
            });
            listReplies.setAdapter(mReplyAdapter);
            // Click listeners are set once per holder. getPosition() is called at tap time, so the
            // row position reported is whatever the holder holds then.
            listReplies.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mReplyActionListener != null)
                        mReplyActionListener.onPrepareReply(getPosition(), position);
                }
            });

            listReplies.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mReplyActionListener != null)
                        mReplyActionListener.onDeleteReply(getPosition(), position);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }

        public void bindValue(Context context, CourseComment comment) {

            mComment = comment;

            ImageLoader.loadProfile(comment.UPic,ivUserPic);

            tvUserName.setText(EmojiUtil.instances().transferEmoji(context,comment.UName));

            tvDate.setText(Util_dateKt.friendlyString(comment.Date));

            // With the flag on, the description is the course title, a space, then the section
            // title. With the flag off, it is the section title alone.
            String secTitle = mShouldShowCourseTitle ? String.format("%s %s",comment.CourseTitle,comment.SectionTitle)
                    : comment.SectionTitle;
            tvCommentDesc.setText(secTitle);

            tvContentText.setText(EmojiUtil.instances().transferEmoji(context,comment.getInfoContent().getDesc()));

            // Both nested adapters are refilled or cleared on every bind, so a recycled holder
            // never keeps the previous comment's pictures or replies.
            if(!Util_collectionKt.isNullOrEmpty(comment.getInfoContent().getImageList())){
                gridPics.setVisibility(View.VISIBLE);
                mPicsAdapter.replaceAll(comment.getInfoContent().getImageList());
            }else {
                gridPics.setVisibility(View.GONE);
                mPicsAdapter.clear();
            }

            if(!Util_collectionKt.isNullOrEmpty(comment.SubComments)){
                listReplies.setVisibility(View.VISIBLE);
                mReplyAdapter.replaceAll(comment.SubComments);
            }else{
                listReplies.setVisibility(View.GONE);
                mReplyAdapter.clear();
            }

            // Each bind replaces the icon's listener. Passing -1 as replyPos tells the listener
            // the reply targets the comment itself.
            ivComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mReplyActionListener != null)
                        mReplyActionListener.onPrepareReply(getPosition(), -1);
                }
            });

        }
    }

    /**
     * The name differs from the interface, but this sets the single listener that every holder
     * reads.
     */
    public void setCommentActionListener(ReplyActionListener listener){
        mReplyActionListener = listener;
    }

}
