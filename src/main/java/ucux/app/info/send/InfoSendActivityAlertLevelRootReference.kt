/*
 * Exposes alertLevelRoot of a single InfoSendActivity to Kotlin reflection as a bound, mutable
 * property reference. The superclass keeps the activity as the receiver, and get and set cast it
 * back on every call, so only the activity passed to the constructor is ever read or written.
 */
package ucux.app.info.send

import android.view.View
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound property reference to alertLevelRoot on one InfoSendActivity. A set value must be a View
 * or null, or the cast throws.
 */
internal class InfoSendActivityAlertLevelRootReference(activity: InfoSendActivity) : MutablePropertyReference0(activity) {

    /**
     * Reads the field on each call, so it sees later assignments.
     */
    override fun get(): Any? {
        return (this.receiver as InfoSendActivity).alertLevelRoot
    }

    override fun set(value: Any?) {
        (this.receiver as InfoSendActivity).alertLevelRoot = value as View?
    }

    override fun getName(): String? {
        return "alertLevelRoot";
    }

    override fun getOwner(): KDeclarationContainer? {
        return Reflection.getOrCreateKotlinClass(InfoSendActivity::class.java);
    }

    /**
     * Must match the JVM getter of alertLevelRoot, because reference equality and reflection rely
     * on name, owner and signature.
     */
    override fun getSignature(): String {
        return "getAlertLevelRoot()Landroid/view/View;";
    }
}
