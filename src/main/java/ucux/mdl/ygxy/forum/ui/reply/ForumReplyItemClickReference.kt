/*
 * Implements by hand a bound reference to ForumReplyListFragment.onItemClick. The name, JVM
 * signature and owner class describe the target to Kotlin reflection. invoke casts the bound
 * receiver back to the fragment and calls the method with the view.
 */
package ucux.mdl.ygxy.forum.ui.reply

import android.view.View

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Function reference to the fragment's onItemClick, arity 1, so the adapter can call it as a
 * (View) -> Unit bound to this fragment.
 */
internal class ForumReplyItemClickReference(fragment: ForumReplyListFragment) :
        FunctionReference(1, fragment ),
        (View) -> Unit {
    override fun getName(): String = "onItemClick"

    override fun getSignature(): String = "onItemClick(Landroid/view/View;)V"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(ForumReplyListFragment::class.java)

    override fun invoke(p1: View) = (receiver as ForumReplyListFragment).onItemClick(p1)

}
