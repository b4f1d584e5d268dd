/*
 * Stores Follow objects in the FOLLOW table through greenDAO, keyed by a FollowID that the caller
 * supplies as a primitive long. The Properties ordinals, the CREATE TABLE column list, the 1-based
 * bind indices and the cursor offsets all follow one seven-column order, FollowID at 0 to status
 * at 6. Since the key is never null it is always bound, so each row keeps the FollowID the entity
 * brings and hasKey cannot be used.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.session.blog.Follow;

/** 
 * DAO for table "FOLLOW".
*/
public class FollowDao extends AbstractDao<Follow, Long> {

    public static final String TABLENAME = "FOLLOW";

    /**
     * Properties of entity Follow.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Primitive long key; the entity's own value becomes FOLLOW_ID and no id is generated.
         */
        public final static Property FollowID = new Property(0, long.class, "FollowID", true, "FOLLOW_ID");
        public final static Property UID = new Property(1, long.class, "UID", false, "UID");
        public final static Property UName = new Property(2, String.class, "UName", false, "UNAME");
        public final static Property UPic = new Property(3, String.class, "UPic", false, "UPIC");
        /**
         * PY is a nullable TEXT column, stored and read back as given.
         */
        public final static Property PY = new Property(4, String.class, "PY", false, "PY");
        public final static Property RoomID = new Property(5, long.class, "roomID", false, "ROOM_ID");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
    }


    public FollowDao(DaoConfig config) {
        super(config);
    }
    
    public FollowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // FOLLOW_ID is an INTEGER PRIMARY KEY and therefore SQLite's rowid; inserting a second row
        // with the same FollowID breaks that key.
        db.execSQL("CREATE TABLE " + constraint + "\"FOLLOW\" (" + //
                "\"FOLLOW_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: FollowID
                "\"UID\" INTEGER NOT NULL ," + // 1: UID
                "\"UNAME\" TEXT," + // 2: UName
                "\"UPIC\" TEXT," + // 3: UPic
                "\"PY\" TEXT," + // 4: PY
                "\"ROOM_ID\" INTEGER NOT NULL ," + // 5: roomID
                "\"STATUS\" INTEGER NOT NULL );"); // 6: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLLOW\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Follow entity) {
        // Clearing first leaves UName, UPic and PY as NULL when they are skipped, instead of
        // keeping values from an earlier binding.
        stmt.clearBindings();
        // Always bound, so a FollowID of 0 is stored as key 0; SQLite generates a value only for
        // NULL.
        stmt.bindLong(1, entity.getFollowID());
        stmt.bindLong(2, entity.getUID());
 
        String UName = entity.getUName();
        if (UName != null) {
            stmt.bindString(3, UName);
        }
 
        String UPic = entity.getUPic();
        if (UPic != null) {
            stmt.bindString(4, UPic);
        }
 
        String PY = entity.getPY();
        if (PY != null) {
            stmt.bindString(5, PY);
        }
        // roomID and status are primitives bound as integers, matching their NOT NULL columns.
        stmt.bindLong(6, entity.getRoomID());
        stmt.bindLong(7, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Follow entity) {
        // Must stay identical to the DatabaseStatement overload above in indices and order.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getFollowID());
        stmt.bindLong(2, entity.getUID());
 
        String UName = entity.getUName();
        if (UName != null) {
            stmt.bindString(3, UName);
        }
 
        String UPic = entity.getUPic();
        if (UPic != null) {
            stmt.bindString(4, UPic);
        }
 
        String PY = entity.getPY();
        if (PY != null) {
            stmt.bindString(5, PY);
        }
        stmt.bindLong(6, entity.getRoomID());
        stmt.bindLong(7, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Read without a null check because FOLLOW_ID is NOT NULL and the key type is primitive.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Follow readEntity(Cursor cursor, int offset) {
        // The arguments are positional, so their order must match the Follow constructor's
        // parameter order.
        Follow entity = new Follow( //
            cursor.getLong(offset + 0), // FollowID
            cursor.getLong(offset + 1), // UID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // UName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // UPic
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // PY
            cursor.getLong(offset + 5), // roomID
            cursor.getInt(offset + 6) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Follow entity, int offset) {
        // Overwrites every field of an existing instance from the row at offset.
        entity.setFollowID(cursor.getLong(offset + 0));
        entity.setUID(cursor.getLong(offset + 1));
        entity.setUName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUPic(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPY(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRoomID(cursor.getLong(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Follow entity, long rowId) {
        // rowId equals the bound FollowID because FOLLOW_ID is the rowid: inserting FollowID 5
        // gives rowId 5, and the entity keeps 5.
        entity.setFollowID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Follow entity) {
        if(entity != null) {
            return entity.getFollowID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Follow entity) {
        // Always throws, because a primitive key has no null state to tell a stored follow from a
        // new one.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
