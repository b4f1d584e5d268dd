package ucux.live.activity.raise;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder for CreateSectionActivity; views are looked up in the target's window.
 */
public final class CreateSectionActivity_ViewBinder implements ViewBinder<CreateSectionActivity> {
  @Override
  public Unbinder bind(Finder finder, CreateSectionActivity target, Object source) {
    return new CreateSectionActivity_ViewBinding(target);
  }
}
