/*
 * Inserts one image into Robolectric's media store and creates the file at the path the store
 * reports. It then starts the multi-select picker for up to nine images from a plain host
 * activity, builds the picker from the captured intent, and taps first the folder and then its
 * picture. Finally it checks that the ok button is shown in the 480dp-wide window and that the
 * result carries that one picture's path.
 */
package ucux.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ucux.testsupport.TestWindow.shown;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ucux.app.R;
import ucux.app.utils.PBIntentUtl;
import ucux.frame.bean.ImageItem;
import ucux.testsupport.AppServer;

/** The picker opened for 9 pictures (as the chat's picture button opens it) keeps 完成 within the 480 px window. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class ImageSelectActivityTest {

    @Test
    public void pickingOneOfNineTheOkButtonIsInTheWindowAndReturnsThePicture() throws Exception {
        // The phone holds one picture, in the media store (Robolectric's).
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // DISPLAY_NAME and SIZE are set on insert; the DATA path is then read back from the
        // inserted row, and the file is created there so the picture exists on disk.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
        values.put(MediaStore.Images.Media.SIZE, 1);
        Cursor row = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        assertTrue(row.moveToFirst());
        File photo = new File(row.getString(0));
        // Parent directories are made first because createNewFile throws when they are missing;
        // createNewFile returns false if the file already exists, which would fail the assertion.
        photo.getParentFile().mkdirs();
        assertTrue(photo.createNewFile());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The picker is started through the app's own helper, so its intent carries the same
        // extras; Robolectric records that start-for-result, and the picker is built from the
        // recorded intent.
        PBIntentUtl.runSelectMultImg(host, 1, ImageSelectActivity.MAX_CNT_9);
        ImageSelectActivity picker = Robolectric.buildActivity(ImageSelectActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        ViewGroup content = picker.findViewById(R.id.contentLot);
        tapFirst(content);  // the folder
        tapFirst(content);  // its picture

        // The button is checked with the window helper before it is clicked, because performClick
        // succeeds even on a view laid out outside the window.
        assertTrue(shown(picker.findViewById(com.coinsight.hxw.R.id.okBtn)));
        picker.findViewById(com.coinsight.hxw.R.id.okBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result list is read under "extra_data" and must hold exactly one picture, identified
        // by the absolute path of the file created above.
        ArrayList<ImageItem> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("extra_data");
        assertEquals(1, picked.size());
        assertEquals(photo.getAbsolutePath(), picked.get(0).getLocalPath());
    }

    /**
     * Waits until the container holds exactly one AbsListView with at least one child, then clicks
     * that list's first item. The one-element array carries the found list out of the lambda,
     * since a lambda may capture only effectively final locals. Each call re-reads the container's
     * child, so the second call acts on whatever list the first tap left there.
     */
    private static void tapFirst(ViewGroup content) {
        AbsListView[] list = new AbsListView[1];
        assertTrue(AppServer.waitFor(() -> content.getChildCount() == 1
                && (list[0] = (AbsListView) content.getChildAt(0)).getChildCount() > 0));
        list[0].performItemClick(list[0].getChildAt(0), 0, 0);
    }
}
