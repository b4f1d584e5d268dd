/*
 * Maps PMSessionResult objects to rows of the PMSESSION_RESULT SQLite table through greenDAO's
 * AbstractDao, keyed by the long PMSID. The ordinals in Properties fix the column order that every
 * other member relies on: createTable declares the columns in that order, bindValues writes field
 * i to statement parameter i+1, and both readEntity methods read field i from cursor column
 * offset+i. createTable must run before any insert or query, and dropTable removes the table
 * together with all its rows. Booleans are stored as 0/1 integers, Dates as epoch milliseconds,
 * and null strings or dates as SQL NULL.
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

import ucux.entity.session.pm.PMSessionResult;

/** 
 * DAO for table "PMSESSION_RESULT".
*/
public class PMSessionResultDao extends AbstractDao<PMSessionResult, Long> {

    /**
     * Holds the same name that createTable and dropTable write out directly in their SQL, so a
     * rename must change all three places.
     */
    public static final String TABLENAME = "PMSESSION_RESULT";

    /**
     * Properties of entity PMSessionResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, entity property name, primary-key flag and column
         * name, and PMSID is the only column flagged as key. Each ordinal must equal the column's
         * position in createTable, one less than its bind index, and its offset in readEntity.
         */
        public final static Property PMSID = new Property(0, long.class, "PMSID", true, "PMSID");
        public final static Property Type = new Property(1, int.class, "Type", false, "TYPE");
        public final static Property CurUserCnt = new Property(2, int.class, "CurUserCnt", false, "CUR_USER_CNT");
        public final static Property Name = new Property(3, String.class, "Name", false, "NAME");
        public final static Property Pic = new Property(4, String.class, "Pic", false, "PIC");
        public final static Property Desc = new Property(5, String.class, "Desc", false, "DESC");
        public final static Property No = new Property(6, String.class, "No", false, "NO");
        public final static Property InvCode = new Property(7, String.class, "InvCode", false, "INV_CODE");
        public final static Property MyNickName = new Property(8, String.class, "MyNickName", false, "MY_NICK_NAME");
        public final static Property ExtTargetID = new Property(9, String.class, "ExtTargetID", false, "EXT_TARGET_ID");
        public final static Property MaxUserCnt = new Property(10, int.class, "MaxUserCnt", false, "MAX_USER_CNT");
        public final static Property GroupPolicy = new Property(11, int.class, "GroupPolicy", false, "GROUP_POLICY");
        public final static Property GID = new Property(12, long.class, "GID", false, "GID");
        public final static Property CUID = new Property(13, long.class, "CUID", false, "CUID");
        public final static Property IsSave = new Property(14, boolean.class, "IsSave", false, "IS_SAVE");
        public final static Property PMSMembers = new Property(15, String.class, "PMSMembers", false, "PMSMEMBERS");
        public final static Property IsTop = new Property(16, boolean.class, "IsTop", false, "IS_TOP");
        public final static Property NoDisturb = new Property(17, boolean.class, "NoDisturb", false, "NO_DISTURB");
        public final static Property IsMember = new Property(18, boolean.class, "IsMember", false, "IS_MEMBER");
        public final static Property USERID = new Property(19, long.class, "USERID", false, "USERID");
        public final static Property Date = new Property(20, Date.class, "Date", false, "DATE");
        /**
         * The property name tipLevel is lower-case while the column is TIP_LEVEL, and SQL built
         * from this constant uses the column name.
         */
        public final static Property TipLevel = new Property(21, int.class, "tipLevel", false, "TIP_LEVEL");
        public final static Property UnReadCount = new Property(22, int.class, "unReadCount", false, "UN_READ_COUNT");
        public final static Property Status = new Property(23, int.class, "Status", false, "STATUS");
        public final static Property GExtType = new Property(24, int.class, "GExtType", false, "GEXT_TYPE");
        public final static Property ScenceID = new Property(25, String.class, "ScenceID", false, "SCENCE_ID");
    };


    public PMSessionResultDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes the owning DaoSession in addition to the table configuration and passes both to
     * AbstractDao.
     */
    public PMSessionResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call leaves an existing table and its rows in place
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PMSID is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid.
        // Primitive fields map to NOT NULL columns, while String and Date columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PMSESSION_RESULT\" (" + //
                "\"PMSID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: PMSID
                "\"TYPE\" INTEGER NOT NULL ," + // 1: Type
                "\"CUR_USER_CNT\" INTEGER NOT NULL ," + // 2: CurUserCnt
                "\"NAME\" TEXT," + // 3: Name
                "\"PIC\" TEXT," + // 4: Pic
                "\"DESC\" TEXT," + // 5: Desc
                "\"NO\" TEXT," + // 6: No
                "\"INV_CODE\" TEXT," + // 7: InvCode
                "\"MY_NICK_NAME\" TEXT," + // 8: MyNickName
                "\"EXT_TARGET_ID\" TEXT," + // 9: ExtTargetID
                "\"MAX_USER_CNT\" INTEGER NOT NULL ," + // 10: MaxUserCnt
                "\"GROUP_POLICY\" INTEGER NOT NULL ," + // 11: GroupPolicy
                "\"GID\" INTEGER NOT NULL ," + // 12: GID
                "\"CUID\" INTEGER NOT NULL ," + // 13: CUID
                "\"IS_SAVE\" INTEGER NOT NULL ," + // 14: IsSave
                "\"PMSMEMBERS\" TEXT," + // 15: PMSMembers
                "\"IS_TOP\" INTEGER NOT NULL ," + // 16: IsTop
                "\"NO_DISTURB\" INTEGER NOT NULL ," + // 17: NoDisturb
                "\"IS_MEMBER\" INTEGER NOT NULL ," + // 18: IsMember
                "\"USERID\" INTEGER NOT NULL ," + // 19: USERID
                "\"DATE\" INTEGER," + // 20: Date
                "\"TIP_LEVEL\" INTEGER NOT NULL ," + // 21: tipLevel
                "\"UN_READ_COUNT\" INTEGER NOT NULL ," + // 22: unReadCount
                "\"STATUS\" INTEGER NOT NULL ," + // 23: Status
                "\"GEXT_TYPE\" INTEGER NOT NULL ," + // 24: GExtType
                "\"SCENCE_ID\" TEXT);"); // 25: ScenceID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that does not exist makes execSQL throw an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PMSESSION_RESULT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PMSessionResult entity) {
        // Statements are reused across rows, so clearing first makes each parameter skipped below
        // for a null String or Date bind as NULL. Without this it could keep the previous entity's
        // value.
        stmt.clearBindings();
 
        // Parameter indexes are one-based, so field ordinal 0 (PMSID) binds to index 1 and ordinal
        // 25 (ScenceID) binds to index 26.
        stmt.bindLong(1, entity.getPMSID());
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getCurUserCnt());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(4, Name);
        }
 
        String Pic = entity.getPic();
        if (Pic != null) {
            stmt.bindString(5, Pic);
        }
 
        String Desc = entity.getDesc();
        if (Desc != null) {
            stmt.bindString(6, Desc);
        }
 
        String No = entity.getNo();
        if (No != null) {
            stmt.bindString(7, No);
        }
 
        String InvCode = entity.getInvCode();
        if (InvCode != null) {
            stmt.bindString(8, InvCode);
        }
 
        String MyNickName = entity.getMyNickName();
        if (MyNickName != null) {
            stmt.bindString(9, MyNickName);
        }
 
        String ExtTargetID = entity.getExtTargetID();
        if (ExtTargetID != null) {
            stmt.bindString(10, ExtTargetID);
        }
        stmt.bindLong(11, entity.getMaxUserCnt());
        stmt.bindLong(12, entity.getGroupPolicy());
        stmt.bindLong(13, entity.getGID());
        stmt.bindLong(14, entity.getCUID());
        // Booleans are written as 1 or 0, and readEntity turns any nonzero value back into true.
        stmt.bindLong(15, entity.getIsSave() ? 1L: 0L);
 
        String PMSMembers = entity.getPMSMembers();
        if (PMSMembers != null) {
            stmt.bindString(16, PMSMembers);
        }
        stmt.bindLong(17, entity.getIsTop() ? 1L: 0L);
        stmt.bindLong(18, entity.getNoDisturb() ? 1L: 0L);
        stmt.bindLong(19, entity.getIsMember() ? 1L: 0L);
        stmt.bindLong(20, entity.getUSERID());
 
        Date Date = entity.getDate();
        if (Date != null) {
            // The date is stored as milliseconds since the epoch. A Date of 1000 ms is written as
            // 1000 and read back as new Date(1000), and a null Date stays NULL.
            stmt.bindLong(21, Date.getTime());
        }
        stmt.bindLong(22, entity.getTipLevel());
        stmt.bindLong(23, entity.getUnReadCount());
        stmt.bindLong(24, entity.getStatus());
        stmt.bindLong(25, entity.getGExtType());
 
        String ScenceID = entity.getScenceID();
        if (ScenceID != null) {
            stmt.bindString(26, ScenceID);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PMSessionResult entity) {
        // Binds the same values as the DatabaseStatement overload, but to a raw Android
        // SQLiteStatement, so both must change together when columns change.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getPMSID());
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getCurUserCnt());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(4, Name);
        }
 
        String Pic = entity.getPic();
        if (Pic != null) {
            stmt.bindString(5, Pic);
        }
 
        String Desc = entity.getDesc();
        if (Desc != null) {
            stmt.bindString(6, Desc);
        }
 
        String No = entity.getNo();
        if (No != null) {
            stmt.bindString(7, No);
        }
 
        String InvCode = entity.getInvCode();
        if (InvCode != null) {
            stmt.bindString(8, InvCode);
        }
 
        String MyNickName = entity.getMyNickName();
        if (MyNickName != null) {
            stmt.bindString(9, MyNickName);
        }
 
        String ExtTargetID = entity.getExtTargetID();
        if (ExtTargetID != null) {
            stmt.bindString(10, ExtTargetID);
        }
        stmt.bindLong(11, entity.getMaxUserCnt());
        stmt.bindLong(12, entity.getGroupPolicy());
        stmt.bindLong(13, entity.getGID());
        stmt.bindLong(14, entity.getCUID());
        stmt.bindLong(15, entity.getIsSave() ? 1L: 0L);
 
        String PMSMembers = entity.getPMSMembers();
        if (PMSMembers != null) {
            stmt.bindString(16, PMSMembers);
        }
        stmt.bindLong(17, entity.getIsTop() ? 1L: 0L);
        stmt.bindLong(18, entity.getNoDisturb() ? 1L: 0L);
        stmt.bindLong(19, entity.getIsMember() ? 1L: 0L);
        stmt.bindLong(20, entity.getUSERID());
 
        Date Date = entity.getDate();
        if (Date != null) {
            stmt.bindLong(21, Date.getTime());
        }
        stmt.bindLong(22, entity.getTipLevel());
        stmt.bindLong(23, entity.getUnReadCount());
        stmt.bindLong(24, entity.getStatus());
        stmt.bindLong(25, entity.getGExtType());
 
        String ScenceID = entity.getScenceID();
        if (ScenceID != null) {
            stmt.bindString(26, ScenceID);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row starting at offset. The column is NOT NULL, so
        // getLong here never reads a NULL.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PMSessionResult readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the constructor, whose argument order must match the column
        // order. NULL text and date columns become null fields, and booleans are nonzero checks on
        // the stored integer.
        PMSessionResult entity = new PMSessionResult( //
            cursor.getLong(offset + 0), // PMSID
            cursor.getInt(offset + 1), // Type
            cursor.getInt(offset + 2), // CurUserCnt
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Pic
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Desc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // No
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // InvCode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // MyNickName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ExtTargetID
            cursor.getInt(offset + 10), // MaxUserCnt
            cursor.getInt(offset + 11), // GroupPolicy
            cursor.getLong(offset + 12), // GID
            cursor.getLong(offset + 13), // CUID
            cursor.getShort(offset + 14) != 0, // IsSave
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // PMSMembers
            cursor.getShort(offset + 16) != 0, // IsTop
            cursor.getShort(offset + 17) != 0, // NoDisturb
            cursor.getShort(offset + 18) != 0, // IsMember
            cursor.getLong(offset + 19), // USERID
            cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)), // Date
            cursor.getInt(offset + 21), // tipLevel
            cursor.getInt(offset + 22), // unReadCount
            cursor.getInt(offset + 23), // Status
            cursor.getInt(offset + 24), // GExtType
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // ScenceID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PMSessionResult entity, int offset) {
        // Refreshes an existing entity in place with the same column mapping as the
        // constructor-based readEntity, overwriting every field, the key included.
        entity.setPMSID(cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setCurUserCnt(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInvCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMyNickName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExtTargetID(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMaxUserCnt(cursor.getInt(offset + 10));
        entity.setGroupPolicy(cursor.getInt(offset + 11));
        entity.setGID(cursor.getLong(offset + 12));
        entity.setCUID(cursor.getLong(offset + 13));
        entity.setIsSave(cursor.getShort(offset + 14) != 0);
        entity.setPMSMembers(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsTop(cursor.getShort(offset + 16) != 0);
        entity.setNoDisturb(cursor.getShort(offset + 17) != 0);
        entity.setIsMember(cursor.getShort(offset + 18) != 0);
        entity.setUSERID(cursor.getLong(offset + 19));
        entity.setDate(cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)));
        entity.setTipLevel(cursor.getInt(offset + 21));
        entity.setUnReadCount(cursor.getInt(offset + 22));
        entity.setStatus(cursor.getInt(offset + 23));
        entity.setGExtType(cursor.getInt(offset + 24));
        entity.setScenceID(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PMSessionResult entity, long rowId) {
        // Because PMSID aliases the rowid, the rowid that SQLite returns for the insert is the
        // row's key, and storing it keeps the entity's PMSID equal to it.
        entity.setPMSID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PMSessionResult entity) {
        // A null entity yields a null key instead of throwing; otherwise the primitive PMSID is
        // returned boxed.
        if(entity != null) {
            return entity.getPMSID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PMSessionResult entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that rows of this entity may be updated and that
        // entities may be refreshed from them.
        return true;
    }
    
}
