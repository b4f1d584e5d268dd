/*
 * Routes starts through a Fragment, so results reach its onActivityResult. The context is the host
 * activity, which is null while the fragment is detached.
 */
package ucux.app.managers.uri

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment

class SchemaFragmentContext(val fragment: Fragment) : SchemaTarget {

    override val context: Context?
        get() = fragment.activity

    override fun startActivity(intent: Intent) {
        fragment.startActivity(intent)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        fragment.startActivityForResult(intent, requestCode);
    }
}
