/*
 * Lifecycle contract that binds a presenter to one MvpView through attachView, pause, resume and
 * detachView.
 */
package ucux.frame.mvp;

public interface Presenter<V extends MvpView> {
    void attachView(V view);

    void pause();

    void resume();

    void detachView();
}
