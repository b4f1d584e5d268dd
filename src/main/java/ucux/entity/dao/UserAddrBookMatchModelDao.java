/*
 * Maps UserAddrBookMatchModel objects to rows of USER_ADDR_BOOK_MATCH_MODEL through greenDAO's
 * AbstractDao, keyed by the long MchID. The ten Properties ordinals fix one column order.
 * createTable uses that order, bindValues fills matching 1-based slots on writes, and readEntity
 * reads matching cursor offsets on loads. Text fields may be NULL and are bound only when present,
 * while the int and long fields are NOT NULL and always bound.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.relation.user.UserAddrBookMatchModel;

/**
 * DAO for table "USER_ADDR_BOOK_MATCH_MODEL".
*/
public class UserAddrBookMatchModelDao extends AbstractDao<UserAddrBookMatchModel, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "USER_ADDR_BOOK_MATCH_MODEL";

    /**
     * Properties of entity UserAddrBookMatchModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * MchID at ordinal 0 is the only primary key. Each ordinal plus one gives the bind slot,
         * so Relation at 9 goes to slot 10.
         */
        public final static Property MchID = new Property(0, long.class, "MchID", true, "MCH_ID");
        public final static Property Tel = new Property(1, String.class, "Tel", false, "TEL");
        public final static Property FUID = new Property(2, long.class, "FUID", false, "FUID");
        public final static Property Name = new Property(3, String.class, "Name", false, "NAME");
        public final static Property Pic = new Property(4, String.class, "Pic", false, "PIC");
        public final static Property Act = new Property(5, int.class, "Act", false, "ACT");
        public final static Property Desc = new Property(6, String.class, "Desc", false, "DESC");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property MName = new Property(8, String.class, "MName", false, "MNAME");
        public final static Property Relation = new Property(9, int.class, "Relation", false, "RELATION");
    }


    public UserAddrBookMatchModelDao(DaoConfig config) {
        super(config);
    }
    
    public UserAddrBookMatchModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column name is double-quoted, which also lets DESC, an SQL keyword, serve as a
        // column name. MCH_ID as INTEGER PRIMARY KEY is SQLite's rowid alias.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ADDR_BOOK_MATCH_MODEL\" (" +
                "\"MCH_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: MchID
                "\"TEL\" TEXT," + // 1: Tel
                "\"FUID\" INTEGER NOT NULL ," + // 2: FUID
                "\"NAME\" TEXT," + // 3: Name
                "\"PIC\" TEXT," + // 4: Pic
                "\"ACT\" INTEGER NOT NULL ," + // 5: Act
                "\"DESC\" TEXT," + // 6: Desc
                "\"STATUS\" INTEGER NOT NULL ," + // 7: Status
                "\"MNAME\" TEXT," + // 8: MName
                "\"RELATION\" INTEGER NOT NULL );"); // 9: Relation
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ADDR_BOOK_MATCH_MODEL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserAddrBookMatchModel entity) {
        // Clearing comes first because null Tel, Name, Pic, Desc and MName are skipped. After
        // clearing they are stored as NULL, not as values left from an earlier bind on a reused
        // statement.
        stmt.clearBindings();
 
        // Slots start at 1, so ordinal 0 binds to slot 1.
        stmt.bindLong(1, entity.getMchID());
 
        String Tel = entity.getTel();
        if (Tel != null) {
            stmt.bindString(2, Tel);
        }
        stmt.bindLong(3, entity.getFUID());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(4, Name);
        }
 
        String Pic = entity.getPic();
        if (Pic != null) {
            stmt.bindString(5, Pic);
        }
        // Act, Status and Relation are bound without a null check because their columns are NOT
        // NULL.
        stmt.bindLong(6, entity.getAct());
 
        String Desc = entity.getDesc();
        if (Desc != null) {
            stmt.bindString(7, Desc);
        }
        stmt.bindLong(8, entity.getStatus());
 
        String MName = entity.getMName();
        if (MName != null) {
            stmt.bindString(9, MName);
        }
        stmt.bindLong(10, entity.getRelation());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserAddrBookMatchModel entity) {
        // Mirrors the DatabaseStatement overload for the raw Android statement; keep both in step
        // so writes agree.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getMchID());
 
        String Tel = entity.getTel();
        if (Tel != null) {
            stmt.bindString(2, Tel);
        }
        stmt.bindLong(3, entity.getFUID());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(4, Name);
        }
 
        String Pic = entity.getPic();
        if (Pic != null) {
            stmt.bindString(5, Pic);
        }
        stmt.bindLong(6, entity.getAct());
 
        String Desc = entity.getDesc();
        if (Desc != null) {
            stmt.bindString(7, Desc);
        }
        stmt.bindLong(8, entity.getStatus());
 
        String MName = entity.getMName();
        if (MName != null) {
            stmt.bindString(9, MName);
        }
        stmt.bindLong(10, entity.getRelation());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, read at the given offset.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserAddrBookMatchModel readEntity(Cursor cursor, int offset) {
        // Reads columns starting at offset, so with offset 2, MchID comes from column 2 and
        // Relation from column 11. Text columns give null when NULL, while the NOT NULL numbers
        // are read directly; the order must match the constructor's parameters.
        UserAddrBookMatchModel entity = new UserAddrBookMatchModel(
            cursor.getLong(offset + 0), // MchID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Tel
            cursor.getLong(offset + 2), // FUID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Pic
            cursor.getInt(offset + 5), // Act
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Desc
            cursor.getInt(offset + 7), // Status
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // MName
            cursor.getInt(offset + 9) // Relation
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserAddrBookMatchModel entity, int offset) {
        // Refreshes an existing object in place, using the same offsets and null checks as the
        // constructing readEntity, so both must change together.
        entity.setMchID(cursor.getLong(offset + 0));
        entity.setTel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFUID(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAct(cursor.getInt(offset + 5));
        entity.setDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setMName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRelation(cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserAddrBookMatchModel entity, long rowId) {
        // The rowid SQLite reports for the insert equals MCH_ID, so it is copied into the entity
        // and returned as its key.
        entity.setMchID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserAddrBookMatchModel entity) {
        // Boxes MchID; a null entity gives a null key.
        if(entity != null) {
            return entity.getMchID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserAddrBookMatchModel entity) {
        // Always throws, so callers cannot use it to test whether a key is set.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
