/*
 * Saves the image at a URL into the external image directory once storage permission is granted.
 * Both downloadImage overloads request permission and, on grant, call downloadImageInternal. That
 * method gets the image file through GlideSupport, copies it to a time-stamped .jpg and has the
 * media scanner index it on the main thread. It reports the result with a toast or an alert, and
 * the subscription is registered in the caller's SubscriptionContainer.
 */
package ucux.core.mgr

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.widget.Toast
import halo.android.integration.glide.GlideSupport
import halo.android.permission.request.PermissionListener
import halo.android.pig.content.PigStorage
import halo.common.android.util.mediaScannerScanFile
import halo.common.util.format
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import ucux.core.app.SubscriptionContainer
import ucux.core.app.permission.CorePerm
import ucux.core.content.net.base.apiScheduler
import ucux.core.getFriendlyMessage
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Date

/**
 * @描述 文件
 */
object FileManager {

    @JvmStatic
    fun downloadImage(cs: SubscriptionContainer, fragmentActivity: FragmentActivity, url: String) {
        // If permission is denied, only a toast appears and nothing is downloaded.
        CorePerm.requestWriteExternalStorage(fragmentActivity, object : PermissionListener {
            override fun onPermissionDenied(permissions: MutableList<String>) {
                Toast.makeText(fragmentActivity, "保存图片失败，无法访问外部相册目录", Toast.LENGTH_SHORT).show()
            }

            override fun onPermissionGrand(permissions: MutableList<String>) {
                downloadImageInternal(fragmentActivity, cs, url)
            }
        })
    }

    @JvmStatic
    fun downloadImage(cs: SubscriptionContainer, fragment: Fragment, url: String) {
        CorePerm.requestExternalStorage(fragment, object : PermissionListener {
            override fun onPermissionDenied(permissions: MutableList<String>) {
                // The toast is skipped when the fragment has no activity.
                fragment.activity?.let {
                    Toast.makeText(it, "保存图片失败，无法访问外部相册目录", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onPermissionGrand(permissions: MutableList<String>) {
                // requireContext throws if the fragment is no longer attached when the grant
                // arrives.
                downloadImageInternal(fragment.requireContext(), cs, url)
            }
        })
    }

    @SuppressLint("MissingPermission")
    private fun downloadImageInternal(ctx: Context, cs: SubscriptionContainer, url: String) {
        // GlideSupport.loadFile runs when the chain is subscribed. A null or missing file ends the
        // chain through onError.
        val observable = Observable.create(Observable.OnSubscribe<File> { subscriber ->
            val file = GlideSupport.loadFile(ctx, url)
            if (file != null && file.exists()) {
                subscriber.onNext(file)
            } else {
                subscriber.onError(RuntimeException("local file not exist."))
            }
        }).map {

            // The name is the current time down to the second, which is fourteen digits followed
            // by ".jpg". Two saves in the same second share a name, and the later copy overwrites
            // the earlier one.
            val savePath: String =
                    PigStorage.getExternalImageDirectory().absolutePath + File.separator +
                            format(Date(), "yyyyMMddHHmmss") + ".jpg"

            val saveFolder = File(savePath).parentFile
            if (saveFolder != null && !saveFolder.exists()) {
                // An exception thrown inside map ends the chain and reaches the subscriber's
                // onError.
                if (!saveFolder.mkdirs()) {
                    throw RuntimeException("创建文件夹失败")
                }
            }

            val inStream = FileInputStream(it)
            try {
                FileOutputStream(savePath).use { out ->

                    val buf = ByteArray(1444)
                    var len: Int
                    do {
                        len = inStream.read(buf)
                        // read returns -1 at the end of the stream, and breaking here keeps a
                        // negative length from reaching write.
                        if (len == -1) break
                        out.write(buf, 0, len)
                    } while (len != -1)
                }


            } catch (ex: Exception) {
                ex.printStackTrace()
                // The exception is rethrown so onError still fires. The finally block closes the
                // input stream, and use closes the output stream.
                throw ex
            } finally {
                inStream.close()
            }

            savePath
        }.observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    if (!it.isNullOrEmpty()) {
                        // This runs on the main thread because of observeOn, and it makes the new
                        // file known to the media scanner.
                        mediaScannerScanFile(ctx, it)
                    }
                }

        cs.addSubscription(observable.apiScheduler().subscribe(object : Subscriber<String>() {
            override fun onError(e: Throwable?) {
                // Positional arguments: no title, both buttons hidden, back key and outside
                // touches disabled, shown at once.
                AlertBuilder.buildAlert(ctx, "图片保存失败:" + e.getFriendlyMessage(),
                        null,
                        null, null, false, false, true)
            }

            override fun onCompleted() {

            }

            override fun onNext(t: String?) {
                // Runs once, after a successful copy and scan.
                Toast.makeText(ctx, "图片已保存在相册中", Toast.LENGTH_SHORT).show()
            }
        }))
    }
}
