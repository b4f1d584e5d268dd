package ucux.app.v4.activitys.session

import android.content.Context
import android.content.Intent
import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObject
import rx.Observable
import ucux.app.managers.UnreadHelper
import ucux.lib.UxException
import ucux.core.content.net.base.apiScheduler
import ucux.entity.session.sd.AppSD
import ucux.entity.session.sd.CloudMsg
import ucux.frame.api.SessionApi
import ucux.frame.biz.SessionBiz
import ucux.frame.db.DaoMaster

public class CloudSdMessageActivity : BaseSystemMessageActivity<CloudMsg>() {

    override fun deleteAllMessage() {
        SessionBiz.deleteAllCloudMessageDB(mAppSd.sdid)
        mAdapter.clear()

        //修改应用会话的会话描述
        mAppSd.desc = ""
        DaoMaster.appSdDao.insertOrReplace(mAppSd)
    }

    lateinit var mAppSd: AppSD

    override fun beforeInitViews() {
        mAppSd = intent.getStringExtra("extra_data").toObject(AppSD::class.java)
                ?: throw IllegalArgumentException("")
    }

    override fun afterInitViews() {
        navTitle.text = mAppSd.title
        emptyView.text = "暂无相关信息."
    }

    override fun clearSessionUnreadCountOnCreate() {
        //清除会话的未读数
        mAppSd.unReadCnt = 0
        DaoMaster.appSdDao.insertOrReplace(mAppSd)
        UnreadHelper.instance().postUpdateAppSd(mAppSd)
    }

    override fun createInitDataAsyncTask(): Observable<List<CloudMsg>> =
            Observable.concat(loadSysMsgFromLocal(), fetchSysMsgFromRemote())


    private fun loadSysMsgFromLocal(): Observable<List<CloudMsg>> =
            Observable.just(SessionBiz.queryCloudMessagesDB(mAppSd.sdid))


    private fun fetchSysMsgFromRemote(): Observable<List<CloudMsg>> =
            SessionApi.getCloudSDMsgs(mAppSd.sdid)
                    .map {
                        if (it == null || it.SD == null) throw UxException("会话不存在。")
                        it.Msgs
                    }
                    .doOnNext { SessionBiz.saveCloudMessagesDB(it) }
                    .flatMap { Observable.just(SessionBiz.queryCloudMessagesDB(mAppSd.sdid)) }
                    .doOnNext { delSysMsgAsync(it) }


    //删除消息
    private fun delSysMsgAsync(sysMsgs: List<CloudMsg>) {

        if (sysMsgs.isEmpty()) {
            return
        }

        sysMsgs.maxBy { it.CloudMsgID }?.apply {

            SessionApi.delCloudSDMsg(mAppSd.sdid, CloudMsgID)
                    .apiScheduler()
                    .subscribe({ }, { it.printStackTrace() })
        }
    }

    companion object {
        fun newIntent(context: Context, sd: AppSD): Intent {
            val intent = Intent(context, CloudSdMessageActivity::class.java)
            intent.putExtra("extra_data", sd.toJson())
            return intent
        }
    }
}
