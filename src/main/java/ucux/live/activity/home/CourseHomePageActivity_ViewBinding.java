/*
 * Binds CourseHomePageActivity's tab bar and pager and wires the back and more buttons. unbind
 * undoes this. Each view is found by id in the source view, and any missing view or wrong type
 * fails at once. Both buttons get debouncing listeners that forward the clicked view to the
 * activity's handler.
 */
package ucux.live.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ucux.live.R;

public class CourseHomePageActivity_ViewBinding implements Unbinder {
  private CourseHomePageActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View view2131427699;

  private View view2131427702;

  @UiThread
  public CourseHomePageActivity_ViewBinding(CourseHomePageActivity target) {
    // The one-argument form binds against the window's decor view, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseHomePageActivity_ViewBinding(final CourseHomePageActivity target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_course, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_course, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.navBack, "method 'onNavBackClick'");
    view2131427699 = view;
    // Forwards a back click to onNavBackClick; the debouncing listener drops a rapid repeat tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.navMore, "method 'onNavMoreClick'");
    view2131427702 = view;
    // Forwards a more click to onNavMoreClick, which opens the tag screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavMoreClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseHomePageActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    // Removing the listeners drops their references to the activity.
    view2131427699.setOnClickListener(null);
    view2131427699 = null;
    view2131427702.setOnClickListener(null);
    view2131427702 = null;
  }
}
