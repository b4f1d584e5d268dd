/*
 * Wraps Glide for clearing caches, building RequestOptions, blocking bitmap or file loads on
 * worker threads, and asynchronous loads into ImageViews. The ImageView loads get their
 * RequestOptions from newRequestOptions, which sets the placeholder and DiskCacheStrategy.ALL and
 * turns animation off unless the caller overrides these. Most of them then pass through loadImpl,
 * which applies the options and targets the view. The blocking loaders share one chain: a
 * RequestManager builds a bitmap request, submit starts it, and get waits on the calling thread.
 * The Context overloads only obtain Glide.with(ctx) and delegate, and the thumbnail loaders nest a
 * second request inside the main one.
 */
package andmy.integrator.glide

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

object GlideSupport {

    @JvmStatic
    @WorkerThread
    fun clearDiskCache(ctx: Context) {
        // Glide does disk I/O here and rejects calls made from the main thread, hence the
        // worker-thread annotation.
        Glide.get(ctx).clearDiskCache()
    }

    @JvmStatic
    @MainThread
    fun clearMemoryCache(ctx: Context) {
        // Glide requires this memory clear to run on the main thread.
        Glide.get(ctx).clearMemory()
    }

    @JvmStatic
    fun clear(view: View) {
        // Cancels any pending request on the view and releases the resource it holds, so a
        // recycled view does not receive a late image.
        Glide.with(view).clear(view)
    }

    @JvmStatic
    @JvmOverloads
    fun newRequestOptions(@DrawableRes placeHolder: Int,
                          dontAnimate: Boolean = true,
                          diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL): RequestOptions =
            RequestOptions()
                    .placeholder(placeHolder)
                    .diskCacheStrategy(diskCacheStrategy)
                    .let {
                        // Either branch yields the options to return: dontAnimate's result when
                        // animation is disabled, otherwise the builder as it stands.
                        if (dontAnimate) {
                            return@let it.dontAnimate()
                        }
                        return@let it
                    }

    /**
     * Builds on the single-placeholder overload, so it shares that overload's defaults, and adds
     * the drawable Glide shows when the load fails.
     */
    @JvmStatic
    @JvmOverloads
    fun newRequestOptions(@DrawableRes placeHolder: Int,
                          @DrawableRes errorPlaceHolder: Int,
                          dontAnimate: Boolean = true,
                          diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL): RequestOptions =
            newRequestOptions(placeHolder, dontAnimate, diskCacheStrategy)
                    .error(errorPlaceHolder)

    @JvmStatic
    @WorkerThread
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadBitmap(requestManager: RequestManager, url: String?): Bitmap {
        // Blocks until decoding ends; a failed load surfaces from get as ExecutionException, and
        // an interrupted thread gets InterruptedException. With no size given, submit decodes at
        // the original size.
        return requestManager.asBitmap().load(url).submit().get()
    }

    @JvmStatic
    @WorkerThread
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadBitmap(requestManager: RequestManager, url: String?, width: Int, height: Int): Bitmap {
        // Width and height bound the decoded bitmap; for example, 200 by 200 lets Glide downsample
        // a larger source toward that size.
        return requestManager
                .asBitmap().load(url)
                .submit(width, height)
                .get()
    }

    @JvmStatic
    @WorkerThread
    @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
    fun loadBitmap(requestManager: RequestManager, url: String?, timeout: Long, timeUnit: TimeUnit): Bitmap {
        // Waits at most the timeout, for example 5 with SECONDS, and then throws TimeoutException.
        return requestManager.asBitmap().load(url).submit().get(timeout, timeUnit)
    }

    @JvmStatic
    @WorkerThread
    @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
    fun loadBitmap(requestManager: RequestManager, url: String?, timeout: Long, timeUnit: TimeUnit, width: Int, height: Int): Bitmap {
        return requestManager
                .asBitmap().load(url)
                .submit(width, height)
                .get(timeout, timeUnit)
    }

    @JvmStatic
    @WorkerThread
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadBitmap(ctx: Context, url: String?): Bitmap {
        // Glide.with(ctx) picks a RequestManager for ctx; called off the main thread, it returns
        // the application-scoped manager.
        return loadBitmap(Glide.with(ctx), url)
    }

    @JvmStatic
    @WorkerThread
    @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
    fun loadBitmap(ctx: Context, url: String?, timeout: Long, timeUnit: TimeUnit): Bitmap {
        return loadBitmap(Glide.with(ctx), url, timeout, timeUnit)
    }

    @JvmStatic
    @WorkerThread
    fun loadBitmap(ctx: Context, url: String?, width: Int, height: Int): Bitmap {
        return loadBitmap(Glide.with(ctx), url, width, height)
    }

    @JvmStatic
    @WorkerThread
    @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
    fun loadBitmap(ctx: Context, url: String?, width: Int, height: Int, timeout: Long, timeUnit: TimeUnit): Bitmap {
        // The parameter order differs from the RequestManager overload it calls: width and height
        // come before the timeout here and after it there.
        return loadBitmap(Glide.with(ctx), url, timeout, timeUnit, width, height)
    }

    @JvmStatic
    @WorkerThread
    @JvmOverloads
    @Throws(ExecutionException::class, InterruptedException::class)
    fun loadFile(ctx: Context,
                 url: String?,
                 width: Int = Target.SIZE_ORIGINAL,
                 height: Int = Target.SIZE_ORIGINAL): File? {

        // downloadOnly skips decoding and yields the file held in Glide's disk cache; the
        // SIZE_ORIGINAL defaults leave the size unconstrained.
        return Glide.with(ctx)
                .downloadOnly()
                .load(url)
                .submit(width, height)
                .get()
    }


    @JvmStatic
    fun loadImpl(imageView: ImageView, url: String?, options: RequestOptions) {
        // Glide.with(imageView) ties the request to the view's host lifecycle, and into replaces
        // any earlier request on that view.
        Glide.with(imageView)
                .load(url)
                .apply(options)
                .into(imageView)
    }

    /**
     * 1、不用动画
     * 2、默认走全部缓存
     */
    @JvmStatic
    fun load(imageView: ImageView, url: String?, placeHolder: Int) {
        // Uses the default options, with no animation and DiskCacheStrategy.ALL, and sets no error
        // drawable.
        loadImpl(imageView, url, newRequestOptions(placeHolder))
    }

    @JvmStatic
    fun load(imageView: ImageView,
             url: String?,
             placeHolder: Int,
             errorPlaceHolder: Int) {

        loadImpl(imageView, url, newRequestOptions(placeHolder, errorPlaceHolder))
    }

    /**
     * thumbnail load image
     *
     * 1、不用动画
     * 2、默认走全部缓存
     *
     */
    @JvmStatic
    @JvmOverloads
    fun load(imageView: ImageView,
             thumbnailUrl: String?,
             url: String?,
             placeHolder: Int,
             errorPlaceHolder: Int,
             finishCallback: (() -> Unit)? = null) {

        // The same options, placeholder and error drawable included, go to both the thumbnail
        // request and the full request.
        val options = newRequestOptions(placeHolder, errorPlaceHolder)

        // The thumbnail builder is built first and passed into the full request; Glide runs both
        // and shows the thumbnail until the full image is ready.
        Glide.with(imageView)
                .load(thumbnailUrl)
                .apply(options)
                .let { requestBuilder ->

                    Glide.with(imageView)
                            .load(url)
                            .thumbnail(requestBuilder)
                            .apply(options)
                            .listener(object : RequestListener<Drawable> {
                                // The listener is attached only to the full request, so
                                // finishCallback fires for that request's outcome and not for the
                                // thumbnail. Returning false lets Glide still set the error
                                // drawable or the resource on the view.
                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                    finishCallback?.invoke()
                                    return false
                                }

                                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                    finishCallback?.invoke()
                                    return false
                                }
                            })
                }
                .into(imageView)
    }

    /**
     * thumbnail load image
     *
     * 1、默认动画
     * 2、默认走全部缓存
     *
     */
    @JvmStatic
    @JvmOverloads
    fun load2(imageView: ImageView,
              thumbnailUrl: String?,
              url: String?,
              placeHolder: Int,
              errorPlaceHolder: Int,
              finishCallback: (() -> Unit)? = null) {

        // The thumbnail request here carries only the placeholder, without the error drawable or
        // the cache strategy of the full request.
        Glide.with(imageView)
                .load(thumbnailUrl)
                .placeholder(placeHolder)
                .let { requestBuilder ->

                    val options = newRequestOptions(placeHolder, errorPlaceHolder)
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    // The full request takes the newRequestOptions defaults plus an override to
                    // SIZE_ORIGINAL, so it loads at the source's own dimensions rather than the
                    // view's size.
                    Glide.with(imageView)
                            .load(url)
                            .thumbnail(requestBuilder)
                            .apply(options)
                            .listener(object : RequestListener<Drawable> {
                                // As in load, the callback follows only the full request's result,
                                // and returning false keeps Glide's normal handling.
                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                    finishCallback?.invoke()
                                    return false
                                }

                                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                    finishCallback?.invoke()
                                    return false
                                }
                            })
                }
                .into(imageView)
    }


    fun loadRounded(imageView: ImageView,
                    url: String?,
                    placeHolder: Int,
                    roundingRadius: Int) {
        // roundingRadius is in pixels; for example, 16 rounds each corner with a 16-pixel radius.
        loadImpl(imageView, url, newRequestOptions(placeHolder).transform(RoundedCorners(roundingRadius)))
    }

    fun loadCircle(imageView: ImageView,
                   url: String?,
                   placeHolder: Int) {
        // circleCrop center-crops the image to a square and masks it to a circle.
        loadImpl(imageView, url, newRequestOptions(placeHolder).circleCrop())
    }

    @JvmStatic
    fun applyRoundedCorners(options: RequestOptions, roundingRadius: Int): RequestOptions {
        // Applies the same pixel-radius transform as loadRounded, but to options the caller
        // supplies, such as those from newRequestOptions.
        return options.transform(RoundedCorners(roundingRadius))
    }

}
