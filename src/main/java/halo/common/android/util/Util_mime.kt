package halo.common.android.util

import android.webkit.MimeTypeMap

/**
 * 根据文件名或路径的后缀获取MIME类型；无法识别时返回通配类型。
 */
fun String.getMimeType(): String {
    val i = lastIndexOf('.')
    // A dot before the last slash belongs to a directory, so "a.b/file" counts as having no
    // extension. The extension is lowercased before the table lookup.
    if (i < 0 || i < lastIndexOf('/')) return "*/*"
    val ext = substring(i + 1).toLowerCase()
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "*/*"
}
