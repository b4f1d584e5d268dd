/*
 * Builds and launches common system intents for the dialer, SMS, mail, the browser and the camera.
 * Most go through startActivitySafely; the camera capture uses startActivityForResult so the
 * result comes back to the calling activity. The content picker only builds the intent, which the
 * caller must launch.
 */
package halo.common.android.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import halo.android.startActivitySafely

/**
 * 拨号界面（不直接拨出）
 */
fun Context.startIntentForDial(tel: String) {
    // tel is put into the uri unencoded. ACTION_DIAL only opens the dialer, so no call permission
    // is needed.
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel"))
    startActivitySafely(intent)
}

@JvmName("startIntentForDialOf")
fun startIntentForDial(ctx: Context, tel: String) = ctx.startIntentForDial(tel)

/**
 * 发送短信界面
 */
fun Context.startIntentForSMS(phone: String, content: String) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone"))
    // "sms_body" is the extra that messaging apps read as the prefilled message text.
    intent.putExtra("sms_body", content)
    startActivitySafely(intent)
}

/**
 * 发送邮件界面
 */
fun Context.startIntentForMail(addresses: Array<String>) {
    // SENDTO with a bare "mailto:" narrows the handlers to mail apps, and the recipients travel
    // separately as a String array.
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
    intent.putExtra(Intent.EXTRA_EMAIL, addresses)
    startActivitySafely(intent)
}

/**
 * 用系统浏览器打开url
 */
fun Context.startIntentForUrlBySystemBrowser(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // BROWSABLE limits the handlers to activities that can be opened from a link.
    intent.addCategory(Intent.CATEGORY_BROWSABLE)
    startActivitySafely(intent)
}

/**
 * 拍照，照片保存到[outputUri]，结果在onActivityResult中以[requestCode]返回
 */
fun Activity.startIntentForCapture(outputUri: Uri, requestCode: Int) {
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
    // The grants let the camera app write to, and read back, a content uri such as one from a
    // FileProvider.
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivityForResult(intent, requestCode)
}

/**
 * 选择指定类型文件的Intent（ACTION_GET_CONTENT）
 */
fun intentForGetContent(mimeType: String): Intent {
    val intent = Intent(Intent.ACTION_GET_CONTENT)
    intent.type = mimeType
    // OPENABLE limits the results to uris that can be opened as a stream.
    intent.addCategory(Intent.CATEGORY_OPENABLE)
    return intent
}
