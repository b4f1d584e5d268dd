/*
 * Shows the user's recent private-message sessions so they can open a chat or forward a content
 * item to one. The "extra_type" extra picks the mode in onCreate: forward mode also reads a
 * serialized BaseContent and passes it along with any chosen session. onResume reloads the
 * sessions into the lazily built adapter and switches between the section label and the empty
 * text. Tapping a session opens a chat scene. Tapping the header opens a contact chooser, and any
 * RESULT_OK coming back closes this screen.
 */
package ucux.app.v4.activitys.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView

import com.fenrovio.integration.converter.toJson

import ucux.app.R
import ucux.app.biz.SDBiz
import ucux.app.hxchat.ChatScene
import ucux.app.utils.AppUtil
import ucux.app.utils.IntentUtil
import ucux.app.v4.content.MSessionBuilder
import ucux.app.v4.content.MSessionListAdapter
import ucux.entity.content.BaseContent
import ucux.entity.session.sd.AppSD
import ucux.enums.SDType
import ucux.frame.activity.base.BaseActivityWithSkin

class MyPMSessionListActivity : BaseActivityWithSkin(), View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Built on first access, which is the adapter assignment in initViews.
     */
    internal val sessionAdapter: MSessionListAdapter by lazy {
        MSessionBuilder.createListAdapter(this, false)
    }

    lateinit var latlySds: TextView

    lateinit var emptyView: TextView
    /**
     * Set only in forward mode, and left null if parsing fails. Cleared in finish.
     */
    private var baseContent: BaseContent? = null
    internal var type: Int = 0
    /**
     * Replaced on every onResume so the list reflects sessions changed elsewhere.
     */
    internal var appSDs: List<AppSD>? = null


    companion object {

        private var TYPE_FORWORD_TO_PM = 1
        private var TYPE_SEND_PMSESSION = 2

        /**
         * The content is sent as JSON under "extra_extra" and rebuilt with
         * BaseContent.toRealContent in initViews.
         */
        fun newIntentForShare(ctx: Context, bc: BaseContent): Intent {
            return Intent(ctx, MyPMSessionListActivity::class.java).apply {
                putExtra("extra_type", TYPE_FORWORD_TO_PM)
                putExtra("extra_extra", toJson(bc))
            }
        }

        /**
         * Puts no "extra_extra", so baseContent stays null in this mode.
         */
        fun newIntentForChat(ctx: Context): Intent {
            return Intent(ctx, MyPMSessionListActivity::class.java).apply {
                putExtra("extra_type", TYPE_SEND_PMSESSION)
            }
        }

        /**
         * Used for the new-chat chooser. The forward chooser passes 60417 directly.
         */
        private var REQUEST_CODE_CREATE_PM_SESSION = 60418
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_my_pm_listview)
            this.applyThemeColorStatusBar()
            // With no extra, the screen falls back to new-chat mode.
            type = intent.getIntExtra("extra_type", TYPE_SEND_PMSESSION)
            initViews()
        } catch(e: Exception) {
            // Any setup failure, including one in initViews, is passed to screenLoadError instead
            // of crashing.
            AppUtil.screenLoadError(this, e)
        }
    }

    override fun onSkinChanged() {
        this.applyThemeColorStatusBar()
    }

    override fun finish() {
        super.finish()
        baseContent = null
    }


    private fun initViews() {
        findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener(this)

        val navTitle = findViewById<TextView>(ucux.bl.R.id.navTitle)

        emptyView = findViewById<View>(R.id.empty_view) as TextView
        emptyView!!.text = "无最近聊天记录"

        val headerView = layoutInflater.inflate(R.layout.layout_my_pm_list_header, null)
        headerView.findViewById<TextView>(R.id.tv_new_pm).setOnClickListener(this)

        // Only the title differs between modes, since both branches set the same header text.
        if (type == TYPE_FORWORD_TO_PM) {
            navTitle!!.text = "选择"
            headerView.findViewById<TextView>(R.id.tv_new_pm).text = "创建新聊天"
            try {
                // On a parse failure the stack trace is printed and baseContent keeps its previous
                // value.
                baseContent = BaseContent.toRealContent(intent.getStringExtra("extra_extra"))

            } catch (thr: Throwable) {
                thr.printStackTrace()
            }

        } else {
            headerView.findViewById<TextView>(R.id.tv_new_pm).text = "创建新聊天"
            navTitle!!.text = "发起聊天"
        }

        latlySds = headerView.findViewById<View>(R.id.section_text) as TextView
        latlySds!!.text = "最近聊天"
        // The header is added before the adapter is set, because older ListView versions reject
        // addHeaderView after setAdapter.
        findViewById<ListView>(R.id.listView)?.addHeaderView(headerView)
        findViewById<ListView>(R.id.listView)?.adapter = sessionAdapter
        findViewById<ListView>(R.id.listView)?.onItemClickListener = this
    }

    override fun onClick(v: View?) {
        try {
            when (v?.id) {
                ucux.bl.R.id.navBack -> finish()
                com.coinsight.hxw.R.id.tv_new_pm -> createSession()
            }
        } catch (thr: Throwable) {
            thr.printStackTrace()
            ucux.frame.util.AppUtil.showExceptionMsg(this, thr)
        }

    }


    /**
     * In forward mode the chooser also receives the content to forward.
     */
    private fun createSession() {
        if (type == TYPE_FORWORD_TO_PM) {
            PMTargetChooseHelper.startContactChooseForForwardChatIntent(this, baseContent, 60417)
        } else {
            PMTargetChooseHelper.startContactChooseForRaiseChatIntent(this, REQUEST_CODE_CREATE_PM_SESSION)
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            appSDs = SDBiz.getPMGroupSdsWithoutMP()
            sessionAdapter.changeItems(appSDs!!)
            // An empty result hides the "recent" label and shows the empty-view text instead.
            if (null == appSDs || appSDs!!.isEmpty()) {
                latlySds!!.visibility = View.GONE
                emptyView!!.visibility = View.VISIBLE
            } else {
                latlySds!!.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
            }
        } catch (thr: Throwable) {
            thr.printStackTrace()
        }

    }


    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, l: Long) {
        try {
            // Positions count the header. With one header, position 1 gives pos 0, the first
            // session, and tapping the header gives -1, which returns early.
            val pos = position - findViewById<ListView>(R.id.listView)!!.getHeaderViewsCount()
            if (pos < 0 || pos > sessionAdapter.count - 1) {
                // 位置不在列表项范围内时不做处理
                return
            }
            val sd = sessionAdapter.getItem(pos) as AppSD
            // 4: 公众号会话, 2: 私聊会话
            val st = if (sd.sessionType === SDType.MP) 4 else 2

            // Only forward mode passes baseContent and the extra true flag to the chat scene.
            // New-chat mode passes only the id and scene type.
            if (type == TYPE_FORWORD_TO_PM) {
                if (st == 2) {
                    IntentUtil.startChat(this, ChatScene.createChatScene(sd.bid, 2, baseContent, true), true)
                } else {
                    IntentUtil.startChat(this, ChatScene.createChatScene(sd.bid, 4, baseContent, true), true)
                }

            } else {
                if (st == 2) {
                    IntentUtil.startChat(this, ChatScene.createChatScene(sd.bid, 2), true)
                } else {
                    IntentUtil.startChat(this, ChatScene.createChatScene(sd.bid, 4), true)
                }

            }
        } catch (thr: Throwable) {
            thr.printStackTrace()
            ucux.frame.util.AppUtil.showExceptionMsg(this, thr)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled chooser leaves this list open.
        if (RESULT_OK != resultCode) {
            return
        }

        // Any successful result closes the list, whatever the request code, so the user does not
        // return to it after the new chat.
        finish()
    }
}
