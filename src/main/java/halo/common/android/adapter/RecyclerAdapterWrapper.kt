/*
 * Wraps any RecyclerView adapter in HaloAdapterWrapper by casting its holder type to
 * RecyclerView.ViewHolder. It also narrows the builder methods' return types, so chained calls
 * keep this type.
 */
package halo.common.android.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * [HaloAdapterWrapper] for an adapter of any holder type, without a type argument: Header +
 * ContentView (or EmptyView) + Footer. The builder calls return this type.
 */
@Suppress("UNCHECKED_CAST")
class RecyclerAdapterWrapper(innerAdapter: RecyclerView.Adapter<*>)
    : HaloAdapterWrapper<RecyclerView.ViewHolder>(innerAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>) {

    /**
     * Each override only delegates and returns this; without it, a chain would fall back to the
     * base return type after the first call.
     */
    override fun addHeaderView(view: View): RecyclerAdapterWrapper {
        super.addHeaderView(view)
        return this
    }

    override fun addFootView(view: View): RecyclerAdapterWrapper {
        super.addFootView(view)
        return this
    }

    override fun setEmptyView(layoutId: Int): RecyclerAdapterWrapper {
        super.setEmptyView(layoutId)
        return this
    }

    override fun setEmptyView(emptyView: View): RecyclerAdapterWrapper {
        super.setEmptyView(emptyView)
        return this
    }
}
