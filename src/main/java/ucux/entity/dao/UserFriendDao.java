/*
 * Stores UserFriend objects in the USER_FRIEND table, using greenDAO's AbstractDao and FID as the
 * long primary key. The bindValues overloads write an object's ten fields into statement
 * parameters, readEntity reads them back from a cursor, and updateKeyAfterInsert copies the row id
 * into FID. All of these rely on the same column order: FID, FUID, then eight nullable text
 * columns. That order matches both the Properties ordinals and createTable.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.relation.contact.UserFriend;

/** 
 * DAO for table "USER_FRIEND".
*/
public class UserFriendDao extends AbstractDao<UserFriend, Long> {

    public static final String TABLENAME = "USER_FRIEND";

    /**
     * Properties of entity UserFriend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make FID the primary key; FUID at ordinal 1 is an ordinary
         * NOT NULL column, not a key.
         */
        public final static Property FID = new Property(0, long.class, "FID", true, "FID");
        public final static Property FUID = new Property(1, long.class, "FUID", false, "FUID");
        public final static Property FCode = new Property(2, String.class, "FCode", false, "FCODE");
        public final static Property FName = new Property(3, String.class, "FName", false, "FNAME");
        public final static Property Tel = new Property(4, String.class, "tel", false, "TEL");
        public final static Property Pic = new Property(5, String.class, "pic", false, "PIC");
        public final static Property Desc = new Property(6, String.class, "desc", false, "DESC");
        public final static Property RName = new Property(7, String.class, "RName", false, "RNAME");
        public final static Property Remark = new Property(8, String.class, "remark", false, "REMARK");
        /**
         * PY is the last column, at ordinal 9, so it is bound at index 10 and read at offset + 9.
         */
        public final static Property PY = new Property(9, String.class, "PY", false, "PY");
    }


    public UserFriendDao(DaoConfig config) {
        super(config);
    }
    
    public UserFriendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Chooses whether to add the IF NOT EXISTS clause. With false, calling this on a database
        // that already has USER_FRIEND makes SQLite report an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_FRIEND\" (" + //
                "\"FID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: FID
                "\"FUID\" INTEGER NOT NULL ," + // 1: FUID
                "\"FCODE\" TEXT," + // 2: FCode
                "\"FNAME\" TEXT," + // 3: FName
                "\"TEL\" TEXT," + // 4: tel
                "\"PIC\" TEXT," + // 5: pic
                "\"DESC\" TEXT," + // 6: desc
                "\"RNAME\" TEXT," + // 7: RName
                "\"REMARK\" TEXT," + // 8: remark
                "\"PY\" TEXT);"); // 9: PY
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that was never created succeeds without error
        // instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_FRIEND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserFriend entity) {
        // Clearing first matters because a skipped null string must end up NULL, not the value
        // bound for an earlier UserFriend on the same reused statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getFID());
        // FUID is a primitive long in a NOT NULL column, so it is always bound; only the String
        // fields below may be left unbound.
        stmt.bindLong(2, entity.getFUID());
 
        String FCode = entity.getFCode();
        if (FCode != null) {
            stmt.bindString(3, FCode);
        }
 
        String FName = entity.getFName();
        if (FName != null) {
            stmt.bindString(4, FName);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(5, tel);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(6, pic);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
 
        String RName = entity.getRName();
        if (RName != null) {
            stmt.bindString(8, RName);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(9, remark);
        }
 
        String PY = entity.getPY();
        if (PY != null) {
            stmt.bindString(10, PY);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserFriend entity) {
        // Mirrors the DatabaseStatement version for Android's SQLiteStatement; the two must bind
        // the same fields at the same indexes.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getFID());
        stmt.bindLong(2, entity.getFUID());
 
        String FCode = entity.getFCode();
        if (FCode != null) {
            stmt.bindString(3, FCode);
        }
 
        String FName = entity.getFName();
        if (FName != null) {
            stmt.bindString(4, FName);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(5, tel);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(6, pic);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
 
        String RName = entity.getRName();
        if (RName != null) {
            stmt.bindString(8, RName);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(9, remark);
        }
 
        String PY = entity.getPY();
        if (PY != null) {
            stmt.bindString(10, PY);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns FID from the first column of the row at offset, for example offset 0 for a plain
        // query of this table.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserFriend readEntity(Cursor cursor, int offset) {
        // Creates a UserFriend from ten consecutive columns. The two long columns are read
        // directly, and each TEXT column is tested with isNull first so that NULL becomes a null
        // String. With offset 5, FID comes from column 5 and PY from column 14.
        UserFriend entity = new UserFriend( //
            cursor.getLong(offset + 0), // FID
            cursor.getLong(offset + 1), // FUID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // FCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // FName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tel
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pic
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // desc
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // RName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // remark
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // PY
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserFriend entity, int offset) {
        // Refreshes an existing UserFriend in place, setting every field including FID, so the
        // object ends up matching the row exactly.
        entity.setFID(cursor.getLong(offset + 0));
        entity.setFUID(cursor.getLong(offset + 1));
        entity.setFCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPY(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserFriend entity, long rowId) {
        // FID is an INTEGER PRIMARY KEY and is therefore SQLite's row id. The id returned by the
        // insert is written back into FID and returned as the key.
        entity.setFID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserFriend entity) {
        // Returns null for a null entity; otherwise returns FID boxed as a Long.
        if(entity != null) {
            return entity.getFID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserFriend entity) {
        // Always throws, because FID is a primitive long whose value cannot show whether a key was
        // ever set.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares UserFriend objects mutable, which the in-place readEntity and
        // updateKeyAfterInsert need.
        return true;
    }
    
}
