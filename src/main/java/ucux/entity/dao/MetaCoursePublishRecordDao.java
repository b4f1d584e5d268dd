/*
 * Maps MetaCoursePublishRecord objects to rows of a six-column SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, the two bindValues overloads copy an
 * entity into a write statement, and readKey and the two readEntity methods copy a cursor row
 * back, starting at a caller-given column offset. The _id column is both the primary key and the
 * entity's ID, so updateKeyAfterInsert writes the new row id back into it. Properties, the CREATE
 * statement, binding and reading all use the same column order and must change together.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.sws.meta.MetaCoursePublishRecord;

/**
 * DAO for table "META_COURSE_PUBLISH_RECORD".
*/
public class MetaCoursePublishRecordDao extends AbstractDao<MetaCoursePublishRecord, Long> {

    public static final String TABLENAME = "META_COURSE_PUBLISH_RECORD";

    /**
     * Properties of entity MetaCoursePublishRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column position, used as the cursor offset in
         * readEntity and one less than the bind index; true marks ID as the primary key stored in
         * _id.
         */
        public final static Property ID = new Property(0, long.class, "ID", true, "_id");
        public final static Property ResKey = new Property(1, String.class, "ResKey", false, "RES_KEY");
        public final static Property MetaCourseName = new Property(2, String.class, "MetaCourseName", false, "META_COURSE_NAME");
        public final static Property MetaCourseId = new Property(3, long.class, "MetaCourseId", false, "META_COURSE_ID");
        public final static Property PublishName = new Property(4, String.class, "PublishName", false, "PUBLISH_NAME");
        public final static Property PublishPic = new Property(5, String.class, "PublishPic", false, "PUBLISH_PIC");
    }


    public MetaCoursePublishRecordDao(DaoConfig config) {
        super(config);
    }
    
    public MetaCoursePublishRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes the statement CREATE TABLE IF NOT EXISTS, so calling it on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so the row id returned on
        // insert equals this column; only _id and META_COURSE_ID reject NULL, matching the two
        // long fields.
        db.execSQL("CREATE TABLE " + constraint + "\"META_COURSE_PUBLISH_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: ID
                "\"RES_KEY\" TEXT," + // 1: ResKey
                "\"META_COURSE_NAME\" TEXT," + // 2: MetaCourseName
                "\"META_COURSE_ID\" INTEGER NOT NULL ," + // 3: MetaCourseId
                "\"PUBLISH_NAME\" TEXT," + // 4: PublishName
                "\"PUBLISH_PIC\" TEXT);"); // 5: PublishPic
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"META_COURSE_PUBLISH_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MetaCoursePublishRecord entity) {
        // A null string below skips its bind, so clearing first is what turns it into NULL instead
        // of leaving the previous entity's value on a reused statement.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, so position 0 binds at index 1; ID is a primitive long and is
        // always bound as is, 0 included.
        stmt.bindLong(1, entity.getID());
 
        String ResKey = entity.getResKey();
        if (ResKey != null) {
            stmt.bindString(2, ResKey);
        }
 
        String MetaCourseName = entity.getMetaCourseName();
        if (MetaCourseName != null) {
            stmt.bindString(3, MetaCourseName);
        }
        stmt.bindLong(4, entity.getMetaCourseId());
 
        String PublishName = entity.getPublishName();
        if (PublishName != null) {
            stmt.bindString(5, PublishName);
        }
 
        String PublishPic = entity.getPublishPic();
        if (PublishPic != null) {
            stmt.bindString(6, PublishPic);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MetaCoursePublishRecord entity) {
        // Same binding as the DatabaseStatement overload, but for the raw Android SQLiteStatement;
        // both must be kept identical when a column changes.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getID());
 
        String ResKey = entity.getResKey();
        if (ResKey != null) {
            stmt.bindString(2, ResKey);
        }
 
        String MetaCourseName = entity.getMetaCourseName();
        if (MetaCourseName != null) {
            stmt.bindString(3, MetaCourseName);
        }
        stmt.bindLong(4, entity.getMetaCourseId());
 
        String PublishName = entity.getPublishName();
        if (PublishName != null) {
            stmt.bindString(5, PublishName);
        }
 
        String PublishPic = entity.getPublishPic();
        if (PublishPic != null) {
            stmt.bindString(6, PublishPic);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, and the key is the first of
        // them, so offset 0 reads column 0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MetaCoursePublishRecord readEntity(Cursor cursor, int offset) {
        // Each text column is checked with isNull so SQL NULL becomes a Java null; the two long
        // columns are declared NOT NULL and read directly.
        MetaCoursePublishRecord entity = new MetaCoursePublishRecord( //
            cursor.getLong(offset + 0), // ID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ResKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // MetaCourseName
            cursor.getLong(offset + 3), // MetaCourseId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // PublishName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // PublishPic
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MetaCoursePublishRecord entity, int offset) {
        // Refills an existing object rather than creating one, with the same offsets and null
        // handling as the overload above.
        entity.setID(cursor.getLong(offset + 0));
        entity.setResKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMetaCourseName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMetaCourseId(cursor.getLong(offset + 3));
        entity.setPublishName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPublishPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MetaCoursePublishRecord entity, long rowId) {
        // Because _id aliases the rowid, the insert's row id is the stored key, and copying it
        // into the entity lets later updates and deletes find the row.
        entity.setID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MetaCoursePublishRecord entity) {
        // Returns null only for a null entity; otherwise the primitive ID is boxed, so a stored
        // record never yields a null key.
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MetaCoursePublishRecord entity) {
        // Every call throws UnsupportedOperationException rather than answering, so this check
        // cannot be used on this entity type.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO write changed entities back with update statements.
        return true;
    }
    
}
