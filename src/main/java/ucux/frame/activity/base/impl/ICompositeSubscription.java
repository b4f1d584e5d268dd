/*
 * Lets an implementer take RxJava subscriptions so it can hold them for later handling.
 */
package ucux.frame.activity.base.impl;

import rx.Subscription;

public interface ICompositeSubscription {
    void addSubscription(Subscription subscription);
}
