package ucux.app.managers.uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import ucux.app.R;
import ucux.app.activitys.album.AlbumActivity;
import ucux.app.contact.addmanager.AddFriendActivity;
import ucux.app.contact.addmanager.ContactAddManagerActivity;
import ucux.app.contact.addmanager.CreateChooseActivity;
import ucux.app.contact.addmanager.JoinGroupByInviteActivity;
import ucux.app.contact.addmanager.JoinGroupChooseActivity;
import ucux.app.contact.addmanager.JoinMPActivity;
import ucux.app.contact.addmanager.NewFriendRequestActivity;
import ucux.app.contact.addmanager.NewGroupRequestActivity;
import ucux.app.utils.PBIntentUtl;
import ucux.core.ui.qrcode.QRCodeScannerActivity;
import ucux.core.widget.AppUpdateDialog;
import halo.android.pig.app.FragmentContainerActivity;
import ucux.live.activity.detail.CourseDetailActivity;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.testsupport.AppServer;

/** The app's own addresses (hxw://host/path?...) reach exactly the screen they are built for. */
@RunWith(RobolectricTestRunner.class)
public class UriRoutesTest {

    @After
    public void tearDown() {
        AppServer.logout();
    }

    /** The one activity the started intent resolves to, as a device would pick it. */
    private static String screenOf(Intent started) {
        assertNotNull("nothing was started", started);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(started, PackageManager.MATCH_DEFAULT_ONLY);
        // The data string serves as the failure message, so a wrong count names the address that
        // failed.
        assertEquals(started.getDataString(), 1, found.size());
        return found.get(0).activityInfo.name;
    }

    private static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start
        // and gets null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void addManagerRowsOpenTheirScreens() {
        AppServer.logIn(61);
        ContactAddManagerActivity manager = Robolectric.buildActivity(ContactAddManagerActivity.class).setup().get();
        int[] rows = {R.id.add_fri_layout, R.id.new_fri_layout, R.id.new_group_request_layout,
                R.id.create_new_group_layout, R.id.join_group_layout, R.id.invate_to_group_layout,
                R.id.subscription_layout};
        // The two arrays are parallel: clicking rows[i] must open screens[i].
        Class<?>[] screens = {AddFriendActivity.class, NewFriendRequestActivity.class, NewGroupRequestActivity.class,
                CreateChooseActivity.class, JoinGroupChooseActivity.class, JoinGroupByInviteActivity.class,
                JoinMPActivity.class};
        for (int i = 0; i < rows.length; i++) {
            manager.findViewById(rows[i]).performClick();
            Intent started = nextStarted();
            assertEquals(screens[i].getName(), screenOf(started));
            assertTrue(started.getDataString(), started.getDataString().startsWith("hxw://contact/"));
        }
    }

    @Test
    public void albumAndCourseAddressesOpenTheirScreens() throws Exception {
        AppServer.loginAgainstServer(62);
        // Only the album-list path gets a page object; every other path answers with an empty
        // array, so incidental requests do not fail.
        AppServer.reply(r -> AppServer.okBody(r.getPath().contains("/Album/GetGroupAlbums")
                ? "{\"ViewModelList\":[],\"PageIndex\":1,\"PageSize\":100,\"Pages\":1}" : "[]"));
        Activity caller = Robolectric.buildActivity(ContactAddManagerActivity.class).setup().get();

        PBIntentUtl.runAlbumActivity(caller, 5);
        Intent album = nextStarted();
        assertEquals("hxw://album?gid=5", album.getDataString());
        assertEquals(AlbumActivity.class.getName(), screenOf(album));
        // Launching the album screen with that intent checks that the gid reaches the server as
        // the gid query parameter.
        Robolectric.buildActivity(AlbumActivity.class, album).setup();
        RecordedRequest albums = AppServer.awaitRequest("/Album/GetGroupAlbums");
        assertEquals("5", albums.getRequestUrl().queryParameter("gid"));

        // The course intent is built directly, with cid 81 and sid 811 carried in the address.
        Intent course = CourseDetailActivity.getNewIntent(81, 811);
        assertEquals("hxw://course/detail?cid=81&sid=811", course.getDataString());
        assertEquals(CourseDetailActivity.class.getName(), screenOf(course));
    }

    /** Addresses that no screen takes go on to GtaSchema and resolverAction; an unknown one asks to update. */
    @Test
    public void resolverTakesAddressesNoScreenFilters() {
        AppServer.logIn(63);
        ContactAddManagerActivity caller = Robolectric.buildActivity(ContactAddManagerActivity.class).setup().get();

        UriResolver.INSTANCE.processSchema(caller, "hxw://infoflow/course");
        Intent courses = nextStarted();
        // No activity filters this address, so the started intent names FragmentContainerActivity
        // directly and passes the fragment class in an extra.
        assertEquals(FragmentContainerActivity.class.getName(), courses.getComponent().getClassName());
        assertEquals("ucux.mdl.ygxy.study.course.CourseListFragment",
                courses.getStringExtra("halo.android.pig.app.extra_fragment_class"));

        UriResolver.INSTANCE.processSchema(caller, "hxw://getqrcode");
        assertEquals(QRCodeScannerActivity.class.getName(), nextStarted().getComponent().getClassName());

        UriResolver.INSTANCE.processSchema(caller, "hxw://nosuchhost/x");
        // The update dialog is a fragment, so pending transactions are run before looking for it.
        caller.getSupportFragmentManager().executePendingTransactions();
        // An unknown host starts no activity; the update dialog becomes the caller's first
        // fragment instead.
        assertEquals(null, nextStarted());
        assertTrue(caller.getSupportFragmentManager().getFragments().get(0) instanceof AppUpdateDialog);
    }
}
