/*
 * Recycler adapter that builds each TopicWithRoomDisplay row as a UserTopicVH sharing one adapter
 * context, and binds the item at its position. minIdOfMinDate supplies the paging cursor for
 * load-more.
 */
package ucux.app.sns.fblog.topicdisplay.user

import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.util.orDefault

import ucux.model.sns.fblog.TopicWithRoomDisplay

class UserTopicIndexAdapter : QuickRecycleAdapter<TopicWithRoomDisplay, UserTopicVH> {
    private val adapterCtx: UserTopicIndexAdapterContext

    constructor(adapterCtx: UserTopicIndexAdapterContext) : super(adapterCtx.ctx) {
        this.adapterCtx = adapterCtx
    }

    constructor(adapterCtx: UserTopicIndexAdapterContext, datas: List<TopicWithRoomDisplay>) :
            super(adapterCtx.ctx, datas) {
        this.adapterCtx = adapterCtx
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserTopicVH {
        return UserTopicVH(adapterCtx, parent)
    }

    override fun onBindViewHolder(holder: UserTopicVH, position: Int) {
        holder.bindData(getItem(position))
    }

    val minIdOfMinDate: Long
        get() {
            // The cursor is the topic id of the last item in the list. An empty list returns 0,
            // and so does an id that can't be read; for example, a last item with id 812 gives
            // 812.
            return TopicWithRoomDisplay.getTopicIdFromRealEntity(mDataList.lastOrNull() ?: return 0L).orDefault(0L)
        }
}
