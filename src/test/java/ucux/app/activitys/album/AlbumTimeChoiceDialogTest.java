package ucux.app.activitys.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ucux.app.R;

/** The month picker of the time list: an album without photos has no months, and the picker shows only its ending row. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTimeChoiceDialogTest {

    @Test
    public void thePickerOpensWithNoMonths() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AlbumTimeChoiceDialog dialog = new AlbumTimeChoiceDialog(host, Collections.<String>emptySet(), null);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        // The list asks its adapter for each row's view as it lays them out.
        ListView list = dialog.findViewById(R.id.lv_time);
        assertEquals(1, list.getAdapter().getCount());
        assertNotNull(list.getAdapter().getView(0, null, list));
    }
}
