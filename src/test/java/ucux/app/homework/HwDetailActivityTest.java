package ucux.app.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ucux.app.managers.uri.UriResolver;
import ucux.testsupport.AppServer;

/** A homework's detail: its address opens the detail screen, which loads the task from the app's server. */
@RunWith(RobolectricTestRunner.class)
public class HwDetailActivityTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void theWorkAddressOpensTheTaskLoadedFromTheServer() throws Exception {
        AppServer.loginAgainstServer(1403);
        AppServer.reply(r -> r.getPath().startsWith("/homework/detail")
                ? "{\"code\":0,\"msg\":\"\",\"data\":{\"taskid\":77,\"state\":0,\"answertime\":0,\"pagelist\":["
                + "{\"picseqid\":1,\"imgurl\":\"p1.png\",\"width\":10,\"height\":10,\"checkpointlist\":[]},"
                + "{\"picseqid\":2,\"imgurl\":\"p2.png\",\"width\":10,\"height\":10,\"checkpointlist\":[]}]}}"
                : null);

        // A bare Activity serves as the caller, so no app screen logic runs before the resolver
        // does.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UriResolver.INSTANCE.resolver(host, "hxw://work?id=77");
        Intent started = AppServer.nextStarted();
        assertNotNull(started);
        assertEquals(Uri.parse("hxw://work?id=77"), started.getData());
        // MATCH_DEFAULT_ONLY mirrors how the system picks a screen for an implicit intent; a
        // single match means no chooser would appear.
        List<ResolveInfo> targets = host.getPackageManager().queryIntentActivities(started, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(1, targets.size());
        assertEquals(HwDetailActivity.class.getName(), targets.get(0).activityInfo.name);

        // setClass keeps the started intent's data and extras while letting Robolectric build the
        // activity directly.
        HwDetailActivity detail = Robolectric.buildActivity(HwDetailActivity.class,
                new Intent(started).setClass(host, HwDetailActivity.class)).setup().get();
        RecordedRequest request = AppServer.awaitRequest("/homework/detail");
        // The body is URL-decoded before the check; the decoded text must contain the JSON field
        // taskid with the value 77.
        String form = Uri.decode(request.getBody().readUtf8());
        assertTrue(form, form.contains("\"taskid\":77"));
        assertTrue(AppServer.waitFor(() -> "1 / 2".equals(detail.navTitle.getText().toString())));
    }
}
