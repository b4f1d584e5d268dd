/*
 * Maps MPApiMenu objects to and from rows of the MPAPI_MENU SQLite table for greenDAO's
 * AbstractDao, using the same rule that property ordinals, createTable column order, bind indices
 * minus one and cursor offsets all agree across its 10 columns. Unlike the account table, the
 * MENU_ID key is a nullable Long: when it is null, bindValues leaves it unbound, SQLite assigns a
 * rowid on insert, and updateKeyAfterInsert stores that value back in the entity. createTable also
 * builds an index on ACCOUNT_ID. Booleans are absent here; every non-key number is a NOT NULL
 * integer and every string is nullable.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.session.mp.MPApiMenu;

/** 
 * DAO for table "MPAPI_MENU".
*/
public class MPApiMenuDao extends AbstractDao<MPApiMenu, Long> {

    /**
     * Must match the quoted table name in createTable, dropTable and the index definition.
     */
    public static final String TABLENAME = "MPAPI_MENU";

    /**
     * Properties of entity MPApiMenu.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The boxed Long type lets an entity exist without a key until it is inserted, which
         * hasKey and readKey both account for.
         */
        public final static Property MenuID = new Property(0, Long.class, "menuID", true, "MENU_ID");
        public final static Property AccountID = new Property(1, long.class, "accountID", false, "ACCOUNT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Key = new Property(5, String.class, "key", false, "KEY");
        public final static Property Param = new Property(6, String.class, "param", false, "PARAM");
        public final static Property Level = new Property(7, int.class, "level", false, "LEVEL");
        /**
         * PMenuID and SNO are primitives, so they are always bound and are never NULL in the
         * table.
         */
        public final static Property PMenuID = new Property(8, long.class, "PMenuID", false, "PMENU_ID");
        public final static Property SNO = new Property(9, int.class, "SNO", false, "SNO");
    }


    public MPApiMenuDao(DaoConfig config) {
        super(config);
    }
    
    public MPApiMenuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to both CREATE TABLE and CREATE INDEX, so with ifNotExists
        // true neither statement fails on an existing table or index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MENU_ID is INTEGER PRIMARY KEY without NOT NULL, so inserting NULL there makes SQLite
        // choose the rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"MPAPI_MENU\" (" + //
                "\"MENU_ID\" INTEGER PRIMARY KEY ," + // 0: menuID
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 1: accountID
                "\"NAME\" TEXT," + // 2: name
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"URL\" TEXT," + // 4: url
                "\"KEY\" TEXT," + // 5: key
                "\"PARAM\" TEXT," + // 6: param
                "\"LEVEL\" INTEGER NOT NULL ," + // 7: level
                "\"PMENU_ID\" INTEGER NOT NULL ," + // 8: PMenuID
                "\"SNO\" INTEGER NOT NULL );"); // 9: SNO
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MPAPI_MENU_ACCOUNT_ID ON \"MPAPI_MENU\"" +
                " (\"ACCOUNT_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table in SQLite also removes the ACCOUNT_ID index created with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MPAPI_MENU\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MPApiMenu entity) {
        // Clearing first matters for the key too: a null menuID leaves parameter 1 NULL, so the
        // insert gets a new rowid instead of reusing the previous entity's key.
        stmt.clearBindings();
 
        // A non-null menuID is written as given, so inserting a menu with an existing ID collides
        // with that row's primary key.
        Long menuID = entity.getMenuID();
        if (menuID != null) {
            stmt.bindLong(1, menuID);
        }
        stmt.bindLong(2, entity.getAccountID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getType());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(6, key);
        }
 
        String param = entity.getParam();
        if (param != null) {
            stmt.bindString(7, param);
        }
        stmt.bindLong(8, entity.getLevel());
        stmt.bindLong(9, entity.getPMenuID());
        stmt.bindLong(10, entity.getSNO());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MPApiMenu entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement, and the two must
        // stay identical in indices and null handling.
        stmt.clearBindings();
 
        Long menuID = entity.getMenuID();
        if (menuID != null) {
            stmt.bindLong(1, menuID);
        }
        stmt.bindLong(2, entity.getAccountID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getType());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(6, key);
        }
 
        String param = entity.getParam();
        if (param != null) {
            stmt.bindString(7, param);
        }
        stmt.bindLong(8, entity.getLevel());
        stmt.bindLong(9, entity.getPMenuID());
        stmt.bindLong(10, entity.getSNO());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A null check is needed here because the key column is nullable in the schema, unlike
        // ACCOUNT_ID in the account table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MPApiMenu readEntity(Cursor cursor, int offset) {
        // The fields are read from columns offset to offset + 9 in constructor order; a NULL
        // menuID or NULL text column becomes null in the entity.
        MPApiMenu entity = new MPApiMenu( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // menuID
            cursor.getLong(offset + 1), // accountID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // key
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // param
            cursor.getInt(offset + 7), // level
            cursor.getLong(offset + 8), // PMenuID
            cursor.getInt(offset + 9) // SNO
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MPApiMenu entity, int offset) {
        // Refreshes an existing instance in place with the same offsets and conversions as the
        // constructing overload.
        entity.setMenuID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountID(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParam(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLevel(cursor.getInt(offset + 7));
        entity.setPMenuID(cursor.getLong(offset + 8));
        entity.setSNO(cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MPApiMenu entity, long rowId) {
        // After inserting a menu with a null key, the rowid SQLite chose, for example 8 when 7 is
        // the largest existing rowid, is stored so that later updates and deletes target that row.
        entity.setMenuID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MPApiMenu entity) {
        // A null entity yields a null key; a non-null entity may still return null before its
        // first insert.
        if(entity != null) {
            return entity.getMenuID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MPApiMenu entity) {
        // Returns true only once a key has been set by the caller or by updateKeyAfterInsert.
        return entity.getMenuID() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
