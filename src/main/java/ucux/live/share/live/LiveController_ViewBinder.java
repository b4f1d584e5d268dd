/*
 * Butter Knife binder that wires a LiveController to its view.
 */
package ucux.live.share.live;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LiveController_ViewBinder implements ViewBinder<LiveController> {
  @Override
  public Unbinder bind(Finder finder, LiveController target, Object source) {
    // The source must be the controller's View, or the cast fails.
    return new LiveController_ViewBinding(target, (View) source);
  }
}
