/*
 * Butter Knife binder for SectionManagerActivity.
 */
package ucux.live.activity.raise;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SectionManagerActivity_ViewBinder implements ViewBinder<SectionManagerActivity> {
    @Override
    public Unbinder bind(Finder finder, SectionManagerActivity target, Object source) {
        // Unlike the other binders, both finder and source are passed on to a binding typed on
        // this activity class.
        return new SectionManagerActivity_ViewBinding<SectionManagerActivity>(target, finder, source);
    }
}
