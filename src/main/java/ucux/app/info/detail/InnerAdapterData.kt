/*
 * Holds the row list, refresh mode and request flag shared by the detail list's inner adapters.
 * Every add or replace is funneled through onDataSequenceChanged, so a subclass can reorder after
 * each change. Subclasses supply the row types and views; the companion constants number the view
 * types, with ITEM_VIEW_TYPE_COUNT one past the highest.
 */
package ucux.app.info.detail

import android.view.View
import android.view.ViewGroup

import com.handmark.pulltorefresh.library.PullToRefreshBase

import kotlin.jvm.JvmField

internal abstract class InnerAdapterData<T>() {

    @JvmField var isInitRequest: Boolean = false
    @JvmField var datas = mutableListOf<T>()
    open val itemCount: Int
        get() = datas.size
    @JvmField var refreshMode = PullToRefreshBase.Mode.BOTH
    open fun getItem(position: Int): T = datas[position]

    /**
     * Inserts at the front; on an empty list, add and add(0) give the same result.
     */
    open fun addData(data: T) {
        if (datas.size == 0) {
            datas.add(data)
        } else {
            datas.add(0, data)
        }
        onDataSequenceChanged()
    }

    /**
     * Always clears the list and always calls the hook, even for null or empty input.
     */
    open fun replaceDatas(list: List<T>?) {
        datas.clear()
        if (list != null && !list.isEmpty()) {
            datas.addAll(list)
        }
        onDataSequenceChanged()
    }

    /**
     * Null or empty input returns early without calling the hook.
     */
    open fun addDatas(list: List<T>?) {
        if (list == null || list.isEmpty()) {
            return
        }
        datas.addAll(list)
        onDataSequenceChanged()
    }

    /**
     * Unlike the add methods, removal does not call onDataSequenceChanged. It returns false on an
     * empty list, otherwise whether any element matched.
     */
    open fun removeAll(predicate: (T) -> Boolean): Boolean {
        return if (datas.size == 0) {
            false
        } else
            datas.removeAll(predicate)
    }

    abstract fun getItemViewType(position: Int): Int

    abstract fun getView(position: Int, convertView: View?, parent: ViewGroup): View

    protected abstract fun onDataSequenceChanged()

    companion object {

        const val ITEM_VIEW_TYPE_COMMENT = 0
        const val ITEM_VIEW_TYPE_PARSE = 1
        const val ITEM_VIEW_TYPE_HOME_WORK = 2
        const val ITEM_VIEW_TYPE_HOME_HEADER = 3
        const val ITEM_VIEW_TYPE_COUNT = 4
    }

}
