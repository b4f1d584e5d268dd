/*
 * Turns connectivity broadcasts into connected or lost callbacks by re-querying the current state
 * on each broadcast, rather than reading the broadcast's extras. registerReceiver creates,
 * registers and returns the receiver so the caller can unregister it later.
 */
package halo.common.android.content

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import halo.common.android.util.isNetworkConnected

/**
 * 网络连接变化广播：每次网络状态广播都按当前是否有可用连接回调一次。
 *
 * The connectivity broadcast is sticky, so the listener gets the current state once right after
 * registering. Unregister with Context.unregisterReceiver.
 */
class NetworkChangedReceiver(private val listener: OnNetworkChangedListener) : BroadcastReceiver() {

    interface OnNetworkChangedListener {

        /** 网络断开 */
        fun onNetworkLost()

        /** 网络已连接 */
        fun onNetworkConnected()
    }

    @SuppressLint("MissingPermission")
    override fun onReceive(context: Context, intent: Intent?) {
        // Ignores intents with any other action, including a null intent.
        if (intent?.action != ConnectivityManager.CONNECTIVITY_ACTION) return
        // Repeated broadcasts with the same state are not merged, so a listener may get the same
        // callback twice in a row.
        if (context.isNetworkConnected()) {
            listener.onNetworkConnected()
        } else {
            listener.onNetworkLost()
        }
    }

    companion object {

        @JvmStatic
        fun registerReceiver(ctx: Context, listener: OnNetworkChangedListener): NetworkChangedReceiver {
            val receiver = NetworkChangedReceiver(listener)
            @Suppress("DEPRECATION")
            ctx.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            return receiver
        }
    }
}
