/*
 * Checks GroupsBiz.requestGroupDetail with a group already stored locally. The server's group info
 * is returned in the GroupDetail and also written over the stored row. An empty GroupButtons array
 * in the reply does not stop either of these.
 */
package ucux.frame.biz;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ucux.entity.relation.contact.GroupDetail;
import ucux.entity.relation.contact.Groups;
import ucux.frame.db.DaoMaster;
import ucux.testsupport.AppServer;

/** The group detail screen's request: the server's group info, stored over the cached group. */
@RunWith(RobolectricTestRunner.class)
public class GroupsBizTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void cachedGroupWithNoDisplaysInTheReplyIsStillLoaded() throws Exception {
        AppServer.loginAgainstServer(801);
        Groups cached = new Groups();
        cached.setGID(31);
        cached.setName("old");
        // The stored row has the same GID as the reply, so the later query shows whether the
        // server data replaced it.
        DaoMaster.INSTANCE.getGroupDao().insertOrReplace(cached);
        AppServer.reply(r -> r.getPath().contains("/Ext/GetGroupInfo")
                ? AppServer.okBody("{\"Group\":{\"GID\":31,\"PGID\":0,\"Name\":\"Class 3\"},\"GroupButtons\":[]}")
                : null);

        GroupDetail detail = GroupsBiz.INSTANCE.requestGroupDetail(31).toBlocking().first();

        assertEquals("Class 3", detail.Group.getName());
        // Reading back from the DAO shows the fetched name was saved, not only returned.
        assertEquals("Class 3", DaoMaster.INSTANCE.getGroupDao().queryByGid(31).getName());
    }
}
