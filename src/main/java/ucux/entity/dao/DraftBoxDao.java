package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.common.DraftBox;

/** 
 * DAO for table "DRAFT_BOX".
*/
public class DraftBoxDao extends AbstractDao<DraftBox, Long> {

    public static final String TABLENAME = "DRAFT_BOX";

    /**
     * Properties of entity DraftBox.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Maps to the "_id" column; the boxed Long type lets a draft that has not been inserted
         * carry a null id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UUID = new Property(1, String.class, "UUID", false, "UUID");
        public final static Property TypeID = new Property(2, int.class, "typeID", false, "TYPE_ID");
        public final static Property TypeKey = new Property(3, String.class, "typeKey", false, "TYPE_KEY");
        /**
         * Declared as java.util.Date but held in an INTEGER column as epoch milliseconds.
         */
        public final static Property CreateDate = new Property(4, java.util.Date.class, "createDate", false, "CREATE_DATE");
        public final static Property Tag = new Property(5, String.class, "tag", false, "TAG");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property Desc = new Property(7, String.class, "desc", false, "DESC");
        public final static Property Value = new Property(8, String.class, "value", false, "VALUE");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
    }


    public DraftBoxDao(DaoConfig config) {
        super(config);
    }
    
    public DraftBoxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on "_id" makes SQLite assign ids that are not reused, even after rows are
        // deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"DRAFT_BOX\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UUID\" TEXT," + // 1: UUID
                "\"TYPE_ID\" INTEGER NOT NULL ," + // 2: typeID
                "\"TYPE_KEY\" TEXT," + // 3: typeKey
                "\"CREATE_DATE\" INTEGER," + // 4: createDate
                "\"TAG\" TEXT," + // 5: tag
                "\"NAME\" TEXT," + // 6: name
                "\"DESC\" TEXT," + // 7: desc
                "\"VALUE\" TEXT," + // 8: value
                "\"STATUS\" INTEGER NOT NULL );"); // 9: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRAFT_BOX\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DraftBox entity) {
        // Clearing first leaves every parameter skipped below as NULL, so a reused statement never
        // keeps values from the previous draft.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite generates the next _id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(2, UUID);
        }
        // The int field is bound with bindLong because SQLite has a single INTEGER type;
        // readEntity reads it back with getInt.
        stmt.bindLong(3, entity.getTypeID());
 
        String typeKey = entity.getTypeKey();
        if (typeKey != null) {
            stmt.bindString(4, typeKey);
        }
 
        java.util.Date createDate = entity.getCreateDate();
        if (createDate != null) {
            // Stored as milliseconds since the epoch: a Date whose getTime() is 1500 is written as
            // 1500 and read back as new Date(1500).
            stmt.bindLong(5, createDate.getTime());
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(6, tag);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(8, desc);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(9, value);
        }
        // status is a primitive and is bound without a null check, matching its NOT NULL column.
        stmt.bindLong(10, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DraftBox entity) {
        // Must bind the same indices in the same order as the DatabaseStatement overload above;
        // the two differ only in statement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(2, UUID);
        }
        stmt.bindLong(3, entity.getTypeID());
 
        String typeKey = entity.getTypeKey();
        if (typeKey != null) {
            stmt.bindString(4, typeKey);
        }
 
        java.util.Date createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindLong(5, createDate.getTime());
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(6, tag);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(8, desc);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(9, value);
        }
        stmt.bindLong(10, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column at offset holds NULL, otherwise the id boxed as a Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DraftBox readEntity(Cursor cursor, int offset) {
        // The arguments are positional, so their order must match the DraftBox constructor's
        // parameter order; createDate becomes null only for a NULL column, while a stored 0 gives
        // a Date at the epoch.
        DraftBox entity = new DraftBox( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // UUID
            cursor.getInt(offset + 2), // typeID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // typeKey
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // createDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tag
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // desc
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // value
            cursor.getInt(offset + 9) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DraftBox entity, int offset) {
        // Refreshes an existing instance field by field from the row starting at offset instead of
        // allocating a new DraftBox.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUUID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTypeID(cursor.getInt(offset + 2));
        entity.setTypeKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setTag(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDesc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setValue(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DraftBox entity, long rowId) {
        // Writes the generated key back into the entity; "_id" is an INTEGER PRIMARY KEY and so
        // the rowid, meaning rowId is the stored key. For example, a draft inserted with a null id
        // into a table whose highest _id ever used is 7 gets rowId 8 and then holds id 8.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DraftBox entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DraftBox entity) {
        // A null id marks a draft that has not been inserted; a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
