/*
 * Rounds a BigDecimal to a fixed number of decimal places, half up by default.
 */
package halo.android.pig.util

import java.math.BigDecimal
import java.math.RoundingMode

fun BigDecimal.format(number: Int, mode: RoundingMode = RoundingMode.HALF_UP): String {
    return setScale(number, mode).toString()
}
