/*
 * Maps AppSD objects to rows of the SQLite table APP_SD through the hooks that greenDAO's
 * AbstractDao calls when it saves, loads and keys entities. The Properties ordinals, the column
 * order in createTable, the 1-based bind indexes in both bindValues overloads and the cursor
 * offsets in readEntity all follow one fixed order of 22 columns. Adding, removing or moving a
 * field means changing all of them together. The key is the entity's own primitive long SDID,
 * always bound from the object, and nullable text and date fields become SQL NULL when they are
 * null.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.session.sd.AppSD;

/** 
 * DAO for table "APP_SD".
*/
public class AppSDDao extends AbstractDao<AppSD, Long> {

    /**
     * Name of the table; the SQL in createTable and dropTable writes the same name out again.
     */
    public static final String TABLENAME = "APP_SD";

    /**
     * Properties of entity AppSD.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position and the fourth flags the primary key,
         * which is true only for SDID. Position n is read from cursor index offset + n and bound
         * at statement index n + 1; for example Config, at position 5, is read at offset + 5 and
         * bound at index 6.
         */
        public final static Property SDID = new Property(0, long.class, "SDID", true, "SDID");
        public final static Property SDType = new Property(1, int.class, "SDType", false, "SDTYPE");
        public final static Property BID = new Property(2, long.class, "BID", false, "BID");
        /**
         * Declared boolean but kept in an INTEGER column as 0 or 1, as converted in bindValues and
         * readEntity.
         */
        public final static Property Fold = new Property(3, boolean.class, "Fold", false, "FOLD");
        public final static Property TipLevel = new Property(4, int.class, "TipLevel", false, "TIP_LEVEL");
        public final static Property Config = new Property(5, String.class, "Config", false, "CONFIG");
        public final static Property Title = new Property(6, String.class, "Title", false, "TITLE");
        public final static Property Tips = new Property(7, String.class, "Tips", false, "TIPS");
        public final static Property TipsColor = new Property(8, String.class, "TipsColor", false, "TIPS_COLOR");
        public final static Property Pic = new Property(9, String.class, "Pic", false, "PIC");
        public final static Property TitleColor = new Property(10, String.class, "TitleColor", false, "TITLE_COLOR");
        public final static Property BgColor = new Property(11, String.class, "BgColor", false, "BG_COLOR");
        public final static Property CmdType = new Property(12, int.class, "CmdType", false, "CMD_TYPE");
        public final static Property Url = new Property(13, String.class, "Url", false, "URL");
        public final static Property CusDesc = new Property(14, String.class, "CusDesc", false, "CUS_DESC");
        /**
         * CusDate and Date are Date objects kept in INTEGER columns as milliseconds since the
         * epoch.
         */
        public final static Property CusDate = new Property(15, java.util.Date.class, "CusDate", false, "CUS_DATE");
        public final static Property FollowST = new Property(16, int.class, "FollowST", false, "FOLLOW_ST");
        public final static Property SDWarn = new Property(17, String.class, "SDWarn", false, "SDWARN");
        public final static Property Desc = new Property(18, String.class, "Desc", false, "DESC");
        public final static Property UnReadCnt = new Property(19, int.class, "unReadCnt", false, "UN_READ_CNT");
        public final static Property Date = new Property(20, java.util.Date.class, "date", false, "DATE");
        public final static Property SNO = new Property(21, int.class, "SNO", false, "SNO");
    }


    /**
     * Constructor without a session; the second constructor also hands the DaoSession to the base
     * class.
     */
    public AppSDDao(DaoConfig config) {
        super(config);
    }
    
    public AppSDDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the words apart, giving "CREATE TABLE IF NOT EXISTS " before
        // the table name, or plain "CREATE TABLE " when the flag is false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL appears only on columns backed by primitive fields, while the String and Date
        // columns accept NULL. SDID is an INTEGER PRIMARY KEY, so SQLite uses it as the rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_SD\" (" +
                "\"SDID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: SDID
                "\"SDTYPE\" INTEGER NOT NULL ," + // 1: SDType
                "\"BID\" INTEGER NOT NULL ," + // 2: BID
                "\"FOLD\" INTEGER NOT NULL ," + // 3: Fold
                "\"TIP_LEVEL\" INTEGER NOT NULL ," + // 4: TipLevel
                "\"CONFIG\" TEXT," + // 5: Config
                "\"TITLE\" TEXT," + // 6: Title
                "\"TIPS\" TEXT," + // 7: Tips
                "\"TIPS_COLOR\" TEXT," + // 8: TipsColor
                "\"PIC\" TEXT," + // 9: Pic
                "\"TITLE_COLOR\" TEXT," + // 10: TitleColor
                "\"BG_COLOR\" TEXT," + // 11: BgColor
                "\"CMD_TYPE\" INTEGER NOT NULL ," + // 12: CmdType
                "\"URL\" TEXT," + // 13: Url
                "\"CUS_DESC\" TEXT," + // 14: CusDesc
                "\"CUS_DATE\" INTEGER," + // 15: CusDate
                "\"FOLLOW_ST\" INTEGER NOT NULL ," + // 16: FollowST
                "\"SDWARN\" TEXT," + // 17: SDWarn
                "\"DESC\" TEXT," + // 18: Desc
                "\"UN_READ_CNT\" INTEGER NOT NULL ," + // 19: unReadCnt
                "\"DATE\" INTEGER," + // 20: date
                "\"SNO\" INTEGER NOT NULL );"); // 21: SNO
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is missing, and execSQL
        // raises it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_SD\"";
        db.execSQL(sql);
    }

    /**
     * Binds every field of the entity for greenDAO's Database abstraction, at index ordinal + 1 in
     * the same order as the columns.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AppSD entity) {
        // Statements are reused from row to row, so clearing first makes each index skipped below
        // for a null field hold NULL rather than the previous entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSDID());
        stmt.bindLong(2, entity.getSDType());
        stmt.bindLong(3, entity.getBID());
        // SQLite has no boolean type, so true is stored as 1 and false as 0; readEntity turns any
        // non-zero value back into true.
        stmt.bindLong(4, entity.getFold() ? 1L: 0L);
        stmt.bindLong(5, entity.getTipLevel());
 
        String Config = entity.getConfig();
        // A null field is left unbound, and after clearBindings that stores NULL. The same holds
        // for every text and date column below.
        if (Config != null) {
            stmt.bindString(6, Config);
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(7, Title);
        }
 
        String Tips = entity.getTips();
        if (Tips != null) {
            stmt.bindString(8, Tips);
        }
 
        String TipsColor = entity.getTipsColor();
        if (TipsColor != null) {
            stmt.bindString(9, TipsColor);
        }
 
        String Pic = entity.getPic();
        if (Pic != null) {
            stmt.bindString(10, Pic);
        }
 
        String TitleColor = entity.getTitleColor();
        if (TitleColor != null) {
            stmt.bindString(11, TitleColor);
        }
 
        String BgColor = entity.getBgColor();
        if (BgColor != null) {
            stmt.bindString(12, BgColor);
        }
        stmt.bindLong(13, entity.getCmdType());
 
        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(14, Url);
        }
 
        String CusDesc = entity.getCusDesc();
        if (CusDesc != null) {
            stmt.bindString(15, CusDesc);
        }
 
        java.util.Date CusDate = entity.getCusDate();
        if (CusDate != null) {
            // getTime gives milliseconds since the epoch, so a Date 2.5 seconds after the epoch is
            // stored as 2500.
            stmt.bindLong(16, CusDate.getTime());
        }
        stmt.bindLong(17, entity.getFollowST());
 
        String SDWarn = entity.getSDWarn();
        if (SDWarn != null) {
            stmt.bindString(18, SDWarn);
        }
 
        String Desc = entity.getDesc();
        if (Desc != null) {
            stmt.bindString(19, Desc);
        }
        stmt.bindLong(20, entity.getUnReadCnt());
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(21, date.getTime());
        }
        // The last index, 22, equals the number of columns, so every placeholder in the insert
        // statement is covered.
        stmt.bindLong(22, entity.getSNO());
    }

    /**
     * Same binding as the overload above, but for Android's raw SQLiteStatement. Both must bind
     * identical values at identical indexes so that either path writes the same row.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppSD entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSDID());
        stmt.bindLong(2, entity.getSDType());
        stmt.bindLong(3, entity.getBID());
        stmt.bindLong(4, entity.getFold() ? 1L: 0L);
        stmt.bindLong(5, entity.getTipLevel());
 
        String Config = entity.getConfig();
        if (Config != null) {
            stmt.bindString(6, Config);
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(7, Title);
        }
 
        String Tips = entity.getTips();
        if (Tips != null) {
            stmt.bindString(8, Tips);
        }
 
        String TipsColor = entity.getTipsColor();
        if (TipsColor != null) {
            stmt.bindString(9, TipsColor);
        }
 
        String Pic = entity.getPic();
        if (Pic != null) {
            stmt.bindString(10, Pic);
        }
 
        String TitleColor = entity.getTitleColor();
        if (TitleColor != null) {
            stmt.bindString(11, TitleColor);
        }
 
        String BgColor = entity.getBgColor();
        if (BgColor != null) {
            stmt.bindString(12, BgColor);
        }
        stmt.bindLong(13, entity.getCmdType());
 
        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(14, Url);
        }
 
        String CusDesc = entity.getCusDesc();
        if (CusDesc != null) {
            stmt.bindString(15, CusDesc);
        }
 
        java.util.Date CusDate = entity.getCusDate();
        if (CusDate != null) {
            stmt.bindLong(16, CusDate.getTime());
        }
        stmt.bindLong(17, entity.getFollowST());
 
        String SDWarn = entity.getSDWarn();
        if (SDWarn != null) {
            stmt.bindString(18, SDWarn);
        }
 
        String Desc = entity.getDesc();
        if (Desc != null) {
            stmt.bindString(19, Desc);
        }
        stmt.bindLong(20, entity.getUnReadCnt());
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(21, date.getTime());
        }
        stmt.bindLong(22, entity.getSNO());
    }

    /**
     * The key column is NOT NULL and backed by a primitive long, so it is read without an isNull
     * check.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    
 
    /**
     * Builds a new AppSD from the columns that start at offset, which lets a caller read the
     * entity from the middle of a wider row. With offset 0, SDID is column 0 and Fold is column 3.
     */
    @Override
    public AppSD readEntity(Cursor cursor, int offset) {
        // Text and date columns go through isNull so that NULL becomes null, and dates are rebuilt
        // from the stored milliseconds. Primitive columns are read directly, and Fold is true for
        // any non-zero value.
        AppSD entity = new AppSD(
            cursor.getLong(offset + 0), // SDID
            cursor.getInt(offset + 1), // SDType
            cursor.getLong(offset + 2), // BID
            cursor.getShort(offset + 3) != 0, // Fold
            cursor.getInt(offset + 4), // TipLevel
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Config
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Tips
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // TipsColor
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Pic
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // TitleColor
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // BgColor
            cursor.getInt(offset + 12), // CmdType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // Url
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // CusDesc
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)), // CusDate
            cursor.getInt(offset + 16), // FollowST
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // SDWarn
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // Desc
            cursor.getInt(offset + 19), // unReadCnt
            cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)), // date
            cursor.getInt(offset + 21) // SNO
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing object in the same column order, so the base class can
     * reload an object it already holds instead of creating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, AppSD entity, int offset) {
        entity.setSDID(cursor.getLong(offset + 0));
        entity.setSDType(cursor.getInt(offset + 1));
        entity.setBID(cursor.getLong(offset + 2));
        entity.setFold(cursor.getShort(offset + 3) != 0);
        entity.setTipLevel(cursor.getInt(offset + 4));
        entity.setConfig(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTips(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTipsColor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPic(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTitleColor(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBgColor(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCmdType(cursor.getInt(offset + 12));
        entity.setUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCusDesc(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCusDate(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setFollowST(cursor.getInt(offset + 16));
        entity.setSDWarn(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDesc(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUnReadCnt(cursor.getInt(offset + 19));
        entity.setDate(cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)));
        entity.setSNO(cursor.getInt(offset + 21));
     }
    
    /**
     * Copies the rowid from the insert back into SDID. Because SDID is the INTEGER PRIMARY KEY,
     * the rowid is the SDID value that was bound, so inserting SDID 42 returns 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(AppSD entity, long rowId) {
        entity.setSDID(rowId);
        return rowId;
    }
    
    /**
     * Boxes SDID, or returns null when no entity is given.
     */
    @Override
    public Long getKey(AppSD entity) {
        if(entity != null) {
            return entity.getSDID();
        } else {
            return null;
        }
    }

    /**
     * Calling this always throws. With a primitive key, every entity carries some SDID value, so
     * there is no unset state to test.
     */
    @Override    
    public boolean hasKey(AppSD entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
