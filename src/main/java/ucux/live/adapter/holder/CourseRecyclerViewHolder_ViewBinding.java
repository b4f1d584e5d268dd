/*
 * Fills and clears the six view fields of a CourseRecyclerViewHolder. The constructor looks up
 * each view by id in the source view and stores it on the target. unbind drops the target and sets
 * every field back to null.
 */
package ucux.live.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ucux.live.R;

public class CourseRecyclerViewHolder_ViewBinding implements Unbinder {
  private CourseRecyclerViewHolder target;

  @UiThread
  public CourseRecyclerViewHolder_ViewBinding(CourseRecyclerViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is not of the given class;
    // the quoted field name is only used in that error message.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_course_cover, "field 'ivCover'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_course_state, "field 'tvState'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_course_time, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_course_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseRecyclerViewHolder target = this.target;
    // A second unbind throws, so each binding may be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are nulled, so a later call sees the cleared state
    // even if one happens mid-way.
    this.target = null;

    target.ivCover = null;
    target.tvState = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvPrice = null;
  }
}
