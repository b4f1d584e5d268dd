/*
 * Connects CourseDetailTopLivePlayFragment to its layout: the constructor looks up each required
 * view by id, casts it to the field's type and stores it in the fragment, then attaches debouncing
 * click listeners that forward to onRetryClick, onFullScreenClick and onNavBackClick. The three
 * clicked views are kept so unbind can detach their listeners; unbind also nulls every bound
 * fragment field and may run only once per binding.
 */
package ucux.live.activity.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import ucux.live.R;
import ucux.share.base.MediaStateView;

public class CourseDetailTopLivePlayFragment_ViewBinding implements Unbinder {
  private CourseDetailTopLivePlayFragment target;

  /**
   * Views that were given click listeners, held until unbind removes them.
   */
  private View view2131427958;

  private View view2131427390;

  private View view2131427699;

  @UiThread
  public CourseDetailTopLivePlayFragment_ViewBinding(final CourseDetailTopLivePlayFragment target,
      View source) {
    this.target = target;

    View view;
    target.grpCover = Utils.findRequiredViewAsType(source, R.id.grp_cover_root, "field 'grpCover'", FrameLayout.class);
    target.grpPlay = Utils.findRequiredViewAsType(source, R.id.grp_play_root, "field 'grpPlay'", FrameLayout.class);
    target.grpLoading = Utils.findRequiredViewAsType(source, R.id.grp_loading, "field 'grpLoading'", LinearLayout.class);
    target.mPlayView = Utils.findRequiredViewAsType(source, R.id.pl_video_view, "field 'mPlayView'", PLVideoTextureView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_course_cover, "field 'ivCover'", ImageView.class);
    // The state view is both a bound field and a click target, so it is looked up once, cast for
    // retryView, then given the listener.
    view = Utils.findRequiredView(source, R.id.v_state, "field 'retryView' and method 'onRetryClick'");
    target.retryView = Utils.castView(view, R.id.v_state, "field 'retryView'", MediaStateView.class);
    view2131427958 = view;
    // Debouncing listener, so rapid repeated taps don't fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_full_screen, "method 'onFullScreenClick'");
    view2131427390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullScreenClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.navBack, "method 'onNavBackClick'");
    view2131427699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailTopLivePlayFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grpCover = null;
    target.grpPlay = null;
    target.grpLoading = null;
    target.mPlayView = null;
    target.ivCover = null;
    target.retryView = null;

    // Detaching listeners stops the views from calling back into the fragment after unbinding.
    view2131427958.setOnClickListener(null);
    view2131427958 = null;
    view2131427390.setOnClickListener(null);
    view2131427390 = null;
    view2131427699.setOnClickListener(null);
    view2131427699 = null;
  }
}
