/*
 * Sets the first-load flag and the book first-upload flag to true for AppDataCache's uid, then
 * writes a log line, all inside one async job of the caller's scope.
 */
package ucux.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.UserCache

internal class ClearUserFlagAsyncBlock : suspend (CoroutineScope) -> Deferred<Unit> {
    /**
     * Both flags are reset for the uid current at call time; the work runs on the IO dispatcher
     * and the caller awaits the returned Deferred.
     */
    override suspend fun invoke(scope: CoroutineScope): Deferred<Unit> = scope.async(Dispatchers.IO) {
        UserCache.setFirstLoadValue(AppDataCache.instance().uid, true)
        UserCache.setUserBookFirstUploadFlag(AppDataCache.instance().uid, true)
        // Reached only after both setters return, so a throw from either one skips the log and
        // fails the Deferred.
        Contents.Data.log("已清除用户标志位")
    }
}
