package ucux.frame.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands binding to ChangeMultiStrActivity_ViewBinding, which receives the target and binds from
 * its window's decor view.
 */
public final class ChangeMultiStrActivity_ViewBinder implements ViewBinder<ChangeMultiStrActivity> {
  @Override public Unbinder bind(Finder finder, ChangeMultiStrActivity target, Object source) {
    return new ChangeMultiStrActivity_ViewBinding(target);
  }
}
