/*
 * Maps the AppMenu entity to the SQLite table "APP_MENU" through greenDAO's AbstractDao. Its key
 * is the primitive AppMenuID, stored in the "_id" column as an INTEGER PRIMARY KEY without
 * AUTOINCREMENT, so the value comes from the entity and is always bound. The bindValues methods
 * fill parameters 1 to 9 in column order, and the readEntity methods read the same order back from
 * a cursor at a given offset. Nullable text columns are bound only when non-null and read back as
 * null when the cell is NULL.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.base.AppMenu;

/** 
 * DAO for table "APP_MENU".
*/
public class AppMenuDao extends AbstractDao<AppMenu, Long> {

    /**
     * Matches the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "APP_MENU";

    /**
     * Properties of entity AppMenu.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property keeps the name AppMenuID in code but uses the column name "_id".
         */
        public final static Property AppMenuID = new Property(0, long.class, "AppMenuID", true, "_id");
        public final static Property MenuType = new Property(1, int.class, "MenuType", false, "MENU_TYPE");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
        public final static Property Desc = new Property(3, String.class, "Desc", false, "DESC");
        public final static Property Icon = new Property(4, String.class, "Icon", false, "ICON");
        public final static Property ActType = new Property(5, int.class, "ActType", false, "ACT_TYPE");
        public final static Property Url = new Property(6, String.class, "Url", false, "URL");
        public final static Property SNO = new Property(7, int.class, "SNO", false, "SNO");
        public final static Property GSNO = new Property(8, int.class, "GSNO", false, "GSNO");
    }


    public AppMenuDao(DaoConfig config) {
        super(config);
    }
    
    public AppMenuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes the call harmless when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's row id, so the AppMenuID an entity carries
        // becomes its row id.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_MENU\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: AppMenuID
                "\"MENU_TYPE\" INTEGER NOT NULL ," + // 1: MenuType
                "\"NAME\" TEXT," + // 2: Name
                "\"DESC\" TEXT," + // 3: Desc
                "\"ICON\" TEXT," + // 4: Icon
                "\"ACT_TYPE\" INTEGER NOT NULL ," + // 5: ActType
                "\"URL\" TEXT," + // 6: Url
                "\"SNO\" INTEGER NOT NULL ," + // 7: SNO
                "\"GSNO\" INTEGER NOT NULL );"); // 8: GSNO
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a missing table does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_MENU\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppMenu entity) {
        // Clears any old values, so skipped null text fields end up NULL rather than holding stale
        // data.
        stmt.clearBindings();
        // The key is always bound, so an entity with AppMenuID 0 is stored under id 0 instead of
        // getting a generated one.
        stmt.bindLong(1, entity.getAppMenuID());
        stmt.bindLong(2, entity.getMenuType());
 
        // Name, Desc, Icon and Url are optional; each is bound only when non-null, in slots 3, 4,
        // 5 and 7.
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(3, Name);
        }
 
        String Desc = entity.getDesc();
        if (Desc != null) {
            stmt.bindString(4, Desc);
        }
 
        String Icon = entity.getIcon();
        if (Icon != null) {
            stmt.bindString(5, Icon);
        }
        stmt.bindLong(6, entity.getActType());
 
        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(7, Url);
        }
        // SNO and GSNO are primitive ints in NOT NULL columns, bound in slots 8 and 9.
        stmt.bindLong(8, entity.getSNO());
        stmt.bindLong(9, entity.getGSNO());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppMenu entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getAppMenuID());
        stmt.bindLong(2, entity.getMenuType());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(3, Name);
        }
 
        String Desc = entity.getDesc();
        if (Desc != null) {
            stmt.bindString(4, Desc);
        }
 
        String Icon = entity.getIcon();
        if (Icon != null) {
            stmt.bindString(5, Icon);
        }
        stmt.bindLong(6, entity.getActType());
 
        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(7, Url);
        }
        stmt.bindLong(8, entity.getSNO());
        stmt.bindLong(9, entity.getGSNO());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL, so it is read directly.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public AppMenu readEntity(Cursor cursor, int offset) {
        // Arguments must keep the entity constructor's order, which matches the column ordinals 0
        // to 8.
        AppMenu entity = new AppMenu( //
            cursor.getLong(offset + 0), // AppMenuID
            cursor.getInt(offset + 1), // MenuType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Desc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Icon
            cursor.getInt(offset + 5), // ActType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Url
            cursor.getInt(offset + 7), // SNO
            cursor.getInt(offset + 8) // GSNO
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AppMenu entity, int offset) {
        // Reuses an existing instance, setting each field from the same column offsets.
        entity.setAppMenuID(cursor.getLong(offset + 0));
        entity.setMenuType(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActType(cursor.getInt(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSNO(cursor.getInt(offset + 7));
        entity.setGSNO(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AppMenu entity, long rowId) {
        // For this table, rowId equals the inserted AppMenuID, so setting it again leaves the
        // value unchanged.
        entity.setAppMenuID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AppMenu entity) {
        if(entity != null) {
            // A null entity gives a null key.
            return entity.getAppMenuID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppMenu entity) {
        // A primitive key always has a value, so this check is not supported and throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares that fields can be set, which the in-place read and the key update rely on.
        return true;
    }
    
}
