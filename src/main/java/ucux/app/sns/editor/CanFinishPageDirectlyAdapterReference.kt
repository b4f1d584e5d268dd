// contentAdapter is protected in BaseEditorFragment; this reference reads it from the same package
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ucux.app.sns.editor

import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Property reference to contentAdapter bound to one fragment instance; get() returns that
 * instance's current adapter.
 */
internal class CanFinishPageDirectlyAdapterReference(receiver: BaseEditorFragment) : PropertyReference0(receiver) {

    /**
     * Casts the bound receiver back to the fragment and reads the property on each call. The
     * result is the adapter at that moment, which may be null.
     */
    override fun get(): Any? {
        return (this.receiver as BaseEditorFragment).contentAdapter
    }

    /**
     * Must equal the property's name.
     */
    override fun getName(): String {
        return "contentAdapter"
    }

    /**
     * The owner is BaseEditorFragment's Kotlin class; owner, name and signature together describe
     * the property to reflection.
     */
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(BaseEditorFragment::class.java)
    }

    /**
     * The JVM getter signature must match the declared property type, EditorContentAdapterImpl.
     */
    override fun getSignature(): String {
        return "getContentAdapter()Lucux/app/sns/editor/adapter/EditorContentAdapterImpl;"
    }
}
