/*
 * Lets a view show paged results and end load-more.
 */
package ucux.app.dns.base

interface LoadView<T>{

    fun renderLoadResult(data: T?, hasMore :Boolean)

    fun finishLoadMore()
}
