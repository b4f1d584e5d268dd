/*
 * A full-screen Dialog that builds its view tree in code: an ADImageView filling a white
 * FrameLayout, with a rounded, translucent skip label in the top end corner. onCreate starts a
 * CountDownTimer, and each tick rewrites the label. When the timer finishes or the label is
 * tapped, the dialog calls close(). close() and the image click both go through finish(), whose
 * mIsFinished flag stops the timer once. The dialog never dismisses itself, so the listener
 * decides when it goes away, and dismiss() also stops the timer.
 */
package ucux.mdl.common.ad

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import halo.android.integration.glide.GlideSupport

import ucux.entity.common.AD

/**
 * 启动页广告：全屏显示一条广告，倒计时结束或点“跳过”后关闭，点击广告后打开广告内容。
 * 关闭和点击都通过 [ADDialogListener] 交给宿主继续后面的流程。
 */
class ADDialog(context: Context, val ad: AD, val listener: ADDialogListener?)
    : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    interface ADDialogListener {
        /** 广告关闭（倒计时结束或跳过） */
        fun onADCloseListener(parent: ADDialog)

        /** 广告被点击，isHandle：点击是否已打开广告内容 */
        fun onADClickListener(parent: ADDialog, isHandle: Boolean)
    }

    companion object {
        /** 广告未指定自动关闭时间时显示的秒数 */
        const val DEFAULT_AUTO_CLOSE_SECONDS = 3
    }

    private var mTimer: CountDownTimer? = null
    private var mIsFinished = false
    private lateinit var mSkipView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(context)
        root.setBackgroundColor(Color.WHITE)

        val imageView = ADImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.attachADData(ad)
        // finish's result is ignored here, so a click is still reported to the listener even after
        // a close was already reported.
        imageView.setOnClickCallback { dispatched ->
            finish()
            listener?.onADClickListener(this, dispatched)
        }
        GlideSupport.loadImpl(imageView, ad.imageUrl,
                GlideSupport.newRequestOptions(0))
        root.addView(imageView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        mSkipView = TextView(context)
        mSkipView.setTextColor(Color.WHITE)
        mSkipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val padH = dp(12f)
        val padV = dp(5f)
        mSkipView.setPadding(padH, padV, padH, padV)
        mSkipView.background = GradientDrawable().apply {
            // An ARGB black with 0x66 alpha, giving a translucent dark backing for the white text.
            setColor(0x66000000)
            cornerRadius = dp(14f).toFloat()
        }
        mSkipView.setOnClickListener {
            close()
        }
        val skipLp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP or Gravity.END)
        skipLp.topMargin = dp(30f)
        skipLp.rightMargin = dp(16f)
        root.addView(mSkipView, skipLp)

        setContentView(root)
        startCountDown()
    }

    private fun startCountDown() {
        // Example: an autoCloseTime of 5 runs for 5 seconds, while 0 or a negative value falls
        // back to 3.
        val seconds = if (ad.autoCloseTime > 0) ad.autoCloseTime else DEFAULT_AUTO_CLOSE_SECONDS
        renderSkipText(seconds)
        mTimer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds the remaining time up. With 5 seconds, a first tick at 4999 ms still
                // shows 5 and one at 3999 ms shows 4, so the label never drops a second early.
                renderSkipText(((millisUntilFinished + 999) / 1000).toInt())
            }

            override fun onFinish() {
                // Runs only if the timer was not cancelled first, and close() still guards against
                // a second report.
                close()
            }
        }.start()
    }

    private fun renderSkipText(seconds: Int) {
        mSkipView.text = "跳过 $seconds"
    }

    /** 停止倒计时，保证关闭或点击只回调一次 */
    private fun finish(): Boolean {
        // Returns true only on the first call, and close() uses that result to report once.
        if (mIsFinished) return false
        mIsFinished = true
        mTimer?.cancel()
        mTimer = null
        return true
    }

    private fun close() {
        if (finish())
            listener?.onADCloseListener(this)
    }

    override fun dismiss() {
        // Stopping the timer whenever the dialog is dismissed keeps onFinish from calling close()
        // afterwards.
        mTimer?.cancel()
        mTimer = null
        super.dismiss()
    }

    /**
     * Converts dp to pixels for this device's density and truncates the result; for example, 12 dp
     * at density 2.0 gives 24 px.
     */
    private fun dp(value: Float): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()
}
