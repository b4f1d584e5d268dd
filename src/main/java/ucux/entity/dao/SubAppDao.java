/*
 * Stores SubApp entities in SUB_APP through greenDAO's AbstractDao, binding and reading sixteen
 * columns in one fixed order. The row key is the surrogate Id in _id, which SQLite assigns on
 * insert and updateKeyAfterInsert copies back. SubAppID, GID and CatgID are ordinary non-null long
 * columns beside it, and no unique constraint covers them, so several rows may hold the same
 * SubAppID. Writes go through bindValues, and reads go through readKey and readEntity. Any column
 * change needs matching edits in Properties, createTable, both binders and both readers.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.common.SubApp;

/** 
 * DAO for table "SUB_APP".
*/
public class SubAppDao extends AbstractDao<SubApp, Long> {

    /**
     * Must stay equal to the table literal used in createTable and dropTable.
     */
    public static final String TABLENAME = "SUB_APP";

    /**
     * Properties of entity SubApp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the Long key at ordinal 0, held in column _id; SubAppID at ordinal 1 is a separate
         * value, not the key.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property SubAppID = new Property(1, long.class, "SubAppID", false, "SUB_APP_ID");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
        public final static Property Icon = new Property(3, String.class, "Icon", false, "ICON");
        public final static Property EntrType = new Property(4, int.class, "EntrType", false, "ENTR_TYPE");
        public final static Property SNO = new Property(5, int.class, "SNO", false, "SNO");
        public final static Property ActType = new Property(6, int.class, "ActType", false, "ACT_TYPE");
        public final static Property Action = new Property(7, String.class, "Action", false, "ACTION");
        public final static Property CNO = new Property(8, int.class, "CNO", false, "CNO");
        public final static Property GID = new Property(9, long.class, "GID", false, "GID");
        public final static Property IsNew = new Property(10, boolean.class, "IsNew", false, "IS_NEW");
        /**
         * CatgID is a primitive long in a NOT NULL column, so every SubApp row carries a category
         * number. The table declares no constraint tying it to SUB_APP_CATEGORY.
         */
        public final static Property CatgID = new Property(11, long.class, "CatgID", false, "CATG_ID");
        public final static Property ElemType = new Property(12, int.class, "ElemType", false, "ELEM_TYPE");
        public final static Property ElemSize = new Property(13, int.class, "ElemSize", false, "ELEM_SIZE");
        public final static Property ContType = new Property(14, int.class, "ContType", false, "CONT_TYPE");
        public final static Property AppVer = new Property(15, String.class, "AppVer", false, "APP_VER");
    }


    public SubAppDao(DaoConfig config) {
        super(config);
    }
    
    public SubAppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after the highest
        // row is deleted. Only NAME, ICON, ACTION and APP_VER may be NULL; every numeric and
        // boolean column is NOT NULL, matching the primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"SUB_APP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"SUB_APP_ID\" INTEGER NOT NULL ," + // 1: SubAppID
                "\"NAME\" TEXT," + // 2: Name
                "\"ICON\" TEXT," + // 3: Icon
                "\"ENTR_TYPE\" INTEGER NOT NULL ," + // 4: EntrType
                "\"SNO\" INTEGER NOT NULL ," + // 5: SNO
                "\"ACT_TYPE\" INTEGER NOT NULL ," + // 6: ActType
                "\"ACTION\" TEXT," + // 7: Action
                "\"CNO\" INTEGER NOT NULL ," + // 8: CNO
                "\"GID\" INTEGER NOT NULL ," + // 9: GID
                "\"IS_NEW\" INTEGER NOT NULL ," + // 10: IsNew
                "\"CATG_ID\" INTEGER NOT NULL ," + // 11: CatgID
                "\"ELEM_TYPE\" INTEGER NOT NULL ," + // 12: ElemType
                "\"ELEM_SIZE\" INTEGER NOT NULL ," + // 13: ElemSize
                "\"CONT_TYPE\" INTEGER NOT NULL ," + // 14: ContType
                "\"APP_VER\" TEXT);"); // 15: AppVer
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUB_APP\"";
        db.execSQL(sql);
    }

    /**
     * Fills positions 1 to 16 from ordinals 0 to 15. clearBindings first resets the reused
     * statement, so a null Id, Name, Icon, Action or AppVer ends up NULL rather than keeping the
     * previous entity's value. With a null Id, the insert gets a fresh key.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SubApp entity) {
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        stmt.bindLong(2, entity.getSubAppID());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(3, Name);
        }
 
        String Icon = entity.getIcon();
        if (Icon != null) {
            stmt.bindString(4, Icon);
        }
        stmt.bindLong(5, entity.getEntrType());
        stmt.bindLong(6, entity.getSNO());
        stmt.bindLong(7, entity.getActType());
 
        String Action = entity.getAction();
        if (Action != null) {
            stmt.bindString(8, Action);
        }
        stmt.bindLong(9, entity.getCNO());
        stmt.bindLong(10, entity.getGID());
        // IsNew is written as 1 for true and 0 for false.
        stmt.bindLong(11, entity.getIsNew() ? 1L: 0L);
        stmt.bindLong(12, entity.getCatgID());
        stmt.bindLong(13, entity.getElemType());
        stmt.bindLong(14, entity.getElemSize());
        stmt.bindLong(15, entity.getContType());
 
        String AppVer = entity.getAppVer();
        if (AppVer != null) {
            stmt.bindString(16, AppVer);
        }
    }

    /**
     * Performs the same sixteen bindings for SQLiteStatement; keep the two overloads in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SubApp entity) {
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        stmt.bindLong(2, entity.getSubAppID());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(3, Name);
        }
 
        String Icon = entity.getIcon();
        if (Icon != null) {
            stmt.bindString(4, Icon);
        }
        stmt.bindLong(5, entity.getEntrType());
        stmt.bindLong(6, entity.getSNO());
        stmt.bindLong(7, entity.getActType());
 
        String Action = entity.getAction();
        if (Action != null) {
            stmt.bindString(8, Action);
        }
        stmt.bindLong(9, entity.getCNO());
        stmt.bindLong(10, entity.getGID());
        stmt.bindLong(11, entity.getIsNew() ? 1L: 0L);
        stmt.bindLong(12, entity.getCatgID());
        stmt.bindLong(13, entity.getElemType());
        stmt.bindLong(14, entity.getElemSize());
        stmt.bindLong(15, entity.getContType());
 
        String AppVer = entity.getAppVer();
        if (AppVer != null) {
            stmt.bindString(16, AppVer);
        }
    }

    /**
     * Reads only the key column at offset, and a NULL there becomes null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new SubApp from sixteen consecutive columns starting at offset; with offset 0,
     * AppVer is column 15. SubAppID, GID and CatgID are read with getLong to keep their full
     * 64-bit range, while the int fields use getInt. IsNew is true for any non-zero stored value.
     */
    @Override
    public SubApp readEntity(Cursor cursor, int offset) {
        SubApp entity = new SubApp( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.getLong(offset + 1), // SubAppID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Icon
            cursor.getInt(offset + 4), // EntrType
            cursor.getInt(offset + 5), // SNO
            cursor.getInt(offset + 6), // ActType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Action
            cursor.getInt(offset + 8), // CNO
            cursor.getLong(offset + 9), // GID
            cursor.getShort(offset + 10) != 0, // IsNew
            cursor.getLong(offset + 11), // CatgID
            cursor.getInt(offset + 12), // ElemType
            cursor.getInt(offset + 13), // ElemSize
            cursor.getInt(offset + 14), // ContType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // AppVer
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity, including Id, using the same positions as the
     * constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, SubApp entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubAppID(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEntrType(cursor.getInt(offset + 4));
        entity.setSNO(cursor.getInt(offset + 5));
        entity.setActType(cursor.getInt(offset + 6));
        entity.setAction(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCNO(cursor.getInt(offset + 8));
        entity.setGID(cursor.getLong(offset + 9));
        entity.setIsNew(cursor.getShort(offset + 10) != 0);
        entity.setCatgID(cursor.getLong(offset + 11));
        entity.setElemType(cursor.getInt(offset + 12));
        entity.setElemSize(cursor.getInt(offset + 13));
        entity.setContType(cursor.getInt(offset + 14));
        entity.setAppVer(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /**
     * Writes the new row id into Id, so the entity can later be updated or deleted by key, and
     * returns that id as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(SubApp entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SubApp entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A null Id means the entity has not yet been given a row key.
     */
    @Override
    public boolean hasKey(SubApp entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
