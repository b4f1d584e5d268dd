/*
 * Wraps clearing of the image disk cache as a function from a CoroutineScope to a Deferred,
 * started as a child of that scope.
 */
package ucux.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal class ClearImageDiskCacheAsyncBlock : suspend (CoroutineScope) -> Deferred<Unit> {
    /**
     * Starts eagerly on IO threads; callers await the Deferred to know the image disk cache is
     * cleared, or to see its failure.
     */
    override suspend fun invoke(scope: CoroutineScope): Deferred<Unit> = scope.async(Dispatchers.IO) {
        Contents.Data.clearImageDiskCache()
    }
}
