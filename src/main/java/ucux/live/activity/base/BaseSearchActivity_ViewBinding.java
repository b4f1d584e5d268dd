/*
 * Connects a BaseSearchActivity to its views. The constructor looks up each required view by id,
 * assigns it to the activity's fields, and wires the back view's click to onBackClick. unbind
 * reverses every assignment, and a binding can be unbound only once.
 */
package ucux.live.activity.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ucux.live.R;

public class BaseSearchActivity_ViewBinding implements Unbinder {
  private BaseSearchActivity target;

  private View navBackView;

  @UiThread
  public BaseSearchActivity_ViewBinding(BaseSearchActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSearchActivity_ViewBinding(final BaseSearchActivity target, View source) {
    this.target = target;

    View view;
    target.navInput = Utils.findRequiredViewAsType(source, R.id.navTitle, "field 'navInput'", EditText.class);
    target.navSearch = Utils.findRequiredViewAsType(source, R.id.nav_search, "field 'navSearch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.navBack, "field 'navBack' and method 'onBackClick'");
    target.navBack = view;
    navBackView = view;
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap does not call
    // onBackClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    target.grpContent = Utils.findRequiredViewAsType(source, R.id.grp_content, "field 'grpContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSearchActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes a second unbind call hit the exception above.
    this.target = null;

    target.navInput = null;
    target.navSearch = null;
    target.navBack = null;
    target.grpContent = null;

    // Removing the listener lets the back view stop referring to the activity through the
    // anonymous callback.
    navBackView.setOnClickListener(null);
    navBackView = null;
  }
}
