/*
 * Logs in against the stubbed server and answers the favourites query with two favourite entries.
 * It resolves an album URI from a host activity to get the album intent and builds AlbumActivity
 * from a copy of that intent. It then moves the pager to the favourites page and waits for the
 * query. Finally it checks that the favourites fragment's recycler shows two SwipeLayout rows,
 * each with the poster's name.
 */
package ucux.app.activitys.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ucux.app.R;
import ucux.app.activitys.album.favorite.AlbumFavoriteListFragment;
import ucux.app.managers.uri.UriResolver;
import ucux.testsupport.AppServer;

/** A group's album, favourites tab: the user's favourite photos from the server, each a row that swipes to delete. */
@RunWith(RobolectricTestRunner.class)
public class AlbumFavoriteTabTest {

    @After
    public void logout() {
        // Logs out after each test so that the login from loginAgainstServer does not carry into
        // later tests.
        AppServer.logout();
    }

    @Test
    public void theFavouritesTabListsTheServersFavouritesAsSwipeRows() throws Exception {
        AppServer.loginAgainstServer(1503);
        // Template for one favourite, with favID and BID filled by String.format; cont is itself a
        // JSON string, so its quotes are escaped twice.
        String fav = "{\"favID\":%d,\"BID\":%d,\"BUName\":\"Ms Li\",\"contType\":2,"
                + "\"cont\":\"{\\\"ThumbImg\\\":\\\"p.png\\\",\\\"LUrl\\\":\\\"p.png\\\"}\",\"date\":\"2026-12-01 08:00:00\"}";
        // Only the favourites path gets a body (favourites 2 and 1 with BIDs 12 and 11); every
        // other path gets null from this reply function.
        AppServer.reply(r -> r.getPath().contains("/Favorite/GetFavoriteByScence")
                ? AppServer.okBody("{\"ViewModelList\":[" + String.format(fav, 2, 12) + "," + String.format(fav, 1, 11)
                + "],\"PageIndex\":1,\"PageSize\":20,\"Pages\":1,\"TotalRecords\":2}")
                : null);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The URI resolver starts the album screen; the recorded intent is copied and given
        // AlbumActivity as its class, so Robolectric builds the activity with the same extras.
        UriResolver.INSTANCE.resolver(host, "hxw://album?gid=5");
        Intent started = AppServer.nextStarted();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                new Intent(started).setClass(host, AlbumActivity.class)).setup().get();
        ((ViewPager) album.findViewById(R.id.vp_album)).setCurrentItem(2);
        // Page index 2 is the favourites page; awaitRequest blocks until its query has been sent,
        // before the fragment's rows are awaited.
        AppServer.awaitRequest("GetFavoriteByScence");

        View page = null;
        // The fragment list is scanned for AlbumFavoriteListFragment; page stays null if none is
        // attached, and the lookup below then fails.
        for (Fragment f : album.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlbumFavoriteListFragment) page = f.getView();
        }
        RecyclerView list = page.findViewById(R.id.refreshRecycler);
        // Waits until the recycler has laid out both rows; each must be a SwipeLayout and show the
        // BUName from the stubbed reply.
        assertTrue(AppServer.waitFor(() -> list.getChildCount() == 2));
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertTrue(row instanceof SwipeLayout);
            assertEquals("Ms Li", String.valueOf(((android.widget.TextView) row.findViewById(R.id.name_text)).getText()));
        }
    }
}
