/*
 * Decides whether a single permission counts as granted in a given context.
 */
package halo.android.permission.checker;

import android.content.Context;

/**
 * Checks whether a permission is granted.
 */
public interface PermissionChecker {

    boolean isPermissionGranted(Context ctx, String permission);
}
