/*
 * Binds CourseTagActivity's title text and list view by id and routes clicks on the back view to
 * onNavBackClick. unbind clears the fields and the listener, and it throws if called twice.
 */
package ucux.live.activity.coursetag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ucux.live.R;

public class CourseTagActivity_ViewBinding implements Unbinder {
  private CourseTagActivity target;

  private View navBackView;

  @UiThread
  public CourseTagActivity_ViewBinding(CourseTagActivity target) {
    // Looks up views from the decor view, so the activity's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseTagActivity_ViewBinding(final CourseTagActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.navTitle, "field 'tvTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mListView'", ListView.class);
    // The back view is bound only for its click handler, so no activity field is set. navBackView
    // keeps it so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.navBack, "method 'onNavBackClick'");
    navBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseTagActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.tvTitle = null;
    target.mListView = null;

    navBackView.setOnClickListener(null);
    navBackView = null;
  }
}
