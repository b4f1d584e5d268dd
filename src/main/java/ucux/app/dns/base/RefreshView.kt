/*
 * Lets a view show fresh results and end refreshing.
 */
package ucux.app.dns.base

interface RefreshView<T> {

    fun renderRefreshResult(data: T?, hasMore:Boolean)

    fun finishRefresh()
}
