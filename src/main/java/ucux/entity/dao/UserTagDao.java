package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.relation.user.UserTag;

/** 
 * DAO for table "USER_TAG".
*/
public class UserTagDao extends AbstractDao<UserTag, Long> {

    public static final String TABLENAME = "USER_TAG";

    /**
     * Properties of entity UserTag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property UserTagID = new Property(0, long.class, "UserTagID", true, "USER_TAG_ID");
        public final static Property UID = new Property(1, long.class, "UID", false, "UID");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
        public final static Property Type = new Property(3, int.class, "Type", false, "TYPE");
    }


    public UserTagDao(DaoConfig config) {
        super(config);
    }
    
    public UserTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_TAG\" (" + //
                "\"USER_TAG_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: UserTagID
                "\"UID\" INTEGER NOT NULL ," + // 1: UID
                "\"NAME\" TEXT," + // 2: Name
                "\"TYPE\" INTEGER NOT NULL );"); // 3: Type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_TAG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserTag entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserTagID());
        stmt.bindLong(2, entity.getUID());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(3, Name);
        }
        stmt.bindLong(4, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserTag entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserTagID());
        stmt.bindLong(2, entity.getUID());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(3, Name);
        }
        stmt.bindLong(4, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserTag readEntity(Cursor cursor, int offset) {
        UserTag entity = new UserTag( //
            cursor.getLong(offset + 0), // UserTagID
            cursor.getLong(offset + 1), // UID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Name
            cursor.getInt(offset + 3) // Type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserTag entity, int offset) {
        entity.setUserTagID(cursor.getLong(offset + 0));
        entity.setUID(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserTag entity, long rowId) {
        entity.setUserTagID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserTag entity) {
        if(entity != null) {
            return entity.getUserTagID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserTag entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
