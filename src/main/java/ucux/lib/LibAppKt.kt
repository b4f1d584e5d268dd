/*
 * Runs a block only when the application reports itself debuggable.
 */
@file:JvmName("LibAppKt")

package ucux.lib

inline fun Any.debugRun(body: () -> Unit) {
    if (LibApp.instance().isDebuggable()) {
        body.invoke()
    }
}
