/*
 * A group-picking screen that is open for subclassing. extra_data carries the preselected group
 * ids and extra_data2 whether several may be chosen; both are handed to GroupsFragment, and the
 * nav text makes that fragment confirm.
 */
package ucux.app.dns.editor

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment

import ucux.frame.activity.base.BaseReplaceToFragmentActivity2

/**
 * Hosts GroupsFragment; "完成" returns the chosen groups under "extra_result_data".
 */
open class GroupsActivity : BaseReplaceToFragmentActivity2() {

    override fun getContentFragment(): Fragment {
        // A missing id array gives no preselection, and a missing flag defaults to true, matching
        // newIntent's default.
        val gids = intent.getLongArrayExtra("extra_data")?.toList() ?: listOf()
        return GroupsFragment.newInstance(gids, intent.getBooleanExtra("extra_data2", true))
    }

    override fun getNavigationTitle(): String {
        return "选择群"
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    override fun getNavigationMoreText(): String {
        return "完成"
    }

    override fun onNavMoreClick() {
        super.onNavMoreClick()
        (supportFragmentManager.fragments.first() as GroupsFragment).confirm()
    }

    companion object {
        fun newIntent(context: Context, gids: List<Long> = listOf(), multi: Boolean = true): Intent =
                Intent(context, GroupsActivity::class.java)
                        .putExtra("extra_data", gids.toLongArray())
                        .putExtra("extra_data2", multi)
    }
}
