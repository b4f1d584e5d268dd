/*
 * Fills a ListView-style BaseAdapter with favorites, using the same row layout, sorting and holder
 * classes as FavoriteAdapter. getView reuses convertView and keeps its FavoriteVH in the
 * view_holder tag, building a new holder only for a freshly inflated view. No click listeners or
 * swipe handling are set up here, though bindData still tags the views.
 */
package ucux.app.v4.activitys.user.mine.favorite

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import kotlin.jvm.JvmOverloads

import ucux.app.R
import ucux.app.managers.ComparatorManager
import ucux.entity.common.Favorite

/**
 * 我的收藏适配器
 */
class MyFavoriteAdapter @JvmOverloads constructor(
        val ctx: Context
        , val datas: MutableList<Favorite> = mutableListOf())
    : BaseAdapter() {

    init {
        sortData()
    }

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

    /**
     * Removes the specified object from this list.

     * @param favorite
     * *            the object to remove.
     */
    fun remove(favorite: Favorite) {
        if (datas.size == 0) return
        // Unlike FavoriteAdapter.remove, a refresh is sent even when the item was not in the list.
        datas.remove(favorite)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return datas.size
    }

    override fun getItem(position: Int): Any {
        return datas[position]
    }

    override fun getItemId(position: Int): Long {
        // Item ids are positions, so they change whenever the list is resorted or items are
        // removed.
        return position.toLong()
    }

    fun setBeans(datas: MutableList<Favorite>?) {
        this.datas.clear()
        if (!datas.isNullOrEmpty()) {
            this.datas.addAll(datas!!)
        }
        sortData()
        notifyDataSetChanged()
    }

    fun addBeans(datas: List<Favorite>?) {
        if (datas.isNullOrEmpty()) return
        this.datas.addAll(datas!!)
        sortData()
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var type = getItemViewType(position)
        var view = convertView
        var vh: FavoriteVH? = null
        if (view == null) {
            val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.adapter_mine_collction, parent, false)
            // The holder type is fixed when the view is first created; ListView hands back only
            // convertViews of the same view type, so the cached holder matches the row.
            vh = when (type) {
                FavoriteAdapter.VIEW_TYPE_IMAGE -> FavoriteImageContentVH(view)
                FavoriteAdapter.VIEW_TYPE_WEBPAGE -> FavoriteWebPageContentVH(view)
                FavoriteAdapter.VIEW_TYPE_INFO_CONTENT -> FavoriteInfoContentVH(view)
                else -> FavoriteInfoContentVH(view)
            }
            view.setTag(R.id.view_holder, vh)
        } else {
            vh = view.getTag(R.id.view_holder) as? FavoriteVH
        }
        // vh is null only if a recycled view lacks the holder tag, and then the row is returned
        // unbound.
        vh?.bindData(datas[position])
        return view!!
    }

    override fun getItemViewType(position: Int): Int {
        val item = datas[position]
        // content type 7: web page, 2: image
        if (item.contType == 7) {
            return FavoriteAdapter.VIEW_TYPE_WEBPAGE
        }
        if (item.contType == 2) {
            return FavoriteAdapter.VIEW_TYPE_IMAGE
        }
        return FavoriteAdapter.VIEW_TYPE_INFO_CONTENT
    }

    override fun getViewTypeCount(): Int {
        // Three types, matching the three VIEW_TYPE constants 0 to 2 that getItemViewType returns.
        return 3
    }
}
