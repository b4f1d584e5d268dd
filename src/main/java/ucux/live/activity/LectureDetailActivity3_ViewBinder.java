/*
 * Passes target, finder and source to a new LectureDetailActivity3_ViewBinding and returns it as
 * ButterKnife's Unbinder for LectureDetailActivity3.
 */
package ucux.live.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LectureDetailActivity3_ViewBinder implements ViewBinder<LectureDetailActivity3> {
  @Override
  public Unbinder bind(Finder finder, LectureDetailActivity3 target, Object source) {
    return new LectureDetailActivity3_ViewBinding<>(target, finder, source);
  }
}
