/*
 * Maps MemberType objects to and from rows of the MEMBER_TYPE table for greenDAO's AbstractDao,
 * which calls these hooks on insert, update and load. Each Properties ordinal is at once the
 * column's position in createTable, its bind index minus one in bindValues and its cursor offset
 * in readEntity, so all of them must change together. On insert a null id lets SQLite pick the
 * key, and updateKeyAfterInsert copies it back so getKey and hasKey see it.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.relation.contact.MemberType;

/** 
 * DAO for table "MEMBER_TYPE".
*/
public class MemberTypeDao extends AbstractDao<MemberType, Long> {

    public static final String TABLENAME = "MEMBER_TYPE";

    /**
     * Properties of entity MemberType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is a boxed Long so a new entity can exist without a key; true marks it as the primary
         * key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GTypeID = new Property(1, long.class, "GTypeID", false, "GTYPE_ID");
        public final static Property MTypeID = new Property(2, long.class, "MTypeID", false, "MTYPE_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * Held as a short but stored in an INTEGER column; readEntity narrows it back with
         * getShort.
         */
        public final static Property SNO = new Property(4, short.class, "SNO", false, "SNO");
        public final static Property NoCache = new Property(5, boolean.class, "NoCache", false, "NO_CACHE");
    }


    public MemberTypeDao(DaoConfig config) {
        super(config);
    }
    
    public MemberTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call succeed when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEMBER_TYPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GTYPE_ID\" INTEGER NOT NULL ," + // 1: GTypeID
                "\"MTYPE_ID\" INTEGER NOT NULL ," + // 2: MTypeID
                "\"NAME\" TEXT," + // 3: name
                "\"SNO\" INTEGER NOT NULL ," + // 4: SNO
                "\"NO_CACHE\" INTEGER NOT NULL );"); // 5: NoCache
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEMBER_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MemberType entity) {
        // Null fields below are skipped rather than bound, so clearing first makes them NULL
        // instead of keeping a value left on a reused statement by an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With id null, parameter 1 stays NULL and the AUTOINCREMENT column receives a fresh key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGTypeID());
        stmt.bindLong(3, entity.getMTypeID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getSNO());
        // NoCache true is written as 1, false as 0.
        stmt.bindLong(6, entity.getNoCache() ? 1L: 0L);
    }

    /**
     * Must bind exactly what the DatabaseStatement overload binds; this one takes a raw Android
     * SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MemberType entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGTypeID());
        stmt.bindLong(3, entity.getMTypeID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getSNO());
        stmt.bindLong(6, entity.getNoCache() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MemberType readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; with offset 3, name is read
        // from column 6.
        MemberType entity = new MemberType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // GTypeID
            cursor.getLong(offset + 2), // MTypeID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getShort(offset + 4), // SNO
            cursor.getShort(offset + 5) != 0 // NoCache
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MemberType entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGTypeID(cursor.getLong(offset + 1));
        entity.setMTypeID(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSNO(cursor.getShort(offset + 4));
        // Any nonzero value reads as true, so the 1 written by bindValues comes back as true.
        entity.setNoCache(cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MemberType entity, long rowId) {
        // Stores the SQLite rowid as the id; after inserting an entity with null id that gets
        // rowid 42, getId returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MemberType entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MemberType entity) {
        // A never-inserted entity with null id reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
