/*
 * Maps SkinPack objects to and from the SKIN_PACK table for greenDAO's AbstractDao, keyed by GID
 * rather than SkinPackID. GID is a primitive long always bound into an INTEGER PRIMARY KEY column,
 * so it becomes the row's key and a plain insert of a second SkinPack with the same GID breaks the
 * key constraint. Name, Url and Version are optional text, skipped when null on write and turned
 * back into null on read.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.base.SkinPack;

/** 
 * DAO for table "SKIN_PACK".
*/
public class SkinPackDao extends AbstractDao<SkinPack, Long> {

    public static final String TABLENAME = "SKIN_PACK";

    /**
     * Properties of entity SkinPack.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag; SkinPackID at ordinal 1 is an ordinary NOT NULL
         * column, not the key.
         */
        public final static Property GID = new Property(0, long.class, "GID", true, "GID");
        public final static Property SkinPackID = new Property(1, long.class, "SkinPackID", false, "SKIN_PACK_ID");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
        public final static Property Url = new Property(3, String.class, "Url", false, "URL");
        /**
         * Version is free text stored as TEXT; no parsing or comparison happens in this DAO.
         */
        public final static Property Version = new Property(4, String.class, "Version", false, "VERSION");
    }


    public SkinPackDao(DaoConfig config) {
        super(config);
    }
    
    public SkinPackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes the create a no-op when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SKIN_PACK\" (" + //
                "\"GID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: GID
                "\"SKIN_PACK_ID\" INTEGER NOT NULL ," + // 1: SkinPackID
                "\"NAME\" TEXT," + // 2: Name
                "\"URL\" TEXT," + // 3: Url
                "\"VERSION\" TEXT);"); // 4: Version
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SKIN_PACK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SkinPack entity) {
        // Name, Url and Version are skipped when null, so clearing first makes them NULL instead
        // of keeping values bound for an earlier SkinPack on the same statement.
        stmt.clearBindings();
        // Bound even when 0, so the row key is always the entity's GID.
        stmt.bindLong(1, entity.getGID());
        stmt.bindLong(2, entity.getSkinPackID());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(3, Name);
        }
 
        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(4, Url);
        }
 
        String Version = entity.getVersion();
        if (Version != null) {
            stmt.bindString(5, Version);
        }
    }

    /**
     * Must bind the same five parameters in the same order as the DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SkinPack entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getGID());
        stmt.bindLong(2, entity.getSkinPackID());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(3, Name);
        }
 
        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(4, Url);
        }
 
        String Version = entity.getVersion();
        if (Version != null) {
            stmt.bindString(5, Version);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check because GID is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public SkinPack readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset+4; with offset 2, Url comes from column 5.
        SkinPack entity = new SkinPack( //
            cursor.getLong(offset + 0), // GID
            cursor.getLong(offset + 1), // SkinPackID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // Version
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SkinPack entity, int offset) {
        // Same mapping as the constructor call above, written into an existing instance.
        entity.setGID(cursor.getLong(offset + 0));
        entity.setSkinPackID(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SkinPack entity, long rowId) {
        // GID was bound as the rowid alias, so rowId equals it and the write-back leaves the value
        // unchanged after a normal insert.
        entity.setGID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SkinPack entity) {
        if(entity != null) {
            return entity.getGID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SkinPack entity) {
        // Always throws UnsupportedOperationException, since a primitive GID has no null state
        // marking an unsaved pack.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class treat SkinPack as mutable, setting its key and refreshing
        // fields in place.
        return true;
    }
    
}
