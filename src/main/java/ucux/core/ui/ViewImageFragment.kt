/*
 * Shows one remote image full-screen inside FragmentContainerActivity, under a nav bar whose
 * colours, title and visibility the caller can configure. The Uri overload of newIntent parses
 * query parameters into typed values. The second overload packs them into the fragment argument
 * Bundle under the EXTRA keys. initViews reads them back with the same keys, builds either the nav
 * bar or a floating back button, and downloads the image to a file in a coroutine.
 * SubsamplingScaleImageView then displays that file with tiling.
 */
package ucux.core.ui

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.ColorInt
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

import halo.android.integration.ui
import halo.android.pig.app.FragmentContainerActivity
import halo.common.android.util.dip
import halo.common.util.orDefault

import java.io.File

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import ucux.core.R
import ucux.core.app.CoreApp
import ucux.core.app.colorPrimary
import ucux.core.app.screenHeight
import ucux.core.app.screenWidth
import ucux.core.app.toColorInt
import ucux.core.ui.base.BaseFragment

class ViewImageFragment : BaseFragment() {

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_image_fragment, container, false)
        return view
    }

    override fun initViews(view: View) {

        val fake_status_bar = view.findViewById<View>(R.id.fake_status_bar)
        val navBar = view.findViewById<View>(R.id.navBar)

        // Each extra is read with the key newIntent wrote. The colour extras fall back to
        // colorPrimary or the skin nav text colour when absent.
        val data = getExtraString(EXTRA_DATA)
        val act = getExtraString(EXTRA_ACT)
        val navColor = getExtraInt(EXTRA_NAV_COLOR, colorPrimary)
        val backColor = getExtraInt(EXTRA_BACK_COLOR, resources.getColor(R.color.skin_color_nav_text))
        val titleColor = getExtraInt(EXTRA_TITLE_COLOR, resources.getColor(R.color.skin_color_nav_text))
        val title = getExtraString(EXTRA_TITLE)
        val hideNav = getExtraBoolean(EXTRA_HIDE_NAV)

        // The fake status bar takes the nav colour in both branches, so the strip under the
        // transparent system bar stays coloured even when the nav bar is hidden.
        fake_status_bar.setBackgroundColor(navColor)
        // With hideNav the whole navBar is gone and navBackCover is the only way back. Otherwise
        // the cover is hidden, and navBar gets the colour, the back action and the title.
        if (hideNav) {

            navBar.visibility = View.GONE
            val navBackCover = view.findViewById<TextView>(R.id.navBackCover)
            navBackCover.visibility = View.VISIBLE
            navBackCover.setOnClickListener {
                activity?.finish()
            }
            // compoundDrawableTintList only exists from API 23, so on older devices the back icon
            // is not tinted with backColor.
            if (Build.VERSION.SDK_INT >= 23) {
                navBackCover.compoundDrawableTintList = ColorStateList.valueOf(backColor)
            }

        } else {

            view.findViewById<View>(R.id.navBackCover).visibility = View.GONE
            navBar.visibility = View.VISIBLE
            navBar.setBackgroundColor(navColor)

            val navBack = view.findViewById<TextView>(R.id.navBack)
            navBack.setOnClickListener {
                activity?.finish()
            }
            if (Build.VERSION.SDK_INT >= 23) {
                navBack.compoundDrawableTintList = ColorStateList.valueOf(backColor)
            }

            val navTitle = view.findViewById<TextView>(R.id.navTitle)
            navTitle.setTextColor(titleColor)
            navTitle.text = title

        }

        val imageView = view.findViewById<SubsamplingScaleImageView>(R.id.imageView)
        // Zoom is turned off, and SCALE_TYPE_START sets how the image is placed at its minimum
        // scale.
        imageView.setZoomEnabled(false)
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_START)

        // The tap handler is attached only when an action string was passed. A failure in
        // resolveUrl is caught and shown through alertException instead of propagating.
        if (!act.isNullOrEmpty()) {
            imageView.setOnClickListener {
                try {
                    CoreApp.instance().funcDelegate.resolveUrl(it.context, act)
                } catch (ex: Exception) {
                    CoreApp.instance().funcDelegate.alertException(imageView.context, ex)
                }
            }
        }

        // Glide's submit().get() blocks until the download finishes, so it runs in a GlobalScope
        // coroutine on a background dispatcher. Only the setImage call is placed inside the ui
        // block.
        GlobalScope.launch {
            try {
                val options = RequestOptions().placeholder(R.drawable.ph_img_loading).dontAnimate().dontTransform().skipMemoryCache(true)
                        .format(DecodeFormat.PREFER_RGB_565)
                val file = Glide.with(this@ViewImageFragment).downloadOnly().load(data).apply(options).submit().get()
                ui {
                    if (file != null) {
                        // tilingEnabled lets the view decode the file in tiles, so a very large
                        // image does not need one full-size bitmap.
                        imageView.setImage(ImageSource.uri(Uri.fromFile(file)).tilingEnabled())
                    }
                }

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

    }

    /**
     * Decodes a local file straight into an ImageView. A bounds-only pass reads the size, a sample
     * size is picked from free heap, and the view is stretched to screen width when the bitmap is
     * taller than the screen minus 48dp.
     */
    private fun resizeImage(imageView: ImageView, file: File?) {

        if (file == null) return
        System.gc()
        val maxMemory = Runtime.getRuntime().freeMemory()
        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = true
        opts.inPreferredConfig = Bitmap.Config.RGB_565
        BitmapFactory.decodeFile(file.absolutePath, opts)
        val w = opts.outWidth.toDouble()// 图片尺寸
        val h = opts.outHeight.toDouble()
        // power-of-two sample size so the RGB_565 bitmap fits in free memory, capped at 4
        val r = 2.0 * w * h / maxMemory
        val n = Math.ceil(Math.sqrt(r))
        val s = Math.pow(2.0, Math.ceil(Math.log(n) / Math.log(2.0))).toInt()
        opts.inSampleSize = Math.min(s, 4)
        opts.inJustDecodeBounds = false
        val bm = BitmapFactory.decodeFile(file.absolutePath, opts)
        if (bm != null) {
            // Example: on a 1080-wide screen a 500x2000 bitmap gets a layout height of
            // 1080*2000/500 = 4320, which keeps its aspect ratio. The bm.width > 0 check guards
            // that division.
            if (bm.height > (screenHeight - (activity?.dip(48)).orDefault()) && bm.width > 0) {
                val params = imageView.layoutParams
                params.width = screenWidth
                params.height = (screenWidth * 1.0 * bm.height / bm.width).toInt()
                imageView.layoutParams = params
                println("Bitmap width=" + bm.width + " height=" + bm.height)
                println("View width=" + imageView.width + " height=" + imageView.height)
            }
            imageView.setImageBitmap(bm)
        }

    }

    companion object {

        /**
         * These keys are shared by newIntent and initViews. Changing one side breaks the round
         * trip through the fragment argument Bundle.
         */
        private const val EXTRA_DATA = "EXTRA_DATA"
        private const val EXTRA_ACT = "EXTRA_ACT"
        private const val EXTRA_TITLE = "EXTRA_TITLE"
        private const val EXTRA_TITLE_COLOR = "EXTRA_TITLE_COLOR"
        private const val EXTRA_BACK_COLOR = "EXTRA_BACK_COLOR"
        private const val EXTRA_HIDE_NAV = "EXTRA_HIDE_NAV"
        private const val EXTRA_NAV_COLOR = "EXTRA_NAV_COLOR"
        private const val EXTRA_IMAGE_MODE = "EXTRA_IMAGE_MODE"

        private const val IMAGE_MODE_MATRIX = 0
        private const val IMAGE_MODE_FIT_CENTER = 1
        private const val IMAGE_MODE_FIT_XY = 2

        @JvmStatic
        fun newIntent(ctx: Context, data: Uri): Intent {

            // The url parameter is required. A missing or empty one throws
            // IllegalArgumentException before any intent is built.
            val url = data.getQueryParameter("url")
            if (url.isNullOrEmpty()) {
                throw IllegalArgumentException("image url is empty.")
            }

            val act = data.getQueryParameter("imageact")
            // Only the exact value "1" hides the nav bar. Any other or missing value keeps it
            // visible.
            val hideNav = data.getQueryParameter("hidenav") == "1"
            val title = data.getQueryParameter("title")
            val defaultTextColor = CoreApp.instance().resources.getColor(R.color.skin_color_nav_text)
            // Colour parameters go through toColorInt with a fallback: the skin nav text colour
            // for back and title, and colorPrimary for the bar.
            val backColor = data.getQueryParameter("backcolor").toColorInt(defaultTextColor)
            val titleColor = data.getQueryParameter("titlecolor").toColorInt(defaultTextColor)
            val navColor = data.getQueryParameter("navcolor").toColorInt(colorPrimary)
            // A missing or non-numeric mode becomes null through toIntOrNull and is then replaced
            // by orDefault.
            val mode = data.getQueryParameter("mode")?.toIntOrNull().orDefault()

            return newIntent(ctx, url, act, title, backColor, titleColor, mode, navColor, hideNav)

        }

        @JvmStatic
        fun newIntent(ctx: Context, imageUrl: String, imageAct: String? = null, title: String?, @ColorInt backColor: Int, @ColorInt titleColor: Int, imageMode: Int, @ColorInt navColor: Int, hideNav: Boolean = false): Intent {

            // A null imageAct or title is stored as null in the Bundle. initViews checks act with
            // isNullOrEmpty, so a null action leaves the image without a tap handler.
            val args = Bundle()
            args.putString(EXTRA_DATA, imageUrl)
            args.putString(EXTRA_ACT, imageAct)
            args.putString(EXTRA_TITLE, title)
            args.putInt(EXTRA_BACK_COLOR, backColor)
            args.putInt(EXTRA_TITLE_COLOR, titleColor)
            args.putBoolean(EXTRA_HIDE_NAV, hideNav)
            args.putInt(EXTRA_NAV_COLOR, navColor)
            args.putInt(EXTRA_IMAGE_MODE, imageMode)

            val builder = FragmentContainerActivity.Builder(ctx, ViewImageFragment::class.java)
                    .setTransparentBar()
                    .setFragmentArgument(args)

            // Light mode is set only when navColor equals Color.WHITE exactly. Any other colour,
            // even near-white, leaves the builder unchanged.
            if (navColor == Color.WHITE) {
                builder.setLightMode(true)
            }

            return builder.build()
        }

    }


}
