package ucux.live.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ucux.app.managers.uri.UriResolver;
import ucux.live.R;
import ucux.testsupport.AppServer;

/** A live course's detail: its address opens the detail with the lecturer row, the related courses and the subscribe button. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void aLiveCoursesDetailShowsItsLecturerAndSubscribe() throws Exception {
        AppServer.loginAgainstServer(1432);
        AppServer.reply(r -> r.getPath().startsWith("/course/v3/Course/GetCourseDetail")
                ? AppServer.okBody("{\"Course\":{\"CourseID\":5,\"Title\":\"Algebra live\",\"Desc\":\"Weekly algebra\",\"PlayST\":1,"
                + "\"DefaultSctID\":9,\"Section\":[{\"SectionID\":9,\"Title\":\"Part 1\"}],"
                + "\"Lecturer\":{\"LecturerID\":3,\"Name\":\"Ms Lee\",\"Desc\":\"Maths teacher\"}},"
                + "\"RelatedCourses\":[{\"CourseID\":6,\"Title\":\"Geometry\",\"DefaultSctID\":1},{\"CourseID\":7,\"Title\":\"Fractions\",\"DefaultSctID\":2}]}")
                : null);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UriResolver.INSTANCE.resolver(host, "hxw://course/detail?cid=5&sid=9");
        Intent started = AppServer.nextStarted();
        List<ResolveInfo> targets = host.getPackageManager().queryIntentActivities(started, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(1, targets.size());
        assertEquals(CourseDetailActivity.class.getName(), targets.get(0).activityInfo.name);

        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent(started).setClass(host, CourseDetailActivity.class)).setup().get();
        assertTrue(AppServer.waitFor(() -> detail.findViewById(R.id.image_line_2_title) != null));
        assertEquals("Ms Lee", ((TextView) detail.findViewById(R.id.image_line_2_title)).getText().toString());
        assertEquals("Maths teacher", ((TextView) detail.findViewById(R.id.image_line_2_desc)).getText().toString());
        GridView related = detail.findViewById(R.id.gv_relate_course);
        assertEquals(2, related.getAdapter().getCount());
        TextView subscribe = detail.findViewById(R.id.btn_buy_now);
        assertEquals("立即订阅", subscribe.getText().toString());
        assertTrue(subscribe.isShown() && subscribe.getHeight() > 0);
    }
}
