/*
 * Runs InfoDetailActivity opened by a group id and a notice id. In the good case the stub returns
 * a notice whose Cont is itself a JSON string; the screen must request it with gID and infoID,
 * read the inner Desc, set its title and stay open. When the server refuses, the screen shows a
 * SweetAlertDialog: a non-zero Ret shows the server's Msg after a fixed prefix. A successful
 * answer with a null payload shows a no-permission-or-deleted message instead.
 */
package ucux.app.info.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.testsupport.AppServer;

/** A notice opened by its id (from a push or a link) is fetched from the server, then shown; a refusal is explained. */
@RunWith(RobolectricTestRunner.class)
public class InfoDetailActivityTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void noticeOpenedByIdIsFetchedAndShown() throws Exception {
        AppServer.loginAgainstServer(921);
        // Cont carries escaped JSON, so the description is only reached through a second level of
        // parsing.
        AppServer.reply(r -> r.getPath().startsWith("/info/v3/Info/GetInfo?")
                ? AppServer.okBody("{\"InfoID\":302,\"GID\":5,\"UID\":77,\"Author\":\"Ms Li\",\"ContType\":101,"
                + "\"Cont\":\"{\\\"Desc\\\":\\\"Sports day on Monday\\\"}\",\"Date\":\"2026-12-01 08:00:00\"}")
                : null);

        InfoDetailActivity activity = Robolectric.buildActivity(InfoDetailActivity.class,
                InfoDetailActivity.newIntent(5, 302)).setup().get();

        RecordedRequest get = AppServer.awaitRequest("/info/v3/Info/GetInfo?");
        assertEquals("5", get.getRequestUrl().queryParameter("gID"));
        assertEquals("302", get.getRequestUrl().queryParameter("infoID"));
        // The test treats a non-null mInfoBean as the sign that the response has been handled.
        assertTrue(AppServer.waitFor(() -> activity.mInfoBean != null));
        assertEquals("Sports day on Monday", activity.mInfoBean.getInfoContent().getDesc());
        assertEquals("信息详情", ((TextView) activity.findViewById(ucux.bl.R.id.navTitle)).getText().toString());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void refusedOrMissingNoticeIsExplained() throws Exception {
        AppServer.loginAgainstServer(922);
        // Every path gets Ret 1 here, so whatever the screen requests is refused with this
        // message.
        AppServer.reply(r -> "{\"Ret\":1,\"Msg\":\"no such info\"}");
        Robolectric.buildActivity(InfoDetailActivity.class, InfoDetailActivity.newIntent(5, 303)).setup();
        assertTrue(AppServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && String.valueOf(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()).startsWith("获取信息失败：")));
        assertTrue(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText().contains("no such info"));

        // The answer succeeds but carries a null payload, a case the screen must tell apart from a
        // refusal.
        AppServer.reply(r -> AppServer.okBody("null"));
        Robolectric.buildActivity(InfoDetailActivity.class, InfoDetailActivity.newIntent(5, 304)).setup();
        assertTrue(AppServer.waitFor(() -> "你没有查看信息的权限或信息已被删除".equals(
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText())));
    }
}
