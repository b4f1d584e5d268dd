/*
 * Butter Knife binder that produces the view binding for BaseCreateOrUpdateCourseActivity.
 */
package ucux.live.activity.raise;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseCreateOrUpdateCourseActivity_ViewBinder implements ViewBinder<BaseCreateOrUpdateCourseActivity> {
    @Override
    public Unbinder bind(Finder finder, BaseCreateOrUpdateCourseActivity target, Object source) {
        // The binding receives only the activity, so its views come from the target rather than
        // from the source argument.
        return new BaseCreateOrUpdateCourseActivity_ViewBinding(target);
    }
}
