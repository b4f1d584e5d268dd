/*
 * Maps UserBook objects to the USER_BOOK table for greenDAO's AbstractDao, keyed by a primitive
 * long id that the caller supplies, stored in an INTEGER PRIMARY KEY column. Properties,
 * createTable, bindValues and readEntity share one order: ordinal n is cursor column offset+n and
 * statement parameter n+1. Because the key is primitive, hasKey always throws and getKey is the
 * way to obtain it.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.relation.user.UserBook;

/** 
 * DAO for table "USER_BOOK".
*/
public class UserBookDao extends AbstractDao<UserBook, Long> {

    public static final String TABLENAME = "USER_BOOK";

    /**
     * Properties of entity UserBook.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * id is a primitive long mapped to _id and ST a primitive int, so both of their columns
         * are NOT NULL; Name and Tel are nullable.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property Tel = new Property(2, String.class, "Tel", false, "TEL");
        public final static Property ST = new Property(3, int.class, "ST", false, "ST");
    }


    public UserBookDao(DaoConfig config) {
        super(config);
    }
    
    public UserBookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BOOK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: Name
                "\"TEL\" TEXT," + // 2: Tel
                "\"ST\" INTEGER NOT NULL );"); // 3: ST
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BOOK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBook entity) {
        // Clearing first means a null Name or Tel is written as NULL rather than a value left from
        // a previous bind.
        stmt.clearBindings();
        // The id is always bound, so the row is stored under whatever id the entity holds; a plain
        // insert of an id already present violates the primary key.
        stmt.bindLong(1, entity.getId());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
 
        String Tel = entity.getTel();
        if (Tel != null) {
            stmt.bindString(3, Tel);
        }
        // ST, an int, goes to parameter 4 and is always bound, as its NOT NULL column requires.
        stmt.bindLong(4, entity.getST());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBook entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
 
        String Tel = entity.getTel();
        if (Tel != null) {
            stmt.bindString(3, Tel);
        }
        stmt.bindLong(4, entity.getST());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed, since _id is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserBook readEntity(Cursor cursor, int offset) {
        // Name and Tel use isNull so that NULL becomes null; id and ST are read directly.
        UserBook entity = new UserBook( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Tel
            cursor.getInt(offset + 3) // ST
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserBook entity, int offset) {
        // Refreshes the given instance in place, overwriting its id too.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setST(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserBook entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the row id equals the bound id: inserting id 12
        // returns 12, and the key stays 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserBook entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserBook entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
