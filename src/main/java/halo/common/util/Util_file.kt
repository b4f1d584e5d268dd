/*
 * Deletes a file or a whole directory tree and reports success; a null file gives false.
 */
package halo.common.util

import java.io.File

/**
 * 删除文件；目录时连同其下所有文件和子目录一起删除。null时不做任何事，返回false。
 */
fun File?.deleteAll(): Boolean = this?.deleteRecursively() ?: false

@JvmName("deleteAllOf")
fun deleteAll(file: File?): Boolean = file.deleteAll()
