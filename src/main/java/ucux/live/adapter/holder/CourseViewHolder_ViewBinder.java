/*
 * Butter Knife binder that wires a CourseViewHolder to its view.
 */
package ucux.live.adapter.holder;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CourseViewHolder_ViewBinder implements ViewBinder<CourseViewHolder> {
  @Override
  public Unbinder bind(Finder finder, CourseViewHolder target, Object source) {
    // The source is cast to the holder's View, and any other type fails the cast.
    return new CourseViewHolder_ViewBinding(target, (View) source);
  }
}
