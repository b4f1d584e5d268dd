package ucux.lib.config

import ucux.lib.LibApp

object ProductFlavor {

    /**
     * Recomputed on every read from the app's cloud id.
     */
    val isYgxy: Boolean
        get() = LibApp.instance().pfConfigs.appCloudId == CLOUD_ID_YGXY

}
