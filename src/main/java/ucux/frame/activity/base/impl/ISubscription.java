/*
 * Holds Rx subscriptions for an owner and is told when that owner detaches.
 */
package ucux.frame.activity.base.impl;

import rx.Subscription;

public interface ISubscription {
    void addSubscription(Subscription s);
    void onSubscriptionDetach();
}
