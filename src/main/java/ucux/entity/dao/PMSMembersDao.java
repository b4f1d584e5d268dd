/*
 * Maps PMSMembers objects to rows of a nine-column SQLite table through greenDAO's AbstractDao,
 * with schema creation and removal, statement binding for writes and cursor reading for loads. The
 * primary key is PMSMID, the second column rather than the first, so readKey, getKey and
 * updateKeyAfterInsert all work on position 1 while binding and reading still walk the columns in
 * table order. The two boolean fields are stored as INTEGER 1 or 0 and turned back into booleans
 * on read. Properties, the CREATE statement, bindValues and readEntity must stay in the same
 * column order.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.session.pm.PMSMembers;

/**
 * DAO for table "PMSMEMBERS".
*/
public class PMSMembersDao extends AbstractDao<PMSMembers, Long> {

    public static final String TABLENAME = "PMSMEMBERS";

    /**
     * Properties of entity PMSMembers.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * PMSID sits at position 0 but is not the key; the true flag on the next line makes
         * PMSMID, at position 1, the primary key.
         */
        public final static Property PMSID = new Property(0, long.class, "PMSID", false, "PMSID");
        public final static Property PMSMID = new Property(1, long.class, "PMSMID", true, "PMSMID");
        public final static Property UID = new Property(2, long.class, "UID", false, "UID");
        public final static Property Type = new Property(3, int.class, "Type", false, "TYPE");
        public final static Property UName = new Property(4, String.class, "UName", false, "UNAME");
        public final static Property UPic = new Property(5, String.class, "UPic", false, "UPIC");
        public final static Property PY = new Property(6, String.class, "PY", false, "PY");
        /**
         * Declared boolean but stored as an INTEGER column, written as 1 or 0 in bindValues.
         */
        public final static Property IsAdmin = new Property(7, boolean.class, "IsAdmin", false, "IS_ADMIN");
        public final static Property IsForbid = new Property(8, boolean.class, "IsForbid", false, "IS_FORBID");
    }


    public PMSMembersDao(DaoConfig config) {
        super(config);
    }
    
    public PMSMembersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes the statement CREATE TABLE IF NOT EXISTS, so a repeat call on an
        // existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PMSMID is INTEGER PRIMARY KEY, so SQLite uses it as the rowid even though it is the
        // second column; every column except the three text ones is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PMSMEMBERS\" (" + //
                "\"PMSID\" INTEGER NOT NULL ," + // 0: PMSID
                "\"PMSMID\" INTEGER PRIMARY KEY NOT NULL ," + // 1: PMSMID
                "\"UID\" INTEGER NOT NULL ," + // 2: UID
                "\"TYPE\" INTEGER NOT NULL ," + // 3: Type
                "\"UNAME\" TEXT," + // 4: UName
                "\"UPIC\" TEXT," + // 5: UPic
                "\"PY\" TEXT," + // 6: PY
                "\"IS_ADMIN\" INTEGER NOT NULL ," + // 7: IsAdmin
                "\"IS_FORBID\" INTEGER NOT NULL );"); // 8: IsForbid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PMSMEMBERS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PMSMembers entity) {
        // A null string below skips its bind, so clearing first is what turns it into NULL instead
        // of leaving the previous entity's value on a reused statement.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getPMSID());
        // The key is bound at index 2, one past its position 1, and as a primitive it is always
        // bound, 0 included.
        stmt.bindLong(2, entity.getPMSMID());
        stmt.bindLong(3, entity.getUID());
        // Type is an int and widens to long for binding; readEntity narrows it back with getInt.
        stmt.bindLong(4, entity.getType());
 
        String UName = entity.getUName();
        if (UName != null) {
            stmt.bindString(5, UName);
        }
 
        String UPic = entity.getUPic();
        if (UPic != null) {
            stmt.bindString(6, UPic);
        }
 
        String PY = entity.getPY();
        if (PY != null) {
            stmt.bindString(7, PY);
        }
        // Booleans are stored as 1 for true and 0 for false, so both flag columns always hold a
        // value.
        stmt.bindLong(8, entity.getIsAdmin() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsForbid() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PMSMembers entity) {
        // Same binding as the DatabaseStatement overload, but for the raw Android SQLiteStatement;
        // both must be kept identical when a column changes.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getPMSID());
        stmt.bindLong(2, entity.getPMSMID());
        stmt.bindLong(3, entity.getUID());
        stmt.bindLong(4, entity.getType());
 
        String UName = entity.getUName();
        if (UName != null) {
            stmt.bindString(5, UName);
        }
 
        String UPic = entity.getUPic();
        if (UPic != null) {
            stmt.bindString(6, UPic);
        }
 
        String PY = entity.getPY();
        if (PY != null) {
            stmt.bindString(7, PY);
        }
        stmt.bindLong(8, entity.getIsAdmin() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsForbid() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the second column of this table, so with offset 0 this reads cursor column 1,
        // not column 0.
        return cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public PMSMembers readEntity(Cursor cursor, int offset) {
        // Text columns are checked with isNull so SQL NULL becomes a Java null; the two flag
        // columns are read as numbers and any nonzero value counts as true, so a stored 1 gives
        // true and 0 gives false.
        PMSMembers entity = new PMSMembers( //
            cursor.getLong(offset + 0), // PMSID
            cursor.getLong(offset + 1), // PMSMID
            cursor.getLong(offset + 2), // UID
            cursor.getInt(offset + 3), // Type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // UName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // UPic
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // PY
            cursor.getShort(offset + 7) != 0, // IsAdmin
            cursor.getShort(offset + 8) != 0 // IsForbid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PMSMembers entity, int offset) {
        // Refills an existing object instead of creating one, using the same offsets, null checks
        // and nonzero test as the overload above.
        entity.setPMSID(cursor.getLong(offset + 0));
        entity.setPMSMID(cursor.getLong(offset + 1));
        entity.setUID(cursor.getLong(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setUName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPY(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsAdmin(cursor.getShort(offset + 7) != 0);
        entity.setIsForbid(cursor.getShort(offset + 8) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PMSMembers entity, long rowId) {
        // Because PMSMID aliases the rowid, the insert's row id is the stored key, and copying it
        // back lets later updates and deletes find the row.
        entity.setPMSMID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PMSMembers entity) {
        // Returns null only for a null entity; otherwise the primitive PMSMID is boxed, so a
        // stored record never yields a null key.
        if(entity != null) {
            return entity.getPMSMID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PMSMembers entity) {
        // Every call throws UnsupportedOperationException rather than answering, so this check
        // cannot be used on this entity type.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO write changed members back with update statements.
        return true;
    }
    
}
