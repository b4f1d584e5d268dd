/*
 * Maps Groups entities to and from rows of the GROUPS SQLite table through greenDAO's AbstractDao,
 * with the GID column as the Long key. Writes go through bindValues and reads go through
 * readEntity. Four places must agree on column positions: the Properties ordinals 0 to 38, the
 * column order in createTable, the 1-based bind indexes in both bindValues methods, and the
 * 0-based cursor offsets in both readEntity methods. Adding or reordering a column therefore means
 * changing all of them together. Only the text columns and DATE may hold NULL; other values are
 * stored NOT NULL, booleans as 0 or 1 and the Date as epoch milliseconds.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.relation.contact.Groups;

/**
 * Data access object for Groups rows. It is keyed by the entity's GID, a primitive long, which is
 * also the table's INTEGER PRIMARY KEY.
 */
public class GroupsDao extends AbstractDao<Groups, Long> {

    /**
     * The same table name is also written literally into the SQL of createTable and dropTable, so
     * a rename must change those strings too.
     */
    public static final String TABLENAME = "GROUPS";

    /**
     * Properties of entity Groups.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * GID is the only property whose fourth argument marks it as the primary key. Each first
         * argument is the property's ordinal, which equals its 0-based cursor column and is one
         * less than its bind index, e.g. CardNo has ordinal 1 and is bound at index 2.
         */
        public final static Property GID = new Property(0, long.class, "GID", true, "GID");
        public final static Property CardNo = new Property(1, long.class, "cardNo", false, "CARD_NO");
        public final static Property CTypeName = new Property(2, String.class, "CTypeName", false, "CTYPE_NAME");
        public final static Property CTypeSNO = new Property(3, int.class, "CTypeSNO", false, "CTYPE_SNO");
        public final static Property GTypeID = new Property(4, long.class, "GTypeID", false, "GTYPE_ID");
        public final static Property GTypeName = new Property(5, String.class, "GTypeName", false, "GTYPE_NAME");
        public final static Property GTypeSNO = new Property(6, int.class, "GTypeSNO", false, "GTYPE_SNO");
        /**
         * Level and SNO are Java shorts stored in INTEGER columns, widened to long when bound and
         * read back with getShort.
         */
        public final static Property Level = new Property(7, short.class, "level", false, "LEVEL");
        public final static Property PGID = new Property(8, long.class, "PGID", false, "PGID");
        public final static Property PGName = new Property(9, String.class, "PGName", false, "PGNAME");
        public final static Property RID = new Property(10, long.class, "RID", false, "RID");
        public final static Property RName = new Property(11, String.class, "RName", false, "RNAME");
        public final static Property Pic = new Property(12, String.class, "pic", false, "PIC");
        public final static Property Name = new Property(13, String.class, "name", false, "NAME");
        public final static Property PY = new Property(14, String.class, "PY", false, "PY");
        public final static Property FName = new Property(15, String.class, "FName", false, "FNAME");
        public final static Property Desc = new Property(16, String.class, "desc", false, "DESC");
        public final static Property SNO = new Property(17, short.class, "SNO", false, "SNO");
        public final static Property JMode = new Property(18, int.class, "JMode", false, "JMODE");
        public final static Property InCode = new Property(19, String.class, "InCode", false, "IN_CODE");
        /**
         * Boolean properties such as this one live in INTEGER columns as 1 for true and 0 for
         * false; see bindValues and readEntity.
         */
        public final static Property InGroup = new Property(20, boolean.class, "inGroup", false, "IN_GROUP");
        public final static Property Requested = new Property(21, boolean.class, "requested", false, "REQUESTED");
        public final static Property AdmCnt = new Property(22, int.class, "admCnt", false, "ADM_CNT");
        public final static Property MemberCnt = new Property(23, int.class, "memberCnt", false, "MEMBER_CNT");
        public final static Property UnRelateCnt = new Property(24, int.class, "unRelateCnt", false, "UN_RELATE_CNT");
        public final static Property AllowSendInfo = new Property(25, boolean.class, "allowSendInfo", false, "ALLOW_SEND_INFO");
        public final static Property ShowContact = new Property(26, boolean.class, "showContact", false, "SHOW_CONTACT");
        public final static Property Recommend = new Property(27, boolean.class, "recommend", false, "RECOMMEND");
        public final static Property IsCust = new Property(28, boolean.class, "IsCust", false, "IS_CUST");
        public final static Property AllowCreateGroup = new Property(29, boolean.class, "allowCreateGroup", false, "ALLOW_CREATE_GROUP");
        public final static Property Props = new Property(30, String.class, "props", false, "PROPS");
        public final static Property Phase = new Property(31, String.class, "phase", false, "PHASE");
        public final static Property Grade = new Property(32, int.class, "grade", false, "GRADE");
        public final static Property ClassNO = new Property(33, int.class, "classNO", false, "CLASS_NO");
        public final static Property HasSD = new Property(34, boolean.class, "HasSD", false, "HAS_SD");
        /**
         * The only nullable non-text property: it is stored as epoch milliseconds in an INTEGER
         * column, and NULL stands for a missing Date.
         */
        public final static Property Date = new Property(35, java.util.Date.class, "Date", false, "DATE");
        public final static Property SendStudentInfo = new Property(36, boolean.class, "SendStudentInfo", false, "SEND_STUDENT_INFO");
        public final static Property ShowHead = new Property(37, boolean.class, "ShowHead", false, "SHOW_HEAD");
        public final static Property JoinBySelf = new Property(38, boolean.class, "JoinBySelf", false, "JOIN_BY_SELF");
    }


    /**
     * Builds the DAO from a configuration without a session.
     */
    public GroupsDao(DaoConfig config) {
        super(config);
    }

    /**
     * Builds the DAO with the session that owns it, handed on to AbstractDao.
     */
    public GroupsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // GID as INTEGER PRIMARY KEY makes it an alias for SQLite's rowid, which is why
        // updateKeyAfterInsert can copy the insert's row id straight into GID. Columns without NOT
        // NULL are exactly the ones bindValues may leave unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUPS\" (" + //
                "\"GID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: GID
                "\"CARD_NO\" INTEGER NOT NULL ," + // 1: cardNo
                "\"CTYPE_NAME\" TEXT," + // 2: CTypeName
                "\"CTYPE_SNO\" INTEGER NOT NULL ," + // 3: CTypeSNO
                "\"GTYPE_ID\" INTEGER NOT NULL ," + // 4: GTypeID
                "\"GTYPE_NAME\" TEXT," + // 5: GTypeName
                "\"GTYPE_SNO\" INTEGER NOT NULL ," + // 6: GTypeSNO
                "\"LEVEL\" INTEGER NOT NULL ," + // 7: level
                "\"PGID\" INTEGER NOT NULL ," + // 8: PGID
                "\"PGNAME\" TEXT," + // 9: PGName
                "\"RID\" INTEGER NOT NULL ," + // 10: RID
                "\"RNAME\" TEXT," + // 11: RName
                "\"PIC\" TEXT," + // 12: pic
                "\"NAME\" TEXT," + // 13: name
                "\"PY\" TEXT," + // 14: PY
                "\"FNAME\" TEXT," + // 15: FName
                "\"DESC\" TEXT," + // 16: desc
                "\"SNO\" INTEGER NOT NULL ," + // 17: SNO
                "\"JMODE\" INTEGER NOT NULL ," + // 18: JMode
                "\"IN_CODE\" TEXT," + // 19: InCode
                "\"IN_GROUP\" INTEGER NOT NULL ," + // 20: inGroup
                "\"REQUESTED\" INTEGER NOT NULL ," + // 21: requested
                "\"ADM_CNT\" INTEGER NOT NULL ," + // 22: admCnt
                "\"MEMBER_CNT\" INTEGER NOT NULL ," + // 23: memberCnt
                "\"UN_RELATE_CNT\" INTEGER NOT NULL ," + // 24: unRelateCnt
                "\"ALLOW_SEND_INFO\" INTEGER NOT NULL ," + // 25: allowSendInfo
                "\"SHOW_CONTACT\" INTEGER NOT NULL ," + // 26: showContact
                "\"RECOMMEND\" INTEGER NOT NULL ," + // 27: recommend
                "\"IS_CUST\" INTEGER NOT NULL ," + // 28: IsCust
                "\"ALLOW_CREATE_GROUP\" INTEGER NOT NULL ," + // 29: allowCreateGroup
                "\"PROPS\" TEXT," + // 30: props
                "\"PHASE\" TEXT," + // 31: phase
                "\"GRADE\" INTEGER NOT NULL ," + // 32: grade
                "\"CLASS_NO\" INTEGER NOT NULL ," + // 33: classNO
                "\"HAS_SD\" INTEGER NOT NULL ," + // 34: HasSD
                "\"DATE\" INTEGER," + // 35: Date
                "\"SEND_STUDENT_INFO\" INTEGER NOT NULL ," + // 36: SendStudentInfo
                "\"SHOW_HEAD\" INTEGER NOT NULL ," + // 37: ShowHead
                "\"JOIN_BY_SELF\" INTEGER NOT NULL );"); // 38: JoinBySelf
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; without it, dropping a table that
        // does not exist fails in SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUPS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Groups entity) {
        // The statement is reused across entities, and null strings or a null Date are skipped
        // rather than bound. Without clearing, a skipped slot would keep the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();
        // Bind indexes are 1-based, so each property binds at its ordinal plus one: GID, ordinal
        // 0, goes to index 1.
        stmt.bindLong(1, entity.getGID());
        stmt.bindLong(2, entity.getCardNo());
 
        // A null string is left unbound, and an unbound parameter is written as SQL NULL. This
        // column allows that because it has no NOT NULL.
        String CTypeName = entity.getCTypeName();
        if (CTypeName != null) {
            stmt.bindString(3, CTypeName);
        }
        stmt.bindLong(4, entity.getCTypeSNO());
        stmt.bindLong(5, entity.getGTypeID());
 
        String GTypeName = entity.getGTypeName();
        if (GTypeName != null) {
            stmt.bindString(6, GTypeName);
        }
        stmt.bindLong(7, entity.getGTypeSNO());
        // The short level widens to long without change, e.g. a level of 3 binds as 3L.
        stmt.bindLong(8, entity.getLevel());
        stmt.bindLong(9, entity.getPGID());
 
        String PGName = entity.getPGName();
        if (PGName != null) {
            stmt.bindString(10, PGName);
        }
        stmt.bindLong(11, entity.getRID());
 
        String RName = entity.getRName();
        if (RName != null) {
            stmt.bindString(12, RName);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(13, pic);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(14, name);
        }
 
        String PY = entity.getPY();
        if (PY != null) {
            stmt.bindString(15, PY);
        }
 
        String FName = entity.getFName();
        if (FName != null) {
            stmt.bindString(16, FName);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(17, desc);
        }
        // Index 18 is SNO, ordinal 17, and index 19 is JMode, ordinal 18. Both are NOT NULL, so
        // they are always bound.
        stmt.bindLong(18, entity.getSNO());
        stmt.bindLong(19, entity.getJMode());
 
        String InCode = entity.getInCode();
        if (InCode != null) {
            stmt.bindString(20, InCode);
        }
        // Booleans become 1L or 0L, e.g. inGroup true binds 1L at index 21. readEntity turns any
        // non-zero value back into true.
        stmt.bindLong(21, entity.getInGroup() ? 1L: 0L);
        stmt.bindLong(22, entity.getRequested() ? 1L: 0L);
        // The three counts are ints, bound as longs at indexes 23 to 25 for ordinals 22 to 24.
        stmt.bindLong(23, entity.getAdmCnt());
        stmt.bindLong(24, entity.getMemberCnt());
        stmt.bindLong(25, entity.getUnRelateCnt());
        stmt.bindLong(26, entity.getAllowSendInfo() ? 1L: 0L);
        stmt.bindLong(27, entity.getShowContact() ? 1L: 0L);
        stmt.bindLong(28, entity.getRecommend() ? 1L: 0L);
        stmt.bindLong(29, entity.getIsCust() ? 1L: 0L);
        stmt.bindLong(30, entity.getAllowCreateGroup() ? 1L: 0L);
 
        String props = entity.getProps();
        if (props != null) {
            stmt.bindString(31, props);
        }
 
        String phase = entity.getPhase();
        if (phase != null) {
            stmt.bindString(32, phase);
        }
        stmt.bindLong(33, entity.getGrade());
        stmt.bindLong(34, entity.getClassNO());
        stmt.bindLong(35, entity.getHasSD() ? 1L: 0L);
 
        // The Date is bound as its getTime() value in milliseconds, e.g. one second after the
        // epoch binds 1000L. A null Date leaves index 36 unbound, so DATE becomes NULL.
        java.util.Date Date = entity.getDate();
        if (Date != null) {
            stmt.bindLong(36, Date.getTime());
        }
        // The last three flags fill indexes 37 to 39, matching ordinals 36 to 38. Index 39 is the
        // final parameter, one for each of the 39 columns.
        stmt.bindLong(37, entity.getSendStudentInfo() ? 1L: 0L);
        stmt.bindLong(38, entity.getShowHead() ? 1L: 0L);
        stmt.bindLong(39, entity.getJoinBySelf() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Groups entity) {
        // Same column-by-column binding as the DatabaseStatement overload, but on Android's
        // SQLiteStatement. The two bodies must stay identical in index and null handling, or the
        // same entity would be stored differently depending on which statement type is used.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getGID());
        stmt.bindLong(2, entity.getCardNo());
 
        String CTypeName = entity.getCTypeName();
        if (CTypeName != null) {
            stmt.bindString(3, CTypeName);
        }
        stmt.bindLong(4, entity.getCTypeSNO());
        stmt.bindLong(5, entity.getGTypeID());
 
        String GTypeName = entity.getGTypeName();
        if (GTypeName != null) {
            stmt.bindString(6, GTypeName);
        }
        stmt.bindLong(7, entity.getGTypeSNO());
        stmt.bindLong(8, entity.getLevel());
        stmt.bindLong(9, entity.getPGID());
 
        String PGName = entity.getPGName();
        if (PGName != null) {
            stmt.bindString(10, PGName);
        }
        stmt.bindLong(11, entity.getRID());
 
        String RName = entity.getRName();
        if (RName != null) {
            stmt.bindString(12, RName);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(13, pic);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(14, name);
        }
 
        String PY = entity.getPY();
        if (PY != null) {
            stmt.bindString(15, PY);
        }
 
        String FName = entity.getFName();
        if (FName != null) {
            stmt.bindString(16, FName);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(17, desc);
        }
        stmt.bindLong(18, entity.getSNO());
        stmt.bindLong(19, entity.getJMode());
 
        String InCode = entity.getInCode();
        if (InCode != null) {
            stmt.bindString(20, InCode);
        }
        stmt.bindLong(21, entity.getInGroup() ? 1L: 0L);
        stmt.bindLong(22, entity.getRequested() ? 1L: 0L);
        stmt.bindLong(23, entity.getAdmCnt());
        stmt.bindLong(24, entity.getMemberCnt());
        stmt.bindLong(25, entity.getUnRelateCnt());
        stmt.bindLong(26, entity.getAllowSendInfo() ? 1L: 0L);
        stmt.bindLong(27, entity.getShowContact() ? 1L: 0L);
        stmt.bindLong(28, entity.getRecommend() ? 1L: 0L);
        stmt.bindLong(29, entity.getIsCust() ? 1L: 0L);
        stmt.bindLong(30, entity.getAllowCreateGroup() ? 1L: 0L);
 
        String props = entity.getProps();
        if (props != null) {
            stmt.bindString(31, props);
        }
 
        String phase = entity.getPhase();
        if (phase != null) {
            stmt.bindString(32, phase);
        }
        stmt.bindLong(33, entity.getGrade());
        stmt.bindLong(34, entity.getClassNO());
        stmt.bindLong(35, entity.getHasSD() ? 1L: 0L);
 
        java.util.Date Date = entity.getDate();
        if (Date != null) {
            stmt.bindLong(36, Date.getTime());
        }
        stmt.bindLong(37, entity.getSendStudentInfo() ? 1L: 0L);
        stmt.bindLong(38, entity.getShowHead() ? 1L: 0L);
        stmt.bindLong(39, entity.getJoinBySelf() ? 1L: 0L);
    }

    @Override
    protected final Long updateKeyAfterInsert(Groups entity, long rowId) {
        // Because GID aliases the rowid, the row id SQLite returns after the insert is the GID.
        // Writing it back keeps the entity and the key handed to the caller in step with the
        // stored row.
        entity.setGID(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the row start partway through the cursor, when the Groups columns are
        // not the first ones selected. Column offset+0 is GID.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Groups readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity through the all-fields constructor, whose argument order must
        // match the column order. Each nullable column is checked with isNull first, so NULL
        // becomes a Java null rather than a default value. NOT NULL columns are read directly.
        Groups entity = new Groups( //
            cursor.getLong(offset + 0), // GID
            cursor.getLong(offset + 1), // cardNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // CTypeName
            cursor.getInt(offset + 3), // CTypeSNO
            cursor.getLong(offset + 4), // GTypeID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // GTypeName
            cursor.getInt(offset + 6), // GTypeSNO
            cursor.getShort(offset + 7), // level
            cursor.getLong(offset + 8), // PGID
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // PGName
            cursor.getLong(offset + 10), // RID
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // RName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // pic
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // name
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // PY
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // FName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // desc
            cursor.getShort(offset + 17), // SNO
            cursor.getInt(offset + 18), // JMode
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // InCode
            cursor.getShort(offset + 20) != 0, // inGroup
            cursor.getShort(offset + 21) != 0, // requested
            cursor.getInt(offset + 22), // admCnt
            cursor.getInt(offset + 23), // memberCnt
            cursor.getInt(offset + 24), // unRelateCnt
            cursor.getShort(offset + 25) != 0, // allowSendInfo
            cursor.getShort(offset + 26) != 0, // showContact
            cursor.getShort(offset + 27) != 0, // recommend
            cursor.getShort(offset + 28) != 0, // IsCust
            cursor.getShort(offset + 29) != 0, // allowCreateGroup
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // props
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // phase
            cursor.getInt(offset + 32), // grade
            cursor.getInt(offset + 33), // classNO
            cursor.getShort(offset + 34) != 0, // HasSD
            cursor.isNull(offset + 35) ? null : new java.util.Date(cursor.getLong(offset + 35)), // Date
            cursor.getShort(offset + 36) != 0, // SendStudentInfo
            cursor.getShort(offset + 37) != 0, // ShowHead
            cursor.getShort(offset + 38) != 0 // JoinBySelf
        );
        // The caller receives a new object; nothing in this method caches it.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Groups entity, int offset) {
        // Overwrites every field of an existing entity in place, column by column at the same
        // offsets as the constructor path. Fields of the passed object not listed here are left as
        // they were.
        entity.setGID(cursor.getLong(offset + 0));
        entity.setCardNo(cursor.getLong(offset + 1));
        entity.setCTypeName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCTypeSNO(cursor.getInt(offset + 3));
        entity.setGTypeID(cursor.getLong(offset + 4));
        entity.setGTypeName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGTypeSNO(cursor.getInt(offset + 6));
        // Level is read with getShort to match its short type, as with SNO at offset 17.
        entity.setLevel(cursor.getShort(offset + 7));
        entity.setPGID(cursor.getLong(offset + 8));
        entity.setPGName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRID(cursor.getLong(offset + 10));
        entity.setRName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPic(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPY(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDesc(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSNO(cursor.getShort(offset + 17));
        entity.setJMode(cursor.getInt(offset + 18));
        entity.setInCode(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // Any non-zero value reads as true, so 1 and, for example, 5 both give true, and only 0
        // gives false.
        entity.setInGroup(cursor.getShort(offset + 20) != 0);
        entity.setRequested(cursor.getShort(offset + 21) != 0);
        entity.setAdmCnt(cursor.getInt(offset + 22));
        entity.setMemberCnt(cursor.getInt(offset + 23));
        entity.setUnRelateCnt(cursor.getInt(offset + 24));
        entity.setAllowSendInfo(cursor.getShort(offset + 25) != 0);
        entity.setShowContact(cursor.getShort(offset + 26) != 0);
        entity.setRecommend(cursor.getShort(offset + 27) != 0);
        entity.setIsCust(cursor.getShort(offset + 28) != 0);
        entity.setAllowCreateGroup(cursor.getShort(offset + 29) != 0);
        // props and phase are text columns that may be NULL; isNull is checked before getString so
        // a missing value maps to null.
        entity.setProps(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setPhase(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setGrade(cursor.getInt(offset + 32));
        entity.setClassNO(cursor.getInt(offset + 33));
        entity.setHasSD(cursor.getShort(offset + 34) != 0);
        // A non-NULL DATE value is milliseconds turned back into a Date, e.g. 1000 becomes one
        // second after the epoch. NULL stays null.
        entity.setDate(cursor.isNull(offset + 35) ? null : new java.util.Date(cursor.getLong(offset + 35)));
        entity.setSendStudentInfo(cursor.getShort(offset + 36) != 0);
        entity.setShowHead(cursor.getShort(offset + 37) != 0);
        // The last column read is offset 38, matching the 39 columns created and bound.
        entity.setJoinBySelf(cursor.getShort(offset + 38) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Groups entity) {
        // A null entity gives a null key instead of throwing. Otherwise the primitive GID is boxed
        // into a Long.
        if(entity != null) {
            return entity.getGID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates on Groups rows, binding them through
        // bindValues and matching on the GID key.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(Groups entity) {
        // Calling hasKey always throws UnsupportedOperationException. getKey returns the GID of
        // any non-null entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}
