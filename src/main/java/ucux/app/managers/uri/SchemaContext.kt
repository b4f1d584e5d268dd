/*
 * Implements SchemaTarget on top of a plain Context and picks the start call by what kind of
 * Context it is. An Activity starts screens directly, an Application adds the new-task flag, and
 * any other Context launches nothing. The companion's two overloads let callers hold either a
 * Context or a Fragment behind the same interface.
 */
package ucux.app.managers.uri

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment

class SchemaContext(override val context: Context) : SchemaTarget {

    override fun startActivity(intent: Intent) {
        when (context) {
            is Activity -> {
                context.startActivity(intent)
            }
            is Application -> {
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            else -> {
            }
        }

    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        when (context) {
            is Activity -> context.startActivityForResult(intent, requestCode)

            is Application -> {
                // Falls back to a plain startActivity, so requestCode is not used here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            else -> {
            }
        }
    }

    companion object {

        @JvmStatic
        fun createSchemaTarget(context: Context): SchemaContext {
            return SchemaContext(context)
        }

        @JvmStatic
        fun createSchemaTarget(fragment: Fragment): SchemaFragmentContext {
            return SchemaFragmentContext(fragment)
        }
    }
}
