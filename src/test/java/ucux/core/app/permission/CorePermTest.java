/*
 * Makes two checks on permission handling. First, CorePerm.isPermissionGranted follows the
 * application's current grant state through grant and then deny. Second, a HaloPermission request
 * whose result comes back with empty arrays reports every requested permission as denied to its
 * callback.
 */
package ucux.core.app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.support.v4.app.FragmentActivity;
import halo.android.permission.HaloPermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CorePermTest {

    @Test
    public void permissionCountsAsGrantedOnlyAfterTheSystemGrantsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric grants nothing by default, so CAMERA starts out denied.
        assertFalse(CorePerm.isPermissionGranted(app, Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(CorePerm.isPermissionGranted(app, Manifest.permission.CAMERA));
        // Denying after the grant shows the state is read on each call, not remembered from the
        // earlier true.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        assertFalse(CorePerm.isPermissionGranted(app, Manifest.permission.CAMERA));
    }

    @Test
    public void aRequestInterruptedBySystemReportsEveryRequestedPermissionDenied() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        List<String> denied = new ArrayList<>();
        // The callback is a Kotlin function type, so the lambda has to return Unit.INSTANCE.
        HaloPermission.newFragmentCaller(activity).requestPermissions(
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE},
                d -> { denied.addAll(d); return Unit.INSTANCE; });
        // The system interrupts the request: both result arrays come back empty.
        activity.onRequestPermissionsResult(
                shadowOf(activity).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        // List equality also requires the denied permissions to be reported in the order they were
        // requested.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE), denied);
    }
}
