/*
 * Wires a CreateSectionActivity's views to its fields and click handlers, and later undoes that
 * wiring. The constructor looks up each required view in the source tree and casts it to the
 * field's type. It stores each view on the target. For the four clickable views it also keeps the
 * view in a field of its own, so the listener installed on it can be removed later. unbind is
 * meant to run once after construction: it nulls the target's view fields, detaches the four click
 * listeners and clears its own references.
 */
package ucux.live.activity.raise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ucux.live.R;

public class CreateSectionActivity_ViewBinding implements Unbinder {
  private CreateSectionActivity target;

  /**
   * Kept only so unbind can remove the listener installed on navMore; the next three view fields
   * do the same for tvTime, tvDate and navBack.
   */
  private View view2131427489;

  private View view2131427748;

  private View view2131427749;

  private View view2131427699;

  @UiThread
  public CreateSectionActivity_ViewBinding(CreateSectionActivity target) {
    // Uses the activity window's decor view as the root, so each id below is searched across the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateSectionActivity_ViewBinding(final CreateSectionActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup fails at bind time if the id is missing from the source tree,
    // instead of leaving a null field for later code to trip over.
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.navTitle, "field 'navTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.navMore, "field 'navMore' and method 'onSaveClick'");
    target.navMore = Utils.castView(view, R.id.navMore, "field 'navMore'", TextView.class);
    view2131427489 = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself, so a rapid
    // double tap on save reaches onSaveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick(p0);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.grpChargeRoot = Utils.findRequiredViewAsType(source, R.id.grp_charge_root, "field 'grpChargeRoot'", RelativeLayout.class);
    target.rgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rgType'", RadioGroup.class);
    target.grpDate = Utils.findRequiredViewAsType(source, R.id.grp_date, "field 'grpDate'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onTimeClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    view2131427748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onDateClick'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    view2131427749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClick(p0);
      }
    });
    // navBack has no field on the target and only its handler is bound, which is why unbind has no
    // navBack field to null.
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
    CreateSectionActivity target = this.target;
    // A null target means unbind already ran and the view fields below are already null, so this
    // check stops a second call with a clear error before they are dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navTitle = null;
    target.navMore = null;
    target.etName = null;
    target.grpChargeRoot = null;
    target.rgType = null;
    target.grpDate = null;
    target.tvTime = null;
    target.tvDate = null;

    // The listeners capture the target, so removing them drops those references to the activity
    // along with the view references.
    view2131427489.setOnClickListener(null);
    view2131427489 = null;
    view2131427748.setOnClickListener(null);
    view2131427748 = null;
    view2131427749.setOnClickListener(null);
    view2131427749 = null;
    view2131427699.setOnClickListener(null);
    view2131427699 = null;
  }
}
