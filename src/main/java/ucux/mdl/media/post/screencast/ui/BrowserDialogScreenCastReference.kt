/*
 * Exposes the presenter's mScreenCast property as a mutable property reference bound to that
 * presenter, so code holding the reference can read or replace its screen cast.
 */
package ucux.mdl.media.post.screencast.ui

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import ucux.mdl.media.post.screencast.ScreenCast

/**
 * Same bound mScreenCast reference as OnDestroyScreenCastReference; set casts, so a non-ScreenCast value
 * throws.
 */
internal class BrowserDialogScreenCastReference(presenter: ScreenCastPresenter) : MutablePropertyReference0(presenter) {
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(ScreenCastPresenter::class.java)

    override val name: String
        get() = "mScreenCast"

    override fun getSignature() = "getMScreenCast()Lucux/mdl/media/post/screencast/ScreenCast;"

    /**
     * Reads through the bound receiver on each call, so it returns the field's current value
     * rather than one captured at construction.
     */
    override fun get(): Any? = (receiver as ScreenCastPresenter).mScreenCast

    override fun set(value: Any?) {
        (receiver as ScreenCastPresenter).mScreenCast = value as ScreenCast?
    }
}
