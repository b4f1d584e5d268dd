/*
 * Butter Knife binder that wires an ImageLine2Holder to its view.
 */
package ucux.live.adapter.holder;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImageLine2Holder_ViewBinder implements ViewBinder<ImageLine2Holder> {
  @Override
  public Unbinder bind(Finder finder, ImageLine2Holder target, Object source) {
    // The source is cast to the holder's View, and any other type fails the cast.
    return new ImageLine2Holder_ViewBinding(target, (View) source);
  }
}
