/*
 * greenDAO mapping between AlbumImageItem and its SQLite table. Properties gives each column's
 * index and name, and createTable and dropTable manage the schema. bindValues writes an entity
 * into an insert or update statement, and readEntity builds one from a cursor row. One column
 * order holds throughout: index 0 (id) to 6 (Data), bound at statement positions 1 to 7 and read
 * at cursor offset plus 0 to 6. After an insert, updateKeyAfterInsert writes the new row id back
 * into the entity.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.common.AlbumImageItem;

/** 
 * DAO for table "ALBUM_IMAGE_ITEM".
*/
public class AlbumImageItemDao extends AbstractDao<AlbumImageItem, Long> {

    public static final String TABLENAME = "ALBUM_IMAGE_ITEM";

    /**
     * Properties of entity AlbumImageItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * A Property's ordinal must equal its cursor offset in readEntity and be one less than its
         * bind position in bindValues. Changing the order means changing all three places.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AlbumId = new Property(1, long.class, "AlbumId", false, "ALBUM_ID");
        public final static Property Desc = new Property(2, String.class, "Desc", false, "DESC");
        public final static Property State = new Property(3, int.class, "State", false, "STATE");
        public final static Property Path = new Property(4, String.class, "Path", false, "PATH");
        public final static Property Name = new Property(5, String.class, "Name", false, "NAME");
        /**
         * Data is a Date kept as epoch milliseconds in an INTEGER column.
         */
        public final static Property Data = new Property(6, java.util.Date.class, "Data", false, "DATA");
    }


    public AlbumImageItemDao(DaoConfig config) {
        super(config);
    }
    
    public AlbumImageItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists lets schema creation run on a database that may already hold the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows. Only the primitive
        // fields are NOT NULL, since they always carry a value.
        db.execSQL("CREATE TABLE " + constraint + "\"ALBUM_IMAGE_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 1: AlbumId
                "\"DESC\" TEXT," + // 2: Desc
                "\"STATE\" INTEGER NOT NULL ," + // 3: State
                "\"PATH\" TEXT," + // 4: Path
                "\"NAME\" TEXT," + // 5: Name
                "\"DATA\" INTEGER);"); // 6: Data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALBUM_IMAGE_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlbumImageItem entity) {
        // The statement is reused, and a null field skips its bind. Clearing first keeps the
        // previous entity's value from staying in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves position 1 bound to NULL, so SQLite assigns the next row id on
            // insert.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAlbumId());
 
        String Desc = entity.getDesc();
        if (Desc != null) {
            stmt.bindString(3, Desc);
        }
        stmt.bindLong(4, entity.getState());
 
        String Path = entity.getPath();
        if (Path != null) {
            stmt.bindString(5, Path);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(6, Name);
        }
 
        java.util.Date Data = entity.getData();
        if (Data != null) {
            // Stored as Date.getTime() milliseconds; a null date leaves the column NULL.
            stmt.bindLong(7, Data.getTime());
        }
    }

    /**
     * The same binding for the Android statement type. Which overload runs depends on the database
     * wrapper, so both must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlbumImageItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAlbumId());
 
        String Desc = entity.getDesc();
        if (Desc != null) {
            stmt.bindString(3, Desc);
        }
        stmt.bindLong(4, entity.getState());
 
        String Path = entity.getPath();
        if (Path != null) {
            stmt.bindString(5, Path);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(6, Name);
        }
 
        java.util.Date Data = entity.getData();
        if (Data != null) {
            stmt.bindLong(7, Data.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is not 0 when other
        // columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AlbumImageItem readEntity(Cursor cursor, int offset) {
        // Checks isNull on the nullable columns because a cursor's getLong turns NULL into 0,
        // which would make an unset id or date come back as 0 instead of null.
        AlbumImageItem entity = new AlbumImageItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // AlbumId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Desc
            cursor.getInt(offset + 3), // State
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Path
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Name
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // Data
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlbumImageItem entity, int offset) {
        // Overwrites every field of an existing instance from the row, as when an entity is
        // refreshed.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlbumId(cursor.getLong(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setState(cursor.getInt(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setData(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AlbumImageItem entity, long rowId) {
        // Writes the generated row id back, so the same object can later be updated or deleted by
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AlbumImageItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlbumImageItem entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows existing rows of this entity to be updated by key.
        return true;
    }
    
}
