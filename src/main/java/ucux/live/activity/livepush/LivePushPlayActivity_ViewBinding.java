/*
 * Binds the four views that LivePushPlayActivity uses by id and clears them again on unbind. The
 * one-argument constructor searches the activity's decor view; unbind may run once, after which
 * the target's view fields are null.
 */
package ucux.live.activity.livepush;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import ucux.live.R;
import ucux.share.base.MediaStateView;

public class LivePushPlayActivity_ViewBinding implements Unbinder {
  private LivePushPlayActivity target;

  @UiThread
  public LivePushPlayActivity_ViewBinding(LivePushPlayActivity target) {
    // Looks up views across the whole window, so ids anywhere in the activity's layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LivePushPlayActivity_ViewBinding(LivePushPlayActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent or the view has
    // another type.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.grp_content_root, "field 'mRootView'", RelativeLayout.class);
    target.mPlayView = Utils.findRequiredViewAsType(source, R.id.pl_video_view, "field 'mPlayView'", PLVideoTextureView.class);
    target.grpLoadingView = Utils.findRequiredViewAsType(source, R.id.grp_loading, "field 'grpLoadingView'", LinearLayout.class);
    target.mLiveStateView = Utils.findRequiredViewAsType(source, R.id.v_state, "field 'mLiveStateView'", MediaStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePushPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mPlayView = null;
    target.grpLoadingView = null;
    target.mLiveStateView = null;
  }
}
