/*
 * Shows a bottom-anchored dialog that lists the screen-cast devices the host activity finds, and
 * reports network state while the search runs. Building the content view does three things: it
 * sets the first state from Wi-Fi, registers a connectivity receiver, and asks the host's
 * ScreenCastBrowserInteraction to start browsing with browserListener. Results and errors come
 * back through that listener and change the status text, the loading indicator and the adapter
 * contents. Tapping a row resolves its item and passes it to the host. onDetach stops browsing and
 * unregisters the receiver.
 */
package ucux.mdl.media.post.screencast.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.util.isWifiConnected
import halo.common.android.util.netWorkName

import ucux.core.app.CoreApp
import ucux.live.R
import ucux.mdl.common.CommonSupport
import ucux.mdl.media.post.screencast.ScreenCastBrowseListener
import ucux.mdl.media.post.screencast.ScreenCastServiceInfo

class ScreenCastBrowserDialog : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): ScreenCastBrowserDialog {
            return ScreenCastBrowserDialog()
        }

        /**
         * Platform broadcast action for hotspot state changes, so the alert text also refreshes
         * when the phone's own hotspot is toggled.
         */
        private const val WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED"
    }

    /**
     * Set only when the hosting context implements ScreenCastBrowserInteraction; if it does not,
     * browsing is never started and item clicks do nothing.
     */
    private var mInteraction: ScreenCastBrowserInteraction? = null

    /**
     * Built once and kept; onCreateView returns this same view on later calls instead of inflating
     * again.
     */
    internal lateinit var mContentView: View

    private lateinit var mStateText: TextView
    private lateinit var mAlertText: TextView

    private lateinit var mLoadingView: View
    private lateinit var mRecyclerView: RecyclerView

    private lateinit var mAdapter: MyServiceInfoAdapter

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is ScreenCastBrowserInteraction) {
            mInteraction = context
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Must run before super.onActivityCreated, which puts the content view into the dialog,
        // because requesting a window feature after content is set throws.
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
        val w = dialog.window
        // Clearing the decor padding and background lets the MATCH_PARENT width below span the
        // screen edge to edge at the bottom.
        w.decorView.setPadding(0, 0, 0, 0)
        w.decorView.setBackgroundColor(0)

        val attrs = w.attributes
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT
        w.setGravity(Gravity.BOTTOM)
        w.attributes = attrs
        w.setWindowAnimations(R.style.PushDownAnim)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This guard means the receiver registration and startBrowse in initContentView happen
        // once per fragment instance, even if the view is requested again.
        if (!this::mContentView.isInitialized) {
            initContentView(context!!, inflater, container)
        }
        return mContentView
    }

    private fun initContentView(ctx: Context, inflater: LayoutInflater, container: ViewGroup?) {
        inflater.inflate(R.layout.mdl_media_screencast_browser_dialog, container, false).run {
            mContentView = this
            mStateText = findViewById(R.id.stateText) as TextView
            mAlertText = findViewById(R.id.alertText) as TextView

            findViewById<View>(R.id.closeBtn).setOnClickListener {
                dismiss()
            }
            mLoadingView = findViewById(R.id.loadingView)
            mRecyclerView = (findViewById(R.id.recyclerView) as RecyclerView).apply {
                layoutManager = LinearLayoutManager(ctx)
                mAdapter = MyServiceInfoAdapter(ctx)
                adapter = mAdapter
            }
            findViewById<View>(R.id.helpBtn).run {
                (CommonSupport.getBiz().lBHelpLink ?: "").run {
                    if (isNullOrEmpty()) {
                        visibility = View.GONE
                        return@run
                    }
                    visibility = View.VISIBLE
                    setOnClickListener {
                        CoreApp.instance().funcDelegate.resolveUrl(it.context, this)
                    }
                }
            }
            // Order matters: initViewState needs the text views, loading view and adapter assigned
            // above.
            initViewState()
            registerNetReceiver()
        }
    }

    private var mNetworkReceiver: BroadcastReceiver? = null
    /**
     * Nulling the field makes repeated calls no-ops, so both registerNetReceiver and onDetach can
     * call it.
     */
    private fun unregisterNetReceiver() {
        mNetworkReceiver?.run {
            CoreApp.instance().applicationContext.unregisterReceiver(this)
            mNetworkReceiver = null
        }
    }

    private fun registerNetReceiver() {
        // Drops any earlier receiver first, so at most one is registered at a time.
        unregisterNetReceiver()
        val recv = NetworkReceiver()
        mNetworkReceiver = recv
        // Registered on the application context, so it is not tied to the activity and has to be
        // unregistered in onDetach.
        CoreApp.instance().applicationContext.registerReceiver(
                recv,
                IntentFilter().apply {
                    addAction(WIFI_AP_STATE_CHANGED_ACTION)
                    addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                }
        )
    }

    override fun onDetach() {
        // Each cleanup step is wrapped separately, so a failure in stopBrowse still lets the
        // receiver be unregistered and super.onDetach run.
        try {
            mInteraction?.stopBrowse()
            mInteraction = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            unregisterNetReceiver()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        super.onDetach()
    }

    /**
     * Only rewrites the alert text from the current Wi-Fi state; the status text and the running
     * browse are left as they are. Connectivity is read through CoreApp, but the network name
     * comes from the fragment context.
     */
    private fun updateStateAndAlertText() {
        if (CoreApp.instance().isWifiConnected) {
            mAlertText.text = "请检查设备是否连接当前Wi-Fi(" + context!!.netWorkName + ")"
        } else {
            mAlertText.text = "请将手机和可投屏设备连接在同一热点网络（或WIFI）中"
        }

    }

    private fun initViewState() {
        // Chooses the first state from Wi-Fi, then starts browsing in either case; the listener
        // later overwrites the status text.
        if (context!!.isWifiConnected) {
            setBrowseScreenCastState()
        } else {
            setDisableScreenCastState()
        }
        mInteraction?.startBrowse(
                browserListener
        )
    }

    private val browserListener = object : ScreenCastBrowseListener {


        // For example, null or an empty list shows the default not-found text and clears the list,
        // while a list of two devices shows the selection prompt with two rows.
        override fun onBrowseResult(results: List<ScreenCastServiceInfo>?) {
            if (null == results || results.isEmpty()) {
                setUnavailableServiceInfoState()
            } else {
                setAvailableServiceInfoState(results!!)
            }
        }


        override fun onBrowseError(msg: String?) {
            // A blank message such as " " falls back to the default text; a message such as
            // "timeout" is appended after the fixed prefix and a colon.
            if (msg.isNullOrBlank()) {
                setUnavailableServiceInfoState()
            } else {
                setUnavailableServiceInfoState("未发现可投屏设备:$msg")
            }
        }
    }

    private fun setDisableScreenCastState() {
        mStateText.text = "未发现可投屏设备"
        mLoadingView.visibility = View.GONE
        mAlertText.text = "请将手机和可投屏设备连接在同一热点网络（或WIFI）中"
    }

    private fun setBrowseScreenCastState() {
        mStateText.text = "正在搜索可投屏设备"
        mLoadingView.visibility = View.VISIBLE
        mAlertText.text = "请检查设备是否连接当前Wi-Fi(" + context!!.netWorkName + ")"
    }

    /**
     * The default argument lets error handling pass a more detailed status while result handling
     * uses the plain one.
     */
    private fun setUnavailableServiceInfoState(info: String = "未发现可投屏设备") {
        mStateText.text = info
        mLoadingView.visibility = View.GONE
        mAdapter.clear()
    }

    private fun setAvailableServiceInfoState(results: List<ScreenCastServiceInfo>) {
        mStateText.text = "选择要投屏的设备"
        mLoadingView.visibility = View.GONE
        // replaceAll swaps the whole list, so each result callback shows only the latest browse
        // result.
        mAdapter.replaceAll(results)
    }

    internal fun onItemViewClick(v: View) {
        // Maps the tapped row view back to its adapter position, looks up that item and passes it
        // to the host.
        mRecyclerView.getChildAdapterPosition(v).run {
            mAdapter.getItem(this)
        }.run {
            mInteraction?.onConnectServiceInfoSelect(this)
        }
    }

    private inner class NetworkReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Matches the action case-insensitively; only the two actions registered above trigger
            // an alert-text refresh.
            intent?.action?.run {
                if (isNullOrEmpty()) {
                    return
                }
                if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(this, true)
                        && !WIFI_AP_STATE_CHANGED_ACTION.equals(this, true)) {
                    return
                }
                updateStateAndAlertText()
            }
        }
    }

    /**
     * Each row is a bare TextView that shows the service name.
     */
    class MyServiceInfoVH(val mView: TextView) : RecyclerView.ViewHolder(mView) {
        fun bindValue(data: ScreenCastServiceInfo) {
            mView.text = data.name
        }
    }

    /**
     * Declared inner so row click listeners can reach onItemViewClick on the dialog.
     */
    inner class MyServiceInfoAdapter : QuickRecycleAdapter<ScreenCastServiceInfo, MyServiceInfoVH> {
        constructor(ctx: Context) : super(ctx)

        constructor(ctx: Context, datas: MutableList<ScreenCastServiceInfo>) : super(ctx, datas)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyServiceInfoVH {
            return MyServiceInfoVH(TextView(mCtx).apply {
                layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                setOnClickListener { onItemViewClick(it) }
                // setPadding takes pixels, so the 12 of vertical padding is not scaled by screen
                // density.
                setPadding(0, 12, 0, 12)
            })
        }

        override fun onBindViewHolder(holder: MyServiceInfoVH, position: Int) {
            holder.bindValue(getItem(position))
        }
    }
}
