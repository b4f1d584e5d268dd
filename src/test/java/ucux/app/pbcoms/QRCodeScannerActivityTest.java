/*
 * Checks that the scanner screen does not ask for the camera again after a denial. It finds the
 * preview SurfaceView by its position and calls surfaceCreated by hand to trigger the first
 * request. It answers that request with a denial, pauses and resumes the screen, and expects the
 * last recorded request to be the very same object.
 */
package ucux.app.pbcoms;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.SurfaceView;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The scanner screen asks for the camera when its preview surface is there. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeScannerActivityTest {

    @Test
    public void aDeniedCameraIsNotAskedForAgainWhenTheScreenResumes() {
        ActivityController<QRCodeScannerActivity> controller =
                Robolectric.buildActivity(QRCodeScannerActivity.class).setup();
        QRCodeScannerActivity activity = controller.get();
        // Robolectric's SurfaceView does not report its surface; the preview sits under the nav bar.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The lookup goes by position: the preview is the first child of the second child of the
        // layout root, so any change to that layout breaks it.
        SurfaceView preview = (SurfaceView) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        activity.surfaceCreated(preview.getHolder());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);

        activity.onRequestPermissionsResult(request.requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        controller.pause().resume();

        // assertSame rather than equals: a new request, even one with the same code, would be a
        // different object.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }
}
