/*
 * Checks that the tag-edit scene's nav-more action returns the chosen tags as an OK result and
 * finishes the page.
 */
package ucux.mdl.personal.share.tag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UnionTagEditSceneForResultTest {

    @Test
    public void chosenTagsAreReturnedAsResultAndPageCloses() {
        // A bare Activity is enough here, since the scene only sets a result on it and finishes
        // it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnionTagEditSceneForResult scene = new UnionTagEditSceneForResult(new String[]{"math"}, new String[]{"math", "art"});

        scene.onNavMoreClick(activity, new String[]{"math", "art"});

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The array passed to onNavMoreClick comes back under "extra_data", in the same order.
        assertArrayEquals(new String[]{"math", "art"}, shadow.getResultIntent().getStringArrayExtra("extra_data"));
        assertTrue(activity.isFinishing());
    }
}
