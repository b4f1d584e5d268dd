/*
 * Finds the play group, the loading view and the video view in the root passed by onCreateView and
 * assigns them to BaseMediaPlayerFragment. unbind sets them back to null and refuses a second
 * call; subclass bindings call this constructor first and this unbind last.
 */
package ucux.live.activity.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import ucux.live.R;

public class BaseMediaPlayerFragment_ViewBinding implements Unbinder {
  private BaseMediaPlayerFragment target;

  @UiThread
  public BaseMediaPlayerFragment_ViewBinding(BaseMediaPlayerFragment target, View source) {
    this.target = target;

    target.mGrpPlay = Utils.findRequiredViewAsType(source, R.id.mc_play_grp, "field 'mGrpPlay'", ViewGroup.class);
    // Kept as a plain View with no cast; initPlayView passes it to setBufferingIndicator.
    target.grpLoading = Utils.findRequiredView(source, R.id.mc_play_loading_view, "field 'grpLoading'");
    target.mPlayView = Utils.findRequiredViewAsType(source, R.id.mc_play_view, "field 'mPlayView'", PLVideoTextureView.class);
  }

  /**
   * Marked CallSuper, so a subclass binding that overrides unbind must call it to clear these
   * fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    BaseMediaPlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGrpPlay = null;
    target.grpLoading = null;
    target.mPlayView = null;
  }
}
