package ucux.lib.config

import ucux.lib.LibApp

object ProductFlavor {

    /**
     * Recomputed on every read from the app's cloud id.
     */
    val isYgxy: Boolean
        get() = LibApp.instance().pfConfigs.appCloudId == CLOUD_ID_YGXY

    /**
     * Casting needs the screen cast service's app id of this flavor; a flavor without one has no
     * casting.
     */
    fun isScreenCastSupport(): Boolean = LibApp.instance().pfConfigs.screenCastAppId.isNotBlank()

}
