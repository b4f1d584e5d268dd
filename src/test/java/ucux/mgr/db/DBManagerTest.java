/*
 * Runs DBManager.connect against real SQLite under Robolectric. The first test checks that every
 * DAO's table exists and starts empty, then runs a greenDAO insert, query, update and delete
 * cycle. The second test plants a version-32 file by hand and checks that connecting migrates it:
 * the existing row is kept and the new ID column is usable.
 */
package ucux.mgr.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ucux.entity.base.AccessToken;
import ucux.entity.common.SubAppDetail;
import ucux.entity.dao.DaoMaster;
import ucux.entity.dao.DaoSession;
import ucux.entity.dao.GroupTypeDao;
import ucux.entity.dao.SubAppDetailDao;
import ucux.entity.relation.contact.GroupType;
import ucux.lib.LibApp;
import ucux.mgr.cache.AppDataCache;

/** Opens a user's database through DBManager (tables created by DBOpenHelper), then a DAO round trip. */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    @Test
    public void createsAllTablesAndRoundTrips() {
        // This test's own stored app data (the cache outlives a test; its database name follows the user).
        AppDataCache.instance().loadCache();
        AccessToken token = new AccessToken();
        // UID 40 here and 41 in the next test keep the two tests on separate database files.
        token.UID = 40;
        token.Token = "token";
        AppDataCache.instance().setAccessToken(token);
        // As at log-in: the user's own database is opened.
        DBManager.instance().connect();

        DaoSession session = DBManager.instance().getDaoSession();
        // DBManager must have opened exactly the file that AppDataCache names for this token.
        assertEquals(AppDataCache.instance().getDBName(), DBManager.instance().getDBName());
        // This is the number of DAOs in the session, so adding or removing an entity changes it.
        // The loop then reads every table, naming the table in the message if one is not empty.
        assertEquals(59, session.getAllDaos().size());
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            assertEquals(dao.getTablename(), 0, dao.count());
        }

        GroupTypeDao dao = session.getGroupTypeDao();
        // Constructor arguments are positional; the first one is the key 7 that load uses below.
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

    @Test
    public void upgradeFromVersion32AddsSubAppDetailIdColumnAndKeepsRows() {
        AppDataCache.instance().loadCache();
        AccessToken token = new AccessToken();
        token.UID = 41;
        token.Token = "token";
        AppDataCache.instance().setAccessToken(token);

        // The user's database as version 32 left it: SUB_APP_DETAIL has "_id" but no "ID" column yet.
        File file = LibApp.Companion.instance().getDatabasePath(AppDataCache.instance().getDBName());
        // The parent directory is created first so that openOrCreateDatabase can create the file
        // inside it.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // All current tables are created first, then SUB_APP_DETAIL is replaced with its older
        // layout, so only that table differs from the current schema.
        DaoMaster.createAllTables(new StandardDatabase(old), false);
        SubAppDetailDao.dropTable(new StandardDatabase(old), false);
        old.execSQL("CREATE TABLE \"SUB_APP_DETAIL\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"SUB_APP_ID\" INTEGER NOT NULL ,\"DETAIL_TYPE\" INTEGER NOT NULL ,\"DETAIL_DATA\" TEXT,\"GID\" TEXT);");
        old.execSQL("INSERT INTO SUB_APP_DETAIL (SUB_APP_ID, DETAIL_TYPE, DETAIL_DATA, GID) VALUES (5, 1, 'd', 'g')");
        // A version below the helper's current one makes connect take the upgrade path instead of
        // creating the tables.
        old.setVersion(32);
        old.close();

        // As at log-in after the app update: the database is opened and migrated.
        DBManager.instance().connect();

        SubAppDetailDao dao = DBManager.instance().getDaoSession().getSubAppDetailDao();
        List<SubAppDetail> rows = dao.loadAll();
        assertEquals(1, rows.size());
        assertEquals(5, rows.get(0).getSubAppID());
        // The row written before the upgrade reads back with ID 0. A row inserted afterwards keeps
        // the ID 9 it was given.
        assertEquals(0, rows.get(0).getID());
        dao.insert(new SubAppDetail(null, 9, 6, 2, "e", "h"));
        assertEquals(9, dao.queryBuilder().where(SubAppDetailDao.Properties.SubAppID.eq(6)).unique().getID());
    }
}
