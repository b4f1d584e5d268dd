/*
 * Stores the running application in a static slot during onCreate, and instance() throws if it is
 * read before that.
 */
package ucux.core.app

import kotlin.properties.Delegates

import ucux.lib.LibApp

abstract class CoreApp : LibApp() {

    companion object {
        private var _app: CoreApp by Delegates.notNull()

        @JvmStatic
        fun instance() = _app
    }

    override fun onCreate() {
        super.onCreate()
        _app = this
    }

    abstract val funcDelegate: FuncDelegate
}
