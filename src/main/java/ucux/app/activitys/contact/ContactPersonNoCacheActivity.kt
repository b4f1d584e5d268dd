/*
 * Hosts a ContactPersonNoCachedFragment in R.id.guidContent and picks its member scene from the
 * launching intent. newIntent packs the group ID, type ID, scene type and title under fixed extra
 * keys. onCreate calls initViews, which reads those keys back, builds a MultiSelectMemberScene,
 * SingleSelectMemberScene or ContactMemberScene, copies the same three values into it and commits
 * a fragment replace. Any exception during creation is printed and handed to
 * AppUtil.onActivityLoadError instead of being rethrown.
 */
package ucux.app.activitys.contact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment

import ucux.app.R
import ucux.app.activitys.contact.scene.ContactMemberScene
import ucux.app.activitys.contact.scene.MultiSelectMemberScene
import ucux.app.activitys.contact.scene.SingleSelectMemberScene
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.util.AppUtil

class ContactPersonNoCacheActivity : BaseActivityWithSkin() {

    /**
     * Re-tints the status bar whenever the skin changes, matching what onCreate does at startup.
     */
    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout must be set before initViews, because the fragment transaction needs the
        // guidContent container to exist.
        try {
            super.onCreate(savedInstanceState)
            applyThemeColorStatusBar()
            setContentView(R.layout.share_layout_only_group_item)
            initViews()
        } catch (ex: Exception) {
            ex.printStackTrace()
            AppUtil.onActivityLoadError(this, ex)
        }
    }

    private fun initViews() {
        var f: Fragment? = supportFragmentManager.findFragmentById(R.id.guidContent)
        // If the container already holds a ContactPersonNoCachedFragment, for example one the
        // fragment manager restored after recreation, nothing is rebuilt and that fragment keeps
        // its scene.
        if (f == null || f !is ContactPersonNoCachedFragment) {
            // A missing extra reads as 0 and falls through to the ContactMemberScene branch;
            // sceneType 2 gives multi-select and 1 gives single-select.
            val ty = intent.getIntExtra("extra_data3", 0)
            if (ty == 2) {
                val scene = MultiSelectMemberScene()
                scene.gid = intent.getLongExtra("extra_data1", 0)
                scene.mTypeId = intent.getLongExtra("extra_data2", 0)
                scene.title = intent.getStringExtra("extra_title")
                f = ContactPersonNoCachedFragment.newInstance(scene)
                showFragment(f, false)
            } else if (ty == 1) {
                val scene = SingleSelectMemberScene()
                scene.gid = intent.getLongExtra("extra_data1", 0)
                scene.mTypeId = intent.getLongExtra("extra_data2", 0)
                scene.title = intent.getStringExtra("extra_title")
                f = ContactPersonNoCachedFragment.newInstance(scene)
                showFragment(f, false)
            } else {
                val scene = ContactMemberScene()
                scene.gid = intent.getLongExtra("extra_data1", 0)
                scene.mTypeId = intent.getLongExtra("extra_data2", 0)
                scene.title = intent.getStringExtra("extra_title")
                f = ContactPersonNoCachedFragment.newInstance(scene)
                showFragment(f, false)
            }
        }
    }

    /**
     * Only when isNeedAnim is true is the replace animated and added to the back stack; every call
     * here passes false, so the fragment simply replaces the container content.
     */
    private fun showFragment(fragment: Fragment, isNeedAnim: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        if (isNeedAnim) {
            transaction.setCustomAnimations(
                R.anim.start_activity_in,
                R.anim.start_activity_out
            )
        }
        transaction.replace(R.id.guidContent, fragment)
        if (isNeedAnim) {
            transaction.addToBackStack(null)
        }
        transaction.commit()
    }

    companion object {

        /**
         * The keys written here must match the ones initViews reads; sceneType 1 means
         * single-select, 2 means multi-select, and any other value means the plain member scene.
         */
        fun newIntent(ctx: Context, gid: Long, mtypeId: Long, sceneType: Int, title: String): Intent {
            val i = Intent(ctx, ContactPersonNoCacheActivity::class.java)
            i.putExtra("extra_data1", gid)
            i.putExtra("extra_data2", mtypeId)
            i.putExtra("extra_data3", sceneType)
            i.putExtra("extra_title", title)
            return i
        }
    }
}
