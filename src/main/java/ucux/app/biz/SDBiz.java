/*
 * Reads and deletes AppSD session rows in the local database, and filters organisation sessions by
 * whether the user may send info in them. It also dispatches a session command to the inner
 * browser or the URI resolver according to its open type.
 */
package ucux.app.biz;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ucux.app.managers.uri.UriResolver;
import ucux.app.utils.PBIntentUtl;
import ucux.lib.UxException;
import ucux.entity.dao.AppSDDao;
import ucux.entity.session.sd.AppSD;
import ucux.enums.MPFollowStatus;
import ucux.enums.SDType;
import ucux.frame.db.DaoMaster;
import ucux.mgr.db.DBManager;

public class SDBiz {
    public static final int PAGE_SIZE_SD = 200;

    public static List<AppSD> getUxAppSDs() {
        return ucux.frame.biz.AppSdBiz.INSTANCE.getUxAppSDsDB();
    }

    public static List<AppSD> getMsgAppSDs() {
        AppSDDao sdDao = DBManager.instance().getDaoSession().getAppSDDao();
        // Selects MP-type sessions whose follow status is FollowBySys.
        return sdDao.queryBuilder()
                .where(AppSDDao.Properties.SDType.eq(SDType.MP)
                        , AppSDDao.Properties.FollowST.eq(MPFollowStatus.FollowBySys.getValue())
                )
                .list();
    }

    public static void deleteAPPSDbyUID(long bid, long sdType) {
        // Deletes every APP_SD row whose BID equals bid and whose SDTYPE equals sdType.
        String sql = "delete from " + "APP_SD" + " where " + "BID" + " = " + bid + " and " + "SDTYPE" + " = " + sdType;
        DBManager.instance().getDaoSession().getAppSDDao().getDatabase().execSQL(sql);
    }

    public static void delete(AppSD appSD) {
        DBManager.instance().getDaoSession().getAppSDDao().delete(appSD);
    }

    public static List<AppSD> getPMGroupSdsWithoutMP() {
        AppSDDao adp = DBManager.instance().getDaoSession().getAppSDDao();
        return adp.queryBuilder()
                .where(AppSDDao.Properties.SDType.eq(SDType.PM))
                .list();
    }

    /**
     * Keeps only the organisation sessions whose group, identified by BID, passes
     * ContactsBiz.canSendInfoInGroup for the given type. The result is an empty list, never null,
     * when there are none.
     */
    public static List<AppSD> getAppSdListCanSend(int type) {
        List<AppSD> lm = DaoMaster.INSTANCE.getAppSdDao().queryOrganAppSds();
        List<AppSD> ls = new ArrayList<>();
        if (lm == null || lm.size() <= 0) return ls;

        for (AppSD appSD : lm) {
            if (ContactsBiz.canSendInfoInGroup(appSD.getBID(), type))
                ls.add(appSD);
        }
        return ls;
    }

    public static void handleSdCmd(Context curContext, int openType, String url) throws UxException {
        switch (openType) {
            case 1://inner webview
                PBIntentUtl.runInnerBrowser(curContext, url);
                break;
            case 2:// app inner controller
                UriResolver.INSTANCE.resolver(curContext, url);
                break;
            // Any other openType, including 0, throws UxException with the url in the message, so
            // callers must handle it.
            default:
                throw new UxException("未能正确处理此操作:" + url);
        }
    }
}
