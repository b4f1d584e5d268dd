/*
 * Resolves a Uri to a filesystem path string, or null when no path can be found. On API 19 and
 * later, document URIs (path "document/<id>") are routed by authority. External storage ids such
 * as "primary:rel" become paths under the external storage directory. Download ids are looked up
 * in the public downloads table, and media ids of the form "type:id" are looked up in the images,
 * video or audio table. Other content URIs are queried directly, file URIs return their path, and
 * getDataColumn runs every query and closes its cursor.
 */
package halo.common.android.util

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

/**
 * App uri的扩展处理工具类
 */

fun Context.getUriRealPath(uri: Uri): String? {
    // Each matched branch assigns ret once; an unmatched branch or volume leaves it null.
    var ret: String? = null

    // 1. 4.4以后
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && uri.isDocumentUri) {
        // document
        if (uri.isExternalStorageDocument) {
            val id = uri.documentId
            // Example: id "primary:DCIM/a.jpg" splits into ["primary", "DCIM/a.jpg"];
            // dropLastWhile removes empty pieces left by a trailing ":".
            val split = id.split(":".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
            val type = split[0]

            // Only the "primary" volume is mapped to a path; ids for other volumes leave ret null.
            if ("primary".equals(type, ignoreCase = true)) {
                ret = Environment.getExternalStorageDirectory().toString() + "/" + split[1]
            } else {
                //Do nothing
            }
        } else if (uri.isDownloadsDocument()) {
            // download, raw:/storage/emulated/0/download/atest/file/2.txt
            var id = uri.documentId

            // Example: "raw:/storage/emulated/0/download/a.txt" loses its prefix, Long.valueOf
            // throws on the path, and the catch returns the path itself, while a numeric remainder
            // is looked up as a download row.
            if (id.startsWith("raw:")) {
                id = id.replaceFirst("raw:", "")
                try {
                    val longId = java.lang.Long.valueOf(id)
                    ret = getDataColumn(ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), longId), this@getUriRealPath, null, null)
                } catch (ex: Exception) {
                    ret = id
                }

            } else {
                // Without the "raw:" prefix the id is parsed as a row number with no catch, so a
                // non-numeric id throws out of this function.
                val longId = java.lang.Long.valueOf(id)
                ret = getDataColumn(ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), longId), this@getUriRealPath, null, null)
            }
        } else if (uri.isMediaDocument()) {
            val split = uri.documentId.split(":".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
            val type = split[0]

            // For a type other than image, video or audio, contentUri stays null and getDataColumn
            // returns null without querying.
            var contentUri: Uri? = null
            if ("image" == type) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            } else if ("video" == type) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            } else if ("audio" == type) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            }
            val selection = "_id=?"
            // split[1] is the row id bound to the "_id=?" placeholder.
            val selectionArgs = arrayOf(split[1])

            ret = getDataColumn(contentUri, this@getUriRealPath, selection, selectionArgs)

        } else {
            ret = null
        }
    } else if ("content".equals(uri.scheme, ignoreCase = true)) {
        // For the authority tested by isGooglePhotosUri, the last path segment is returned instead
        // of a queried column.
        ret = if (uri.isGooglePhotosUri()) uri.lastPathSegment else getDataColumn(uri, this, null, null)
    } else if ("file".equals(uri.scheme, ignoreCase = true)) {
        ret = uri.path
    } else {
        ret = null
    }

    return ret
}

fun Uri.getReallyPath(context: Context) = context.getUriRealPath(this)

/**
 * The extension above compiles to the same JVM signature getReallyPath(Uri, Context), so this
 * overload needs a distinct JVM name.
 */
@JvmName("getReallyPathOf")
fun getReallyPath(uri: Uri, context: Context) = context.getUriRealPath(uri)

/**
 * getUriRealPath reads this only after isDocumentUri has checked the same two conditions, so these
 * throws are not reached from there.
 */
private val Uri.documentId: String
    get() {
        val paths = pathSegments

        if (paths.size < 2) {
            throw IllegalArgumentException("Not a document: $this")
        }

        if ("document" != paths[0]) {
            throw IllegalArgumentException("Not a document: $this")
        }

        return paths[1]
    }

/**
 * Get the value of the data column for this Uri.
 *
 * @param uri the uri to query
 * @param context context
 * @param selection selection
 * @param selectionArgs selection args
 *
 * @return the data column value
 */
private fun getDataColumn(uri: Uri?, context: Context, selection: String?, selectionArgs: Array<String>?): String? {
    if (uri == null) return null

    var cursor: Cursor? = null
    val column = "_data"
    val projection = arrayOf(column)

    try {
        cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
        // Only the first row is read; an empty or null cursor falls through to return null.
        if (cursor != null && cursor.moveToFirst()) {
            return cursor.getString(cursor.getColumnIndexOrThrow(column))
        }
    } finally {
        // Runs even when getColumnIndexOrThrow throws, so the cursor is closed on every path.
        if (cursor != null && !cursor.isClosed) {
            cursor.close()
        }
    }

    return null
}

private val Uri.isDocumentUri: Boolean
    get() {
        val paths = pathSegments

        if (paths.size < 2) {
            return false
        }

        // Example: path "/document/primary:x" gives segments ["document", "primary:x"], which
        // yields true.
        return "document" == paths[0]
    }

/**
 * @return Whether the Uri authority is ExternalStorageProvider.
 */
val Uri.isExternalStorageDocument: Boolean
    get() = "com.android.externalstorage.documents" == authority

/**
 * @return Whether the Uri authority is DownloadsProvider.
 */
fun Uri.isDownloadsDocument(): Boolean {
    return "com.android.providers.downloads.documents" == authority
}

/**
 * @return Whether the Uri authority is MediaProvider.
 */
fun Uri.isMediaDocument(): Boolean {
    return "com.android.providers.media.documents" == authority
}

/**
 * @return Whether the Uri authority is Google Photos.
 */
fun Uri.isGooglePhotosUri(): Boolean {
    return "com.google.android.apps.photos.content" == authority
}
