/*
 * Abstracts where activities are started from, together with an optional context.
 */
package ucux.app.managers.uri

import android.content.Context
import android.content.Intent

interface SchemaTarget {
    val context: Context?
    fun startActivity(intent: Intent)
    fun startActivityForResult(intent: Intent, requestCode: Int)
}
