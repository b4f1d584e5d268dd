/*
 * Lists recent private and group chat sessions and opens a chat in the one picked. The intent
 * carries a mode and, for forwarding, the content as a string, which is parsed once in onCreate.
 * The list is reloaded from SDBiz in every onResume, so it shows sessions that changed while the
 * screen was hidden. A click maps the list position to an adapter item, builds a ChatScene with or
 * without the content, and starts the chat.
 */
package ucux.app.v4.activitys.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView

import ucux.app.R
import ucux.app.biz.SDBiz
import ucux.app.hxchat.ChatScene
import ucux.app.utils.AppUtil
import ucux.app.utils.IntentUtil
import ucux.app.v4.content.MSessionBuilder
import ucux.app.v4.content.MSessionListAdapter
import ucux.entity.content.BaseContent
import ucux.entity.content.TextContent
import ucux.entity.session.sd.AppSD
import ucux.enums.SDType
import ucux.frame.activity.base.BaseActivityWithSkin

/**
 * 最近聊天: the recent private and group chat sessions, opened from the contact chooser. Picking a
 * session starts the chat (type 2), or forwards the chooser's content into it (type 1), and
 * returns RESULT_OK so the chooser closes too.
 */
class RecentChatSessionListActivity : BaseActivityWithSkin(), AdapterView.OnItemClickListener {

    companion object {
        /**
         * Mode values read from extra_type; only 1 is checked, so any other value behaves like
         * plain chat.
         */
        const val TYPE_FORWORD_TO_PM = 1
        const val TYPE_SEND_PMSESSION = 2

        /**
         * @param type TYPE_FORWORD_TO_PM or TYPE_SEND_PMSESSION
         * @param extraObject the content to forward, serialized (BaseContent JSON) or plain text
         */
        @JvmStatic
        fun newIntent(ctx: Context, type: Int, extraObject: String?): Intent {
            return Intent(ctx, RecentChatSessionListActivity::class.java).apply {
                // These keys must match the ones onCreate reads.
                putExtra("extra_type", type)
                putExtra("extra_extra", extraObject)
            }
        }
    }

    private val sessionAdapter: MSessionListAdapter by lazy {
        MSessionBuilder.createListAdapter(this, false)
    }
    /**
     * Plain chat is the mode when the extra is missing.
     */
    private var type: Int = TYPE_SEND_PMSESSION
    private var baseContent: BaseContent? = null
    private lateinit var emptyView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_my_pm_listview)
            applyThemeColorStatusBar()
            // Content is parsed only in forward mode; in send mode any extra is ignored.
            type = intent.getIntExtra("extra_type", TYPE_SEND_PMSESSION)
            if (type == TYPE_FORWORD_TO_PM) {
                baseContent = parseContent(intent.getStringExtra("extra_extra"))
            }
            initViews()
        } catch (e: Exception) {
            // Any setup failure, including view lookups, is reported as a load error instead of
            // crashing.
            AppUtil.screenLoadError(this, e)
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    /**
     * Content that does not parse is forwarded as plain text rather than dropped.
     */
    private fun parseContent(contObj: String?): BaseContent? {
        // No content gives null, so the picked session then opens as a plain chat.
        if (contObj.isNullOrEmpty()) return null
        return try {
            BaseContent.toRealContent(contObj)
        } catch (e: Exception) {
            e.printStackTrace()
            // Example: a string such as "hello" that is not content JSON becomes a text content
            // whose desc is the whole string.
            TextContent().apply { desc = contObj }
        }
    }

    private fun initViews() {
        findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener { finish() }
        findViewById<TextView>(ucux.bl.R.id.navTitle).text = "最近聊天"
        emptyView = findViewById(R.id.empty_view)
        emptyView.text = "无最近聊天记录"
        val listView = findViewById<ListView>(R.id.listView)
        listView.adapter = sessionAdapter
        listView.onItemClickListener = this
    }

    override fun onResume() {
        super.onResume()
        try {
            // A null result shows the empty view, just like an empty list.
            val appSDs: List<AppSD> = SDBiz.getPMGroupSdsWithoutMP() ?: emptyList()
            sessionAdapter.changeItems(appSDs)
            emptyView.visibility = if (appSDs.isEmpty()) View.VISIBLE else View.GONE
        } catch (thr: Throwable) {
            // On failure the previous items stay in the list.
            thr.printStackTrace()
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        try {
            // Header rows are counted in position, so they are subtracted first; clicks on headers
            // or past the last item give an out-of-range pos and do nothing.
            val pos = position - findViewById<ListView>(R.id.listView).headerViewsCount
            if (pos < 0 || pos > sessionAdapter.count - 1) return
            // Example: with one header row, position 3 maps to adapter item 2.
            val sd = sessionAdapter.getItem(pos) as AppSD
            // 4: 公众号会话, 2: 私聊/群聊会话
            val st = if (sd.sessionType === SDType.MP) 4 else 2
            // Forward mode without parsed content falls back to a plain chat scene.
            val scene = if (type == TYPE_FORWORD_TO_PM && baseContent != null)
                ChatScene.createChatScene(sd.bid, st, baseContent, true)
            else
                ChatScene.createChatScene(sd.bid, st)
            // Set before the chat starts, so the calling screen receives RESULT_OK when this one
            // ends.
            setResult(RESULT_OK)
            IntentUtil.startChat(this, scene, true)
        } catch (thr: Throwable) {
            thr.printStackTrace()
            // Errors are shown to the user as well as logged.
            ucux.frame.util.AppUtil.showExceptionMsg(this, thr)
        }
    }
}
