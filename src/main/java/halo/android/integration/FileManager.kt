/*
 * Derives file suffixes from URLs or file names, and saves an image held by Glide to a chosen
 * path. saveServerImage is one RxJava pipeline: GlideSupport.loadFile supplies the cached file,
 * map copies its bytes to dir/fileName, and on the main thread the media scanner is then told
 * about the copy.
 */
package halo.android.integration

import android.content.Context
import halo.android.integration.glide.GlideSupport
import halo.common.android.util.mediaScannerScanFile
import halo.common.util.getSuffix
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

object FileManager {

    @JvmStatic
    @JvmOverloads
    fun fetchUrlSuffix(url: String?, defaultSuffix: String = ""): String {
        // A null or empty url yields "" even when a default is given; otherwise a found suffix
        // "png" becomes ".png", and a missing one falls back to defaultSuffix unchanged.
        return if (url.isNullOrEmpty()) "" else {
            val suffix = getSuffix(url)
            if (suffix.isNullOrEmpty()) defaultSuffix else ".$suffix"
        }
    }

    @JvmStatic
    @JvmOverloads
    fun fetchFileSuffix(file: File, defaultSuffix: String = ""): String {
        // Only the file name is examined, so directory names in the path never contribute a
        // suffix.
        return fetchUrlSuffix(file.name, defaultSuffix)
    }

    /**
     * Copies the image at [url], obtained by [GlideSupport.loadFile],
     * to [dir]/[fileName], then asks the media scanner to scan it.
     *
     * Emits the absolute file path on success, otherwise an error.
     */
    @JvmStatic
    fun saveServerImage(ctx: Context, url: String?, dir: String, fileName: String): Observable<String> {
        // Nothing here sets subscribeOn, so the blocking loadFile call and the byte copy run on
        // whatever thread subscribes.
        return Observable.create<File> { subscriber ->
            val file = GlideSupport.loadFile(ctx, url)
            if (null != file && file.exists()) {
                subscriber.onNext(file)
                subscriber.onCompleted()
            } else {
                subscriber.onError(RuntimeException("local file not exist."))
            }
        }.map { file ->
            val absolutePath = dir + File.separator + fileName
            val inputStream = FileInputStream(file)
            var read: Int
            try {
                val outputStream = FileOutputStream(absolutePath)
                try {
                    val buffer = ByteArray(1444)
                    read = inputStream.read(buffer)
                    while (read != -1) {
                        outputStream.write(buffer, 0, read)
                        read = inputStream.read(buffer)
                    }
                } finally {
                    // This inner finally closes the output before the outer finally closes the
                    // input, on both success and failure.
                    outputStream.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Rethrowing lets map deliver the failure as onError instead of emitting the path.
                throw e
            } finally {
                inputStream.close()
            }
            absolutePath
        }.observeOn(AndroidSchedulers.mainThread())
            .doOnNext { absolutePath ->
                if (!absolutePath.isNullOrEmpty()) {
                    mediaScannerScanFile(ctx, absolutePath)
                }
            }
    }

}
