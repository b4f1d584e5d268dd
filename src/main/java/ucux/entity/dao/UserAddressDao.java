/*
 * Maps UserAddress objects to the USER_ADDRESS table for greenDAO's AbstractDao. The key addrID is
 * a primitive long that the caller supplies, stored in an INTEGER PRIMARY KEY column, so no id is
 * generated; UID and RID are also primitives and are always written. Properties, createTable,
 * bindValues and readEntity share one order: ordinal n is cursor column offset+n and statement
 * parameter n+1. Because hasKey always throws, only getKey can read an address's key.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.relation.user.UserAddress;

/** 
 * DAO for table "USER_ADDRESS".
*/
public class UserAddressDao extends AbstractDao<UserAddress, Long> {

    public static final String TABLENAME = "USER_ADDRESS";

    /**
     * Properties of entity UserAddress.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * addrID, UID and RID are primitives, which is why their columns are NOT NULL; the five
         * String properties map to nullable TEXT columns.
         */
        public final static Property AddrID = new Property(0, long.class, "addrID", true, "ADDR_ID");
        public final static Property UID = new Property(1, long.class, "UID", false, "UID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Tel = new Property(3, String.class, "tel", false, "TEL");
        public final static Property RID = new Property(4, long.class, "RID", false, "RID");
        public final static Property Addr = new Property(5, String.class, "addr", false, "ADDR");
        public final static Property PostCode = new Property(6, String.class, "postCode", false, "POST_CODE");
        /**
         * The Java name RName maps to column RNAME with no underscore, unlike postCode, which maps
         * to POST_CODE; raw SQL must use the column names given here.
         */
        public final static Property RName = new Property(7, String.class, "RName", false, "RNAME");
    }


    public UserAddressDao(DaoConfig config) {
        super(config);
    }
    
    public UserAddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals; appending a column means extending
        // both bindValues overloads and both readEntity methods with the next index.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ADDRESS\" (" + //
                "\"ADDR_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: addrID
                "\"UID\" INTEGER NOT NULL ," + // 1: UID
                "\"NAME\" TEXT," + // 2: name
                "\"TEL\" TEXT," + // 3: tel
                "\"RID\" INTEGER NOT NULL ," + // 4: RID
                "\"ADDR\" TEXT," + // 5: addr
                "\"POST_CODE\" TEXT," + // 6: postCode
                "\"RNAME\" TEXT);"); // 7: RName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserAddress entity) {
        // Clearing first means any string skipped below for being null is written as NULL instead
        // of a value left from a previous bind.
        stmt.clearBindings();
        // The key is always bound, so a plain insert with an addrID already in the table violates
        // the primary key.
        stmt.bindLong(1, entity.getAddrID());
        stmt.bindLong(2, entity.getUID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(4, tel);
        }
        // RID goes to parameter 5, between the tel and addr strings, following its ordinal of 4
        // rather than being grouped with the other long fields.
        stmt.bindLong(5, entity.getRID());
 
        String addr = entity.getAddr();
        if (addr != null) {
            stmt.bindString(6, addr);
        }
 
        String postCode = entity.getPostCode();
        if (postCode != null) {
            stmt.bindString(7, postCode);
        }
 
        String RName = entity.getRName();
        if (RName != null) {
            stmt.bindString(8, RName);
        }
    }

    /**
     * Identical to the DatabaseStatement overload, for Android's SQLiteStatement; the two must be
     * changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserAddress entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getAddrID());
        stmt.bindLong(2, entity.getUID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(4, tel);
        }
        stmt.bindLong(5, entity.getRID());
 
        String addr = entity.getAddr();
        if (addr != null) {
            stmt.bindString(6, addr);
        }
 
        String postCode = entity.getPostCode();
        if (postCode != null) {
            stmt.bindString(7, postCode);
        }
 
        String RName = entity.getRName();
        if (RName != null) {
            stmt.bindString(8, RName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key without a null check because ADDR_ID is NOT NULL, so stored rows always
        // have one.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserAddress readEntity(Cursor cursor, int offset) {
        // The primitive columns at 0, 1 and 4 are read directly; the string columns use isNull so
        // that NULL stays null.
        UserAddress entity = new UserAddress( //
            cursor.getLong(offset + 0), // addrID
            cursor.getLong(offset + 1), // UID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tel
            cursor.getLong(offset + 4), // RID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // addr
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // postCode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // RName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserAddress entity, int offset) {
        // Overwrites every field of the passed instance, including addrID, from the same columns
        // as the constructor form.
        entity.setAddrID(cursor.getLong(offset + 0));
        entity.setUID(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRID(cursor.getLong(offset + 4));
        entity.setAddr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPostCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserAddress entity, long rowId) {
        // ADDR_ID is an INTEGER PRIMARY KEY and so is the row id; an address inserted with addrID
        // 300 gets row id 300, so this write leaves the key unchanged.
        entity.setAddrID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserAddress entity) {
        if(entity != null) {
            return entity.getAddrID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserAddress entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
