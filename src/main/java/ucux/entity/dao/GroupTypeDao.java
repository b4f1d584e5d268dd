/*
 * Stores GroupType objects in the GROUP_TYPE table through greenDAO's AbstractDao, binding fields
 * into statements and rebuilding entities from cursors. Unlike tables with an optional id, the key
 * GTypeID is a primitive long that is always bound, so the caller supplies it and SQLite does not
 * pick it. Column order is shared by the Properties ordinals, the CREATE TABLE statement, the bind
 * positions and the cursor offsets. Booleans are stored as 1 or 0, and the short fields are
 * widened to long on write.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.relation.contact.GroupType;

/** 
 * DAO for table "GROUP_TYPE".
*/
public class GroupTypeDao extends AbstractDao<GroupType, Long> {

    public static final String TABLENAME = "GROUP_TYPE";

    /**
     * Properties of entity GroupType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The primary key is a primitive long in column GTYPE_ID, so it can never be null in the
         * entity.
         */
        public final static Property GTypeID = new Property(0, long.class, "GTypeID", true, "GTYPE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Tips = new Property(2, String.class, "tips", false, "TIPS");
        /**
         * Level and SNO are shorts: bindLong widens them and getShort reads them back.
         */
        public final static Property Level = new Property(3, short.class, "level", false, "LEVEL");
        /**
         * AllowApply and Audit are booleans kept in INTEGER columns as 1 or 0.
         */
        public final static Property AllowApply = new Property(4, boolean.class, "allowApply", false, "ALLOW_APPLY");
        public final static Property Audit = new Property(5, boolean.class, "audit", false, "AUDIT");
        public final static Property SNO = new Property(6, short.class, "SNO", false, "SNO");
    }


    public GroupTypeDao(DaoConfig config) {
        super(config);
    }
    
    public GroupTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this becomes CREATE TABLE IF NOT EXISTS, so an existing table
        // causes no error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_TYPE\" (" + //
                "\"GTYPE_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: GTypeID
                "\"NAME\" TEXT," + // 1: name
                "\"TIPS\" TEXT," + // 2: tips
                "\"LEVEL\" INTEGER NOT NULL ," + // 3: level
                "\"ALLOW_APPLY\" INTEGER NOT NULL ," + // 4: allowApply
                "\"AUDIT\" INTEGER NOT NULL ," + // 5: audit
                "\"SNO\" INTEGER NOT NULL );"); // 6: SNO
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true prevents an error when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupType entity) {
        // Clearing drops bindings left over from the previous entity; unbound positions store
        // NULL.
        stmt.clearBindings();
        // The key is bound unconditionally, so every insert writes the caller's GTypeID; a default
        // 0 would be stored as key 0.
        stmt.bindLong(1, entity.getGTypeID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String tips = entity.getTips();
        if (tips != null) {
            stmt.bindString(3, tips);
        }
        stmt.bindLong(4, entity.getLevel());
        // Example: AllowApply true and Audit false are written as 1L and 0L.
        stmt.bindLong(5, entity.getAllowApply() ? 1L: 0L);
        stmt.bindLong(6, entity.getAudit() ? 1L: 0L);
        stmt.bindLong(7, entity.getSNO());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupType entity) {
        // Mirrors the DatabaseStatement overload; both must bind identical values and positions.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getGTypeID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String tips = entity.getTips();
        if (tips != null) {
            stmt.bindString(3, tips);
        }
        stmt.bindLong(4, entity.getLevel());
        stmt.bindLong(5, entity.getAllowApply() ? 1L: 0L);
        stmt.bindLong(6, entity.getAudit() ? 1L: 0L);
        stmt.bindLong(7, entity.getSNO());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because GTYPE_ID is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public GroupType readEntity(Cursor cursor, int offset) {
        // Reads from offset plus each ordinal; only name and tips are null-checked, and the flags
        // are true for any non-zero value.
        GroupType entity = new GroupType( //
            cursor.getLong(offset + 0), // GTypeID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tips
            cursor.getShort(offset + 3), // level
            cursor.getShort(offset + 4) != 0, // allowApply
            cursor.getShort(offset + 5) != 0, // audit
            cursor.getShort(offset + 6) // SNO
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupType entity, int offset) {
        // Sets every field of an existing entity in the same order as the constructing overload.
        entity.setGTypeID(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTips(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLevel(cursor.getShort(offset + 3));
        entity.setAllowApply(cursor.getShort(offset + 4) != 0);
        entity.setAudit(cursor.getShort(offset + 5) != 0);
        entity.setSNO(cursor.getShort(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupType entity, long rowId) {
        // Because GTYPE_ID is the rowid, rowId equals the GTypeID bound at insert, e.g. 5 in and 5
        // back.
        entity.setGTypeID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupType entity) {
        // Returns null for a null entity; otherwise the primitive key is boxed.
        if(entity != null) {
            return entity.getGTypeID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupType entity) {
        // Every call ends in UnsupportedOperationException, so code paths that ask whether a
        // GroupType has a key cannot be used with this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class apply updateKeyAfterInsert after an insert.
        return true;
    }
    
}
