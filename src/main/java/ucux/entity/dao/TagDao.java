/*
 * Maps Tag objects to the TAG table for greenDAO's AbstractDao, keyed by a primitive long tagID
 * that the caller supplies rather than one the database generates. Properties, createTable,
 * bindValues and readEntity share one column order: ordinal n is cursor column offset+n and
 * statement parameter n+1.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.session.blog.Tag;

/** 
 * DAO for table "TAG".
*/
public class TagDao extends AbstractDao<Tag, Long> {

    public static final String TABLENAME = "TAG";

    /**
     * Properties of entity Tag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * tagID is a primitive long, so every Tag carries a key value and the table has no
         * AUTOINCREMENT.
         */
        public final static Property TagID = new Property(0, long.class, "tagID", true, "TAG_ID");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property SNO = new Property(2, int.class, "SNO", false, "SNO");
    }


    public TagDao(DaoConfig config) {
        super(config);
    }
    
    public TagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAG\" (" + //
                "\"TAG_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: tagID
                "\"NAME\" TEXT," + // 1: Name
                "\"SNO\" INTEGER NOT NULL );"); // 2: SNO
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Tag entity) {
        stmt.clearBindings();
        // The key is always bound, so a plain INSERT of a second tag with the same tagID violates
        // the primary key.
        stmt.bindLong(1, entity.getTagID());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
        // SNO, an int, is widened to long for binding and is always written, as its NOT NULL
        // column requires.
        stmt.bindLong(3, entity.getSNO());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Tag entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTagID());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
        stmt.bindLong(3, entity.getSNO());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed: TAG_ID is NOT NULL, so a stored row always has a key.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Tag readEntity(Cursor cursor, int offset) {
        Tag entity = new Tag( //
            cursor.getLong(offset + 0), // tagID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
            cursor.getInt(offset + 2) // SNO
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Tag entity, int offset) {
        entity.setTagID(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSNO(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Tag entity, long rowId) {
        // TAG_ID is an INTEGER PRIMARY KEY and therefore equals the SQLite row id; inserting tagID
        // 42 returns row id 42, and this sets 42 again, leaving the key unchanged.
        entity.setTagID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Tag entity) {
        if(entity != null) {
            return entity.getTagID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Tag entity) {
        // Always throws, so callers must use getKey for a Tag instead of asking whether it has a
        // key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
