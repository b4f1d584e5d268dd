/*
 * String checks callable from Java: a null-or-empty test, and the suffix after a path's last dot.
 */
package halo.common.util

/**
 * 字符串是否为null或空（供java调用）。
 */
fun isNullOrEmpty(value: CharSequence?): Boolean = value == null || value.length == 0

/**
 * 获取文件名或路径的后缀（不含"."）。
 * 最后一个"."在最后一个"/"之前（属于目录名）时返回""，没有"."时返回null。
 * 例如 "a.b/c" 返回 ""，"x.png" 返回 "png"。
 */
fun String.getSuffix(): String? {
    val i = this.lastIndexOf(".")
    // Without a dot, i is -1. If a slash is present, -1 is below its index, so "dir/file" gives ""
    // and only a slash-free name without a dot gives null.
    if (i < this.lastIndexOf("/")) {
        return ""
    }
    return if (i != -1) this.substring(i + 1) else null
}

@JvmName("getSuffixOf")
fun getSuffix(fileName: String?): String? = fileName?.getSuffix()
