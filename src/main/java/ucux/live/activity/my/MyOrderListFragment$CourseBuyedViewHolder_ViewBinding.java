/*
 * Wires a CourseBuyedViewHolder to its inflated row. It finds the cover, title, price and date
 * views and the two buttons by id, then assigns them to the holder's fields. Clicks on the pay and
 * delete buttons are routed to onPayClick and onDelClick. unbind reverses all of this.
 */
package ucux.live.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ucux.live.R;

public class MyOrderListFragment$CourseBuyedViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared so that a second unbind is
   * refused.
   */
  private MyOrderListFragment.CourseBuyedViewHolder target;

  /**
   * Each button view is kept here only so unbind can detach its click listener later.
   */
  private View btnPayView;
  private View btnDelView;

  @UiThread
  public MyOrderListFragment$CourseBuyedViewHolder_ViewBinding(
      final MyOrderListFragment.CourseBuyedViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the row or the view has a different
    // type, so a layout mismatch fails at bind time rather than on first use.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onPayClick'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    btnPayView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on pay does not open
    // two payment flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_del, "field 'btnDel' and method 'onDelClick'");
    target.btnDel = Utils.castView(view, R.id.btn_del, "field 'btnDel'", Button.class);
    btnDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderListFragment.CourseBuyedViewHolder target = this.target;
    // unbind may succeed only once per binding; a second call throws here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvDate = null;
    target.btnPay = null;
    target.btnDel = null;

    // Listeners are removed so the views no longer hold references back to the holder.
    btnPayView.setOnClickListener(null);
    btnPayView = null;
    btnDelView.setOnClickListener(null);
    btnDelView = null;
  }
}
