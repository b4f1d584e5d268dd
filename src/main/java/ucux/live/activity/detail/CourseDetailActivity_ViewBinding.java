/*
 * Binds CourseDetailActivity's player container and tab layout to their views by id. When no
 * source view is given, it looks them up in the window's decor view. Unbinding clears both fields
 * and the stored target, so a second unbind throws IllegalStateException.
 */
package ucux.live.activity.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ucux.live.R;

public class CourseDetailActivity_ViewBinding implements Unbinder {
  private CourseDetailActivity target;

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target, View source) {
    this.target = target;

    // Binding fails if the id is missing or the view is not of the given type, and the quoted
    // field name identifies the field in that error.
    target.grpPlayRoot = Utils.findRequiredViewAsType(source, R.id.grp_course_play, "field 'grpPlayRoot'", FrameLayout.class);
    target.mTabMenu = Utils.findRequiredViewAsType(source, R.id.tab_menu, "field 'mTabMenu'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grpPlayRoot = null;
    target.mTabMenu = null;
  }
}
