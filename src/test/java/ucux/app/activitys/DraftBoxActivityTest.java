/*
 * Seeds one local group row and three info drafts: two in normal status and one in sending status.
 * It then opens DraftBoxActivity and checks that only the two normal drafts are listed. Each
 * listed draft is opened through the open helper, which checks the resulting send-screen intent.
 * Finally the stored rows show that opening a draft removes it and that the sending draft stays
 * untouched.
 */
package ucux.app.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ucux.app.biz.DraftBoxBiz;
import ucux.entity.content.InfoContent;
import ucux.entity.session.sd.AppSD;
import ucux.entity.common.DraftBox;
import ucux.entity.session.sd.Info;
import ucux.mgr.db.DBManager;
import ucux.testsupport.AppServer;

/**
 * Drafts: the draft box lists the notices saved as drafts (not those being sent); opening
 * one goes back to the send screen, into its group if the group still exists, and takes it out.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftBoxActivityTest {

    @Before
    public void logIn() {
        // Every test runs logged in as user 51, set up through the test support helper before the
        // drafts are saved.
        AppServer.logIn(51);
    }

    @Test
    public void openingADraftResumesSendingItAndTakesItOut() {
        // Only group 301 gets a local AppSD row (BID 301), so the draft for group 300 points at a
        // group that is missing locally.
        AppSD group = new AppSD();
        group.setSDID(1);
        group.setBID(301);
        DBManager.instance().getDaoSession().getAppSDDao().insert(group);
        DraftBoxBiz.save(info(300, "group gone"), false, DraftBoxBiz.DRAFT_STATUS_NORMAL);
        DraftBoxBiz.save(info(301, "group here"), true, DraftBoxBiz.DRAFT_STATUS_NORMAL);
        // This draft is stored in SENDING status and must not appear in the list, which is why the
        // expected count is 2.
        DraftBoxBiz.save(info(301, "on its way"), false, DraftBoxBiz.DRAFT_STATUS_SENDING);

        DraftBoxActivity activity = Robolectric.buildActivity(DraftBoxActivity.class).setup().get();
        ListView list = activity.findViewById(ucux.live.R.id.listView);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());

        Intent gone = open(list, "group gone");
        // A draft whose group is missing comes back with EXTRA_EXTRA 2 and its GID reset to 0; a
        // draft whose group exists gets 1 and keeps GID 301.
        assertEquals(2, gone.getIntExtra("EXTRA_EXTRA", -1));
        assertEquals(0, ((Info) gone.getParcelableExtra("extra_data")).getGID());
        Intent here = open(list, "group here");
        assertEquals(1, here.getIntExtra("EXTRA_EXTRA", -1));
        assertEquals(301, ((Info) here.getParcelableExtra("extra_data")).getGID());

        // After both drafts are opened, only the sending draft is left in the table, and getDrafts
        // returns no info draft at all.
        assertEquals(1, DBManager.instance().getDaoSession().getDraftBoxDao().count());
        assertEquals(0, DraftBoxBiz.getDrafts(DraftBoxBiz.DRAFT_TYPE_INFO).size());
    }

    /**
     * Finds the row whose DraftBox description equals desc, clicks it, and returns the next
     * started intent. Before returning it checks that the intent targets InfoSendActivity and
     * carries an Info with the same description. It throws AssertionError if no row matches.
     */
    private static Intent open(ListView list, String desc) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            DraftBox d = (DraftBox) list.getAdapter().getItem(i);
            if (desc.equals(d.getDesc())) {
                list.performItemClick(null, i, i);
                Intent next = AppServer.nextStarted();
                assertNotNull(next);
                assertEquals("ucux.app.info.send.InfoSendActivity", next.getComponent().getClassName());
                assertEquals(desc, ((Info) next.getParcelableExtra("extra_data")).getInfoContent().getDesc());
                return next;
            }
        }
        throw new AssertionError("no draft " + desc);
    }

    /**
     * The type id and type name are fixed, so the three drafts differ only in gid and desc.
     */
    private static Info info(long gid, String desc) {
        Info info = new Info();
        info.setGID(gid);
        info.setInfoTypeID(1);
        info.setInfoTypeName("通知");
        InfoContent content = new InfoContent();
        content.setDesc(desc);
        info.setInfoContent(content);
        info.updateCont(); // as the send screen does (prepareInfo) before a draft is saved
        return info;
    }
}
