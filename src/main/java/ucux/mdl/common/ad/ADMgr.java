/*
 * A singleton over the ad DAO. updateADList deletes the stored ads of one type before inserting
 * the new list, then posts an update event for that type so listeners can reload.
 */
package ucux.mdl.common.ad;

import java.util.List;

import ucux.entity.common.AD;
import ucux.entity.common.ADType;
import ucux.frame.manager.EventCenter;
import ucux.mdl.common.dao.ADDao;
import ucux.mdl.common.dao.ADDaoImpl;

/**
 * 广告管理：本地广告数据的存取入口
 */
public class ADMgr {

    public static final ADMgr INSTANCE = new ADMgr();

    private ADMgr() {
    }

    /**
     * 广告数据库操作
     */
    public static ADDao getDao() {
        return ADDaoImpl.INSTANCE;
    }

    /**
     * 用服务器返回的广告替换本地某类广告，并通知界面刷新
     */
    public void updateADList(List<AD> ads, @ADType int adType) {
        ADDao dao = getDao();
        // Deleting first means that ads missing from the new list do not remain stored.
        dao.deleteADList(adType);
        dao.insertOrReplaceAdList(ads);
        EventCenter.OtherEvent.postUpdateAdEvent(adType);
    }
}
