/*
 * Maps Member objects to rows of the SQLite table "Members" through greenDAO's AbstractDao, keyed
 * by the nullable Long _id column. createTable builds the table with 24 columns and four
 * single-column indexes, and dropTable removes it. On writes, the two bindValues overloads copy
 * entity fields into 1-based statement parameters. On reads, readKey and both readEntity forms
 * pull the same fields back from a cursor, starting at a given column offset. After an insert,
 * updateKeyAfterInsert stores the new row id on the entity, which getKey and hasKey then report.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.relation.contact.Member;

public class MemberDao extends AbstractDao<Member, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable repeat as a literal in their
     * SQL.
     */
    public static final String TABLENAME = "Members";

    /**
     * Properties of entity Member.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only primary-key property. Each ordinal n is column n in CREATE TABLE,
         * statement parameter n + 1 in bindValues, and cursor column offset + n in readEntity.
         * Inserting or reordering a property therefore means shifting all three places together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MID = new Property(1, long.class, "MID", false, "MID");
        public final static Property GID = new Property(2, long.class, "GID", false, "GID");
        public final static Property MTypeID = new Property(3, short.class, "MTypeID", false, "MTYPE_ID");
        public final static Property MTypeName = new Property(4, String.class, "MTypeName", false, "MTYPE_NAME");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property GTitle = new Property(7, String.class, "GTitle", false, "GTITLE");
        public final static Property PTel = new Property(8, String.class, "PTel", false, "PTEL");
        public final static Property PTitle = new Property(9, String.class, "PTitle", false, "PTITLE");
        public final static Property ChildMID = new Property(10, long.class, "childMID", false, "CHILD_MID");
        public final static Property UID = new Property(11, long.class, "UID", false, "UID");
        public final static Property UCode = new Property(12, String.class, "UCode", false, "UCODE");
        public final static Property UName = new Property(13, String.class, "UName", false, "UNAME");
        public final static Property Tel = new Property(14, String.class, "tel", false, "TEL");
        public final static Property Pic = new Property(15, String.class,"pic", false, "PIC");
        public final static Property PY = new Property(16, String.class, "PY", false, "PY");
        public final static Property AppST = new Property(17, int.class, "appST", false, "APP_ST");
        public final static Property AdmLevel = new Property(18, int.class, "admLevel", false, "ADM_LEVEL");
        /**
         * Booleans such as this one are stored as INTEGER 0 or 1: bindValues writes 1L for true,
         * and readEntity treats any nonzero value as true.
         */
        public final static Property Banned = new Property(19, boolean.class, "banned", false, "BANNED");
        public final static Property AllowSendInfo = new Property(20, boolean.class, "allowSendInfo", false, "ALLOW_SEND_INFO");
        public final static Property Props = new Property(21, String.class, "props", false, "PROPS");
        public final static Property MParent = new Property(22, boolean.class, "MParent", false, "MPARENT");
        public final static Property TelDisplay = new Property(23, int.class, "TelDisplay", false, "TEL_DISPLAY");
    }


    public MemberDao(DaoConfig config) {
        super(config);
    }
    
    public MemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the table and on each index, so with ifNotExists true a repeated
        // call leaves existing objects in place instead of failing on the first duplicate name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive-typed fields get NOT NULL columns, while String fields and the id stay
        // nullable. AUTOINCREMENT on _id makes SQLite assign a new, increasing row id when the id
        // parameter is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"Members\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MID\" INTEGER NOT NULL ," + // 1: MID
                "\"GID\" INTEGER NOT NULL ," + // 2: GID
                "\"MTYPE_ID\" INTEGER NOT NULL ," + // 3: MTypeID
                "\"MTYPE_NAME\" TEXT," + // 4: MTypeName
                "\"NAME\" TEXT," + // 5: name
                "\"TITLE\" TEXT," + // 6: title
                "\"GTITLE\" TEXT," + // 7: GTitle
                "\"PTEL\" TEXT," + // 8: PTel
                "\"PTITLE\" TEXT," + // 9: PTitle
                "\"CHILD_MID\" INTEGER NOT NULL ," + // 10: childMID
                "\"UID\" INTEGER NOT NULL ," + // 11: UID
                "\"UCODE\" TEXT," + // 12: UCode
                "\"UNAME\" TEXT," + // 13: UName
                "\"TEL\" TEXT," + // 14: tel
                "\"PIC\" TEXT," + // 15: pic
                "\"PY\" TEXT," + // 16: PY
                "\"APP_ST\" INTEGER NOT NULL ," + // 17: appST
                "\"ADM_LEVEL\" INTEGER NOT NULL ," + // 18: admLevel
                "\"BANNED\" INTEGER NOT NULL ," + // 19: banned
                "\"ALLOW_SEND_INFO\" INTEGER NOT NULL ," + // 20: allowSendInfo
                "\"PROPS\" TEXT," + // 21: props
                "\"MPARENT\" INTEGER NOT NULL ," + // 22: MParent
                "\"TEL_DISPLAY\" INTEGER NOT NULL );"); // 23: TelDisplay
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_Members_MID ON \"Members\"" +
                " (\"MID\" ASC);");
        // Only the four long identifier columns MID, GID, CHILD_MID and UID are indexed; none of
        // the text columns are.
        db.execSQL("CREATE INDEX " + constraint + "IDX_Members_GID ON \"Members\"" +
                " (\"GID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_Members_CHILD_MID ON \"Members\"" +
                " (\"CHILD_MID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_Members_UID ON \"Members\"" +
                " (\"UID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Members\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Member entity) {
        // A statement can be reused across entities, so it is cleared first. Without this, a null
        // field skipped below would keep the previous entity's value instead of being written as
        // NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, i.e. NULL, which lets the AUTOINCREMENT key assign
        // a fresh row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMID());
        stmt.bindLong(3, entity.getGID());
        // MTypeID is a short widened to long; readEntity reads it back with getShort.
        stmt.bindLong(4, (long) entity.getMTypeID());
 
        // Nullable strings are bound only when non-null; skipped parameters stay NULL because of
        // the clearBindings call above.
        String MTypeName = entity.getMTypeName();
        if (MTypeName != null) {
            stmt.bindString(5, MTypeName);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String GTitle = entity.getGTitle();
        if (GTitle != null) {
            stmt.bindString(8, GTitle);
        }
 
        String PTel = entity.getPTel();
        if (PTel != null) {
            stmt.bindString(9, PTel);
        }
 
        String PTitle = entity.getPTitle();
        if (PTitle != null) {
            stmt.bindString(10, PTitle);
        }
        stmt.bindLong(11, entity.getChildMID());
        stmt.bindLong(12, entity.getUID());
 
        String UCode = entity.getUCode();
        if (UCode != null) {
            stmt.bindString(13, UCode);
        }
 
        String UName = entity.getUName();
        if (UName != null) {
            stmt.bindString(14, UName);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(15, tel);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(16, pic);
        }
 
        String PY = entity.getPY();
        if (PY != null) {
            stmt.bindString(17, PY);
        }
        stmt.bindLong(18, entity.getAppST());
        stmt.bindLong(19, entity.getAdmLevel());
        // SQLite has no boolean type, so true becomes 1 and false 0. For example, a banned member
        // writes 1 to parameter 20, the BANNED column at ordinal 19.
        stmt.bindLong(20, entity.getBanned() ? 1L: 0L);
        stmt.bindLong(21, entity.getAllowSendInfo() ? 1L: 0L);
 
        String props = entity.getProps();
        if (props != null) {
            stmt.bindString(22, props);
        }
        stmt.bindLong(23, entity.getMParent() ? 1L: 0L);
        // TelDisplay is parameter 24, the last of the 24 columns; parameter numbers are 1-based
        // while Properties ordinals start at 0.
        stmt.bindLong(24, entity.getTelDisplay());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Member entity) {
        // Same bindings, in the same order, as the DatabaseStatement overload, here for Android's
        // SQLiteStatement; a change to one must be copied to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMID());
        stmt.bindLong(3, entity.getGID());
        stmt.bindLong(4, (long) entity.getMTypeID());
 
        String MTypeName = entity.getMTypeName();
        if (MTypeName != null) {
            stmt.bindString(5, MTypeName);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String GTitle = entity.getGTitle();
        if (GTitle != null) {
            stmt.bindString(8, GTitle);
        }
 
        String PTel = entity.getPTel();
        if (PTel != null) {
            stmt.bindString(9, PTel);
        }
 
        String PTitle = entity.getPTitle();
        if (PTitle != null) {
            stmt.bindString(10, PTitle);
        }
        stmt.bindLong(11, entity.getChildMID());
        stmt.bindLong(12, entity.getUID());
 
        String UCode = entity.getUCode();
        if (UCode != null) {
            stmt.bindString(13, UCode);
        }
 
        String UName = entity.getUName();
        if (UName != null) {
            stmt.bindString(14, UName);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(15, tel);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(16, pic);
        }
 
        String PY = entity.getPY();
        if (PY != null) {
            stmt.bindString(17, PY);
        }
        stmt.bindLong(18, entity.getAppST());
        stmt.bindLong(19, entity.getAdmLevel());
        stmt.bindLong(20, entity.getBanned() ? 1L: 0L);
        stmt.bindLong(21, entity.getAllowSendInfo() ? 1L: 0L);
 
        String props = entity.getProps();
        if (props != null) {
            stmt.bindString(22, props);
        }
        stmt.bindLong(23, entity.getMParent() ? 1L: 0L);
        stmt.bindLong(24, entity.getTelDisplay());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 holds _id, so this returns the row's primary key, or null when that
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Member readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin: with offset 0 the NAME
        // text is column 5, and with offset 10 it is column 15. The arguments follow the Member
        // constructor's parameter order, which mirrors the column order.
        Member entity = new Member(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // MID
            cursor.getLong(offset + 2), // GID
            cursor.getShort(offset + 3), // MTypeID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // MTypeName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // GTitle
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // PTel
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // PTitle
            cursor.getLong(offset + 10), // childMID
            cursor.getLong(offset + 11), // UID
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // UCode
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // UName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // tel
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // pic
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // PY
            cursor.getInt(offset + 17), // appST
            cursor.getInt(offset + 18), // admLevel
            cursor.getShort(offset + 19) != 0, // banned
            cursor.getShort(offset + 20) != 0, // allowSendInfo
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // props
            cursor.getShort(offset + 22) != 0, // MParent
            cursor.getInt(offset + 23) // TelDisplay
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Member entity, int offset) {
        // Overwrites every field of an existing Member from the row instead of allocating a new
        // one. Nullable text columns become null, and booleans become true for any nonzero value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMID(cursor.getLong(offset + 1));
        entity.setGID(cursor.getLong(offset + 2));
        entity.setMTypeID(cursor.getShort(offset + 3));
        entity.setMTypeName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPTel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setChildMID(cursor.getLong(offset + 10));
        entity.setUID(cursor.getLong(offset + 11));
        entity.setUCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTel(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPic(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPY(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAppST(cursor.getInt(offset + 17));
        entity.setAdmLevel(cursor.getInt(offset + 18));
        entity.setBanned(cursor.getShort(offset + 19) != 0);
        entity.setAllowSendInfo(cursor.getShort(offset + 20) != 0);
        entity.setProps(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMParent(cursor.getShort(offset + 22) != 0);
        entity.setTelDisplay(cursor.getInt(offset + 23));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Member entity, long rowId) {
        // For a table with an INTEGER PRIMARY KEY, SQLite's row id is the _id value itself, so the
        // inserted row id is the entity's key. For example, rowId 42 makes getId() return 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Member entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Member entity) {
        // Unlike getKey, this dereferences entity directly, so it requires a non-null Member. A
        // Member whose id is still null, such as one not yet inserted, reports no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
