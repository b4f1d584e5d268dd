/*
 * Drives the prep-package detail screen against a stubbed server. setUp logs in and answers the
 * item-list endpoint with two files. The test opens the screen for package 77, runs the main
 * looper so the list's delayed first refresh fires, then checks the request query, the rows and
 * the count label. Finishing the screen must hand back the same package with ItemCnt replaced by
 * the fetched count. The stub must be registered before the screen is built, since the request
 * goes out during its first refresh.
 */
package ucux.mdl.belmerex.ui.prepare.detl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import ucux.mdl.belmerex.R;
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM;
import ucux.testsupport.AppServer;

/** Lesson prep: a package opened from the package list shows the server's files and hands back its new file count. */
@RunWith(RobolectricTestRunner.class)
public class SwsPrePkgDetlActionActivityTest {

    @Before
    public void setUp() throws Exception {
        AppServer.loginAgainstServer(1501);
        // Only the item-list path gets a body; every other request gets null from this stub, so
        // the two entries here decide every count checked below.
        AppServer.reply(r -> r.getPath().contains("/mct/v3/PrePkg/GetPrePkgItemList")
                ? AppServer.okBody("[{\"PrePkgItemID\":1,\"ResRefID\":11,\"ResName\":\"lesson.ppt\",\"Flag\":\"ok\"},"
                + "{\"PrePkgItemID\":2,\"ResRefID\":12,\"ResName\":\"notes.doc\",\"Flag\":\"ok\"}]")
                : null);
    }

    @After
    public void tearDown() {
        AppServer.logout();
    }

    @Test
    public void packageShowsTheServersFilesAndReturnsTheirCount() {
        PrePkgDetlVM pkg = new PrePkgDetlVM();
        pkg.PrePkgID = 77;
        pkg.PrePkgName = "Unit 3";
        // Starting at 0 means a returned ItemCnt of 2 can only have come from the fetched list,
        // not from the package passed in.
        pkg.ItemCnt = 0;
        ActivityController<SwsPrePkgDetlActionActivity> controller = Robolectric.buildActivity(SwsPrePkgDetlActionActivity.class,
                SwsPrePkgDetlActionActivity.newIntent(RuntimeEnvironment.getApplication(), pkg)).setup();
        SwsPrePkgDetlActionActivity activity = controller.get();
        // the list asks for its first refresh 50 ms after its view is made
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The query must be exactly this one parameter, carrying the PrePkgID set above.
        assertEquals("prePkgID=77", AppServer.awaitRequest("GetPrePkgItemList").getRequestUrl().query());
        SwsPrePkgDetlActionListFragment fragment = (SwsPrePkgDetlActionListFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.realContentLayout);
        RecyclerView list = fragment.recyclerView;
        // Rows arrive asynchronously after the response, so the adapter count is polled until it
        // reaches the two stubbed files instead of being read once.
        assertTrue(AppServer.waitFor(() -> list.getAdapter().getItemCount() == 2));
        TextView count = fragment.getView().findViewById(R.id.itemCountText);
        // The label is built from the adapter count: 2 rows give this exact text.
        assertEquals("共2个文件", count.getText().toString());

        // The result is read only after finishing, the way a user leaving the screen would trigger
        // it.
        activity.finish();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // resolveReturnData turns the result intent back into a package view model, so the id and
        // count can be compared directly.
        PrePkgDetlVM back = SwsPrePkgDetlActionActivity.resolveReturnData(shadow.getResultIntent());
        assertEquals(77, back.PrePkgID);
        assertEquals(2, back.ItemCnt);
    }
}
