/*
 * Persists GroupButton objects in the GROUP_BUTTON table through greenDAO's AbstractDao, binding
 * entity fields into insert and update statements and rebuilding entities from query cursors.
 * Property ordinals, CREATE TABLE column order, bind positions and cursor offsets all follow the
 * same five-column sequence. The _id key is optional on insert; SQLite fills it and
 * updateKeyAfterInsert writes it back into the entity.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.relation.contact.GroupButton;

/** 
 * DAO for table "GROUP_BUTTON".
*/
public class GroupButtonDao extends AbstractDao<GroupButton, Long> {

    public static final String TABLENAME = "GROUP_BUTTON";

    /**
     * Properties of entity GroupButton.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The Java property is gid in lower case but the column is GID; queries should use this
         * Property rather than the raw name.
         */
        public final static Property Gid = new Property(1, long.class, "gid", false, "GID");
        /**
         * Operate and SNO are ints in NOT NULL INTEGER columns: bindLong widens them on write and
         * getInt narrows them on read.
         */
        public final static Property Operate = new Property(2, int.class, "Operate", false, "OPERATE");
        public final static Property Name = new Property(3, String.class, "Name", false, "NAME");
        public final static Property SNO = new Property(4, int.class, "SNO", false, "SNO");
    }


    public GroupButtonDao(DaoConfig config) {
        super(config);
    }
    
    public GroupButtonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true turns this into CREATE TABLE IF NOT EXISTS, so repeated setup calls do
        // not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_BUTTON\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GID\" INTEGER NOT NULL ," + // 1: gid
                "\"OPERATE\" INTEGER NOT NULL ," + // 2: Operate
                "\"NAME\" TEXT," + // 3: Name
                "\"SNO\" INTEGER NOT NULL );"); // 4: SNO
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true avoids an error when the table is already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_BUTTON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupButton entity) {
        // Clearing is needed because statements are reused, and unbound positions are stored as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving position 1 unbound for a null id lets AUTOINCREMENT choose the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGid());
        stmt.bindLong(3, entity.getOperate());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(4, Name);
        }
        // SNO is bound at position 5 after the optional Name, matching its place as the last
        // column.
        stmt.bindLong(5, entity.getSNO());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupButton entity) {
        // Must bind exactly what the DatabaseStatement overload binds, in the same positions.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGid());
        stmt.bindLong(3, entity.getOperate());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(4, Name);
        }
        stmt.bindLong(5, entity.getSNO());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the _id column at offset is NULL, as for a row without a key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupButton readEntity(Cursor cursor, int offset) {
        // Reads from offset plus each ordinal, so with offset 3 the Name column would be read from
        // index 6; only Name is null-checked.
        GroupButton entity = new GroupButton( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // gid
            cursor.getInt(offset + 2), // Operate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Name
            cursor.getInt(offset + 4) // SNO
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupButton entity, int offset) {
        // Fills an existing entity in the same order as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGid(cursor.getLong(offset + 1));
        entity.setOperate(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSNO(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupButton entity, long rowId) {
        // Copies the SQLite rowid into the entity so later updates and deletes target the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupButton entity) {
        // Null-tolerant: a null entity has a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupButton entity) {
        // Requires a non-null entity; reports whether an id is present.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to write the assigned key back after insert.
        return true;
    }
    
}
