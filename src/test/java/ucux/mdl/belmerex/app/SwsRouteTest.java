package ucux.mdl.belmerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.contact.addmanager.ContactAddManagerActivity;
import ucux.app.managers.uri.UriResolver;
import ucux.mdl.belmerex.R;
import ucux.testsupport.AppServer;

/**
 * hxw://mct/<path>?roletype=... : the module (loaded at the app's start) asks the server for the
 * user's member roles, keeps the one it gets and hands the address on to the screen of its path.
 */
@RunWith(RobolectricTestRunner.class)
public class SwsRouteTest {

    @After
    public void tearDown() {
        AppServer.logout();
        // The default member is shared module state; clearing it stops one test's member from
        // carrying into the next.
        MdlBelmerex.INSTANCE.setDefaultUserMember(null);
    }

    /**
     * Resolves an intent as the system would and returns the one activity class it reaches. The
     * address labels the failure when zero or several activities match.
     */
    private static String screenOf(Intent started) {
        assertNotNull("nothing was started", started);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(started, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(started.getDataString(), 1, found.size());
        return found.get(0).activityInfo.name;
    }

    @Test
    public void addressWithRoleTypeTakesTheMemberAndOpensItsScreen() throws Exception {
        AppServer.loginAgainstServer(71);
        AppServer.reply(r -> r.getPath().contains("/MasterData/GetUserMemberList")
                ? AppServer.okBody("[{\"UMID\":7,\"SubjectID\":3,\"SubjectName\":\"数学\",\"MTypeID\":11}]") : null);
        // The caller is a ContactAddManagerActivity; the third test also needs it as an
        // AppCompatActivity for its fragment manager.
        Activity caller = Robolectric.buildActivity(ContactAddManagerActivity.class).setup().get();

        UriResolver.INSTANCE.resolver(caller, "hxw://mct/zkdetail?id=5&roletype=1");
        RecordedRequest members = AppServer.awaitRequest("/MasterData/GetUserMemberList");
        // The roletype=1 of the address is passed on to the member request.
        assertEquals("1", members.getRequestUrl().queryParameter("roletype"));
        Intent started = AppServer.nextStarted();
        // The started intent keeps the whole original address, query included.
        assertEquals("hxw://mct/zkdetail?id=5&roletype=1", started.getDataString());
        assertEquals("ucux.mdl.belmerex.ui.subject.SwsCourseInfoActivity", screenOf(started));
        assertEquals(7L, MdlBelmerex.INSTANCE.getDefaultUserMember().UMID);

        // A table of paths and their screens, checked directly against SwsRouter without the
        // member lookup.
        String[][] screens = {
                {"lkdetail", "ucux.mdl.belmerex.ui.construct.detl.SwsMetaCourseInfoActivity"},
                {"ktbdetail", "ucux.mdl.belmerex.ui.projpkg.detl.SwsProjPkgDetlActivity"},
                {"ktb", "ucux.mdl.belmerex.ui.projpkg.home.SwsProjPkgListGridActivity"},
                {"tk", "ucux.mdl.belmerex.ui.questionlib.SwsQuestionLibHomeActivity"},
                {"sck", "ucux.mdl.belmerex.ui.material.select.SwsMaterialSelectCenterActivity"}};
        for (String[] s : screens) {
            // Each path is given with a leading slash and an id=9 pair, and the resulting intent
            // must reach exactly one screen.
            assertEquals(s[1], screenOf(SwsRouter.INSTANCE.createSwsIntent("/" + s[0], new kotlin.Pair<>("id", "9"))));
        }
    }

    @Test
    public void noMemberRoleOpensNothing() throws Exception {
        AppServer.loginAgainstServer(72);
        // An empty list means the user holds no member of role type 2.
        AppServer.reply(r -> r.getPath().contains("/MasterData/GetUserMemberList") ? AppServer.okBody("[]") : null);
        Activity caller = Robolectric.buildActivity(ContactAddManagerActivity.class).setup().get();

        UriResolver.INSTANCE.resolver(caller, "hxw://mct/lkdetail?id=5&roletype=2");
        AppServer.awaitRequest("/MasterData/GetUserMemberList");
        // The refusal is a dialog, not a toast; its text is polled because the member request
        // finishes asynchronously.
        assertTrue(AppServer.waitFor(() -> "对不起，您没有权限使用该功能。".equals(AppServer.latestDialogText())));
        // No activity was started, and no default member was stored.
        assertNull(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(MdlBelmerex.INSTANCE.getDefaultUserMember());
    }

    @Test
    public void withSeveralRolesTheUsersPickIsKept() throws Exception {
        AppServer.loginAgainstServer(75);
        AppServer.reply(r -> r.getPath().contains("/MasterData/GetUserMemberList")
                ? AppServer.okBody("[{\"UMID\":1,\"UName\":\"一班\"},{\"UMID\":2,\"UName\":\"二班\"}]")
                : r.getPath().contains("/MasterData/SaveUMCache") ? AppServer.okBody("{\"UMID\":2,\"UName\":\"二班\"}") : null);
        AppCompatActivity caller = Robolectric.buildActivity(ContactAddManagerActivity.class).setup().get();

        UriResolver.INSTANCE.resolver(caller, "hxw://mct/lkdetail?id=6&roletype=1");
        // The picker is the caller's first fragment; waiting for its view ensures its rows can be
        // reached.
        assertTrue(AppServer.waitFor(() -> !caller.getSupportFragmentManager().getFragments().isEmpty()
                && caller.getSupportFragmentManager().getFragments().get(0).getView() != null));
        RecyclerView rows = caller.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        // Measured and laid out by hand to 100 by 1000 so that the RecyclerView creates child
        // views; without a layout pass it has no rows to click.
        rows.measure(0, 0);
        rows.layout(0, 0, 100, 1000);
        // Child 1 is the second row, member 2.
        rows.getChildAt(1).performClick();

        // The choice is sent to the server in the request body as UMID 2.
        assertTrue(AppServer.awaitRequest("/MasterData/SaveUMCache").getBody().readUtf8().contains("\"UMID\":2"));
        Intent started = AppServer.nextStarted();
        assertEquals("ucux.mdl.belmerex.ui.construct.detl.SwsMetaCourseInfoActivity", screenOf(started));
        assertEquals(2L, MdlBelmerex.INSTANCE.getDefaultUserMember().UMID);
    }
}
