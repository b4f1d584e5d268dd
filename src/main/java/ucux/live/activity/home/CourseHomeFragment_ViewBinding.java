/*
 * Binds CourseHomeFragment's views from its inflated layout and wires the "more hot courses"
 * click. unbind undoes this. The constructor finds the ad container and both grids by id and fails
 * if any is missing or of the wrong type. It then attaches a debouncing listener that calls
 * onMoreHotCourseClick.
 */
package ucux.live.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ms.view.ExpandedGridView;

import ucux.live.R;

public class CourseHomeFragment_ViewBinding implements Unbinder {
  private CourseHomeFragment target;

  /**
   * Keeps the clickable view so unbind can remove its listener.
   */
  private View view2131427915;

  @UiThread
  public CourseHomeFragment_ViewBinding(final CourseHomeFragment target, View source) {
    this.target = target;

    View view;
    target.mGrpAdRoot = Utils.findRequiredViewAsType(source, R.id.grp_course_ad_root, "field 'mGrpAdRoot'", FrameLayout.class);
    target.mGridHotCourse = Utils.findRequiredViewAsType(source, R.id.gv_hot_course, "field 'mGridHotCourse'", ExpandedGridView.class);
    target.mGridRcmdCourse = Utils.findRequiredViewAsType(source, R.id.gv_rcmd_course, "field 'mGridRcmdCourse'", ExpandedGridView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_hot_course, "method 'onMoreHotCourseClick'");
    view2131427915 = view;
    // The debouncing listener ignores a rapid repeat click, so a double tap does not open the
    // hot-course screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreHotCourseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseHomeFragment target = this.target;
    // Binding can be cleared only once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGrpAdRoot = null;
    target.mGridHotCourse = null;
    target.mGridRcmdCourse = null;

    // Removing the listener drops the listener's reference to the fragment.
    view2131427915.setOnClickListener(null);
    view2131427915 = null;
  }
}
