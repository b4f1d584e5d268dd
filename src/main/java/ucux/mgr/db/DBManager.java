/*
 * Holds one process-wide greenDAO database connection whose file name comes from AppDataCache.
 * connect() or the lazy getters open it through DBOpenHelper and build a session without an
 * identity scope; switching to a different name closes the old database first. The name, master
 * and session are shared mutable state, so isConnecting() reports true only once all three are
 * set.
 */
package ucux.mgr.db;

import android.text.TextUtils;

import halo.common.util.Util_stringKt;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.query.QueryBuilder;

import ucux.entity.dao.DaoMaster;
import ucux.entity.dao.DaoSession;
import ucux.lib.LibApp;
import ucux.lib.envir.AppConfigs;
import ucux.mgr.cache.AppDataCache;

public class DBManager {
    private static final String TAG = "DBManager";

    public static DBManager instance() {
        return SingleHolder.instance;
    }

    private static class SingleHolder {
        /**
         * Created when SingleHolder is first loaded, which happens on the first instance() call.
         */
        private static DBManager instance = new DBManager();
    }

    private DBManager() {

    }

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private String DBName = "";

    public void clearIdentityScope(){
        try {
            instance().daoSession.clear();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isConnecting(){
        return !Util_stringKt.isNullOrEmpty(DBName) && daoMaster != null && daoSession != null;
    }

    public void connect() {
        String defDBName = AppDataCache.instance().getDBName();
        if (TextUtils.isEmpty(defDBName)) {
            throw new IllegalArgumentException("参数错误，数据库名字不能为空");
        }

        // Same name and already open: the existing connection is kept instead of being reopened.
        if (defDBName.equals(DBName) && daoMaster != null) {
            return;
        }

        // Closing before reassigning releases the file of the previous name; daoSession is
        // replaced by connectDB below.
        if (daoMaster != null) {
            daoMaster.getDatabase().close();
            daoMaster = null;
        }

        DBName = defDBName;
        connectDB();
    }

    private void connectDB(){
        DaoMaster.OpenHelper helper = new DBOpenHelper(LibApp.Companion.instance(), DBName, null);
        daoMaster = new DaoMaster(helper.getWritableDatabase());
        QueryBuilder.LOG_SQL = AppConfigs.isDebuggable;
        QueryBuilder.LOG_VALUES = AppConfigs.isDebuggable;
        daoSession = daoMaster.newSession(IdentityScopeType.None);
    }



    public String getDBName() {
        return DBName;
    }

    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            // With no remembered name it must read one from the cache; otherwise it reopens the
            // last name.
            if (TextUtils.isEmpty(DBName))
                connect();
            else
                connectDB();
        }

        return daoMaster;
    }

    public DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }

            daoSession = daoMaster.newSession(IdentityScopeType.None);
        }
        return daoSession;
    }
}
