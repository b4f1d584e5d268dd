/*
 * Builds each tag editor from its newIntent with the tag math and recreates it as a rotation
 * would. It checks that the recreated instance still shows its title, and for the plain editor
 * also the tag row and the input. Recreation replaces the activity instance, so the activity is
 * fetched from the controller only after recreate.
 */
package ucux.mdl.personal.share.tag;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ucux.mdl.personal.R;

/** The tag editor: its scene comes from the intent. */
@RunWith(RobolectricTestRunner.class)
public class TagEditActivityTest {

    @Test
    public void theEditorRecreatedOnRotationShowsItsSceneAgain() {
        ActivityController<TagEditActivity> controller = Robolectric.buildActivity(TagEditActivity.class,
                TagEditActivity.newIntent(RuntimeEnvironment.getApplication(), new String[]{"math"})).setup();
        // Recreation rebuilds the activity, so anything the scene needs must come back from the
        // intent or saved state.
        controller.recreate();

        TagEditActivity activity = controller.get();
        // The title shows that the recreated editor is in its adding scene.
        assertEquals("添加标签", ((TextView) activity.findViewById(R.id.navTitle)).getText().toString());
        // the tag and the input
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.grp_course_label)).getChildCount());
    }

    @Test
    public void theUnionEditorRecreatedOnRotationShowsItsSceneAgain() {
        ActivityController<UnionTagEditActivity> controller = Robolectric.buildActivity(UnionTagEditActivity.class,
                UnionTagEditActivity.newIntent(RuntimeEnvironment.getApplication(), new String[]{"math"}, new String[]{"math", "art"})).setup();
        controller.recreate();

        assertEquals("添加标签", ((TextView) controller.get().findViewById(R.id.navTitle)).getText().toString());
    }
}
