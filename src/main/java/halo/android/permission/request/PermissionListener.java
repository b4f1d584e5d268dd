/*
 * Extends GrandAction with the denied path; PermissionRequest passes only the permissions that are
 * still denied.
 */
package halo.android.permission.request;

import java.util.List;

/**
 * Result of a permission request: {@link #onPermissionGrand} when all are granted,
 * otherwise {@link #onPermissionDenied} with the permissions that stay denied.
 */
public interface PermissionListener extends GrandAction {

    void onPermissionDenied(List<String> permissions);
}
