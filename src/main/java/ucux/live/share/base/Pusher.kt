/*
 * Reports once, at object initialisation, whether the Android version is API 15 or newer.
 */
package ucux.live.share.base

import android.os.Build

object Pusher {
    /**
     * 设备是否是支持推流
     */
    public val isDeviceEnableLivePush: Boolean =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
}
