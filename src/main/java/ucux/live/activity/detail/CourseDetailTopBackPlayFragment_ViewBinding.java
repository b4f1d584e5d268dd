/*
 * Binds the play-back fragment's own views on top of the base player bindings. The super
 * constructor binds the base views first. Then each field is looked up by id, and three views get
 * debounced click listeners that forward to `onPlayButtonClick`, `onRetryClick` and
 * `onNavBackClick`. The clicked views are kept in fields so that `unbind` can remove their
 * listeners. `unbind` clears the fields and listeners, then the base bindings, and throws if
 * called twice.
 */
package ucux.live.activity.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ucux.live.R;
import ucux.live.activity.base.BaseMediaPlayerFragment_ViewBinding;
import ucux.share.base.MediaStateView;

public class CourseDetailTopBackPlayFragment_ViewBinding extends BaseMediaPlayerFragment_ViewBinding {
  private CourseDetailTopBackPlayFragment target;

  private View view2131427398;

  private View view2131427958;

  private View view2131427699;

  @UiThread
  public CourseDetailTopBackPlayFragment_ViewBinding(final CourseDetailTopBackPlayFragment target,
      View source) {
    // The base binding runs first, so base fields such as the player group exist before this class
    // binds its own views.
    super(target, source);

    this.target = target;

    View view;
    target.grpCover = Utils.findRequiredViewAsType(source, R.id.grp_cover_root, "field 'grpCover'", FrameLayout.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_course_cover, "field 'ivCover'", ImageView.class);
    // The view is fetched once and then cast, so the same instance serves as the field and as the
    // click source.
    view = Utils.findRequiredView(source, R.id.btn_play_now, "field 'btnPlayCover' and method 'onPlayButtonClick'");
    target.btnPlayCover = Utils.castView(view, R.id.btn_play_now, "field 'btnPlayCover'", ImageButton.class);
    view2131427398 = view;
    // The debouncing listener drops rapid repeat clicks, so one tap does not start several play
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPlayButtonClick(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.navTitle, "field 'tvTitle'", TextView.class);
    target.mPlayViewGroup = Utils.findRequiredViewAsType(source, R.id.mc_play_grp, "field 'mPlayViewGroup'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.v_state, "field 'retryView' and method 'onRetryClick'");
    target.retryView = Utils.castView(view, R.id.v_state, "field 'retryView'", MediaStateView.class);
    view2131427958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRetryClick(clicked);
      }
    });
    // Back has a click handler but no field, so only the view reference is kept for removing the
    // listener later.
    view = Utils.findRequiredView(source, R.id.navBack, "method 'onNavBackClick'");
    view2131427699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNavBackClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CourseDetailTopBackPlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grpCover = null;
    target.ivCover = null;
    target.btnPlayCover = null;
    target.tvTitle = null;
    target.mPlayViewGroup = null;
    target.retryView = null;

    // Listeners are removed so the views no longer call into the fragment after unbinding. The
    // base bindings are cleared last.
    view2131427398.setOnClickListener(null);
    view2131427398 = null;
    view2131427958.setOnClickListener(null);
    view2131427958 = null;
    view2131427699.setOnClickListener(null);
    view2131427699 = null;

    super.unbind();
  }
}
