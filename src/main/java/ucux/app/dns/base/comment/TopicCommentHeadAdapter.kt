/*
 * Shows a topic as the first row of a comment list, with the comments below it, by shifting
 * positions by one. Position 0 reports TYPE_HEADER, gets a CommentHeadTopicVH and is bound to
 * mainTopic. Every other position goes to the superclass as position minus one, for both its view
 * type and its binding.
 */
package ucux.app.dns.base.comment

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import ucux.app.dns.base.topic.TopicAdapterItemContext
import ucux.impl.TopicCommentDisplay
import ucux.model.sns.TopicDisplay

class TopicCommentHeadAdapter(val mainTopic : TopicDisplay,
                              parentCtx : TopicCommentContext,
                              datas : List<TopicCommentDisplay> = ArrayList<TopicCommentDisplay>()) :
        TopicCommentAdapter(parentCtx, datas){

    companion object {
        /**
         * Only position 0 reports this type; every other row takes the type the superclass gives
         * for its shifted position.
         */
        private const val TYPE_HEADER = 1
        fun newAdapter(topic : TopicDisplay,
                       parentCtx : TopicCommentContext,
                       datas : List<TopicCommentDisplay> = ArrayList<TopicCommentDisplay>()): TopicCommentHeadAdapter{
            return TopicCommentHeadAdapter(topic, parentCtx, datas)
        }
    }

    // One extra row for the topic header
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    override fun getItem(position: Int): TopicCommentDisplay {
        // With three comments the count is 4: getItem(3) reads comment 2, while getItem(1) reads
        // comment 1 unshifted.
        if (position >= super.getItemCount()){
            return super.getItem(position - 1)
        }else{
            return super.getItem(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER){
            // The header holder needs parentCtx as a TopicAdapterItemContext, so a context that is
            // not also one makes this cast throw.
            return CommentHeadTopicVH(parentCtx.ctx, parent, parentCtx as TopicAdapterItemContext)
        }else{
            return super.onCreateViewHolder(parent, viewType)
        }
    }

    // Position 0 is the header; comment rows are shifted by one
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0){
            (holder as? CommentHeadTopicVH)?.bindData(mainTopic)
        }else{
            super.onBindViewHolder(holder, position - 1)
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0){
            return TYPE_HEADER
        }else{
            return super.getItemViewType(position - 1)
        }
    }
}
