/*
 * A hand-written Kotlin bound, mutable property reference. get and set cast the stored receiver to
 * the activity and use its field. getName, getSignature and getOwner supply the metadata that
 * Kotlin reflection reads. The receiver given to the constructor is the only instance it ever
 * reads or writes.
 */
package ucux.mdl.belmerex.ui.construct.detl

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Property reference bound to one activity that reads and writes its mPublishStateSynchronizer;
 * setting it replaces the field on that instance.
 */
internal class SwsMetaCourseInfoPublishSynchronizerReference(adaptedClass: SwsMetaCourseInfoActivity) : MutablePropertyReference0(adaptedClass) {
    override fun get(): Any? = (this.receiver as SwsMetaCourseInfoActivity).mPublishStateSynchronizer

    /**
     * A value of any other type fails the cast with ClassCastException before the field is
     * changed.
     */
    override fun set(value: Any?) {
        (this.receiver as SwsMetaCourseInfoActivity).mPublishStateSynchronizer = value as SwsMetaPublishStateSynchronizer?
    }

    override fun getName(): String {
        return "mPublishStateSynchronizer"
    }

    override fun getSignature(): String {
        // JVM getter signature of the property; it has to match the field's type exactly.
        return "getMPublishStateSynchronizer()Lucux/mdl/belmerex/ui/construct/detl/SwsMetaPublishStateSynchronizer;"
    }

    override fun getOwner(): KDeclarationContainer {
        // The owner is the activity's class, not the receiver instance, so references bound to
        // different activities report the same owner.
        return Reflection.getOrCreateKotlinClass(SwsMetaCourseInfoActivity::class.java)
    }
}
