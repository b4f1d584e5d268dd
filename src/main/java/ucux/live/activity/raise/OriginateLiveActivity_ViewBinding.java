/*
 * Connects OriginateLiveActivity's title and list views to its fields, and routes list item taps,
 * bottom-bar clicks and back clicks to its handler methods. The list view is both a field and an
 * item-click source, so it is stored on the target and also kept here for unbind. unbind clears
 * the target's two view fields, detaches the item-click listener and both click listeners, and
 * throws if it is called again.
 */
package ucux.live.activity.raise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ucux.live.R;

public class OriginateLiveActivity_ViewBinding implements Unbinder {
  private OriginateLiveActivity target;

  private View view2131427521;

  private View view2131427294;

  private View view2131427699;

  @UiThread
  public OriginateLiveActivity_ViewBinding(OriginateLiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OriginateLiveActivity_ViewBinding(final OriginateLiveActivity target, View source) {
    this.target = target;

    View view;
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.navTitle, "field 'navTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lv, "field 'mListView' and method 'onCourseSectionItemClick'");
    target.mListView = Utils.castView(view, R.id.lv, "field 'mListView'", ListView.class);
    view2131427294 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onCourseSectionItemClick(p0, p1, p2, p3);
      }
    });
    // The bottom bar has no field on the target; the view is kept here only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.grp_bottom_root, "method 'onCreateCourseClick'");
    view2131427521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateCourseClick(p0);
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
    OriginateLiveActivity target = this.target;
    // The views below were already cleared by the first call, so a repeated unbind is refused
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navTitle = null;
    target.mListView = null;

    ((AdapterView<?>) view2131427294).setOnItemClickListener(null);
    view2131427294 = null;
    view2131427521.setOnClickListener(null);
    view2131427521 = null;
    view2131427699.setOnClickListener(null);
    view2131427699 = null;
  }
}
