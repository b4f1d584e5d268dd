/*
 * Hosts the view in a bare Activity so it sits in a window. It binds a two-item template, one item
 * with JSON content and one without, and runs pending main-looper work. Then it checks that both
 * items became rows and that the row without content is still displayed.
 */
package ucux.app.views.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ucux.entity.common.diplaytmp.MsgDisplayItem;
import ucux.entity.common.diplaytmp.MsgDisplayTemplate;
import ucux.testsupport.TestWindow;

/** A contact's message template: its title bar, then one row per item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class MsgDisplayTemplateViewTest {

    @Test
    public void boundItemsAreShownAsRows() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Set as the activity's content, so it is attached to a window and whether it is shown can
        // be checked.
        MsgDisplayTemplateView view = new MsgDisplayTemplateView(host);
        host.setContentView(view);
        MsgDisplayTemplate data = new MsgDisplayTemplate();
        data.Title = "Notes";
        data.Items = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            MsgDisplayItem item = new MsgDisplayItem();
            item.SNO = i;
            item.Title = "row " + i;
            item.Date = new Date();
            // the second item has no content
            if (i == 0) item.Cont = "{\"Desc\":\"note\"}";
            data.Items.add(item);
        }

        view.bindData(data);
        // Runs work posted during binding before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, view.getMContentView().getChildCount());
        // Child 1 is the item left without content. It must still be shown, not hidden.
        assertTrue(TestWindow.shown(view.getMContentView().getChildAt(1)));
    }
}
