/*
 * View holder that shows the parent topic as the head row of a comment list. It reuses the base
 * topic layout but shows a floor label, hides the favourite check and drops the row click
 * handlers. bindData fills the avatar, name, date, hot tag, reply label, floor and content, and it
 * does nothing while isUiValueSet is true.
 */
package ucux.app.dns.base.comment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ucux.app.R
import ucux.app.dns.base.topic.BaseTopicDisplayVH
import ucux.app.dns.base.topic.TopicAdapterItemContext
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.model.sns.TopicDisplay

class CommentHeadTopicVH(ctx: Context, parent: ViewGroup?, parentCtx: TopicAdapterItemContext)
    : BaseTopicDisplayVH(ctx, parent, parentCtx) {
    lateinit var floorText: TextView

    init {
        floorText = itemView.findViewById(R.id.index_text)
        floorText.visibility = View.VISIBLE
        favCheck.visibility = View.GONE
        // With these handlers cleared, tapping or long-pressing the head row does nothing.
        itemView.setOnClickListener(null)
        itemView.setOnLongClickListener(null)
    }

    /**
     * When this is true, later bindData calls keep the values already shown.
     */
    var isUiValueSet = false

    override fun bindData(data: TopicDisplay) {
        if (isUiValueSet) {
            return
        }
        avatarImage.loadImageUrl(data.pic, data.defaultPic)
        nameText.text = data.name
        dateText.text = data.dateString
        tagView.visibility = if (data.isHotArtical) View.VISIBLE else View.GONE

        // The topic rides on leavText as its tag, and the label is fixed.
        leavText.tag = data
        leavText.text = "回复"

        // For example, floorNo 3 shows "3楼".
        floorText.text = "${data.floorNo}楼"

        // Missing content binds an empty view, and present content binds in full.
        data.realContentEntity.let {
            if (it == null) {
                listContentView.bindData(null)
            } else {
                listContentView.bindDataFullValue(it)
            }
        }
    }

    /**
     * Forwards with postUpdateItemEvent true, which BaseTopicCommentListActivity ignores.
     */
    override fun updateForFavClick(data: TopicDisplay) {
        mItemCtx.updateForFavClick(data, true)
    }
}
