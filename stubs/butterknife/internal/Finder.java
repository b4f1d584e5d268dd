// Stand-in for butterknife.internal.Finder (Butter Knife 8.0-8.2), written for the checked-in
// *_ViewBinding classes that take a Finder: looks a view up by id in a View, Activity or Dialog source.
// (The served Butter Knife 8.8.1 no longer has this type.)
package butterknife.internal;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public enum Finder {
    VIEW {
        @Override
        public View findOptionalView(Object source, int id) {
            return ((View) source).findViewById(id);
        }

        @Override
        protected String getResourceEntryName(Object source, int id) {
            return ((View) source).getResources().getResourceEntryName(id);
        }
    },
    ACTIVITY {
        @Override
        public View findOptionalView(Object source, int id) {
            return ((Activity) source).findViewById(id);
        }

        @Override
        protected String getResourceEntryName(Object source, int id) {
            return ((Activity) source).getResources().getResourceEntryName(id);
        }
    },
    DIALOG {
        @Override
        public View findOptionalView(Object source, int id) {
            return ((Dialog) source).findViewById(id);
        }

        @Override
        protected String getResourceEntryName(Object source, int id) {
            return ((Dialog) source).getContext().getResources().getResourceEntryName(id);
        }
    };

    /** The view with {@code id} in {@code source}, or null. */
    public abstract View findOptionalView(Object source, int id);

    protected abstract String getResourceEntryName(Object source, int id);

    /** The view with {@code id} in {@code source}; throws when there is none. */
    public final View findRequiredView(Object source, int id, String who) {
        View view = findOptionalView(source, id);
        if (view != null) {
            return view;
        }
        String name = resourceName(source, id);
        throw new IllegalStateException("Required view '" + name + "' with ID " + id + " for " + who
                + " was not found. If this view is optional add '@Nullable' (fields) or '@Optional'"
                + " (methods) annotation.");
    }

    /** The view with {@code id} in {@code source} as {@code cls}; throws when there is none or it is not one. */
    public final <T> T findRequiredViewAsType(Object source, int id, String who, Class<T> cls) {
        View view = findRequiredView(source, id, who);
        return castView(view, id, who, cls);
    }

    public final <T> T castView(View view, int id, String who, Class<T> cls) {
        try {
            return cls.cast(view);
        } catch (ClassCastException e) {
            String name = view.getResources().getResourceEntryName(id);
            throw new IllegalStateException("View '" + name + "' with ID " + id + " for " + who
                    + " was of the wrong type. See cause for more info.", e);
        }
    }

    private String resourceName(Object source, int id) {
        try {
            return getResourceEntryName(source, id);
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }
}
