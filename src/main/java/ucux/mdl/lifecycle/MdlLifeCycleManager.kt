/*
 * Loads optional module lifecycle classes by reflection and passes the MdlLifeCycle callbacks on
 * to those that loaded. register must run before any callback, since the map is lateinit and the
 * callbacks read it unchecked. Each class name maps to a pair of a loaded flag and the instance,
 * and a class that cannot be loaded is recorded as not loaded instead of making register fail.
 * Schema interception asks every loaded module, while member selection goes to one module only.
 */
package ucux.mdl.lifecycle

import android.app.Application
import android.content.Context
import android.net.Uri
import android.support.v7.app.AppCompatActivity
import android.util.Log
import halo.common.util.orDefault
import ucux.core.app.MdlLifeCycle
import ucux.core.content.net.client.UserMemberSelectListener
import ucux.entity.sws.common.SwsUserMember

object MdlLifeCycleManager : MdlLifeCycle {

    private const val TAG = "MdlLifeCycleManager"

    /**
     * Sewise组件
     */
    private const val LIFE_CYCLE_NAME_BELMEREX = "ucux.mdl.belmerex.BelmerexApplication"
    /**
     * Media组件
     */
    private const val LIFE_CYCLE_NAME_MEDIA = "ucux.mdl.media.MediaModule"

    /**
     * YGXY组件
     */
    private const val LIFE_CYCLE_NAME_YGXY = "com.gta.ygxy.YgxyApplication"

    /**
     * 是否已加载，及组件
     */
    internal lateinit var mdlLifeCyles: MutableMap<String, Pair<Boolean, MdlLifeCycle?>>

    /**
     * Clears the map if it exists and creates it empty otherwise, so this also serves as the
     * initializer that register relies on.
     */
    fun unregister() {
        if (::mdlLifeCyles.isInitialized) {
            mdlLifeCyles.clear()
        } else {
            mdlLifeCyles = mutableMapOf()
        }
    }

    fun register() {
        // Resetting first means a second register call reloads each module instead of keeping old
        // entries.
        unregister()
        loadBelmerex()
        loadYgxy()
        loadMedia()
    }

    private fun loadYgxy() {
        loadImpl("YGXY",LIFE_CYCLE_NAME_YGXY)
    }

    private fun loadBelmerex() {
        loadImpl("Belmerex",LIFE_CYCLE_NAME_BELMEREX)
    }

    private fun loadMedia() {
        loadImpl("Media",LIFE_CYCLE_NAME_MEDIA)
    }

    private fun loadImpl(mdlName:String,mdlClazzName: String) {
        Log.d(TAG, "准备装载${mdlName}组件")
        try {
            // Any failure here, such as an absent class, no no-argument constructor or a throwing
            // constructor, falls into the catch below.
            val mdl = Class.forName(mdlClazzName).getDeclaredConstructor().newInstance()
            // A class that loads but does not implement MdlLifeCycle is cast to null, so it is
            // flagged as loaded yet its callbacks are skipped by the null-safe calls.
            mdlLifeCyles[mdlClazzName] = true to mdl as? MdlLifeCycle
            Log.d(TAG, "装载${mdlName}组件-成功")
        } catch (ex: Exception) {
            mdlLifeCyles[mdlClazzName] = false to null
            ex.printStackTrace()
            Log.d(TAG, "装载${mdlName}组件-失败：${Unit}")
        }
    }

    override fun onApplicationOnCreate(app: Application) {
        Log.d(TAG, "onApplicationOnCreate")
        // mutableMapOf keeps insertion order, so modules are called as Belmerex, YGXY, then Media.
        mdlLifeCyles.values.forEach {
            if (it.first) {
                it.second?.onApplicationOnCreate(app)
            }
        }
    }

    override fun onUserLogout() {
        Log.d(TAG, "onUserLogout")
        mdlLifeCyles.values.forEach {
            if (it.first) {
                it.second?.onUserLogout()
            }
        }
    }

    override fun shouldInterceptSchema(schema: Uri, ctx: Context): Boolean {
        val result = mdlLifeCyles.values.asIterable().fold(false) { acc, b ->
            if (b.first) {
                // The module call sits before || acc, so every loaded module is asked even after
                // one has returned true; for example, false, true, false gives true.
                b.second?.shouldInterceptSchema(schema, ctx).orDefault() || acc
            } else acc
        }
        Log.d(TAG, "shouldInterceptSchema=${result}")
        return result
    }

    override fun showUserMemberSelect(
        context: AppCompatActivity,
        members: List<SwsUserMember>,
        listener: UserMemberSelectListener
    ) {
        // Only the Belmerex component handles member selection; if it is not registered or failed to
        // load, the listener gets closed at once.
        val (isLoad, mdl) = mdlLifeCyles[LIFE_CYCLE_NAME_BELMEREX] ?: Pair(
            false,
            null
        )
        // The lookup uses the same class-name key that loadImpl wrote.
        if (isLoad && mdl != null) {
            mdl.showUserMemberSelect(context, members, listener)
        } else {
            listener.onUserMemberSelectClosed(context)
        }
    }
}
