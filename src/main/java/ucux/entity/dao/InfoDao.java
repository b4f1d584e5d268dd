/*
 * Stores and loads Info objects in a SQLite table named INFO through greenDAO, which calls these
 * overrides from its generic insert, update and query code. The same column order appears in four
 * places that must stay in step: the Properties ordinals, the CREATE TABLE column list, the
 * 1-based statement parameters in both bindValues overloads, and the offset+n cursor reads in both
 * readEntity overloads. The long INFO_ID column is the key; after an insert, the new row id is
 * copied back into the entity. Booleans are stored as INTEGER 0/1, Date as INTEGER epoch
 * milliseconds, and Strings as nullable TEXT.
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

import ucux.entity.session.sd.Info;

/** 
 * DAO for table "INFO".
*/
public class InfoDao extends AbstractDao<Info, Long> {

    /**
     * Table name exposed to callers; createTable and dropTable repeat "INFO" as a literal, so
     * renaming the table means editing those strings too.
     */
    public static final String TABLENAME = "INFO";

    /**
     * Properties of entity Info.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal is the cursor offset used in readEntity and one less than the bind
         * position, so INFO_ID at ordinal 0 is bound at 1 and read at offset+0. Only this entry is
         * flagged as the key.
         */
        public final static Property InfoID = new Property(0, long.class, "infoID", true, "INFO_ID");
        public final static Property GID = new Property(1, long.class, "GID", false, "GID");
        public final static Property InfoTypeID = new Property(2, int.class, "infoTypeID", false, "INFO_TYPE_ID");
        public final static Property UID = new Property(3, long.class, "UID", false, "UID");
        public final static Property Author = new Property(4, String.class, "author", false, "AUTHOR");
        /**
         * Kept as an INTEGER column holding Date.getTime() milliseconds, not as text.
         */
        public final static Property Date = new Property(5, java.util.Date.class, "date", false, "DATE");
        public final static Property Desc = new Property(6, String.class, "desc", false, "DESC");
        /**
         * Boolean properties map to INTEGER columns holding 1 for true and 0 for false, as written
         * in bindValues.
         */
        public final static Property AllowComm = new Property(7, boolean.class, "allowComm", false, "ALLOW_COMM");
        public final static Property Timer = new Property(8, boolean.class, "timer", false, "TIMER");
        public final static Property TimerSend = new Property(9, boolean.class, "timerSend", false, "TIMER_SEND");
        public final static Property TimerDate = new Property(10, String.class, "timerDate", false, "TIMER_DATE");
        public final static Property Sign = new Property(11, boolean.class, "sign", false, "SIGN");
        public final static Property SignCnt = new Property(12, int.class, "signCnt", false, "SIGN_CNT");
        public final static Property CommCnt = new Property(13, int.class, "commCnt", false, "COMM_CNT");
        public final static Property PraiseCnt = new Property(14, int.class, "praiseCnt", false, "PRAISE_CNT");
        public final static Property RvSum = new Property(15, int.class, "rvSum", false, "RV_SUM");
        public final static Property RvCnt = new Property(16, int.class, "rvCnt", false, "RV_CNT");
        public final static Property ContType = new Property(17, int.class, "contType", false, "CONT_TYPE");
        public final static Property Cont = new Property(18, String.class, "cont", false, "CONT");
        public final static Property Pic = new Property(19, String.class, "pic", false, "PIC");
        public final static Property InfoTypeName = new Property(20, String.class, "infoTypeName", false, "INFO_TYPE_NAME");
        public final static Property IsPraise = new Property(21, boolean.class, "isPraise", false, "IS_PRAISE");
        public final static Property IsFav = new Property(22, boolean.class, "isFav", false, "IS_FAV");
        public final static Property IsSign = new Property(23, boolean.class, "isSign", false, "IS_SIGN");
        public final static Property SendSms = new Property(24, boolean.class, "SendSms", false, "SEND_SMS");
        public final static Property Rvs = new Property(25, String.class, "rvs", false, "RVS");
        public final static Property BGuid = new Property(26, String.class, "BGuid", false, "BGUID");
        public final static Property Level = new Property(27, int.class, "Level", false, "LEVEL");
    }


    /**
     * Builds the DAO from a DaoConfig only, without a session.
     */
    public InfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above but also passes the owning DaoSession to the base class.
     */
    public InfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "INFO", so
        // calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by Java primitives are NOT NULL, while String and Date columns accept
        // NULL, matching the null checks in bindValues and readEntity. The column order here fixes
        // the positions used everywhere else in this class.
        db.execSQL("CREATE TABLE " + constraint + "\"INFO\" (" + //
                "\"INFO_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: infoID
                "\"GID\" INTEGER NOT NULL ," + // 1: GID
                "\"INFO_TYPE_ID\" INTEGER NOT NULL ," + // 2: infoTypeID
                "\"UID\" INTEGER NOT NULL ," + // 3: UID
                "\"AUTHOR\" TEXT," + // 4: author
                "\"DATE\" INTEGER," + // 5: date
                "\"DESC\" TEXT," + // 6: desc
                "\"ALLOW_COMM\" INTEGER NOT NULL ," + // 7: allowComm
                "\"TIMER\" INTEGER NOT NULL ," + // 8: timer
                "\"TIMER_SEND\" INTEGER NOT NULL ," + // 9: timerSend
                "\"TIMER_DATE\" TEXT," + // 10: timerDate
                "\"SIGN\" INTEGER NOT NULL ," + // 11: sign
                "\"SIGN_CNT\" INTEGER NOT NULL ," + // 12: signCnt
                "\"COMM_CNT\" INTEGER NOT NULL ," + // 13: commCnt
                "\"PRAISE_CNT\" INTEGER NOT NULL ," + // 14: praiseCnt
                "\"RV_SUM\" INTEGER NOT NULL ," + // 15: rvSum
                "\"RV_CNT\" INTEGER NOT NULL ," + // 16: rvCnt
                "\"CONT_TYPE\" INTEGER NOT NULL ," + // 17: contType
                "\"CONT\" TEXT," + // 18: cont
                "\"PIC\" TEXT," + // 19: pic
                "\"INFO_TYPE_NAME\" TEXT," + // 20: infoTypeName
                "\"IS_PRAISE\" INTEGER NOT NULL ," + // 21: isPraise
                "\"IS_FAV\" INTEGER NOT NULL ," + // 22: isFav
                "\"IS_SIGN\" INTEGER NOT NULL ," + // 23: isSign
                "\"SEND_SMS\" INTEGER NOT NULL ," + // 24: SendSms
                "\"RVS\" TEXT," + // 25: rvs
                "\"BGUID\" TEXT," + // 26: BGuid
                "\"LEVEL\" INTEGER NOT NULL );"); // 27: Level
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite raise an error; with true it
        // becomes a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Info entity) {
        // Null String and Date fields are skipped below rather than bound, so clearing first
        // resets every parameter to NULL; otherwise a reused statement could keep the previous
        // entity's value in that slot.
        stmt.clearBindings();
        // Statement parameters are 1-based, so the property with ordinal n is bound at position
        // n+1.
        stmt.bindLong(1, entity.getInfoID());
        stmt.bindLong(2, entity.getGID());
        // The int is widened to long because bindLong is the only integer binder used.
        stmt.bindLong(3, entity.getInfoTypeID());
        stmt.bindLong(4, entity.getUID());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(5, author);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // Stored as milliseconds since the epoch; readEntity rebuilds the Date from the same
            // number.
            stmt.bindLong(6, date.getTime());
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
        // Booleans are written as 1L or 0L; readEntity turns any nonzero value back into true.
        stmt.bindLong(8, entity.getAllowComm() ? 1L: 0L);
        stmt.bindLong(9, entity.getTimer() ? 1L: 0L);
        stmt.bindLong(10, entity.getTimerSend() ? 1L: 0L);
 
        String timerDate = entity.getTimerDate();
        if (timerDate != null) {
            stmt.bindString(11, timerDate);
        }
        stmt.bindLong(12, entity.getSign() ? 1L: 0L);
        stmt.bindLong(13, entity.getSignCnt());
        stmt.bindLong(14, entity.getCommCnt());
        stmt.bindLong(15, entity.getPraiseCnt());
        stmt.bindLong(16, entity.getRvSum());
        stmt.bindLong(17, entity.getRvCnt());
        // Every int count and type field is bound unconditionally because its column is NOT NULL.
        stmt.bindLong(18, entity.getContType());
 
        String cont = entity.getCont();
        if (cont != null) {
            stmt.bindString(19, cont);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(20, pic);
        }
 
        String infoTypeName = entity.getInfoTypeName();
        if (infoTypeName != null) {
            stmt.bindString(21, infoTypeName);
        }
        stmt.bindLong(22, entity.getIsPraise() ? 1L: 0L);
        stmt.bindLong(23, entity.getIsFav() ? 1L: 0L);
        stmt.bindLong(24, entity.getIsSign() ? 1L: 0L);
        stmt.bindLong(25, entity.getSendSms() ? 1L: 0L);
 
        String rvs = entity.getRvs();
        if (rvs != null) {
            stmt.bindString(26, rvs);
        }
 
        String BGuid = entity.getBGuid();
        if (BGuid != null) {
            stmt.bindString(27, BGuid);
        }
        // Position 28 is the last parameter, matching the 28th column LEVEL.
        stmt.bindLong(28, entity.getLevel());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement; the two
     * bodies must stay identical, so any column change has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Info entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getInfoID());
        stmt.bindLong(2, entity.getGID());
        stmt.bindLong(3, entity.getInfoTypeID());
        stmt.bindLong(4, entity.getUID());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(5, author);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(6, date.getTime());
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
        stmt.bindLong(8, entity.getAllowComm() ? 1L: 0L);
        stmt.bindLong(9, entity.getTimer() ? 1L: 0L);
        stmt.bindLong(10, entity.getTimerSend() ? 1L: 0L);
 
        String timerDate = entity.getTimerDate();
        if (timerDate != null) {
            stmt.bindString(11, timerDate);
        }
        stmt.bindLong(12, entity.getSign() ? 1L: 0L);
        stmt.bindLong(13, entity.getSignCnt());
        stmt.bindLong(14, entity.getCommCnt());
        stmt.bindLong(15, entity.getPraiseCnt());
        stmt.bindLong(16, entity.getRvSum());
        stmt.bindLong(17, entity.getRvCnt());
        stmt.bindLong(18, entity.getContType());
 
        String cont = entity.getCont();
        if (cont != null) {
            stmt.bindString(19, cont);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(20, pic);
        }
 
        String infoTypeName = entity.getInfoTypeName();
        if (infoTypeName != null) {
            stmt.bindString(21, infoTypeName);
        }
        stmt.bindLong(22, entity.getIsPraise() ? 1L: 0L);
        stmt.bindLong(23, entity.getIsFav() ? 1L: 0L);
        stmt.bindLong(24, entity.getIsSign() ? 1L: 0L);
        stmt.bindLong(25, entity.getSendSms() ? 1L: 0L);
 
        String rvs = entity.getRvs();
        if (rvs != null) {
            stmt.bindString(26, rvs);
        }
 
        String BGuid = entity.getBGuid();
        if (BGuid != null) {
            stmt.bindString(27, BGuid);
        }
        stmt.bindLong(28, entity.getLevel());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; offset is where those columns start in
        // the cursor row, so column n is always read at offset+n.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Info readEntity(Cursor cursor, int offset) {
        // Arguments follow the Info constructor's parameter order, which must match the column
        // order. Nullable columns are tested with isNull first because a NULL read as a number
        // gives 0, so a NULL DATE would otherwise become a Date at the epoch instead of null. NOT
        // NULL boolean columns are read as shorts, where 1 gives true and 0 gives false.
        Info entity = new Info( //
            cursor.getLong(offset + 0), // infoID
            cursor.getLong(offset + 1), // GID
            cursor.getInt(offset + 2), // infoTypeID
            cursor.getLong(offset + 3), // UID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // author
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // date
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // desc
            cursor.getShort(offset + 7) != 0, // allowComm
            cursor.getShort(offset + 8) != 0, // timer
            cursor.getShort(offset + 9) != 0, // timerSend
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // timerDate
            cursor.getShort(offset + 11) != 0, // sign
            cursor.getInt(offset + 12), // signCnt
            cursor.getInt(offset + 13), // commCnt
            cursor.getInt(offset + 14), // praiseCnt
            cursor.getInt(offset + 15), // rvSum
            cursor.getInt(offset + 16), // rvCnt
            cursor.getInt(offset + 17), // contType
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // cont
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // pic
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // infoTypeName
            cursor.getShort(offset + 21) != 0, // isPraise
            cursor.getShort(offset + 22) != 0, // isFav
            cursor.getShort(offset + 23) != 0, // isSign
            cursor.getShort(offset + 24) != 0, // SendSms
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // rvs
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // BGuid
            cursor.getInt(offset + 27) // Level
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Info entity, int offset) {
        // Refills an existing Info from the cursor instead of creating one, with the same column
        // mapping and null handling as the constructor-based overload above.
        entity.setInfoID(cursor.getLong(offset + 0));
        entity.setGID(cursor.getLong(offset + 1));
        entity.setInfoTypeID(cursor.getInt(offset + 2));
        entity.setUID(cursor.getLong(offset + 3));
        entity.setAuthor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // NULL yields a null Date; a stored value such as 1000 yields a Date one second after the
        // epoch.
        entity.setDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAllowComm(cursor.getShort(offset + 7) != 0);
        entity.setTimer(cursor.getShort(offset + 8) != 0);
        entity.setTimerSend(cursor.getShort(offset + 9) != 0);
        entity.setTimerDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSign(cursor.getShort(offset + 11) != 0);
        entity.setSignCnt(cursor.getInt(offset + 12));
        entity.setCommCnt(cursor.getInt(offset + 13));
        entity.setPraiseCnt(cursor.getInt(offset + 14));
        entity.setRvSum(cursor.getInt(offset + 15));
        entity.setRvCnt(cursor.getInt(offset + 16));
        entity.setContType(cursor.getInt(offset + 17));
        entity.setCont(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPic(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setInfoTypeName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setIsPraise(cursor.getShort(offset + 21) != 0);
        entity.setIsFav(cursor.getShort(offset + 22) != 0);
        entity.setIsSign(cursor.getShort(offset + 23) != 0);
        entity.setSendSms(cursor.getShort(offset + 24) != 0);
        entity.setRvs(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setBGuid(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // Level is the last column, read at offset+27.
        entity.setLevel(cursor.getInt(offset + 27));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Info entity, long rowId) {
        // INFO_ID is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid, so the rowId
        // returned by an insert is the stored INFO_ID and is written back to keep the entity in
        // step.
        entity.setInfoID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Info entity) {
        // A null entity yields a null key instead of a NullPointerException; otherwise the
        // primitive infoID is boxed.
        if(entity != null) {
            return entity.getInfoID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Info entity) {
        // The key is a primitive long, so there is no missing-key state to test, and any caller of
        // this method gets an UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base DAO that Info instances may be updated in place, which the
        // second readEntity overload supports by overwriting every field.
        return true;
    }
    
}
