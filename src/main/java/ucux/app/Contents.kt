/*
 * Wipes a user's local data and detaches the app from its services at logout. Data clears image,
 * chat, file and database caches and resets per-user flags. Components resets unread counts and
 * unregisters push, API delegates, modules, the chat SDK and the server token. Each suspend
 * wrapper starts one async child on a chosen dispatcher inside coroutineScope, which suspends
 * until that child finishes. So the Deferred it returns is already complete, and calls made one
 * after another run in strict order.
 */
package ucux.app

import halo.android.pig.content.PigStorage
import android.content.Context
import android.support.annotation.UiThread
import android.support.annotation.WorkerThread
import android.util.Log
import com.easemob.EMCallBack
import com.easemob.chat.EMChatManager
import halo.common.util.deleteAll
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import rx.schedulers.Schedulers
import ucux.app.biz.PushBiz
import ucux.app.hxchat.XgConversation
import ucux.app.hxchat.YYHXSDKHelper
import ucux.app.info.fileshare.utils.FileShareUtil
import ucux.app.v4.mgr.unread.UnreadManager
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.ImageLoader
import ucux.entity.dao.DaoMaster
import ucux.frame.api.BaseApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.delegate.DelegateManager
import ucux.mdl.lifecycle.MdlLifeCycleManager
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.PBCache
import ucux.mgr.cache.UserCache
import ucux.mgr.db.DBManager

object Contents {

    object Data {
        private var TAG :String = "Contents.Data"

        /**
         * Writes at debug level under the TAG above, so these lines appear only in debug logcat
         * output.
         */
        fun log(msg:String){
            Log.d(TAG,msg)
        }

        /**
         * 清除图片缓存
         */
        @JvmStatic
        fun clearImageCacheJava(){
            // Each call builds a fresh MainScope and does not wait for the work. Inside it, the
            // memory clear on Main finishes before the disk clear on IO starts.
            MainScope().launch {
                clearImageMemoryCacheAsync()
                clearImageDiskCacheAsync()
            }
        }

        /**
         * The memory cache is cleared on Main, which is the thread that clearImageMemoryCache's
         * UiThread annotation asks for.
         */
        suspend fun clearImageMemoryCacheAsync() = coroutineScope {
            async(Dispatchers.Main) {
                clearImageMemoryCache()
            }
        }

        @UiThread
        internal fun clearImageMemoryCache(){
            ImageLoader.loadEngine.clearMemoryCache(CoreApp.instance())
            log("已清除图片缓存")
        }

        suspend fun clearImageDiskCacheAsync() = coroutineScope {
            async(Dispatchers.IO) {
                clearImageDiskCache()
            }
        }

        @WorkerThread
        internal fun clearImageDiskCache(){
            ImageLoader.loadEngine.clearDiskCache(CoreApp.instance())
            // Deletes the PigStorage image directory as well as the image loader's own disk cache.
            PigStorage.getImageCacheDirectory().deleteAll()
            log("已清除图片文件")
        }

        /**
         * 清除IM缓存
         */
        suspend fun clearIMCacheAsync() = coroutineScope {
            async(Dispatchers.IO) {
                clearIMCache()
            }
        }

        @WorkerThread
        internal fun clearIMCache() {
            // Removes every conversation held by the chat SDK, then the messages held by
            // XgConversation.
            clearPMMsg()
            clearMPMsg()
            log("已清除IM缓存")
        }

        @JvmStatic
        fun clearPMMsg(){
            EMChatManager.getInstance().deleteAllConversation()
        }

        @JvmStatic
        fun clearMPMsg(){
            XgConversation.deleteAllMsg()
        }

        /**
         * 清除文件缓存
         */
        suspend fun clearFileCacheAsync() = coroutineScope {
            async (Dispatchers.IO){
                clearFileCache()
            }
        }

        @WorkerThread
        internal fun clearFileCache() {
            FileShareUtil.deleteFileCache(CoreApp.instance())
            log("已清除File缓存")
        }

        /**
         * 清除数据库
         */
        suspend fun clearDBCacheAsync() = coroutineScope {
            // Runs on the Default dispatcher, unlike the other blocking clears, which use IO.
            async(Dispatchers.Default) {
                clearDBCache()
            }
        }

        fun clearDBCache() {
            // In greenDAO, dropping with true uses IF EXISTS, so missing tables cause no error.
            // The tables are then created with false, meaning no IF NOT EXISTS guard, since they
            // were all just dropped. This leaves an empty schema.
            DaoMaster.dropAllTables(DBManager.instance().daoMaster.database,true)
            DaoMaster.createAllTables(DBManager.instance().daoMaster.database,false)
            log("已清除DB Tables")
        }

        /**
         * 清除所有标志
         */
        suspend fun clearUserFlag() = coroutineScope {
            // Resets the current user's first-load flags; the login state and password stay.
            async(Dispatchers.Main) {
                UserCache.setFirstLoadValue(AppDataCache.instance().uid, true)
                UserCache.setUserBookFirstUploadFlag(AppDataCache.instance().uid, true)
            }
        }

        /**
         * clearPwd is passed straight to PBCache.logout, which decides whether the stored password
         * is removed.
         */
        fun clearUserLoginCache (clearPwd: Boolean){
            PBCache.logout(clearPwd)
        }

        fun clearAppDataCache(){
            AppDataCache.instance().logout()
        }

        /**
         * 清除所有数据缓存
         */
        suspend fun clearAllCacheAsync() = coroutineScope {
            // The six steps run one after another, because each wrapper suspends until its work is
            // done. The final log line is written only after all six finish. Login cache and
            // AppDataCache are not touched here.
            async {
                clearUserFlag()
                clearDBCacheAsync()
                clearIMCacheAsync()
                clearFileCacheAsync()
                clearImageMemoryCacheAsync()
                clearImageDiskCacheAsync()

                log("已清除所有缓存")
            }
        }
    }

    object Components {

        fun resetUnread(){
            UnreadManager.reset()
        }

        /**
         * 反注册Push
         */
        internal fun logoutPush(ctx: Context){
            PushBiz.logoutPush(ctx)
        }

        /**
         * 反注册Api
         */
        internal fun clearApi(){
            DelegateManager.instance().clearApi()
        }

        /**
         * 释放在application中注册的各个模块资源
         */
        internal fun logoutModule(ctx: Context){
            MdlLifeCycleManager.onUserLogout()
        }

        /**
         * 注销环信消息
         */
        fun logoutEM(ctx:Context,callback: EMCallBack){
            // The result comes back through callback, not through a return value. The first
            // argument passed to the helper is true.
            YYHXSDKHelper.getInstance().logout(true, callback)
        }

        /**
         * 清除服务器Token
         */
        @JvmStatic
        internal suspend fun logoutServerTokenAsync() = coroutineScope {
            async(Dispatchers.IO) {
                // Turns the Rx call into a suspension that resumes with null on either error or
                // completion. So a failed token logout never throws to the caller; it is only
                // printed and logged.
                suspendCoroutine<Any?> {
                    // subscribeOn moves the subscription onto an Rx IO thread, which is separate
                    // from the coroutine's IO dispatcher.
                    BaseApi.logoutToken().subscribeOn(Schedulers.io())
                            .subscribe(object : ApiSubscriber<Any>() {
                                override fun onError(e: Throwable?) {
                                    e?.printStackTrace()
                                    it.resume(null)
                                    Data.log("解除ServerToken onError")
                                }

                                override fun onCompleted() {
                                    // The superclass onCompleted runs before the coroutine
                                    // resumes.
                                    super.onCompleted()
                                    it.resume(null)
                                    Data.log("解除ServerToken onCompleted")
                                }
                            })
                }
            }
        }


    }
}
