/*
 * Builds a notice list screen in a fixed order. The subclass reads its input, then the views are
 * found and the adapter attached, then the subclass finishes the views and clears the unread
 * count, and last its message stream fills the adapter. Every emitted list replaces the adapter
 * contents, and the empty text is shown or hidden by the adapter count after every emission, error
 * or clear-all. The navMore button asks for confirmation before it calls deleteAllMessage.
 */
package ucux.app.v4.activitys.session

import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView

import rx.Observable

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.R
import ucux.app.adapters.SysMsgAdapter
import ucux.app.utils.AppUtil
import ucux.core.content.net.base.apiScheduler
import ucux.core.mgr.AlertBuilder
import ucux.entity.base.SystemMessageData
import ucux.frame.activity.base.BaseActivityWithSkin

/**
 * A session whose messages are notices (system messages, cloud session messages): the list, an
 * empty text, and "清空" to delete them all. Subclasses load the messages (createInitDataAsyncTask,
 * which may emit more than once, e.g. local then remote) and delete them (deleteAllMessage).
 */
abstract class BaseSystemMessageActivity<T : SystemMessageData> : BaseActivityWithSkin(), View.OnClickListener {

    /**
     * These are lateinit and set in initViews, so afterInitViews and the later steps may use them,
     * but beforeInitViews must not touch them.
     */
    protected lateinit var mAdapter: SysMsgAdapter
    protected lateinit var navTitle: TextView
    protected lateinit var emptyView: TextView
    protected lateinit var listView: ListView

    /** Deletes every message of the session, locally and in mAdapter. */
    protected abstract fun deleteAllMessage()

    /** Runs before the views are found, e.g. to read the intent. */
    protected abstract fun beforeInitViews()

    /** Runs once the views are found, e.g. to set the title and the empty text. */
    protected abstract fun afterInitViews()

    protected abstract fun clearSessionUnreadCountOnCreate()

    /**
     * Subscribed once, from onCreate, on apiScheduler; each list it emits replaces the whole
     * adapter content rather than adding to it.
     */
    protected abstract fun createInitDataAsyncTask(): Observable<List<T>>

    /**
     * The try also covers super.onCreate, so an exception in any step skips all later steps and
     * goes to AppUtil.screenLoadError; for example, a throw in afterInitViews means the unread
     * count is not cleared and nothing is loaded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_v4_system_message)
            applyThemeColorStatusBar()
            beforeInitViews()
            initViews()
            afterInitViews()
            clearSessionUnreadCountOnCreate()
            // Runs last because its callbacks use mAdapter and emptyView, which initViews creates.
            loadData()
        } catch (e: Exception) {
            AppUtil.screenLoadError(this, e)
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun initViews() {
        findViewById<View>(R.id.navBack).setOnClickListener(this)
        findViewById<View>(R.id.navMore).setOnClickListener(this)
        navTitle = findViewById(R.id.navTitle)
        emptyView = findViewById(R.id.sys_msg_empty)
        listView = findViewById(R.id.sys_msg_list)
        mAdapter = SysMsgAdapter(this)
        listView.adapter = mAdapter
    }

    private fun loadData() {
        addSubscription(createInitDataAsyncTask()
                .apiScheduler()
                .subscribe({ list ->
                    mAdapter.replaceAll(ArrayList<SystemMessageData>(list))
                    // The List<T> was copied into a new ArrayList<SystemMessageData>, the element
                    // type the adapter is given here.
                    renderEmpty()
                }, { e ->
                    renderEmpty()
                    // After an error the adapter keeps what an earlier emission put there, so the
                    // empty text is recomputed from that rather than forced on.
                    AppUtil.showExceptionMsg(this, e)
                }))
    }

    private fun renderEmpty() {
        emptyView.visibility = if (mAdapter.count == 0) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.navBack -> finish()
            R.id.navMore -> {
                // With nothing to clear, the button does nothing and no dialog opens.
                if (mAdapter.count == 0) return
                AlertBuilder.buildAlert(this, "确定清空全部消息？",
                        okPair = Pair("清空", { dialog: SweetAlertDialog ->
                            dialog.dismiss()
                            try {
                                deleteAllMessage()
                            } catch (e: Exception) {
                                AppUtil.showExceptionMsg(this, e)
                            }
                            // Runs even when deleteAllMessage failed, so the empty text matches
                            // whatever the adapter still holds.
                            renderEmpty()
                        }), autoShow = true)
            }
        }
    }
}
