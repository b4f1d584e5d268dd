/*
 * Fills a CourseTagGridAdapter.ViewHolder's icon and name fields by id from an inflated grid item,
 * and throws if either view is missing. unbind nulls both fields again. A second unbind throws
 * because target is already cleared.
 */
package ucux.live.activity.coursetag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ucux.live.R;

public class CourseTagGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseTagGridAdapter.ViewHolder target;

  @UiThread
  public CourseTagGridAdapter$ViewHolder_ViewBinding(CourseTagGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_course_tag_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_course_tag_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseTagGridAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
  }
}
