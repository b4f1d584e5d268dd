/*
 * Persists ADResponse records in the table "ADRESPONSE" through greenDAO's AbstractDao, keyed by a
 * nullable Long id in the auto-incremented "_id" column. An entity's id stays null until insert,
 * and then updateKeyAfterInsert stores the row id SQLite generated. bindValues writes fields to
 * parameters 1 to 9 and readEntity reads them back in the same order. The boolean isUpload is
 * stored as 0 or 1, and CreateDate as epoch milliseconds.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.common.ADResponse;

/** 
 * DAO for table "ADRESPONSE".
*/
public class ADResponseDao extends AbstractDao<ADResponse, Long> {

    public static final String TABLENAME = "ADRESPONSE";

    /**
     * Properties of entity ADResponse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The boxed Long lets null mean "not yet inserted"; the property maps to the column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ADID = new Property(1, long.class, "ADID", false, "ADID");
        public final static Property UID = new Property(2, long.class, "UID", false, "UID");
        public final static Property DevID = new Property(3, String.class, "DevID", false, "DEV_ID");
        public final static Property ADSpaceID = new Property(4, long.class, "ADSpaceID", false, "ADSPACE_ID");
        public final static Property OpType = new Property(5, int.class, "OpType", false, "OP_TYPE");
        public final static Property Cnt = new Property(6, int.class, "Cnt", false, "CNT");
        /**
         * SQLite has no boolean type, so this is kept in an INTEGER column as 0 or 1.
         */
        public final static Property IsUpload = new Property(7, boolean.class, "isUpload", false, "IS_UPLOAD");
        public final static Property CreateDate = new Property(8, java.util.Date.class, "CreateDate", false, "CREATE_DATE");
    }


    public ADResponseDao(DaoConfig config) {
        super(config);
    }
    
    public ADResponseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ever-increasing ids that are not reused after
        // deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"ADRESPONSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADID\" INTEGER NOT NULL ," + // 1: ADID
                "\"UID\" INTEGER NOT NULL ," + // 2: UID
                "\"DEV_ID\" TEXT," + // 3: DevID
                "\"ADSPACE_ID\" INTEGER NOT NULL ," + // 4: ADSpaceID
                "\"OP_TYPE\" INTEGER NOT NULL ," + // 5: OpType
                "\"CNT\" INTEGER NOT NULL ," + // 6: Cnt
                "\"IS_UPLOAD\" INTEGER NOT NULL ," + // 7: isUpload
                "\"CREATE_DATE\" INTEGER);"); // 8: CreateDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADRESPONSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ADResponse entity) {
        // Clearing first keeps a reused statement from carrying a previous entity's id, DevID or
        // date into slots that are skipped below.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, so SQLite generates the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getADID());
        stmt.bindLong(3, entity.getUID());
 
        String DevID = entity.getDevID();
        if (DevID != null) {
            stmt.bindString(4, DevID);
        }
        stmt.bindLong(5, entity.getADSpaceID());
        stmt.bindLong(6, entity.getOpType());
        stmt.bindLong(7, entity.getCnt());
        // true is stored as 1 and false as 0.
        stmt.bindLong(8, entity.getIsUpload() ? 1L: 0L);
 
        // A null CreateDate leaves slot 9 NULL; otherwise it stores epoch milliseconds.
        java.util.Date CreateDate = entity.getCreateDate();
        if (CreateDate != null) {
            stmt.bindLong(9, CreateDate.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ADResponse entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getADID());
        stmt.bindLong(3, entity.getUID());
 
        String DevID = entity.getDevID();
        if (DevID != null) {
            stmt.bindString(4, DevID);
        }
        stmt.bindLong(5, entity.getADSpaceID());
        stmt.bindLong(6, entity.getOpType());
        stmt.bindLong(7, entity.getCnt());
        stmt.bindLong(8, entity.getIsUpload() ? 1L: 0L);
 
        java.util.Date CreateDate = entity.getCreateDate();
        if (CreateDate != null) {
            stmt.bindLong(9, CreateDate.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column can be NULL in a row, so it is checked before it is read.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ADResponse readEntity(Cursor cursor, int offset) {
        // Any nonzero value in the isUpload column reads as true, e.g. 1 gives true and 0 gives
        // false.
        ADResponse entity = new ADResponse( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // ADID
            cursor.getLong(offset + 2), // UID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // DevID
            cursor.getLong(offset + 4), // ADSpaceID
            cursor.getInt(offset + 5), // OpType
            cursor.getInt(offset + 6), // Cnt
            cursor.getShort(offset + 7) != 0, // isUpload
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)) // CreateDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ADResponse entity, int offset) {
        // Overwrites every field of an existing instance, using the same offsets as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setADID(cursor.getLong(offset + 1));
        entity.setUID(cursor.getLong(offset + 2));
        entity.setDevID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setADSpaceID(cursor.getLong(offset + 4));
        entity.setOpType(cursor.getInt(offset + 5));
        entity.setCnt(cursor.getInt(offset + 6));
        entity.setIsUpload(cursor.getShort(offset + 7) != 0);
        entity.setCreateDate(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ADResponse entity, long rowId) {
        // Writes the generated key back, e.g. the first insert into an empty table gets id 1,
        // after which hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ADResponse entity) {
        if(entity != null) {
            // A null entity gives null; a stored entity gives its id.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ADResponse entity) {
        // True once the id is set, either after insert or when the entity was loaded from a row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the setters used by the in-place readEntity and updateKeyAfterInsert.
        return true;
    }
    
}
