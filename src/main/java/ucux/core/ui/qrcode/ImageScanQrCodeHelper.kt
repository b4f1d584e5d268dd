/*
 * Decodes QR codes from bitmaps or loaded image URLs and hands the text to the app's URL resolver
 * or to a caller's callback. The companion also encodes text into a QR bitmap with a logo. Each
 * resolve method first cancels the previous request through cancelBefore and stores its new
 * subscription in mSubs, so only the latest request can deliver. Bitmaps are decoded inside the
 * Observable built by create, while URL requests map the loaded bitmap through decode. Both paths
 * pass through apiScheduler before subscribing, and null or empty results are dropped.
 */
package ucux.core.ui.qrcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.support.annotation.DrawableRes
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import rx.Observable
import rx.Subscriber
import rx.Subscription
import ucux.core.app.CoreApp
import ucux.core.content.net.base.apiScheduler
import ucux.core.integration.imageloader.ImageLoader
import ucux.core.integration.imageloader.ImageLoaderBitmapListener

open class ImageScanQrCodeHelper(open val ctx: Context) {
    companion object {
         fun decode(bitmap: Bitmap): String? {
            return QRCodeDecoder.syncDecodeQRCode(bitmap)
        }

        @JvmStatic
        fun createQRCodeBitmapWithMark(ctx: Context, @DrawableRes logoRes: Int, content: String, width: Int): Bitmap {
            val logo = BitmapFactory.decodeResource(ctx.resources, logoRes)
            return QRCodeEncoder.syncEncodeQRCode(content, width, Color.BLACK, Color.WHITE, logo)
        }
    }

    private var mSubs: Subscription? = null
    fun resolveBitmapForQrCodeImmediately(bmp: Bitmap) {
        cancelBefore()
        mSubs = create(bmp).subscribe(object : Subscriber<String>() {
            override fun onCompleted() {

            }

            override fun onStart() {
            }

            override fun onError(e: Throwable?) {
            }

            override fun onNext(result: String?) {
                if (result.isNullOrEmpty()) {
                    return
                }
                CoreApp.instance().funcDelegate.resolveUrl(ctx, result)
            }

        })
    }

    private fun cancelBefore() {
        mSubs?.let {
            // Only a still-active subscription is cancelled; a finished one is left as is.
            if (it.isUnsubscribed.not()) {
                it.unsubscribe()
            }
        }
    }

    fun requestCheckIsQrCodeImage(ctx: Context, url: String?, targetWidth: Int, targetHeight: Int): Observable<String?> {
        return ImageLoader.loadBitmap(ctx,url,targetWidth,targetHeight).map {
            // A null bitmap maps to null without decoding, and the subscribers then drop it.
            if(it==null) null else decode(it)
        }
    }

    fun tryResolveQrCodeImmediately(ctx: Context, url: String?, targetWidth: Int, targetHeight: Int) {
        cancelBefore()
        mSubs = requestCheckIsQrCodeImage(ctx, url, targetWidth, targetHeight)
                .apiScheduler()
                .subscribe(object : Subscriber<String>() {
                    override fun onCompleted() {

                    }

                    override fun onStart() {
                    }

                    override fun onError(e: Throwable?) {
                    }

                    override fun onNext(result: String?) {
                        if (result.isNullOrEmpty()) {
                            return
                        }
                        // Here ctx is the method parameter, which shadows the ctx property that
                        // resolveBitmapForQrCodeImmediately uses.
                        CoreApp.instance().funcDelegate.resolveUrl(ctx, result)
                    }

                })

    }


    fun resolveBitmapForQrCode(bmp: Bitmap, successCallBack: (String) -> Unit ) {
        cancelBefore()
        // The callback runs only for a non-empty decoded string.
        mSubs = create(bmp).subscribe({ result ->
            if (result.isNullOrEmpty()) {
                return@subscribe
            }
            successCallBack?.invoke(result)
        },{})
    }

    protected fun create(bmp: Bitmap): Observable<String> {
        // Decoding runs on subscription, not when create is called. A decode exception is printed
        // and passed to onError.
        return Observable.create<String> {
            try {
                it.onStart()
                val ret = decode(bmp)
                if (ret != null) it.onNext(ret) else it.onNext(null)
                it.onCompleted()
            } catch (e: Exception) {
                e.printStackTrace()
                it.onError(e)
            }
        }.apiScheduler()
    }

    fun getBitmap(url: String, width: Int, height: Int, listener: ImageLoaderBitmapListener) {
        // Delegates to ImageLoader.saveBitmapToFile using the helper's own ctx and passes the
        // listener through unchanged.
        ImageLoader.saveBitmapToFile(ctx, url, width, height, listener)
    }

}
