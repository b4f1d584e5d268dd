/*
 * Binds CourseHomeAdManager's three annotated fields to views found by id under the source view,
 * and clears them again on unbind.
 */
package ucux.live.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import self.lucio.component.ui.widgets.AutoScrollViewPager;

import ucux.live.R;

public class CourseHomeAdManager_ViewBinding implements Unbinder {
  private CourseHomeAdManager target;

  @UiThread
  public CourseHomeAdManager_ViewBinding(CourseHomeAdManager target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of the wrong type, naming the field
    // in the message.
    target.mAdViewPager = Utils.findRequiredViewAsType(source, R.id.vp_course_ad, "field 'mAdViewPager'", AutoScrollViewPager.class);
    target.mGrpIndicator = Utils.findRequiredViewAsType(source, R.id.grp_ad_indicator, "field 'mGrpIndicator'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_ad_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseHomeAdManager target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdViewPager = null;
    target.mGrpIndicator = null;
    target.mTvTitle = null;
  }
}
