package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.relation.user.UserSetting;

/** 
 * DAO for table "USER_SETTING".
*/
public class UserSettingDao extends AbstractDao<UserSetting, Long> {

    public static final String TABLENAME = "USER_SETTING";

    /**
     * Properties of entity UserSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property SettingID = new Property(0, long.class, "settingID", true, "SETTING_ID");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Val = new Property(2, String.class, "val", false, "VAL");
    }


    public UserSettingDao(DaoConfig config) {
        super(config);
    }
    
    public UserSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_SETTING\" (" + //
                "\"SETTING_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: settingID
                "\"KEY\" TEXT," + // 1: key
                "\"VAL\" TEXT);"); // 2: val
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSetting entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSettingID());
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String val = entity.getVal();
        if (val != null) {
            stmt.bindString(3, val);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSetting entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSettingID());
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String val = entity.getVal();
        if (val != null) {
            stmt.bindString(3, val);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserSetting readEntity(Cursor cursor, int offset) {
        UserSetting entity = new UserSetting( //
            cursor.getLong(offset + 0), // settingID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // val
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserSetting entity, int offset) {
        entity.setSettingID(cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVal(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserSetting entity, long rowId) {
        entity.setSettingID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserSetting entity) {
        if(entity != null) {
            return entity.getSettingID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserSetting entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
