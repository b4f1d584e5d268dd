/*
 * Butter Knife binder that builds the view binding for a MyOrderListFragment.
 */
package ucux.live.activity.my;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyOrderListFragment_ViewBinder implements ViewBinder<MyOrderListFragment> {
  @Override
  public Unbinder bind(Finder finder, MyOrderListFragment target, Object source) {
    // The source is cast to the fragment's View, and a non-View source makes the cast fail.
    return new MyOrderListFragment_ViewBinding(target, (View) source);
  }
}
