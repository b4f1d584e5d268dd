/*
 * Callback for the success path of a permission request; PermissionRequest passes it the full
 * requested list.
 */
package halo.android.permission.request;

import java.util.List;

/**
 * Called when all the requested permissions are granted (by the user or already by the system).
 */
public interface GrandAction {

    void onPermissionGrand(List<String> permissions);
}
