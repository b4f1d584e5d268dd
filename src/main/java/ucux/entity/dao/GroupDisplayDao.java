/*
 * Stores GroupDisplay objects in the GROUP_DISPLAY table and reads them back, implementing the
 * hooks greenDAO's AbstractDao calls for inserts, updates and cursor loads. The eight columns keep
 * one fixed order shared by the Properties ordinals, the CREATE TABLE statement, the 1-based bind
 * positions and the cursor offsets, so a column cannot be added or moved in only one place.
 * Nullable text fields (Key, Title, SubTitle, Action) are bound only when present, while the
 * numeric fields are always written. An insert without an id gets one from SQLite, which
 * updateKeyAfterInsert copies into the entity.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.relation.contact.GroupDisplay;

/** 
 * DAO for table "GROUP_DISPLAY".
*/
public class GroupDisplayDao extends AbstractDao<GroupDisplay, Long> {

    public static final String TABLENAME = "GROUP_DISPLAY";

    /**
     * Properties of entity GroupDisplay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Java property gid maps to column GID; its ordinal 1 is both the cursor offset and, plus
         * one, the bind position.
         */
        public final static Property Gid = new Property(1, long.class, "gid", false, "GID");
        /**
         * Key, Title, SubTitle and Action are nullable TEXT and may be null in the entity.
         */
        public final static Property Key = new Property(2, String.class, "Key", false, "KEY");
        public final static Property Title = new Property(3, String.class, "Title", false, "TITLE");
        public final static Property SubTitle = new Property(4, String.class, "SubTitle", false, "SUB_TITLE");
        /**
         * GSNO and SNO are primitive ints stored in NOT NULL INTEGER columns, so they are never
         * null on either side.
         */
        public final static Property GSNO = new Property(5, int.class, "GSNO", false, "GSNO");
        public final static Property SNO = new Property(6, int.class, "SNO", false, "SNO");
        public final static Property Action = new Property(7, String.class, "Action", false, "ACTION");
    }


    public GroupDisplayDao(DaoConfig config) {
        super(config);
    }
    
    public GroupDisplayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this issues CREATE TABLE IF NOT EXISTS, so an existing table is
        // left as is without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_DISPLAY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GID\" INTEGER NOT NULL ," + // 1: gid
                "\"KEY\" TEXT," + // 2: Key
                "\"TITLE\" TEXT," + // 3: Title
                "\"SUB_TITLE\" TEXT," + // 4: SubTitle
                "\"GSNO\" INTEGER NOT NULL ," + // 5: GSNO
                "\"SNO\" INTEGER NOT NULL ," + // 6: SNO
                "\"ACTION\" TEXT);"); // 7: Action
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS so dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_DISPLAY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupDisplay entity) {
        // Bindings from the previous use of this statement are cleared first; positions left
        // unbound below end up NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 unbound, so SQLite assigns the AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGid());
 
        // Each nullable string is bound only when non-null; e.g. a null SubTitle leaves position 5
        // unbound and stores NULL.
        String Key = entity.getKey();
        if (Key != null) {
            stmt.bindString(3, Key);
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(4, Title);
        }
 
        String SubTitle = entity.getSubTitle();
        if (SubTitle != null) {
            stmt.bindString(5, SubTitle);
        }
        // GSNO and SNO go to positions 6 and 7, between SubTitle and Action, mirroring the column
        // order.
        stmt.bindLong(6, entity.getGSNO());
        stmt.bindLong(7, entity.getSNO());
 
        String Action = entity.getAction();
        if (Action != null) {
            stmt.bindString(8, Action);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupDisplay entity) {
        // Must stay identical to the DatabaseStatement overload so both statement types write the
        // same row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGid());
 
        String Key = entity.getKey();
        if (Key != null) {
            stmt.bindString(3, Key);
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(4, Title);
        }
 
        String SubTitle = entity.getSubTitle();
        if (SubTitle != null) {
            stmt.bindString(5, SubTitle);
        }
        stmt.bindLong(6, entity.getGSNO());
        stmt.bindLong(7, entity.getSNO());
 
        String Action = entity.getAction();
        if (Action != null) {
            stmt.bindString(8, Action);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at offset yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupDisplay readEntity(Cursor cursor, int offset) {
        // Values are read from offset plus each ordinal; string columns are null-checked, while
        // GSNO and SNO are read directly because their columns are NOT NULL.
        GroupDisplay entity = new GroupDisplay( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // gid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // SubTitle
            cursor.getInt(offset + 5), // GSNO
            cursor.getInt(offset + 6), // SNO
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // Action
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupDisplay entity, int offset) {
        // Refreshes an existing entity in the same column order as the constructing overload; both
        // must be changed together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGid(cursor.getLong(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGSNO(cursor.getInt(offset + 5));
        entity.setSNO(cursor.getInt(offset + 6));
        entity.setAction(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupDisplay entity, long rowId) {
        // Example: if SQLite gives the new row rowid 12, the entity's id becomes 12 and 12 is
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupDisplay entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupDisplay entity) {
        // Expects a non-null entity; true when it already carries an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class store the key from an insert back into the entity.
        return true;
    }
    
}
