/*
 * Maps MPAccount objects to and from rows of the MPACCOUNT SQLite table for greenDAO's
 * AbstractDao, keyed by the primitive long ACCOUNT_ID column. The Properties ordinals, the column
 * order in createTable, the 1-based parameter indices in both bindValues methods and the cursor
 * offsets in both readEntity methods all describe the same 26-column layout, so a column can only
 * be added, removed or moved by changing every one of them together. The base class calls
 * bindValues to fill prepared insert and update statements, and it calls readKey and readEntity on
 * a cursor positioned at a row. Booleans are stored as 0 or 1 integers, and null strings are
 * stored as SQL NULL.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.session.mp.MPAccount;

/** 
 * DAO for table "MPACCOUNT".
*/
public class MPAccountDao extends AbstractDao<MPAccount, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable, since those build their
     * SQL from literals rather than from this constant.
     */
    public static final String TABLENAME = "MPACCOUNT";

    /**
     * Properties of entity MPAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 makes this the first column, bound as parameter 1 and read by readKey at
         * offset + 0; it is the only property flagged as the primary key.
         */
        public final static Property AccountID = new Property(0, long.class, "AccountID", true, "ACCOUNT_ID");
        /**
         * Each ordinal equals the column's position in createTable and is one less than its bind
         * index, so Type at ordinal 1 is bound as parameter 2.
         */
        public final static Property Type = new Property(1, int.class, "Type", false, "TYPE");
        public final static Property No = new Property(2, String.class, "No", false, "NO");
        public final static Property Name = new Property(3, String.class, "Name", false, "NAME");
        public final static Property PY = new Property(4, String.class, "PY", false, "PY");
        public final static Property Pic = new Property(5, String.class, "Pic", false, "PIC");
        public final static Property Desc = new Property(6, String.class, "Desc", false, "DESC");
        public final static Property Tel = new Property(7, String.class, "Tel", false, "TEL");
        /**
         * Primitive long and int properties map to INTEGER NOT NULL columns, while String
         * properties map to nullable TEXT columns.
         */
        public final static Property RID = new Property(8, long.class, "RID", false, "RID");
        public final static Property RName = new Property(9, String.class, "RName", false, "RNAME");
        public final static Property FollowST = new Property(10, int.class, "FollowST", false, "FOLLOW_ST");
        /**
         * Boolean properties are stored in INTEGER NOT NULL columns as 1 for true and 0 for false.
         */
        public final static Property FoldSD = new Property(11, boolean.class, "FoldSD", false, "FOLD_SD");
        public final static Property FoldContact = new Property(12, boolean.class, "FoldContact", false, "FOLD_CONTACT");
        public final static Property AllowCancel = new Property(13, boolean.class, "AllowCancel", false, "ALLOW_CANCEL");
        public final static Property AllowDel = new Property(14, boolean.class, "AllowDel", false, "ALLOW_DEL");
        public final static Property AllowReply = new Property(15, boolean.class, "AllowReply", false, "ALLOW_REPLY");
        public final static Property PMSID = new Property(16, long.class, "PMSID", false, "PMSID");
        public final static Property Url = new Property(17, String.class, "Url", false, "URL");
        public final static Property Token = new Property(18, String.class, "Token", false, "TOKEN");
        public final static Property AESKey = new Property(19, String.class, "AESKey", false, "AESKEY");
        public final static Property RvMsg = new Property(20, boolean.class, "RvMsg", false, "RV_MSG");
        public final static Property Menus = new Property(21, String.class, "Menus", false, "MENUS");
        public final static Property Reply = new Property(22, String.class, "Reply", false, "REPLY");
        public final static Property HisUrl = new Property(23, String.class, "HisUrl", false, "HIS_URL");
        public final static Property MsgNotify = new Property(24, boolean.class, "MsgNotify", false, "MSG_NOTIFY");
        /**
         * Ver is the last column, ordinal 25, so the table has 26 columns and statements need 26
         * placeholders.
         */
        public final static Property Ver = new Property(25, int.class, "Ver", false, "VER");
    }


    public MPAccountDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session-aware constructor hands the DaoSession to AbstractDao along with the config.
     */
    public MPAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix decides whether creating an already existing table fails or is silently
        // skipped; when it is skipped, an older table keeps its old columns.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ACCOUNT_ID is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the
        // rowid, so its value is also the row's rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"MPACCOUNT\" (" + //
                "\"ACCOUNT_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: AccountID
                "\"TYPE\" INTEGER NOT NULL ," + // 1: Type
                "\"NO\" TEXT," + // 2: No
                "\"NAME\" TEXT," + // 3: Name
                "\"PY\" TEXT," + // 4: PY
                "\"PIC\" TEXT," + // 5: Pic
                "\"DESC\" TEXT," + // 6: Desc
                "\"TEL\" TEXT," + // 7: Tel
                "\"RID\" INTEGER NOT NULL ," + // 8: RID
                "\"RNAME\" TEXT," + // 9: RName
                "\"FOLLOW_ST\" INTEGER NOT NULL ," + // 10: FollowST
                "\"FOLD_SD\" INTEGER NOT NULL ," + // 11: FoldSD
                "\"FOLD_CONTACT\" INTEGER NOT NULL ," + // 12: FoldContact
                "\"ALLOW_CANCEL\" INTEGER NOT NULL ," + // 13: AllowCancel
                "\"ALLOW_DEL\" INTEGER NOT NULL ," + // 14: AllowDel
                "\"ALLOW_REPLY\" INTEGER NOT NULL ," + // 15: AllowReply
                "\"PMSID\" INTEGER NOT NULL ," + // 16: PMSID
                "\"URL\" TEXT," + // 17: Url
                "\"TOKEN\" TEXT," + // 18: Token
                "\"AESKEY\" TEXT," + // 19: AESKey
                "\"RV_MSG\" INTEGER NOT NULL ," + // 20: RvMsg
                "\"MENUS\" TEXT," + // 21: Menus
                "\"REPLY\" TEXT," + // 22: Reply
                "\"HIS_URL\" TEXT," + // 23: HisUrl
                "\"MSG_NOTIFY\" INTEGER NOT NULL ," + // 24: MsgNotify
                "\"VER\" INTEGER NOT NULL );"); // 25: Ver
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes every stored account row; ifExists avoids an error when the table was
        // never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MPACCOUNT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MPAccount entity) {
        // Clearing first resets every parameter to NULL, so a null String field skipped below is
        // written as NULL instead of keeping the value bound for the previous entity on this
        // reused statement.
        stmt.clearBindings();
        // Parameter indices are 1-based, so the key at ordinal 0 goes to parameter 1.
        stmt.bindLong(1, entity.getAccountID());
        stmt.bindLong(2, entity.getType());
 
        // Only non-null strings are bound; a null No leaves parameter 3 NULL after clearBindings.
        String No = entity.getNo();
        if (No != null) {
            stmt.bindString(3, No);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(4, Name);
        }
 
        String PY = entity.getPY();
        if (PY != null) {
            stmt.bindString(5, PY);
        }
 
        String Pic = entity.getPic();
        if (Pic != null) {
            stmt.bindString(6, Pic);
        }
 
        String Desc = entity.getDesc();
        if (Desc != null) {
            stmt.bindString(7, Desc);
        }
 
        String Tel = entity.getTel();
        if (Tel != null) {
            stmt.bindString(8, Tel);
        }
        // RID is a primitive and is always bound, so this column can never hold NULL.
        stmt.bindLong(9, entity.getRID());
 
        String RName = entity.getRName();
        if (RName != null) {
            stmt.bindString(10, RName);
        }
        stmt.bindLong(11, entity.getFollowST());
        // true becomes 1L and false becomes 0L; readEntity turns any nonzero stored value back
        // into true.
        stmt.bindLong(12, entity.getFoldSD() ? 1L: 0L);
        stmt.bindLong(13, entity.getFoldContact() ? 1L: 0L);
        stmt.bindLong(14, entity.getAllowCancel() ? 1L: 0L);
        stmt.bindLong(15, entity.getAllowDel() ? 1L: 0L);
        stmt.bindLong(16, entity.getAllowReply() ? 1L: 0L);
        stmt.bindLong(17, entity.getPMSID());
 
        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(18, Url);
        }
 
        String Token = entity.getToken();
        if (Token != null) {
            stmt.bindString(19, Token);
        }
 
        String AESKey = entity.getAESKey();
        if (AESKey != null) {
            stmt.bindString(20, AESKey);
        }
        stmt.bindLong(21, entity.getRvMsg() ? 1L: 0L);
 
        String Menus = entity.getMenus();
        if (Menus != null) {
            stmt.bindString(22, Menus);
        }
 
        String Reply = entity.getReply();
        if (Reply != null) {
            stmt.bindString(23, Reply);
        }
 
        String HisUrl = entity.getHisUrl();
        if (HisUrl != null) {
            stmt.bindString(24, HisUrl);
        }
        stmt.bindLong(25, entity.getMsgNotify() ? 1L: 0L);
        // Parameter 26 is the last one, matching the 26 columns in createTable.
        stmt.bindLong(26, entity.getVer());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MPAccount entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both overloads
        // must bind the same values at the same indices, or a row's contents would depend on which
        // statement type the base class used.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getAccountID());
        stmt.bindLong(2, entity.getType());
 
        String No = entity.getNo();
        if (No != null) {
            stmt.bindString(3, No);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(4, Name);
        }
 
        String PY = entity.getPY();
        if (PY != null) {
            stmt.bindString(5, PY);
        }
 
        String Pic = entity.getPic();
        if (Pic != null) {
            stmt.bindString(6, Pic);
        }
 
        String Desc = entity.getDesc();
        if (Desc != null) {
            stmt.bindString(7, Desc);
        }
 
        String Tel = entity.getTel();
        if (Tel != null) {
            stmt.bindString(8, Tel);
        }
        stmt.bindLong(9, entity.getRID());
 
        String RName = entity.getRName();
        if (RName != null) {
            stmt.bindString(10, RName);
        }
        stmt.bindLong(11, entity.getFollowST());
        stmt.bindLong(12, entity.getFoldSD() ? 1L: 0L);
        stmt.bindLong(13, entity.getFoldContact() ? 1L: 0L);
        stmt.bindLong(14, entity.getAllowCancel() ? 1L: 0L);
        stmt.bindLong(15, entity.getAllowDel() ? 1L: 0L);
        stmt.bindLong(16, entity.getAllowReply() ? 1L: 0L);
        stmt.bindLong(17, entity.getPMSID());
 
        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(18, Url);
        }
 
        String Token = entity.getToken();
        if (Token != null) {
            stmt.bindString(19, Token);
        }
 
        String AESKey = entity.getAESKey();
        if (AESKey != null) {
            stmt.bindString(20, AESKey);
        }
        stmt.bindLong(21, entity.getRvMsg() ? 1L: 0L);
 
        String Menus = entity.getMenus();
        if (Menus != null) {
            stmt.bindString(22, Menus);
        }
 
        String Reply = entity.getReply();
        if (Reply != null) {
            stmt.bindString(23, Reply);
        }
 
        String HisUrl = entity.getHisUrl();
        if (HisUrl != null) {
            stmt.bindString(24, HisUrl);
        }
        stmt.bindLong(25, entity.getMsgNotify() ? 1L: 0L);
        stmt.bindLong(26, entity.getVer());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key comes from the row's first column without a null check, which relies on
        // ACCOUNT_ID being NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MPAccount readEntity(Cursor cursor, int offset) {
        // The offset is the cursor index of this entity's first column, so with offset 0 the
        // fields come from columns 0 to 25, and with offset 10 they come from columns 10 to 35;
        // constructor arguments must stay in the entity constructor's order, TEXT columns become
        // null when isNull reports NULL, and booleans are read as getShort != 0, so a stored 1
        // gives true.
        MPAccount entity = new MPAccount( //
            cursor.getLong(offset + 0), // AccountID
            cursor.getInt(offset + 1), // Type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // No
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // PY
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Pic
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Desc
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Tel
            cursor.getLong(offset + 8), // RID
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // RName
            cursor.getInt(offset + 10), // FollowST
            cursor.getShort(offset + 11) != 0, // FoldSD
            cursor.getShort(offset + 12) != 0, // FoldContact
            cursor.getShort(offset + 13) != 0, // AllowCancel
            cursor.getShort(offset + 14) != 0, // AllowDel
            cursor.getShort(offset + 15) != 0, // AllowReply
            cursor.getLong(offset + 16), // PMSID
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // Url
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // Token
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // AESKey
            cursor.getShort(offset + 20) != 0, // RvMsg
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // Menus
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // Reply
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // HisUrl
            cursor.getShort(offset + 24) != 0, // MsgNotify
            cursor.getInt(offset + 25) // Ver
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MPAccount entity, int offset) {
        // Refreshes an existing instance in place through setters, using the same offsets and
        // conversions as the constructing overload above.
        entity.setAccountID(cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPY(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRID(cursor.getLong(offset + 8));
        entity.setRName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFollowST(cursor.getInt(offset + 10));
        entity.setFoldSD(cursor.getShort(offset + 11) != 0);
        entity.setFoldContact(cursor.getShort(offset + 12) != 0);
        entity.setAllowCancel(cursor.getShort(offset + 13) != 0);
        entity.setAllowDel(cursor.getShort(offset + 14) != 0);
        entity.setAllowReply(cursor.getShort(offset + 15) != 0);
        entity.setPMSID(cursor.getLong(offset + 16));
        entity.setUrl(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setToken(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAESKey(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRvMsg(cursor.getShort(offset + 20) != 0);
        entity.setMenus(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setReply(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setHisUrl(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setMsgNotify(cursor.getShort(offset + 24) != 0);
        entity.setVer(cursor.getInt(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MPAccount entity, long rowId) {
        // SQLite reports the new row's rowid, which for this rowid-alias key equals the bound
        // AccountID, so inserting an account with AccountID 42 writes 42 back.
        entity.setAccountID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MPAccount entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getAccountID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MPAccount entity) {
        // The key is a primitive long, so it can never be null.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that MPAccount instances can be changed after construction, matching
        // the setter-based readEntity overload.
        return true;
    }
    
}
