/*
 * Stores Favorite objects in the FAVORITE table through greenDAO, keyed by a favID that the caller
 * supplies and that is held as a primitive long. One ten-column order, favID at 0 to date at 9,
 * links the Properties ordinals, the CREATE TABLE columns, the 1-based bind indices and the cursor
 * offsets. Because the key is primitive it is always bound, so each row is stored under the favID
 * the entity already carries, and hasKey cannot tell saved entities from unsaved ones.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.common.Favorite;

/** 
 * DAO for table "FAVORITE".
*/
public class FavoriteDao extends AbstractDao<Favorite, Long> {

    public static final String TABLENAME = "FAVORITE";

    /**
     * Properties of entity Favorite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Primitive long key: it can never be null, so every insert supplies its own FAV_ID value.
         */
        public final static Property FavID = new Property(0, long.class, "favID", true, "FAV_ID");
        public final static Property UID = new Property(1, long.class, "UID", false, "UID");
        /**
         * The field and column keep the spelling Scence; queries must use this constant or
         * "SCENCE" exactly as written.
         */
        public final static Property Scence = new Property(2, int.class, "Scence", false, "SCENCE");
        public final static Property BID = new Property(3, long.class, "BID", false, "BID");
        public final static Property BUID = new Property(4, long.class, "BUID", false, "BUID");
        public final static Property BUName = new Property(5, String.class, "BUName", false, "BUNAME");
        public final static Property BUPic = new Property(6, String.class, "BUPic", false, "BUPIC");
        public final static Property ContType = new Property(7, int.class, "contType", false, "CONT_TYPE");
        public final static Property Cont = new Property(8, String.class, "cont", false, "CONT");
        /**
         * Declared as java.util.Date but held in an INTEGER column as epoch milliseconds; it is
         * the only nullable non-text column in this table.
         */
        public final static Property Date = new Property(9, java.util.Date.class, "date", false, "DATE");
    }


    public FavoriteDao(DaoConfig config) {
        super(config);
    }
    
    public FavoriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // FAV_ID is an INTEGER PRIMARY KEY and therefore the table's rowid; with no AUTOINCREMENT,
        // the value bound at index 1 becomes the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"FAVORITE\" (" + //
                "\"FAV_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: favID
                "\"UID\" INTEGER NOT NULL ," + // 1: UID
                "\"SCENCE\" INTEGER NOT NULL ," + // 2: Scence
                "\"BID\" INTEGER NOT NULL ," + // 3: BID
                "\"BUID\" INTEGER NOT NULL ," + // 4: BUID
                "\"BUNAME\" TEXT," + // 5: BUName
                "\"BUPIC\" TEXT," + // 6: BUPic
                "\"CONT_TYPE\" INTEGER NOT NULL ," + // 7: contType
                "\"CONT\" TEXT," + // 8: cont
                "\"DATE\" INTEGER);"); // 9: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Favorite entity) {
        // Clearing first leaves the nullable text and date parameters NULL when they are skipped,
        // so a reused statement never carries values from the previous favorite.
        stmt.clearBindings();
        // Bound unconditionally: a favID of 0 is stored as key 0, and inserting a second favorite
        // with an existing favID breaks the primary key constraint.
        stmt.bindLong(1, entity.getFavID());
        stmt.bindLong(2, entity.getUID());
        stmt.bindLong(3, entity.getScence());
        stmt.bindLong(4, entity.getBID());
        stmt.bindLong(5, entity.getBUID());
 
        String BUName = entity.getBUName();
        if (BUName != null) {
            stmt.bindString(6, BUName);
        }
 
        String BUPic = entity.getBUPic();
        if (BUPic != null) {
            stmt.bindString(7, BUPic);
        }
        stmt.bindLong(8, entity.getContType());
 
        String cont = entity.getCont();
        if (cont != null) {
            stmt.bindString(9, cont);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // A Date with getTime() 86400000 is stored as 86400000; a null date leaves index 10
            // NULL, which reads back as null.
            stmt.bindLong(10, date.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Favorite entity) {
        // Must stay identical to the DatabaseStatement overload above in indices and order.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getFavID());
        stmt.bindLong(2, entity.getUID());
        stmt.bindLong(3, entity.getScence());
        stmt.bindLong(4, entity.getBID());
        stmt.bindLong(5, entity.getBUID());
 
        String BUName = entity.getBUName();
        if (BUName != null) {
            stmt.bindString(6, BUName);
        }
 
        String BUPic = entity.getBUPic();
        if (BUPic != null) {
            stmt.bindString(7, BUPic);
        }
        stmt.bindLong(8, entity.getContType());
 
        String cont = entity.getCont();
        if (cont != null) {
            stmt.bindString(9, cont);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(10, date.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because FAV_ID is NOT NULL and the key type is primitive.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Favorite readEntity(Cursor cursor, int offset) {
        // The arguments are positional, so their order must match the Favorite constructor's
        // parameter order.
        Favorite entity = new Favorite( //
            cursor.getLong(offset + 0), // favID
            cursor.getLong(offset + 1), // UID
            cursor.getInt(offset + 2), // Scence
            cursor.getLong(offset + 3), // BID
            cursor.getLong(offset + 4), // BUID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // BUName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // BUPic
            cursor.getInt(offset + 7), // contType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cont
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)) // date
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Favorite entity, int offset) {
        // Overwrites every field of an existing instance from the row at offset.
        entity.setFavID(cursor.getLong(offset + 0));
        entity.setUID(cursor.getLong(offset + 1));
        entity.setScence(cursor.getInt(offset + 2));
        entity.setBID(cursor.getLong(offset + 3));
        entity.setBUID(cursor.getLong(offset + 4));
        entity.setBUName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBUPic(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContType(cursor.getInt(offset + 7));
        entity.setCont(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDate(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Favorite entity, long rowId) {
        // FAV_ID is the rowid, so rowId equals the favID that was bound; for example 42 in gives
        // 42 back, and writing it into the entity leaves the value unchanged.
        entity.setFavID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Favorite entity) {
        if(entity != null) {
            return entity.getFavID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Favorite entity) {
        // Always throws, because a primitive key has no null state to mark an unsaved entity; code
        // that picks between insert and update must not call it for favorites.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
