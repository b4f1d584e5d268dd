/*
 * Maps DownFile objects to rows of the DOWN_FILE SQLite table through greenDAO, keyed by their URL
 * string rather than by a numeric row id. Creating the schema, binding statements and reading
 * cursors all rely on one fixed column order: url, localUrl, size, progress, matching the Property
 * ordinals 0 to 3. bindValues writes an entity into a prepared statement for inserts and updates,
 * and the readEntity methods turn a cursor row back into an object, so a column change must be
 * made in all of them together.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.common.fileshare.DownFile;

/** 
 * DAO for table "DOWN_FILE".
*/
public class DownFileDao extends AbstractDao<DownFile, String> {

    public static final String TABLENAME = "DOWN_FILE";

    /**
     * Properties of entity DownFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 carries the primary-key flag; each bind index is the ordinal plus one, so url
         * binds at 1 and progress (ordinal 3) at 4.
         */
        public final static Property Url = new Property(0, String.class, "url", true, "URL");
        public final static Property LocalUrl = new Property(1, String.class, "localUrl", false, "LOCAL_URL");
        public final static Property Size = new Property(2, long.class, "size", false, "SIZE");
        public final static Property Progress = new Property(3, double.class, "progress", false, "PROGRESS");
    }


    public DownFileDao(DaoConfig config) {
        super(config);
    }
    
    public DownFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "DOWN_FILE"
        // (...), so calling it when the table exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_FILE\" (" + //
                "\"URL\" TEXT PRIMARY KEY NOT NULL ," + // 0: url
                "\"LOCAL_URL\" TEXT," + // 1: localUrl
                "\"SIZE\" INTEGER NOT NULL ," + // 2: size
                "\"PROGRESS\" REAL NOT NULL );"); // 3: progress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownFile entity) {
        // Clearing first leaves any parameter skipped below as NULL; without it a reused statement
        // would keep the previous entity's url or localUrl.
        stmt.clearBindings();
 
        String url = entity.getUrl();
        // A null url is left unbound and so written as NULL, which the NOT NULL primary key column
        // does not accept, so an entity needs a non-null url to be inserted.
        if (url != null) {
            stmt.bindString(1, url);
        }
 
        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(2, localUrl);
        }
        // size and progress are primitives and always bound, matching their NOT NULL columns.
        stmt.bindLong(3, entity.getSize());
        stmt.bindDouble(4, entity.getProgress());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownFile entity) {
        stmt.clearBindings();
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }
 
        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(2, localUrl);
        }
        stmt.bindLong(3, entity.getSize());
        stmt.bindDouble(4, entity.getProgress());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so with offset 2 the key is
        // read from column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DownFile readEntity(Cursor cursor, int offset) {
        DownFile entity = new DownFile( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // url
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // localUrl
            cursor.getLong(offset + 2), // size
            cursor.getDouble(offset + 3) // progress
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownFile entity, int offset) {
        // Overwrites every field of the given instance from the row, where the other readEntity
        // builds a new object.
        entity.setUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLocalUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSize(cursor.getLong(offset + 2));
        entity.setProgress(cursor.getDouble(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(DownFile entity, long rowId) {
        // The key is the URL the caller supplied, so the SQLite rowId is ignored and nothing is
        // written back into the entity.
        return entity.getUrl();
    }
    
    @Override
    public String getKey(DownFile entity) {
        if(entity != null) {
            return entity.getUrl();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownFile entity) {
        // A null entity throws NullPointerException here, unlike getKey, which returns null.
        return entity.getUrl() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
