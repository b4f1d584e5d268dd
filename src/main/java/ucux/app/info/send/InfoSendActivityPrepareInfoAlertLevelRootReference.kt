/*
 * A second bound, mutable reference to alertLevelRoot on one InfoSendActivity. get and set cast
 * the stored receiver back to the activity on each call, and set accepts only a View or null.
 */
package ucux.app.info.send

import android.view.View
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Also targets alertLevelRoot, with the same name, owner and signature as the other alertLevelRoot
 * reference.
 */
internal class InfoSendActivityPrepareInfoAlertLevelRootReference(activity: InfoSendActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (this.receiver as InfoSendActivity).alertLevelRoot
    }

    override fun set(value: Any?) {
        (this.receiver as InfoSendActivity).alertLevelRoot = value as View?
    }

    override fun getName(): String {
        return "alertLevelRoot";
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(InfoSendActivity::class.java);
    }
    /**
     * The descriptor records the getter name and its View return type, so it must change if the
     * property's type changes.
     */
    override fun getSignature(): String {
        return "getAlertLevelRoot()Landroid/view/View;";
    }
}
