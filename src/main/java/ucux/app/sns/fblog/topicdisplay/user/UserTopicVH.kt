/*
 * Holds one row of a user's topic list. It inflates its layout through the adapter context and
 * binds avatar, name, date and content from a TopicWithRoomDisplay.
 */
package ucux.app.sns.fblog.topicdisplay.user

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import ucux.app.R
import ucux.app.dns.base.topic.ListContentView
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.model.sns.fblog.TopicWithRoomDisplay

/**
 * Inflates against parent without attaching, so the RecyclerView can add the row itself; parent
 * may be null.
 */
class UserTopicVH @JvmOverloads constructor(adapterCtx: UserTopicIndexAdapterContext, parent: ViewGroup? = null)
    : RecyclerView.ViewHolder((adapterCtx.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        .inflate(R.layout.item_topic_user_more_display, parent, false)) {

    private val avatarImage: ImageView
    private val nameText: TextView
    private val dateText: TextView
    private val contentView: ListContentView

    init {
        avatarImage = itemView.findViewById(R.id.user_pic) as ImageView
        nameText = itemView.findViewById(R.id.user_name) as TextView
        dateText = itemView.findViewById(com.coinsight.hxw.R.id.date_text) as TextView
        contentView = itemView.findViewById(R.id.listContentView) as ListContentView

        // Shares the adapter's pool, so views nested inside each row's content are reused across
        // rows.
        contentView.setRecycledViewPool(adapterCtx.viewPool)
        // Sends the clicked row view to the adapter context, which decides what a click does.
        itemView.setOnClickListener { view -> adapterCtx.onAdapterItemClick(view) }

    }

    fun bindData(data: TopicWithRoomDisplay) {
        avatarImage.loadImageUrl(data.getPic(), data.getDefaultPic())
        nameText.text = data.getName()
        dateText.text = data.getDateContent()
        var entity = data.getRealContentEntity()
        // With no content entity, null is bound so the recycled view does not keep the previous
        // row's content.
        if (entity == null) {
            contentView.bindData(null)
        } else {
            contentView.bindDataFullValue(entity)
        }
    }
}
