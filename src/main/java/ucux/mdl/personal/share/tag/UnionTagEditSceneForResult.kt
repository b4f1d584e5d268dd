/*
 * Scene that holds the edited tags and the full tag list, and returns the chosen values to the
 * caller. onNavMoreClick puts them under "extra_data" with RESULT_OK, then finishes the activity.
 */
package ucux.mdl.personal.share.tag

import android.app.Activity
import android.content.Intent

/**
 * 非组合标签编辑页Scene;
 */
class UnionTagEditSceneForResult(override var tagData: Array<String>?, override val unionTagData : Array<String>?)
    : UnionTagEditScene() {

    /**
     * Builds a scene with both arrays null.
     */
    constructor() : this(null, null);

    override fun onNavMoreClick(activity: Activity, values: Array<String>) {
        val intent = Intent();
        intent.putExtra("extra_data", values);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
