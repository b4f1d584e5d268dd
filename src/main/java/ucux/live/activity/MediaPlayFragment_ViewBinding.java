/*
 * Looks up MediaPlayFragment's own play group view after the base binding has filled the player
 * fields. unbind clears that view again before the base clears its own fields.
 */
package ucux.live.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Utils;

import ucux.live.R;
import ucux.live.activity.base.BaseMediaPlayerFragment_ViewBinding;

public class MediaPlayFragment_ViewBinding extends BaseMediaPlayerFragment_ViewBinding {
  private MediaPlayFragment target;

  @UiThread
  public MediaPlayFragment_ViewBinding(MediaPlayFragment target, View source) {
    super(target, source);

    this.target = target;

    // This is the same mc_play_grp id that the base binds to mGrpPlay, so both fields point at one
    // view; the lookup throws if the layout lacks it.
    target.mPlayViewGroup = Utils.findRequiredViewAsType(source, R.id.mc_play_grp, "field 'mPlayViewGroup'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    MediaPlayFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayViewGroup = null;

    super.unbind();
  }
}
