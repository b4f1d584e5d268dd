/*
 * Shows, hides and pops fragments by tag through the support FragmentManager. autoShow reuses a
 * hidden fragment of the expected type found under the tag, or instantiates one from its class. It
 * adds the fragment with commitNow, then shows it in a separate commit that can go on the back
 * stack under the tag. autoHideBackStack pops back to that entry.
 */
package halo.common.android.util

import android.content.Context
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager

/**
 * Auto create or show a fragment
 * */
private inline fun <reified T> FragmentActivity.autoShow(tag: String?, @IdRes id: Int, fragmentClass: Class<T>, args: Bundle? = null, addToStack: Boolean = false) {
    val fm = supportFragmentManager
    val find = fm.findFragmentByTag(tag)
    // A visible fragment of type T is left as is. A fragment under the tag with another type leads
    // to a new one being created.
    if (find !== null && find is T) {
        if (!find.isHidden) return
        var trans = fm.beginTransaction()
        if (!find.isAdded) {
            trans.add(id, find, tag).commitNow()
            trans = fm.beginTransaction()
        }
        trans.show(find)
        if (addToStack) trans.addToBackStack(tag)
        trans.commit()
        return
    }
    val trans = fm.beginTransaction()
    val fragment = Fragment.instantiate(this, fragmentClass.name, args)
    trans.add(id, fragment, tag).commitNow()
    // commitNow does not allow addToBackStack, so the show runs in a second, asynchronous
    // transaction that can carry the back-stack entry.
    val shows = fm.beginTransaction().show(fragment)
    if (addToStack) shows.addToBackStack(tag)
    shows.commit()
}

/**
 * Returns false only when a visible fragment of type T already has the tag. Every other path shows
 * one and returns true.
 */
private inline fun <reified T> FragmentManager.autoShow(ctx: Context, tag: String?, @IdRes id: Int, fragmentClass: Class<T>, args: Bundle? = null, addToStack: Boolean = false): Boolean {
    val find = findFragmentByTag(tag) ?: return run {
        val trans = beginTransaction()
        val fragment = Fragment.instantiate(ctx, fragmentClass.name, args)
        trans.add(id, fragment, tag).commitNow()
        val shows = beginTransaction().show(fragment)
        if (addToStack) shows.addToBackStack(tag)
        shows.commit()
        true
    }

    if (find is T) {
        if (!find.isHidden) return false
        var trans = beginTransaction()
        if (!find.isAdded) {
            trans.add(id, find, tag).commitNow()
            trans = beginTransaction()
        }
        trans.show(find)
        if (addToStack) trans.addToBackStack(tag)
        trans.commit()
        return true
    }
    val trans = beginTransaction()
    val fragment = Fragment.instantiate(ctx, fragmentClass.name, args)
    trans.add(id, fragment, tag).commitNow()
    val shows = beginTransaction().show(fragment)
    if (addToStack) shows.addToBackStack(tag)
    shows.commit()
    return true
}

fun FragmentActivity.autoHide(tag: String): Boolean {
    val fragment: Fragment = supportFragmentManager.findFragmentByTag(tag) ?: return false
    // Returns false when nothing has the tag, or the fragment is not added or is already hidden.
    if (!fragment.isAdded || fragment.isHidden) return false
    supportFragmentManager.beginTransaction().hide(fragment).commit()
    return true
}

fun FragmentActivity.autoHideBackStack(tag: String) {
    val fm = supportFragmentManager
    // Pops every back-stack entry down to and including the one named by the tag.
    fm.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
}

fun FragmentManager.autoHideBackStack(tag: String) {
    popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
}
