/*
 * Turns a byte count into short text with a binary unit.
 */
package halo.android.pig.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 文件相关工具
 */
object FileUtil {

    private val UNITS = arrayOf("KB", "MB", "GB", "TB")

    /**
     * 格式化文件大小（字节数）：1023 → "1023B", 1536 → "1.50KB", 5 * 1024 * 1024 → "5.00MB".
     */
    @JvmStatic
    fun getFormatSize(size: Number): String {
        var value = size.toDouble()
        if (value < 1024) {
            return "${size.toLong()}B"
        }
        // Starts at -1 so that the first division by 1024 lands on index 0, which is KB.
        var unit = -1
        // Stops at TB: 2^50 bytes ends at unit 3 with a value of 1024, giving "1024.00TB".
        while (value >= 1024 && unit < UNITS.size - 1) {
            value /= 1024
            unit++
        }
        return BigDecimal(value).format(2, RoundingMode.HALF_UP) + UNITS[unit]
    }
}
