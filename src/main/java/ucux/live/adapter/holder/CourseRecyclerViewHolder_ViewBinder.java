/*
 * Butter Knife binder that wires a CourseRecyclerViewHolder to its view.
 */
package ucux.live.adapter.holder;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CourseRecyclerViewHolder_ViewBinder implements ViewBinder<CourseRecyclerViewHolder> {
  @Override
  public Unbinder bind(Finder finder, CourseRecyclerViewHolder target, Object source) {
    // The source is cast to the holder's View, and a non-View source throws ClassCastException.
    return new CourseRecyclerViewHolder_ViewBinding(target, (View) source);
  }
}
