/*
 * Gives reflection a bound, mutable handle on receiveLayout of one InfoSendActivity. The receiver
 * stored by the superclass is that activity, and every get or set casts it back and accesses the
 * field directly. Name, owner and signature together identify the property.
 */
package ucux.app.info.send

import android.widget.RelativeLayout
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound property reference to receiveLayout on one InfoSendActivity. A set value must be a
 * RelativeLayout or null, or the cast throws.
 */
internal class InfoSendActivityReceiveLayoutReference(activity : InfoSendActivity) : MutablePropertyReference0(activity) {

    override fun get(): Any? {
        return (this.receiver as InfoSendActivity).receiveLayout
    }

    /**
     * Writing null clears the field. A subclass of RelativeLayout also passes the cast.
     */
    override fun set(value: Any?) {
        (this.receiver as InfoSendActivity).receiveLayout = value as RelativeLayout?
    }

    override fun getName(): String {
        return "receiveLayout";
    }

    override fun getOwner(): KDeclarationContainer? {
        return Reflection.getOrCreateKotlinClass(InfoSendActivity::class.java);
    }
    /**
     * Must match the JVM getter of receiveLayout, because reference equality and reflection rely
     * on name, owner and signature.
     */
    override fun getSignature(): String {
        return "getReceiveLayout()Landroid/widget/RelativeLayout;";
    }
}
