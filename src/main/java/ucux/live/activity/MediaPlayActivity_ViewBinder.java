/*
 * Lets ButterKnife bind MediaPlayActivity: it returns a new MediaPlayActivity_ViewBinding, built
 * from target, finder and source, as the Unbinder.
 */
package ucux.live.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MediaPlayActivity_ViewBinder implements ViewBinder<MediaPlayActivity> {
  @Override
  public Unbinder bind(Finder finder, MediaPlayActivity target, Object source) {
    return new MediaPlayActivity_ViewBinding<>(target, finder, source);
  }
}
