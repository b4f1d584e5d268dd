/*
 * Maps UserAddressBook objects, made of a nullable id, name and tel, to the USER_ADDRESS_BOOK
 * table for greenDAO's AbstractDao. The id is a boxed Long on an AUTOINCREMENT key, so new entries
 * are inserted with id null and receive the generated row id through updateKeyAfterInsert.
 * Properties, createTable, bindValues and readEntity share one column order: ordinal n is cursor
 * column offset+n and statement parameter n+1.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.relation.user.UserAddressBook;

/** 
 * DAO for table "USER_ADDRESS_BOOK".
*/
public class UserAddressBookDao extends AbstractDao<UserAddressBook, Long> {

    public static final String TABLENAME = "USER_ADDRESS_BOOK";

    /**
     * Properties of entity UserAddressBook.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Reordering these requires matching changes to the CREATE TABLE text and to the hardcoded
         * indexes in both bindValues overloads and both readEntity methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Tel = new Property(2, String.class, "tel", false, "TEL");
    }


    public UserAddressBookDao(DaoConfig config) {
        super(config);
    }
    
    public UserAddressBookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is constrained; NAME and TEL accept NULL, so an entry with neither is still a
        // valid row.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ADDRESS_BOOK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TEL\" TEXT);"); // 2: tel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ADDRESS_BOOK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserAddressBook entity) {
        // Resets all parameters to NULL first, so a null id, name or tel is stored as NULL and no
        // value remains from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(3, tel);
        }
    }

    /**
     * Must bind exactly as the DatabaseStatement overload does.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserAddressBook entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(3, tel);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL id, matching the boxed key type.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserAddressBook readEntity(Cursor cursor, int offset) {
        // Every column goes through isNull because all three properties are nullable; a row whose
        // NAME is NULL yields an entity with a null name, not an empty string.
        UserAddressBook entity = new UserAddressBook( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // tel
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserAddressBook entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserAddressBook entity, long rowId) {
        // After an insert with id null, the row id SQLite generated is stored back on the entity;
        // with ids 1 to 4 ever used, that is typically 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserAddressBook entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserAddressBook entity) {
        // Throws NullPointerException on a null entity, unlike getKey; an entry not yet inserted
        // returns false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
