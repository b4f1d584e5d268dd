/*
 * Maps MPMsg entities to and from the MPMSG table, keyed by the nullable Long LOCALID. Only STATUS
 * is NOT NULL; every other field, the key included, may be null, is then left unbound on write and
 * is read back as null. Because LOCALID is an INTEGER PRIMARY KEY that can be left unbound, SQLite
 * picks the rowid on insert and updateKeyAfterInsert copies it into the entity, which is how a new
 * message gets its LOCALID. Properties ordinals, CREATE TABLE order, bind indexes (ordinal plus
 * one) and cursor offsets must stay aligned.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.session.mp.MPMsg;

/**
 * DAO for table "MPMSG".
 */
public class MPMsgDao extends AbstractDao<MPMsg, Long> {

    public static final String TABLENAME = "MPMSG";

    /**
     * Properties of entity MPMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * LOCALID is the primary key and, being a Long, may be null on an entity not yet inserted.
         */
        public final static Property LOCALID = new Property(0, Long.class, "LOCALID", true, "LOCALID");
        public final static Property MPAccountID = new Property(1, Long.class, "MPAccountID", false, "MPACCOUNT_ID");
        public final static Property MPMsgID = new Property(2, Long.class, "MPMsgID", false, "MPMSG_ID");
        /**
         * Sender and ContType are nullable Integers stored in INTEGER columns.
         */
        public final static Property Sender = new Property(3, Integer.class, "Sender", false, "SENDER");
        public final static Property BID = new Property(4, Long.class, "BID", false, "BID");
        public final static Property Pic = new Property(5, String.class, "Pic", false, "PIC");
        public final static Property Name = new Property(6, String.class, "Name", false, "NAME");
        public final static Property Cont = new Property(7, String.class, "Cont", false, "CONT");
        public final static Property ContType = new Property(8, Integer.class, "ContType", false, "CONT_TYPE");
        public final static Property Date = new Property(9, java.util.Date.class, "Date", false, "DATE");
        /**
         * The constant is Status, the entity field status and the column STATUS; it is the only
         * primitive, NOT NULL column in this table.
         */
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
    };


    public MPMsgDao(DaoConfig config) {
        super(config);
    }
    
    public MPMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LOCALID is INTEGER PRIMARY KEY without NOT NULL, so inserting it as NULL lets SQLite
        // assign the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"MPMSG\" (" + //
                "\"LOCALID\" INTEGER PRIMARY KEY ," + // 0: LOCALID
                "\"MPACCOUNT_ID\" INTEGER," + // 1: MPAccountID
                "\"MPMSG_ID\" INTEGER," + // 2: MPMsgID
                "\"SENDER\" INTEGER," + // 3: Sender
                "\"BID\" INTEGER," + // 4: BID
                "\"PIC\" TEXT," + // 5: Pic
                "\"NAME\" TEXT," + // 6: Name
                "\"CONT\" TEXT," + // 7: Cont
                "\"CONT_TYPE\" INTEGER," + // 8: ContType
                "\"DATE\" INTEGER," + // 9: Date
                "\"STATUS\" INTEGER NOT NULL );"); // 10: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MPMSG\"";
        db.execSQL(sql);
    }

    /**
     * Binds each field at its ordinal plus one, so Date (ordinal 9) goes to parameter 10.
     * clearBindings runs first so every null field, the key included, is written as NULL rather
     * than as a stale earlier binding.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MPMsg entity) {
        stmt.clearBindings();
 
        // A null LOCALID stays unbound and the insert gets a fresh rowid; a set LOCALID is written
        // as given.
        Long LOCALID = entity.getLOCALID();
        if (LOCALID != null) {
            stmt.bindLong(1, LOCALID);
        }
 
        Long MPAccountID = entity.getMPAccountID();
        if (MPAccountID != null) {
            stmt.bindLong(2, MPAccountID);
        }
 
        Long MPMsgID = entity.getMPMsgID();
        if (MPMsgID != null) {
            stmt.bindLong(3, MPMsgID);
        }
 
        Integer Sender = entity.getSender();
        if (Sender != null) {
            // The Integer is widened to long for bindLong; readEntity reads it back with getInt.
            stmt.bindLong(4, Sender);
        }
 
        Long BID = entity.getBID();
        if (BID != null) {
            stmt.bindLong(5, BID);
        }
 
        String Pic = entity.getPic();
        if (Pic != null) {
            stmt.bindString(6, Pic);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(7, Name);
        }
 
        String Cont = entity.getCont();
        if (Cont != null) {
            stmt.bindString(8, Cont);
        }
 
        Integer ContType = entity.getContType();
        if (ContType != null) {
            stmt.bindLong(9, ContType);
        }
 
        java.util.Date Date = entity.getDate();
        if (Date != null) {
            // Stored as epoch milliseconds; a null Date leaves DATE as NULL.
            stmt.bindLong(10, Date.getTime());
        }
        // status is primitive and always bound, matching the NOT NULL STATUS column.
        stmt.bindLong(11, entity.getStatus());
    }

    /**
     * Same binding for a raw SQLiteStatement; keep it identical to the DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MPMsg entity) {
        stmt.clearBindings();
 
        Long LOCALID = entity.getLOCALID();
        if (LOCALID != null) {
            stmt.bindLong(1, LOCALID);
        }
 
        Long MPAccountID = entity.getMPAccountID();
        if (MPAccountID != null) {
            stmt.bindLong(2, MPAccountID);
        }
 
        Long MPMsgID = entity.getMPMsgID();
        if (MPMsgID != null) {
            stmt.bindLong(3, MPMsgID);
        }
 
        Integer Sender = entity.getSender();
        if (Sender != null) {
            stmt.bindLong(4, Sender);
        }
 
        Long BID = entity.getBID();
        if (BID != null) {
            stmt.bindLong(5, BID);
        }
 
        String Pic = entity.getPic();
        if (Pic != null) {
            stmt.bindString(6, Pic);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(7, Name);
        }
 
        String Cont = entity.getCont();
        if (Cont != null) {
            stmt.bindString(8, Cont);
        }
 
        Integer ContType = entity.getContType();
        if (ContType != null) {
            stmt.bindLong(9, ContType);
        }
 
        java.util.Date Date = entity.getDate();
        if (Date != null) {
            stmt.bindLong(10, Date.getTime());
        }
        stmt.bindLong(11, entity.getStatus());
    }

    /**
     * Stores the rowid reported by the insert into LOCALID and returns it, so an entity inserted
     * with a null key holds its key afterwards.
     */
    @Override
    protected final Long updateKeyAfterInsert(MPMsg entity, long rowId) {
        entity.setLOCALID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MPMsg entity) {
        if(entity != null) {
            return entity.getLOCALID();
        } else {
            return null;
        }
    }

    /**
     * A non-null LOCALID counts as having a key. Unlike getKey, this dereferences the entity
     * without a null check.
     */
    @Override
    public boolean hasKey(MPMsg entity) {
        return entity.getLOCALID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Every column except status is checked with isNull, so NULL in the table becomes null in the
     * entity; offset is where this entity's columns start in the cursor row.
     */
    @Override
    public MPMsg readEntity(Cursor cursor, int offset) {
        MPMsg entity = new MPMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // LOCALID
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // MPAccountID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // MPMsgID
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // Sender
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // BID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Pic
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Cont
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // ContType
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // Date
            cursor.getInt(offset + 10) // status
        );
        return entity;
    }
     
    /**
     * Refreshes an existing MPMsg in place from the row, with the same per-column handling as the
     * constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, MPMsg entity, int offset) {
        entity.setLOCALID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMPAccountID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMPMsgID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSender(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setBID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCont(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDate(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setStatus(cursor.getInt(offset + 10));
     }
    
    /**
     * The key column may be NULL, so it is checked before reading.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
}
