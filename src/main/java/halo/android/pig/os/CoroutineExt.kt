/*
 * Infix bg launches a suspend block in GlobalScope, so no lifecycle cancels it.
 */
package halo.android.pig.os

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Call in background thread
 */
infix fun <T> T.bg(block: suspend CoroutineScope.() -> Unit) {
    GlobalScope.launch { block() }
}

fun Any.ui() {
}
