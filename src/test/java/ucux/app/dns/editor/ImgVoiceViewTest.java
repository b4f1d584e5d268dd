/*
 * Covers two voice-point picture views and the audio adapter. Each view gets enableEdit(false)
 * straight after construction, before any adding marker is placed, and its adding child must end
 * up invisible rather than the call failing. The adapter case stores a point under a locale that
 * writes decimals with a comma and checks that both coordinates come back unchanged.
 */
package ucux.app.dns.editor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ucux.entity.content.ImgVoiceContent;

/** The picture with voice points: editing can be switched off before an adding marker is set; a point keeps its place. */
@RunWith(RobolectricTestRunner.class)
public class ImgVoiceViewTest {

    @Test
    public void editCanBeSwitchedOffBeforeAnAddingMarkerIsSet() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImgVoiceView view = new ImgVoiceView(host);
        host.setContentView(view);

        view.enableEdit(false);

        // CHILD_INDEX_ADDING selects the adding marker child; INVISIBLE keeps its space in the
        // layout, unlike GONE.
        assertEquals(View.INVISIBLE, view.getChildAt(ImgVoiceView.CHILD_INDEX_ADDING).getVisibility());
    }

    @Test
    public void scalableViewEditCanBeSwitchedOffBeforeAnAddingMarkerIsSet() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImgVoiceScalableView view = new ImgVoiceScalableView(host);
        host.setContentView(view);

        view.enableEdit(false);

        assertEquals(View.INVISIBLE, view.getChildAt(ImgVoiceScalableView.CHILD_INDEX_ADDING).getVisibility());
    }

    @Test
    public void aPointPlacedUnderACommaDecimalLocaleIsReadBackAtItsPlace() {
        Locale before = Locale.getDefault();
        // Under this locale 0.25 formats as 0,25, so any text round trip of the coordinates that
        // uses the default locale meets a comma.
        Locale.setDefault(Locale.GERMANY);
        try {
            ImgVoiceContent.ImageVoice voice = new ImgVoiceContent.ImageVoice();
            voice.setCoordinate(0.25f, 0.5f);
            AudioAdapter adapter = new AudioAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>());
            adapter.insert(voice);

            assertEquals(0.25f, adapter.getCoordinateX(0), 0f);
            assertEquals(0.5f, adapter.getCoordinateY(0), 0f);
        } finally {
            // Restored in finally, so later tests in the same JVM do not run under this locale
            // even when an assert fails.
            Locale.setDefault(before);
        }
    }
}
