/*
 * Maps ExtPlugin objects to rows of the EXT_PLUGIN table, keyed by the long PluginID, in the same
 * pattern as DiscoverDynamicMenuDao. DaoMaster calls createTable and dropTable, and AbstractDao
 * calls bindValues when writing and readEntity when reading. Property ordinal n is bound at
 * statement index n+1 and read at cursor offset+n, so the Properties list, the column list and
 * both bind methods must change together.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.common.ExtPlugin;

/** 
 * DAO for table "EXT_PLUGIN".
*/
public class ExtPluginDao extends AbstractDao<ExtPlugin, Long> {

    public static final String TABLENAME = "EXT_PLUGIN";

    /**
     * Properties of entity ExtPlugin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary-key flag is true, and because the type is a primitive long the key is never
         * null.
         */
        public final static Property PluginID = new Property(0, long.class, "PluginID", true, "PLUGIN_ID");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property Icon = new Property(2, String.class, "Icon", false, "ICON");
        /**
         * Type and ActType are ints stored in NOT NULL INTEGER columns and read back with getInt.
         */
        public final static Property Type = new Property(3, int.class, "Type", false, "TYPE");
        public final static Property ActType = new Property(4, int.class, "ActType", false, "ACT_TYPE");
        public final static Property Action = new Property(5, String.class, "Action", false, "ACTION");
        public final static Property MinAppVer = new Property(6, String.class, "MinAppVer", false, "MIN_APP_VER");
        /**
         * SNO is a short bound with bindLong and read with getShort, so values written here come
         * back unchanged.
         */
        public final static Property SNO = new Property(7, short.class, "SNO", false, "SNO");
    }


    public ExtPluginDao(DaoConfig config) {
        super(config);
    }
    
    public ExtPluginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PLUGIN_ID as INTEGER PRIMARY KEY is SQLite's rowid alias; text columns allow NULL and
        // numeric ones are NOT NULL, which matches the isNull checks in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"EXT_PLUGIN\" (" +
                "\"PLUGIN_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: PluginID
                "\"NAME\" TEXT," + // 1: Name
                "\"ICON\" TEXT," + // 2: Icon
                "\"TYPE\" INTEGER NOT NULL ," + // 3: Type
                "\"ACT_TYPE\" INTEGER NOT NULL ," + // 4: ActType
                "\"ACTION\" TEXT," + // 5: Action
                "\"MIN_APP_VER\" TEXT," + // 6: MinAppVer
                "\"SNO\" INTEGER NOT NULL );"); // 7: SNO
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXT_PLUGIN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExtPlugin entity) {
        // Clears earlier bindings, so a null Name, Icon, Action or MinAppVer leaves its slot as
        // SQL NULL rather than the prior row's text.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getPluginID());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
 
        String Icon = entity.getIcon();
        if (Icon != null) {
            stmt.bindString(3, Icon);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getActType());
 
        String Action = entity.getAction();
        if (Action != null) {
            stmt.bindString(6, Action);
        }
 
        String MinAppVer = entity.getMinAppVer();
        if (MinAppVer != null) {
            stmt.bindString(7, MinAppVer);
        }
        // SNO is property 7, so it binds at index 8 and is read at offset + 7.
        stmt.bindLong(8, entity.getSNO());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for SQLiteStatement; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExtPlugin entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getPluginID());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
 
        String Icon = entity.getIcon();
        if (Icon != null) {
            stmt.bindString(3, Icon);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getActType());
 
        String Action = entity.getAction();
        if (Action != null) {
            stmt.bindString(6, Action);
        }
 
        String MinAppVer = entity.getMinAppVer();
        if (MinAppVer != null) {
            stmt.bindString(7, MinAppVer);
        }
        stmt.bindLong(8, entity.getSNO());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's block in the cursor, at offset + 0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExtPlugin readEntity(Cursor cursor, int offset) {
        // Only text columns are checked with isNull; numeric columns are read directly because the
        // table forbids NULL there.
        ExtPlugin entity = new ExtPlugin(
            cursor.getLong(offset + 0), // PluginID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Icon
            cursor.getInt(offset + 3), // Type
            cursor.getInt(offset + 4), // ActType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Action
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // MinAppVer
            cursor.getShort(offset + 7) // SNO
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExtPlugin entity, int offset) {
        // Overwrites every field of an existing ExtPlugin from the row, in the same column order
        // as the constructor variant.
        entity.setPluginID(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setActType(cursor.getInt(offset + 4));
        entity.setAction(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMinAppVer(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSNO(cursor.getShort(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ExtPlugin entity, long rowId) {
        // Because PLUGIN_ID is the rowid alias, the returned rowId is the stored key, and it is
        // written back to the entity.
        entity.setPluginID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExtPlugin entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getPluginID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExtPlugin entity) {
        // Throws on every call; getKey returns the primitive key, which is always present.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true, consistent with the setters used by updateKeyAfterInsert and the in-place
        // readEntity.
        return true;
    }
    
}
