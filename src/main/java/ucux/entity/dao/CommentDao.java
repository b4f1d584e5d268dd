/*
 * Maps Comment entities to rows of the COMMENT table through the hooks that greenDAO's AbstractDao
 * uses for insert, load and refresh. The primary key is the primitive long commID in the COMM_ID
 * column, so it is never null and hasKey is not supported. Seventeen columns appear in one fixed
 * order, and the Properties ordinals, the one-based bind indices and the cursor offsets must all
 * follow it. Strings and date are nullable and skipped when null. isDel is stored as integer 1 or
 * 0, and date as epoch milliseconds.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.session.Comment;

/**
 * DAO for table "COMMENT".
*/
public class CommentDao extends AbstractDao<Comment, Long> {

    public static final String TABLENAME = "COMMENT";

    /**
     * Properties of entity Comment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag makes commID the key; its column is COMM_ID rather than _id, and
         * updateKeyAfterInsert relies on SQLite treating an INTEGER PRIMARY KEY as the row id.
         */
        public final static Property CommID = new Property(0, long.class, "commID", true, "COMM_ID");
        public final static Property Scence = new Property(1, int.class, "Scence", false, "SCENCE");
        public final static Property BID = new Property(2, long.class, "BID", false, "BID");
        public final static Property BUID = new Property(3, long.class, "BUID", false, "BUID");
        public final static Property PCommID = new Property(4, long.class, "PCommID", false, "PCOMM_ID");
        public final static Property PUID = new Property(5, long.class, "PUID", false, "PUID");
        public final static Property PUName = new Property(6, String.class, "PUName", false, "PUNAME");
        public final static Property PDesc = new Property(7, String.class, "PDesc", false, "PDESC");
        public final static Property UID = new Property(8, long.class, "UID", false, "UID");
        public final static Property UName = new Property(9, String.class, "UName", false, "UNAME");
        public final static Property UPic = new Property(10, String.class, "UPic", false, "UPIC");
        public final static Property Date = new Property(11, java.util.Date.class, "date", false, "DATE");
        public final static Property ContType = new Property(12, int.class, "contType", false, "CONT_TYPE");
        public final static Property Cont = new Property(13, String.class, "cont", false, "CONT");
        /**
         * isDel is a boolean in the entity, but IS_DEL is an INTEGER column holding 1 for true and
         * 0 for false.
         */
        public final static Property IsDel = new Property(14, boolean.class, "isDel", false, "IS_DEL");
        public final static Property GID = new Property(15, long.class, "GID", false, "GID");
        public final static Property BRID = new Property(16, long.class, "BRID", false, "BRID");
    }


    public CommentDao(DaoConfig config) {
        super(config);
    }
    
    public CommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Each column's position here is its Properties ordinal. A new column must take the same
        // place in Properties, in both bindValues overloads and in both readEntity methods, or
        // values shift into the wrong fields.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMENT\" (" + //
                "\"COMM_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: commID
                "\"SCENCE\" INTEGER NOT NULL ," + // 1: Scence
                "\"BID\" INTEGER NOT NULL ," + // 2: BID
                "\"BUID\" INTEGER NOT NULL ," + // 3: BUID
                "\"PCOMM_ID\" INTEGER NOT NULL ," + // 4: PCommID
                "\"PUID\" INTEGER NOT NULL ," + // 5: PUID
                "\"PUNAME\" TEXT," + // 6: PUName
                "\"PDESC\" TEXT," + // 7: PDesc
                "\"UID\" INTEGER NOT NULL ," + // 8: UID
                "\"UNAME\" TEXT," + // 9: UName
                "\"UPIC\" TEXT," + // 10: UPic
                "\"DATE\" INTEGER," + // 11: date
                "\"CONT_TYPE\" INTEGER NOT NULL ," + // 12: contType
                "\"CONT\" TEXT," + // 13: cont
                "\"IS_DEL\" INTEGER NOT NULL ," + // 14: isDel
                "\"GID\" INTEGER NOT NULL ," + // 15: GID
                "\"BRID\" INTEGER NOT NULL );"); // 16: BRID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Comment entity) {
        // Resetting to NULL first matters because PUName, PDesc, UName, UPic, date and cont are
        // bound only when non-null; without it a reused statement would keep a previous comment's
        // values in those columns.
        stmt.clearBindings();
 
        // Parameter n takes Properties ordinal n-1: COMM_ID is 1, SCENCE 2 and so on up to BRID at
        // 17.
        stmt.bindLong(1, entity.getCommID());
        stmt.bindLong(2, entity.getScence());
        stmt.bindLong(3, entity.getBID());
        stmt.bindLong(4, entity.getBUID());
        stmt.bindLong(5, entity.getPCommID());
        stmt.bindLong(6, entity.getPUID());
 
        String PUName = entity.getPUName();
        if (PUName != null) {
            stmt.bindString(7, PUName);
        }
 
        String PDesc = entity.getPDesc();
        if (PDesc != null) {
            stmt.bindString(8, PDesc);
        }
        stmt.bindLong(9, entity.getUID());
 
        String UName = entity.getUName();
        if (UName != null) {
            stmt.bindString(10, UName);
        }
 
        String UPic = entity.getUPic();
        if (UPic != null) {
            stmt.bindString(11, UPic);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // A date whose getTime() is 5000 is stored as 5000 in DATE, parameter 12, and read
            // back as new java.util.Date(5000).
            stmt.bindLong(12, date.getTime());
        }
        stmt.bindLong(13, entity.getContType());
 
        String cont = entity.getCont();
        if (cont != null) {
            stmt.bindString(14, cont);
        }
        // true is written as 1 and false as 0, which readEntity turns back with getShort(...) !=
        // 0.
        stmt.bindLong(15, entity.getIsDel() ? 1L: 0L);
        stmt.bindLong(16, entity.getGID());
        stmt.bindLong(17, entity.getBRID());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Comment entity) {
        // Same bindings as the DatabaseStatement overload in identical order; change both
        // together.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getCommID());
        stmt.bindLong(2, entity.getScence());
        stmt.bindLong(3, entity.getBID());
        stmt.bindLong(4, entity.getBUID());
        stmt.bindLong(5, entity.getPCommID());
        stmt.bindLong(6, entity.getPUID());
 
        String PUName = entity.getPUName();
        if (PUName != null) {
            stmt.bindString(7, PUName);
        }
 
        String PDesc = entity.getPDesc();
        if (PDesc != null) {
            stmt.bindString(8, PDesc);
        }
        stmt.bindLong(9, entity.getUID());
 
        String UName = entity.getUName();
        if (UName != null) {
            stmt.bindString(10, UName);
        }
 
        String UPic = entity.getUPic();
        if (UPic != null) {
            stmt.bindString(11, UPic);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(12, date.getTime());
        }
        stmt.bindLong(13, entity.getContType());
 
        String cont = entity.getCont();
        if (cont != null) {
            stmt.bindString(14, cont);
        }
        stmt.bindLong(15, entity.getIsDel() ? 1L: 0L);
        stmt.bindLong(16, entity.getGID());
        stmt.bindLong(17, entity.getBRID());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // COMM_ID is NOT NULL, so the key is read with no null check from the first of this
        // entity's columns at offset.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Comment readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 16 match the CREATE TABLE order. Nullable columns go through isNull, so a
        // NULL becomes null rather than a value read from an empty column.
        Comment entity = new Comment( //
            cursor.getLong(offset + 0), // commID
            cursor.getInt(offset + 1), // Scence
            cursor.getLong(offset + 2), // BID
            cursor.getLong(offset + 3), // BUID
            cursor.getLong(offset + 4), // PCommID
            cursor.getLong(offset + 5), // PUID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // PUName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // PDesc
            cursor.getLong(offset + 8), // UID
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // UName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // UPic
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // date
            cursor.getInt(offset + 12), // contType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // cont
            cursor.getShort(offset + 14) != 0, // isDel
            cursor.getLong(offset + 15), // GID
            cursor.getLong(offset + 16) // BRID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Comment entity, int offset) {
        // Refreshes an existing Comment in place with the same offsets and conversions as the
        // constructor form, so both must change together.
        entity.setCommID(cursor.getLong(offset + 0));
        entity.setScence(cursor.getInt(offset + 1));
        entity.setBID(cursor.getLong(offset + 2));
        entity.setBUID(cursor.getLong(offset + 3));
        entity.setPCommID(cursor.getLong(offset + 4));
        entity.setPUID(cursor.getLong(offset + 5));
        entity.setPUName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPDesc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUID(cursor.getLong(offset + 8));
        entity.setUName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUPic(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDate(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setContType(cursor.getInt(offset + 12));
        entity.setCont(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Any nonzero stored value reads as true; for example 1 gives true and 0 gives false.
        entity.setIsDel(cursor.getShort(offset + 14) != 0);
        entity.setGID(cursor.getLong(offset + 15));
        entity.setBRID(cursor.getLong(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Comment entity, long rowId) {
        // COMM_ID is an INTEGER PRIMARY KEY, so it aliases SQLite's row id. rowId therefore equals
        // the commID bound in parameter 1, and setting it again keeps the entity in step with the
        // row.
        entity.setCommID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Comment entity) {
        // A null entity gives a null key instead of throwing; otherwise the primitive commID is
        // boxed, so a real entity never yields null.
        if(entity != null) {
            return entity.getCommID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Comment entity) {
        // Every call throws, since a primitive key always has some value and cannot show whether
        // it was ever set.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
