/*
 * Maps the AD entity to the SQLite table "AD" on top of greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, the two bindValues methods copy an entity's fields into statement
 * parameters 1 to 15, and the readEntity methods copy one cursor row back into an entity. The key
 * is the entity's own primitive ADID, stored in an INTEGER PRIMARY KEY column. The property
 * ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets all follow one
 * order, so a column added or moved in one place has to be changed in all of them.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.common.AD;

/** 
 * DAO for table "AD".
*/
public class ADDao extends AbstractDao<AD, Long> {

    /**
     * Same name that createTable and dropTable quote in their SQL.
     */
    public static final String TABLENAME = "AD";

    /**
     * Properties of entity AD.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in a row, so it is both the cursor offset and the
         * bind index minus one; the true flag marks ADID as the primary key.
         */
        public final static Property ADID = new Property(0, long.class, "ADID", true, "ADID");
        public final static Property ADSpaceID = new Property(1, long.class, "ADSpaceID", false, "ADSPACE_ID");
        public final static Property TypeID = new Property(2, int.class, "TypeID", false, "TYPE_ID");
        /**
         * Start and End are nullable and are kept as INTEGER milliseconds since the epoch.
         */
        public final static Property Start = new Property(3, java.util.Date.class, "Start", false, "START");
        public final static Property End = new Property(4, java.util.Date.class, "End", false, "END");
        public final static Property Title = new Property(5, String.class, "Title", false, "TITLE");
        public final static Property Thumb = new Property(6, String.class, "Thumb", false, "THUMB");
        public final static Property Url = new Property(7, String.class, "Url", false, "URL");
        public final static Property Desc = new Property(8, String.class, "Desc", false, "DESC");
        /**
         * SNO is a short in the entity but an INTEGER column, so it is bound as a long and read
         * back with getShort.
         */
        public final static Property SNO = new Property(9, short.class, "SNO", false, "SNO");
        public final static Property ADSrc = new Property(10, int.class, "ADSrc", false, "ADSRC");
        public final static Property ViewUrl = new Property(11, String.class, "ViewUrl", false, "VIEW_URL");
        public final static Property ClickUrl = new Property(12, String.class, "ClickUrl", false, "CLICK_URL");
        public final static Property DeeplinkUrl = new Property(13, String.class, "DeeplinkUrl", false, "DEEPLINK_URL");
        public final static Property AutoCloseTime = new Property(14, int.class, "AutoCloseTime", false, "AUTO_CLOSE_TIME");
    }


    public ADDao(DaoConfig config) {
        super(config);
    }
    
    public ADDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the CREATE statements become no-ops on an existing schema instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns and object fields get nullable ones, which matches
        // the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"AD\" (" + //
                "\"ADID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: ADID
                "\"ADSPACE_ID\" INTEGER NOT NULL ," + // 1: ADSpaceID
                "\"TYPE_ID\" INTEGER NOT NULL ," + // 2: TypeID
                "\"START\" INTEGER," + // 3: Start
                "\"END\" INTEGER," + // 4: End
                "\"TITLE\" TEXT," + // 5: Title
                "\"THUMB\" TEXT," + // 6: Thumb
                "\"URL\" TEXT," + // 7: Url
                "\"DESC\" TEXT," + // 8: Desc
                "\"SNO\" INTEGER NOT NULL ," + // 9: SNO
                "\"ADSRC\" INTEGER NOT NULL ," + // 10: ADSrc
                "\"VIEW_URL\" TEXT," + // 11: ViewUrl
                "\"CLICK_URL\" TEXT," + // 12: ClickUrl
                "\"DEEPLINK_URL\" TEXT," + // 13: DeeplinkUrl
                "\"AUTO_CLOSE_TIME\" INTEGER NOT NULL );"); // 14: AutoCloseTime
        // The same prefix is used so that IF NOT EXISTS also covers the index when the method runs
        // on an existing database.
        db.execSQL("CREATE INDEX " + constraint + "IDX_AD_ADID ON \"AD\"" +
                " (\"ADID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AD entity) {
        // Null fields skip their bind below, so without this clear a reused statement would keep
        // the previous entity's value in those slots instead of NULL.
        stmt.clearBindings();
        // Parameters are 1-based, so ADID at ordinal 0 binds to slot 1.
        stmt.bindLong(1, entity.getADID());
        stmt.bindLong(2, entity.getADSpaceID());
        stmt.bindLong(3, entity.getTypeID());
 
        // A null date leaves slot 4 NULL; otherwise it stores getTime(), e.g. one second after the
        // epoch becomes 1000.
        java.util.Date Start = entity.getStart();
        if (Start != null) {
            stmt.bindLong(4, Start.getTime());
        }
 
        java.util.Date End = entity.getEnd();
        if (End != null) {
            stmt.bindLong(5, End.getTime());
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(6, Title);
        }
 
        String Thumb = entity.getThumb();
        if (Thumb != null) {
            stmt.bindString(7, Thumb);
        }
 
        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(8, Url);
        }
 
        String Desc = entity.getDesc();
        if (Desc != null) {
            stmt.bindString(9, Desc);
        }
        // Slots 10 and 11 are primitives, so they are always bound, with no null check.
        stmt.bindLong(10, entity.getSNO());
        stmt.bindLong(11, entity.getADSrc());
 
        String ViewUrl = entity.getViewUrl();
        if (ViewUrl != null) {
            stmt.bindString(12, ViewUrl);
        }
 
        String ClickUrl = entity.getClickUrl();
        if (ClickUrl != null) {
            stmt.bindString(13, ClickUrl);
        }
 
        String DeeplinkUrl = entity.getDeeplinkUrl();
        if (DeeplinkUrl != null) {
            stmt.bindString(14, DeeplinkUrl);
        }
        // Slot 15 is the last column, AUTO_CLOSE_TIME at ordinal 14.
        stmt.bindLong(15, entity.getAutoCloseTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AD entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getADID());
        stmt.bindLong(2, entity.getADSpaceID());
        stmt.bindLong(3, entity.getTypeID());
 
        java.util.Date Start = entity.getStart();
        if (Start != null) {
            stmt.bindLong(4, Start.getTime());
        }
 
        java.util.Date End = entity.getEnd();
        if (End != null) {
            stmt.bindLong(5, End.getTime());
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(6, Title);
        }
 
        String Thumb = entity.getThumb();
        if (Thumb != null) {
            stmt.bindString(7, Thumb);
        }
 
        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(8, Url);
        }
 
        String Desc = entity.getDesc();
        if (Desc != null) {
            stmt.bindString(9, Desc);
        }
        stmt.bindLong(10, entity.getSNO());
        stmt.bindLong(11, entity.getADSrc());
 
        String ViewUrl = entity.getViewUrl();
        if (ViewUrl != null) {
            stmt.bindString(12, ViewUrl);
        }
 
        String ClickUrl = entity.getClickUrl();
        if (ClickUrl != null) {
            stmt.bindString(13, ClickUrl);
        }
 
        String DeeplinkUrl = entity.getDeeplinkUrl();
        if (DeeplinkUrl != null) {
            stmt.bindString(14, DeeplinkUrl);
        }
        stmt.bindLong(15, entity.getAutoCloseTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed, because the key column is NOT NULL; offset lets the entity's
        // columns begin partway through a wider row.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public AD readEntity(Cursor cursor, int offset) {
        // Arguments follow the entity constructor's order, which is the column order; nullable
        // columns go through isNull so that SQL NULL becomes Java null rather than a value read
        // from an empty cell.
        AD entity = new AD( //
            cursor.getLong(offset + 0), // ADID
            cursor.getLong(offset + 1), // ADSpaceID
            cursor.getInt(offset + 2), // TypeID
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // Start
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // End
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Thumb
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Url
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Desc
            cursor.getShort(offset + 9), // SNO
            cursor.getInt(offset + 10), // ADSrc
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ViewUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // ClickUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // DeeplinkUrl
            cursor.getInt(offset + 14) // AutoCloseTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AD entity, int offset) {
        // Refreshes an existing instance in place, with the same offsets and null handling as the
        // constructing readEntity.
        entity.setADID(cursor.getLong(offset + 0));
        entity.setADSpaceID(cursor.getLong(offset + 1));
        entity.setTypeID(cursor.getInt(offset + 2));
        entity.setStart(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setEnd(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThumb(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDesc(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSNO(cursor.getShort(offset + 9));
        entity.setADSrc(cursor.getInt(offset + 10));
        entity.setViewUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setClickUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDeeplinkUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAutoCloseTime(cursor.getInt(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AD entity, long rowId) {
        // Because ADID is an INTEGER PRIMARY KEY, the row id SQLite reports is the ADID itself,
        // e.g. inserting ADID 42 yields rowId 42.
        entity.setADID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AD entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getADID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AD entity) {
        // The key is a primitive long that always has a value, so presence checking is not defined
        // here and any call throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares that the entity can be changed through its setters, as the
        // in-place readEntity and updateKeyAfterInsert require.
        return true;
    }
    
}
