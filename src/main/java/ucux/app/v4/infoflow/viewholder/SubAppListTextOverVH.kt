/*
 * Row holding a horizontal strip of sub-app tiles, each a background image with an optional
 * overlaid title. bindData computes a tile size from the model's display count and ratio, then
 * hands the tile list to an inner adapter. Each tile is resized to that size before its data is
 * set. The inner list shares a recycled view pool with other rows, and each tile runs its model's
 * action when tapped.
 */
package ucux.app.v4.infoflow.viewholder

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.widget.ItemDecorationLinearColor
import halo.common.util.contentEquals
import ucux.app.R
import ucux.app.v4.infoflow.SUB_VIEW_TYPE_SUB_APP_TEXT_OVER
import ucux.app.v4.infoflow.infoFlowHorizontalPadding
import ucux.app.v4.infoflow.infoFlowItemMarin
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.SubAppTextOverListVM
import ucux.app.v4.infoflow.viewmodel.SubAppTextOverVM
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.ygxy.Ygxy
import kotlin.math.roundToInt

class SubAppListTextOverVH : BaseVH {

    private val mAdapter: QuickRecycleAdapter<SubAppTextOverVM, ItemVH>
    private var itemWidth: Int = 0
    private var itemHeight: Int = 0
    /**
     * Starts at -1, so the first calculateItemSize call computes a size for any positive display
     * count.
     */
    private var itemPreviousCount = -1f
    private var datas: List<SubAppTextOverVM>? = null

    constructor(inflater: LayoutInflater, g: ViewGroup?, viewPool: RecyclerView.RecycledViewPool)
            : this(inflater.inflate(R.layout.info_flow_item_sub_app_text_over, g, false), viewPool)

    constructor(itemView: View, viewPool: RecyclerView.RecycledViewPool)
    : super(itemView) {
        val ctx = itemView.context

        mAdapter = object : QuickRecycleAdapter<SubAppTextOverVM, ItemVH>(ctx) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemVH {
                val inflater = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val v = inflater.inflate(R.layout.info_flow_item_sub_app_text_over_item, parent, false)
                return ItemVH(v)
            }

            override fun onBindViewHolder(holder: ItemVH, position: Int) {
                // Resizing on every bind is needed because holders from the shared pool may carry
                // another row's size. updateSize returns early when the size is unchanged.
                holder.updateSize(itemWidth, itemHeight)
                val item = getItem(position)
                holder.bindData(item)
            }

            override fun getItemViewType(position: Int): Int {
                // All tiles use one fixed type, which the shared pool uses as the key for reusable
                // holders.
                return SUB_VIEW_TYPE_SUB_APP_TEXT_OVER
            }
        }

        itemView.findViewById<RecyclerView>(R.id.recycler).apply {
            setRecycledViewPool(viewPool)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(ItemDecorationLinearColor(
                    infoFlowItemMarin, 0, 0, false, false))
            adapter = mAdapter
        }
    }

    override fun bindData(data: BaseTempleVM) {
        if (data is SubAppTextOverListVM) {
            // The size and list are refreshed only when contentEquals reports a list that differs
            // from the one last bound. Models of other types are ignored.
            if (!data.vmSubApps.contentEquals(datas)) {
                calculateItemSize(data.vmDisplayCnt, data.vmRatioWidth, data.vmRatioHeight)
                mAdapter.replaceAll(data.vmSubApps)
                datas = data.vmSubApps
            }
        }
    }

    private fun calculateItemSize(displayCount: Float, ratioWith: Int, ratioHeight: Int) {
        // Sizes are recomputed only when the display count differs from the previous call, and
        // ratioWith must be non-zero.
        if (itemPreviousCount == displayCount) return

        // Example with a 1080 screen, gap 20, padding 30, count 2.5 and ratio 4:3: spaceSize is
        // 40, 1010 is left, itemWidth is 1010 / 2.5 = 404, and itemHeight is 404 / 4 * 3 = 303.
        val spaceSize = infoFlowItemMarin * displayCount.toInt()
        val screenWidth = ucux.core.app.screenWidth - spaceSize - infoFlowHorizontalPadding
        itemWidth = (screenWidth / displayCount).roundToInt()
        itemHeight = itemWidth / ratioWith * ratioHeight
        itemPreviousCount = displayCount
    }

    private class ItemVH : RecyclerView.ViewHolder, View.OnClickListener {

        private var mData: SubAppTextOverVM? = null
        private var mWith: Int = 0
        private var mHeight: Int = 0

        constructor(itemView: View) : super(itemView) {
            itemView.setOnClickListener(this)
        }

        /**
         * Gives the tile and its background image the same size, and skips the layout update when
         * the size has not changed.
         */
        fun updateSize(with: Int, height: Int) {
            if (mWith == with && mHeight == height) return

            mWith = with
            mHeight = height

            val itemLayoutParams = itemView.layoutParams
            itemLayoutParams.width = mWith
            itemLayoutParams.height = mHeight
            itemView.layoutParams = itemLayoutParams

            val bgImg = itemView.findViewById<ImageView>(R.id.bgImage)
            val imgLayoutParams = bgImg.layoutParams
            imgLayoutParams.width = mWith
            imgLayoutParams.height = mHeight
            bgImg.layoutParams = imgLayoutParams
        }

        /**
         * Uses the model stored by bindData, and shows any failure from the action as an alert.
         */
        override fun onClick(v: View) {
            try {
                mData?.execVmAction(v.context)
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(v.context, e)
            }
        }

        fun bindData(data: SubAppTextOverVM) {
            mData = data
            itemView.run {
                var titleView = itemView.findViewById<TextView>(R.id.titleText)
                // A null or empty title hides the text view, so only the image shows.
                if (data.vmTitle.isNullOrEmpty()) {
                    titleView.visibility = View.GONE
                } else {
                    titleView.visibility = View.VISIBLE
                    titleView.text = data.vmTitle
                }
                val photoView = itemView.findViewById<ImageView>(R.id.bgImage)
                photoView.loadImageUrl(data.vmThumb, Ygxy.imagePlaceholder)
            }
        }
    }
}
