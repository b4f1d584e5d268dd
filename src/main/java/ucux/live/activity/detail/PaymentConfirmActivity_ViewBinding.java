/*
 * Connects PaymentConfirmActivity to its layout. The one-argument constructor binds against the
 * window's decor view; the two-argument one looks up each required view by id, stores it in the
 * activity's fields, and attaches debouncing click listeners for the buy and back buttons. unbind
 * nulls those fields, detaches both listeners and throws if called a second time.
 */
package ucux.live.activity.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ucux.live.R;

public class PaymentConfirmActivity_ViewBinding implements Unbinder {
  private PaymentConfirmActivity target;

  /**
   * Views that got click listeners, kept so unbind can remove them.
   */
  private View view2131427385;

  private View view2131427699;

  @UiThread
  public PaymentConfirmActivity_ViewBinding(PaymentConfirmActivity target) {
    // Binds against the window's decor view, so the content view must already be set, as onCreate
    // does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentConfirmActivity_ViewBinding(final PaymentConfirmActivity target, View source) {
    this.target = target;

    View view;
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.navTitle, "field 'navTitle'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_autor, "field 'tvDesc'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price_bottom, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_buy, "method 'onBuyClick'");
    view2131427385 = view;
    // Debouncing listener, so a quick double tap doesn't open two payment sheets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClick(p0);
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
    PaymentConfirmActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navTitle = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvPrice = null;

    view2131427385.setOnClickListener(null);
    view2131427385 = null;
    view2131427699.setOnClickListener(null);
    view2131427699 = null;
  }
}
