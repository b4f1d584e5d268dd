/*
 * An abstract RecyclerView adapter that keeps its own mutable copy of the data and offers add,
 * update, remove and replace operations, each of which notifies after changing the list. Most
 * operations call notifyDataSetChanged, while addAndAnim, addAllAndNotify and removeAndNotify post
 * positional events. Subclasses supply holder creation and binding.
 */
package halo.common.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView

/**
 * 省略了步骤来将单层数据快速装箱进 RecycleAdapter 中, 不用拘泥于 item 的样式, 不用拘泥于事件类型, 适合于快速
 * 开发项目的独立模块扩展显示
 * @property mCtx context
 * @property mDataList 数据
 */
@Suppress("MemberVisibilityCanBePrivate")
abstract class QuickRecycleAdapter<T, VH: RecyclerView.ViewHolder> : RecyclerView.Adapter<VH> {

    protected var mCtx      : Context
    protected var mDataList : MutableList<T>

    constructor(ctx: Context, datas: List<T>) {
        mCtx      = ctx
        // toMutableList makes a new list, so the caller's list and the adapter's data change
        // independently.
        mDataList = datas.toMutableList()
    }

    constructor(ctx: Context) {
        mCtx      = ctx
        mDataList = mutableListOf()
    }

    fun isEmpty() = itemCount <= 0

    /**
     * Returns a read-only snapshot, not the backing list.
     */
    open fun getDataList() = mDataList.toList()

    /**
     * Ids equal positions, so an item's id changes when items are inserted or removed before it.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getItemCount() = mDataList.size

    open fun getItem(position: Int) = mDataList[position]

    open fun add(elem: T?) {
        // Null elements are ignored without notice, here and in the other add and update methods.
        elem ?: return
        mDataList.add(elem)
        notifyDataSetChanged()
    }

    open fun add(elem: T?, index: Int) {
        elem ?: return
        mDataList.add(index, elem)
        notifyDataSetChanged()
    }

    /**
     * 相比于 add(T div, int index), 局部更新
     */
    open fun addAndAnim(elem: T?, index: Int) {
        elem ?: return
        mDataList.add(index, elem)
        notifyItemInserted(index)
        // Items after the insertion point are rebound because their positions shift by one; e.g.
        // inserting at 2 into 5 items rebinds positions 2 to 5.
        notifyItemRangeChanged(index, mDataList.size - index)
    }

    open fun addAll(elems: List<T>?): Boolean {
        if (elems == null || elems.isEmpty()) {
            return false
        }
        mDataList.addAll(elems)
        notifyDataSetChanged()
        return true
    }

    open fun addAllAndNotify(elems: List<T>?): Boolean{
        if (elems == null || elems.isEmpty()) {
            return false
        }
        mDataList.addAll(elems)
        val size = elems.size
        // The new items sit at the end, so the range starts at the new size minus their count;
        // e.g. 4 existing plus 3 new posts an insert at 4 of 3 items.
        notifyItemRangeInserted(itemCount - size, size)
        return true
    }


    // =======================
    // update
    // =======================

    open operator fun set(oldElem: T, newElem: T) = set(mDataList.indexOf(oldElem), newElem)

    /**
     * 将 index 处的数据替换为新的 elem
     * 某一项更新, 暂无局部更新
     */
    open operator fun set(index: Int, elem: T) {
        // An index outside 0 until size throws from the list, including the -1 that set(oldElem,
        // newElem) passes when oldElem is absent.
        mDataList[index] = elem
        notifyDataSetChanged()
    }

    /**
     * 单项更新
     * 更新某一项, 调用 indexOf() == -1 时不会替换
     */
    open fun update(elem: T?) {
        elem ?: return
        // The slot is found by equals, so elem replaces the first existing item that compares
        // equal to it.
        val indexOf = mDataList.indexOf(elem)
        if (indexOf >= 0) {
            mDataList[indexOf] = elem
            notifyDataSetChanged()
        }
    }


    // =======================
    // remove
    // =======================

    open fun remove(elem: T?): Boolean {
        elem ?: return false
        // Only the first equal element is removed, and the refresh runs only when something was
        // removed.
        val remove = mDataList.remove(elem)
        if (remove) notifyDataSetChanged()
        return remove
    }

    /**
     * 比如需要删除 name 是 halo 的数据
     */
    open fun removeAll(predicate: (T) -> Boolean): Boolean {
        return if (mDataList.removeAll(predicate)) {
            notifyDataSetChanged()
            true
        } else false
    }

    open fun remove(index: Int) {
        mDataList.removeAt(index)
        notifyDataSetChanged()
    }

    /**
     * 相比于 remove void(index), 局部更新
     */
    open fun removeAndNotify(index: Int) {
        mDataList.removeAt(index)
        notifyItemRemoved(index)
        // Rebinds from index to the end; max keeps the count at least 1, e.g. removing index 4 of
        // 5 items leaves itemCount 4 and a range of (4, 1).
        notifyItemRangeChanged(index, Math.max(1, itemCount - index))
    }


    // =======================
    // others
    // =======================

    /**
     * 替换掉所有数据
     */
    open fun replaceAll(elem: List<T>?) {
        mDataList.clear()
        // The list is cleared either way, so null or empty input leaves the adapter empty.
        if (!elem.isNullOrEmpty()) {
            mDataList.addAll(elem)
        }
        notifyDataSetChanged()
    }

    /**
     * null is never reported as contained.
     */
    operator fun contains(elem: T?) = if (elem == null) false else elem in mDataList

    open fun clear() {
        mDataList.clear()
        notifyDataSetChanged()
    }
}
