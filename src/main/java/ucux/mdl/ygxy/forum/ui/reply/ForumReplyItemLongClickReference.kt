/*
 * Follows the same reflection pattern as the click reference, but targets onItemLongClick. The
 * trailing Z in the signature marks a boolean return, which invoke passes back unchanged.
 */
package ucux.mdl.ygxy.forum.ui.reply

import android.view.View

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Function reference to the fragment's onItemLongClick, arity 1, exposed as (View) -> Boolean so
 * the adapter gets the handled flag back.
 */
internal class ForumReplyItemLongClickReference(fragment: ForumReplyListFragment) :
        FunctionReference(1, fragment ),
        (View) -> Boolean {
    override fun getName(): String = "onItemLongClick"

    override fun getSignature(): String = "onItemLongClick(Landroid/view/View;)Z"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(ForumReplyListFragment::class.java)

    /**
     * The receiver is the fragment given to the constructor, so this cast holds on every call.
     */
    override fun invoke(p1: View): Boolean = (receiver as ForumReplyListFragment).onItemLongClick(p1)

}
