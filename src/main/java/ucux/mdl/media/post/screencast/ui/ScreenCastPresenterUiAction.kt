/*
 * Adapts a plain callback into a suspend block with a CoroutineScope receiver, ignoring the scope.
 */
package ucux.mdl.media.post.screencast.ui

import kotlinx.coroutines.CoroutineScope

internal class ScreenCastPresenterUiAction(private val action: () -> Unit) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        action()
    }
}
