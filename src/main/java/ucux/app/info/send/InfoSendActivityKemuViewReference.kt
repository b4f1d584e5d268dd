/*
 * Wraps kemuView of one InfoSendActivity as a bound, mutable property reference. The constructor
 * argument becomes the receiver, and every get or set casts it back. A set value must be a View or
 * null or the cast fails. Name, owner and signature together describe the property to reflection.
 */
package ucux.app.info.send

import android.view.View
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound property reference to kemuView on one InfoSendActivity. get and set go straight to that
 * activity's field.
 */
internal class InfoSendActivityKemuViewReference(activity: InfoSendActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (this.receiver as InfoSendActivity).kemuView
    }

    override fun set(value: Any?) {
        (this.receiver as InfoSendActivity).kemuView = value as View?
    }

    override fun getName(): String? {
        return "kemuView";
    }

    override fun getOwner(): KDeclarationContainer? {
        return Reflection.getOrCreateKotlinClass(InfoSendActivity::class.java);
    }

    /**
     * Must match the JVM getter of kemuView, because reference equality and reflection rely on
     * name, owner and signature.
     */
    override fun getSignature(): String {
        return "getKemuView()Landroid/view/View;";
    }
}
