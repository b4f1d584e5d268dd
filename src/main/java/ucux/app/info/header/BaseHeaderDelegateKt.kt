package ucux.app.info.header

import ucux.app.UXApp

// Posts body to the app's main handler after the given delay.
fun uiDelay(delay: Long = 300L, body: () -> Unit) {
    UXApp.instance().handler.postDelayed({ body() }, delay)
}
