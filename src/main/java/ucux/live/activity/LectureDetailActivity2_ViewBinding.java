/*
 * Binds LectureDetailActivity2's five view fields from source and routes navBack clicks to
 * onNavBackClick. unbind reverses both and may run only once.
 */
package ucux.live.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import ms.view.CircleImageView;
import ms.view.ExpandedGridView;

import ucux.live.R;

public class LectureDetailActivity2_ViewBinding<T extends LectureDetailActivity2> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the navBack view.
   */
  private View view2131624178;

  public LectureDetailActivity2_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has the wrong type, and the
    // message names the field.
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.navTitle, "field 'tvTitle'", TextView.class);
    target.gvCourse = finder.findRequiredViewAsType(source, R.id.gv_course, "field 'gvCourse'", ExpandedGridView.class);
    target.ivAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_lecture_name, "field 'tvName'", TextView.class);
    target.tvDesc = finder.findRequiredViewAsType(source, R.id.tv_lecture_desc, "field 'tvDesc'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.navBack, "method 'onNavBackClick'");
    view2131624178 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before it forwards to the final
    // captured target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavBackClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.gvCourse = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvDesc = null;

    // Clearing the listener stops later clicks from reaching a target whose fields are already
    // null.
    view2131624178.setOnClickListener(null);
    view2131624178 = null;

    this.target = null;
  }
}
