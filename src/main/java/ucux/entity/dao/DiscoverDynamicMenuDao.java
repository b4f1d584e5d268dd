/*
 * Maps DiscoverDynamicMenu objects to rows of the DISCOVER_DYNAMIC_MENU table for greenDAO, keyed
 * by the long menuID. DaoMaster calls createTable and dropTable from its schema helpers, while the
 * base AbstractDao calls bindValues to fill write statements and the readEntity pair to turn
 * cursor rows back into objects. Column positions in Properties, the CREATE TABLE text, the bind
 * indexes and the cursor offsets must stay aligned: property ordinal n is bound at index n+1 and
 * read at offset+n.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.common.DiscoverDynamicMenu;

/** 
 * DAO for table "DISCOVER_DYNAMIC_MENU".
*/
public class DiscoverDynamicMenuDao extends AbstractDao<DiscoverDynamicMenu, Long> {

    public static final String TABLENAME = "DISCOVER_DYNAMIC_MENU";

    /**
     * Properties of entity DiscoverDynamicMenu.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary-key flag is true, and because the type is a primitive long the key is never
         * null.
         */
        public final static Property MenuID = new Property(0, long.class, "menuID", true, "MENU_ID");
        public final static Property Icon = new Property(1, String.class, "icon", false, "ICON");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property GTypeID = new Property(3, long.class, "GTypeID", false, "GTYPE_ID");
        public final static Property MTypeID = new Property(4, long.class, "MTypeID", false, "MTYPE_ID");
        public final static Property Cmd = new Property(5, String.class, "cmd", false, "CMD");
        /**
         * GNO and SNO are shorts stored in INTEGER columns; they are bound through bindLong and
         * read back with getShort, so values written from this class always fit on the way back.
         */
        public final static Property GNO = new Property(6, short.class, "GNO", false, "GNO");
        public final static Property SNO = new Property(7, short.class, "SNO", false, "SNO");
        public final static Property TipIcon = new Property(8, String.class, "tipIcon", false, "TIP_ICON");
        public final static Property TipDesc = new Property(9, String.class, "tipDesc", false, "TIP_DESC");
    }


    public DiscoverDynamicMenuDao(DaoConfig config) {
        super(config);
    }
    
    public DiscoverDynamicMenuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MENU_ID as INTEGER PRIMARY KEY is SQLite's rowid alias; the numeric columns are NOT NULL
        // while the text columns accept NULL, which matches the isNull checks in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"DISCOVER_DYNAMIC_MENU\" (" +
                "\"MENU_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: menuID
                "\"ICON\" TEXT," + // 1: icon
                "\"NAME\" TEXT," + // 2: name
                "\"GTYPE_ID\" INTEGER NOT NULL ," + // 3: GTypeID
                "\"MTYPE_ID\" INTEGER NOT NULL ," + // 4: MTypeID
                "\"CMD\" TEXT," + // 5: cmd
                "\"GNO\" INTEGER NOT NULL ," + // 6: GNO
                "\"SNO\" INTEGER NOT NULL ," + // 7: SNO
                "\"TIP_ICON\" TEXT," + // 8: tipIcon
                "\"TIP_DESC\" TEXT);"); // 9: tipDesc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISCOVER_DYNAMIC_MENU\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiscoverDynamicMenu entity) {
        // clearBindings comes first because the statement is reused: a null text field simply
        // leaves its slot unbound, so it is written as SQL NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getMenuID());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(2, icon);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // Example of the index shift: GTypeID is property 3 and the fourth column, so it binds at
        // 4 here and is read at offset + 3.
        stmt.bindLong(4, entity.getGTypeID());
        stmt.bindLong(5, entity.getMTypeID());
 
        String cmd = entity.getCmd();
        if (cmd != null) {
            stmt.bindString(6, cmd);
        }
        stmt.bindLong(7, entity.getGNO());
        stmt.bindLong(8, entity.getSNO());
 
        String tipIcon = entity.getTipIcon();
        if (tipIcon != null) {
            stmt.bindString(9, tipIcon);
        }
 
        String tipDesc = entity.getTipDesc();
        if (tipDesc != null) {
            stmt.bindString(10, tipDesc);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the plain Android SQLiteStatement;
     * the two must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DiscoverDynamicMenu entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getMenuID());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(2, icon);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getGTypeID());
        stmt.bindLong(5, entity.getMTypeID());
 
        String cmd = entity.getCmd();
        if (cmd != null) {
            stmt.bindString(6, cmd);
        }
        stmt.bindLong(7, entity.getGNO());
        stmt.bindLong(8, entity.getSNO());
 
        String tipIcon = entity.getTipIcon();
        if (tipIcon != null) {
            stmt.bindString(9, tipIcon);
        }
 
        String tipDesc = entity.getTipDesc();
        if (tipDesc != null) {
            stmt.bindString(10, tipDesc);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor position of this table's first column, and the key sits at offset +
        // 0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DiscoverDynamicMenu readEntity(Cursor cursor, int offset) {
        // Text columns go through isNull so SQL NULL becomes a Java null, while numeric columns
        // are read directly because the table declares them NOT NULL.
        DiscoverDynamicMenu entity = new DiscoverDynamicMenu(
            cursor.getLong(offset + 0), // menuID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // icon
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getLong(offset + 3), // GTypeID
            cursor.getLong(offset + 4), // MTypeID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cmd
            cursor.getShort(offset + 6), // GNO
            cursor.getShort(offset + 7), // SNO
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // tipIcon
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // tipDesc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DiscoverDynamicMenu entity, int offset) {
        // Fills an existing instance in place instead of constructing one, using the same column
        // order and null handling as the constructor variant.
        entity.setMenuID(cursor.getLong(offset + 0));
        entity.setIcon(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGTypeID(cursor.getLong(offset + 3));
        entity.setMTypeID(cursor.getLong(offset + 4));
        entity.setCmd(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGNO(cursor.getShort(offset + 6));
        entity.setSNO(cursor.getShort(offset + 7));
        entity.setTipIcon(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTipDesc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DiscoverDynamicMenu entity, long rowId) {
        // MENU_ID is the rowid alias, so the rowId returned after insert is the stored key; for
        // example, it is 12 if the menu was inserted with menuID 12.
        entity.setMenuID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DiscoverDynamicMenu entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getMenuID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DiscoverDynamicMenu entity) {
        // Throws on every call; the key is a primitive long and always present, so getKey is the
        // way to read it.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true, matching the setters that updateKeyAfterInsert and the in-place readEntity
        // use on existing objects.
        return true;
    }
    
}
