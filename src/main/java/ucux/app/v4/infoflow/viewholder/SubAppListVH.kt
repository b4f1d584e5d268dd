/*
 * Shows a titled card holding a horizontal strip of sub-app entries, each an icon with an optional
 * name that runs its own action when tapped. At construction the outer holder wires a nested
 * RecyclerView to the private InnerAdapter. On each bind it compares the incoming list with the
 * one it last showed, and it resizes and reloads the strip only when they differ. InnerAdapter
 * hands each InnerVH the current width, and InnerVH caches that width, loads the icon and keeps
 * the item for its click handler.
 */
package ucux.app.v4.infoflow.viewholder

import android.content.Context
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.util.contentEquals
import halo.common.util.orDefault

import ucux.app.R
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.SubAppListVM
import ucux.app.v4.infoflow.viewmodel.SubAppVM
import ucux.core.app.CoreApp
import ucux.core.app.screenWidth
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.ygxy.Ygxy

class SubAppListVH(itemView: View, val inflater: LayoutInflater,
                   viewPool: RecyclerView.RecycledViewPool) : BaseTitleVH(itemView) {

    private val mAdapter: SubAppListVH.InnerAdapter = SubAppListVH.InnerAdapter(itemView.context)
    /**
     * Last list given to the adapter, compared in bindData to skip rebinding identical content.
     */
    private var datas: List<SubAppVM>? = null
    /**
     * Last applied padding and card radius, kept so that setPadding and the radius setter run only
     * when a value actually changes.
     */
    private var mLeftPadding: Int = 0
    private var mTopPadding: Int = 0
    private var mRightPadding: Int = 0
    private var mBottomPadding: Int = 0
    private var mRadius: Int = 0

    public constructor(inflater: LayoutInflater, group: ViewGroup?,
                       viewPool: RecyclerView.RecycledViewPool)
    : this(inflater.inflate(R.layout.info_flow_item_sub_app_list, group, false), inflater, viewPool) {

    }

    init {
        // The nested list shares the caller's view pool, so its holders can be reused across
        // several strip rows.
        var recyclerView = itemView.findViewById(R.id.recycler) as RecyclerView
        recyclerView.setRecycledViewPool(viewPool)
        var sglm = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = sglm
        recyclerView.adapter = mAdapter
    }


    override fun bindData(data: BaseTempleVM) {
        super.bindData(data)

        if (data is SubAppListVM) {
            // Everything below, including padding and radius, is applied only when contentEquals
            // reports that the list differs from the cached one.
            if (!contentEquals(data.vmSubApps, datas)) {

                if (mLeftPadding != data.vmLeftPadding || mTopPadding != data.vmTopPadding
                        || mRightPadding != data.vmRightPadding
                        || mBottomPadding != data.vmBottomPadding) {

                    itemView.setPadding(data.vmLeftPadding, data.vmTopPadding, data.vmRightPadding,
                            data.vmBottomPadding)

                    mLeftPadding = data.vmLeftPadding
                    mTopPadding = data.vmTopPadding
                    mRightPadding = data.vmRightPadding
                    mBottomPadding = data.vmBottomPadding
                }

                if (mRadius != data.vmRadius) {
                    (itemView.findViewById(R.id.cardLayout) as CardView).radius = data.vmRadius.toFloat()
                    mRadius = data.vmRadius
                }

                // The screen width minus the side paddings is split evenly among the apps. For
                // example, a width of 1080 with paddings of 20 and 20 and 4 apps gives 260 each.
                // The max with 1 keeps a null or empty list from dividing by zero.
                val itemWidth = (screenWidth - data.vmLeftPadding - data.vmRightPadding) / Math.max(1, data.vmSubApps?.size.orDefault())
                mAdapter.itemWidth = itemWidth
                mAdapter.replaceAll(data.vmSubApps)
                // Cached after replaceAll, so the next bind with equal content returns early.
                datas = data.vmSubApps

            }
        }
    }


    /**
     * Feeds SubAppVM items to InnerVH and passes itemWidth on every bind, so holders follow width
     * changes.
     */
    private class InnerAdapter : QuickRecycleAdapter<SubAppVM, SubAppListVH.InnerVH> {

        /**
         * 宽度
         */
        var itemWidth = screenWidth / 5

        constructor(ctx: Context) : super(ctx)

        constructor(ctx: Context, datas: List<SubAppVM>) : super(ctx, datas)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubAppListVH.InnerVH {
            // Inflates with the parent but with attachToRoot false, so the row gets the parent's
            // layout params without being added to it.
            val view = (mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).
                    inflate(R.layout.info_flow_item_sub_app_list_item, parent, false)
            return SubAppListVH.InnerVH(view)
        }

        override fun onBindViewHolder(holder: SubAppListVH.InnerVH, position: Int) {
            holder.bindData(getItem(position), itemWidth)
        }

        /**
         * A single fixed type, which is also the key under which these holders sit in the shared
         * pool.
         */
        override fun getItemViewType(position: Int): Int = 1002

    }

    private class InnerVH(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }
        /**
         * 外层宽度
         */
        private var mItemWidth = 0
        /**
         * Set on bind and read by onClick; it is null before the first bind, so an early tap does
         * nothing.
         */
        private var mData: SubAppVM? = null

        override fun onClick(v: View) {
            val ctx = v.context

            try {
                mData?.execVmAction(v.context)

            } catch (e: Exception) {
                // Any exception from the item's action is shown through the app's alert delegate
                // instead of leaving the click handler.
                CoreApp.instance().funcDelegate.alertException(ctx, e)
            }

        }

        fun bindData(data: SubAppVM, itemWidth: Int) {

            mData = data

            // Layout params are rewritten only when the width has changed since this holder's last
            // bind.
            if (mItemWidth != itemWidth) {
                var layoutParams = itemView.layoutParams

                // A view with no params yet gets fresh ones, with the given width and a height
                // that wraps its content.
                if (layoutParams == null) {

                    layoutParams = ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                } else {
                    layoutParams.width = itemWidth
                }

                itemView.layoutParams = layoutParams
                mItemWidth = itemWidth
            }

            val iconView = itemView.findViewById(R.id.iconView) as ImageView
            iconView.loadImageUrl(data.vmThumb, Ygxy.imagePlaceholder)

            val nameText = itemView.findViewById(R.id.nameText) as TextView
            // A null or empty title hides the name with GONE, so it takes no space. Otherwise the
            // name is made visible again, since a recycled holder may have hidden it.
            if (data.vmTitle.isNullOrEmpty()) {
                nameText.visibility = View.GONE
            } else {
                nameText.visibility = View.VISIBLE
                nameText.text = data.vmTitle
            }

        }
    }

}
