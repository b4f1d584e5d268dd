/*
 * Wraps configView of one InfoSendActivity as a mutable property reference. The receiver given to
 * the superclass is that activity, and each call casts it back before touching the field. A set
 * value that is neither a View nor null fails the cast. Name, owner and signature together
 * identify the property.
 */
package ucux.app.info.send

import android.view.View
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound property reference to configView on one InfoSendActivity. get and set read and write that
 * activity's field directly.
 */
internal class InfoSendActivityConfigViewReference(activity: InfoSendActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (this.receiver as InfoSendActivity).configView
    }

    override fun set(value: Any?) {
        (this.receiver as InfoSendActivity).configView = value as View?
    }

    override fun getName(): String {
        return "configView";
    }

    override fun getOwner(): KDeclarationContainer? {
        return Reflection.getOrCreateKotlinClass(InfoSendActivity::class.java);
    }

    /**
     * Must match the JVM getter of configView, because reference equality and reflection rely on
     * name, owner and signature.
     */
    override fun getSignature(): String {
        return "getConfigView()Landroid/view/View;";
    }
}
