/*
 * Persists UserFriendReqeust objects in the USER_FRIEND_REQEUST table through greenDAO's
 * AbstractDao, keyed by the long ReqID. Writes go through the bindValues overloads and reads go
 * through readEntity. Both walk the nine columns in the order given by the Properties ordinals and
 * createTable. Besides nullable strings and NOT NULL integers, the table holds a java.util.Date,
 * stored as a nullable INTEGER of epoch milliseconds and rebuilt on read.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.relation.UserFriendReqeust;

/** 
 * DAO for table "USER_FRIEND_REQEUST".
*/
public class UserFriendReqeustDao extends AbstractDao<UserFriendReqeust, Long> {

    public static final String TABLENAME = "USER_FRIEND_REQEUST";

    /**
     * Properties of entity UserFriendReqeust.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * ReqID has ordinal 0 and is the primary key. Its column is named REQ_ID, which differs
         * from the property name "ReqID" given here.
         */
        public final static Property ReqID = new Property(0, long.class, "ReqID", true, "REQ_ID");
        public final static Property Pic = new Property(1, String.class, "pic", false, "PIC");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Msg = new Property(3, String.class, "Msg", false, "MSG");
        public final static Property Desc = new Property(4, String.class, "Desc", false, "DESC");
        public final static Property Scene = new Property(5, int.class, "Scene", false, "SCENE");
        /**
         * A Date property maps to an INTEGER column holding milliseconds since the epoch, the
         * value returned by Date.getTime().
         */
        public final static Property Date = new Property(6, java.util.Date.class, "Date", false, "DATE");
        public final static Property FUID = new Property(7, long.class, "FUID", false, "FUID");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
    }


    public UserFriendReqeustDao(DaoConfig config) {
        super(config);
    }
    
    public UserFriendReqeustDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is included only when ifNotExists is true; the trailing space separates it
        // from the quoted table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_FRIEND_REQEUST\" (" + //
                "\"REQ_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: ReqID
                "\"PIC\" TEXT," + // 1: pic
                "\"TITLE\" TEXT," + // 2: title
                "\"MSG\" TEXT," + // 3: Msg
                "\"DESC\" TEXT," + // 4: Desc
                "\"SCENE\" INTEGER NOT NULL ," + // 5: Scene
                "\"DATE\" INTEGER," + // 6: Date
                "\"FUID\" INTEGER NOT NULL ," + // 7: FUID
                "\"STATUS\" INTEGER NOT NULL );"); // 8: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing false drops the table unconditionally, and SQLite reports an error if the table
        // does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_FRIEND_REQEUST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserFriendReqeust entity) {
        // Removes bindings left from the previous use of this statement, so the null fields
        // skipped below are written as NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getReqID());
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(2, pic);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String Msg = entity.getMsg();
        if (Msg != null) {
            stmt.bindString(4, Msg);
        }
 
        String Desc = entity.getDesc();
        if (Desc != null) {
            stmt.bindString(5, Desc);
        }
        stmt.bindLong(6, entity.getScene());
 
        java.util.Date Date = entity.getDate();
        if (Date != null) {
            // The Date is written as its millisecond count, so a Date 1000 ms after the epoch is
            // stored as 1000; a null Date leaves parameter 7 NULL.
            stmt.bindLong(7, Date.getTime());
        }
        stmt.bindLong(8, entity.getFUID());
        // FUID and status are primitives in NOT NULL columns, so they are always bound.
        stmt.bindLong(9, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserFriendReqeust entity) {
        // Performs the same steps as the DatabaseStatement overload on Android's SQLiteStatement;
        // keep both in step when columns change.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getReqID());
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(2, pic);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String Msg = entity.getMsg();
        if (Msg != null) {
            stmt.bindString(4, Msg);
        }
 
        String Desc = entity.getDesc();
        if (Desc != null) {
            stmt.bindString(5, Desc);
        }
        stmt.bindLong(6, entity.getScene());
 
        java.util.Date Date = entity.getDate();
        if (Date != null) {
            stmt.bindLong(7, Date.getTime());
        }
        stmt.bindLong(8, entity.getFUID());
        stmt.bindLong(9, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads ReqID at offset + 0 as a long; REQ_ID is NOT NULL, so no null check is needed.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserFriendReqeust readEntity(Cursor cursor, int offset) {
        // Creates an object from the nine columns that start at offset. The DATE column is checked
        // with isNull, so NULL gives a null Date while a stored 1000 gives new Date(1000). Text
        // columns follow the same null rule, and integer columns are read directly.
        UserFriendReqeust entity = new UserFriendReqeust( //
            cursor.getLong(offset + 0), // ReqID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pic
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Msg
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Desc
            cursor.getInt(offset + 5), // Scene
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // Date
            cursor.getLong(offset + 7), // FUID
            cursor.getInt(offset + 8) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserFriendReqeust entity, int offset) {
        entity.setReqID(cursor.getLong(offset + 0));
        entity.setPic(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setScene(cursor.getInt(offset + 5));
        // NULL sets the field to null; otherwise the stored milliseconds are wrapped in a new
        // Date.
        entity.setDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setFUID(cursor.getLong(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserFriendReqeust entity, long rowId) {
        // REQ_ID is an INTEGER PRIMARY KEY, so SQLite's row id equals it, and the returned rowId
        // is copied into ReqID.
        entity.setReqID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserFriendReqeust entity) {
        // Returns null for a null entity; otherwise returns ReqID as a Long.
        if(entity != null) {
            return entity.getReqID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserFriendReqeust entity) {
        // Always throws, since ReqID is a primitive long and has no null state to check.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true so that the methods above can fill and key entities in place.
        return true;
    }
    
}
