/*
 * A single interface property; the implementer decides where the pool is created and how long it
 * lives.
 */
package ucux.core.widget

import android.support.v7.widget.RecyclerView

/**
 * What an adapter of nested lists shares with its inner lists: one pool of item views, so inner
 * lists of the same kind reuse each other's views.
 */
interface NestedAdapterContext {
    val viewPool: RecyclerView.RecycledViewPool
}
