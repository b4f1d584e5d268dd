/*
 * Returns the view's on-screen x and y in a new two-element array; locationXOnScreen keeps only x.
 */
package com.fenrovio.android.util

import android.view.View

fun View.locationOnScreen(): IntArray {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return location
}

fun View.locationXOnScreen() = locationOnScreen()[0]
