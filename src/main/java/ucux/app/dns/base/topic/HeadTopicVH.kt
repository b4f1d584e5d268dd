/*
 * Binds the head topic of a list with a fixed label in its index text view and no click or
 * long-click handling. It shows the topic's whole content list, not a shortened preview.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ucux.app.R
import ucux.model.sns.TopicDisplay

class HeadTopicVH(ctx: Context, parent: ViewGroup?, parentCtx: TopicAdapterItemContext)
    : BaseTopicDisplayVH(ctx, parent, parentCtx) {

    init {
        (itemView.findViewById(R.id.index_text) as TextView)
                .apply {
                    visibility = View.VISIBLE
                    text = "楼主"
                }
        itemView.setOnClickListener(null)

        itemView.setOnLongClickListener(null)
    }

    override fun updateForFavClick(data: TopicDisplay) {
        mItemCtx.updateForFavClick(data, true)
    }

    public override fun bindData(data: TopicDisplay) {
        super.bindData(data)

        // A null content entity clears the content list, so items from a previous binding do not
        // stay visible.
        data.realContentEntity?.apply {
            listContentView.bindDataFullValue(this)
        } ?: listContentView.bindData(null)
    }
}
