/*
 * Binds the tv_tm_text view of a message-list row to the holder's tvText field: the constructor
 * looks the view up in the row's root and fails if it is missing or not a TextView, and unbind
 * clears the field.
 */
package ucux.live.activity.livepush.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ucux.live.R;

public class LiveController$TmAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LiveController.TmAdapter.ViewHolder target;

    @UiThread
    public LiveController$TmAdapter$ViewHolder_ViewBinding(LiveController.TmAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_tm_text, "field 'tvText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveController.TmAdapter.ViewHolder target = this.target;
        // Because target is nulled on the first unbind, a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvText = null;
    }
}
