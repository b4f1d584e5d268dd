/*
 * Opens the live course home through its address with a stubbed GetTags reply. It checks that only
 * the tags meant for the menu become tabs on CourseHomePageActivity, and that the "more" button
 * then starts CourseTagActivity.
 */
package ucux.live.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ucux.app.managers.uri.UriResolver;
import ucux.live.R;
import ucux.live.activity.coursetag.CourseTagActivity;
import ucux.testsupport.AppServer;

/** Live courses: the course home address opens the live home with the server's menu tags, whose "more" opens the tag screen. */
@RunWith(RobolectricTestRunner.class)
public class CourseHomePageActivityTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void theCourseHomeAddressShowsTheMenuTags() throws Exception {
        AppServer.loginAgainstServer(1406);
        // The three tags differ only in Show, Name and SNO. Show values 3 and 1 are expected to
        // become tabs, and 2 is not.
        AppServer.reply(r -> r.getPath().startsWith("/course/v3/Course/GetTags")
                ? AppServer.okBody("[{\"TagID\":1,\"Name\":\"Maths\",\"Level\":1,\"Show\":3,\"SNO\":1},"
                + "{\"TagID\":2,\"Name\":\"Hidden\",\"Level\":1,\"Show\":2,\"SNO\":2},"
                + "{\"TagID\":3,\"Name\":\"Art\",\"Level\":1,\"Show\":1,\"SNO\":3}]")
                : null);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UriResolver.INSTANCE.resolver(host, "hxw://course/home");
        Intent started = AppServer.nextStarted();
        // Exactly one activity must resolve the home address.
        List<ResolveInfo> targets = host.getPackageManager().queryIntentActivities(started, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(1, targets.size());
        assertEquals(CourseHomePageActivity.class.getName(), targets.get(0).activityInfo.name);

        CourseHomePageActivity live = Robolectric.buildActivity(CourseHomePageActivity.class,
                new Intent(started).setClass(host, CourseHomePageActivity.class)).setup().get();
        TabLayout tabs = live.findViewById(R.id.tab_course);
        // Only the tags shown in the menu become tabs.
        assertTrue(AppServer.waitFor(() -> tabs.getTabCount() == 2));
        // The tag with the lowest SNO comes first.
        assertEquals("Maths", String.valueOf(tabs.getTabAt(0).getText()));

        live.findViewById(R.id.navMore).performClick();
        // Butter Knife's click guard opens again once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CourseTagActivity.class.getName(),
                shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }
}
