/*
 * Finds the course grid and the empty image in the inflated root and assigns them to
 * BaseCoursePageListFragment. unbind sets both fields back to null.
 */
package ucux.live.activity.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import ucux.live.R;

public class BaseCoursePageListFragment_ViewBinding implements Unbinder {
  private BaseCoursePageListFragment target;

  @UiThread
  public BaseCoursePageListFragment_ViewBinding(BaseCoursePageListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view found there has a different type.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_course, "field 'mGridView'", PullToRefreshGridView.class);
    target.ivEmtpy = Utils.findRequiredViewAsType(source, R.id.v_empty, "field 'ivEmtpy'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseCoursePageListFragment target = this.target;
    // Guards against a second unbind; the target reference is cleared before its fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.ivEmtpy = null;
  }
}
