/*
 * Maps StringTable entities to rows of the STRING_TABLE SQLite table for greenDAO's AbstractDao,
 * which calls every method here. Writes go through bindValues. Reads come back through readKey and
 * the two readEntity methods. After an insert, updateKeyAfterInsert copies the rowid that SQLite
 * assigned into the entity. All of these rely on one fixed column order (id, then type, then val),
 * which must match Properties and createTable.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.common.StringTable;

/** 
 * DAO for table "STRING_TABLE".
*/
public class StringTableDao extends AbstractDao<StringTable, Long> {

    /**
     * Table name for queries built outside this class; it must stay equal to the literal used in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "STRING_TABLE";

    /**
     * Properties of entity StringTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes this the entity's Long key, stored in the
         * column _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Val = new Property(2, String.class, "val", false, "VAL");
    }


    public StringTableDao(DaoConfig config) {
        super(config);
    }
    
    public StringTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STRING_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"VAL\" TEXT);"); // 2: val
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STRING_TABLE\"";
        db.execSQL(sql);
    }

    /**
     * Bind positions are one-based, so ordinal 0 (id) goes to position 1. The statement is reused,
     * so clearBindings runs first; without it, a null id or val would keep the previous entity's
     * value instead of becoming NULL. A null id leaves the key unbound, and SQLite then allocates
     * a new row id on insert.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StringTable entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
 
        String val = entity.getVal();
        if (val != null) {
            stmt.bindString(3, val);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but for the platform SQLiteStatement
     * type; the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StringTable entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
 
        String val = entity.getVal();
        if (val != null) {
            stmt.bindString(3, val);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Columns are read from offset rather than from zero, so the entity can sit inside a wider
     * cursor row: with offset 3, id is column 3, type is 4 and val is 5. type has no null check
     * because its column is NOT NULL.
     */
    @Override
    public StringTable readEntity(Cursor cursor, int offset) {
        StringTable entity = new StringTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // val
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StringTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setVal(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * Copies the row id SQLite assigned, for example 42, into the entity so that a later update or
     * delete finds the same row.
     */
    @Override
    protected final Long updateKeyAfterInsert(StringTable entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StringTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StringTable entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
