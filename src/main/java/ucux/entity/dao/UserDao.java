/*
 * Maps User objects to rows of the USER table in SQLite through greenDAO's AbstractDao, with UID
 * as the long primary key. createTable and dropTable manage the schema. The base class calls the
 * bindValues overloads to fill insert and update statements, and calls the readEntity overloads to
 * turn cursor rows back into objects. The Properties ordinals, the CREATE TABLE column list, the
 * 1-based bind indexes and the cursor offsets all follow the same thirteen-column order, so they
 * must change together.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.relation.user.User;

/** 
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column position, from 0 for UID to 12 for Email.
         * It equals the cursor offset read in readEntity and is one less than the bind index in
         * bindValues, so UID is bound at 1 and Email at 13. The fourth argument marks UID as the
         * primary key.
         */
        public final static Property UID = new Property(0, long.class, "UID", true, "UID");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Tel = new Property(3, String.class, "tel", false, "TEL");
        public final static Property Gender = new Property(4, int.class, "gender", false, "GENDER");
        public final static Property Pic = new Property(5, String.class, "pic", false, "PIC");
        public final static Property Desc = new Property(6, String.class, "desc", false, "DESC");
        public final static Property RID = new Property(7, long.class, "RID", false, "RID");
        public final static Property IsHideTelToStranger = new Property(8, boolean.class, "IsHideTelToStranger", false, "IS_HIDE_TEL_TO_STRANGER");
        public final static Property RName = new Property(9, String.class, "RName", false, "RNAME");
        public final static Property Members = new Property(10, String.class, "Members", false, "MEMBERS");
        public final static Property Key = new Property(11, String.class, "Key", false, "KEY");
        public final static Property Email = new Property(12, String.class, "Email", false, "EMAIL");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes a DaoSession as well as the config and hands both to AbstractDao; the one-argument
     * constructor above passes only the config.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the concatenated SQL valid. With ifNotExists true the statement
        // begins CREATE TABLE IF NOT EXISTS "USER"; with false it is plain CREATE TABLE "USER",
        // which fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Names are double-quoted because some, such as DESC and KEY, are SQL keywords. Primitive
        // fields get NOT NULL columns and String fields get nullable TEXT columns.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"UID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: UID
                "\"CODE\" TEXT," + // 1: code
                "\"NAME\" TEXT," + // 2: name
                "\"TEL\" TEXT," + // 3: tel
                "\"GENDER\" INTEGER NOT NULL ," + // 4: gender
                "\"PIC\" TEXT," + // 5: pic
                "\"DESC\" TEXT," + // 6: desc
                "\"RID\" INTEGER NOT NULL ," + // 7: RID
                "\"IS_HIDE_TEL_TO_STRANGER\" INTEGER NOT NULL ," + // 8: IsHideTelToStranger
                "\"RNAME\" TEXT," + // 9: RName
                "\"MEMBERS\" TEXT," + // 10: Members
                "\"KEY\" TEXT," + // 11: Key
                "\"EMAIL\" TEXT);"); // 12: Email
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite reports an error when the table is missing, so pass true when
        // the table may never have been created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Statements are reused across rows, so old bindings are cleared first. Otherwise a null
        // field skipped below would keep the previous row's value instead of becoming NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUID());
 
        String code = entity.getCode();
        // A null String is not bound, which leaves the parameter NULL after clearBindings; every
        // nullable TEXT column below follows the same pattern.
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(4, tel);
        }
        stmt.bindLong(5, entity.getGender());
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(6, pic);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
        stmt.bindLong(8, entity.getRID());
        // SQLite has no boolean type, so the flag is written as a long: true becomes 1 and false
        // becomes 0. readEntity turns any non-zero value back into true.
        stmt.bindLong(9, entity.getIsHideTelToStranger() ? 1L: 0L);
 
        String RName = entity.getRName();
        if (RName != null) {
            stmt.bindString(10, RName);
        }
 
        String Members = entity.getMembers();
        if (Members != null) {
            stmt.bindString(11, Members);
        }
 
        String Key = entity.getKey();
        if (Key != null) {
            stmt.bindString(12, Key);
        }
 
        String Email = entity.getEmail();
        if (Email != null) {
            stmt.bindString(13, Email);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUID());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(4, tel);
        }
        stmt.bindLong(5, entity.getGender());
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(6, pic);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
        stmt.bindLong(8, entity.getRID());
        stmt.bindLong(9, entity.getIsHideTelToStranger() ? 1L: 0L);
 
        String RName = entity.getRName();
        if (RName != null) {
            stmt.bindString(10, RName);
        }
 
        String Members = entity.getMembers();
        if (Members != null) {
            stmt.bindString(11, Members);
        }
 
        String Key = entity.getKey();
        if (Key != null) {
            stmt.bindString(12, Key);
        }
 
        String Email = entity.getEmail();
        if (Email != null) {
            stmt.bindString(13, Email);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Builds a new User from the thirteen columns that start at offset. A row whose User
        // columns begin at position 3 reads UID from 3 and Email from 15. Nullable TEXT columns
        // are checked with isNull so that NULL stays null, and the flag at offset + 8 is true for
        // any non-zero value.
        User entity = new User( //
            cursor.getLong(offset + 0), // UID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tel
            cursor.getInt(offset + 4), // gender
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pic
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // desc
            cursor.getLong(offset + 7), // RID
            cursor.getShort(offset + 8) != 0, // IsHideTelToStranger
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // RName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Members
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Key
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // Email
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of an existing User, using the same column layout as the
        // constructor variant, so an object can be refreshed in place; a NULL text column sets its
        // field to null.
        entity.setUID(cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.getInt(offset + 4));
        entity.setPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRID(cursor.getLong(offset + 7));
        entity.setIsHideTelToStranger(cursor.getShort(offset + 8) != 0);
        entity.setRName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMembers(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setKey(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEmail(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Because UID is declared INTEGER PRIMARY KEY, SQLite uses it as the row id, so the rowId
        // returned by an insert is the UID. Inserting a User with UID 42 yields rowId 42, and
        // setUID(42) leaves the value unchanged.
        entity.setUID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        // Boxes the primitive UID into a Long; a null entity gives null instead of an exception.
        if(entity != null) {
            return entity.getUID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Always throws, because UID is a primitive long and has no null state that would show
        // whether a key has been assigned.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class change User objects in place, which the in-place
        // readEntity and updateKeyAfterInsert depend on.
        return true;
    }
    
}
