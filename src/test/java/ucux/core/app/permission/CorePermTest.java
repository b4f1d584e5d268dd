/*
 * Checks that CorePerm.isPermissionGranted follows the permission state held by the Robolectric
 * application. It starts as not granted, flips to granted after grantPermissions, and flips back
 * after denyPermissions, so the result is never cached.
 */
package ucux.core.app.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CorePermTest {

    @Test
    public void permissionCountsAsGrantedOnlyAfterTheSystemGrantsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Under Robolectric a runtime permission starts out not granted.
        assertFalse(CorePerm.isPermissionGranted(app, Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(CorePerm.isPermissionGranted(app, Manifest.permission.CAMERA));
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        assertFalse(CorePerm.isPermissionGranted(app, Manifest.permission.CAMERA));
    }
}
