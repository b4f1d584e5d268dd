/*
 * Wraps the given presenter's mScreenCast as a bound mutable property reference. get and set act
 * directly on that presenter's field, while owner, name and signature describe the property for
 * reflection.
 */
package ucux.mdl.media.post.screencast.ui

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import ucux.mdl.media.post.screencast.ScreenCast

internal class OnDestroyScreenCastReference(presenter: ScreenCastPresenter) : MutablePropertyReference0(presenter) {
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(ScreenCastPresenter::class.java)

    override val name: String
        get() = "mScreenCast"

    /**
     * Names the JVM getter, so reflection resolves this reference to mScreenCast's accessor on
     * ScreenCastPresenter.
     */
    override fun getSignature() = "getMScreenCast()Lucux/mdl/media/post/screencast/ScreenCast;"

    override fun get(): Any? = (receiver as ScreenCastPresenter).mScreenCast

    override fun set(value: Any?) {
        (receiver as ScreenCastPresenter).mScreenCast = value as ScreenCast?
    }
}
