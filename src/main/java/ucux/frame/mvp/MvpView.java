/*
 * Contract for a screen that shows or hides a loading state, shows errors and supplies its
 * Context.
 */
package ucux.frame.mvp;

import android.content.Context;

public interface MvpView {
    void showLoading(String msg);
    void hideLoading();

    void showError(String msg);

    Context context();
}
