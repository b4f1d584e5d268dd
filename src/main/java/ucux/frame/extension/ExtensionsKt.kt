package ucux.frame.extension

import android.net.Uri

import ucux.frame.manager.uri.UriBiz

/**
 *
 * @receiver Uri
 * @return Intent
 */
fun Uri.toUxIntent() = UriBiz.genUxIntent(this)
