/*
 * Logs in as user 43 and empties the draft table before each test. It then saves chat drafts
 * through DraftBoxBiz for two sessions. The checks show that a second save for a session replaces
 * the first, that drafts are kept per session, and that deleting one session's draft leaves the
 * other.
 */
package ucux.app.biz;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ucux.entity.session.pm.PMSessionResult;
import ucux.testsupport.AppServer;
import ucux.mgr.db.DBManager;

/** Drafts: the text left in a chat is kept as that chat's one draft until it is sent or cleared. */
@RunWith(RobolectricTestRunner.class)
public class DraftBoxBizTest {

    @Before
    public void logIn() {
        AppServer.logIn(43);
        // Emptying the draft table makes the row count below depend only on this test.
        DBManager.instance().getDaoSession().getDraftBoxDao().deleteAll();
    }

    @Test
    public void aChatKeepsOnlyItsLatestDraftApartFromOtherChats() {
        PMSessionResult chat = session(501, "Li Lei");
        PMSessionResult other = session(502, "Han Meimei");

        DraftBoxBiz.savePMDraft(chat, "see you at");
        DraftBoxBiz.savePMDraft(chat, "see you at eight");
        DraftBoxBiz.savePMDraft(other, "ok");

        assertEquals("see you at eight", DraftBoxBiz.getPMDraft(501));
        assertEquals("ok", DraftBoxBiz.getPMDraft(502));
        // Three saves leave two rows, one per PMSID, since the second save for 501 replaced the
        // first.
        assertEquals(2, DBManager.instance().getDaoSession().getDraftBoxDao().count());

        DraftBoxBiz.deletePMDraft(501);
        // A deleted draft reads back as the empty string, not null.
        assertEquals("", DraftBoxBiz.getPMDraft(501));
        assertEquals("ok", DraftBoxBiz.getPMDraft(502));
    }

    /**
     * Only PMSID and name are set, and the reads above look drafts up by PMSID alone.
     */
    private static PMSessionResult session(long pmsid, String name) {
        PMSessionResult s = new PMSessionResult();
        s.setPMSID(pmsid);
        s.setName(name);
        return s;
    }
}
