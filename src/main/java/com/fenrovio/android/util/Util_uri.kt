/*
 * Turns a content, file or document Uri into a filesystem path string, or null when none is found.
 * getUriRealPath chooses a branch by authority and scheme. Document ids become either a direct
 * path or a MediaStore or Downloads query. Those queries go to getDataColumn, which reads the
 * _data column of the first row.
 */
package com.fenrovio.android.util

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

private const val PATH_DOCUMENT = "document"

/**
 * Branches are tried in order: document Uris (KitKat and later), then any content scheme, then
 * file scheme. Other schemes, and documents from an unlisted provider, return null. Before KitKat
 * a content-scheme document Uri falls to the generic content branch.
 */
fun Context.getUriRealPath(uri: Uri): String? {
    var realPath: String? = null
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && uri.isDocumentUri() -> {
            when {
                uri.isExternalStorageDocument() -> {
                    // The id is split at ':', e.g. 'primary:DCIM/a.jpg' gives type 'primary' and
                    // 'DCIM/a.jpg', which is appended to the external storage directory. Other
                    // volumes leave the result null.
                    val split = uri.getDocumentId().split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val type = split[0]
                    if ("primary".equals(type, ignoreCase = true)) {
                        realPath = Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                    }
                }
                uri.isDownloadsDocument() -> {
                    val id = uri.getDocumentId()
                    // A 'raw:' id carries a path, but the remainder is still tried as a numeric
                    // download id. The raw path survives only when that throws. A query finding no
                    // row yields null.
                    if (id.startsWith("raw:")) {
                        realPath = id.replaceFirst("raw:", "")
                        try {
                            val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(realPath!!)!!)
                            realPath = contentUri.getDataColumn(this, null, null)
                        } catch (e: Exception) {
                            // keep the raw path when it cannot be resolved
                        }
                    } else {
                        val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(id)!!)
                        realPath = contentUri.getDataColumn(this, null, null)
                    }
                }
                uri.isMediaDocument() -> {
                    val docId = uri.getDocumentId()
                    val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val type = split[0]

                    // The id prefix picks the MediaStore table, e.g. 'image:42' queries Images for
                    // _id 42. An unknown prefix gives a null Uri and so a null result.
                    val nUri: Uri? = when (type) {
                        Type.IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        Type.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        Type.AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> null
                    }

                    val selection = "_id=?"
                    val selectionArgs = arrayOf(split[1])
                    realPath = nUri.getDataColumn(this, selection, selectionArgs)
                }
            }
        }
        "content".equals(uri.scheme, true) -> {
            // Photos-app Uris return their last path segment without a query. Other content Uris
            // are queried for _data unfiltered.
            realPath = if (uri.isGooglePhotosUri()) uri.lastPathSegment else uri.getDataColumn(this, null, null)
        }
        "file".equals(uri.scheme, true) -> {
            realPath = uri.path
        }
    }

    return realPath
}

fun Uri.getReallyPath(context: Context) = context.getUriRealPath(this)

/**
 * Extract the {@link Document#COLUMN_DOCUMENT_ID} from the given URI.
 */
private fun Uri.getDocumentId(): String {
    // Accepts only paths shaped /document/<id>/... and returns the second segment. isDocumentUri
    // applies the same test, so calls made after it pass.
    val paths = pathSegments
    if (paths.size < 2) {
        throw IllegalArgumentException("Not a document: " + this)
    }
    if (PATH_DOCUMENT != paths[0]) {
        throw IllegalArgumentException("Not a document: " + this)
    }
    return paths[1]
}

/**
 * Get the value of the data column for this Uri. This is useful for
 * MediaStore Uris, and other file-based ContentProviders.
 *
 * @param context The context.
 * @param selection (Optional) Filter used in the query.
 * @param selectionArgs (Optional) Selection arguments used in the query.
 * @return The value of the _data column, which is typically a file path.
 */
private fun Uri?.getDataColumn(context: Context, selection: String?, selectionArgs: Array<String>?): String? {
    if (this == null) return null
    var cursor: Cursor? = null
    val column = "_data"
    val projection = arrayOf(column)

    // Only the first row is read, and no cursor or no rows gives null. A missing _data column
    // throws from getColumnIndexOrThrow. The finally block closes the cursor on every path.
    try {
        cursor = context.contentResolver.query(this, projection, selection, selectionArgs, null)
        if (cursor != null && cursor.moveToFirst()) {
            val column_index = cursor.getColumnIndexOrThrow(column)
            return cursor.getString(column_index)
        }
    } finally {
        if (cursor != null && !cursor.isClosed)
            cursor.close()
    }
    return null
}


/**
 * @return Whether the Uri authority is MediaProvider.
 */
fun Uri.isMediaDocument() = "com.android.providers.media.documents" == this.authority

/**
 * @return Whether the Uri authority is ExternalStorageProvider.
 */
fun Uri.isExternalStorageDocument() = "com.android.externalstorage.documents" == this.authority

/**
 * @return Whether the Uri authority is DownloadsProvider.
 */
fun Uri.isDownloadsDocument() = "com.android.providers.downloads.documents" == this.authority

private fun Uri.isDocumentUri() = pathSegments.run { size >= 2 && PATH_DOCUMENT == this[0] }

fun Uri.isGooglePhotosUri() = "com.google.android.apps.photos.content" == this.authority


private object Type {
    const val IMAGE = "image"
    const val VIDEO = "video"
    const val AUDIO = "audio"
}
