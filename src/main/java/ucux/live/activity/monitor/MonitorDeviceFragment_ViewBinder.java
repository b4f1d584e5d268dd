/*
 * Butter Knife binder that creates the view binding for a MonitorDeviceFragment from its root
 * view.
 */
package ucux.live.activity.monitor;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MonitorDeviceFragment_ViewBinder implements ViewBinder<MonitorDeviceFragment> {
  @Override
  public Unbinder bind(Finder finder, MonitorDeviceFragment target, Object source) {
    // The source must be a View, or the cast throws ClassCastException.
    return new MonitorDeviceFragment_ViewBinding(target, (View) source);
  }
}
