package ucux.app.info.header

import ucux.core.app.CoreApp

// Posts body to the app's main handler after the given delay.
fun uiDelay(delay: Long = 300L, body: () -> Unit) {
    CoreApp.instance().getHandler().postDelayed({ body() }, delay)
}
