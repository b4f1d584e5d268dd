/*
 * Maps MPTag entities to the three-column MPTAG table, keyed by a primitive long tag id that is
 * always written from the entity. Only NAME may be NULL; TAG_ID and SNO are NOT NULL. Bind indexes
 * are the Properties ordinals plus one and cursor reads use offset plus the ordinal, so column
 * order must match across all members.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.session.mp.MPTag;

/**
 * DAO for table "MPTAG".
 */
public class MPTagDao extends AbstractDao<MPTag, Long> {

    public static final String TABLENAME = "MPTAG";

    /**
     * Properties of entity MPTag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The constant is TagID, the entity field tagID and the column TAG_ID.
         */
        public final static Property TagID = new Property(0, long.class, "tagID", true, "TAG_ID");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property SNO = new Property(2, int.class, "SNO", false, "SNO");
    };


    public MPTagDao(DaoConfig config) {
        super(config);
    }
    
    public MPTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MPTAG\" (" + //
                "\"TAG_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: tagID
                "\"NAME\" TEXT," + // 1: Name
                "\"SNO\" INTEGER NOT NULL );"); // 2: SNO
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MPTAG\"";
        db.execSQL(sql);
    }

    /**
     * Clears earlier bindings so a null Name is written as NULL at parameter 2; tag id and SNO are
     * always bound, at parameters 1 and 3.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MPTag entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTagID());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
        stmt.bindLong(3, entity.getSNO());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MPTag entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTagID());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
        stmt.bindLong(3, entity.getSNO());
    }

    /**
     * TAG_ID is the rowid alias and is bound explicitly, so the rowid written back equals the id
     * the entity already held.
     */
    @Override
    protected final Long updateKeyAfterInsert(MPTag entity, long rowId) {
        entity.setTagID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MPTag entity) {
        if(entity != null) {
            return entity.getTagID();
        } else {
            return null;
        }
    }

    /**
     * Throws on every call, so it cannot be used to test whether an MPTag is stored.
     */
    @Override
    public boolean hasKey(MPTag entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Reads tag id and SNO directly because their columns are NOT NULL, and checks only NAME for
     * NULL.
     */
    @Override
    public MPTag readEntity(Cursor cursor, int offset) {
        MPTag entity = new MPTag( //
            cursor.getLong(offset + 0), // tagID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
            cursor.getInt(offset + 2) // SNO
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MPTag entity, int offset) {
        entity.setTagID(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSNO(cursor.getInt(offset + 2));
     }
    
    /**
     * Reads the tag id at the entity's starting offset.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    
}
