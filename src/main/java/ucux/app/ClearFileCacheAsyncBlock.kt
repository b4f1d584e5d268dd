/*
 * Wraps clearing of the file cache as a scope-taking function; the async job is a child of the
 * passed scope, so cancelling that scope cancels the clear.
 */
package ucux.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal class ClearFileCacheAsyncBlock : suspend (CoroutineScope) -> Deferred<Unit> {
    /**
     * Starts at once on the IO dispatcher; the returned Deferred completes when the file cache is
     * cleared or holds the error.
     */
    override suspend fun invoke(scope: CoroutineScope): Deferred<Unit> = scope.async(Dispatchers.IO) {
        Contents.Data.clearFileCache()
    }
}
