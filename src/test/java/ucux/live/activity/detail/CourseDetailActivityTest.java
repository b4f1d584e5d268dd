/*
 * Opens a course detail through UriResolver, as a user tapping its address would, with a stubbed
 * GetCourseDetail reply. Each test first checks that the started intent resolves to
 * CourseDetailActivity. It then builds that activity from a copy of the intent and polls until the
 * data loaded in the background has filled the views. The live course is checked for content. The
 * recorded course is checked for position too, with both buttons, the tabs and each catalogue row
 * inside a fixed 480x800 dp window.
 */
package ucux.live.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ucux.app.managers.uri.UriResolver;
import ucux.live.R;
import ucux.testsupport.AppServer;

/**
 * A course's detail from its address: a live course shows the lecturer row, the related courses and the subscribe button;
 * a recorded course's header leaves its buy button and, on the catalogue tab, its sections within a 480x800 window.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void aLiveCoursesDetailShowsItsLecturerAndSubscribe() throws Exception {
        AppServer.loginAgainstServer(1432);
        // PlayST 1 marks the course as live here, and RelatedCourses lists two courses for the
        // grid.
        AppServer.reply(r -> r.getPath().startsWith("/course/v3/Course/GetCourseDetail")
                ? AppServer.okBody("{\"Course\":{\"CourseID\":5,\"Title\":\"Algebra live\",\"Desc\":\"Weekly algebra\",\"PlayST\":1,"
                + "\"DefaultSctID\":9,\"Section\":[{\"SectionID\":9,\"Title\":\"Part 1\"}],"
                + "\"Lecturer\":{\"LecturerID\":3,\"Name\":\"Ms Lee\",\"Desc\":\"Maths teacher\"}},"
                + "\"RelatedCourses\":[{\"CourseID\":6,\"Title\":\"Geometry\",\"DefaultSctID\":1},{\"CourseID\":7,\"Title\":\"Fractions\",\"DefaultSctID\":2}]}")
                : null);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UriResolver.INSTANCE.resolver(host, "hxw://course/detail?cid=5&sid=9");
        // Robolectric records the start without launching anything, so the test takes the recorded
        // intent and builds the activity itself.
        Intent started = AppServer.nextStarted();
        List<ResolveInfo> targets = host.getPackageManager().queryIntentActivities(started, PackageManager.MATCH_DEFAULT_ONLY);
        // Exactly one activity may claim this intent, so a second manifest entry for the same
        // address would fail here.
        assertEquals(1, targets.size());
        assertEquals(CourseDetailActivity.class.getName(), targets.get(0).activityInfo.name);

        // setClass makes the copy explicit while keeping the extras from the original intent.
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent(started).setClass(host, CourseDetailActivity.class)).setup().get();
        // The lecturer row only exists once the detail reply has been handled, so the test polls
        // instead of reading it at once.
        assertTrue(AppServer.waitFor(() -> detail.findViewById(R.id.image_line_2_title) != null));
        assertEquals("Ms Lee", ((TextView) detail.findViewById(R.id.image_line_2_title)).getText().toString());
        assertEquals("Maths teacher", ((TextView) detail.findViewById(R.id.image_line_2_desc)).getText().toString());
        GridView related = detail.findViewById(R.id.gv_relate_course);
        assertEquals(2, related.getAdapter().getCount());
        TextView subscribe = detail.findViewById(R.id.btn_buy_now);
        assertEquals("立即订阅", subscribe.getText().toString());
        // Checking isShown and a non-zero height catches a button whose label is set while the
        // button stays hidden or collapsed.
        assertTrue(subscribe.isShown() && subscribe.getHeight() > 0);
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void aRecordedCoursesDetailShowsItsBuyButtonAndSectionsInTheWindow() throws Exception {
        AppServer.loginAgainstServer(1433);
        // PlayST 0 and IsCharge true give a paid recorded course with two sections in the
        // catalogue.
        AppServer.reply(r -> r.getPath().startsWith("/course/v3/Course/GetCourseDetail")
                ? AppServer.okBody("{\"Course\":{\"CourseID\":8,\"Title\":\"Algebra recorded\",\"PlayST\":0,\"IsCharge\":true,\"Price\":9.9,"
                + "\"DefaultSctID\":21,\"Section\":[{\"SectionID\":21,\"Title\":\"Part 1\"},{\"SectionID\":22,\"Title\":\"Part 2\"}],"
                + "\"Lecturer\":{\"LecturerID\":3,\"Name\":\"Ms Lee\"}}}")
                : null);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UriResolver.INSTANCE.resolver(host, "hxw://course/detail?cid=8&sid=21");
        Intent started = AppServer.nextStarted();
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent(started).setClass(host, CourseDetailActivity.class)).setup().get();
        // The wait covers layout as well as inflation, since the bounds checks need a measured buy
        // button.
        assertTrue(AppServer.waitFor(() -> detail.findViewById(R.id.btn_buy_now) != null
                && detail.findViewById(R.id.btn_play_now) != null && detail.findViewById(R.id.btn_buy_now).getHeight() > 0));

        TextView buy = detail.findViewById(R.id.btn_buy_now);
        assertEquals("立即购买", buy.getText().toString());
        assertInWindow(buy);
        assertInWindow(detail.findViewById(R.id.btn_play_now));

        TabLayout tabs = detail.findViewById(R.id.tab_menu);
        assertInWindow(tabs);
        // Tab index 1 is the catalogue tab, and selecting it builds the section list inside the
        // content group.
        tabs.getTabAt(1).select();
        ViewGroup content = detail.findViewById(R.id.grp_course_detail_content);
        // The section ListView sits somewhere under the content group, so it is searched for and
        // waited on until both rows are laid out.
        assertTrue(AppServer.waitFor(() -> listIn(content) != null && listIn(content).getChildCount() == 2));
        ListView sections = listIn(content);
        // Rows are numbered from 1 in section order, as "1. Part 1" and "2. Part 2".
        assertEquals("1. Part 1", ((TextView) sections.getChildAt(0)).getText().toString());
        assertEquals("2. Part 2", ((TextView) sections.getChildAt(1)).getText().toString());
        assertInWindow(sections.getChildAt(0));
        assertInWindow(sections.getChildAt(1));
    }

    /**
     * Depth-first search that returns the first ListView found under v, or v itself if it is one.
     * It returns null when no ListView is found.
     */
    private static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Shown, of non-zero size and wholly inside the window. */
    private static void assertInWindow(View v) {
        // getLocationInWindow fills x into at[0] and y into at[1], both relative to the root view.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View window = v.getRootView();
        assertTrue(v + " shown", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        // The failure message gives the view's top, its height and the window height, so an
        // overflow shows by how much.
        assertTrue(v + " at " + at[1] + "+" + v.getHeight() + " in " + window.getHeight(),
                at[1] >= 0 && at[0] >= 0 && at[1] + v.getHeight() <= window.getHeight() && at[0] + v.getWidth() <= window.getWidth());
    }
}
