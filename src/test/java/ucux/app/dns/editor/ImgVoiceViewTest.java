package ucux.app.dns.editor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The picture with voice points: editing can be switched off before an adding marker is set. */
@RunWith(RobolectricTestRunner.class)
public class ImgVoiceViewTest {

    @Test
    public void editCanBeSwitchedOffBeforeAnAddingMarkerIsSet() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImgVoiceView view = new ImgVoiceView(host);
        host.setContentView(view);

        view.enableEdit(false);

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
}
