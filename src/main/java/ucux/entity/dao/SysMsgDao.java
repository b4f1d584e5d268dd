/*
 * Stores SysMsg entities in SYS_MSG through greenDAO's AbstractDao. Here the key MsgID is a
 * primitive long that the caller sets before insert, and it is always bound, so SQLite keeps it as
 * the row id. bindValues writes eleven columns in ordinal order, and the readEntity methods read
 * them back in the same order. Date values are stored as epoch milliseconds in an INTEGER column.
 * Because the key can never be null, hasKey is not supported for this entity.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.base.SysMsg;

/** 
 * DAO for table "SYS_MSG".
*/
public class SysMsgDao extends AbstractDao<SysMsg, Long> {

    public static final String TABLENAME = "SYS_MSG";

    /**
     * Properties of entity SysMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * MsgID is the key but is a primitive long, so an entity always has some key value, which
         * is 0 if it was never set.
         */
        public final static Property MsgID = new Property(0, long.class, "MsgID", true, "MSG_ID");
        public final static Property UID = new Property(1, long.class, "UID", false, "UID");
        public final static Property Pic = new Property(2, String.class, "Pic", false, "PIC");
        public final static Property Title = new Property(3, String.class, "Title", false, "TITLE");
        public final static Property Desc = new Property(4, String.class, "Desc", false, "DESC");
        public final static Property DescExt = new Property(5, String.class, "DescExt", false, "DESC_EXT");
        public final static Property CmdType = new Property(6, int.class, "CmdType", false, "CMD_TYPE");
        public final static Property Url = new Property(7, String.class, "Url", false, "URL");
        /**
         * Maps a java.util.Date to the INTEGER column DATE, stored as milliseconds since the
         * epoch.
         */
        public final static Property Date = new Property(8, java.util.Date.class, "Date", false, "DATE");
        public final static Property Type = new Property(9, int.class, "Type", false, "TYPE");
        public final static Property Cont = new Property(10, String.class, "Cont", false, "CONT");
    }


    public SysMsgDao(DaoConfig config) {
        super(config);
    }
    
    public SysMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MSG_ID is INTEGER PRIMARY KEY NOT NULL, an alias for the rowid, so a second plain insert
        // with the same MsgID fails with a constraint error. DATE has no NOT NULL, so a missing
        // date is kept as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SYS_MSG\" (" + //
                "\"MSG_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: MsgID
                "\"UID\" INTEGER NOT NULL ," + // 1: UID
                "\"PIC\" TEXT," + // 2: Pic
                "\"TITLE\" TEXT," + // 3: Title
                "\"DESC\" TEXT," + // 4: Desc
                "\"DESC_EXT\" TEXT," + // 5: DescExt
                "\"CMD_TYPE\" INTEGER NOT NULL ," + // 6: CmdType
                "\"URL\" TEXT," + // 7: Url
                "\"DATE\" INTEGER," + // 8: Date
                "\"TYPE\" INTEGER NOT NULL ," + // 9: Type
                "\"CONT\" TEXT);"); // 10: Cont
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYS_MSG\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings resets the reused statement so that any skipped nullable column becomes NULL.
     * MsgID and UID are bound unconditionally at positions 1 and 2 because both fields are
     * primitive.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SysMsg entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMsgID());
        stmt.bindLong(2, entity.getUID());
 
        String Pic = entity.getPic();
        if (Pic != null) {
            stmt.bindString(3, Pic);
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(4, Title);
        }
 
        String Desc = entity.getDesc();
        if (Desc != null) {
            stmt.bindString(5, Desc);
        }
 
        String DescExt = entity.getDescExt();
        if (DescExt != null) {
            stmt.bindString(6, DescExt);
        }
        stmt.bindLong(7, entity.getCmdType());
 
        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(8, Url);
        }
 
        // The Date is written as getTime, so a Date 1500 ms after the epoch is stored as 1500; a
        // null Date leaves the column NULL.
        java.util.Date Date = entity.getDate();
        if (Date != null) {
            stmt.bindLong(9, Date.getTime());
        }
        stmt.bindLong(10, entity.getType());
 
        String Cont = entity.getCont();
        if (Cont != null) {
            stmt.bindString(11, Cont);
        }
    }

    /**
     * Performs the same eleven bindings for SQLiteStatement; keep both overloads in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SysMsg entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMsgID());
        stmt.bindLong(2, entity.getUID());
 
        String Pic = entity.getPic();
        if (Pic != null) {
            stmt.bindString(3, Pic);
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(4, Title);
        }
 
        String Desc = entity.getDesc();
        if (Desc != null) {
            stmt.bindString(5, Desc);
        }
 
        String DescExt = entity.getDescExt();
        if (DescExt != null) {
            stmt.bindString(6, DescExt);
        }
        stmt.bindLong(7, entity.getCmdType());
 
        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(8, Url);
        }
 
        java.util.Date Date = entity.getDate();
        if (Date != null) {
            stmt.bindLong(9, Date.getTime());
        }
        stmt.bindLong(10, entity.getType());
 
        String Cont = entity.getCont();
        if (Cont != null) {
            stmt.bindString(11, Cont);
        }
    }

    /**
     * There is no null check here: the key column is NOT NULL, so getLong returns the stored MsgID
     * directly.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /**
     * Reads eleven columns from offset. A NULL DATE stays null instead of becoming a Date at 0 ms,
     * and a stored 1500 becomes new Date(1500). Primitive fields such as CmdType and Type are read
     * without null checks because their columns are NOT NULL.
     */
    @Override
    public SysMsg readEntity(Cursor cursor, int offset) {
        SysMsg entity = new SysMsg( //
            cursor.getLong(offset + 0), // MsgID
            cursor.getLong(offset + 1), // UID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Pic
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Desc
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // DescExt
            cursor.getInt(offset + 6), // CmdType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Url
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // Date
            cursor.getInt(offset + 9), // Type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // Cont
        );
        return entity;
    }
     
    /**
     * Overwrites every field of the given entity, MsgID included, using the same positions and
     * Date conversion as the constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, SysMsg entity, int offset) {
        entity.setMsgID(cursor.getLong(offset + 0));
        entity.setUID(cursor.getLong(offset + 1));
        entity.setPic(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescExt(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCmdType(cursor.getInt(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDate(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setType(cursor.getInt(offset + 9));
        entity.setCont(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /**
     * rowId equals the MsgID that was bound, because MSG_ID aliases the rowid, so this write
     * leaves the entity's key as it was.
     */
    @Override
    protected final Long updateKeyAfterInsert(SysMsg entity, long rowId) {
        entity.setMsgID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SysMsg entity) {
        if(entity != null) {
            return entity.getMsgID();
        } else {
            return null;
        }
    }

    /**
     * A primitive key cannot signal "not yet stored", so this always throws; code using this DAO
     * must not call hasKey.
     */
    @Override
    public boolean hasKey(SysMsg entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
