/*
 * Grant or deny answer for a special permission request, delivered by HaloSpecPermission.
 */
package halo.android.permission.spec;

/**
 * Result of a special permission request (one that is granted on a system settings page).
 */
public interface SpecialListener {

    void onSpecialGrand();

    void onSpecialDeny();
}
