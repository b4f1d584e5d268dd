/*
 * Adapter for forum reply lists. It sorts each row by its image count into one of four view types,
 * and inflates a matching layout and holder for that type. Binding is handed to the holder's
 * bindValue.
 */
package ucux.mdl.ygxy.forum.ui.reply

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter2
import halo.common.util.orDefault

import ucux.app.R
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

class ForumReplyAdapter : QuickRecycleAdapter2<ForumVM, ForumReplyVH> {

    companion object {
        /**
         * View types match image counts, and every count above three shares type 3.
         */
        private const val ITEM_VIEW_TYPE_IMAGE_NONE = 0
        private const val ITEM_VIEW_TYPE_IMAGE_1 = 1
        private const val ITEM_VIEW_TYPE_IMAGE_2 = 2
        private const val ITEM_VIEW_TYPE_IMAGE_3 = 3
    }

    private val inflater: LayoutInflater

    constructor(ctx: Context) : super(ctx) {
        // mCtx is set by the super constructor, so the inflater can only be created after super
        // runs.
        inflater = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    constructor(ctx: Context, datas: List<ForumVM>) : super(ctx, datas) {
        inflater = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getItemViewType(position: Int): Int {

        // A null image list goes through orDefault before the count is matched.
        val size = getItem(position).vmImageContents?.size.orDefault()
        when (size) {
            1 -> return ITEM_VIEW_TYPE_IMAGE_1
            2 -> return ITEM_VIEW_TYPE_IMAGE_2
            else -> if (size >= 3) return ITEM_VIEW_TYPE_IMAGE_3
        }
        // Reached when size is below 1, for example an empty or null image list.
        return ITEM_VIEW_TYPE_IMAGE_NONE
    }

    /**
     * Takes the vmId of the last row in the list. With no rows or a null id, it falls back to
     * orDefault's default.
     */
    fun getMinIdOfData(): Long = mDataList.lastOrNull()?.vmId.orDefault()

    override fun onCreateViewHolderImpl(parent: ViewGroup, viewType: Int): ForumReplyVH {

        // Any unexpected view type falls to the no-image layout.
        when (viewType) {
            ITEM_VIEW_TYPE_IMAGE_1 -> {
                val rowView = inflater.inflate(R.layout.ygxy_forum_reply_item_image1, parent, false)
                return ForumReplyOneImageVH(rowView)
            }

            ITEM_VIEW_TYPE_IMAGE_2 -> {
                val rowView = inflater.inflate(R.layout.ygxy_forum_reply_item_image2, parent, false)
                return ForumReplyTwoImageVH(rowView)
            }

            ITEM_VIEW_TYPE_IMAGE_3 -> {
                val rowView = inflater.inflate(R.layout.ygxy_forum_reply_item_image3, parent, false)
                return ForumReplyThreeImageVH(rowView)
            }

            else /*ITEM_VIEW_TYPE_IMAGE_NONE*/ -> {
                val rowView = inflater.inflate(R.layout.ygxy_forum_reply_item_image0, parent, false)
                return ForumReplyNoImageVH(rowView)
            }
        }
    }

    override fun onBindViewHolder(holder: ForumReplyVH, position: Int) {
        // Each holder subclass decides which fields and images it fills.
        holder.bindValue(getItem(position))
    }
}
