/*
 * Two tests against stubbed album endpoints in a 480dp-wide window. The first test opens the group
 * album through the URI resolver and taps the album cell. It then waits for a laid-out day row of
 * the photo screen and checks that the two photos sit side by side as near-square cells. Last it
 * taps the second cell and checks that the scan screen receives an index pointing to that photo.
 * The second test answers the time-axis query with four photos of one month and checks that the
 * first month row shows all three cover views.
 */
package ucux.app.activitys.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ucux.app.R;
import ucux.app.managers.uri.UriResolver;
import ucux.entity.common.album.AlbumPhoto;
import ucux.impl.IAlbumPhotoItem;
import ucux.testsupport.AppServer;

/** A group's album (hxw://album?gid=), one album opened: one day's photos stand in one row of cells, a tap opens the photo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class AlbumPhotoGridTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void oneDaysPhotosStandSideBySideAndATapOpensThePhoto() throws Exception {
        AppServer.loginAgainstServer(1504);
        // Photo template filled with PhotoID, the number in Url and the ExifDate hour; both photos
        // fall on the same day, so they form one day row.
        String photo = "{\"PhotoID\":%d,\"AlbumID\":7,\"AlbumName\":\"Trip\",\"UID\":1504,\"Url\":\"p%d.png\","
                + "\"ExifDate\":\"2026-12-01 0%d:00:00\",\"Date\":\"2026-12-01 09:00:00\",\"PraiseCnt\":2,\"CommentCnt\":1}";
        // Group albums and album photos are answered from two paths, and any other path gets null.
        AppServer.reply(r -> {
            if (r.getPath().contains("/Album/GetGroupAlbums")) {
                return AppServer.okBody("{\"ViewModelList\":[{\"GID\":5,\"AlbumID\":7,\"Name\":\"Trip\",\"Cnt\":2,\"AblType\":1}],"
                        + "\"PageIndex\":1,\"PageSize\":100,\"Pages\":1}");
            }
            if (r.getPath().contains("/Album/GetAlbumPhotos")) {
                // Photo 71 gets hour 8 and photo 72 hour 7, so server order and ExifDate order
                // differ; the tap check below reads the second cell's id from the adapter instead
                // of assuming either order.
                return AppServer.okBody("{\"ViewModelList\":[" + String.format(photo, 71, 1, 8) + "," + String.format(photo, 72, 2, 7)
                        + "],\"PageIndex\":1,\"PageSize\":30,\"Pages\":1,\"TotalRecords\":2}");
            }
            return null;
        });

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UriResolver.INSTANCE.resolver(host, "hxw://album?gid=5");
        Intent started = AppServer.nextStarted();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                new Intent(started).setClass(host, AlbumActivity.class)).setup().get();
        GridView albums = album.findViewById(R.id.gv_album);
        assertTrue(AppServer.waitFor(() -> albums.getChildCount() > 0));
        // Clicks the grid's last position by adapter count once the grid has laid out at least one
        // child; the click must start AlbumPhotoActivity, whose intent is used unchanged to build
        // that screen.
        int last = albums.getAdapter().getCount() - 1;
        albums.performItemClick(albums.getChildAt(last), last, last);

        Intent open = AppServer.nextStarted();
        assertEquals(AlbumPhotoActivity.class.getName(), open.getComponent().getClassName());
        AlbumPhotoActivity photos = Robolectric.buildActivity(AlbumPhotoActivity.class, open).setup().get();
        AppServer.awaitRequest("/Album/GetAlbumPhotos");
        ListView list = photos.findViewById(R.id.lv_album);
        // The one-element array carries the row out of the lambda. The loop keeps the last child
        // that has a layout2 cell and a non-zero height, and the wait ends only when that cell is
        // visible, that is, when the row holds a second photo.
        View[] row = new View[1];
        assertTrue(AppServer.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View v = list.getChildAt(i);
                if (v.findViewById(R.id.layout2) != null && v.getHeight() > 0) row[0] = v;
            }
            return row[0] != null && row[0].findViewById(R.id.layout2).getVisibility() == View.VISIBLE;
        }));

        // The day's date, then its two photos side by side, each a (near) square cell
        // holding its photo, within the window.
        assertEquals("2026-12-01", String.valueOf(((TextView) row[0].findViewById(R.id.tv_date)).getText()));
        // first and second are the row's two cells, whose window positions and sizes are compared
        // below.
        View first = row[0].findViewById(com.coinsight.hxw.R.id.layout);
        View second = row[0].findViewById(R.id.layout2);
        int[] a = new int[2];
        int[] b = new int[2];
        first.getLocationInWindow(a);
        second.getLocationInWindow(b);
        int windowWidth = photos.getWindow().getDecorView().getWidth();
        // Each cell must be wider than a quarter of the window, square within 2 px and as wide as
        // its neighbour within 2 px. The cells must share a top edge, must not overlap, and the
        // second must end inside the window.
        assertTrue(first.getWidth() > windowWidth / 4);
        assertTrue(Math.abs(first.getWidth() - first.getHeight()) <= 2);
        assertTrue(Math.abs(first.getWidth() - second.getWidth()) <= 2);
        assertEquals(a[1], b[1]);
        assertTrue(b[0] >= a[0] + first.getWidth());
        assertTrue(b[0] + second.getWidth() <= windowWidth);
        // The second cover image fills its cell's width, and the row is less than two cells tall,
        // so the cells sit in one line and are not stacked.
        assertEquals(second.getWidth(), row[0].findViewById(R.id.iv_cover2).getWidth());
        assertTrue(row[0].getHeight() < 2 * first.getHeight());

        // A tap on the second cell opens that photo.
        second.performClick();
        // The scan screen receives the photo list under "extra_data" and the start index under
        // "extra_integer"; the photo at that index must be the day's second item.
        Intent scan = AppServer.nextStarted();
        assertNotNull(scan);
        assertEquals(AlbumScanActivity.class.getName(), scan.getComponent().getClassName());
        ArrayList<AlbumPhoto> shown = scan.getParcelableArrayListExtra("extra_data");
        // Item 0 of the activity's grid adapter is the first day's list of photos, and index 1 is
        // the photo shown in the second cell.
        List<IAlbumPhotoItem> day = (List<IAlbumPhotoItem>) photos.mGridApdater.getItem(0);
        assertEquals(day.get(1).getPrimaryId(), shown.get(scan.getIntExtra("extra_integer", -1)).PhotoID);
    }

    @Test
    public void aMonthOfFourPhotosShowsThreeCoversOnTheTimeAxis() throws Exception {
        AppServer.loginAgainstServer(1504);
        // Four photos whose dates differ only in the day number, through the third format
        // argument, so all four fall in one month.
        String photo = "{\"PhotoID\":%d,\"AlbumID\":7,\"UID\":1504,\"Url\":\"p%d.png\",\"Date\":\"2026-12-0%d 09:00:00\"}";
        AppServer.reply(r -> r.getPath().contains("/Album/GetAllTimeAxisPhotos")
                ? AppServer.okBody("[" + String.format(photo, 81, 1, 1) + "," + String.format(photo, 82, 2, 2) + ","
                + String.format(photo, 83, 3, 3) + "," + String.format(photo, 84, 4, 4) + "]")
                : null);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UriResolver.INSTANCE.resolver(host, "hxw://album?gid=5");
        Intent started = AppServer.nextStarted();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                new Intent(started).setClass(host, AlbumActivity.class)).setup().get();
        AppServer.awaitRequest("/Album/GetAllTimeAxisPhotos");
        ListView months = album.findViewById(R.id.lv_time_album);
        assertTrue(AppServer.waitFor(() -> months.getChildCount() > 0));

        // With four photos in the month, all three cover views of the first month row must be
        // visible.
        View row = months.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_cover1).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_cover2).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_cover3).getVisibility());
    }
}
