/*
 * OriginateLiveActivity loads from a fake server whose GetSectionsForLive returns one section. A
 * course-changed event then triggers a second fetch, which fails. For that span, the main thread's
 * uncaught-exception handler is replaced so that a crash from the failed reply is captured instead
 * of lost. Afterwards the screen must still be open with its single row.
 */
package ucux.live.activity.raise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ucux.live.R;
import ucux.live.bean.temp.CourseSave;
import ucux.live.manager.LiveEvent;
import ucux.testsupport.AppServer;

/** The teacher's list of sections to go live with reloads when a course changes, and a failed reload leaves the list. */
@RunWith(RobolectricTestRunner.class)
public class OriginateLiveActivityTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void aFailedReloadAfterACourseChangeKeepsTheList() throws Exception {
        AppServer.loginAgainstServer(1501);
        // One section (course 3, section 7), so the first load shows exactly one row.
        AppServer.reply(r -> r.getPath().contains("/Course/GetSectionsForLive")
                ? AppServer.okBody("[{\"CourseID\":3,\"SectionID\":7,\"SectionTitle\":\"Lesson 1\",\"CourseTitle\":\"Maths\",\"CourseST\":2,\"SectionST\":1,\"SNO\":1}]")
                : null);
        OriginateLiveActivity activity = Robolectric.buildActivity(OriginateLiveActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv);
        assertTrue(AppServer.waitFor(() -> list.getAdapter().getCount() == 1));

        // A course is saved elsewhere; the reload that follows meets a server error.
        AppServer.reply(r -> null);
        // A one-element array lets the handler lambda record the exception for the assertion after
        // the try block.
        Throwable[] crash = new Throwable[1];
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        // Any exception reaching the main thread is stored instead of ending the run, so
        // assertNull below can report it.
        main.setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            LiveEvent.postCourseInfoChanged(new CourseSave());
            // A request count of two proves the event triggered the reload.
            assertTrue(AppServer.waitFor(() -> AppServer.count("GetSectionsForLive") == 2));
            // Lets the answer come back to the main thread.
            long until = System.currentTimeMillis() + 500;
            // waitFor is used here only to let half a second pass; its result is ignored.
            AppServer.waitFor(() -> System.currentTimeMillis() > until);
        } finally {
            // The handler is restored in finally, so later tests get the original one even when an
            // assertion fails.
            main.setUncaughtExceptionHandler(before);
        }
        assertNull(crash[0]);
        assertFalse(activity.isFinishing());
        assertEquals(1, list.getAdapter().getCount());
    }
}
