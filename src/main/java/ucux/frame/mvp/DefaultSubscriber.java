/*
 * RxJava Subscriber with empty callbacks; an error reaches nothing unless onError is overridden.
 */
package ucux.frame.mvp;

import rx.Subscriber;

/**
 * Subscriber whose callbacks all do nothing, so callers override only the ones they need.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
