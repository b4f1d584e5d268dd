/*
 * Produces lowercase hex MD5 digests of strings and wraps URL form encoding and decoding, using
 * UTF-8 unless another charset name is given.
 */
package halo.common.android.util

import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest

/**
 * 字符串的MD5值（UTF-8编码，32位小写十六进制）。
 */
fun String.toMd5(): String {
    val digest = MessageDigest.getInstance("MD5").digest(this.toByteArray(Charsets.UTF_8))
    val sb = StringBuilder(digest.size * 2)
    for (b in digest) {
        // Byte is signed, so masking maps -1 to 255 ("ff"). Values under 16 get a leading zero (10
        // becomes "0a"), so 16 digest bytes always give 32 characters.
        val v = b.toInt() and 0xff
        if (v < 0x10) sb.append('0')
        sb.append(Integer.toHexString(v))
    }
    return sb.toString()
}

/**
 * URL编码（默认UTF-8）。
 */
@JvmOverloads
fun String.urlEncode(charset: String = "UTF-8"): String = URLEncoder.encode(this, charset)

/**
 * URL解码（默认UTF-8）。
 */
@JvmOverloads
fun String.urlDecode(charset: String = "UTF-8"): String = URLDecoder.decode(this, charset)
