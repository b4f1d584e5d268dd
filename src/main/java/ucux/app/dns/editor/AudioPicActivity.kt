/*
 * Shows AudioPicFragment, built from this intent's extras, under a fixed title and nav text.
 * Pressing the nav text asks the fragment for its content with the flag true. Only when content
 * comes back is it returned as a Serializable with RESULT_OK, and the page closes.
 */
package ucux.app.dns.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment

import ucux.frame.activity.base.BaseReplaceToFragmentActivity2

/**
 * Hosts AudioPicFragment; "完成" returns the picture with its voices under "extra_result_data".
 */
class AudioPicActivity : BaseReplaceToFragmentActivity2() {

    override fun getContentFragment(): Fragment = AudioPicFragment.newInstance(intent.extras)

    override fun getNavigationTitle(): String {
        return "语音图片"
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    override fun getNavigationMoreText(): String {
        return "完成"
    }

    override fun onNavMoreClick() {
        super.onNavMoreClick()
        // The content fragment is taken as the first fragment in the manager; the cast requires
        // that no other fragment comes before it.
        val fragment = supportFragmentManager.fragments.first() as AudioPicFragment
        // An incomplete content shows its error and keeps the page open.
        val content = fragment.getAudioContent(true) ?: return
        setResult(Activity.RESULT_OK, Intent().putExtra("extra_result_data", content as java.io.Serializable))
        finish()
    }

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, AudioPicActivity::class.java)
    }
}
