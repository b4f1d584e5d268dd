/*
 * Shows the system notifications, using the same flow as the cloud session screen: the stored list
 * is emitted first, then a server fetch is saved and the database is re-read and emitted. The
 * highest MsgID of that list is then sent to the server's delete call in the background.
 */
package ucux.app.v4.activitys.session

import android.content.Context
import android.content.Intent
import rx.Observable
import ucux.core.content.net.base.apiScheduler
import ucux.entity.base.SysMsg
import ucux.frame.api.BaseApi
import ucux.frame.biz.AppSdBiz
import ucux.frame.biz.SessionBiz
import ucux.frame.db.DaoMaster
import java.util.Collections

public class SystemMessageActivity : BaseSystemMessageActivity<SysMsg>() {

    override fun deleteAllMessage() {
        SessionBiz.deleteAllSystemMessageDB()
        mAdapter.clear()

        // If no system message session is found, only the messages and the list are cleared.
        AppSdBiz.getSystemMessageSd()?.apply {
            desc = ""
            DaoMaster.appSdDao.insertOrReplace(this)
        }
    }

    override fun clearSessionUnreadCountOnCreate() {
        //清除“系统通知”会话未读消息数
        ucux.app.biz.SessionBiz.instance().clearSysMsgSessionUR()
    }

    override fun beforeInitViews() {

    }

    override fun afterInitViews() {
        navTitle.text = "系统消息"
        emptyView.text = "无系统通知信息."
    }

    override fun createInitDataAsyncTask(): Observable<List<SysMsg>> =
            //先从本地查询，再从远程查询
            Observable.concat(loadSysMsgFromLocal(), fetchSysMsgFromRemote())


    private fun loadSysMsgFromLocal(): Observable<List<SysMsg>> = Observable.just(SessionBiz.querySysMsgsDB())


    /**
     * Unlike the cloud session screen, the fetched list is saved without a null check.
     */
    private fun fetchSysMsgFromRemote(): Observable<List<SysMsg>> = BaseApi.getSysMsgSysAsync().doOnNext { sysMsgs ->
        SessionBiz.saveSysMsgsDB(sysMsgs)
    }.flatMap { Observable.just(SessionBiz.querySysMsgsDB()) }.doOnNext { delSysMsgAsync(it) }



    //删除消息
    private fun delSysMsgAsync(sysMsgs: List<SysMsg>) {

        if (sysMsgs.isEmpty()) {
            return
        }

        // The comparator treats a null pair or equal IDs as equal and otherwise orders by MsgID,
        // so for MsgIDs 3, 7 and 5 the ID 7 is sent. Errors are ignored.
        Observable.just(sysMsgs)
                .map<Long> { Collections.max(sysMsgs, Comparator<SysMsg> { m1, m2 -> if (m1 != null && m2 != null && m1.MsgID != m2.MsgID) if (m1.MsgID > m2.MsgID) 1 else -1 else 0 }).MsgID }
                .flatMap { BaseApi.delSysMsgAsync(it!!) }
                .apiScheduler().subscribe({ }, { })
    }

    companion object {
        fun newIntent(context: Context): Intent {
            val intent = Intent(context, SystemMessageActivity::class.java)
            return intent
        }
    }


}
