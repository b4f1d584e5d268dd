/*
 * Exposes the app and device UUIDs as static calls, each read through PigData using the CoreApp
 * instance.
 */
package ucux.core.content

import halo.android.pig.content.PigData
import ucux.core.app.CoreApp

object CoreData {

    @JvmStatic
    fun getAppUUID(): String {
        return PigData.getAppUUID(CoreApp.instance())
    }

    @JvmStatic
    fun getDeviceUUID(): String {
        return PigData.getDeviceUUID(CoreApp.instance())
    }
}
