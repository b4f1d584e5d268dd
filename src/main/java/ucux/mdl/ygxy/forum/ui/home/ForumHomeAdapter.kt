/*
 * Turns a list of ForumVM items into list rows, picking one of four row layouts by how many image
 * contents each item has. getItemViewType maps the image count to a type code. onCreateViewHolder
 * inflates the matching layout and holder and attaches the click and long-click callbacks to the
 * row's root view. onBindViewHolder then passes the item to that holder's bindValue.
 */
package ucux.mdl.ygxy.forum.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.util.orDefault

import ucux.app.R
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

class ForumHomeAdapter : QuickRecycleAdapter<ForumVM, ForumHomeVH> {

    /**
     * Obtained once from the adapter's context and reused for every row inflation.
     */
    private val inflater: LayoutInflater = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private var onItemViewClick: (View) -> Unit
    private var onItemViewLongClick: (View) -> Boolean

    /**
     * Both callbacks given here are attached to every holder this adapter creates.
     */
    constructor(ctx: Context, onItemViewClick: (View) -> Unit, datas: List<ForumVM>, onItemViewLongClick: (View) -> Boolean)
            : super(ctx, datas) {
        this.onItemViewClick = onItemViewClick
        this.onItemViewLongClick = onItemViewLongClick
    }

    constructor(ctx: Context, onItemViewClick: (View) -> Unit, onItemViewLongClick: (View) -> Boolean)
            : super(ctx) {
        this.onItemViewClick = onItemViewClick
        this.onItemViewLongClick = onItemViewLongClick
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        // A null image list is passed through orDefault() before the count is checked.
        val imgCount = item.vmImageContents?.size.orDefault()

        // For example, 5 images give type 3, 2 images give type 2, and 0 images give the no-image
        // type.
        return when (imgCount) {
            1 -> ForumHomeAdapter.ITEM_VIEW_TYPE_IMAGE_1
            2 -> ForumHomeAdapter.ITEM_VIEW_TYPE_IMAGE_2
            in 3..Int.MAX_VALUE -> ForumHomeAdapter.ITEM_VIEW_TYPE_IMAGE_3
            else -> ForumHomeAdapter.ITEM_VIEW_TYPE_IMAGE_NONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ForumHomeVH {
        println("onCreateViewHolder viewType=$viewType")

        var vh: ForumHomeVH


        // Any view type other than 1, 2 or 3 gets the no-image layout and holder.
        when (viewType) {
            ForumHomeAdapter.ITEM_VIEW_TYPE_IMAGE_1 -> {
                val v = inflater.inflate(R.layout.ygxy_forum_home_item_image1, parent, false)
                vh = ForumHomeOneImageVH(v)
            }
            ForumHomeAdapter.ITEM_VIEW_TYPE_IMAGE_2 -> {
                val v = inflater.inflate(R.layout.ygxy_forum_home_item_image2, parent, false)
                vh = ForumHomeTwoImageVH(v)
            }
            ForumHomeAdapter.ITEM_VIEW_TYPE_IMAGE_3 -> {
                val v = inflater.inflate(R.layout.ygxy_forum_home_item_image3, parent, false)
                vh = ForumHomeThreeImageVH(v)
            }
            else -> {
                val v = inflater.inflate(R.layout.ygxy_forum_home_item_image0, parent, false)
                vh = ForumHomeNoImageVH(v)
            }

        }

        // Callbacks get only the clicked row view, not its position or item.
        vh.itemView.setOnClickListener {
            onItemViewClick(it)
        }
        vh.itemView.setOnLongClickListener {
            // The returned Boolean tells Android whether the long click was consumed.
            onItemViewLongClick(it)
        }

        return vh
    }

    override fun onBindViewHolder(holder: ForumHomeVH, position: Int) {
        val item = getItem(position)//获取当前条目的item数据

        holder.bindValue(item)
    }

    companion object {
        /**
         * These codes link getItemViewType to onCreateViewHolder, so they must stay distinct.
         */
        private const val ITEM_VIEW_TYPE_IMAGE_NONE = 0
        private const val ITEM_VIEW_TYPE_IMAGE_1 = 1
        private const val ITEM_VIEW_TYPE_IMAGE_2 = 2
        private const val ITEM_VIEW_TYPE_IMAGE_3 = 3
    }
}
