/*
 * Binds a child row holder of the course category list to its views. The constructor finds the
 * radio button and the cover image in the inflated row, taking the cover from the iv_avatar id,
 * and stores both on the holder. unbind clears the two fields.
 */
package ucux.live.activity.livepush;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ucux.live.R;

public class SelectCourseCategoryActivity$CCAdapter$ChildHolder_ViewBinding implements Unbinder {
  private SelectCourseCategoryActivity.CCAdapter.ChildHolder target;

  @UiThread
  public SelectCourseCategoryActivity$CCAdapter$ChildHolder_ViewBinding(SelectCourseCategoryActivity.CCAdapter.ChildHolder target, View source) {
    this.target = target;

    target.rb = Utils.findRequiredViewAsType(source, R.id.rb, "field 'rb'", RadioButton.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCourseCategoryActivity.CCAdapter.ChildHolder target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rb = null;
    target.ivCover = null;
  }
}
