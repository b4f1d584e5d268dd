package ucux.frame.activity.base.impl;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Collects subscriptions and unsubscribes them all on detach; adding after a detach starts a new
 * collection.
 */
public class SubscriptionImpl implements ISubscription {

    public static ISubscription newInstance() {
        return new SubscriptionImpl();
    }

    private CompositeSubscription mCompositeSubscription;

    @Override
    public void addSubscription(Subscription s) {
        if (mCompositeSubscription == null || mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(s);
    }

    @Override
    public void onSubscriptionDetach() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }
}
