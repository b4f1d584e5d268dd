/*
 * Reuses GroupsActivity's fragment, extras and confirm flow, changing only the title.
 */
package ucux.app.dns.editor

import android.content.Context
import android.content.Intent

/**
 * Publish settings: the groups to publish to (several may be chosen), returned like
 * GroupsActivity under "extra_result_data"; no visibility is chosen here, so the caller's
 * "extra_result_data2" default applies.
 */
class EditSettingActivity : GroupsActivity() {

    override fun getNavigationTitle(): String {
        return "发布设置"
    }

    companion object {
        /**
         * No id array is put, so nothing starts selected; true for extra_data2 lets several groups
         * be chosen.
         */
        fun newIntent(context: Context): Intent =
                Intent(context, EditSettingActivity::class.java).putExtra("extra_data2", true)
    }
}
