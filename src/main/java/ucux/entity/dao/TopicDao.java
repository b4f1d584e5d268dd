/*
 * Maps Topic objects to rows of the SQLite table TOPIC through greenDAO's AbstractDao, keyed by
 * the long TopicID. Properties lists 21 columns with ordinals 0 to 20. That one order is shared by
 * the CREATE TABLE statement, by the 1-based slots bindValues fills when the base class writes a
 * Topic, and by the cursor offsets readEntity uses to build or refresh one. Dates are kept as
 * epoch milliseconds in INTEGER columns and the two flags as 1 or 0, so reading and writing must
 * convert the same way. Changing a column means editing all of these places together.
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

import ucux.model.sns.fblog.Topic;

/**
 * DAO for table "TOPIC".
*/
public class TopicDao extends AbstractDao<Topic, Long> {

    /**
     * The table name the base class uses; it has to match the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "TOPIC";

    /**
     * Properties of entity Topic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a property name, a primary-key flag and a
         * column name. The ordinal is the column's position in the row, so TopicID at 0 is read
         * from cursor offset+0 and bound to slot 1. Only TopicID is flagged as the primary key.
         */
        public final static Property TopicID = new Property(0, long.class, "TopicID", true, "TOPIC_ID");
        public final static Property RoomID = new Property(1, long.class, "RoomID", false, "ROOM_ID");
        public final static Property Hot = new Property(2, int.class, "Hot", false, "HOT");
        public final static Property ContType = new Property(3, int.class, "ContType", false, "CONT_TYPE");
        public final static Property Cont = new Property(4, String.class, "Cont", false, "CONT");
        public final static Property UID = new Property(5, long.class, "UID", false, "UID");
        public final static Property UName = new Property(6, String.class, "UName", false, "UNAME");
        public final static Property UPic = new Property(7, String.class, "UPic", false, "UPIC");
        public final static Property PID = new Property(8, long.class, "PID", false, "PID");
        /**
         * Date-typed properties map to INTEGER columns that may be NULL, while the primitive-typed
         * ones map to NOT NULL columns.
         */
        public final static Property CDate = new Property(9, Date.class, "CDate", false, "CDATE");
        public final static Property RplDate = new Property(10, Date.class, "RplDate", false, "RPL_DATE");
        public final static Property PushDate = new Property(11, Date.class, "PushDate", false, "PUSH_DATE");
        public final static Property SubTopicCnt = new Property(12, int.class, "SubTopicCnt", false, "SUB_TOPIC_CNT");
        public final static Property CmtCnt = new Property(13, int.class, "CmtCnt", false, "CMT_CNT");
        public final static Property PraiseCnt = new Property(14, int.class, "PraiseCnt", false, "PRAISE_CNT");
        /**
         * Boolean properties map to INTEGER NOT NULL columns that store 1 for true and 0 for
         * false.
         */
        public final static Property IsTop = new Property(15, boolean.class, "IsTop", false, "IS_TOP");
        public final static Property TopComments = new Property(16, String.class, "TopComments", false, "TOP_COMMENTS");
        public final static Property TopPraises = new Property(17, String.class, "TopPraises", false, "TOP_PRAISES");
        public final static Property IsPraise = new Property(18, boolean.class, "IsPraise", false, "IS_PRAISE");
        public final static Property FloorNo = new Property(19, int.class, "FloorNo", false, "FLOOR_NO");
        public final static Property FollowerStatus = new Property(20, int.class, "FollowerStatus", false, "FOLLOWER_STATUS");
    }


    /**
     * Builds the DAO from a config alone, with no session.
     */
    public TopicDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also ties this DAO to the session that created it.
     */
    public TopicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creation does nothing when the table already exists; with false,
        // creating an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must follow the Properties ordinals noted beside each line. TOPIC_ID as
        // INTEGER PRIMARY KEY makes it SQLite's rowid alias, which updateKeyAfterInsert relies on.
        db.execSQL("CREATE TABLE " + constraint + "\"TOPIC\" (" +
                "\"TOPIC_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: TopicID
                "\"ROOM_ID\" INTEGER NOT NULL ," + // 1: RoomID
                "\"HOT\" INTEGER NOT NULL ," + // 2: Hot
                "\"CONT_TYPE\" INTEGER NOT NULL ," + // 3: ContType
                "\"CONT\" TEXT," + // 4: Cont
                "\"UID\" INTEGER NOT NULL ," + // 5: UID
                "\"UNAME\" TEXT," + // 6: UName
                "\"UPIC\" TEXT," + // 7: UPic
                "\"PID\" INTEGER NOT NULL ," + // 8: PID
                "\"CDATE\" INTEGER," + // 9: CDate
                "\"RPL_DATE\" INTEGER," + // 10: RplDate
                "\"PUSH_DATE\" INTEGER," + // 11: PushDate
                "\"SUB_TOPIC_CNT\" INTEGER NOT NULL ," + // 12: SubTopicCnt
                "\"CMT_CNT\" INTEGER NOT NULL ," + // 13: CmtCnt
                "\"PRAISE_CNT\" INTEGER NOT NULL ," + // 14: PraiseCnt
                "\"IS_TOP\" INTEGER NOT NULL ," + // 15: IsTop
                "\"TOP_COMMENTS\" TEXT," + // 16: TopComments
                "\"TOP_PRAISES\" TEXT," + // 17: TopPraises
                "\"IS_PRAISE\" INTEGER NOT NULL ," + // 18: IsPraise
                "\"FLOOR_NO\" INTEGER NOT NULL ," + // 19: FloorNo
                "\"FOLLOWER_STATUS\" INTEGER NOT NULL );"); // 20: FollowerStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOPIC\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Topic entity) {
        // Clearing comes first because null text and date fields below are skipped rather than
        // bound. Without it, a reused statement would keep the previous Topic's value in those
        // slots; after clearing, they are written as NULL.
        stmt.clearBindings();
 
        // The slot index is the Property ordinal plus one, because statement parameters start at
        // 1.
        stmt.bindLong(1, entity.getTopicID());
        stmt.bindLong(2, entity.getRoomID());
        stmt.bindLong(3, entity.getHot());
        stmt.bindLong(4, entity.getContType());
 
        String Cont = entity.getCont();
        if (Cont != null) {
            stmt.bindString(5, Cont);
        }
        stmt.bindLong(6, entity.getUID());
 
        String UName = entity.getUName();
        if (UName != null) {
            stmt.bindString(7, UName);
        }
 
        String UPic = entity.getUPic();
        if (UPic != null) {
            stmt.bindString(8, UPic);
        }
        stmt.bindLong(9, entity.getPID());
 
        java.util.Date CDate = entity.getCDate();
        if (CDate != null) {
            // Stored as milliseconds since the epoch, so a Date of 1500 ms is written as 1500;
            // readEntity turns the number back into a Date.
            stmt.bindLong(10, CDate.getTime());
        }
 
        java.util.Date RplDate = entity.getRplDate();
        if (RplDate != null) {
            stmt.bindLong(11, RplDate.getTime());
        }
 
        java.util.Date PushDate = entity.getPushDate();
        if (PushDate != null) {
            stmt.bindLong(12, PushDate.getTime());
        }
        stmt.bindLong(13, entity.getSubTopicCnt());
        stmt.bindLong(14, entity.getCmtCnt());
        stmt.bindLong(15, entity.getPraiseCnt());
        // Booleans become 1 or 0 to fit the INTEGER column, and readEntity treats any nonzero
        // value as true.
        stmt.bindLong(16, entity.getIsTop() ? 1L: 0L);
 
        String TopComments = entity.getTopComments();
        if (TopComments != null) {
            stmt.bindString(17, TopComments);
        }
 
        String TopPraises = entity.getTopPraises();
        if (TopPraises != null) {
            stmt.bindString(18, TopPraises);
        }
        stmt.bindLong(19, entity.getIsPraise() ? 1L: 0L);
        stmt.bindLong(20, entity.getFloorNo());
        stmt.bindLong(21, entity.getFollowerStatus());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Topic entity) {
        // Binds the same values as the DatabaseStatement overload, but for the raw Android
        // statement. The two must stay identical so writes agree whichever path the base class
        // takes.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getTopicID());
        stmt.bindLong(2, entity.getRoomID());
        stmt.bindLong(3, entity.getHot());
        stmt.bindLong(4, entity.getContType());
 
        String Cont = entity.getCont();
        if (Cont != null) {
            stmt.bindString(5, Cont);
        }
        stmt.bindLong(6, entity.getUID());
 
        String UName = entity.getUName();
        if (UName != null) {
            stmt.bindString(7, UName);
        }
 
        String UPic = entity.getUPic();
        if (UPic != null) {
            stmt.bindString(8, UPic);
        }
        stmt.bindLong(9, entity.getPID());
 
        java.util.Date CDate = entity.getCDate();
        if (CDate != null) {
            stmt.bindLong(10, CDate.getTime());
        }
 
        java.util.Date RplDate = entity.getRplDate();
        if (RplDate != null) {
            stmt.bindLong(11, RplDate.getTime());
        }
 
        java.util.Date PushDate = entity.getPushDate();
        if (PushDate != null) {
            stmt.bindLong(12, PushDate.getTime());
        }
        stmt.bindLong(13, entity.getSubTopicCnt());
        stmt.bindLong(14, entity.getCmtCnt());
        stmt.bindLong(15, entity.getPraiseCnt());
        stmt.bindLong(16, entity.getIsTop() ? 1L: 0L);
 
        String TopComments = entity.getTopComments();
        if (TopComments != null) {
            stmt.bindString(17, TopComments);
        }
 
        String TopPraises = entity.getTopPraises();
        if (TopPraises != null) {
            stmt.bindString(18, TopPraises);
        }
        stmt.bindLong(19, entity.getIsPraise() ? 1L: 0L);
        stmt.bindLong(20, entity.getFloorNo());
        stmt.bindLong(21, entity.getFollowerStatus());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, read at the given offset.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Topic readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so other columns can come
        // before them; with offset 3, TopicID is read from column 3 and FollowerStatus from column
        // 23. Nullable text and date columns are checked with isNull so they come back as null,
        // and the argument order must match the Topic constructor.
        Topic entity = new Topic(
            cursor.getLong(offset + 0), // TopicID
            cursor.getLong(offset + 1), // RoomID
            cursor.getInt(offset + 2), // Hot
            cursor.getInt(offset + 3), // ContType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Cont
            cursor.getLong(offset + 5), // UID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // UName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // UPic
            cursor.getLong(offset + 8), // PID
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // CDate
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // RplDate
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // PushDate
            cursor.getInt(offset + 12), // SubTopicCnt
            cursor.getInt(offset + 13), // CmtCnt
            cursor.getInt(offset + 14), // PraiseCnt
            cursor.getShort(offset + 15) != 0, // IsTop
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // TopComments
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // TopPraises
            cursor.getShort(offset + 18) != 0, // IsPraise
            cursor.getInt(offset + 19), // FloorNo
            cursor.getInt(offset + 20) // FollowerStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Topic entity, int offset) {
        // Fills an existing Topic in place from the row, using the same offsets and null handling
        // as the constructing readEntity, so both must change together.
        entity.setTopicID(cursor.getLong(offset + 0));
        entity.setRoomID(cursor.getLong(offset + 1));
        entity.setHot(cursor.getInt(offset + 2));
        entity.setContType(cursor.getInt(offset + 3));
        entity.setCont(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUID(cursor.getLong(offset + 5));
        entity.setUName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUPic(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPID(cursor.getLong(offset + 8));
        entity.setCDate(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setRplDate(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setPushDate(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setSubTopicCnt(cursor.getInt(offset + 12));
        entity.setCmtCnt(cursor.getInt(offset + 13));
        entity.setPraiseCnt(cursor.getInt(offset + 14));
        entity.setIsTop(cursor.getShort(offset + 15) != 0);
        entity.setTopComments(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTopPraises(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIsPraise(cursor.getShort(offset + 18) != 0);
        entity.setFloorNo(cursor.getInt(offset + 19));
        entity.setFollowerStatus(cursor.getInt(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Topic entity, long rowId) {
        // TOPIC_ID is the rowid alias, so the rowid SQLite returns for the insert is the stored
        // TopicID; it is written back to the entity and returned as the key.
        entity.setTopicID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Topic entity) {
        // Returns the boxed TopicID, or null when the entity itself is null.
        if(entity != null) {
            return entity.getTopicID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Topic entity) {
        // Always throws, so callers cannot use it to test whether a key is set.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
