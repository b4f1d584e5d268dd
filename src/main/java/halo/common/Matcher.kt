/*
 * String checks built on regular expressions; the nullable-receiver checks treat a null string as
 * not matching through orDefault(false).
 */
package halo.common

import halo.common.util.orDefault

fun String.isVersionNumber(content: String) = content.matches("[\\d.]+".toRegex())

fun String?.isUrl(): Boolean = this
    ?.matches("^(http://|https://)?((?:[A-Za-z0-9]+-[A-Za-z0-9]+|[A-Za-z0-9]+)\\.)+([A-Za-z]+)[/\\?\\:]?.*$".toRegex(RegexOption.IGNORE_CASE))
    .orDefault(false)

fun String?.isMobileNumber() = this
    ?.matches("^[1][3,4,5,6,7,8][0-9]{9}$".toRegex())
    .orDefault(false)
