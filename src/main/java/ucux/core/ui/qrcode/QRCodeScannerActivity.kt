/*
 * Scans a QR code with the camera, or decodes one from a picked gallery image, then either hands
 * the text to the app's URL resolver or returns it to the caller. The "extra_type" extra chooses
 * between these, and the companion builders set it. onCreate reads the mode and starts spotting,
 * and the ZXingView delegate callbacks then report success or a camera failure. isCameraAvailable
 * controls whether onResume and onStop touch the camera. Each success, even an empty one, finishes
 * the activity.
 */
package ucux.core.ui.qrcode

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.widget.TextView
import android.widget.Toast

import cn.bingoogolapple.qrcode.core.BarcodeType
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView

import halo.android.permission.request.PermissionListener
import halo.android.pig.content.media.PigAlbum
import halo.android.statusbar.StatusBarCompat
import halo.common.android.util.getReallyPath

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.core.R
import ucux.core.app.CoreApp
import ucux.core.app.permission.CorePerm
import ucux.core.mgr.buildAlert
import ucux.core.ui.base.BaseActivity
import ucux.core.ui.base.BaseViewModel
import ucux.lib.util.SkinUtil

/**
 * 二维码扫描
 */
class QRCodeScannerActivity : BaseActivity<BaseViewModel>(), QRCodeView.Delegate {

    /**
     * Tells whether spotting has been started. It is cleared by the camera-error callback and set
     * again when camera permission is granted.
     */
    private var isCameraAvailable = false

    private lateinit var mQrView: ZXingView

    /**
     * Any value other than TYPE_EXCUTE, such as TYPE_RETURN = 2, makes a success return the text
     * through setResult instead of resolving it.
     */
    private var type = TYPE_EXCUTE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qrcode_scanner_activity)
        StatusBarCompat.setStatusBarColor(this, SkinUtil.getColor(this, R.color.skin_color_primary))
        initViews()
        // A launch without the extra defaults to execute mode, so a plain Intent resolves the
        // scanned text.
        type = intent.getIntExtra("extra_type", TYPE_EXCUTE)
        // The flag is always false on a fresh instance, so spotting starts once per creation.
        if (!isCameraAvailable) {
            isCameraAvailable = true
            mQrView.startSpot()
        }
    }

    private fun initViews() {
        findViewById<View>(R.id.navBack).setOnClickListener { finish() }

        // The navMore text view becomes the image-picker button, and its result arrives in
        // onActivityResult under REQUEST_CODE_FILE.
        findViewById<TextView>(R.id.navMore).apply {
            text = "选择图片"
            setOnClickListener {
                startActivityForResult(PigAlbum.intentForImagePick(), REQUEST_CODE_FILE)
            }
        }

        mQrView = findViewById(R.id.qrCodeView)
        // Registers this activity so that the scan and camera-error callbacks below arrive here.
        mQrView.setDelegate(this)
    }

    /**
     * 无法连接相机
     */
    override fun onScanQRCodeOpenCameraError() {
        // Cleared first so that onResume and onStop skip the camera until a permission grant
        // restarts spotting.
        isCameraAvailable = false
        // If permission is already held, the failure is not about permission, so the only choice
        // offered is to exit.
        if (CorePerm.isPermissionGranted(this, Manifest.permission.CAMERA)) {
            buildAlert(
                this,
                "打开照相机失败",
                positive = "退出" to { dialog: SweetAlertDialog ->
                    dialog.dismiss()
                    finish()
                }
            )
        } else {
            // Otherwise asks for the camera permission. A grant restarts spotting and a denial
            // closes the screen.
            CorePerm.requestCamera(this, object : PermissionListener {
                override fun onPermissionGrand(permissions: List<String>) {
                    isCameraAvailable = true
                    mQrView.startSpot()
                }

                override fun onPermissionDenied(permissions: List<String>) {
                    finish()
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Camera exceptions are only logged, so the lifecycle call still completes.
        try {
            if (isCameraAvailable)
                mQrView.startCamera()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        try {
            // Stops the camera before super.onStop. onResume restarts it as long as the flag still
            // holds.
            if (isCameraAvailable)
                mQrView.stopCamera()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onStop()
    }

    override fun onDestroy() {
        try {
            // Releases the view even if the camera never opened. A failure here is only logged.
            mQrView.onDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    private fun vibrate() {
        (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(200)
    }

    //扫描成功
    override fun onScanQRCodeSuccess(result: String?) {
        // Reached from live scanning and from decodeQRCode on a picked image. It vibrates before
        // the empty check.
        vibrate()
        if (result.isNullOrEmpty()) {
            Toast.makeText(this, "扫描结果为空", Toast.LENGTH_SHORT).show()
        } else {
            // Execute mode passes the text to the app delegate's resolveUrl. Return mode sends it
            // back under RESULT_KEY.
            if (type == TYPE_EXCUTE) {
                CoreApp.instance().funcDelegate.resolveUrl(this, result)
            } else {
                setResult(Activity.RESULT_OK, newResultIntent(result))
            }
        }
        // Finishes on every outcome, so one screen gives at most one result.
        finish()
    }

    /**
     * 可用于根据光线修正扫描
     */
    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick with this request code is handled. Cancellations and other codes
        // fall through.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FILE) {
            val photoPath = data?.data?.getReallyPath(this)
            // A null Uri or an unresolved path returns silently and leaves the camera screen open.
            if (photoPath.isNullOrEmpty()) return
            //采用最全的解析
            mQrView.setType(BarcodeType.ALL, null)
            mQrView.decodeQRCode(photoPath)
        }
    }


    /**
     * The TYPE_* values travel in the "extra_type" extra, and RESULT_KEY names the string in the
     * returned Intent.
     */
    companion object {
        val TYPE_RETURN = 2
        val TYPE_EXCUTE = 1
        const val RESULT_KEY = "result"
        private val REQUEST_CODE_FILE = 200

        @JvmStatic
        fun newResultIntent(result: String): Intent {
            // Builds a target-less Intent for setResult. The caller reads the text with
            // getStringExtra(RESULT_KEY).
            return Intent().apply {
                val bundle = Bundle()
                bundle.putString(RESULT_KEY, result)
                this.putExtras(bundle)
            }
        }

        @JvmStatic
        fun newGetResultIntent(ctx: Context): Intent {
            // Launch this with startActivityForResult to receive the scanned text.
            val intent = Intent(ctx, QRCodeScannerActivity::class.java)
            intent.putExtra("extra_type", TYPE_RETURN)
            return intent
        }

        @JvmStatic
        fun newExcuteIntent(ctx: Context): Intent {
            // Scanned text is resolved inside the app rather than returned.
            val intent = Intent(ctx, QRCodeScannerActivity::class.java)
            intent.putExtra("extra_type", TYPE_EXCUTE)
            return intent
        }
    }

}
