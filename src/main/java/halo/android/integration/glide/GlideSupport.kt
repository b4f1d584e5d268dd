/*
 * Wraps Glide for three kinds of use: clearing its caches, building RequestOptions with shared
 * defaults, and loading images. The blocking loadBitmap and loadFile calls use submit().get() and
 * belong on worker threads. Their Context overloads obtain a RequestManager with Glide.with and
 * delegate to the RequestManager overloads. The ImageView loaders build options with
 * newRequestOptions and start asynchronous requests, most of them through loadImpl.
 */
package halo.android.integration.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.annotation.MainThread
import android.support.annotation.WorkerThread
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import java.io.File
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object GlideSupport {

    /**
     * The worker-thread annotation matches Glide's requirement that disk-cache clearing runs off
     * the main thread; clearMemoryCache below needs the main thread instead.
     */
    @JvmStatic
    @WorkerThread
    fun clearDiskCache(ctx: Context) {
        Glide.get(ctx).clearDiskCache()
    }

    @JvmStatic
    @MainThread
    fun clearMemoryCache(ctx: Context) {
        Glide.get(ctx).clearMemory()
    }

    @JvmStatic
    fun clear(view: View) {
        // Cancels any pending request for the view and releases the resource it was showing.
        Glide.with(view).clear(view)
    }

    /**
     * Defaults give a placeholder, DiskCacheStrategy.ALL and no crossfade; for example
     * newRequestOptions(p) equals newRequestOptions(p, true, DiskCacheStrategy.ALL).
     */
    @JvmStatic
    @JvmOverloads
    fun newRequestOptions(@DrawableRes placeHolder: Int, dontAnimate: Boolean = true,
                          diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL): RequestOptions {
        var options: RequestOptions = RequestOptions()
                .placeholder(placeHolder)
                .diskCacheStrategy(diskCacheStrategy)
        // dontAnimate returns an options object, so its result is assigned back instead of being
        // dropped.
        options = if (dontAnimate) {
            options.dontAnimate()
        } else {
            options
        }
        return options
    }

    @JvmStatic
    @JvmOverloads
    fun newRequestOptions(@DrawableRes placeHolder: Int, @DrawableRes errorPlaceHolder: Int,
                          dontAnimate: Boolean = true, diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL): RequestOptions {
        // Builds the same base options and then adds the error drawable. A Kotlin call with two
        // Ints resolves here, because the other overload expects a Boolean second.
        return newRequestOptions(placeHolder, dontAnimate, diskCacheStrategy)
                .error(errorPlaceHolder)
    }

    @JvmStatic
    @Throws(InterruptedException::class, ExecutionException::class)
    @WorkerThread
    fun loadBitmap(requestManager: RequestManager, url: String?): Bitmap {
        // With no size, submit() asks for the original image size; get() blocks until the load
        // ends and wraps load failures in ExecutionException.
        return requestManager.asBitmap().load(url).submit().get()
    }

    @JvmStatic
    @Throws(InterruptedException::class, ExecutionException::class)
    @WorkerThread
    fun loadBitmap(requestManager: RequestManager, url: String?, width: Int, height: Int): Bitmap {
        return requestManager.asBitmap().load(url).submit(width, height).get()
    }

    @JvmStatic
    @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
    @WorkerThread
    fun loadBitmap(requestManager: RequestManager, url: String?,
                   timeout: Long, timeUnit: TimeUnit): Bitmap {
        // get(timeout, timeUnit) throws TimeoutException if the bitmap is not ready in time,
        // instead of waiting indefinitely.
        return requestManager.asBitmap().load(url).submit().get(timeout, timeUnit)
    }

    @JvmStatic
    @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
    @WorkerThread
    fun loadBitmap(requestManager: RequestManager, url: String?,
                   timeout: Long, timeUnit: TimeUnit,
                   width: Int, height: Int): Bitmap {
        return requestManager.asBitmap().load(url).submit(width, height).get(timeout, timeUnit)
    }

    @JvmStatic
    @Throws(InterruptedException::class, ExecutionException::class)
    @WorkerThread
    fun loadBitmap(ctx: Context, url: String?): Bitmap {
        val rm = Glide.with(ctx)
        return loadBitmap(rm, url)
    }

    @JvmStatic
    @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
    @WorkerThread
    fun loadBitmap(ctx: Context, url: String?,
                   timeout: Long, timeUnit: TimeUnit): Bitmap {
        val rm = Glide.with(ctx)
        return loadBitmap(rm, url, timeout, timeUnit)
    }

    @JvmStatic
    @WorkerThread
    fun loadBitmap(ctx: Context, url: String?, width: Int, height: Int): Bitmap {
        val rm = Glide.with(ctx)
        return loadBitmap(rm, url, width, height)
    }

    @JvmStatic
    @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
    @WorkerThread
    fun loadBitmap(ctx: Context, url: String?,
                   width: Int, height: Int,
                   timeout: Long, timeUnit: TimeUnit): Bitmap {
        val rm = Glide.with(ctx)
        // Width and height come before the timeout in this overload but after it in the
        // RequestManager overload it calls, so the arguments are reordered here.
        return loadBitmap(rm, url, timeout, timeUnit,
                width, height)
    }

    @JvmStatic
    @WorkerThread
    @Throws(InterruptedException::class, ExecutionException::class)
    @JvmOverloads
    fun loadFile(ctx: Context, url: String?,
                 width: Int = Target.SIZE_ORIGINAL,
                 height: Int = Target.SIZE_ORIGINAL): File? {
        // downloadOnly fetches the source data into Glide's disk cache and returns that cached
        // File. The SIZE_ORIGINAL defaults request it unresized, and FileManager.saveServerImage
        // copies it out from there.
        return Glide.with(ctx).downloadOnly().load(url)
                .submit(width, height).get()
    }

    @JvmStatic
    fun loadImpl(imageView: ImageView, url: String?, options: RequestOptions) {
        // Glide.with(imageView) ties the request to the view's lifecycle, and into() replaces any
        // earlier request on the same view.
        Glide.with(imageView)
                .load(url)
                .apply(options)
                .into(imageView)
    }

    @JvmStatic
    fun load(imageView: ImageView, url: String?, placeHolder: Int) {
        loadImpl(imageView, url, newRequestOptions(placeHolder))
    }

    @JvmStatic
    fun load(imageView: ImageView, url: String?, placeHolder: Int, errorPlaceHolder: Int) {
        loadImpl(imageView, url, newRequestOptions(placeHolder, errorPlaceHolder))
    }

    @JvmStatic
    @JvmOverloads
    fun load(imageView: ImageView, thumbnailUrl: String?, url: String?, placeHolder: Int, errorPlaceHolder: Int,
             finishCallback: (() -> Unit)? = null) {
        val options = newRequestOptions(placeHolder, errorPlaceHolder)
        // The thumbnail builder shares the main options and is never started on its own. It is
        // only passed to thumbnail(), so it displays until the full image arrives.
        Glide.with(imageView).load(thumbnailUrl)
                .apply(options)
                .also { thumbnailRequestBuilder ->
                    Glide.with(imageView).load(url)
                            .thumbnail(thumbnailRequestBuilder)
                            .apply(options)
                            .listener(object : RequestListener<Drawable> {
                                // The listener is attached to the main request only, so
                                // finishCallback runs for the full image's outcome, not the
                                // thumbnail's. Returning false lets Glide still show the error
                                // drawable.
                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                    finishCallback?.invoke()
                                    return false
                                }

                                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                    finishCallback?.invoke()
                                    // Returning false leaves Glide to set the drawable on the view
                                    // itself.
                                    return false
                                }

                            })
                            .into(imageView)
                }
    }

    fun loadRounded(imageView: ImageView, url: String?, placeHolder: Int, roundingRadius: Int) {
        val options = newRequestOptions(placeHolder)
                .applyRoundedCorners(roundingRadius)
        loadImpl(imageView, url, options)
    }

    fun loadCircle(imageView: ImageView, url: String?, placeHolder: Int) {
        val options = newRequestOptions(placeHolder)
                .circleCrop()
        loadImpl(imageView, url, options)
    }

    @JvmStatic
    fun applyRoundedCorners(options: RequestOptions, roundingRadius: Int): RequestOptions =
        options.transform(RoundedCorners(roundingRadius))

}
