/*
 * Connects the four view fields of an ImageLine2Holder to views found by id under the source view,
 * and unbind nulls them again. Each binding can be cleared only once.
 */
package ucux.live.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ucux.live.R;

public class ImageLine2Holder_ViewBinding implements Unbinder {
  private ImageLine2Holder target;

  @UiThread
  public ImageLine2Holder_ViewBinding(ImageLine2Holder target, View source) {
    this.target = target;

    // The lookups fail with an error naming the quoted field when an id is missing or holds a view
    // of another class.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.image_line_2_cover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.image_line_2_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.image_line_2_desc, "field 'tvDesc'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.image_line_2_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageLine2Holder target = this.target;
    // The null target marks bindings that are already cleared, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.ivArrow = null;
  }
}
