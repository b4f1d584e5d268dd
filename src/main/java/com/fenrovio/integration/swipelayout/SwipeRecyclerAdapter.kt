/*
 * RecyclerView adapter base that adds swipe support during binding. For each swipe-enabled row it
 * finds the SwipeLayout, attaches listeners on the first bind and on later binds only updates
 * their key, then calls onBindViewHolderImpl. Subclasses bind rows in onBindViewHolderImpl instead
 * of onBindViewHolder.
 */
package com.fenrovio.integration.swipelayout

import android.support.v7.widget.RecyclerView
import android.view.View

import com.daimajia.swipe.SwipeLayout

@Suppress("LeakingThis")
abstract class SwipeRecyclerAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>(), SwipeAdapter {

    /**
     * Created in the constructor with this adapter, hence the LeakingThis suppression, and
     * refreshes go through notifyDataSetChanged.
     */
    val swipeManager = HaloSwipeLayout.newManager(this)

    override fun onBindViewHolder(holder: VH, position: Int) {
        // 进行避免子类不需要滑动
        if (isPositionSwipeEnable(position)){
            val id = getSwipeLayoutId()
            // The view found by getSwipeLayoutId must be a SwipeLayout, or binding throws.
            val swipeLayout = holder.itemView.findViewById<View>(id) as? SwipeLayout ?: throw IllegalStateException("can not find SwipeLayout in target view")
            val primaryKey = getPositionItemPrimaryKey(position)
            // 处理tag标签
            var tag = swipeLayout.getTag(id) as? SwipeItemTag
            if (tag == null){
                // swipeLayout创建listener和tag
                val layoutListener = SwipeItemLayoutListener(primaryKey,swipeManager)
                val swipeListener = SwipeItemSwipeListener(primaryKey,swipeManager)
                tag = SwipeItemTag(primaryKey, layoutListener, swipeListener)
                // add to list
                swipeLayout.addSwipeListener(swipeListener)
                swipeLayout.addOnLayoutListener(layoutListener)
                // The tag is stored under the layout id, so a recycled view finds its existing
                // listeners instead of stacking new ones.
                swipeLayout.setTag(id, tag)
                // add to manger
                swipeManager.addSwipeLayout(swipeLayout)
            } else {
                // cached swipLayout , need to set primaryKey
                tag.layoutListener.primaryKey = primaryKey
                tag.swipeListener.primaryKey = primaryKey
                tag.primaryKey = primaryKey
            }
        }
        onBindViewHolderImpl(holder, position)
    }

    /**
     * The default key is the position, so open state follows positions, not items, when rows move.
     */
    override fun getPositionItemPrimaryKey(position: Int): Long = position.toLong()

    override fun isPositionSwipeEnable(position: Int): Boolean = true

    abstract fun onBindViewHolderImpl(holder: VH, position: Int)
}
