/*
 * Maps UserAppSetting objects to the USER_APP_SETTING table for greenDAO's AbstractDao. The key
 * UserAppSettingID is a boxed Long on a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so an
 * entity inserted with a null key gets an id chosen by SQLite, which updateKeyAfterInsert writes
 * back. Properties, createTable, bindValues and readEntity share one order: ordinal n is cursor
 * column offset+n and statement parameter n+1.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.relation.user.UserAppSetting;

/** 
 * DAO for table "USER_APP_SETTING".
*/
public class UserAppSettingDao extends AbstractDao<UserAppSetting, Long> {

    public static final String TABLENAME = "USER_APP_SETTING";

    /**
     * Properties of entity UserAppSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key is nullable, while UserID and DeviceType are primitives and so always have a
         * value.
         */
        public final static Property UserAppSettingID = new Property(0, Long.class, "UserAppSettingID", true, "USER_APP_SETTING_ID");
        public final static Property UserID = new Property(1, long.class, "UserID", false, "USER_ID");
        public final static Property DeviceType = new Property(2, int.class, "DeviceType", false, "DEVICE_TYPE");
        public final static Property Content = new Property(3, String.class, "Content", false, "CONTENT");
        public final static Property GlobalContent = new Property(4, String.class, "GlobalContent", false, "GLOBAL_CONTENT");
    }


    public UserAppSettingDao(DaoConfig config) {
        super(config);
    }
    
    public UserAppSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without AUTOINCREMENT a NULL key becomes one more than the current largest, so with ids
        // 1 to 5, deleting row 5 lets the next insert take 5 again; USER_ID and DEVICE_TYPE are
        // NOT NULL to match their primitive properties.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_APP_SETTING\" (" + //
                "\"USER_APP_SETTING_ID\" INTEGER PRIMARY KEY ," + // 0: UserAppSettingID
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: UserID
                "\"DEVICE_TYPE\" INTEGER NOT NULL ," + // 2: DeviceType
                "\"CONTENT\" TEXT," + // 3: Content
                "\"GLOBAL_CONTENT\" TEXT);"); // 4: GlobalContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_APP_SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserAppSetting entity) {
        // Resetting all parameters means a null key leaves parameter 1 NULL, so SQLite assigns the
        // key, and a null Content or GlobalContent is stored as NULL.
        stmt.clearBindings();
 
        Long UserAppSettingID = entity.getUserAppSettingID();
        if (UserAppSettingID != null) {
            stmt.bindLong(1, UserAppSettingID);
        }
        stmt.bindLong(2, entity.getUserID());
        // DeviceType, an int, is widened to long for binding; UserID and DeviceType are bound
        // unconditionally.
        stmt.bindLong(3, entity.getDeviceType());
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(4, Content);
        }
 
        String GlobalContent = entity.getGlobalContent();
        if (GlobalContent != null) {
            stmt.bindString(5, GlobalContent);
        }
    }

    /**
     * Same bindings for Android's SQLiteStatement; this overload must stay identical to the one
     * above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserAppSetting entity) {
        stmt.clearBindings();
 
        Long UserAppSettingID = entity.getUserAppSettingID();
        if (UserAppSettingID != null) {
            stmt.bindLong(1, UserAppSettingID);
        }
        stmt.bindLong(2, entity.getUserID());
        stmt.bindLong(3, entity.getDeviceType());
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(4, Content);
        }
 
        String GlobalContent = entity.getGlobalContent();
        if (GlobalContent != null) {
            stmt.bindString(5, GlobalContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key yields null, matching the boxed key type.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserAppSetting readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order exactly; swapping two readers of the same Java
        // type, such as Content and GlobalContent, would still compile but load data into the
        // wrong fields.
        UserAppSetting entity = new UserAppSetting( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // UserAppSettingID
            cursor.getLong(offset + 1), // UserID
            cursor.getInt(offset + 2), // DeviceType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // GlobalContent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserAppSetting entity, int offset) {
        // Replaces every field of the passed instance, including its key.
        entity.setUserAppSettingID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserID(cursor.getLong(offset + 1));
        entity.setDeviceType(cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGlobalContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserAppSetting entity, long rowId) {
        // With rows keyed 1 to 5 in the table, inserting with a null key stores the row at 6 and
        // sets the entity's key to 6.
        entity.setUserAppSettingID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserAppSetting entity) {
        if(entity != null) {
            return entity.getUserAppSettingID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserAppSetting entity) {
        // Not null-safe, unlike getKey; an entity never inserted has a null key and returns false.
        return entity.getUserAppSettingID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
