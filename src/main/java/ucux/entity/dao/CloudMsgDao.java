/*
 * Maps CloudMsg entities to rows of the CLOUD_MSG table through the hooks that greenDAO's
 * AbstractDao base class calls. createTable fixes a column order, and three things must follow it:
 * the Properties ordinals, the bind indices (ordinal plus one) and the cursor offsets (offset plus
 * ordinal). On write, bindValues copies entity fields into a statement, storing Date as epoch
 * milliseconds and leaving a null Date or Cont unbound. On read, readEntity either builds a new
 * entity from a cursor row or refills an existing one. The key is a primitive long in the _id
 * column, so it is never null, and insert copies the row id back into the entity.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.session.sd.CloudMsg;

/**
 * DAO for table "CLOUD_MSG".
*/
public class CloudMsgDao extends AbstractDao<CloudMsg, Long> {

    public static final String TABLENAME = "CLOUD_MSG";

    /**
     * Properties of entity CloudMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make CloudMsgID the primary key, stored in the _id column;
         * each ordinal here is the column position used by bindValues and readEntity.
         */
        public final static Property CloudMsgID = new Property(0, long.class, "CloudMsgID", true, "_id");
        public final static Property UID = new Property(1, long.class, "UID", false, "UID");
        public final static Property CloudID = new Property(2, long.class, "CloudID", false, "CLOUD_ID");
        public final static Property SDID = new Property(3, long.class, "SDID", false, "SDID");
        public final static Property Date = new Property(4, java.util.Date.class, "Date", false, "DATE");
        public final static Property Type = new Property(5, int.class, "Type", false, "TYPE");
        public final static Property Cont = new Property(6, String.class, "Cont", false, "CONT");
    }


    public CloudMsgDao(DaoConfig config) {
        super(config);
    }
    
    public CloudMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "CLOUD_MSG", so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CLOUD_MSG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: CloudMsgID
                "\"UID\" INTEGER NOT NULL ," + // 1: UID
                "\"CLOUD_ID\" INTEGER NOT NULL ," + // 2: CloudID
                "\"SDID\" INTEGER NOT NULL ," + // 3: SDID
                "\"DATE\" INTEGER," + // 4: Date
                "\"TYPE\" INTEGER NOT NULL ," + // 5: Type
                "\"CONT\" TEXT);"); // 6: Cont
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOUD_MSG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CloudMsg entity) {
        // Clearing first resets every parameter to NULL, so when Date or Cont is null and its
        // parameter is skipped below, a reused statement writes NULL rather than the previous
        // entity's value.
        stmt.clearBindings();
 
        // Bind indices are one-based and follow the CREATE TABLE order: _id is 1, UID 2, CLOUD_ID
        // 3, SDID 4, DATE 5, TYPE 6, CONT 7.
        stmt.bindLong(1, entity.getCloudMsgID());
        stmt.bindLong(2, entity.getUID());
        stmt.bindLong(3, entity.getCloudID());
        stmt.bindLong(4, entity.getSDID());
 
        java.util.Date Date = entity.getDate();
        if (Date != null) {
            // For example a Date whose getTime() is 5000 is stored as 5000, and readEntity turns
            // it back with new java.util.Date(5000).
            stmt.bindLong(5, Date.getTime());
        }
        stmt.bindLong(6, entity.getType());
 
        String Cont = entity.getCont();
        if (Cont != null) {
            stmt.bindString(7, Cont);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CloudMsg entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getCloudMsgID());
        stmt.bindLong(2, entity.getUID());
        stmt.bindLong(3, entity.getCloudID());
        stmt.bindLong(4, entity.getSDID());
 
        java.util.Date Date = entity.getDate();
        if (Date != null) {
            stmt.bindLong(5, Date.getTime());
        }
        stmt.bindLong(6, entity.getType());
 
        String Cont = entity.getCont();
        if (Cont != null) {
            stmt.bindString(7, Cont);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is NOT NULL, so the key is read with no null check; offset is the cursor position of
        // this entity's first column, so a row that holds other columns first still maps
        // correctly.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CloudMsg readEntity(Cursor cursor, int offset) {
        CloudMsg entity = new CloudMsg( //
            cursor.getLong(offset + 0), // CloudMsgID
            cursor.getLong(offset + 1), // UID
            cursor.getLong(offset + 2), // CloudID
            cursor.getLong(offset + 3), // SDID
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // Date
            cursor.getInt(offset + 5), // Type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // Cont
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CloudMsg entity, int offset) {
        entity.setCloudMsgID(cursor.getLong(offset + 0));
        entity.setUID(cursor.getLong(offset + 1));
        entity.setCloudID(cursor.getLong(offset + 2));
        entity.setSDID(cursor.getLong(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setType(cursor.getInt(offset + 5));
        entity.setCont(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CloudMsg entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, SQLite uses it as the row id, so rowId equals the
        // stored key and is copied back into the entity.
        entity.setCloudMsgID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CloudMsg entity) {
        if(entity != null) {
            return entity.getCloudMsgID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CloudMsg entity) {
        // Every call throws, since a primitive long key always has some value and gives no null
        // state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
