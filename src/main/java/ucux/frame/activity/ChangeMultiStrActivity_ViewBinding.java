/*
 * Connects ChangeMultiStrActivity's annotated fields and click handlers to the views in its
 * layout. The one-argument constructor searches from the window's decor view. The two-argument
 * constructor looks up each required view, casts it to the field type, and wraps the back and save
 * clicks in debouncing listeners that call the activity's handlers. The clicked views are kept in
 * fields so that unbind can detach their listeners. unbind works once: it clears the target
 * reference first, so a second call throws IllegalStateException.
 */
package ucux.frame.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ucux.frame.R;

public class ChangeMultiStrActivity_ViewBinding implements Unbinder {
    private ChangeMultiStrActivity target;

    private View view7f0b00bf;
    private View view7f0b00c2;

    @UiThread
    public ChangeMultiStrActivity_ViewBinding(ChangeMultiStrActivity target) {
        // The decor view is the root of the whole window, so every id in the activity layout is
        // reachable from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeMultiStrActivity_ViewBinding(final ChangeMultiStrActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.navTitle, "field 'tvTitle'", TextView.class);
        // The description string is used in the error raised when the id is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.navBack, "field 'navBack' and method 'onNavBackClick'");
        target.navBack = Utils.castView(view, R.id.navBack, "field 'navBack'", TextView.class);
        view7f0b00bf = view;
        // The debouncing listener drops rapid repeat taps, so finish is not triggered twice by a
        // double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onNavBackClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.navMore, "field 'navMore' and method 'onNavMoreClick'");
        target.navMore = Utils.castView(view, R.id.navMore, "field 'navMore'", TextView.class);
        view7f0b00c2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onNavMoreClick(clicked);
            }
        });
        target.editTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'editTip'", TextView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'editText'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeMultiStrActivity target = this.target;
        // A null target means bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.navBack = null;
        target.navMore = null;
        target.editTip = null;
        target.editText = null;

        // Removing the listeners releases the anonymous classes that hold the activity.
        view7f0b00bf.setOnClickListener(null);
        view7f0b00bf = null;
        view7f0b00c2.setOnClickListener(null);
        view7f0b00c2 = null;
    }
}
