/*
 * Binds MediaPlayFragment through a MediaPlayFragment_ViewBinding built from the target and the
 * source view.
 */
package ucux.live.activity;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MediaPlayFragment_ViewBinder implements ViewBinder<MediaPlayFragment> {
  @Override
  public Unbinder bind(Finder finder, MediaPlayFragment target, Object source) {
    // source is cast to View, so a non-View source throws ClassCastException. The finder is not
    // passed on.
    return new MediaPlayFragment_ViewBinding(target, (View) source);
  }
}
