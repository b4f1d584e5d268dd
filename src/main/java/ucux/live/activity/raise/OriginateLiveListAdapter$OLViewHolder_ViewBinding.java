/*
 * Fills an OLViewHolder's eight view fields from its row view, and sends action-button clicks to
 * onBtnActionClick. The row view passed in is the search root, so each id must be found inside
 * that single list-item layout. The button is stored on the holder and also kept here. unbind
 * nulls the holder's fields, removes the button listener and refuses a second call.
 */
package ucux.live.activity.raise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ucux.live.R;

public class OriginateLiveListAdapter$OLViewHolder_ViewBinding implements Unbinder {
  private OriginateLiveListAdapter.OLViewHolder target;

  private View view2131427384;

  @UiThread
  public OriginateLiveListAdapter$OLViewHolder_ViewBinding(final OriginateLiveListAdapter.OLViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.grpCover = Utils.findRequiredViewAsType(source, R.id.grp_cover_root, "field 'grpCover'", FrameLayout.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
    target.tvSubsCnt = Utils.findRequiredViewAsType(source, R.id.tv_subs_cnt, "field 'tvSubsCnt'", TextView.class);
    // One lookup serves both purposes: the button is cast for the field and also given the
    // debounced listener, so rapid taps on a row start at most one action.
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'onBtnActionClick'");
    target.btnAction = Utils.castView(view, R.id.btn_action, "field 'btnAction'", Button.class);
    view2131427384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnActionClick(p0);
      }
    });
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OriginateLiveListAdapter.OLViewHolder target = this.target;
    // A second unbind would find the fields already null, so it is stopped here with an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grpCover = null;
    target.ivCover = null;
    target.tvDate = null;
    target.tvTitle1 = null;
    target.tvTitle2 = null;
    target.tvSubsCnt = null;
    target.btnAction = null;
    target.tvState = null;

    view2131427384.setOnClickListener(null);
    view2131427384 = null;
  }
}
