/*
 * Shows a QR-code business card for a VCardContent passed in the launching intent. onCreate sets
 * up the layout, then initViews reads the extras, stores the content, sizes and fills the QR
 * image, and fills the title, description and avatar from the content's url. The QR bitmap is
 * built on an AsyncTask from that url and set on the UI thread. The companion functions build the
 * intent with the same extra keys that initViews and initByVCardContent read.
 */
package ucux.app.activitys

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ucux.app.R
import ucux.app.managers.uri.UriResolver
import ucux.app.utils.PBIntentUtl
import ucux.core.integration.imageloader.ImageLoader
import ucux.core.ui.qrcode.ImageScanQrCodeHelper
import ucux.entity.content.VCardContent
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.app.printDebug
import ucux.frame.app.showExceptionMsg
import ucux.frame.delegate.ShareConfig
import ucux.frame.util.AppUtil

/**
 * 二维码分享界面
 */
class QRCodeCardActivity : BaseActivityWithSkin() {

    /**
     * Assigned in initViews before renderQRImage and initByVCardContent run, since both of them
     * and the background task read it.
     */
    internal lateinit var mVCardContent: VCardContent
    /**
     * Kept so that a repeated renderQRImage call can cancel the previous generation before
     * starting a new one.
     */
    private var mGenerateQrCodeTask: AsyncTask<Void, Void, Bitmap>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any setup failure, including a missing or wrongly typed extra, is handed to
        // AppUtil.onActivityLoadError.
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_qrcode_card)
            applyThemeColorStatusBar()
            initViews()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }

    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun initViews() {
        findViewById<View>(ucux.bl.R.id.navBack)?.setOnClickListener { finish() }
        findViewById<TextView>(ucux.bl.R.id.navTitle)?.setText("二维码名片")

        // The cast throws if "extra_data" is absent or is not a VCardContent, and onCreate's catch
        // handles that.
        val content = intent.getSerializableExtra("extra_data") as VCardContent
        val bottomTip = intent.getStringExtra("extra_string")

        mVCardContent = content
        findViewById<TextView>(R.id.qrTipTxt).setText(bottomTip)

        // This call must come after mVCardContent is set, because the task reads
        // mVCardContent.url.
        renderQRImage()

        initByVCardContent()

        findViewById<Button>(R.id.btn_share).setOnClickListener {
            try {
                PBIntentUtl.shareContent(this@QRCodeCardActivity, mVCardContent, ShareConfig.ShareType.All)
            } catch (err: Exception) {
                err.printStackTrace()
                err.showExceptionMsg(this@QRCodeCardActivity)
            }
        }
    }

    private fun initByVCardContent() {

        var name = mVCardContent.title
        var desc: String? = ""
        val vUri = mVCardContent.url;
        val nativeUri = UriResolver.trySwitch(vUri)
        var iconResId = R.drawable.skin_ph_avatar
        // Only a non-empty resolved uri whose host is "vcard", in any letter case, changes the
        // icon, title or description. Otherwise the content title, an empty description and
        // skin_ph_avatar are used.
        if (nativeUri.isNullOrEmpty() == false) {
            val uri = Uri.parse(nativeUri)
            val isVcard = "vcard".equals(uri.host, ignoreCase = true)
            if (isVcard) {
                val type = uri.getQueryParameter("type")
                // For example, type=group selects placeholder_group, while an unknown or missing
                // type keeps skin_ph_avatar.
                when (type) {
                    "fblog" -> iconResId = R.drawable.placeholder_room
                    "mp" -> iconResId = R.drawable.skin_ph_home_company
                    "group" -> iconResId = R.drawable.placeholder_group
                    "pmgroup" -> iconResId = R.drawable.skin_contact_groupchat
                }

                ("type = " + type).printDebug(TAG)
                val title = uri.getQueryParameter("title")
                // An empty or absent title query parameter keeps the content's own title.
                if (title.isNullOrEmpty() == false) {
                    name = title
                }
                // This may be null when the uri has no desc parameter.
                desc = uri.getQueryParameter("desc")
            }

        }

        findViewById<TextView>(R.id.qrTitleTv).setText(name)

        // a custom description passed by the caller takes precedence over the uri one
        val customDesc = intent.getStringExtra("extra_extra")
        desc = if (customDesc.isNullOrEmpty()) desc else customDesc
        // When both the custom and the uri description are empty, the description view is hidden.
        if (desc.isNullOrEmpty() == false) {
            findViewById<TextView>(R.id.qrDescTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.qrDescTv).setText(desc)
        } else {
            findViewById<TextView>(R.id.qrDescTv).visibility = View.GONE
        }

        // iconResId, chosen from the uri type above, is passed as the third argument alongside the
        // thumbnail.
        ImageLoader.load(mVCardContent.thumbImg, findViewById<ImageView>(R.id.head_img), iconResId)
    }

    private fun renderQRImage() {

        val metrics = this@QRCodeCardActivity.resources.displayMetrics

        // Worked example: on a 1080 px wide screen the view is 648 px and qrWidth is capped at
        // 480. On a 720 px screen both values are 432.
        val viewWidth = metrics.widthPixels * 3 / 5
        val qrWidth = Math.min(viewWidth, 480)

        val vParams = findViewById<ImageView>(R.id.qrImgV).layoutParams as LinearLayout.LayoutParams
        vParams.width = viewWidth
        vParams.height = viewWidth

        findViewById<ImageView>(R.id.qrImgV).layoutParams = vParams

        try {
            mGenerateQrCodeTask?.cancel(true)
            mGenerateQrCodeTask = object : AsyncTask<Void, Void, Bitmap>() {
                override fun doInBackground(vararg params: Void?): Bitmap {

                    return ImageScanQrCodeHelper.createQRCodeBitmapWithMark(this@QRCodeCardActivity,
                            R.drawable.qr_logo, mVCardContent.url, qrWidth)
                }

                // A null bitmap shows the generation-failed message instead of leaving the view
                // unchanged.
                override fun onPostExecute(bitmap: Bitmap?) {
                    if (bitmap != null) {
                        findViewById<ImageView>(R.id.qrImgV).setImageBitmap(bitmap)
                    } else {
                        AppUtil.showExceptionMsg(this@QRCodeCardActivity, "二维码图片生成失败")
                    }
                }
            }
            mGenerateQrCodeTask!!.execute()

        } catch (e: Exception) {
            // Covers exceptions thrown while creating or starting the task on this thread.
            AppUtil.showExceptionMsg(this@QRCodeCardActivity, "二维码图片生成失败")
        }

    }

    companion object {
        private val TAG = "QRCodeCardActivity"

        /**
         * The extra keys used here must match the ones read in initViews.
         */
        fun newIntent(ctx: Context, data: VCardContent, bottomTip: String): Intent {
            val intent = Intent(ctx, QRCodeCardActivity::class.java)
            intent.putExtra("extra_data", data)
            intent.putExtra("extra_string", bottomTip)
            return intent
        }

        fun startQRCodeActivity(ctx: Context, data: VCardContent, bottomTip: String) {
            ctx.startActivity(newIntent(ctx, data, bottomTip))
        }

        /**
         * Adds "extra_extra", which initByVCardContent uses in place of the uri description when
         * it is non-empty.
         */
        fun startQRCodeActivity(ctx: Context, data: VCardContent, bottomTip: String,
                                customDesc: String) {
            val intent = newIntent(ctx, data, bottomTip)
            intent.putExtra("extra_extra", customDesc)
            ctx.startActivity(intent)
        }
    }
}
