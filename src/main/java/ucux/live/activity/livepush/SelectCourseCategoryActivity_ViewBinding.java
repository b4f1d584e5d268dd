/*
 * Wires the category screen's title, confirm view and expandable list into the activity's fields.
 * Clicks on the confirm and back views go to onOkClick and onBackClick through debouncing
 * listeners. Both clickable views are kept in fields so that unbind can detach their listeners
 * after clearing the activity's view fields. unbind may run only once; a second call finds target
 * null and throws.
 */
package ucux.live.activity.livepush;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ucux.live.R;

public class SelectCourseCategoryActivity_ViewBinding implements Unbinder {
  private SelectCourseCategoryActivity target;

  private View view2131427702;

  private View view2131427699;

  @UiThread
  public SelectCourseCategoryActivity_ViewBinding(SelectCourseCategoryActivity target) {
    // With no source view given, every lookup searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCourseCategoryActivity_ViewBinding(final SelectCourseCategoryActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.navTitle, "field 'tvTitle'", TextView.class);
    // navMore is looked up once and serves both as the tvMore field and as the click source for
    // onOkClick.
    view = Utils.findRequiredView(source, R.id.navMore, "field 'tvMore' and method 'onOkClick'");
    target.tvMore = Utils.castView(view, R.id.navMore, "field 'tvMore'", TextView.class);
    view2131427702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick(p0);
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.elv, "field 'mListView'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.navBack, "method 'onBackClick'");
    view2131427699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCourseCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMore = null;
    target.mListView = null;

    // The listeners are detached before the stored views are dropped, so the views stop calling
    // into the activity.
    view2131427702.setOnClickListener(null);
    view2131427702 = null;
    view2131427699.setOnClickListener(null);
    view2131427699 = null;
  }
}
