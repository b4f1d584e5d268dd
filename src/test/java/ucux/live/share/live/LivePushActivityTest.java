/*
 * The live push address must resolve to LivePushActivity. The screen starts with camera and audio
 * permissions granted and a fake IntoLive reply for id 77, and its controller's menu bar and emoji
 * board are then checked. Control runs from UriResolver to the started intent, then to the screen
 * while its controller views appear, then to clicking the message and emoji buttons, and finally
 * to tapping the first emoji on the board.
 */
package ucux.live.share.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ucux.app.managers.uri.UriResolver;
import ucux.frame.emojiutil.EmojiView;
import ucux.live.R;
import ucux.testsupport.AppServer;

/** The teacher's live push: its address opens the push screen with the live controller, whose message input has the emoji board. */
@RunWith(RobolectricTestRunner.class)
public class LivePushActivityTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void theLivePushAddressShowsTheControllerAndItsEmojiBoard() throws Exception {
        AppServer.loginAgainstServer(1431);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The sid=77 of the address must end up in this request path for the reply to match.
        AppServer.reply(r -> r.getPath().contains("/LiveRes/IntoLive/77")
                ? AppServer.okBody("{\"ID\":77,\"Url\":\"rtmp://127.0.0.1/live/77\",\"Title\":\"Maths\",\"ChatRoomID\":\"\"}")
                : null);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UriResolver.INSTANCE.resolver(host, "hxw://player/livepush?sid=77");
        Intent started = AppServer.nextStarted();
        List<ResolveInfo> targets = host.getPackageManager().queryIntentActivities(started, PackageManager.MATCH_DEFAULT_ONLY);
        // The address must reach exactly one declared screen.
        assertEquals(1, targets.size());
        assertEquals(LivePushActivity.class.getName(), targets.get(0).activityInfo.name);

        LivePushActivity push = Robolectric.buildActivity(LivePushActivity.class,
                new Intent(started).setClass(host, LivePushActivity.class)).setup().get();
        // Polled because the controller's views may appear only after setup returns.
        assertTrue(AppServer.waitFor(() -> push.findViewById(R.id.grp_menu_root) != null));
        // The screen's three menu buttons sit in the controller's menu bar.
        LinearLayout menus = push.findViewById(R.id.grp_menu_root);
        assertEquals(3, menus.getChildCount());
        // A positive height shows the menu bar was laid out, not only inflated.
        assertTrue(menus.getHeight() > 0);

        // The message button opens the input; the emoji button opens the board.
        push.findViewById(R.id.mc_live_msg).performClick();
        push.findViewById(R.id.iv_emoji_indicator).performClick();
        // Idling runs the work the two clicks posted before the board is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        EmojiView board = push.findViewById(R.id.v_emoji);
        assertEquals(View.VISIBLE, board.getVisibility());
        // The board's page grid lies somewhere inside it, so it is found by a depth-first search.
        GridView page = findGrid(board);
        assertNotNull(page);

        // Tapping the first emoji writes its text into the input, shown as its picture.
        page.performItemClick(page.getAdapter().getView(0, null, page), 0, 0);
        EditText input = push.findViewById(R.id.et_menu_input);
        assertEquals("[Smile]", input.getText().toString());
        // The input holds the emoji's text, while a single ImageSpan over it shows it as a
        // picture.
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
    }

    /**
     * Depth-first search that returns the first GridView in child order, counting the view itself,
     * or null when there is none.
     */
    private static GridView findGrid(View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                GridView found = findGrid(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
