/*
 * Backs a swipeable RecyclerView list of Favorite records, resorted with ID_DESC_COMPARATOR after
 * every bulk change. Each row inflates one shared layout, and the view type taken from contType
 * picks which FavoriteVH subclass fills its content area. Clicks read the Favorite that
 * FavoriteVH.bindData tagged onto the views, then either close an open swipe keyed by favID or
 * pass the item to the listener.
 */
package ucux.app.v4.activitys.user.mine.favorite

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.fenrovio.integration.swipelayout.SwipeRecyclerAdapter

import ucux.app.R
import ucux.app.managers.ComparatorManager
import ucux.entity.common.Favorite

/**
 * 我的收藏适配器
 */
class FavoriteAdapter(
        val ctx: Context
        , val datas: MutableList<Favorite> = mutableListOf()
        , val listener: OnFavoriteItemListener)
    : SwipeRecyclerAdapter<FavoriteVH>() {

    /**
     * The list given to the constructor is sorted in place, so a caller holding that same list
     * sees the new order.
     */
    init {
        sortData()
    }

    /**
     * Reads the favID of the last row in sort order, or 0 when the list is empty.
     */
    val minId: Long
        get() = if (datas.size == 0) {
            0L
        } else {
            datas[datas.size - 1].favID
        }

    private fun sortData() {
        if (datas.size > 1)
            datas.sortWith(ComparatorManager.ID_DESC_COMPARATOR)
    }

    fun getItem(position: Int): Favorite {
        return datas[position]
    }

    /**
     * Removes the specified object from this list.

     * @param favorite
     * *            the object to remove.
     */
    fun remove(favorite: Favorite) {
        if (datas.size == 0) return
        // MutableList.remove matches by Favorite equality and returns false when nothing matched,
        // in which case no refresh is sent.
        if (datas.remove(favorite))
            notifyDataSetChanged()
    }

    fun replaceAll(elem: List<Favorite>?) {
        datas.clear()
        if (!elem.isNullOrEmpty()) {
            datas.addAll(elem!!)
        }
        sortData()
        notifyDataSetChanged()
    }

    fun addAll(elem: List<Favorite>?) {
        // Null or empty input returns without a refresh; otherwise the merged list is resorted, so
        // new items may arrive in any order.
        if (elem.isNullOrEmpty()) return
        datas.addAll(elem!!)
        sortData()
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // content type 7: web page, 2: image
        if (item.contType == 7) {
            return VIEW_TYPE_WEBPAGE
        }
        if (item.contType == 2) {
            return VIEW_TYPE_IMAGE
        }
        return VIEW_TYPE_INFO_CONTENT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteVH {
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.adapter_mine_collction, parent, false)
        // Listeners are attached once per inflated view and act on the Favorite that bindData tags
        // on each bind, so a recycled row acts on its current item.
        view.findViewById<View>(R.id.del_btn).setOnClickListener() { onItemDeleteClick(it) }
        view.findViewById<View>(R.id.layout_root).setOnClickListener() { onItemContentClick(it) }
        return when (viewType) {
            VIEW_TYPE_IMAGE -> {
                FavoriteImageContentVH(view)
            }
            VIEW_TYPE_WEBPAGE -> {
                FavoriteWebPageContentVH(view)
            }
            VIEW_TYPE_INFO_CONTENT -> {
                FavoriteInfoContentVH(view)
            }
            else -> {
                FavoriteInfoContentVH(view)
            }
        }
    }


    /**
     * favID is the key the swipe manager uses, which is why the click handlers close and test rows
     * by favID.
     */
    override fun getPositionItemPrimaryKey(position: Int): Long {
        return getItem(position).favID
    }

    private fun onItemDeleteClick(v: View) {
        var t = v.getTag(R.id.tag_data)
        if (t is Favorite) {
            swipeManager.closeItem(t.favID)
            listener.onFavoriteItemDeleteClick(t)
        }
    }

    private fun onItemContentClick(v: View) {
        var t = v.getTag(R.id.tag_data)
        if (t is Favorite) {
            var id = t.favID
            // A tap on a row whose swipe is open only closes it; the item click reaches the
            // listener only when the row is closed.
            if (swipeManager.isOpen(id)) {
                swipeManager.closeItem(id)
            } else {
                listener.onFavoriteItemClick(t)
            }
        }
    }

    override fun onBindViewHolderImpl(holder: FavoriteVH, position: Int) {
        holder.bindData(getItem(position))
    }

    override fun getSwipeLayoutId(): Int {
        return com.coinsight.hxw.R.id.swipeLayout
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    companion object {
        const val VIEW_TYPE_INFO_CONTENT = 0
        const val VIEW_TYPE_WEBPAGE = 1
        const val VIEW_TYPE_IMAGE = 2
    }

}
