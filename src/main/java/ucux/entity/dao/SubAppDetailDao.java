/*
 * Persists SubAppDetail entities in SUB_APP_DETAIL through greenDAO's AbstractDao. Two identifiers
 * sit side by side. The Long _id column is the row key, which SQLite assigns and
 * updateKeyAfterInsert copies back. ID is a separate non-null long stored like any other field.
 * bindValues writes six columns in ordinal order and both readEntity methods read them back in the
 * same order, so Properties, createTable, the binders and the readers must stay aligned.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.common.SubAppDetail;

/** 
 * DAO for table "SUB_APP_DETAIL".
*/
public class SubAppDetailDao extends AbstractDao<SubAppDetail, Long> {

    public static final String TABLENAME = "SUB_APP_DETAIL";

    /**
     * Properties of entity SubAppDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * This key property is named _id and is reached through get_id and set_id; ID on the next
         * line is a different column, not the key.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property ID = new Property(1, long.class, "ID", false, "ID");
        public final static Property SubAppID = new Property(2, long.class, "subAppID", false, "SUB_APP_ID");
        /**
         * detailType is a long field in a NOT NULL INTEGER column, bound and read with the long
         * calls.
         */
        public final static Property DetailType = new Property(3, long.class, "detailType", false, "DETAIL_TYPE");
        public final static Property DetailData = new Property(4, String.class, "detailData", false, "DETAIL_DATA");
        /**
         * gid is stored as TEXT and may be NULL; it is bound as a string, not a number.
         */
        public final static Property Gid = new Property(5, String.class, "gid", false, "GID");
    }


    public SubAppDetailDao(DaoConfig config) {
        super(config);
    }
    
    public SubAppDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops row ids from being reused after deletes. DETAIL_DATA and GID are the
        // only nullable columns besides the key.
        db.execSQL("CREATE TABLE " + constraint + "\"SUB_APP_DETAIL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ID\" INTEGER NOT NULL ," + // 1: ID
                "\"SUB_APP_ID\" INTEGER NOT NULL ," + // 2: subAppID
                "\"DETAIL_TYPE\" INTEGER NOT NULL ," + // 3: detailType
                "\"DETAIL_DATA\" TEXT," + // 4: detailData
                "\"GID\" TEXT);"); // 5: gid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUB_APP_DETAIL\"";
        db.execSQL(sql);
    }

    /**
     * Positions 1 to 6 follow ordinals 0 to 5. The statement is reused, which is why clearBindings
     * matters: a null _id, detailData or gid is simply not bound and so becomes NULL. A null _id
     * also lets SQLite choose the key on insert.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SubAppDetail entity) {
        stmt.clearBindings();
 
        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getID());
        stmt.bindLong(3, entity.getSubAppID());
        stmt.bindLong(4, entity.getDetailType());
 
        String detailData = entity.getDetailData();
        if (detailData != null) {
            stmt.bindString(5, detailData);
        }
 
        String gid = entity.getGid();
        if (gid != null) {
            stmt.bindString(6, gid);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for SQLiteStatement; both must bind the same
     * positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SubAppDetail entity) {
        stmt.clearBindings();
 
        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getID());
        stmt.bindLong(3, entity.getSubAppID());
        stmt.bindLong(4, entity.getDetailType());
 
        String detailData = entity.getDetailData();
        if (detailData != null) {
            stmt.bindString(5, detailData);
        }
 
        String gid = entity.getGid();
        if (gid != null) {
            stmt.bindString(6, gid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads six columns from offset; with offset 2, _id is column 2 and gid is column 7. Only _id,
     * detailData and gid are checked for NULL.
     */
    @Override
    public SubAppDetail readEntity(Cursor cursor, int offset) {
        SubAppDetail entity = new SubAppDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // ID
            cursor.getLong(offset + 2), // subAppID
            cursor.getLong(offset + 3), // detailType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // detailData
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // gid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SubAppDetail entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setID(cursor.getLong(offset + 1));
        entity.setSubAppID(cursor.getLong(offset + 2));
        entity.setDetailType(cursor.getLong(offset + 3));
        entity.setDetailData(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /**
     * Stores the assigned row id through set_id and leaves ID untouched.
     */
    @Override
    protected final Long updateKeyAfterInsert(SubAppDetail entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SubAppDetail entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubAppDetail entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
