package ucux.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Same eager async shape as the other cache closures, so callers can start several and await them
 * together.
 */
internal class ClearImageMemoryCacheAsyncBlock : suspend (CoroutineScope) -> Deferred<Unit> {
    // The memory cache is cleared on the main thread, unlike the other caches.
    override suspend fun invoke(scope: CoroutineScope): Deferred<Unit> = scope.async(Dispatchers.Main) {
        // An exception here fails the Deferred and rethrows on await.
        Contents.Data.clearImageMemoryCache()
    }
}
