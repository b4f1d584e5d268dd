/*
 * Lets ButterKnife bind a LectureDetailActivity.HeaderViewHolder: it passes target, finder and
 * source to a new HeaderViewHolder_ViewBinding and returns that as the Unbinder.
 */
package ucux.live.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LectureDetailActivity$HeaderViewHolder_ViewBinder implements ViewBinder<LectureDetailActivity.HeaderViewHolder> {
  @Override
  public Unbinder bind(Finder finder, LectureDetailActivity.HeaderViewHolder target, Object source) {
    return new LectureDetailActivity$HeaderViewHolder_ViewBinding<>(target, finder, source);
  }
}
