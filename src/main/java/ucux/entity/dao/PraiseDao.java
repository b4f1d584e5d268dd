/*
 * Maps Praise objects to and from the PRAISE table for greenDAO's AbstractDao. praiseID is a
 * primitive long that is always bound into PRAISE_ID, so SQLite keeps that value as the row's key
 * instead of generating one. Nullable text and the date are skipped when null and read back as
 * null, while every long column is NOT NULL and read without a check. Properties ordinals tie each
 * column's position in createTable, its bind index minus one and its cursor offset together.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.session.Praise;

/** 
 * DAO for table "PRAISE".
*/
public class PraiseDao extends AbstractDao<Praise, Long> {

    public static final String TABLENAME = "PRAISE";

    /**
     * Properties of entity Praise.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The primary-key flag is true; as a primitive long it can never be null, which is why
         * hasKey cannot be answered.
         */
        public final static Property PraiseID = new Property(0, long.class, "praiseID", true, "PRAISE_ID");
        public final static Property AppID = new Property(1, long.class, "appID", false, "APP_ID");
        public final static Property BID = new Property(2, long.class, "BID", false, "BID");
        public final static Property BUID = new Property(3, long.class, "BUID", false, "BUID");
        public final static Property UID = new Property(4, long.class, "UID", false, "UID");
        public final static Property UName = new Property(5, String.class, "UName", false, "UNAME");
        public final static Property UPic = new Property(6, String.class, "UPic", false, "UPIC");
        /**
         * Date is mapped to an INTEGER column holding the milliseconds from getTime().
         */
        public final static Property Date = new Property(7, java.util.Date.class, "date", false, "DATE");
        public final static Property GID = new Property(8, long.class, "GID", false, "GID");
    }


    public PraiseDao(DaoConfig config) {
        super(config);
    }
    
    public PraiseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PRAISE_ID as INTEGER PRIMARY KEY is SQLite's alias for the rowid, so the bound praiseID
        // becomes the rowid itself.
        db.execSQL("CREATE TABLE " + constraint + "\"PRAISE\" (" + //
                "\"PRAISE_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: praiseID
                "\"APP_ID\" INTEGER NOT NULL ," + // 1: appID
                "\"BID\" INTEGER NOT NULL ," + // 2: BID
                "\"BUID\" INTEGER NOT NULL ," + // 3: BUID
                "\"UID\" INTEGER NOT NULL ," + // 4: UID
                "\"UNAME\" TEXT," + // 5: UName
                "\"UPIC\" TEXT," + // 6: UPic
                "\"DATE\" INTEGER," + // 7: date
                "\"GID\" INTEGER NOT NULL );"); // 8: GID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRAISE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Praise entity) {
        // Clearing first matters because UName, UPic and date are skipped when null; they must end
        // up NULL, not hold a value from an earlier bind on the same statement.
        stmt.clearBindings();
        // Always bound, even when 0, so the table never assigns its own key for a praise.
        stmt.bindLong(1, entity.getPraiseID());
        stmt.bindLong(2, entity.getAppID());
        stmt.bindLong(3, entity.getBID());
        stmt.bindLong(4, entity.getBUID());
        stmt.bindLong(5, entity.getUID());
 
        String UName = entity.getUName();
        if (UName != null) {
            stmt.bindString(6, UName);
        }
 
        String UPic = entity.getUPic();
        if (UPic != null) {
            stmt.bindString(7, UPic);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // Example: a Date 1500 ms after the epoch is stored as 1500.
            stmt.bindLong(8, date.getTime());
        }
        stmt.bindLong(9, entity.getGID());
    }

    /**
     * Must bind the same nine columns in the same order as the DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Praise entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPraiseID());
        stmt.bindLong(2, entity.getAppID());
        stmt.bindLong(3, entity.getBID());
        stmt.bindLong(4, entity.getBUID());
        stmt.bindLong(5, entity.getUID());
 
        String UName = entity.getUName();
        if (UName != null) {
            stmt.bindString(6, UName);
        }
 
        String UPic = entity.getUPic();
        if (UPic != null) {
            stmt.bindString(7, UPic);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(8, date.getTime());
        }
        stmt.bindLong(9, entity.getGID());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check: PRAISE_ID is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Praise readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset+8; a NULL DATE gives a null date, otherwise a stored
        // 1500 becomes new Date(1500).
        Praise entity = new Praise( //
            cursor.getLong(offset + 0), // praiseID
            cursor.getLong(offset + 1), // appID
            cursor.getLong(offset + 2), // BID
            cursor.getLong(offset + 3), // BUID
            cursor.getLong(offset + 4), // UID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // UName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // UPic
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // date
            cursor.getLong(offset + 8) // GID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Praise entity, int offset) {
        // Refreshes an existing instance in place with the same column mapping as the constructor
        // call above.
        entity.setPraiseID(cursor.getLong(offset + 0));
        entity.setAppID(cursor.getLong(offset + 1));
        entity.setBID(cursor.getLong(offset + 2));
        entity.setBUID(cursor.getLong(offset + 3));
        entity.setUID(cursor.getLong(offset + 4));
        entity.setUName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUPic(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setGID(cursor.getLong(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Praise entity, long rowId) {
        // Because praiseID was bound as the rowid, rowId here equals it; writing it back keeps the
        // entity consistent with the row.
        entity.setPraiseID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Praise entity) {
        if(entity != null) {
            // Boxes the primitive key; only a null entity yields null.
            return entity.getPraiseID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Praise entity) {
        // Always throws UnsupportedOperationException: a primitive key has no null state to
        // separate a stored praise from a new one.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True tells the base class the entity is mutable, so it may set the key after insert and
        // refresh fields in place.
        return true;
    }
    
}
