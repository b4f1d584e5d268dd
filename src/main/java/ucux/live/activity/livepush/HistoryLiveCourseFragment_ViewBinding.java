/*
 * Binds the fragment's pull-to-refresh list by id into lvRefresh, checking its type, and clears
 * that field on unbind. unbind throws if the binding has already been cleared.
 */
package ucux.live.activity.livepush;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ucux.live.R;

public class HistoryLiveCourseFragment_ViewBinding implements Unbinder {
  private HistoryLiveCourseFragment target;

  @UiThread
  public HistoryLiveCourseFragment_ViewBinding(HistoryLiveCourseFragment target, View source) {
    this.target = target;

    target.lvRefresh = Utils.findRequiredViewAsType(source, R.id.lv_refresh, "field 'lvRefresh'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryLiveCourseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvRefresh = null;
  }
}
