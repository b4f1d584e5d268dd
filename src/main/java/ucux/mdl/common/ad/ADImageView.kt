/*
 * An ImageView holding one AD. attachADData stores the AD and creates an ADTouchHandler, which is
 * fed every touch event. Unless setIsAttachToViewPager(true) was called first, attachADData also
 * reports the view through ADResponseManager.tryResponseView, so that call must come before
 * attachADData to take effect. A click asks ADResponseManager.handleADClick to open the AD and
 * passes its Boolean result to the callback set with setOnClickCallback.
 */
package ucux.mdl.common.ad

import android.annotation.SuppressLint
import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView

import halo.android.integration.glide.GlideSupport

import ucux.entity.common.AD

/**
 * 显示一条广告的图片：记录点击坐标、上报曝光，点击时打开广告（deeplink 或落地页）
 */
class ADImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ImageView(context, attrs, defStyleAttr) {

    var ad: AD? = null
        private set

    private var mTouchHandler: ADTouchHandler? = null

    /** 放在 ViewPager 中时，曝光由 ADPresenter 在翻页时上报 */
    private var mIsAttachToViewPager = false

    /** 点击处理完后回调，参数为广告点击是否已被处理 */
    private var mOnClickCallback: ((Boolean) -> Unit)? = null

    init {
        setOnClickListener {
            // Clicks before any AD is attached are ignored, and the callback is not called.
            val data = ad ?: return@setOnClickListener
            val dispatched = ADResponseManager.handleADClick(context, data)
            mOnClickCallback?.invoke(dispatched)
        }
    }

    fun setIsAttachToViewPager(isAttach: Boolean) {
        mIsAttachToViewPager = isAttach
    }

    fun setOnClickCallback(callback: ((Boolean) -> Unit)?) {
        mOnClickCallback = callback
    }

    /**
     * 绑定广告数据（不加载图片）
     */
    fun attachADData(ad: AD) {
        this.ad = ad
        // A new handler per AD, so touch records of a previous AD are not carried over.
        mTouchHandler = ADTouchHandler(ad)
        if (!mIsAttachToViewPager) {
            ADResponseManager.tryResponseView(ad)
        }
    }

    /**
     * 绑定广告数据并加载广告图片
     */
    fun setADData(ad: AD, @DrawableRes placeHolder: Int) {
        attachADData(ad)
        GlideSupport.load(this, ad.imageUrl, placeHolder)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Errors from the touch handler are caught, so the view's normal touch and click handling
        // below still runs.
        try {
            mTouchHandler?.handleTouch(event)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return super.onTouchEvent(event)
    }
}
