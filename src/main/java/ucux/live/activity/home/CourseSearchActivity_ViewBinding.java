/*
 * Wires the search activity's nav_search view to its onSearchViewClick handler, on top of the
 * bindings the parent binding class sets up, and removes that wiring in unbind. The one-argument
 * constructor binds against the window's decor view. unbind clears this class's own listener and
 * field before handing over to the parent's unbind.
 */
package ucux.live.activity.home;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ucux.live.R;
import ucux.live.activity.base.BaseSearchActivity_ViewBinding;

public class CourseSearchActivity_ViewBinding extends BaseSearchActivity_ViewBinding {
  private CourseSearchActivity target;

  private View view2131427557;

  @UiThread
  public CourseSearchActivity_ViewBinding(CourseSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseSearchActivity_ViewBinding(final CourseSearchActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.nav_search, "method 'onSearchViewClick'");
    view2131427557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws here, because target is set to null on the first call.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131427557.setOnClickListener(null);
    view2131427557 = null;

    super.unbind();
  }
}
