/*
 * Maps Room objects to and from the 22-column ROOM table for greenDAO's AbstractDao. RoomID is a
 * primitive long that is always bound, so it becomes the row's key rather than being generated.
 * Strings and the two dates are optional: bindValues skips them when null and readEntity turns SQL
 * NULL back into null, while the int, long and boolean columns are NOT NULL and read directly. A
 * column's Properties ordinal, its position in createTable, its bind index minus one and its
 * cursor offset always agree, so adding or moving a column means editing all of them, including
 * both bindValues overloads.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.session.blog.Room;

/** 
 * DAO for table "ROOM".
*/
public class RoomDao extends AbstractDao<Room, Long> {

    /**
     * Matches the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "ROOM";

    /**
     * Properties of entity Room.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag; a primitive long, so the key always has a value.
         */
        public final static Property RoomID = new Property(0, long.class, "RoomID", true, "ROOM_ID");
        public final static Property GID = new Property(1, long.class, "GID", false, "GID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Desc = new Property(3, String.class, "desc", false, "DESC");
        public final static Property Pic = new Property(4, String.class, "pic", false, "PIC");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
        public final static Property No = new Property(6, String.class, "no", false, "NO");
        /**
         * privacy, followPolicy and status are plain ints stored in NOT NULL INTEGER columns and
         * read back with getInt.
         */
        public final static Property Privacy = new Property(7, int.class, "privacy", false, "PRIVACY");
        public final static Property FollowPolicy = new Property(8, int.class, "followPolicy", false, "FOLLOW_POLICY");
        public final static Property InvCode = new Property(9, String.class, "invCode", false, "INV_CODE");
        public final static Property Tags = new Property(10, String.class, "tags", false, "TAGS");
        /**
         * Both Date properties, this one and NewTopicDate, are stored as epoch milliseconds in
         * INTEGER columns and may be NULL.
         */
        public final static Property Date = new Property(11, java.util.Date.class, "date", false, "DATE");
        public final static Property Admins = new Property(12, String.class, "admins", false, "ADMINS");
        public final static Property Status = new Property(13, int.class, "status", false, "STATUS");
        /**
         * Stored as 1 or 0 in a NOT NULL INTEGER column.
         */
        public final static Property IsFollowed = new Property(14, boolean.class, "isFollowed", false, "IS_FOLLOWED");
        public final static Property TopicCnt = new Property(15, int.class, "topicCnt", false, "TOPIC_CNT");
        public final static Property UserCnt = new Property(16, int.class, "userCnt", false, "USER_CNT");
        public final static Property NewTopicDesc = new Property(17, String.class, "NewTopicDesc", false, "NEW_TOPIC_DESC");
        public final static Property NewTopicDate = new Property(18, java.util.Date.class, "NewTopicDate", false, "NEW_TOPIC_DATE");
        public final static Property Contact = new Property(19, String.class, "Contact", false, "CONTACT");
        public final static Property Tel = new Property(20, String.class, "Tel", false, "TEL");
        /**
         * Ordinal 21 is the last column, bound at index 22 and read at offset plus 21.
         */
        public final static Property AllowAttachType = new Property(21, String.class, "AllowAttachType", false, "ALLOW_ATTACH_TYPE");
    }


    /**
     * Used without a session; the two-argument form also hands the base class a DaoSession.
     */
    public RoomDao(DaoConfig config) {
        super(config);
    }
    
    public RoomDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement adds IF NOT EXISTS so running it against a database
        // that already holds ROOM does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, since those ordinals double as
        // cursor offsets in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"ROOM\" (" + //
                "\"ROOM_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: RoomID
                "\"GID\" INTEGER NOT NULL ," + // 1: GID
                "\"NAME\" TEXT," + // 2: name
                "\"DESC\" TEXT," + // 3: desc
                "\"PIC\" TEXT," + // 4: pic
                "\"REMARK\" TEXT," + // 5: remark
                "\"NO\" TEXT," + // 6: no
                "\"PRIVACY\" INTEGER NOT NULL ," + // 7: privacy
                "\"FOLLOW_POLICY\" INTEGER NOT NULL ," + // 8: followPolicy
                "\"INV_CODE\" TEXT," + // 9: invCode
                "\"TAGS\" TEXT," + // 10: tags
                "\"DATE\" INTEGER," + // 11: date
                "\"ADMINS\" TEXT," + // 12: admins
                "\"STATUS\" INTEGER NOT NULL ," + // 13: status
                "\"IS_FOLLOWED\" INTEGER NOT NULL ," + // 14: isFollowed
                "\"TOPIC_CNT\" INTEGER NOT NULL ," + // 15: topicCnt
                "\"USER_CNT\" INTEGER NOT NULL ," + // 16: userCnt
                "\"NEW_TOPIC_DESC\" TEXT," + // 17: NewTopicDesc
                "\"NEW_TOPIC_DATE\" INTEGER," + // 18: NewTopicDate
                "\"CONTACT\" TEXT," + // 19: Contact
                "\"TEL\" TEXT," + // 20: Tel
                "\"ALLOW_ATTACH_TYPE\" TEXT);"); // 21: AllowAttachType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the drop is silent when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROOM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Room entity) {
        // Fourteen fields below are only bound when non-null; clearing first makes each skipped
        // one NULL instead of whatever a previous Room left on a reused statement.
        stmt.clearBindings();
        // RoomID is always bound, so the inserted row keeps this value as its key.
        stmt.bindLong(1, entity.getRoomID());
        stmt.bindLong(2, entity.getGID());
 
        String name = entity.getName();
        // An empty name is still bound as text; only null is skipped and stored as NULL.
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(5, pic);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
 
        String no = entity.getNo();
        if (no != null) {
            stmt.bindString(7, no);
        }
        // Indices 8 and 9 are ordinals 7 and 8 plus one; the optional strings before them leave
        // their slots empty rather than shifting these.
        stmt.bindLong(8, entity.getPrivacy());
        stmt.bindLong(9, entity.getFollowPolicy());
 
        String invCode = entity.getInvCode();
        if (invCode != null) {
            stmt.bindString(10, invCode);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(11, tags);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // Example: a date 2000 ms after the epoch is stored as 2000 and read back by
            // readEntity as new Date(2000).
            stmt.bindLong(12, date.getTime());
        }
 
        String admins = entity.getAdmins();
        if (admins != null) {
            stmt.bindString(13, admins);
        }
        stmt.bindLong(14, entity.getStatus());
        // isFollowed true becomes 1 and false becomes 0.
        stmt.bindLong(15, entity.getIsFollowed() ? 1L: 0L);
        // topicCnt and userCnt are ints bound as longs; SQLite keeps them as integers and
        // readEntity reads them with getInt.
        stmt.bindLong(16, entity.getTopicCnt());
        stmt.bindLong(17, entity.getUserCnt());
 
        String NewTopicDesc = entity.getNewTopicDesc();
        if (NewTopicDesc != null) {
            stmt.bindString(18, NewTopicDesc);
        }
 
        java.util.Date NewTopicDate = entity.getNewTopicDate();
        if (NewTopicDate != null) {
            // Same millisecond encoding as DATE; a null NewTopicDate leaves NEW_TOPIC_DATE NULL.
            stmt.bindLong(19, NewTopicDate.getTime());
        }
 
        String Contact = entity.getContact();
        if (Contact != null) {
            stmt.bindString(20, Contact);
        }
 
        String Tel = entity.getTel();
        if (Tel != null) {
            stmt.bindString(21, Tel);
        }
 
        String AllowAttachType = entity.getAllowAttachType();
        if (AllowAttachType != null) {
            stmt.bindString(22, AllowAttachType);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement; the two must bind
     * the same 22 parameters in the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Room entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getRoomID());
        stmt.bindLong(2, entity.getGID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(5, pic);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
 
        String no = entity.getNo();
        if (no != null) {
            stmt.bindString(7, no);
        }
        stmt.bindLong(8, entity.getPrivacy());
        stmt.bindLong(9, entity.getFollowPolicy());
 
        String invCode = entity.getInvCode();
        if (invCode != null) {
            stmt.bindString(10, invCode);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(11, tags);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(12, date.getTime());
        }
 
        String admins = entity.getAdmins();
        if (admins != null) {
            stmt.bindString(13, admins);
        }
        stmt.bindLong(14, entity.getStatus());
        stmt.bindLong(15, entity.getIsFollowed() ? 1L: 0L);
        stmt.bindLong(16, entity.getTopicCnt());
        stmt.bindLong(17, entity.getUserCnt());
 
        String NewTopicDesc = entity.getNewTopicDesc();
        if (NewTopicDesc != null) {
            stmt.bindString(18, NewTopicDesc);
        }
 
        java.util.Date NewTopicDate = entity.getNewTopicDate();
        if (NewTopicDate != null) {
            stmt.bindLong(19, NewTopicDate.getTime());
        }
 
        String Contact = entity.getContact();
        if (Contact != null) {
            stmt.bindString(20, Contact);
        }
 
        String Tel = entity.getTel();
        if (Tel != null) {
            stmt.bindString(21, Tel);
        }
 
        String AllowAttachType = entity.getAllowAttachType();
        if (AllowAttachType != null) {
            stmt.bindString(22, AllowAttachType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check because ROOM_ID is NOT NULL; the key sits at offset plus 0.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Room readEntity(Cursor cursor, int offset) {
        // Builds a Room from the 22 columns starting at offset; with offset 0, isFollowed comes
        // from column 14 and is true for any nonzero value.
        Room entity = new Room( //
            cursor.getLong(offset + 0), // RoomID
            cursor.getLong(offset + 1), // GID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // desc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pic
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remark
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // no
            cursor.getInt(offset + 7), // privacy
            cursor.getInt(offset + 8), // followPolicy
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // invCode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // tags
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // date
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // admins
            cursor.getInt(offset + 13), // status
            cursor.getShort(offset + 14) != 0, // isFollowed
            cursor.getInt(offset + 15), // topicCnt
            cursor.getInt(offset + 16), // userCnt
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // NewTopicDesc
            cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)), // NewTopicDate
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // Contact
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // Tel
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // AllowAttachType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Room entity, int offset) {
        // Same mapping as the constructor call above, applied through setters so an existing
        // instance is refreshed in place.
        entity.setRoomID(cursor.getLong(offset + 0));
        entity.setGID(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPrivacy(cursor.getInt(offset + 7));
        entity.setFollowPolicy(cursor.getInt(offset + 8));
        entity.setInvCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTags(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDate(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setAdmins(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStatus(cursor.getInt(offset + 13));
        // A stored 1 reads back true, 0 false.
        entity.setIsFollowed(cursor.getShort(offset + 14) != 0);
        entity.setTopicCnt(cursor.getInt(offset + 15));
        entity.setUserCnt(cursor.getInt(offset + 16));
        entity.setNewTopicDesc(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // A NULL NEW_TOPIC_DATE yields null; otherwise the stored milliseconds become a Date.
        entity.setNewTopicDate(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setContact(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTel(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAllowAttachType(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Room entity, long rowId) {
        // RoomID was bound as the INTEGER PRIMARY KEY, which SQLite uses as the rowid, so rowId
        // matches the value already set; writing it back keeps the entity in step with the table.
        entity.setRoomID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Room entity) {
        // Boxes the primitive RoomID; returns null only for a null entity.
        if(entity != null) {
            return entity.getRoomID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Room entity) {
        // Always throws UnsupportedOperationException: a primitive long key has no null value to
        // tell a stored room from a new one.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True marks Room as mutable to the base class, letting it set the key after insert and
        // refresh fields in place.
        return true;
    }
    
}
