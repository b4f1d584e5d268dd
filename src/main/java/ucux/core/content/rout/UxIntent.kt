/*
 * Wraps an Intent carrying the app's custom view action and an optional router Uri, checks whether
 * any activity can handle it, and starts it from an Activity, a support Fragment or an
 * Application; the requestCode overloads use startActivityForResult so the result returns to that
 * Activity or Fragment.
 */
package ucux.core.content.rout

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

class UxIntent : Intent {
    constructor() : super(INTENT_ACTION_VIEW)
    constructor(uri: Uri?) : super(INTENT_ACTION_VIEW, uri)

    /**
     * True only when at least one activity matches with CATEGORY_DEFAULT in its filter, as
     * MATCH_DEFAULT_ONLY requires.
     */
    fun isFount(ctx: Context) : Boolean
            = ctx.packageManager.queryIntentActivities(this, PackageManager.MATCH_DEFAULT_ONLY).size > 0

    fun navigation(activity: Activity){
        activity.startActivity(this)
    }

    fun navigation(activity: Activity,requestCode:Int){
        activity.startActivityForResult(this,requestCode)
    }

    fun navigation(fragment:android.support.v4.app.Fragment){
        fragment.startActivity(this)
    }

    fun navigation(fragment:android.support.v4.app.Fragment,requestCode:Int){
        fragment.startActivityForResult(this,requestCode)
    }

    fun navigation(ctx: Context){
        if(ctx is Activity){
            navigation(ctx)
        }else if(ctx is Application){
            // Starting an activity from a non-Activity context needs a new task; any other Context
            // type is rejected below.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(this)
        }else{
            throw IllegalArgumentException("unsupport type:ctx is "+ ctx::class.java)
        }
    }
}
