/*
 * Looks up the fragment's grid, empty group and loading group in the given root view and assigns
 * them to its fields, sending grid item clicks to onSearchItemClick. unbind clears those fields
 * and detaches the item click listener. It works only once: a second call throws.
 */
package ucux.live.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ucux.live.R;

public class CourseSearchFragment_ViewBinding implements Unbinder {
  private CourseSearchFragment target;

  private View view2131427569;

  @UiThread
  public CourseSearchFragment_ViewBinding(final CourseSearchFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.gv_course, "field 'mGridView' and method 'onSearchItemClick'");
    target.mGridView = Utils.castView(view, R.id.gv_course, "field 'mGridView'", GridView.class);
    // The grid is also kept in this field so that unbind can still remove its item click listener
    // after the fragment's own field has been set to null.
    view2131427569 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onSearchItemClick(p0, p1, p2, p3);
      }
    });
    target.mGrpEmpty = Utils.findRequiredViewAsType(source, R.id.grp_empty, "field 'mGrpEmpty'", LinearLayout.class);
    target.mGrpLoading = Utils.findRequiredViewAsType(source, R.id.grp_loading, "field 'mGrpLoading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.mGrpEmpty = null;
    target.mGrpLoading = null;

    ((AdapterView<?>) view2131427569).setOnItemClickListener(null);
    view2131427569 = null;
  }
}
