/*
 * Wraps clearing of the IM cache in an eagerly started async job tied to the caller's scope and
 * returns that job's Deferred.
 */
package ucux.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal class ClearIMCacheAsyncBlock : suspend (CoroutineScope) -> Deferred<Unit> {
    /**
     * Work runs on IO; a thrown exception also cancels the enclosing scope unless it is a
     * supervisor scope.
     */
    override suspend fun invoke(scope: CoroutineScope): Deferred<Unit> = scope.async(Dispatchers.IO) {
        Contents.Data.clearIMCache()
    }
}
