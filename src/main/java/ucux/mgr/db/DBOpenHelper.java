/*
 * Subclasses greenDAO's generated DaoMaster.OpenHelper and overrides only the upgrade step,
 * passing the database and both version numbers to DBUpdater.
 */
package ucux.mgr.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

import ucux.entity.dao.DaoMaster;

/**
 * Opens a user's database: a new file gets every table through DaoMaster (OpenHelper.onCreate),
 * an older schema version is migrated step by step by DBUpdater, keeping the stored rows.
 */
public class DBOpenHelper extends DaoMaster.OpenHelper {

    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * SQLiteOpenHelper calls this when the file's stored version is below the schema version, and
     * runs it inside its own transaction.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DBUpdater.onUpdate(db, oldVersion, newVersion);
    }
}
