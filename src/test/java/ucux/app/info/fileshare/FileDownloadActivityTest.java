/*
 * Two cases cover the file download screen. The first stores a group file whose local copy already
 * exists, opens the screen and lays it out at 480 by 800 pixels. It checks the progress bar, the
 * button labels and the saveBtn visibility, then clicks open and expects a showing dialog from the
 * reader SDK's dialog package. The second sends a GroupFile through newIntent and a parcel round
 * trip and checks that its group ids and name survive.
 */
package ucux.app.info.fileshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import ucux.app.R;
import ucux.biz.FileShareBiz;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.GroupFile;
import ucux.mdl.common.alioss.AliOssUtil;
import ucux.testsupport.AppServer;

/** A group file already downloaded: the screen shows a full bar, 打开 and a labelled share button; 打开 hands the file to the X5 reader. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadActivityTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void aDownloadedFileShowsAFullBarAndOpenOpensIt() throws Exception {
        AppServer.logIn(625);
        // As on a device, the app's external folder lies inside the external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        Application app = RuntimeEnvironment.getApplication();
        // The local copy is created at the path AliOssUtil gives for this name, and the entity's
        // local path points at it, so the file already exists when the screen opens.
        File local = new File(AliOssUtil.getDownloadFilePath(app, "77.docx"));
        // mkdirs must come first, because createNewFile throws an IOException when the parent
        // folder is missing.
        local.getParentFile().mkdirs();
        assertTrue(local.createNewFile());
        FileEntity file = new FileEntity("http://oss.example/77.docx", local.getAbsolutePath());
        file.setFid(77);
        file.setName("plan.docx");
        file.setExtension(".docx");
        // Stores the record under fid 77, the same fid the intent carries.
        FileShareBiz.insertOrUpdateFileByFid(file);

        FileDownloadActivity screen = Robolectric.buildActivity(FileDownloadActivity.class,
                FileDownloadActivity.newIntent(app, file)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        // An explicit measure and layout at exactly 480 by 800 give the views real sizes, which
        // the width and height asserts need; the bar must fill the whole 480 width.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        ProgressBar bar = screen.findViewById(R.id.progress_bar);
        // A determinate bar at 100 marks a finished download rather than a spinning one.
        assertTrue(!bar.isIndeterminate());
        assertEquals(100, bar.getProgress());
        assertEquals(480, bar.getWidth());
        assertTrue(bar.getHeight() > 0);
        assertEquals("Share", ((Button) screen.findViewById(R.id.btn_dispatcher)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.saveBtn).getVisibility());
        Button open = screen.findViewById(R.id.btn_down_operation);
        assertEquals("打开", open.getText().toString());

        open.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No X5 core can load here, so the X5 reader offers its own open-with list for the file.
        Dialog reader = ShadowDialog.getLatestDialog();
        assertNotNull(reader);
        // The class name is passed as the failure message, so a failing run shows which dialog
        // appeared.
        assertTrue(reader.getClass().getName(), reader.getClass().getName().startsWith("com.tencent.smtt.sdk.ui.dialog."));
        assertTrue(reader.isShowing());
    }

    @Test
    public void aGroupFileKeepsItsGroupIdsOnItsWayToTheScreen() {
        GroupFile file = new GroupFile();
        file.gFid = 31;
        file.gid = 5;
        file.setFid(77);
        file.setName("plan.docx");
        Intent intent = FileDownloadActivity.newIntent(RuntimeEnvironment.getApplication(), file);
        // Between screens the system carries the intent as a parcel.
        Parcel p = Parcel.obtain();
        // Writing the intent and reading it back from position 0 copies it as the system does
        // between screens, so the GroupFile's own parcel code runs.
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        // The extras need a class loader that knows GroupFile before getParcelableExtra can
        // rebuild it.
        delivered.setExtrasClassLoader(GroupFile.class.getClassLoader());

        // Reading with the fragment's key checks that newIntent and the fragment agree on the
        // extra's name.
        GroupFile back = delivered.getParcelableExtra(FileDownloadFragment.Companion.getEXTRA_FILE_DOWN());
        assertEquals(31, back.gFid);
        assertEquals(5, back.gid);
        assertEquals("plan.docx", back.getName());
    }
}
