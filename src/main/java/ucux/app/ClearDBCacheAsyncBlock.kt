/*
 * Packages clearing of the database cache as a function of a CoroutineScope, so a caller starts
 * the work as a child of its own scope and gets a Deferred to await.
 */
package ucux.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal class ClearDBCacheAsyncBlock : suspend (CoroutineScope) -> Deferred<Unit> {
    /**
     * Runs on the IO dispatcher so the blocking clear stays off the caller's thread; await
     * rethrows any failure.
     */
    override suspend fun invoke(scope: CoroutineScope): Deferred<Unit> = scope.async(Dispatchers.IO) {
        Contents.Data.clearDBCache()
    }
}
