/*
 * Maps FuncControl objects to rows of the FUNC_CONTROL table and back, supplying the hooks
 * greenDAO's AbstractDao calls during inserts, updates and queries. The column order fixed in
 * createTable is shared by the Properties ordinals, the 1-based bind positions in bindValues and
 * the cursor offsets in readEntity, so all four must change together. An insert leaves _id unbound
 * when the entity has no id. SQLite then assigns one, and updateKeyAfterInsert copies it back so
 * later updates and deletes can find the row.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.common.FuncControl;

/** 
 * DAO for table "FUNC_CONTROL".
*/
public class FuncControlDao extends AbstractDao<FuncControl, Long> {

    public static final String TABLENAME = "FUNC_CONTROL";

    /**
     * Properties of entity FuncControl.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 doubles as the cursor offset and, plus one, as the bind position; true marks
         * this property as the primary key stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * GID and FuncID are primitive longs matching NOT NULL columns, so they are always bound
         * and read without a null check.
         */
        public final static Property GID = new Property(1, long.class, "GID", false, "GID");
        public final static Property FuncID = new Property(2, long.class, "FuncID", false, "FUNC_ID");
        public final static Property FuncName = new Property(3, String.class, "FuncName", false, "FUNC_NAME");
        public final static Property SysUrl = new Property(4, String.class, "SysUrl", false, "SYS_URL");
        public final static Property CustomUrl = new Property(5, String.class, "CustomUrl", false, "CUSTOM_URL");
    }


    public FuncControlDao(DaoConfig config) {
        super(config);
    }
    
    public FuncControlDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FUNC_CONTROL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GID\" INTEGER NOT NULL ," + // 1: GID
                "\"FUNC_ID\" INTEGER NOT NULL ," + // 2: FuncID
                "\"FUNC_NAME\" TEXT," + // 3: FuncName
                "\"SYS_URL\" TEXT," + // 4: SysUrl
                "\"CUSTOM_URL\" TEXT);"); // 5: CustomUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true likewise keeps a drop of a missing table from failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FUNC_CONTROL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FuncControl entity) {
        // The same statement is reused for many entities, so bindings from the previous row must
        // be cleared; any position left unbound below is then written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 unbound, so the AUTOINCREMENT column receives the next rowid
        // chosen by SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGID());
        stmt.bindLong(3, entity.getFuncID());
 
        // Null strings are skipped rather than bound, which stores NULL in the nullable TEXT
        // columns.
        String FuncName = entity.getFuncName();
        if (FuncName != null) {
            stmt.bindString(4, FuncName);
        }
 
        String SysUrl = entity.getSysUrl();
        if (SysUrl != null) {
            stmt.bindString(5, SysUrl);
        }
 
        String CustomUrl = entity.getCustomUrl();
        if (CustomUrl != null) {
            stmt.bindString(6, CustomUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FuncControl entity) {
        // Same binding as the DatabaseStatement overload but for the raw Android statement; both
        // must bind the same values at the same positions.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGID());
        stmt.bindLong(3, entity.getFuncID());
 
        String FuncName = entity.getFuncName();
        if (FuncName != null) {
            stmt.bindString(4, FuncName);
        }
 
        String SysUrl = entity.getSysUrl();
        if (SysUrl != null) {
            stmt.bindString(5, SysUrl);
        }
 
        String CustomUrl = entity.getCustomUrl();
        if (CustomUrl != null) {
            stmt.bindString(6, CustomUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, 0 for a plain query; a
        // NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FuncControl readEntity(Cursor cursor, int offset) {
        // Each value comes from offset plus the column's ordinal; only nullable columns go through
        // isNull, while the NOT NULL GID and FUNC_ID are read directly.
        FuncControl entity = new FuncControl( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // GID
            cursor.getLong(offset + 2), // FuncID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // FuncName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // SysUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // CustomUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FuncControl entity, int offset) {
        // Refills an existing instance in the same column order as the constructing overload, so
        // the two must be edited together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGID(cursor.getLong(offset + 1));
        entity.setFuncID(cursor.getLong(offset + 2));
        entity.setFuncName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSysUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCustomUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FuncControl entity, long rowId) {
        // Example: an entity with a null id inserted into a new table gets rowId 1, which is
        // stored in the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FuncControl entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FuncControl entity) {
        // Expects a non-null entity; true once an id was set by the caller or assigned after an
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class the entity can be modified, so the key from an insert may be
        // written back through updateKeyAfterInsert.
        return true;
    }
    
}
