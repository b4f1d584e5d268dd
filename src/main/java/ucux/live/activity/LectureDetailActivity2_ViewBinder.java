/*
 * Passes target, finder and source to a new LectureDetailActivity2_ViewBinding, which ButterKnife
 * uses as the Unbinder for that activity.
 */
package ucux.live.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LectureDetailActivity2_ViewBinder implements ViewBinder<LectureDetailActivity2> {
  @Override
  public Unbinder bind(Finder finder, LectureDetailActivity2 target, Object source) {
    return new LectureDetailActivity2_ViewBinding<>(target, finder, source);
  }
}
