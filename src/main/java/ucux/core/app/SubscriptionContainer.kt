/*
 * Lets code hand each Rx Subscription to an owner that keeps it for later release.
 */
package ucux.core.app

import rx.Subscription

/**
 * Something that owns Rx subscriptions and releases them at the end of its life.
 */
interface SubscriptionContainer {
    fun addSubscription(s: Subscription)
}
