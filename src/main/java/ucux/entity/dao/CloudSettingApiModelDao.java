/*
 * Maps CloudSettingApiModel entities to rows of the CLOUD_SETTING_API_MODEL table through
 * greenDAO's AbstractDao hooks. Here id is a nullable Long over an AUTOINCREMENT column. An entity
 * with no id is inserted with _id left NULL, SQLite assigns the row id, and updateKeyAfterInsert
 * stores it in the entity. Key and Val are nullable text: they are written only when set and read
 * back as null when the column is NULL. The two numeric columns are NOT NULL and are bound on
 * every write.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.common.CloudSettingApiModel;

/**
 * DAO for table "CLOUD_SETTING_API_MODEL".
*/
public class CloudSettingApiModelDao extends AbstractDao<CloudSettingApiModel, Long> {

    public static final String TABLENAME = "CLOUD_SETTING_API_MODEL";

    /**
     * Properties of entity CloudSettingApiModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Long.class rather than long.class lets the key be null before the first insert; ordinal
         * 0 is the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CloudSettingID = new Property(1, long.class, "CloudSettingID", false, "CLOUD_SETTING_ID");
        public final static Property CloudID = new Property(2, long.class, "CloudID", false, "CLOUD_ID");
        public final static Property Key = new Property(3, String.class, "Key", false, "KEY");
        public final static Property Val = new Property(4, String.class, "Val", false, "VAL");
    }


    public CloudSettingApiModelDao(DaoConfig config) {
        super(config);
    }
    
    public CloudSettingApiModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite pick a row id larger than any used before in this table, so
        // ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"CLOUD_SETTING_API_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CLOUD_SETTING_ID\" INTEGER NOT NULL ," + // 1: CloudSettingID
                "\"CLOUD_ID\" INTEGER NOT NULL ," + // 2: CloudID
                "\"KEY\" TEXT," + // 3: Key
                "\"VAL\" TEXT);"); // 4: Val
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOUD_SETTING_API_MODEL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CloudSettingApiModel entity) {
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL after clearBindings, which lets SQLite generate the
        // key; a set id is written as is and keeps its value.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCloudSettingID());
        stmt.bindLong(3, entity.getCloudID());
 
        String Key = entity.getKey();
        if (Key != null) {
            stmt.bindString(4, Key);
        }
 
        String Val = entity.getVal();
        if (Val != null) {
            stmt.bindString(5, Val);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CloudSettingApiModel entity) {
        stmt.clearBindings();
 
        // Same bindings as the DatabaseStatement overload; indices 1 to 5 must match the CREATE
        // TABLE order in both.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCloudSettingID());
        stmt.bindLong(3, entity.getCloudID());
 
        String Key = entity.getKey();
        if (Key != null) {
            stmt.bindString(4, Key);
        }
 
        String Val = entity.getVal();
        if (Val != null) {
            stmt.bindString(5, Val);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check returns null for a NULL _id rather than reading a number from an empty
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CloudSettingApiModel readEntity(Cursor cursor, int offset) {
        CloudSettingApiModel entity = new CloudSettingApiModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // CloudSettingID
            cursor.getLong(offset + 2), // CloudID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Key
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // Val
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CloudSettingApiModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCloudSettingID(cursor.getLong(offset + 1));
        entity.setCloudID(cursor.getLong(offset + 2));
        // Key and Val use the same null checks as the constructor form, so a refilled entity gets
        // null, not stale text, for NULL columns.
        entity.setKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVal(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CloudSettingApiModel entity, long rowId) {
        // Copies SQLite's generated row id into id; for example the first row inserted into a new,
        // empty table gets 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CloudSettingApiModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CloudSettingApiModel entity) {
        // True once id is set, either by the caller or after insert through updateKeyAfterInsert;
        // unlike getKey, this dereferences entity, so it must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
