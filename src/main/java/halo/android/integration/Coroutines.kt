/*
 * Extension callable on any receiver, but the receiver goes unused and the launched job is
 * discarded, so callers cannot cancel the block.
 */
package halo.android.integration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Runs block on the main (UI) thread. It is posted even when called from the main thread, so it
 * runs after the current work; it is not tied to any screen's lifecycle.
 */
fun <T> T.ui(block: suspend CoroutineScope.() -> Unit) {
    GlobalScope.launch(Dispatchers.Main) { block() }
}
