/*
 * Wires the course activity's view fields and click handlers from a root view, and undoes that
 * wiring in unbind. Each clickable view gets a DebouncingOnClickListener that calls one activity
 * method, and the view is kept in a field so unbind can remove its listener later. target is the
 * state both methods share: it is set in the constructor and cleared in unbind, so a second unbind
 * throws.
 */
package ucux.live.activity.raise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ucux.live.R;

public class BaseCreateOrUpdateCourseActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind, which uses it to detect that the bindings were
   * already cleared.
   */
  private BaseCreateOrUpdateCourseActivity target;

  /**
   * These view fields each hold one clickable view found in the constructor. They are kept only so
   * unbind can detach the listener; for example, this one is the navMore view.
   */
  private View view2131427702;

  private View view2131427613;

  private View view2131427533;

  private View view2131427560;

  private View view2131427396;

  private View view2131427530;

  private View view2131427526;

  private View view2131427529;

  private View view2131427699;

  @UiThread
  public BaseCreateOrUpdateCourseActivity_ViewBinding(BaseCreateOrUpdateCourseActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired lookup fails with an error that quotes the description string when the id is
   * missing or has the wrong type. A layout without one of these ids cannot be bound.
   */
  @UiThread
  public BaseCreateOrUpdateCourseActivity_ViewBinding(final BaseCreateOrUpdateCourseActivity target,
      View source) {
    this.target = target;

    View view;
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.navTitle, "field 'navTitle'", TextView.class);
    // navMore is both a field and a click target, so it is looked up once and then cast for the
    // field, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.navMore, "field 'navMore' and method 'onNavMoreClick'");
    target.navMore = Utils.castView(view, R.id.navMore, "field 'navMore'", ImageView.class);
    view2131427702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavMoreClick(p0);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    // The cover image and the add-cover group below both call onImageCoverClick, so a tap on
    // either one starts the image picker.
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'ivCover' and method 'onImageCoverClick'");
    target.ivCover = Utils.castView(view, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    view2131427613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageCoverClick(p0);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.grp_cover, "field 'grpAddCover' and method 'onImageCoverClick'");
    target.grpAddCover = Utils.castView(view, R.id.grp_cover, "field 'grpAddCover'", LinearLayout.class);
    view2131427533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageCoverClick(p0);
      }
    });
    // onSectionClick is attached here even though its body in the activity is empty.
    view = Utils.findRequiredView(source, R.id.grp_section, "field 'grpSection' and method 'onSectionClick'");
    target.grpSection = Utils.castView(view, R.id.grp_section, "field 'grpSection'", RelativeLayout.class);
    view2131427560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSectionClick(p0);
      }
    });
    target.tvSection = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'tvSection'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onNextButtonClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view2131427396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick(p0);
      }
    });
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.grpState = Utils.findRequiredViewAsType(source, R.id.grp_course_heart_tip, "field 'grpState'", RelativeLayout.class);
    // The label, category, info and back rows get only a listener and no activity field, so the
    // stored view is the only reference to each.
    view = Utils.findRequiredView(source, R.id.grp_course_label, "method 'onCourseLabelClick'");
    view2131427530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCourseLabelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.grp_course_category, "method 'onCategoryClick'");
    view2131427526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.grp_course_info, "method 'onInfoClick'");
    view2131427529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClick(p0);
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
    BaseCreateOrUpdateCourseActivity target = this.target;
    // A second call throws IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields drops the activity's references to the layout.
    target.navTitle = null;
    target.navMore = null;
    target.mScrollView = null;
    target.ivCover = null;
    target.etName = null;
    target.tvCategory = null;
    target.etPrice = null;
    target.tvInfo = null;
    target.tvTag = null;
    target.grpAddCover = null;
    target.grpSection = null;
    target.tvSection = null;
    target.btnNext = null;
    target.tvState = null;
    target.grpState = null;

    // Removing each listener stops the views from calling back into the activity once the bindings
    // are cleared.
    view2131427702.setOnClickListener(null);
    view2131427702 = null;
    view2131427613.setOnClickListener(null);
    view2131427613 = null;
    view2131427533.setOnClickListener(null);
    view2131427533 = null;
    view2131427560.setOnClickListener(null);
    view2131427560 = null;
    view2131427396.setOnClickListener(null);
    view2131427396 = null;
    view2131427530.setOnClickListener(null);
    view2131427530 = null;
    view2131427526.setOnClickListener(null);
    view2131427526 = null;
    view2131427529.setOnClickListener(null);
    view2131427529 = null;
    view2131427699.setOnClickListener(null);
    view2131427699 = null;
  }
}
