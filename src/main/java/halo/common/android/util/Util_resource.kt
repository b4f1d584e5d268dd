/*
 * Builds two-state ColorStateList and StateListDrawable objects from resource ids, keyed on one
 * state attribute; the "selected" helpers just pass android.R.attr.state_selected to the general
 * builders. Each result holds three entries: state on, state explicitly off, and an empty
 * catch-all, with the last two sharing the default resource.
 */
package halo.common.android.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.StateListDrawable
import android.support.v4.content.res.ResourcesCompat

/**
 * return selected color list according selected state
 */
fun createSelectedColorStateList(context: Context, defaultColorId: Int, selectedColorId: Int): ColorStateList {
    return createColorStateList(context, android.R.attr.state_selected, defaultColorId, selectedColorId)
}

/**
 * return selected color list according state
 * @param attr state id
 */
fun createColorStateList(context: Context, attr: Int, defaultColorId: Int, selectedColorId: Int): ColorStateList {
    val states = Array(3){IntArray(0)}
    val colors = IntArray(3)

    // Entries are matched in array order and the first match wins, so the "on" row must come
    // before the catch-all.
    states[0] = intArrayOf(attr)
    colors[0] = ResourcesCompat.getColor(context.resources, selectedColorId, null)

    // A negated attribute id matches only when that state is absent.
    states[1] = intArrayOf(-attr)
    colors[1] = ResourcesCompat.getColor(context.resources, defaultColorId, null)

    // An empty state set matches any state, so it must stay last as the fallback.
    states[2] = intArrayOf()
    colors[2] = ResourcesCompat.getColor(context.resources, defaultColorId, null)

    return ColorStateList(states, colors)
}

/**
 * return selected drawable according selected state
 */
fun createSelectedStateListDrawable(context: Context, normalDrawId: Int, selectedDrawId: Int): StateListDrawable {
    return createStateListDrawable(context, android.R.attr.state_selected, normalDrawId, selectedDrawId)
}

/**
 * return drawable according state
 * @param attr state id
 */
fun createStateListDrawable(context: Context, attr: Int, normalDrawId: Int, selectedDrawId: Int): StateListDrawable {
    val drawable = StateListDrawable()
    val defDraw = ResourcesCompat.getDrawable(context.resources, normalDrawId, null)
    val selDraw = ResourcesCompat.getDrawable(context.resources, selectedDrawId, null)
    // addState order sets matching priority as in the color list: the first matching set wins, so
    // the empty set added last only catches what the other two miss.
    drawable.addState(intArrayOf(attr), selDraw)
    drawable.addState(intArrayOf(-attr), defDraw)
    drawable.addState(intArrayOf(), defDraw)
    return drawable
}
