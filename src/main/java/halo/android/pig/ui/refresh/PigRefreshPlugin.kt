/*
 * Implements every PigRefresh callback as a no-op, so calling any of them, with any arguments, has
 * no effect.
 */
package halo.android.pig.ui.refresh

/**
 * Each method of [PigRefreshPlugin] are empty.
 */
class PigRefreshPlugin : PigRefresh {
    override fun finishRefresh(success: Boolean) {

    }

    override fun finishRefresh(success: Boolean, hasMore: Boolean) {

    }

    override fun finishLoadMore(success: Boolean) {

    }

    override fun finishLoadMore(success: Boolean, hasMore: Boolean) {

    }
}
