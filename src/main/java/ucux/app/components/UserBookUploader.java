/*
 * Runs a two-step chain. The address book is read inside fromCallable, then flatMap hands the list
 * to UserApi.setUserAddressBook, with ApiScheduler applied to the whole chain. Emitted items are
 * ignored; only completion or an error reaches the callbacks.
 */
package ucux.app.components;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

import ucux.app.biz.ContactBookBiz;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.user.UserBook;
import ucux.frame.api.UserApi;

/**
 * Uploads the phone's address book (as read by ContactBookBiz.getUserBooks) to the server and
 * reports the end to the given callbacks on the main thread.
 */
public class UserBookUploader {

    private final Action0 mOnSuccess;
    private final Action1<Throwable> mOnError;

    public UserBookUploader(Action0 onSuccess, Action1<Throwable> onError) {
        this.mOnSuccess = onSuccess;
        this.mOnError = onError;
    }

    /**
     * @param replaceAll forwarded to the server: whether the sent books replace all stored ones
     */
    @SuppressWarnings("unchecked")
    public void upload(final boolean replaceAll) {
        // fromCallable defers the read until subscription, and any exception it throws arrives at
        // onError like a request failure.
        Observable.fromCallable(ContactBookBiz::getUserBooks)
                .flatMap(new Func1<List<UserBook>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(List<UserBook> books) {
                        // The cast only widens the element type to Object so that flatMap's
                        // declared result matches; no item is inspected.
                        return (Observable<Object>) UserApi.setUserAddressBook(replaceAll, books);
                    }
                })
                .compose(new ApiScheduler<Object>())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // Either callback may be null, in which case that outcome is silently
                        // ignored.
                        if (mOnSuccess != null) {
                            mOnSuccess.call();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mOnError != null) {
                            mOnError.call(e);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }
}
