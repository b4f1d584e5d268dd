/*
 * Renders each reply under a comment as one line. The line holds the author's name, the replied-to
 * name when it differs, then the reply text, with the date and a three-column picture grid. Each
 * holder owns a picture adapter that is refilled or cleared on every bind.
 */
package ucux.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import halo.common.util.Util_collectionKt;
import halo.common.util.Util_dateKt;

import java.util.List;

import ms.view.ExpandedGridView;
import ms.widget.QuickAdapter;

import ucux.frame.emojiutil.EmojiUtil;
import ucux.frame.util.SpannableUtil;
import ucux.frame.view.UxLinkFixedTextView;
import ucux.live.R;
import ucux.live.bean.CourseReply;

public class CourseDetaiReplyAdpater extends QuickAdapter<CourseReply,CourseDetaiReplyAdpater.ViewHolder> {
    public CourseDetaiReplyAdpater(Context context) {
        super(context);
    }

    public CourseDetaiReplyAdpater(Context context, List<CourseReply> list) {
        super(context, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_course_detail_reply,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CourseReply item = getItem(position);
        holder.bindValue(mContext,item);
    }

    /**
     * The holder is static because binding needs only the reply and a context, not adapter state.
     */
    public static class ViewHolder extends QuickAdapter.ViewHolder{

        UxLinkFixedTextView tvReplyText;
        ExpandedGridView gridPics;
        TextView dateText;
        private CourseDetailPicAdapter mPicAdapter;

        public ViewHolder(View view) {
            super(view);
            tvReplyText = (UxLinkFixedTextView) view.findViewById(R.id.tv_reply_text);
            gridPics = (ExpandedGridView) view.findViewById(R.id.grid_pics);
            gridPics.setNumColumns(3);
            gridPics.setVerticalSpacing(16);
            gridPics.setHorizontalSpacing(16);
            dateText = (TextView) view.findViewById(R.id.tv_date);
            mPicAdapter = new CourseDetailPicAdapter(view.getContext());
            gridPics.setAdapter(mPicAdapter);
            gridPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mPicAdapter.scanImages(position);
                }
            });
        }

        /**
         * bindValue is private yet still callable from onBindViewHolder, since the holder is
         * nested in the adapter.
         */
        private void bindValue(Context context, CourseReply reply) {

            SpannableStringBuilder tmp = new SpannableStringBuilder();
            tmp.append(reply.UName);
            // The replied-to name is only added when the ids differ. For example, user A answering
            // user B reads "A 回复 B : text", while a user answering their own comment reads "A :
            // text".
            if(reply.UID != reply.PUID){
                tmp.append(SpannableUtil.color(Color.parseColor("#6AB7ED")," 回复 "));
                tmp.append(reply.PUName);
            }
            tmp.append(" : ");
            tmp.append(SpannableUtil.color(Color.parseColor("#FB9400"),reply.getInfoContent().getDesc()));
            // Emoji conversion runs over the whole builder, so names and text are both converted
            // and the colored spans pass through it.
            tvReplyText.setText(EmojiUtil.instances().transferEmoji(context,tmp));

            dateText.setText(Util_dateKt.friendlyString(reply.Date));

            // The grid is cleared when there are no images, so a recycled row shows none from the
            // previous reply.
            if(!Util_collectionKt.isNullOrEmpty(reply.getInfoContent().getImageList())){
                gridPics.setVisibility(View.VISIBLE);
                mPicAdapter.replaceAll(reply.getInfoContent().getImageList());
            }else{
                gridPics.setVisibility(View.GONE);
                mPicAdapter.clear();
            }
        }
    }
}
