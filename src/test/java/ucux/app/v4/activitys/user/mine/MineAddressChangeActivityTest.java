/*
 * Opens the address editor in modify mode for an existing address, then answers the region
 * picker's request as if a region were chosen. It saves and inspects the body posted to the
 * server. The new id 22 appears nowhere in the starting address, so finding it proves the chosen
 * region's id was used.
 */
package ucux.app.v4.activitys.user.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ucux.app.R;
import ucux.entity.relation.user.UserAddress;
import ucux.testsupport.AppServer;

/** Changing a shipping address. */
@RunWith(RobolectricTestRunner.class)
public class MineAddressChangeActivityTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void aNewlyChosenRegionIsSavedWithItsOwnId() throws Exception {
        AppServer.loginAgainstServer(432);
        UserAddress address = new UserAddress(5, 432, "Li", "13800138000", 11, "Road 1", "100000", "Old region");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineAddressChangeActivity.class)
                .putExtra("extra_type", MineAddressChangeActivity.TYPE_MODIFY)
                .putExtra("extra_data", address);
        MineAddressChangeActivity activity = Robolectric.buildActivity(MineAddressChangeActivity.class, intent).setup().get();

        // The click starts the region picker. Its intent is fed straight back with RESULT_OK,
        // carrying the chosen name and id.
        activity.findViewById(R.id.areaRlot).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("extra_string", "New region").putExtra("extra_data", 22L));
        activity.findViewById(R.id.saveBtn).performClick();

        // Waits for the save request to reach the test server and reads its body as UTF-8.
        String body = AppServer.awaitRequest("/User/UpdateUserAddress").getBody().readUtf8();
        assertTrue(body, body.contains("New region"));
        // Lowercased so the key matches however the field name is cased.
        assertTrue(body, body.toLowerCase().contains("\"rid\":22"));
    }
}
