/*
 * Declares callbacks that end a refresh or a load-more, each with an optional hasMore flag.
 */
package halo.android.pig.ui.refresh

interface PigRefresh {
    fun finishRefresh(success: Boolean)

    fun finishRefresh(success: Boolean, hasMore: Boolean)

    fun finishLoadMore(success: Boolean)

    fun finishLoadMore(success: Boolean, hasMore: Boolean)
}
