/*
 * Hosts RoomSessionIndexFragment as the screen for choosing a room to post a topic to. newIntent
 * marks the intent as a forward when content is given, storing that content as JSON, and as a
 * plain send otherwise. preInitViews reads both extras back before calling super, so type and
 * extraContentJson are filled in for getContentFragment and getNavigationTitle.
 */
package ucux.app.sns.fblog.room.session

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment

import com.fenrovio.integration.converter.toJson

import ucux.entity.content.BaseContent
import ucux.entity.content.ContentSupport
import ucux.frame.activity.base.BaseReplaceToFragmentActivity
import ucux.frame.util.AppUtil

/**
 * 选择发送话题到圈子
 */
class RoomSessionIndexUI : BaseReplaceToFragmentActivity() {

    companion object {
        private const val TYPE_FORWORD = 1
        private const val TYPE_SEND = 2

        @JvmStatic
        fun newIntent(context: Context): Intent {
            return newIntent(context, null)
        }

        @JvmStatic
        fun newIntent(ctx: Context, content: BaseContent?): Intent {
            val intent = Intent(ctx, RoomSessionIndexUI::class.java)

            if (content != null) {
                intent.putExtra("extra_type", TYPE_FORWORD)
                // The content is first passed through ContentSupport.newListContentForEdit. The
                // fragment later hands this JSON to TopicEditActivity.
                intent.putExtra("extra_data", ContentSupport.newListContentForEdit(content).toJson())
            } else {
                intent.putExtra("extra_type", TYPE_SEND)
            }

            return intent;
        }
    }

    internal var type = 0
    /**
     * This stays at its initial value in send mode and is passed to the fragment unchanged.
     */
    internal var extraContentJson: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            applyThemeColorStatusBar()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    override fun preInitViews() {
        // If the extra is missing, the type falls back to TYPE_SEND, which shows the "发圈子" title.
        type = intent.getIntExtra("extra_type", TYPE_SEND)
        if (type == TYPE_FORWORD) {
            extraContentJson = intent.getStringExtra("extra_data")
        }

        super.preInitViews()
    }

    override fun getContentFragment(): Fragment {
        return RoomSessionIndexFragment.newInstance(extraContentJson);
    }

    override fun getNavigationTitle(): String {
        return if (type == TYPE_FORWORD) "转发到圈子" else "发圈子";
    }
}
