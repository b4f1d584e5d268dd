/*
 * Returns edited tags to the caller by putting them under "extra_data" in an OK result, then
 * finishing the activity.
 */
package ucux.mdl.personal.share.tag

import android.app.Activity
import android.content.Intent

class TagEditSceneForResult(override var tagData: Array<String>? = null): TagEditScene() {
    override fun onNavMoreClick(activity: Activity, values: Array<String>) {
        val intent = Intent()
        intent.putExtra("extra_data", values)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}
