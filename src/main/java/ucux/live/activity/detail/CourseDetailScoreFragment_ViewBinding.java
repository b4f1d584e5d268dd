/*
 * Binds the fragment's pull-to-refresh list to the `lv_refresh` id when the view is created.
 * `unbind` clears the field and the stored target. A second `unbind` call throws because the
 * target is already null.
 */
package ucux.live.activity.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ucux.live.R;

public class CourseDetailScoreFragment_ViewBinding implements Unbinder {
  private CourseDetailScoreFragment target;

  @UiThread
  public CourseDetailScoreFragment_ViewBinding(CourseDetailScoreFragment target, View source) {
    this.target = target;

    // If `lv_refresh` is missing, or is not a `PullToRefreshListView`, binding fails here rather
    // than at first use.
    target.lvRefresh = Utils.findRequiredViewAsType(source, R.id.lv_refresh, "field 'lvRefresh'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailScoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvRefresh = null;
  }
}
