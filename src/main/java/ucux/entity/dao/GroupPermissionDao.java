/*
 * Maps GroupPermission objects to the GROUP_PERMISSION table and back for greenDAO's AbstractDao,
 * which calls these hooks when inserting, updating and loading rows. The nine columns share a
 * single order across the Properties ordinals, the CREATE TABLE statement, the 1-based bind
 * positions and the cursor offsets. The boolean IsHide travels as an INTEGER 1 or 0, and the two
 * text fields may be NULL. A null id on insert lets SQLite pick the key, which
 * updateKeyAfterInsert then stores in the entity.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.relation.contact.GroupPermission;

/** 
 * DAO for table "GROUP_PERMISSION".
*/
public class GroupPermissionDao extends AbstractDao<GroupPermission, Long> {

    public static final String TABLENAME = "GROUP_PERMISSION";

    /**
     * Properties of entity GroupPermission.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * GID, MTypeID, Param1 and Param2 are primitive longs in NOT NULL columns, so they are
         * always bound and read without null checks.
         */
        public final static Property GID = new Property(1, long.class, "GID", false, "GID");
        public final static Property MTypeID = new Property(2, long.class, "MTypeID", false, "MTYPE_ID");
        /**
         * Per is an int widened to a long on bind and read back with getInt.
         */
        public final static Property Per = new Property(3, int.class, "Per", false, "PER");
        public final static Property Param1 = new Property(4, long.class, "Param1", false, "PARAM1");
        public final static Property Param2 = new Property(5, long.class, "Param2", false, "PARAM2");
        public final static Property Desc = new Property(6, String.class, "Desc", false, "DESC");
        /**
         * Desc and OtherGIDs are the only nullable fields besides the key.
         */
        public final static Property OtherGIDs = new Property(7, String.class, "OtherGIDs", false, "OTHER_GIDS");
        /**
         * IsHide is a boolean kept in an INTEGER column as 1 for true and 0 for false.
         */
        public final static Property IsHide = new Property(8, boolean.class, "IsHide", false, "IS_HIDE");
    }


    public GroupPermissionDao(DaoConfig config) {
        super(config);
    }
    
    public GroupPermissionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS, so a second call does not fail on an
        // existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_PERMISSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GID\" INTEGER NOT NULL ," + // 1: GID
                "\"MTYPE_ID\" INTEGER NOT NULL ," + // 2: MTypeID
                "\"PER\" INTEGER NOT NULL ," + // 3: Per
                "\"PARAM1\" INTEGER NOT NULL ," + // 4: Param1
                "\"PARAM2\" INTEGER NOT NULL ," + // 5: Param2
                "\"DESC\" TEXT," + // 6: Desc
                "\"OTHER_GIDS\" TEXT," + // 7: OtherGIDs
                "\"IS_HIDE\" INTEGER NOT NULL );"); // 8: IsHide
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true keeps the drop from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_PERMISSION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupPermission entity) {
        // Reused statements keep old bindings until cleared; anything left unbound is then stored
        // as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 unbound, so AUTOINCREMENT assigns the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGID());
        stmt.bindLong(3, entity.getMTypeID());
        // Positions 2 through 6 hold the numeric fields in column order and are bound on every
        // call.
        stmt.bindLong(4, entity.getPer());
        stmt.bindLong(5, entity.getParam1());
        stmt.bindLong(6, entity.getParam2());
 
        // Null Desc or OtherGIDs leaves its position unbound, storing NULL.
        String Desc = entity.getDesc();
        if (Desc != null) {
            stmt.bindString(7, Desc);
        }
 
        String OtherGIDs = entity.getOtherGIDs();
        if (OtherGIDs != null) {
            stmt.bindString(8, OtherGIDs);
        }
        // Example: IsHide true is written as 1L and false as 0L.
        stmt.bindLong(9, entity.getIsHide() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupPermission entity) {
        // Must bind the same values at the same positions as the DatabaseStatement overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGID());
        stmt.bindLong(3, entity.getMTypeID());
        stmt.bindLong(4, entity.getPer());
        stmt.bindLong(5, entity.getParam1());
        stmt.bindLong(6, entity.getParam2());
 
        String Desc = entity.getDesc();
        if (Desc != null) {
            stmt.bindString(7, Desc);
        }
 
        String OtherGIDs = entity.getOtherGIDs();
        if (OtherGIDs != null) {
            stmt.bindString(8, OtherGIDs);
        }
        stmt.bindLong(9, entity.getIsHide() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the _id column at offset is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupPermission readEntity(Cursor cursor, int offset) {
        // Each column is read from offset plus its ordinal; IsHide becomes true for any non-zero
        // value, so a stored 1 reads back as true and 0 as false.
        GroupPermission entity = new GroupPermission( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // GID
            cursor.getLong(offset + 2), // MTypeID
            cursor.getInt(offset + 3), // Per
            cursor.getLong(offset + 4), // Param1
            cursor.getLong(offset + 5), // Param2
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Desc
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // OtherGIDs
            cursor.getShort(offset + 8) != 0 // IsHide
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupPermission entity, int offset) {
        // Updates an existing entity in the same order and with the same conversions as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGID(cursor.getLong(offset + 1));
        entity.setMTypeID(cursor.getLong(offset + 2));
        entity.setPer(cursor.getInt(offset + 3));
        entity.setParam1(cursor.getLong(offset + 4));
        entity.setParam2(cursor.getLong(offset + 5));
        entity.setDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOtherGIDs(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsHide(cursor.getShort(offset + 8) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupPermission entity, long rowId) {
        // Writes the rowid chosen by SQLite into the entity so it can later be updated or deleted
        // by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupPermission entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupPermission entity) {
        // Requires a non-null entity; true only when an id is present.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Permits the base class to set the key on the entity after insert.
        return true;
    }
    
}
