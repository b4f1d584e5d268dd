/*
 * Opens the project-package screen for package 9 against a stub that returns two course items and
 * a QuestionCnt of 3. The test then searches the attached fragments, polling, until the catalog's
 * list holds three rows: the two items plus a final questions row. After a forced layout creates
 * the rows, clicking the third one must start the student question screen. The stub must be in
 * place before the activity is built, because its setup sends the detail request.
 */
package ucux.mdl.belmerex.ui.projpkg.detl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ucux.mdl.belmerex.R;
import ucux.mdl.belmerex.ui.projpkg.question.student.StudentQuestionActionActivity;
import ucux.testsupport.AppServer;

/** Project package: the package's catalog lists the server's course items and, last, its questions, which open the student's question screen. */
@RunWith(RobolectricTestRunner.class)
public class SwsProjPkgDetlActivityTest {

    @Before
    public void setUp() throws Exception {
        AppServer.loginAgainstServer(1503);
        // The detail JSON has two CourseItems and QuestionCnt 3; the catalog is expected to show 2
        // + 1 = 3 rows, with the questions row last.
        AppServer.reply(r -> r.getPath().contains("/mct/v3/ProjPkg/GetProjPkgDetl")
                ? AppServer.okBody("{\"ProjPkgID\":9,\"ProjPkgName\":\"Water\",\"QuestionCnt\":3,\"CourseItems\":["
                + "{\"ResID\":1,\"ResType\":1,\"ResName\":\"part one\"},{\"ResID\":2,\"ResType\":1,\"ResName\":\"part two\"}]}")
                : null);
    }

    @After
    public void tearDown() {
        AppServer.logout();
    }

    @Test
    public void catalogListsTheItemsAndItsQuestionsOpenTheQuestionScreen() {
        SwsProjPkgDetlActivity activity = Robolectric.buildActivity(SwsProjPkgDetlActivity.class,
                SwsProjPkgDetlActivity.newIntent(9)).setup().get();
        // The only query parameter is the id given to newIntent.
        assertEquals("projPkgID=9", AppServer.awaitRequest("GetProjPkgDetl").getRequestUrl().query());

        // A one-element array lets the polling lambda store the list it finds, since a lambda
        // cannot assign a local variable.
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(AppServer.waitFor(() -> {
            // Each poll advances the main looper by 50 ms, so the catalog fragment can attach,
            // inflate its view and fill its adapter between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // The fragment is searched for on every poll because it may not be attached, or
                // may not have a view yet, when polling starts.
                if (f instanceof SwsProjPkgCatalogFragment && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.recyclerView);
                }
            }
            return list[0] != null && list[0].getAdapter().getItemCount() == 3;
        }));

        // Without a measure and layout pass the RecyclerView creates no child views, and
        // getChildAt would return null.
        list[0].measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 480, 800);
        // Child 2 is the third row, the questions row that follows the two course items.
        list[0].getChildAt(2).performClick();
        Intent started = AppServer.nextStarted();
        assertNotNull(started);
        assertEquals(StudentQuestionActionActivity.class.getName(), started.getComponent().getClassName());
        // The value expected here equals the stubbed QuestionCnt of 3; 0 is only the fallback when
        // the extra is absent.
        assertEquals(3, started.getIntExtra("extra_data1", 0));
    }
}
