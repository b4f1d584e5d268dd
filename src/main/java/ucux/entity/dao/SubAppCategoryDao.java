/*
 * Persists SubAppCategory entities in SUB_APP_CATEGORY through greenDAO's AbstractDao. Each entity
 * goes out through bindValues as seven positional parameters and comes back through readEntity
 * from the same seven columns in the same order. Properties, createTable, the binders and the
 * readers must all agree on that order. The key CatgID is a nullable Long: if it is null on
 * insert, SQLite assigns one and updateKeyAfterInsert writes it back. Two boolean fields are
 * stored as INTEGER 0 or 1.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.common.SubAppCategory;

/** 
 * DAO for table "SUB_APP_CATEGORY".
*/
public class SubAppCategoryDao extends AbstractDao<SubAppCategory, Long> {

    public static final String TABLENAME = "SUB_APP_CATEGORY";

    /**
     * Properties of entity SubAppCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * CatgID is the primary key at ordinal 0, held in the column CATG_ID rather than in an _id
         * column.
         */
        public final static Property CatgID = new Property(0, Long.class, "CatgID", true, "CATG_ID");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property EntrType = new Property(2, int.class, "EntrType", false, "ENTR_TYPE");
        public final static Property IsShowName = new Property(3, boolean.class, "IsShowName", false, "IS_SHOW_NAME");
        public final static Property SNO = new Property(4, int.class, "SNO", false, "SNO");
        public final static Property IsFold = new Property(5, boolean.class, "IsFold", false, "IS_FOLD");
        public final static Property Icon = new Property(6, String.class, "Icon", false, "ICON");
    }


    public SubAppCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public SubAppCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CATG_ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so it is an alias for the SQLite
        // rowid. A value supplied on insert is kept as given. A missing value gets the next id,
        // which may reuse a number freed by deleting the highest row.
        db.execSQL("CREATE TABLE " + constraint + "\"SUB_APP_CATEGORY\" (" + //
                "\"CATG_ID\" INTEGER PRIMARY KEY ," + // 0: CatgID
                "\"NAME\" TEXT," + // 1: Name
                "\"ENTR_TYPE\" INTEGER NOT NULL ," + // 2: EntrType
                "\"IS_SHOW_NAME\" INTEGER NOT NULL ," + // 3: IsShowName
                "\"SNO\" INTEGER NOT NULL ," + // 4: SNO
                "\"IS_FOLD\" INTEGER NOT NULL ," + // 5: IsFold
                "\"ICON\" TEXT);"); // 6: Icon
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUB_APP_CATEGORY\"";
        db.execSQL(sql);
    }

    /**
     * Binds seven parameters: positions 1 to 7 match ordinals 0 to 6. The nullable fields CatgID,
     * Name and Icon are skipped when null, which leaves them NULL after clearBindings. The
     * primitive fields are always bound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SubAppCategory entity) {
        stmt.clearBindings();
 
        Long CatgID = entity.getCatgID();
        if (CatgID != null) {
            stmt.bindLong(1, CatgID);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
        stmt.bindLong(3, entity.getEntrType());
        // SQLite has no boolean type, so true is written as 1 and false as 0; readEntity turns any
        // non-zero value back into true.
        stmt.bindLong(4, entity.getIsShowName() ? 1L: 0L);
        stmt.bindLong(5, entity.getSNO());
        stmt.bindLong(6, entity.getIsFold() ? 1L: 0L);
 
        String Icon = entity.getIcon();
        if (Icon != null) {
            stmt.bindString(7, Icon);
        }
    }

    /**
     * Must bind the same positions and values as the DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SubAppCategory entity) {
        stmt.clearBindings();
 
        Long CatgID = entity.getCatgID();
        if (CatgID != null) {
            stmt.bindLong(1, CatgID);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
        stmt.bindLong(3, entity.getEntrType());
        stmt.bindLong(4, entity.getIsShowName() ? 1L: 0L);
        stmt.bindLong(5, entity.getSNO());
        stmt.bindLong(6, entity.getIsFold() ? 1L: 0L);
 
        String Icon = entity.getIcon();
        if (Icon != null) {
            stmt.bindString(7, Icon);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Columns are read relative to offset, so the row may be part of a wider cursor. Only CatgID,
     * Name and Icon get isNull checks, because the other columns are NOT NULL. For IsShowName, a
     * stored 1 gives getShort 1, and 1 != 0 yields true.
     */
    @Override
    public SubAppCategory readEntity(Cursor cursor, int offset) {
        SubAppCategory entity = new SubAppCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // CatgID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
            cursor.getInt(offset + 2), // EntrType
            cursor.getShort(offset + 3) != 0, // IsShowName
            cursor.getInt(offset + 4), // SNO
            cursor.getShort(offset + 5) != 0, // IsFold
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // Icon
        );
        return entity;
    }
     
    /**
     * Fills an existing entity in place, using the same column mapping as the constructor-based
     * readEntity; the two must change together.
     */
    @Override
    public void readEntity(Cursor cursor, SubAppCategory entity, int offset) {
        entity.setCatgID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEntrType(cursor.getInt(offset + 2));
        entity.setIsShowName(cursor.getShort(offset + 3) != 0);
        entity.setSNO(cursor.getInt(offset + 4));
        entity.setIsFold(cursor.getShort(offset + 5) != 0);
        entity.setIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /**
     * Stores the row id SQLite returned into CatgID. Because CATG_ID aliases the rowid, a value
     * supplied before the insert comes back unchanged.
     */
    @Override
    protected final Long updateKeyAfterInsert(SubAppCategory entity, long rowId) {
        entity.setCatgID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SubAppCategory entity) {
        if(entity != null) {
            return entity.getCatgID();
        } else {
            return null;
        }
    }

    /**
     * A null CatgID is how this entity reports that it has no key yet.
     */
    @Override
    public boolean hasKey(SubAppCategory entity) {
        return entity.getCatgID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
