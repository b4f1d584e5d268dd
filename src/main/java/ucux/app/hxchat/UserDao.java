/*
 * Stores chat contacts in a local SQLite table through the shared DbOpenHelper. toValues maps a
 * User onto the three columns. saveContactList rewrites the whole table in one transaction, and
 * saveContact replaces a single row. getContactList reads every row into a map keyed by username.
 */
package ucux.app.hxchat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天联系人（User）的本地存取
 */
public class UserDao {
    /**
     * These names are used by every query here, so renaming one needs the same change in the
     * table's schema.
     */
    public static final String TABLE_NAME = "uers";
    public static final String COLUMN_NAME_ID = "username";
    public static final String COLUMN_NAME_NICK = "nick";
    public static final String COLUMN_NAME_AVATAR = "avatar";

    private final DbOpenHelper dbHelper;

    public UserDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    private ContentValues toValues(User user) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_ID, user.getUsername());
        values.put(COLUMN_NAME_NICK, user.getNick());
        values.put(COLUMN_NAME_AVATAR, user.getAvatar());
        return values;
    }

    /**
     * 替换全部联系人
     */
    public void saveContactList(List<User> contactList) {
        // The delete and the inserts share one transaction, so a failure part way through rolls
        // back and the old list stays. An empty list leaves the table empty.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE_NAME, null, null);
            for (User user : contactList) {
                // Rows without a username are skipped, since username identifies a contact and
                // keys the map in getContactList.
                if (user.getUsername() == null) continue;
                db.replace(TABLE_NAME, null, toValues(user));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public Map<String, User> getContactList() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, User> users = new HashMap<>();
        Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_NAME_ID, COLUMN_NAME_NICK, COLUMN_NAME_AVATAR},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                User user = new User();
                user.setUsername(cursor.getString(0));
                user.setNick(cursor.getString(1));
                user.setAvatar(cursor.getString(2));
                // If the table holds duplicate usernames, they collapse to the last row read.
                users.put(user.getUsername(), user);
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    public void saveContact(User user) {
        // Same null-username rule as the bulk save: such a user is silently not stored.
        if (user.getUsername() == null) return;
        dbHelper.getWritableDatabase().replace(TABLE_NAME, null, toValues(user));
    }
}
