/*
 * Maps BasePushMsg objects to the SQLite table BASE_PUSH_MSG through greenDAO's AbstractDao hooks.
 * The primary key is a nullable Long Id stored in column _id with AUTOINCREMENT. An object whose
 * Id is null gets its key from SQLite on insert, and updateKeyAfterInsert writes that key back
 * onto it. The order of Properties, the createTable columns, both bindValues overloads and
 * readEntity must stay aligned: bind index ordinal + 1 and cursor index offset + ordinal.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.common.BasePushMsg;

/** 
 * 推送消息
 */
/** 
 * DAO for table "BASE_PUSH_MSG".
*/
public class BasePushMsgDao extends AbstractDao<BasePushMsg, Long> {

    public static final String TABLENAME = "BASE_PUSH_MSG";

    /**
     * Properties of entity BasePushMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Maps to the column "_id", not "ID", and is the only property flagged as primary key. Its
         * type is Long, so it can be null before the first insert.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property PID = new Property(1, long.class, "PID", false, "PID");
        public final static Property UID = new Property(2, long.class, "UID", false, "UID");
        public final static Property Cmd = new Property(3, int.class, "Cmd", false, "CMD");
        public final static Property Msg = new Property(4, String.class, "Msg", false, "MSG");
        public final static Property Title = new Property(5, String.class, "Title", false, "TITLE");
        public final static Property State = new Property(6, int.class, "State", false, "STATE");
        public final static Property Source = new Property(7, int.class, "Source", false, "SOURCE");
        public final static Property ErrCount = new Property(8, int.class, "ErrCount", false, "ERR_COUNT");
        public final static Property ErrMsg = new Property(9, String.class, "ErrMsg", false, "ERR_MSG");
    }


    public BasePushMsgDao(DaoConfig config) {
        super(config);
    }
    
    public BasePushMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, SQLite gives each new row an id larger than any it has used in this
        // table, so ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"BASE_PUSH_MSG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"PID\" INTEGER NOT NULL ," + // 1: PID
                "\"UID\" INTEGER NOT NULL ," + // 2: UID
                "\"CMD\" INTEGER NOT NULL ," + // 3: Cmd
                "\"MSG\" TEXT," + // 4: Msg
                "\"TITLE\" TEXT," + // 5: Title
                "\"STATE\" INTEGER NOT NULL ," + // 6: State
                "\"SOURCE\" INTEGER NOT NULL ," + // 7: Source
                "\"ERR_COUNT\" INTEGER NOT NULL ," + // 8: ErrCount
                "\"ERR_MSG\" TEXT);"); // 9: ErrMsg
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASE_PUSH_MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BasePushMsg entity) {
        // Clearing first makes a null Id or null text go in as NULL rather than keeping the
        // previous entity's value on the reused statement.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        // When Id is null, index 1 stays NULL and SQLite generates the key on insert. A set Id is
        // stored as given.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        stmt.bindLong(2, entity.getPID());
        stmt.bindLong(3, entity.getUID());
        stmt.bindLong(4, entity.getCmd());
 
        String Msg = entity.getMsg();
        if (Msg != null) {
            stmt.bindString(5, Msg);
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(6, Title);
        }
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getSource());
        stmt.bindLong(9, entity.getErrCount());
 
        String ErrMsg = entity.getErrMsg();
        if (ErrMsg != null) {
            stmt.bindString(10, ErrMsg);
        }
    }

    /**
     * Same binding as the overload above, but for Android's raw SQLiteStatement. Both must use the
     * same indexes so that either path writes identical rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BasePushMsg entity) {
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        stmt.bindLong(2, entity.getPID());
        stmt.bindLong(3, entity.getUID());
        stmt.bindLong(4, entity.getCmd());
 
        String Msg = entity.getMsg();
        if (Msg != null) {
            stmt.bindString(5, Msg);
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(6, Title);
        }
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getSource());
        stmt.bindLong(9, entity.getErrCount());
 
        String ErrMsg = entity.getErrMsg();
        if (ErrMsg != null) {
            stmt.bindString(10, ErrMsg);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Id is a Long, so a NULL column comes back as null rather than being read as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /**
     * Builds a new BasePushMsg from the columns that start at offset. Nullable columns pass
     * through isNull, while the primitive ones are read directly.
     */
    @Override
    public BasePushMsg readEntity(Cursor cursor, int offset) {
        BasePushMsg entity = new BasePushMsg(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.getLong(offset + 1), // PID
            cursor.getLong(offset + 2), // UID
            cursor.getInt(offset + 3), // Cmd
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Msg
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Title
            cursor.getInt(offset + 6), // State
            cursor.getInt(offset + 7), // Source
            cursor.getInt(offset + 8), // ErrCount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // ErrMsg
        );
        return entity;
    }
     
    /**
     * Overwrites each field of an object the caller already holds, in the same column order as the
     * constructor call above.
     */
    @Override
    public void readEntity(Cursor cursor, BasePushMsg entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPID(cursor.getLong(offset + 1));
        entity.setUID(cursor.getLong(offset + 2));
        entity.setCmd(cursor.getInt(offset + 3));
        entity.setMsg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setState(cursor.getInt(offset + 6));
        entity.setSource(cursor.getInt(offset + 7));
        entity.setErrCount(cursor.getInt(offset + 8));
        entity.setErrMsg(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /**
     * Stores the generated rowid in Id, so the first insert into an empty table sets Id to 1 and
     * hasKey then returns true.
     */
    @Override
    protected final Long updateKeyAfterInsert(BasePushMsg entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for an entity not yet saved, whose Id is null.
     */
    @Override
    public Long getKey(BasePushMsg entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once Id has been set, either by the caller or by updateKeyAfterInsert after an insert.
     */
    @Override    
    public boolean hasKey(BasePushMsg entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
