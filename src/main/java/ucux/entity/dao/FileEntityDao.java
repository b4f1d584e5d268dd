package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.common.fileshare.FileEntity;

/** 
 * DAO for table "FILE_ENTITY".
*/
public class FileEntityDao extends AbstractDao<FileEntity, Long> {

    public static final String TABLENAME = "FILE_ENTITY";

    /**
     * Properties of entity FileEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Boxed Long, so an entity that has not been inserted can have a null id; maps to the
         * "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * fid is an ordinary column, not a key: nothing in this schema makes it unique, so two
         * rows may share one fid.
         */
        public final static Property Fid = new Property(1, long.class, "fid", false, "FID");
        public final static Property RemoteUrl = new Property(2, String.class, "remoteUrl", false, "REMOTE_URL");
        public final static Property Size = new Property(3, long.class, "size", false, "SIZE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Extension = new Property(5, String.class, "extension", false, "EXTENSION");
        /**
         * Kept as a String in a TEXT column, so it is stored and read back without any date
         * conversion.
         */
        public final static Property UploadDate = new Property(6, String.class, "uploadDate", false, "UPLOAD_DATE");
        public final static Property UploadUid = new Property(7, long.class, "uploadUid", false, "UPLOAD_UID");
        public final static Property UploadUname = new Property(8, String.class, "uploadUname", false, "UPLOAD_UNAME");
        /**
         * This is a stored TEXT column of the entity and is unrelated to Object.hashCode.
         */
        public final static Property HashCode = new Property(9, String.class, "hashCode", false, "HASH_CODE");
        public final static Property LocalUrl = new Property(10, String.class, "localUrl", false, "LOCAL_URL");
        /**
         * A primitive long in a NOT NULL INTEGER column; it has no null state, so a value never
         * set is written as 0.
         */
        public final static Property UpdateTimestamp = new Property(11, long.class, "updateTimestamp", false, "UPDATE_TIMESTAMP");
    }


    public FileEntityDao(DaoConfig config) {
        super(config);
    }
    
    public FileEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from giving a new row the _id of a deleted one.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FID\" INTEGER NOT NULL ," + // 1: fid
                "\"REMOTE_URL\" TEXT," + // 2: remoteUrl
                "\"SIZE\" INTEGER NOT NULL ," + // 3: size
                "\"NAME\" TEXT," + // 4: name
                "\"EXTENSION\" TEXT," + // 5: extension
                "\"UPLOAD_DATE\" TEXT," + // 6: uploadDate
                "\"UPLOAD_UID\" INTEGER NOT NULL ," + // 7: uploadUid
                "\"UPLOAD_UNAME\" TEXT," + // 8: uploadUname
                "\"HASH_CODE\" TEXT," + // 9: hashCode
                "\"LOCAL_URL\" TEXT," + // 10: localUrl
                "\"UPDATE_TIMESTAMP\" INTEGER NOT NULL );"); // 11: updateTimestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileEntity entity) {
        // Clearing first means each skipped nullable field is NULL in the row, not a value left
        // over from the previous binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the next _id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // fid, size, uploadUid and updateTimestamp are bound unconditionally, matching their NOT
        // NULL columns.
        stmt.bindLong(2, entity.getFid());
 
        String remoteUrl = entity.getRemoteUrl();
        if (remoteUrl != null) {
            stmt.bindString(3, remoteUrl);
        }
        stmt.bindLong(4, entity.getSize());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String extension = entity.getExtension();
        if (extension != null) {
            stmt.bindString(6, extension);
        }
 
        // uploadDate is bound as text exactly as the entity holds it.
        String uploadDate = entity.getUploadDate();
        if (uploadDate != null) {
            stmt.bindString(7, uploadDate);
        }
        stmt.bindLong(8, entity.getUploadUid());
 
        String uploadUname = entity.getUploadUname();
        if (uploadUname != null) {
            stmt.bindString(9, uploadUname);
        }
 
        String hashCode = entity.getHashCode();
        if (hashCode != null) {
            stmt.bindString(10, hashCode);
        }
 
        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(11, localUrl);
        }
        stmt.bindLong(12, entity.getUpdateTimestamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileEntity entity) {
        // Must keep the same indices and order as the DatabaseStatement overload above; only the
        // statement type differs.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getFid());
 
        String remoteUrl = entity.getRemoteUrl();
        if (remoteUrl != null) {
            stmt.bindString(3, remoteUrl);
        }
        stmt.bindLong(4, entity.getSize());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String extension = entity.getExtension();
        if (extension != null) {
            stmt.bindString(6, extension);
        }
 
        String uploadDate = entity.getUploadDate();
        if (uploadDate != null) {
            stmt.bindString(7, uploadDate);
        }
        stmt.bindLong(8, entity.getUploadUid());
 
        String uploadUname = entity.getUploadUname();
        if (uploadUname != null) {
            stmt.bindString(9, uploadUname);
        }
 
        String hashCode = entity.getHashCode();
        if (hashCode != null) {
            stmt.bindString(10, hashCode);
        }
 
        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(11, localUrl);
        }
        stmt.bindLong(12, entity.getUpdateTimestamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id, otherwise the id boxed as a Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FileEntity readEntity(Cursor cursor, int offset) {
        // The arguments are positional, so their order must match the FileEntity constructor's
        // parameter order; a row with a NULL LOCAL_URL yields a null localUrl from index offset +
        // 10.
        FileEntity entity = new FileEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // fid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // remoteUrl
            cursor.getLong(offset + 3), // size
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // extension
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // uploadDate
            cursor.getLong(offset + 7), // uploadUid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // uploadUname
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // hashCode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // localUrl
            cursor.getLong(offset + 11) // updateTimestamp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FileEntity entity, int offset) {
        // Refreshes an existing instance in place, field by field, from the row starting at
        // offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFid(cursor.getLong(offset + 1));
        entity.setRemoteUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSize(cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExtension(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUploadDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUploadUid(cursor.getLong(offset + 7));
        entity.setUploadUname(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHashCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocalUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdateTimestamp(cursor.getLong(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FileEntity entity, long rowId) {
        // Writes the generated key back: for an entity with a null id, SQLite picks an _id larger
        // than any used before, for example 13 after rows up to 12, and the entity then holds 13.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FileEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FileEntity entity) {
        // A null id means the entity is not yet stored; a null entity throws NullPointerException
        // here, unlike getKey, which returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
