/*
 * Tests sending a notice through InfoBiz.sendInfo, which must start InfoSendService. The test
 * builds that service and calls onHandleIntent directly, so the work runs on the test thread. On
 * success, the notice is POSTed to AddInfo, a success toast appears, the server's copy is stored
 * in the local info table and the draft box is empty. On a refusal, the toast carries the server's
 * message, the notice stays as a draft with status 2 and the reason in its value, and nothing is
 * stored for the group. A description that already starts with its subject tag must be sent
 * without the tag doubled.
 */
package ucux.app.info.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ucux.app.biz.InfoBiz;
import ucux.entity.content.InfoContent;
import ucux.entity.dao.DraftBoxDao;
import ucux.entity.session.sd.Info;
import ucux.entity.common.DraftBox;
import ucux.frame.db.DaoMaster;
import ucux.mgr.db.DBManager;
import ucux.testsupport.AppServer;

/** A notice written for a group is sent in the background: posted to the server, kept locally, draft gone. */
@RunWith(RobolectricTestRunner.class)
public class InfoSendServiceTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    /**
     * Creates a notice for the group through InfoBiz and calls updateCont once the description is
     * set; the request bodies checked below expect that description text.
     */
    private static Info newNotice(long gid, String text) {
        Info info = InfoBiz.createNewInfo(gid);
        InfoContent content = new InfoContent();
        content.setDesc(text);
        info.setInfoContent(content);
        info.updateCont();
        return info;
    }

    /** Sends as the editor does (InfoBiz.sendInfo starts the service) and runs the service's work. */
    private static void send(Info info) {
        Application app = RuntimeEnvironment.getApplication();
        InfoBiz.sendInfo(app, info);
        // getNextStartedService returns the intent that sendInfo started, showing that the work
        // was handed to the service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(InfoSendService.class.getName(), started.getComponent().getClassName());
        // Only create() is run; calling onHandleIntent directly avoids waiting on the
        // IntentService worker thread.
        InfoSendService service = Robolectric.buildIntentService(InfoSendService.class, started).create().get();
        service.onHandleIntent(started);
    }

    @Test
    public void sentNoticeIsPostedStoredAndItsDraftRemoved() throws Exception {
        AppServer.loginAgainstServer(911);
        AppServer.reply(r -> r.getPath().startsWith("/info/v3/Info/AddInfo")
                ? AppServer.okBody("{\"InfoID\":5001,\"GID\":6,\"UID\":911,\"Desc\":\"Parents meeting on Friday\"}")
                : null);

        send(newNotice(6, "Parents meeting on Friday"));

        RecordedRequest add = AppServer.awaitRequest("/info/v3/Info/AddInfo");
        assertEquals("POST", add.getMethod());
        // clone() reads a copy of the Okio buffer, leaving the recorded body itself unread.
        assertTrue(add.getBody().clone().readUtf8().contains("Parents meeting on Friday"));
        // The toast appears after the response is handled, so it is polled.
        assertTrue(AppServer.waitFor(() -> "信息发送成功。".equals(ShadowToast.getTextOfLatestToast())));
        List<Info> stored = DaoMaster.INSTANCE.getInfoDao().queryLatestPage(6);
        assertEquals(1, stored.size());
        assertEquals(5001, stored.get(0).getInfoID());
        // A zero count in the draft box after success shows that the send left no draft behind.
        assertEquals(0, DBManager.instance().getDaoSession().getDraftBoxDao().count());
    }

    @Test
    public void resentHomeworkDraftKeepsOneSubjectPrefix() throws Exception {
        AppServer.loginAgainstServer(913);
        AppServer.reply(r -> r.getPath().startsWith("/info/v3/Info/AddInfo")
                ? AppServer.okBody("{\"InfoID\":5002,\"GID\":8,\"UID\":913}")
                : null);
        // A failed homework is kept in the draft box with the prefix already in its description.
        Info info = newNotice(8, "[Math]Page 12");
        // Type 11 with subject Math sets up the case where the send path deals with a subject
        // prefix, while the description already holds [Math].
        info.setInfoTypeID(11);
        info.setSubjectName("Math");

        send(info);

        String body = AppServer.awaitRequest("/info/v3/Info/AddInfo").getBody().clone().readUtf8();
        assertTrue(body, body.contains("[Math]Page 12"));
        // The prefix must appear once; [Math][Math] would mean it had been added a second time.
        assertFalse(body, body.contains("[Math][Math]"));
    }

    @Test
    public void refusedNoticeStaysAsAFailedDraftWithTheReason() throws Exception {
        AppServer.loginAgainstServer(912);
        // Every request is refused with Ret 1 and a reason.
        AppServer.reply(r -> "{\"Ret\":1,\"Msg\":\"no right to send\"}");

        send(newNotice(7, "Trip money"));

        assertTrue(AppServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("发送失败,已保存到草稿箱,原因：")));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("no right to send"));
        List<DraftBox> drafts = DBManager.instance().getDaoSession().getDraftBoxDao().queryBuilder()
                .where(DraftBoxDao.Properties.TypeKey.eq("7")).list();
        // Exactly one draft exists for the group, with status 2, the notice text as its
        // description and the server's reason in its value.
        assertEquals(1, drafts.size());
        assertEquals(2, drafts.get(0).getStatus());
        assertEquals("Trip money", drafts.get(0).getDesc());
        assertTrue(drafts.get(0).getValue().contains("no right to send"));
        // The refused notice never reaches the local info table.
        assertTrue(DaoMaster.INSTANCE.getInfoDao().queryLatestPage(7).isEmpty());
    }
}
