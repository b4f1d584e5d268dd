/*
 * Binds the live push screen's views by id into the activity's fields: the content root, aspect
 * frame, camera preview surface, focus indicator and its rotate layout, state text, overlay and
 * media state view. It goes through findRequiredView, so a missing view or one of the wrong type
 * stops the binding with an exception. The one-argument constructor searches the activity's decor
 * view. unbind sets every field it assigned back to null.
 */
package ucux.live.activity.livepush;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import ucux.live.R;
import ucux.live.activity.livepush.view.CameraPreviewFrameView;
import ucux.live.activity.livepush.view.FocusIndicatorRotateLayout;
import ucux.share.base.MediaStateView;

public class BaseLivePushActivity_ViewBinding implements Unbinder {
  private BaseLivePushActivity target;

  @UiThread
  public BaseLivePushActivity_ViewBinding(BaseLivePushActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseLivePushActivity_ViewBinding(BaseLivePushActivity target, View source) {
    this.target = target;

    target.grpRoot = Utils.findRequiredViewAsType(source, R.id.grp_content_root, "field 'grpRoot'", RelativeLayout.class);
    target.grpAspect = Utils.findRequiredViewAsType(source, R.id.cameraPreview_afl, "field 'grpAspect'", AspectFrameLayout.class);
    target.cameraSurfaceView = Utils.findRequiredViewAsType(source, R.id.cameraPreview_surfaceView, "field 'cameraSurfaceView'", CameraPreviewFrameView.class);
    target.mRotateLayout = Utils.findRequiredViewAsType(source, R.id.focus_indicator_rotate_layout, "field 'mRotateLayout'", FocusIndicatorRotateLayout.class);
    // vFocusIndicator and vOverlay are bound as plain View, so no type check is applied to them.
    target.vFocusIndicator = Utils.findRequiredView(source, R.id.focus_indicator, "field 'vFocusIndicator'");
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.vOverlay = Utils.findRequiredView(source, R.id.v_overlay, "field 'vOverlay'");
    target.vPhState = Utils.findRequiredViewAsType(source, R.id.v_state, "field 'vPhState'", MediaStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseLivePushActivity target = this.target;
    // Clearing target before the fields is what makes a repeated unbind fail on this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grpRoot = null;
    target.grpAspect = null;
    target.cameraSurfaceView = null;
    target.mRotateLayout = null;
    target.vFocusIndicator = null;
    target.tvState = null;
    target.vOverlay = null;
    target.vPhState = null;
  }
}
