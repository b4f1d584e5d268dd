// Stand-in for butterknife.internal.ViewBinder (Butter Knife 8.0-8.2), written for the checked-in
// *_ViewBinder classes: binds the views of {@code target} found in {@code source} through {@code finder}.
// (The served Butter Knife 8.8.1 no longer has this type.)
package butterknife.internal;

import butterknife.Unbinder;

public interface ViewBinder<T> {
    Unbinder bind(Finder finder, T target, Object source);
}
