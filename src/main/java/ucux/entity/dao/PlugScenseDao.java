/*
 * Maps PlugScense objects to rows of the PLUG_SCENSE table through greenDAO's AbstractDao, keyed
 * by the String ScenseID rather than a numeric rowid. The ordinals in Properties set the shared
 * column order: createTable declares columns in that order, bindValues binds field i to parameter
 * i+1, and readEntity reads field i from offset+i. The ST flag is stored as 0/1 and null strings
 * as SQL NULL, and createTable must run before the other calls.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.common.PlugScense;

/** 
 * DAO for table "PLUG_SCENSE".
*/
public class PlugScenseDao extends AbstractDao<PlugScense, String> {

    /**
     * Must equal the table name written directly in createTable and dropTable.
     */
    public static final String TABLENAME = "PLUG_SCENSE";

    /**
     * Properties of entity PlugScense.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * ScenseID is the only key and is a text column at ordinal 0. AppID and ST are primitives,
         * so their columns are NOT NULL.
         */
        public final static Property ScenseID = new Property(0, String.class, "ScenseID", true, "SCENSE_ID");
        public final static Property ScenseName = new Property(1, String.class, "ScenseName", false, "SCENSE_NAME");
        public final static Property STitle = new Property(2, String.class, "STitle", false, "STITLE");
        public final static Property AppID = new Property(3, int.class, "AppID", false, "APP_ID");
        public final static Property ST = new Property(4, boolean.class, "ST", false, "ST");
        public final static Property PItems = new Property(5, String.class, "PItems", false, "PITEMS");
        public final static Property MItems = new Property(6, String.class, "MItems", false, "MITEMS");
        public final static Property Props = new Property(7, String.class, "Props", false, "PROPS");
    };


    public PlugScenseDao(DaoConfig config) {
        super(config);
    }
    
    public PlugScenseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SCENSE_ID is a TEXT primary key, so SQLite keeps a separate hidden rowid. Its NOT NULL
        // constraint rejects any row without a key.
        db.execSQL("CREATE TABLE " + constraint + "\"PLUG_SCENSE\" (" + //
                "\"SCENSE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: ScenseID
                "\"SCENSE_NAME\" TEXT," + // 1: ScenseName
                "\"STITLE\" TEXT," + // 2: STitle
                "\"APP_ID\" INTEGER NOT NULL ," + // 3: AppID
                "\"ST\" INTEGER NOT NULL ," + // 4: ST
                "\"PITEMS\" TEXT," + // 5: PItems
                "\"MITEMS\" TEXT," + // 6: MItems
                "\"PROPS\" TEXT);"); // 7: Props
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLUG_SCENSE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PlugScense entity) {
        // Clearing first makes a skipped null string bind as NULL instead of keeping the previous
        // row's value.
        stmt.clearBindings();
 
        // A null ScenseID leaves parameter 1 as NULL, so the NOT NULL key rejects the insert, and
        // callers must set the key first.
        String ScenseID = entity.getScenseID();
        if (ScenseID != null) {
            stmt.bindString(1, ScenseID);
        }
 
        String ScenseName = entity.getScenseName();
        if (ScenseName != null) {
            stmt.bindString(2, ScenseName);
        }
 
        String STitle = entity.getSTitle();
        if (STitle != null) {
            stmt.bindString(3, STitle);
        }
        stmt.bindLong(4, entity.getAppID());
        // ST is written as 1 or 0 and read back as true for any nonzero value.
        stmt.bindLong(5, entity.getST() ? 1L: 0L);
 
        String PItems = entity.getPItems();
        if (PItems != null) {
            stmt.bindString(6, PItems);
        }
 
        String MItems = entity.getMItems();
        if (MItems != null) {
            stmt.bindString(7, MItems);
        }
 
        String Props = entity.getProps();
        if (Props != null) {
            stmt.bindString(8, Props);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlugScense entity) {
        // Binds the same values as the DatabaseStatement overload, to a raw SQLiteStatement, so
        // both must change together.
        stmt.clearBindings();
 
        String ScenseID = entity.getScenseID();
        if (ScenseID != null) {
            stmt.bindString(1, ScenseID);
        }
 
        String ScenseName = entity.getScenseName();
        if (ScenseName != null) {
            stmt.bindString(2, ScenseName);
        }
 
        String STitle = entity.getSTitle();
        if (STitle != null) {
            stmt.bindString(3, STitle);
        }
        stmt.bindLong(4, entity.getAppID());
        stmt.bindLong(5, entity.getST() ? 1L: 0L);
 
        String PItems = entity.getPItems();
        if (PItems != null) {
            stmt.bindString(6, PItems);
        }
 
        String MItems = entity.getMItems();
        if (MItems != null) {
            stmt.bindString(7, MItems);
        }
 
        String Props = entity.getProps();
        if (Props != null) {
            stmt.bindString(8, Props);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The text key is checked for NULL and returned as null instead of being read.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PlugScense readEntity(Cursor cursor, int offset) {
        // The constructor's argument order must match the column order, and NULL text columns
        // become null fields.
        PlugScense entity = new PlugScense( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ScenseID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ScenseName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // STitle
            cursor.getInt(offset + 3), // AppID
            cursor.getShort(offset + 4) != 0, // ST
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // PItems
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // MItems
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // Props
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PlugScense entity, int offset) {
        // Refreshes an existing entity in place with the same mapping, overwriting the key as
        // well.
        entity.setScenseID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setScenseName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppID(cursor.getInt(offset + 3));
        entity.setST(cursor.getShort(offset + 4) != 0);
        entity.setPItems(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMItems(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProps(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(PlugScense entity, long rowId) {
        // For a TEXT primary key the insert's rowid is not the key, so it is ignored and the
        // entity's own ScenseID is returned.
        return entity.getScenseID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PlugScense entity) {
        if(entity != null) {
            return entity.getScenseID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PlugScense entity) {
        // Returns false only when ScenseID is null, the same case in which an insert is rejected.
        return entity.getScenseID() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows of this entity.
        return true;
    }
    
}
