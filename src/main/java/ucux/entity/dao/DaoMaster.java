/*
 * Sets up the greenDAO schema at version 35 for the local SQLite database and hands out sessions
 * over it. The static createAllTables and dropAllTables helpers run each entity DAO's table
 * statement in one fixed sequence, and OpenHelper calls the first of them when the database file
 * is new. DevOpenHelper answers any version change by dropping every table and recreating the
 * schema, so stored rows are lost. A DaoMaster instance registers the DAO classes into
 * daoConfigMap in its constructor, and newSession then builds a DaoSession from that map and the
 * same database, so construction must finish before any session is made.
 */
package ucux.entity.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 35): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both OpenHelper constructors and to the base class; when a database file carries a
     * different stored version, the helper's onUpgrade runs, so raising this number while
     * DevOpenHelper is in use wipes all tables on the next open.
     */
    public static final int SCHEMA_VERSION = 35;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The same DAO sequence appears in dropAllTables and in the constructor; a DAO added to
        // one list but not the others gets no table, keeps a stale table, or has no config for
        // sessions. With ifNotExists false, a table that already exists makes execSQL throw, and
        // the tables after it in this list are not created.
        GroupsDao.createTable(db, ifNotExists);
        GroupDisplayDao.createTable(db, ifNotExists);
        GroupButtonDao.createTable(db, ifNotExists);
        MemberTypeDao.createTable(db, ifNotExists);
        MemberDao.createTable(db, ifNotExists);
        GroupTypeDao.createTable(db, ifNotExists);
        GroupPermissionDao.createTable(db, ifNotExists);
        UserFriendDao.createTable(db, ifNotExists);
        UserAddressBookDao.createTable(db, ifNotExists);
        UserAppSettingDao.createTable(db, ifNotExists);
        UserAddrBookMatchModelDao.createTable(db, ifNotExists);
        UserSettingDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        UserBookDao.createTable(db, ifNotExists);
        UserTagDao.createTable(db, ifNotExists);
        UserAddressDao.createTable(db, ifNotExists);
        UserRequestDao.createTable(db, ifNotExists);
        UserFriendReqeustDao.createTable(db, ifNotExists);
        AlbumImageItemDao.createTable(db, ifNotExists);
        SubAppCategoryDao.createTable(db, ifNotExists);
        ExtPluginDao.createTable(db, ifNotExists);
        DraftBoxDao.createTable(db, ifNotExists);
        FuncControlDao.createTable(db, ifNotExists);
        StringTableDao.createTable(db, ifNotExists);
        FavoriteDao.createTable(db, ifNotExists);
        SubAppDao.createTable(db, ifNotExists);
        ADResponseDao.createTable(db, ifNotExists);
        SubAppDetailDao.createTable(db, ifNotExists);
        DownFileDao.createTable(db, ifNotExists);
        DownFileBlockDao.createTable(db, ifNotExists);
        FileEntityDao.createTable(db, ifNotExists);
        DiscoverDynamicMenuDao.createTable(db, ifNotExists);
        PlugScenseDao.createTable(db, ifNotExists);
        ValueListApiModelDao.createTable(db, ifNotExists);
        CloudSettingApiModelDao.createTable(db, ifNotExists);
        ADDao.createTable(db, ifNotExists);
        BasePushMsgDao.createTable(db, ifNotExists);
        MetaCoursePublishRecordDao.createTable(db, ifNotExists);
        AppMenuDao.createTable(db, ifNotExists);
        SkinPackDao.createTable(db, ifNotExists);
        SysMsgDao.createTable(db, ifNotExists);
        TabApiModelDao.createTable(db, ifNotExists);
        MessageQueContainerDao.createTable(db, ifNotExists);
        PMSessionResultDao.createTable(db, ifNotExists);
        PMSMembersDao.createTable(db, ifNotExists);
        CloudMsgDao.createTable(db, ifNotExists);
        InfoDao.createTable(db, ifNotExists);
        AppSDDao.createTable(db, ifNotExists);
        RoomDao.createTable(db, ifNotExists);
        TagDao.createTable(db, ifNotExists);
        FollowDao.createTable(db, ifNotExists);
        PraiseDao.createTable(db, ifNotExists);
        CommentDao.createTable(db, ifNotExists);
        MPDao.createTable(db, ifNotExists);
        MPApiMenuDao.createTable(db, ifNotExists);
        MPAccountDao.createTable(db, ifNotExists);
        MPMsgDao.createTable(db, ifNotExists);
        MPTagDao.createTable(db, ifNotExists);
        TopicDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // ifExists true lets this run on a database where some tables were never created; with
        // false, the first missing table throws and every table after it in the list stays in
        // place.
        GroupsDao.dropTable(db, ifExists);
        GroupDisplayDao.dropTable(db, ifExists);
        GroupButtonDao.dropTable(db, ifExists);
        MemberTypeDao.dropTable(db, ifExists);
        MemberDao.dropTable(db, ifExists);
        GroupTypeDao.dropTable(db, ifExists);
        GroupPermissionDao.dropTable(db, ifExists);
        UserFriendDao.dropTable(db, ifExists);
        UserAddressBookDao.dropTable(db, ifExists);
        UserAppSettingDao.dropTable(db, ifExists);
        UserAddrBookMatchModelDao.dropTable(db, ifExists);
        UserSettingDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        UserBookDao.dropTable(db, ifExists);
        UserTagDao.dropTable(db, ifExists);
        UserAddressDao.dropTable(db, ifExists);
        UserRequestDao.dropTable(db, ifExists);
        UserFriendReqeustDao.dropTable(db, ifExists);
        AlbumImageItemDao.dropTable(db, ifExists);
        SubAppCategoryDao.dropTable(db, ifExists);
        ExtPluginDao.dropTable(db, ifExists);
        DraftBoxDao.dropTable(db, ifExists);
        FuncControlDao.dropTable(db, ifExists);
        StringTableDao.dropTable(db, ifExists);
        FavoriteDao.dropTable(db, ifExists);
        SubAppDao.dropTable(db, ifExists);
        ADResponseDao.dropTable(db, ifExists);
        SubAppDetailDao.dropTable(db, ifExists);
        DownFileDao.dropTable(db, ifExists);
        DownFileBlockDao.dropTable(db, ifExists);
        FileEntityDao.dropTable(db, ifExists);
        DiscoverDynamicMenuDao.dropTable(db, ifExists);
        PlugScenseDao.dropTable(db, ifExists);
        ValueListApiModelDao.dropTable(db, ifExists);
        CloudSettingApiModelDao.dropTable(db, ifExists);
        ADDao.dropTable(db, ifExists);
        BasePushMsgDao.dropTable(db, ifExists);
        MetaCoursePublishRecordDao.dropTable(db, ifExists);
        AppMenuDao.dropTable(db, ifExists);
        SkinPackDao.dropTable(db, ifExists);
        SysMsgDao.dropTable(db, ifExists);
        TabApiModelDao.dropTable(db, ifExists);
        MessageQueContainerDao.dropTable(db, ifExists);
        PMSessionResultDao.dropTable(db, ifExists);
        PMSMembersDao.dropTable(db, ifExists);
        CloudMsgDao.dropTable(db, ifExists);
        InfoDao.dropTable(db, ifExists);
        AppSDDao.dropTable(db, ifExists);
        RoomDao.dropTable(db, ifExists);
        TagDao.dropTable(db, ifExists);
        FollowDao.dropTable(db, ifExists);
        PraiseDao.dropTable(db, ifExists);
        CommentDao.dropTable(db, ifExists);
        MPDao.dropTable(db, ifExists);
        MPApiMenuDao.dropTable(db, ifExists);
        MPAccountDao.dropTable(db, ifExists);
        MPMsgDao.dropTable(db, ifExists);
        MPTagDao.dropTable(db, ifExists);
        TopicDao.dropTable(db, ifExists);
    }
    
    /**
     * Declared abstract, so it is only used through a subclass such as DevOpenHelper; both
     * constructors pin the version to SCHEMA_VERSION, so a caller cannot open the file under
     * another number.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Runs for a fresh database file, so plain CREATE TABLE is used; a leftover table with the
         * same name would make it throw.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Uses oldVersion and newVersion only for the log line: going from 34 to 35 or from 1 to
         * 35 alike drops every table and recreates the empty schema, so all local rows are
         * discarded.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The drop has to come before onCreate, because onCreate issues CREATE TABLE without
            // IF NOT EXISTS and would clash with any table still present.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Each call builds a new DevOpenHelper and opens the named file for writing, which can trigger
     * onCreate or the drop-and-recreate upgrade before the session exists; the returned session
     * uses the Session identity scope.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps the Android database in StandardDatabase so the rest of the class works against
     * greenDAO's Database interface.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * registerDaoClass builds a DaoConfig for each DAO and stores it in daoConfigMap, which both
     * newSession overloads pass to DaoSession; a DAO left out here cannot be reached from any
     * session even if its table exists.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(GroupsDao.class);
        registerDaoClass(GroupDisplayDao.class);
        registerDaoClass(GroupButtonDao.class);
        registerDaoClass(MemberTypeDao.class);
        registerDaoClass(MemberDao.class);
        registerDaoClass(GroupTypeDao.class);
        registerDaoClass(GroupPermissionDao.class);
        registerDaoClass(UserFriendDao.class);
        registerDaoClass(UserAddressBookDao.class);
        registerDaoClass(UserAppSettingDao.class);
        registerDaoClass(UserAddrBookMatchModelDao.class);
        registerDaoClass(UserSettingDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(UserBookDao.class);
        registerDaoClass(UserTagDao.class);
        registerDaoClass(UserAddressDao.class);
        registerDaoClass(UserRequestDao.class);
        registerDaoClass(UserFriendReqeustDao.class);
        registerDaoClass(AlbumImageItemDao.class);
        registerDaoClass(SubAppCategoryDao.class);
        registerDaoClass(ExtPluginDao.class);
        registerDaoClass(DraftBoxDao.class);
        registerDaoClass(FuncControlDao.class);
        registerDaoClass(StringTableDao.class);
        registerDaoClass(FavoriteDao.class);
        registerDaoClass(SubAppDao.class);
        registerDaoClass(ADResponseDao.class);
        registerDaoClass(SubAppDetailDao.class);
        registerDaoClass(DownFileDao.class);
        registerDaoClass(DownFileBlockDao.class);
        registerDaoClass(FileEntityDao.class);
        registerDaoClass(DiscoverDynamicMenuDao.class);
        registerDaoClass(PlugScenseDao.class);
        registerDaoClass(ValueListApiModelDao.class);
        registerDaoClass(CloudSettingApiModelDao.class);
        registerDaoClass(ADDao.class);
        registerDaoClass(BasePushMsgDao.class);
        registerDaoClass(MetaCoursePublishRecordDao.class);
        registerDaoClass(AppMenuDao.class);
        registerDaoClass(SkinPackDao.class);
        registerDaoClass(SysMsgDao.class);
        registerDaoClass(TabApiModelDao.class);
        registerDaoClass(MessageQueContainerDao.class);
        registerDaoClass(PMSessionResultDao.class);
        registerDaoClass(PMSMembersDao.class);
        registerDaoClass(CloudMsgDao.class);
        registerDaoClass(InfoDao.class);
        registerDaoClass(AppSDDao.class);
        registerDaoClass(RoomDao.class);
        registerDaoClass(TagDao.class);
        registerDaoClass(FollowDao.class);
        registerDaoClass(PraiseDao.class);
        registerDaoClass(CommentDao.class);
        registerDaoClass(MPDao.class);
        registerDaoClass(MPApiMenuDao.class);
        registerDaoClass(MPAccountDao.class);
        registerDaoClass(MPMsgDao.class);
        registerDaoClass(MPTagDao.class);
        registerDaoClass(TopicDao.class);
    }
    
    /**
     * Uses IdentityScopeType.Session, so within one returned session, loading the same key yields
     * the same cached entity object; separate sessions keep separate caches.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller pick the scope, for example IdentityScopeType.None to get a fresh object on
     * every load, while still sharing the same database and DAO configs.
     */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
