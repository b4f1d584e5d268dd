/*
 * Maps TabApiModel objects to rows of the TAB_API_MODEL SQLite table for greenDAO's AbstractDao,
 * which calls the overrides below when it inserts, updates, loads and keys entities. Properties,
 * createTable, bindValues and readEntity all share one column order: property ordinal n is cursor
 * column offset+n and statement parameter n+1. The key is a nullable Long backed by an
 * AUTOINCREMENT primary key, so a new entity can be inserted with no id and receives the generated
 * row id through updateKeyAfterInsert. createTable must run before any read or write.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.base.TabApiModel;

/** 
 * DAO for table "TAB_API_MODEL".
*/
public class TabApiModelDao extends AbstractDao<TabApiModel, Long> {

    /**
     * Must match the name quoted in createTable and dropTable; changing one without the others
     * sends queries and DDL to different tables.
     */
    public static final String TABLENAME = "TAB_API_MODEL";

    /**
     * Properties of entity TabApiModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * These ordinals fix the column order that bindValues and readEntity hardcode, so adding
         * or reordering a property means changing the CREATE TABLE text, both bindValues overloads
         * and both readEntity methods together. Id is a boxed Long so that null can mean not yet
         * stored.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TabID = new Property(1, long.class, "TabID", false, "TAB_ID");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
        public final static Property Icon1 = new Property(3, String.class, "Icon1", false, "ICON1");
        public final static Property Icon2 = new Property(4, String.class, "Icon2", false, "ICON2");
        public final static Property Icon3 = new Property(5, String.class, "Icon3", false, "ICON3");
        public final static Property ActType = new Property(6, int.class, "ActType", false, "ACT_TYPE");
        public final static Property Url = new Property(7, String.class, "Url", false, "URL");
        public final static Property SNO = new Property(8, String.class, "SNO", false, "SNO");
        public final static Property Config = new Property(9, String.class, "Config", false, "CONFIG");
    }


    public TabApiModelDao(DaoConfig config) {
        super(config);
    }
    
    public TabApiModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the concatenated SQL valid; with ifNotExists false, creating a
        // table that already exists fails in SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TAB_ID and ACT_TYPE are NOT NULL because their properties are primitives and are always
        // bound; the TEXT columns accept NULL for absent strings.
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_API_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TAB_ID\" INTEGER NOT NULL ," + // 1: TabID
                "\"NAME\" TEXT," + // 2: Name
                "\"ICON1\" TEXT," + // 3: Icon1
                "\"ICON2\" TEXT," + // 4: Icon2
                "\"ICON3\" TEXT," + // 5: Icon3
                "\"ACT_TYPE\" INTEGER NOT NULL ," + // 6: ActType
                "\"URL\" TEXT," + // 7: Url
                "\"SNO\" TEXT," + // 8: SNO
                "\"CONFIG\" TEXT);"); // 9: Config
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_API_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabApiModel entity) {
        // Clearing first resets every parameter to NULL, so a field skipped below because it is
        // null is stored as NULL instead of keeping a value from an earlier bind on the same
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which makes SQLite pick the next AUTOINCREMENT row id
        // on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTabID());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(3, Name);
        }
 
        String Icon1 = entity.getIcon1();
        if (Icon1 != null) {
            stmt.bindString(4, Icon1);
        }
 
        String Icon2 = entity.getIcon2();
        if (Icon2 != null) {
            stmt.bindString(5, Icon2);
        }
 
        String Icon3 = entity.getIcon3();
        if (Icon3 != null) {
            stmt.bindString(6, Icon3);
        }
        stmt.bindLong(7, entity.getActType());
 
        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(8, Url);
        }
 
        String SNO = entity.getSNO();
        if (SNO != null) {
            stmt.bindString(9, SNO);
        }
 
        String Config = entity.getConfig();
        if (Config != null) {
            // Config has ordinal 9, so it goes to parameter 10 and is read back from offset+9.
            stmt.bindString(10, Config);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; the two must
     * stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TabApiModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTabID());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(3, Name);
        }
 
        String Icon1 = entity.getIcon1();
        if (Icon1 != null) {
            stmt.bindString(4, Icon1);
        }
 
        String Icon2 = entity.getIcon2();
        if (Icon2 != null) {
            stmt.bindString(5, Icon2);
        }
 
        String Icon3 = entity.getIcon3();
        if (Icon3 != null) {
            stmt.bindString(6, Icon3);
        }
        stmt.bindLong(7, entity.getActType());
 
        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(8, Url);
        }
 
        String SNO = entity.getSNO();
        if (SNO != null) {
            stmt.bindString(9, SNO);
        }
 
        String Config = entity.getConfig();
        if (Config != null) {
            stmt.bindString(10, Config);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The entity's columns may begin after other columns in the same cursor row, hence offset;
        // a NULL id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TabApiModel readEntity(Cursor cursor, int offset) {
        // The isNull checks turn a NULL TEXT column into a null String, keeping null distinct from
        // an empty string; TabID and ActType are read directly because their columns are NOT NULL.
        TabApiModel entity = new TabApiModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // TabID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Icon1
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Icon2
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Icon3
            cursor.getInt(offset + 6), // ActType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Url
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // SNO
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // Config
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TabApiModel entity, int offset) {
        // Refreshes an existing instance in place with the same mapping as the constructor-based
        // readEntity, overwriting every field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTabID(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon3(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setActType(cursor.getInt(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSNO(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setConfig(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TabApiModel entity, long rowId) {
        // The row id from the insert becomes the entity's id; for example, inserting with id null
        // after the highest id ever used was 7 stores the row at 8, and the entity then reports 8.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TabApiModel entity) {
        // Null-safe, unlike hasKey, which dereferences entity and so needs a non-null argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabApiModel entity) {
        // A fresh object built with id null returns false here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
