/*
 * Builds the list of sync requests for login, each adapted by SuccessOrNot into an
 * Observable<Boolean> subscribed on the io scheduler, so a caller can combine and count them the
 * same way. The private and public create methods turn subscription-account, sub-app, app and
 * custom-app syncs into Boolean streams before they are adapted. prepareLoginTasks also records
 * how many tasks it built.
 */
package ucux.app.v4.activitys.entrance

import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers

import ucux.app.biz.SubAppBiz
import ucux.app.biz.UserBiz
import ucux.app.v4.activitys.home.TabBiz
import ucux.app.v4.activitys.user.UserSettingBiz
import ucux.frame.api.OtherApi
import ucux.frame.api.PublicApi
import ucux.frame.api.SnsApi
import ucux.frame.app.printDebug
import ucux.frame.biz.AppSdBiz
import ucux.frame.biz.MPBiz
import ucux.frame.biz.PluginBiz
import ucux.frame.biz.SessionBiz
import ucux.mdl.common.CommonSupport
import ucux.mdl.ygxy.api.GtaApi

/**
 * 登录流程构建器
 * 将所有登录相关的请求收拢到这里一起管理
 */
object LoginProcessCreator {

    /**
     * Set only as a side effect of prepareLoginTasks, so it reads 0 until that has run once; with
     * the list below it becomes 16.
     */
    var TOTAL_TASK_COUNT = 0

    @JvmStatic
    fun prepareLoginTasks(): List<Observable<Boolean>> {

        // The three getUserAppMenus entries differ only in their numeric argument, matching the
        // comments for common, group and single-chat menus.
        val tasks = listOf<Observable<Boolean>>(
                GtaApi.initZQReadUser().compose(SuccessOrNot()),
                CommonSupport.getBiz().syncCloudSetting().compose(SuccessOrNot()),    //应用设置
                UserBiz.updateCurrentUserInfo().compose(SuccessOrNot()), //更新个人信息
                UserSettingBiz.syncUserSetting().compose(SuccessOrNot()),        //个人设置
                createAppSdTask().compose(SuccessOrNot()),//应用授权信息
                createAllSubAppTask().compose(SuccessOrNot()),     //子应用
                OtherApi.getHomeWebPage().compose(SuccessOrNot()),                          //更多默认网页url
                createMPsTask().compose(SuccessOrNot()),      //订阅号
                createCustomAppSdTask().compose(SuccessOrNot()),//自定义应用
                SnsApi.updateAllFuncControlAsync().compose(SuccessOrNot()),                //聊天功能与会话精确控制
                PluginBiz.syncAllSceneAndPlugins().compose(SuccessOrNot()),          //插件
                TabBiz.syncUserTabs().compose(SuccessOrNot()),     //Tabs同步
                SessionBiz.updateCloudSdsFromServer().compose(SuccessOrNot()),//更新群、系统消息、自定义消息SDS
                PublicApi.getUserAppMenus(1).compose(SuccessOrNot()),        //常用应用列表
                PublicApi.getUserAppMenus(2).compose(SuccessOrNot()),         //群应用列表
                PublicApi.getUserAppMenus(3).compose(SuccessOrNot())         //单聊应用列表
        )
        TOTAL_TASK_COUNT = tasks.size;
        return tasks
    }

    /**
     * 更新所有的公众号
     */
    private fun createMPsTask(): Observable<Boolean> {
        // Blocks the subscribing thread until the first result of the subscription-account update
        // arrives, then emits a single true; the two debug logs time that blocking call.
        return Observable.create { subscriber: Subscriber<in Boolean> ->
            val start = System.currentTimeMillis()
            printDebug("处理开始时间" + start, "订阅号");
            MPBiz.updateAllMPAccountAndSDFromServerRequest().toBlocking().first()
            printDebug("处理结束时间" + (System.currentTimeMillis() - start), "订阅号");
            subscriber.onStart();
            subscriber.onNext(true);
            subscriber.onCompleted();

        }
    }

    /**
     * 创建所有子应用同步
     */
    fun createAllSubAppTask(): Observable<Boolean> {
        // Emits true for each item the sub-app sync emits, so the number of trues follows that
        // task's emissions.
        return SubAppBiz.createSyncAllSubAppAndExtPluginTask()
                .map { true }
    }

    fun createAppSdTask(): Observable<Boolean> {
        return AppSdBiz.createSyncAllInitGroupSDsTask()
                .map { true };
    }

    /**
     * 创建自定义应用任务
     */
    private fun createCustomAppSdTask(): Observable<Boolean> {
        return AppSdBiz.createSyncAllCustomAppSDsTask()
                .map { true };
    }

    /**
     * 把返回值处理成boolean型返回
     */
    class SuccessOrNot<T> : Observable.Transformer<T, Boolean> {
        /**
         * Every upstream item becomes true and errors pass through unchanged, so a source that
         * completes with no items emits nothing; e.g. a source emitting two lists yields true,
         * true.
         */
        override fun call(tObservable: Observable<T>): Observable<Boolean> {
            return tObservable.flatMap { Observable.just(true) }.subscribeOn(Schedulers.io())
        }
    }


}
