package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.common.ValueListApiModel;

/** 
 * DAO for table "VALUE_LIST_API_MODEL".
*/
public class ValueListApiModelDao extends AbstractDao<ValueListApiModel, Long> {

    public static final String TABLENAME = "VALUE_LIST_API_MODEL";

    /**
     * Properties of entity ValueListApiModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TypeID = new Property(1, int.class, "TypeID", false, "TYPE_ID");
        public final static Property Val = new Property(2, int.class, "Val", false, "VAL");
        public final static Property Name = new Property(3, String.class, "Name", false, "NAME");
    }


    public ValueListApiModelDao(DaoConfig config) {
        super(config);
    }
    
    public ValueListApiModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VALUE_LIST_API_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE_ID\" INTEGER NOT NULL ," + // 1: TypeID
                "\"VAL\" INTEGER NOT NULL ," + // 2: Val
                "\"NAME\" TEXT);"); // 3: Name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VALUE_LIST_API_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ValueListApiModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTypeID());
        stmt.bindLong(3, entity.getVal());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(4, Name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ValueListApiModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTypeID());
        stmt.bindLong(3, entity.getVal());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(4, Name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ValueListApiModel readEntity(Cursor cursor, int offset) {
        ValueListApiModel entity = new ValueListApiModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // TypeID
            cursor.getInt(offset + 2), // Val
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // Name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ValueListApiModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTypeID(cursor.getInt(offset + 1));
        entity.setVal(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ValueListApiModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ValueListApiModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ValueListApiModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
