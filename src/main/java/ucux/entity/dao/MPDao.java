/*
 * Maps MP entities to and from rows of the MP table through greenDAO's AbstractDao, keyed by the
 * primitive long ID. Four places describe the same 18 columns in one order: the Properties
 * ordinals, the CREATE TABLE column list, the 1-based statement parameter indexes in bindValues
 * and the 0-based cursor offsets in readEntity. Adding or moving a column means changing all four
 * together. Writes leave null object fields unbound, so they are stored as NULL, and reads turn
 * NULL back into null; booleans are stored as 0/1 integers and dates as epoch milliseconds.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.session.mp.MP;

/**
 * DAO for table "MP".
 */
public class MPDao extends AbstractDao<MP, Long> {

    /**
     * Table name, matching the quoted name that createTable and dropTable use in their SQL.
     */
    public static final String TABLENAME = "MP";

    /**
     * Properties of entity MP.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal (the column position, also its cursor offset from the
         * row start), Java type, entity field name, primary-key flag and SQL column name. Only ID
         * is the key, and its type is primitive long.
         */
        public final static Property ID = new Property(0, long.class, "ID", true, "ID");
        public final static Property PMID = new Property(1, long.class, "PMID", false, "PMID");
        public final static Property PMSID = new Property(2, Long.class, "PMSID", false, "PMSID");
        public final static Property SDID = new Property(3, Long.class, "SDID", false, "SDID");
        /**
         * From here on, camel-case field names map to upper snake-case column names (SendUserID to
         * SEND_USER_ID), while the earlier ones keep the field name unchanged as the column name.
         */
        public final static Property SendUserID = new Property(4, Long.class, "SendUserID", false, "SEND_USER_ID");
        public final static Property HeadPic = new Property(5, String.class, "HeadPic", false, "HEAD_PIC");
        public final static Property UserName = new Property(6, String.class, "UserName", false, "USER_NAME");
        public final static Property MemberName = new Property(7, String.class, "MemberName", false, "MEMBER_NAME");
        public final static Property RemarkName = new Property(8, String.class, "RemarkName", false, "REMARK_NAME");
        public final static Property Content = new Property(9, String.class, "Content", false, "CONTENT");
        public final static Property ContentType = new Property(10, int.class, "ContentType", false, "CONTENT_TYPE");
        /**
         * Declared as a Date but kept in an INTEGER column as milliseconds since the epoch.
         */
        public final static Property SendDate = new Property(11, java.util.Date.class, "SendDate", false, "SEND_DATE");
        /**
         * The three flags live in NOT NULL INTEGER columns holding 1 or 0.
         */
        public final static Property IsTimeStamp = new Property(12, boolean.class, "IsTimeStamp", false, "IS_TIME_STAMP");
        public final static Property IsReaded = new Property(13, boolean.class, "IsReaded", false, "IS_READED");
        public final static Property IsDeleted = new Property(14, boolean.class, "IsDeleted", false, "IS_DELETED");
        public final static Property Guid = new Property(15, String.class, "Guid", false, "GUID");
        public final static Property PMOrder = new Property(16, long.class, "PMOrder", false, "PMORDER");
        public final static Property ChatType = new Property(17, int.class, "ChatType", false, "CHAT_TYPE");
    }


    public MPDao(DaoConfig config) {
        super(config);
    }
    
    public MPDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so calling it on a database
        // that already has MP does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by primitive Java types (ID, PMID, CONTENT_TYPE, the three flags,
        // PMORDER, CHAT_TYPE) are NOT NULL; Long, String and Date ones may hold NULL. ID is
        // INTEGER PRIMARY KEY, so it is the SQLite rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"MP\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: ID
                "\"PMID\" INTEGER NOT NULL ," + // 1: PMID
                "\"PMSID\" INTEGER," + // 2: PMSID
                "\"SDID\" INTEGER," + // 3: SDID
                "\"SEND_USER_ID\" INTEGER," + // 4: SendUserID
                "\"HEAD_PIC\" TEXT," + // 5: HeadPic
                "\"USER_NAME\" TEXT," + // 6: UserName
                "\"MEMBER_NAME\" TEXT," + // 7: MemberName
                "\"REMARK_NAME\" TEXT," + // 8: RemarkName
                "\"CONTENT\" TEXT," + // 9: Content
                "\"CONTENT_TYPE\" INTEGER NOT NULL ," + // 10: ContentType
                "\"SEND_DATE\" INTEGER," + // 11: SendDate
                "\"IS_TIME_STAMP\" INTEGER NOT NULL ," + // 12: IsTimeStamp
                "\"IS_READED\" INTEGER NOT NULL ," + // 13: IsReaded
                "\"IS_DELETED\" INTEGER NOT NULL ," + // 14: IsDeleted
                "\"GUID\" TEXT," + // 15: Guid
                "\"PMORDER\" INTEGER NOT NULL ," + // 16: PMOrder
                "\"CHAT_TYPE\" INTEGER NOT NULL );"); // 17: ChatType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MP\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity's fields as statement parameters; the parameter index is the Properties
     * ordinal plus one, so Guid (ordinal 15) goes to parameter 16.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MP entity) {
        // Clearing first means a parameter skipped below because its field is null is bound as
        // NULL, instead of keeping a value bound earlier on the same statement.
        stmt.clearBindings();
        // ID is always bound, so the row takes the entity's own ID rather than one chosen by
        // SQLite.
        stmt.bindLong(1, entity.getID());
        stmt.bindLong(2, entity.getPMID());
 
        Long PMSID = entity.getPMSID();
        if (PMSID != null) {
            stmt.bindLong(3, PMSID);
        }
 
        Long SDID = entity.getSDID();
        if (SDID != null) {
            stmt.bindLong(4, SDID);
        }
 
        Long SendUserID = entity.getSendUserID();
        if (SendUserID != null) {
            stmt.bindLong(5, SendUserID);
        }
 
        String HeadPic = entity.getHeadPic();
        if (HeadPic != null) {
            stmt.bindString(6, HeadPic);
        }
 
        String UserName = entity.getUserName();
        if (UserName != null) {
            stmt.bindString(7, UserName);
        }
 
        String MemberName = entity.getMemberName();
        if (MemberName != null) {
            stmt.bindString(8, MemberName);
        }
 
        String RemarkName = entity.getRemarkName();
        if (RemarkName != null) {
            stmt.bindString(9, RemarkName);
        }
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(10, Content);
        }
        stmt.bindLong(11, entity.getContentType());
 
        java.util.Date SendDate = entity.getSendDate();
        if (SendDate != null) {
            // A date whose getTime() is 1000 is stored as 1000 and read back by readEntity as new
            // Date(1000).
            stmt.bindLong(12, SendDate.getTime());
        }
        // true becomes 1 and false 0; readEntity reverses this with getShort(...) != 0, so any
        // nonzero stored value reads as true.
        stmt.bindLong(13, entity.getIsTimeStamp() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsReaded() ? 1L: 0L);
        stmt.bindLong(15, entity.getIsDeleted() ? 1L: 0L);
 
        String Guid = entity.getGuid();
        if (Guid != null) {
            stmt.bindString(16, Guid);
        }
        stmt.bindLong(17, entity.getPMOrder());
        stmt.bindLong(18, entity.getChatType());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement; the
     * two must stay identical or rows written through one path would differ from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MP entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getID());
        stmt.bindLong(2, entity.getPMID());
 
        Long PMSID = entity.getPMSID();
        if (PMSID != null) {
            stmt.bindLong(3, PMSID);
        }
 
        Long SDID = entity.getSDID();
        if (SDID != null) {
            stmt.bindLong(4, SDID);
        }
 
        Long SendUserID = entity.getSendUserID();
        if (SendUserID != null) {
            stmt.bindLong(5, SendUserID);
        }
 
        String HeadPic = entity.getHeadPic();
        if (HeadPic != null) {
            stmt.bindString(6, HeadPic);
        }
 
        String UserName = entity.getUserName();
        if (UserName != null) {
            stmt.bindString(7, UserName);
        }
 
        String MemberName = entity.getMemberName();
        if (MemberName != null) {
            stmt.bindString(8, MemberName);
        }
 
        String RemarkName = entity.getRemarkName();
        if (RemarkName != null) {
            stmt.bindString(9, RemarkName);
        }
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(10, Content);
        }
        stmt.bindLong(11, entity.getContentType());
 
        java.util.Date SendDate = entity.getSendDate();
        if (SendDate != null) {
            stmt.bindLong(12, SendDate.getTime());
        }
        stmt.bindLong(13, entity.getIsTimeStamp() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsReaded() ? 1L: 0L);
        stmt.bindLong(15, entity.getIsDeleted() ? 1L: 0L);
 
        String Guid = entity.getGuid();
        if (Guid != null) {
            stmt.bindString(16, Guid);
        }
        stmt.bindLong(17, entity.getPMOrder());
        stmt.bindLong(18, entity.getChatType());
    }

    /**
     * Copies the rowid reported by the insert into the entity's ID and returns it as the key.
     * Because ID is bound explicitly and is the rowid alias, this equals the ID the entity already
     * had.
     */
    @Override
    protected final Long updateKeyAfterInsert(MP entity, long rowId) {
        entity.setID(rowId);
        return rowId;
    }
    
    /**
     * Returns null only for a null entity; otherwise the entity's ID.
     */
    @Override
    public Long getKey(MP entity) {
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /**
     * Calling this always throws UnsupportedOperationException, so it cannot be used to tell new
     * MP entities from stored ones.
     */
    @Override
    public boolean hasKey(MP entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds a new MP from the cursor row, reading column offset+n for ordinal n. NOT NULL columns
     * are read directly; nullable ones are checked with isNull first so a NULL column yields null
     * in the entity.
     */
    @Override
    public MP readEntity(Cursor cursor, int offset) {
        MP entity = new MP( //
            cursor.getLong(offset + 0), // ID
            cursor.getLong(offset + 1), // PMID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // PMSID
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // SDID
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // SendUserID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // HeadPic
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // UserName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // MemberName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // RemarkName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Content
            cursor.getInt(offset + 10), // ContentType
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // SendDate
            cursor.getShort(offset + 12) != 0, // IsTimeStamp
            cursor.getShort(offset + 13) != 0, // IsReaded
            cursor.getShort(offset + 14) != 0, // IsDeleted
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // Guid
            cursor.getLong(offset + 16), // PMOrder
            cursor.getInt(offset + 17) // ChatType
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing MP from the cursor row, with the same offsets and null
     * handling as the constructor-based readEntity above.
     */
    @Override
    public void readEntity(Cursor cursor, MP entity, int offset) {
        entity.setID(cursor.getLong(offset + 0));
        entity.setPMID(cursor.getLong(offset + 1));
        entity.setPMSID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSDID(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSendUserID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setHeadPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMemberName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemarkName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContentType(cursor.getInt(offset + 10));
        entity.setSendDate(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setIsTimeStamp(cursor.getShort(offset + 12) != 0);
        entity.setIsReaded(cursor.getShort(offset + 13) != 0);
        entity.setIsDeleted(cursor.getShort(offset + 14) != 0);
        entity.setGuid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPMOrder(cursor.getLong(offset + 16));
        entity.setChatType(cursor.getInt(offset + 17));
     }
    
    /**
     * Reads only the ID column at offset, without building an entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    
}
