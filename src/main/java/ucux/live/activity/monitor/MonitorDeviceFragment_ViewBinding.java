/*
 * Looks up the fragment's three views in the inflated layout and assigns them to its fields, then
 * sets those fields back to null on unbind.
 */
package ucux.live.activity.monitor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ucux.live.R;

public class MonitorDeviceFragment_ViewBinding implements Unbinder {
  private MonitorDeviceFragment target;

  @UiThread
  public MonitorDeviceFragment_ViewBinding(MonitorDeviceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or its view has another
    // type, and names the field in the message.
    target.mDevicesListView = Utils.findRequiredViewAsType(source, R.id.lv_devices, "field 'mDevicesListView'", ListView.class);
    target.mTvEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_emptyView, "field 'mTvEmptyView'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_swipe, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorDeviceFragment target = this.target;
    // A second unbind fails loudly instead of doing nothing, because the target reference is
    // cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDevicesListView = null;
    target.mTvEmptyView = null;
    target.mSwipeRefreshLayout = null;
  }
}
