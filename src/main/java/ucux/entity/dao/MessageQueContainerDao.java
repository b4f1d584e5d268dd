/*
 * Persists MessageQueContainer objects in the SQLite table MESSAGE_QUE_CONTAINER through
 * greenDAO's AbstractDao, with Void as the key type because the table declares no primary key
 * column. The two bindValues overloads write the nine fields to statement parameters 1 to 9. The
 * readEntity forms read them back from cursor columns offset to offset + 8. Every key method
 * reports no key, so a row id from an insert is never stored on the entity. The Properties
 * ordinals, column order, bind indexes and cursor offsets must stay aligned.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.session.pm.MessageQueContainer;

public class MessageQueContainerDao extends AbstractDao<MessageQueContainer, Void> {

    /**
     * Matches the quoted name that createTable and dropTable repeat in their SQL.
     */
    public static final String TABLENAME = "MESSAGE_QUE_CONTAINER";

    /**
     * Properties of entity MessageQueContainer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * No property is flagged as primary key. Type is a boxed Integer and may be null, unlike
         * the primitive State.
         */
        public final static Property Type = new Property(0, Integer.class, "Type", false, "TYPE");
        public final static Property Key = new Property(1, String.class, "Key", false, "KEY");
        public final static Property Cmd = new Property(2, String.class, "Cmd", false, "CMD");
        public final static Property Msg = new Property(3, String.class, "Msg", false, "MSG");
        public final static Property State = new Property(4, int.class, "State", false, "STATE");
        /**
         * ErrCnt is kept as a String in a TEXT column, so any counting on it must parse the text
         * first.
         */
        public final static Property ErrCnt = new Property(5, String.class, "ErrCnt", false, "ERR_CNT");
        /**
         * Date is stored as an INTEGER of milliseconds since the epoch, converted with getTime on
         * write and new Date on read.
         */
        public final static Property Date = new Property(6, Date.class, "Date", false, "DATE");
        public final static Property SNO = new Property(7, String.class, "SNO", false, "SNO");
        public final static Property ErrMsg = new Property(8, String.class, "ErrMsg", false, "ERR_MSG");
    }


    public MessageQueContainerDao(DaoConfig config) {
        super(config);
    }
    
    public MessageQueContainerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only STATE is NOT NULL, matching its primitive int field. No column is a PRIMARY KEY and
        // no index is created, so each row is identified only by SQLite's implicit rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_QUE_CONTAINER\" (" +
                "\"TYPE\" INTEGER," + // 0: Type
                "\"KEY\" TEXT," + // 1: Key
                "\"CMD\" TEXT," + // 2: Cmd
                "\"MSG\" TEXT," + // 3: Msg
                "\"STATE\" INTEGER NOT NULL ," + // 4: State
                "\"ERR_CNT\" TEXT," + // 5: ErrCnt
                "\"DATE\" INTEGER," + // 6: Date
                "\"SNO\" TEXT," + // 7: SNO
                "\"ERR_MSG\" TEXT);"); // 8: ErrMsg
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_QUE_CONTAINER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageQueContainer entity) {
        // A reused statement would otherwise carry the previous entity's values into parameters
        // that are skipped below for null fields.
        stmt.clearBindings();
 
        Integer Type = entity.getType();
        if (Type != null) {
            stmt.bindLong(1, Type);
        }
 
        String Key = entity.getKey();
        if (Key != null) {
            stmt.bindString(2, Key);
        }
 
        String Cmd = entity.getCmd();
        if (Cmd != null) {
            stmt.bindString(3, Cmd);
        }
 
        String Msg = entity.getMsg();
        if (Msg != null) {
            stmt.bindString(4, Msg);
        }
        // State is always bound because its getter returns a primitive int.
        stmt.bindLong(5, entity.getState());
 
        String ErrCnt = entity.getErrCnt();
        if (ErrCnt != null) {
            stmt.bindString(6, ErrCnt);
        }
 
        java.util.Date Date = entity.getDate();
        if (Date != null) {
            // For example, a Date whose getTime() is 1500 is stored as 1500, and readEntity
            // rebuilds it as new Date(1500).
            stmt.bindLong(7, Date.getTime());
        }
 
        String SNO = entity.getSNO();
        if (SNO != null) {
            stmt.bindString(8, SNO);
        }
 
        String ErrMsg = entity.getErrMsg();
        if (ErrMsg != null) {
            stmt.bindString(9, ErrMsg);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageQueContainer entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must bind the
        // same fields to the same indexes.
        stmt.clearBindings();
 
        Integer Type = entity.getType();
        if (Type != null) {
            stmt.bindLong(1, Type);
        }
 
        String Key = entity.getKey();
        if (Key != null) {
            stmt.bindString(2, Key);
        }
 
        String Cmd = entity.getCmd();
        if (Cmd != null) {
            stmt.bindString(3, Cmd);
        }
 
        String Msg = entity.getMsg();
        if (Msg != null) {
            stmt.bindString(4, Msg);
        }
        stmt.bindLong(5, entity.getState());
 
        String ErrCnt = entity.getErrCnt();
        if (ErrCnt != null) {
            stmt.bindString(6, ErrCnt);
        }
 
        java.util.Date Date = entity.getDate();
        if (Date != null) {
            stmt.bindLong(7, Date.getTime());
        }
 
        String SNO = entity.getSNO();
        if (SNO != null) {
            stmt.bindString(8, SNO);
        }
 
        String ErrMsg = entity.getErrMsg();
        if (ErrMsg != null) {
            stmt.bindString(9, ErrMsg);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so the key is null for every row.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public MessageQueContainer readEntity(Cursor cursor, int offset) {
        // Nullable columns come back as null. STATE is read with getInt, and the DATE long is
        // wrapped in a new Date.
        MessageQueContainer entity = new MessageQueContainer(
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // Type
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Cmd
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Msg
            cursor.getInt(offset + 4), // State
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ErrCnt
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // Date
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // SNO
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // ErrMsg
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageQueContainer entity, int offset) {
        // Refills an existing entity field by field, using the same offsets as the constructor
        // form above.
        entity.setType(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCmd(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.getInt(offset + 4));
        entity.setErrCnt(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setSNO(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setErrMsg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(MessageQueContainer entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(MessageQueContainer entity) {
        // Returns null for any entity, as the Void key type allows nothing else.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MessageQueContainer entity) {
        // Reports no key for every entity, including those already stored.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
