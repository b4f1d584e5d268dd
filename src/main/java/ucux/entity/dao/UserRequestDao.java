/*
 * Keeps UserRequest objects in the USER_REQUEST table, where SeqID is the long primary key and
 * ReqID is a separate ordinary NOT NULL column. greenDAO's AbstractDao drives the methods here.
 * bindValues fills the eleven statement parameters, readEntity rebuilds objects from eleven cursor
 * columns, and updateKeyAfterInsert copies the insert's row id into SeqID. The Properties
 * ordinals, the createTable column list, the bind indexes (ordinal plus one) and the cursor
 * offsets all share one order. The Date field travels as epoch milliseconds in a nullable INTEGER
 * column.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.relation.UserRequest;

/** 
 * DAO for table "USER_REQUEST".
*/
public class UserRequestDao extends AbstractDao<UserRequest, Long> {

    public static final String TABLENAME = "USER_REQUEST";

    /**
     * Properties of entity UserRequest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only SeqID carries the primary-key flag; the schema places no uniqueness rule on ReqID
         * at ordinal 1.
         */
        public final static Property SeqID = new Property(0, long.class, "SeqID", true, "SEQ_ID");
        public final static Property ReqID = new Property(1, long.class, "ReqID", false, "REQ_ID");
        public final static Property Pic = new Property(2, String.class, "Pic", false, "PIC");
        public final static Property Title = new Property(3, String.class, "Title", false, "TITLE");
        public final static Property Msg = new Property(4, String.class, "Msg", false, "MSG");
        public final static Property ReqDesc = new Property(5, String.class, "ReqDesc", false, "REQ_DESC");
        public final static Property ReqScene = new Property(6, int.class, "ReqScene", false, "REQ_SCENE");
        /**
         * At ordinal 7, Date is bound at index 8 from Date.getTime() and read back at offset + 7
         * into a new Date.
         */
        public final static Property Date = new Property(7, java.util.Date.class, "Date", false, "DATE");
        public final static Property BID = new Property(8, long.class, "BID", false, "BID");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property Type = new Property(10, int.class, "type", false, "TYPE");
    }


    public UserRequestDao(DaoConfig config) {
        super(config);
    }
    
    public UserRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives plain CREATE TABLE, which fails when USER_REQUEST already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The nullable columns are exactly those backed by object fields, namely the four strings
        // and DATE; every primitive field has a NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_REQUEST\" (" + //
                "\"SEQ_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: SeqID
                "\"REQ_ID\" INTEGER NOT NULL ," + // 1: ReqID
                "\"PIC\" TEXT," + // 2: Pic
                "\"TITLE\" TEXT," + // 3: Title
                "\"MSG\" TEXT," + // 4: Msg
                "\"REQ_DESC\" TEXT," + // 5: ReqDesc
                "\"REQ_SCENE\" INTEGER NOT NULL ," + // 6: ReqScene
                "\"DATE\" INTEGER," + // 7: Date
                "\"BID\" INTEGER NOT NULL ," + // 8: BID
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"TYPE\" INTEGER NOT NULL );"); // 10: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_REQUEST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserRequest entity) {
        // Resets every parameter before binding, because null fields below are skipped and must
        // not inherit values from a previous row.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSeqID());
        // SeqID goes to index 1 and ReqID to index 2; swapping them would store the request id as
        // the primary key.
        stmt.bindLong(2, entity.getReqID());
 
        String Pic = entity.getPic();
        if (Pic != null) {
            stmt.bindString(3, Pic);
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(4, Title);
        }
 
        String Msg = entity.getMsg();
        if (Msg != null) {
            stmt.bindString(5, Msg);
        }
 
        String ReqDesc = entity.getReqDesc();
        if (ReqDesc != null) {
            stmt.bindString(6, ReqDesc);
        }
        stmt.bindLong(7, entity.getReqScene());
 
        java.util.Date Date = entity.getDate();
        if (Date != null) {
            // Binds the Date's millisecond timestamp; when the Date is null, nothing is bound and
            // the column is stored as NULL.
            stmt.bindLong(8, Date.getTime());
        }
        stmt.bindLong(9, entity.getBID());
        stmt.bindLong(10, entity.getStatus());
        // type is the last column, at ordinal 10, hence bind index 11.
        stmt.bindLong(11, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserRequest entity) {
        // Duplicates the DatabaseStatement binding for Android's SQLiteStatement; any column
        // change must be applied to both.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSeqID());
        stmt.bindLong(2, entity.getReqID());
 
        String Pic = entity.getPic();
        if (Pic != null) {
            stmt.bindString(3, Pic);
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(4, Title);
        }
 
        String Msg = entity.getMsg();
        if (Msg != null) {
            stmt.bindString(5, Msg);
        }
 
        String ReqDesc = entity.getReqDesc();
        if (ReqDesc != null) {
            stmt.bindString(6, ReqDesc);
        }
        stmt.bindLong(7, entity.getReqScene());
 
        java.util.Date Date = entity.getDate();
        if (Date != null) {
            stmt.bindLong(8, Date.getTime());
        }
        stmt.bindLong(9, entity.getBID());
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns SeqID, the primary key, from the row's first column.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserRequest readEntity(Cursor cursor, int offset) {
        // Reads eleven columns from offset onwards; with offset 0, SeqID comes from column 0 and
        // type from column 10. Nullable strings and DATE are checked with isNull first, so NULL
        // yields null, while primitive columns are read directly.
        UserRequest entity = new UserRequest( //
            cursor.getLong(offset + 0), // SeqID
            cursor.getLong(offset + 1), // ReqID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Pic
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Msg
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ReqDesc
            cursor.getInt(offset + 6), // ReqScene
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // Date
            cursor.getLong(offset + 8), // BID
            cursor.getInt(offset + 9), // status
            cursor.getInt(offset + 10) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserRequest entity, int offset) {
        // Rewrites all fields of an existing UserRequest from the row, including SeqID, in the
        // same order as the constructor variant.
        entity.setSeqID(cursor.getLong(offset + 0));
        entity.setReqID(cursor.getLong(offset + 1));
        entity.setPic(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReqDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReqScene(cursor.getInt(offset + 6));
        entity.setDate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setBID(cursor.getLong(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setType(cursor.getInt(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserRequest entity, long rowId) {
        // Since SEQ_ID is an INTEGER PRIMARY KEY, it is SQLite's row id, so the rowId from the
        // insert is the key. An insert with SeqID 7 returns 7, and setSeqID(7) keeps that value.
        entity.setSeqID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserRequest entity) {
        // Returns null for a null entity; otherwise returns SeqID boxed, never ReqID.
        if(entity != null) {
            return entity.getSeqID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserRequest entity) {
        // Always throws, because the key is a primitive long and has no null value to signal that
        // it is unset.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks UserRequest as changeable in place, as the in-place readEntity and
        // updateKeyAfterInsert require.
        return true;
    }
    
}
