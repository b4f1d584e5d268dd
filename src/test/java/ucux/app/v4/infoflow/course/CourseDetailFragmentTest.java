/*
 * Checks the course detail screen reached from the news feed. The first test serves a feed with
 * one course row and a course of two units with two chapters each, sent with the units in reverse
 * SNO order. It opens the course and scrolls the catalogue's outer container to its end. It then
 * expects the last chapter to be wholly visible and to answer a tap with a toast. The second test
 * starts study, recreates the activity as on a rotation, and expects one back-stack entry both
 * before and after. tearDown clears the configured tabs as well as the login, because the helper
 * that opens the feed writes tab data.
 */
package ucux.app.v4.infoflow.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ucux.app.R;
import ucux.app.v4.activitys.home.tab.TabManager;
import ucux.entity.base.TabApiModel;
import ucux.mgr.cache.AppDataCache;
import ucux.testsupport.AppServer;
import ucux.testsupport.HomeTab;

/** A course row of the feed opens the course page, whose last chapter (2 units x 2 chapters) can be scrolled to and tapped. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailFragmentTest {

    @After
    public void tearDown() {
        // Passing null clears the tab config written by HomeTab.openOnly, so later tests see none
        // of it.
        TabManager.updateTabsDB(null);
        AppServer.logout();
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void theLastChapterOfTheCatalogueCanBeScrolledToAndTapped() throws Exception {
        AppServer.loginAgainstServer(1451);
        AppDataCache.instance().setInitFromLogin(false);
        // The feed's one course item links to course id 5; the detail reply lists Unit 2 before
        // Unit 1, which tests the ordering.
        AppServer.reply(r -> r.getPath().startsWith("/ext/v3/Ext/GetInfoFlow")
                ? AppServer.okBody("{\"Title\":\"News\",\"Flows\":[\"{\\\"TemplateType\\\":11,\\\"Title\\\":\\\"Courses\\\","
                + "\\\"Items\\\":[{\\\"Title\\\":\\\"Algebra\\\",\\\"Action\\\":\\\"hxw://infoflow/courseinfo?id=5\\\"}]}\"]}")
                : r.getPath().startsWith("/gta/v3/GTA/GetCourseDetail/5")
                ? AppServer.okBody("{\"CourseID\":5,\"Title\":\"Algebra\",\"ChapterCnts\":\"4 chapters\",\"LecturerName\":\"Ms Lee\","
                + "\"Summary\":\"A course of algebra, step by step.\",\"Units\":["
                + "{\"UnitID\":2,\"SNO\":2,\"Title\":\"Unit 2\",\"Chapters\":[{\"Title\":\"Chapter 2.1\"},{\"Title\":\"Chapter 2.2\"}]},"
                + "{\"UnitID\":1,\"SNO\":1,\"Title\":\"Unit 1\",\"Chapters\":[{\"Title\":\"Chapter 1.1\"},{\"Title\":\"Chapter 1.2\"}]}]}")
                : null);
        // Opens a home screen with this feed as its only tab and returns the tab's fragment.
        Fragment feed = HomeTab.openOnly(451, "News", TabApiModel.TabActType.InfoFlow, Duration.ofMillis(100));
        RecyclerView rows = feed.getView().findViewById(R.id.shareRecyclerView);
        assertTrue(AppServer.waitFor(() -> rows.getChildCount() == 1));
        RecyclerView courses = rows.getChildAt(0).findViewById(R.id.info_flow_item_inner_recycler);
        assertTrue(AppServer.waitFor(() -> courses.getChildCount() == 1));
        courses.getChildAt(0).performClick();
        Intent started = AppServer.nextStarted();
        assertEquals(CourseInfoActivity.class.getName(), started.getComponent().getClassName());

        CourseInfoActivity page = Robolectric.buildActivity(CourseInfoActivity.class, started).setup().get();
        RecyclerView catalogue = page.findViewById(R.id.catalogueRecycler);
        // 6 catalogue items are 2 unit headers plus 4 chapters.
        assertTrue(AppServer.waitFor(() -> catalogue.getAdapter().getItemCount() == 6 && catalogue.getChildCount() > 0));
        // The user scrolls the page to its end; the last chapter is then wholly on screen, and a tap answers.
        ((View) catalogue.getParent().getParent()).scrollTo(0, 100_000);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 5 holds Chapter 2.2 even though the server sent Unit 2 first, so the catalogue
        // is ordered by SNO.
        RecyclerView.ViewHolder last = catalogue.findViewHolderForAdapterPosition(5);
        assertNotNull("rows laid out: " + catalogue.getChildCount(), last);
        assertEquals("· Chapter 2.2", ((TextView) last.itemView.findViewById(R.id.chapterText)).getText().toString());
        Rect seen = new Rect();
        // The visible rect equals the full row height only when no part of the row is clipped off
        // screen.
        assertTrue(last.itemView.getGlobalVisibleRect(seen) && seen.height() == last.itemView.getHeight() && seen.height() > 0);
        assertTrue(last.itemView.performClick());
        // The tap's only outcome checked here is a single toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** Start study, then the screen turns; the page comes back with its one player, not a second on top. */
    @Test
    public void turningTheScreenAfterStartKeepsOnePlayer() throws Exception {
        AppServer.loginAgainstServer(1452);
        AppServer.reply(r -> r.getPath().startsWith("/gta/v3/GTA/GetCourseDetail/5")
                ? AppServer.okBody("{\"CourseID\":5,\"Title\":\"Algebra\",\"Units\":["
                + "{\"UnitID\":1,\"SNO\":1,\"Title\":\"Unit 1\",\"Chapters\":[{\"Title\":\"Chapter 1.1\"}]}]}")
                : null);
        // Builds the intent for course id 5 directly, without going through the feed.
        ActivityController<CourseInfoActivity> controller = Robolectric.buildActivity(CourseInfoActivity.class,
                CourseInfoActivity.newIntent(RuntimeEnvironment.getApplication(), 5)).setup();
        RecyclerView catalogue = controller.get().findViewById(R.id.catalogueRecycler);
        // 2 items are the single unit header and its one chapter.
        assertTrue(AppServer.waitFor(() -> catalogue.getAdapter().getItemCount() == 2));
        controller.get().findViewById(R.id.startBtn).performClick();
        // Starting study pushes one back-stack entry once the detail has loaded.
        assertTrue(AppServer.waitFor(() -> controller.get().getSupportFragmentManager().getBackStackEntryCount() == 1));

        // Recreating the activity simulates a configuration change such as a rotation, with state
        // restored from the saved instance.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Flushing pending transactions ensures that a player added a second time during restore
        // would show up in the count.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, controller.get().getSupportFragmentManager().getBackStackEntryCount());
    }
}
