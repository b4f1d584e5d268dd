/*
 * Backs an ImagePickerContext with one FragmentActivity, which supplies the fragment manager, the
 * context and activity launches. Results therefore land in that activity's onActivityResult, which
 * must forward them to the picker.
 */
package ucux.core.mgr

import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager

internal class ActivityImagePicker : ImagePickerContext
{
    val activity: FragmentActivity

    constructor(activity: FragmentActivity)
    {
        this.activity = activity
    }

    override fun getFragmentManager(): FragmentManager
    {
        return activity.supportFragmentManager
    }

    override fun getCtx(): Context
    {
        return activity
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int)
    {
        activity.startActivityForResult(intent, requestCode)
    }

}
