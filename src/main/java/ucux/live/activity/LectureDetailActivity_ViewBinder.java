/*
 * Passes target, finder and source to a new LectureDetailActivity_ViewBinding and returns it as
 * ButterKnife's Unbinder for that activity.
 */
package ucux.live.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LectureDetailActivity_ViewBinder implements ViewBinder<LectureDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, LectureDetailActivity target, Object source) {
    return new LectureDetailActivity_ViewBinding<>(target, finder, source);
  }
}
