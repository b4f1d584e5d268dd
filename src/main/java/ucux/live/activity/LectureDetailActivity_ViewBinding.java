/*
 * Binds LectureDetailActivity's title and pull-to-refresh grid and routes navBack clicks to
 * onNavBackClick. The header views are bound separately through HeaderViewHolder.
 */
package ucux.live.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import ucux.live.R;
import ucux.live.util.PullToFreshHeaderGridView;

public class LectureDetailActivity_ViewBinding<T extends LectureDetailActivity> implements Unbinder {
  protected T target;

  private View view2131624178;

  public LectureDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.navTitle, "field 'tvTitle'", TextView.class);
    // Throws if gv_course is missing or is not a PullToFreshHeaderGridView, and the message names
    // the field.
    target.gvCourse = finder.findRequiredViewAsType(source, R.id.gv_course, "field 'gvCourse'", PullToFreshHeaderGridView.class);
    View view;
    view = finder.findRequiredView(source, R.id.navBack, "method 'onNavBackClick'");
    view2131624178 = view;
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
    // The first call nulls target, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.gvCourse = null;

    // Removing the listener keeps clicks from reaching the activity after its bound fields are
    // cleared.
    view2131624178.setOnClickListener(null);
    view2131624178 = null;

    this.target = null;
  }
}
