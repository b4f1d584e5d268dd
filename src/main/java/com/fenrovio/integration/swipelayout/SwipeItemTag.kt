/*
 * Per-view record of the bound key and both listeners, reused on rebind.
 */
package com.fenrovio.integration.swipelayout

data class SwipeItemTag (var primaryKey:Long = 0L , var layoutListener: SwipeItemLayoutListener, var swipeListener: SwipeItemSwipeListener)
