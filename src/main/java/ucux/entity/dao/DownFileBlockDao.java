/*
 * greenDAO mapping for the DownFileBlock table, the stored byte ranges of downloads. Columns run
 * from 0 (id) to 4 (bytesWritten), bound at statement positions 1 to 5 and read at cursor offset
 * plus 0 to 4. url is a plain TEXT column with no index or unique constraint, so many blocks can
 * share one url.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.common.fileshare.DownFileBlock;

/** 
 * DAO for table "DOWN_FILE_BLOCK".
*/
public class DownFileBlockDao extends AbstractDao<DownFileBlock, Long> {

    public static final String TABLENAME = "DOWN_FILE_BLOCK";

    /**
     * Properties of entity DownFileBlock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals must match the offsets in readEntity and sit one below the bind positions in
         * bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Start = new Property(2, long.class, "start", false, "START");
        public final static Property End = new Property(3, long.class, "end", false, "END");
        public final static Property BytesWritten = new Property(4, long.class, "bytesWritten", false, "BYTES_WRITTEN");
    }


    public DownFileBlockDao(DaoConfig config) {
        super(config);
    }
    
    public DownFileBlockDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // START, END and BYTES_WRITTEN are NOT NULL because their fields are primitive longs; only
        // URL may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_FILE_BLOCK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"START\" INTEGER NOT NULL ," + // 2: start
                "\"END\" INTEGER NOT NULL ," + // 3: end
                "\"BYTES_WRITTEN\" INTEGER NOT NULL );"); // 4: bytesWritten
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_FILE_BLOCK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownFileBlock entity) {
        // Clears values left on the reused statement, since a null id or url leaves its slot
        // unbound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound id becomes NULL, so SQLite picks a new row id; a set id addresses that
            // existing row.
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        // The range and progress are primitives and are always bound, so a new block is stored
        // with whatever bytesWritten it was built with.
        stmt.bindLong(3, entity.getStart());
        stmt.bindLong(4, entity.getEnd());
        stmt.bindLong(5, entity.getBytesWritten());
    }

    /**
     * The same binding for the Android statement type; keep it in step with the method above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownFileBlock entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        stmt.bindLong(3, entity.getStart());
        stmt.bindLong(4, entity.getEnd());
        stmt.bindLong(5, entity.getBytesWritten());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DownFileBlock readEntity(Cursor cursor, int offset) {
        // start, end and bytesWritten are read without isNull because their columns are NOT NULL.
        DownFileBlock entity = new DownFileBlock( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.getLong(offset + 2), // start
            cursor.getLong(offset + 3), // end
            cursor.getLong(offset + 4) // bytesWritten
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownFileBlock entity, int offset) {
        // Refreshes an existing instance in place from the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStart(cursor.getLong(offset + 2));
        entity.setEnd(cursor.getLong(offset + 3));
        entity.setBytesWritten(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DownFileBlock entity, long rowId) {
        // Stores the new row id in the block, so later progress updates can find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DownFileBlock entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownFileBlock entity) {
        // Expects a non-null entity; a block without an id has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows existing block rows to be updated, for example as bytesWritten grows.
        return true;
    }
    
}
