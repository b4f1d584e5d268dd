/*
 * Application base: onCreate registers the instance, copies the subclass's debug flag into
 * AppConfigs and starts SkinManager; subclasses supply the flavor config and the debug flag.
 */
package ucux.lib

import android.content.Context
import android.os.Handler

import easy.skin.SkinManager

import halo.android.pig.app.PigApp

import kotlin.properties.Delegates

import ucux.lib.envir.AppConfigs
import ucux.lib.envir.ProductFlavorConfig

abstract class LibApp : PigApp() {

    abstract val pfConfigs: ProductFlavorConfig

    override fun onCreate() {
        super.onCreate()

        _app = this

        AppConfigs.isDebuggable = isDebuggable()

        SkinManager.getInstance().init(this)
    }

    abstract fun isDebuggable(): Boolean

    private var mHandler: Handler? = null

    fun getHandler(): Handler {
        if (mHandler == null) {
            mHandler = Handler(mainLooper)
        }
        return mHandler!!
    }

    companion object {
        @JvmStatic
        protected var _app: LibApp by Delegates.notNull()

        @JvmStatic
        fun instance(): LibApp = _app
    }
}
