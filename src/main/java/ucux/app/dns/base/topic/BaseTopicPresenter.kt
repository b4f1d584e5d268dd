/*
 * Starts refresh and load-more requests for a gid, returning their Rx subscriptions.
 */
package ucux.app.dns.base.topic

import rx.Subscription

interface BaseTopicPresenter {

    fun refreshRequest(gid: Long): Subscription

    fun loadRequest(gid: Long): Subscription

}
