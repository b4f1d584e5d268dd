/*
 * Static factory returning a new ActivityStackImpl, typed as ActivityStack, on each call.
 */
package andmy.core

import andmy.core.app.ActivityStack
import andmy.core.app.ActivityStackImpl

object CoreFactory {
    @JvmStatic
    fun createActivityStack(): ActivityStack = ActivityStackImpl()
}
