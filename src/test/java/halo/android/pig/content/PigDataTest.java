/*
 * Checks that PigData creates the app and device identifiers on first request and returns the same
 * value on later calls. It also checks that the app id is stored under "pig_app_unique_id" in the
 * "pig_pref" preferences. A stored blank app id counts as missing and is replaced. Both tests
 * share the Robolectric application context, so a value written by one call is read back by the
 * next.
 */
package halo.android.pig.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PigDataTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void appAndDeviceIdsAreGeneratedOnceAndKeptAcrossCalls() {
        String app = PigData.INSTANCE.getAppUUID(ctx);
        assertFalse(app.isEmpty());
        assertEquals(app, PigData.INSTANCE.getAppUUID(ctx));
        // The stored preference must equal the value that was returned, so the id is persisted and
        // not only held in memory.
        assertEquals(app, ctx.getSharedPreferences("pig_pref", Context.MODE_PRIVATE).getString("pig_app_unique_id", null));

        String device = PigData.INSTANCE.getDeviceUUID(ctx);
        assertFalse(device.isEmpty());
        assertEquals(device, PigData.INSTANCE.getDeviceUUID(ctx));
    }

    @Test
    public void blankStoredIdIsReplaced() {
        ctx.getSharedPreferences("pig_pref", Context.MODE_PRIVATE).edit().putString("pig_app_unique_id", "").commit();
        String app = PigData.INSTANCE.getAppUUID(ctx);
        assertNotEquals("", app);
        // 36 is the length of a standard hyphenated UUID string (32 hex digits and four hyphens),
        // so the replacement has that form.
        assertEquals(36, app.length());
    }
}
