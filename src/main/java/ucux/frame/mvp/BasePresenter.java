/*
 * Base presenter holding one view reference and one CompositeSubscription. Subclasses add their Rx
 * subscriptions to compositeSubscription and guard results with isViewAttached or
 * checkViewAttached.
 */
package ucux.frame.mvp;

import rx.subscriptions.CompositeSubscription;

/**
 * Holds the attached view and the subscriptions started for it; detachView drops the view and
 * cancels what is still running, so results never reach a view that is gone.
 */
public class BasePresenter<T extends MvpView> implements Presenter<T> {

    private T mMvpView;

    protected CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public void attachView(T mvpView) {
        mMvpView = mvpView;
    }

    /**
     * pause and resume do nothing here; subclasses override them as needed.
     */
    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void detachView() {
        mMvpView = null;
        // clear() rather than unsubscribe(): the container stays usable after a re-attach.
        compositeSubscription.clear();
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public T getMvpView() {
        return mMvpView;
    }

    public void checkViewAttached() {
        // The exception is unchecked, so a call before attachView or after detachView fails at
        // once instead of working on a null view.
        if (!isViewAttached()) throw new MvpViewNotAttachedException();
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before requesting data to the Presenter");
        }
    }
}
