package ucux.mgr.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ucux.entity.base.AccessToken;
import ucux.entity.dao.DaoSession;
import ucux.entity.dao.GroupTypeDao;
import ucux.entity.relation.contact.GroupType;
import ucux.mgr.cache.AppDataCache;

/** Opens a user's database through DBManager (tables created by DBOpenHelper), then a DAO round trip. */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    @Test
    public void createsAllTablesAndRoundTrips() {
        // This test's own stored app data (the cache outlives a test; its database name follows the user).
        AppDataCache.instance().loadCache();
        AccessToken token = new AccessToken();
        token.UID = 40;
        token.Token = "token";
        AppDataCache.instance().setAccessToken(token);
        // As at log-in: the user's own database is opened.
        DBManager.instance().connect();

        DaoSession session = DBManager.instance().getDaoSession();
        assertEquals(AppDataCache.instance().getDBName(), DBManager.instance().getDBName());
        assertEquals(59, session.getAllDaos().size());
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            assertEquals(dao.getTablename(), 0, dao.count());
        }

        GroupTypeDao dao = session.getGroupTypeDao();
        dao.insert(new GroupType(7, "class", "tips", (short) 1, true, false, (short) 3));
        GroupType read = dao.queryBuilder().where(GroupTypeDao.Properties.Name.eq("class")).unique();
        assertEquals(7, read.getGTypeID());
        read.setName("school");
        dao.update(read);
        assertEquals("school", dao.load(7L).getName());
        dao.delete(read);
        assertNull(dao.load(7L));
        assertEquals(0, dao.count());
    }
}
