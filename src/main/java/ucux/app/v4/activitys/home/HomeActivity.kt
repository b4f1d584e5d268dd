/*
 * Runs the app's home screen: it builds the bottom tab host, connects the EMChatManager chat SDK,
 * and shows a server-provided floating notice. onCreate sets up tabs, listeners and a
 * once-a-minute reconnect timer, and fetches the notice. onResume and onStop register and remove
 * the chat event listener, and onDestroy removes the connection and group listeners and cancels
 * the timer. shouldAssociateMember makes sure the notice is fetched once per visit: on first
 * creation, and again after a double back press sends the task to the background. An event-bus tag
 * marks that tab configuration changed, so the next double back press finishes the activity
 * instead of hiding it.
 */
package ucux.app.v4.activitys.home

import android.os.Bundle
import android.support.v4.app.FragmentTabHost
import android.view.View
import android.widget.Toast

import com.easemob.EMNotifierEvent
import com.easemob.chat.EMChat
import com.easemob.chat.EMChatManager
import com.easemob.chat.EMGroupManager
import com.jaeger.library.StatusBarUtil

import easy.skin.SkinManager

import java.util.Timer
import java.util.TimerTask

import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.App
import ucux.app.R
import ucux.app.browser.BrowserBiz
import ucux.app.browser.v2.InnerBrowserFragment
import ucux.app.hxchat.EMMobListener
import ucux.app.hxchat.HXLoginThread
import ucux.app.hxchat.HXSDKHelper
import ucux.app.hxchat.YYHXSDKHelper
import ucux.app.managers.uri.UriResolver
import ucux.app.utils.AppUtil
import ucux.app.utils.PBIntentUtl
import ucux.app.v4.activitys.home.tab.HomeTabHelper
import ucux.core.app.CoreApp
import ucux.core.mgr.ThreadPoolManager
import ucux.core.mgr.buildActionSheet
import ucux.core.mgr.buildAlert
import ucux.core.ui.qrcode.QRCodeScannerActivity
import ucux.entity.base.FloatSetting
import halo.android.pig.app.FragmentContainerActivity
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.api.OtherApi
import ucux.frame.util.DialogUtil
import ucux.lib.config.ProductFlavor
import ucux.mdl.personal.ui.interest.UserInterestSelectFragment
import ucux.mgr.cache.AppDataCache

class HomeActivity : BaseActivityWithSkin() {

    /**
     * Holds the times of the last two back presses, oldest first. Both start at zero, so the first
     * press always compares against 0 and only shows the toast.
     */
    private var backpress = LongArray(2)

    var isConflict = false

    var currentAccountRemoved: Boolean = false
        private set

    private val tExit = Timer() //环信监测用

    /**
     * Starts true so onCreate fetches the notice. It is cleared after each fetch and set again
     * when the task is moved to the back.
     */
    private var  shouldAssociateMember= true

    private lateinit var mTabHost: FragmentTabHost

    private var emobListener: EMMobListener? = null

    private lateinit var mHomeTabHelper: HomeTabHelper

    private lateinit var mHelper: HomeActivityHelper

    /**
     * Set only by refreshTabs. It decides whether a confirmed back press finishes the activity or
     * only hides it.
     */
    private var isTabConfigChanged: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_home2)
            AppUtil.registEventBus(this)
            setStatusBar() //调整状态栏
            setupViews()
            if (SkinManager.getInstance().isUseSkin) {
                changeBottomTabSkin()
            }
            // Once onCreate clears this flag, the onResume that follows does not fetch the notice
            // a second time.
            if(shouldAssociateMember){
                //从登录进入时场景为2,否则为3
                val scene=if(AppDataCache.instance().isInitFromLogin) 2 else 3
                getSysFloatSetting(scene)
                shouldAssociateMember=false
            }
            mHelper = HomeActivityHelper(this)
            mHelper.onCreate(savedInstanceState)
            //环信聊天
            emobListener = EMMobListener(this)
            // Must run after emobListener is assigned, because init passes it to the SDK with a
            // non-null assertion.
            init()
            val timetask = ConnectTimetask()
            // The first check runs 60 000 ms after creation and then every 60 000 ms on the
            // Timer's own thread. onDestroy cancels it.
            tExit.schedule(timetask, (60 * 1000).toLong(), (60 * 1000).toLong())// 定时每分钟
            // The 1000 ms delay posts the launch after onCreate has returned. Its own try/catch
            // keeps a failure in the delayed launch out of the outer handler.
            if (ProductFlavor.isYgxy && UserInterestSelectFragment.getAutoShowFlag()) {
                App.instance.getHandler().postDelayed({
                    try {
                        val intent = FragmentContainerActivity.newIntent(this, UserInterestSelectFragment::class.java)
                        startActivity(intent)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }, 1000)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.screenLoadError(this, "HomeActivity->onCreate:", e)
        }
    }

    private fun setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 89, null)
    }

    override fun onSkinChanged() {
        changeBottomTabSkin()
        //主题变更后，状态栏颜色改变
        setStatusBar()
    }

    private fun setupViews() {
        mTabHost = findViewById<View>(R.id.tab_host) as FragmentTabHost
        mTabHost.setup(this, supportFragmentManager, R.id.fragment_container)
        mTabHost.tabWidget.setDividerDrawable(android.R.color.transparent)

        mHomeTabHelper = HomeTabHelper(mTabHost)
        mHomeTabHelper.setupTabs()
        mHomeTabHelper.setOnTabDoubleClickListener(tabDoubleClickListener)
    }

    private fun changeBottomTabSkin(): Boolean {
        return mHomeTabHelper.changeBottomTabSkin()
    }

    /**
     * When the back-door check is on, the tapped index picks a fixed debug action and the method
     * returns early. Otherwise the tap goes to the current tab's fragment.
     */
    private val tabDoubleClickListener = object : HomeTabHelper.OnTabDoubleClickListener {
        override fun onTabDoubleClick(index: Int) {
            try {
                if (BrowserBiz.isBackDoor()) {//调试用
                    if (index == 0) {
                        PBIntentUtl.runInnerBrowser(this@HomeActivity, "http://ftp.dev.example/test.html")
                    } else if (index == 1) {
                        startActivity(QRCodeScannerActivity.newExcuteIntent(this@HomeActivity))
                    } else if (index == 2) {
                        val intent = InnerBrowserFragment.newIntent(this@HomeActivity.mActivity, "http://reader.example:9000/userLoginAuthentication.htm?eid=YOUR_EID&userId=YOUR_USER_ID&sid=YOUR_SID&ForceHiDeNav=1", false, false)
                        startActivity(intent)
                        UriResolver.resolver(this@HomeActivity.mActivity,"ucux://infoflow/courseinfo?id=1827754119420010777")
                    } else if (index == 3) {
                        UriResolver.resolver(this@HomeActivity.mActivity,"ucux://infoflow/coursestudy?id=1827754119420010777")
                    } else if (index == 4) {
                        UriResolver.resolver(this@HomeActivity.mActivity,"ucux://dns/sendinfo?scene=4&taskid=1")
                    } else {
                        PBIntentUtl.runInnerBrowser(this@HomeActivity.mActivity, "http://api.test.example/VLSrv/Video.html")
                    }
                    return
                }
                // The tab tag is also used as the fragment tag, so the lookup finds the fragment
                // shown for that tab. Fragments that do not implement OnTabDoubleClickListener
                // ignore the tap.
                val currentTab = mTabHost.currentTabTag
                val fragment = supportFragmentManager.findFragmentByTag(currentTab)
                if (fragment != null && fragment is OnTabDoubleClickListener) {
                    fragment.onTabDoubleClick()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onBackPressed() {
        // Moves the previous timestamp into slot 0 and frees the last slot for the current press.
        System.arraycopy(backpress, 1, backpress, 0, backpress.size - 1)
        backpress[backpress.size - 1] = System.currentTimeMillis()
        // Example: presses at 5000 and 6200 ms give 1200, which is under 2000, so the app leaves.
        // Presses at 5000 and 8000 give 3000, so the toast appears again.
        if (backpress[backpress.size - 1] - backpress[0] < 2000) {
            if (isTabConfigChanged) {//设置了影响首页Tab的配置
                finish()
            } else {
                // Set before moving to the back, so the next onResume fetches the notice with
                // scene 3.
                shouldAssociateMember=true
                moveTaskToBack(true)
            }
        } else {
            Toast.makeText(this, "再按一次回到桌面", Toast.LENGTH_SHORT).show()
        }

    }

    override fun onDestroy() {
        try {
            AppUtil.unregistEventBus(this)
            mHelper.onDestroy()
            if (emobListener != null) {
                val sdk = EMChatManager.getInstance()
                EMGroupManager.getInstance() .removeGroupChangeListener(emobListener!!)
                //解除连接监听
                sdk.removeConnectionListener(emobListener)
            }
            // Stops the reconnect timer so its task no longer runs after the activity is gone.
            tExit.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }

    //-------------------环信相关
    private fun init() {
        // These two listeners are added once here and removed in onDestroy. The event listener
        // follows onResume/onStop instead.
        EMChatManager.getInstance().addConnectionListener(emobListener)
        EMGroupManager.getInstance().addGroupChangeListener(emobListener!!) //群组相关
        EMChat.getInstance().setAppInited();
    }

    override fun onStop() {
        try {
            super.onStop()
            // Pairs with the registration in onResume. A stopped home screen then gets no
            // new-message or conversation events.
            EMChatManager.getInstance().unregisterEventListener(emobListener)
            (YYHXSDKHelper.getInstance() as YYHXSDKHelper).popActivity(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            mHelper.onResume()
            // Only true after a double back press hid the task, so returning to the app fetches
            // the notice with scene 3.
            if(shouldAssociateMember){
                getSysFloatSetting(3)
                shouldAssociateMember=false
            }
            // Skips the SDK's resumed call when the account is in conflict or was removed.
            if (!isConflict && !currentAccountRemoved) {
                EMChatManager.getInstance().activityResumed()
            }
            (HXSDKHelper.getInstance() as YYHXSDKHelper).pushActivity(this)
            // Subscribes to new, offline and conversation-list events while the screen is in the
            // foreground.
            EMChatManager.getInstance().registerEventListener(emobListener, arrayOf<EMNotifierEvent.Event>(EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged))
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    private inner class ConnectTimetask : TimerTask() {

        /**
         * Runs on the Timer thread. Reconnection is handed to the thread pool, so this thread is
         * not blocked by login.
         */
        override fun run() {
            try {
                if (!EMChatManager.getInstance().isConnected) {
                    println("************环信断连-尝试重连***********")
                    ThreadPoolManager.getInstance().start(HXLoginThread())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * 获取悬浮通告
     */
    private fun getSysFloatSetting(scene:Int){
        // The request runs on the IO scheduler and the result is delivered on the main thread,
        // because showFloatSetting builds dialogs. Errors are only printed.
        addSubscription(
                OtherApi.getSysFloatSetting(scene)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // A null result means no notice, and nothing is shown.
                            if(it!=null){
                                showFloatSetting(it)
                            }
                        },{it.printStackTrace()}))
    }

    /**
     * 显示悬浮通告
     */
    private fun showFloatSetting(floatSetting: FloatSetting){
        // A non-empty action takes priority: the URL is resolved right away and any buttons are
        // ignored. An empty button list with no action shows nothing.
        val action=floatSetting.action
        if(!action.isNullOrEmpty()) CoreApp.instance().funcDelegate.resolveUrl(this, floatSetting.action)
        else if(!floatSetting.btns.isEmpty()){
            val btns=floatSetting.btns
            // The button count picks the UI. One or two buttons show an alert that hides itself
            // before running the button's action. Three or more show an action sheet.
            when(btns.size){
                1->{//一个按钮
                    val btn1=btns[0]
                    buildAlert(this,floatSetting.desc,null,Pair(btn1.desc,{dialog: SweetAlertDialog -> DialogUtil.hideDialog(dialog); processAction(btn1.action)}),null,cancelable = true)
                }
                2->{//两个按钮
                    val btn1=btns[0]
                    val btn2=btns[1]
                    buildAlert(this,floatSetting.desc,null,Pair(btn1.desc,{dialog: SweetAlertDialog -> DialogUtil.hideDialog(dialog); processAction(btn1.action)}),Pair(btn2.desc,{dialog: SweetAlertDialog -> DialogUtil.hideDialog(dialog); processAction(btn2.action)}),cancelable = true)
                }
                else->{//三个及以上按钮
                    val descStrings=btns.map { it.desc }.toTypedArray()
                    // The sheet index i matches btns[i], because descStrings keeps the list's
                    // order.
                    buildActionSheet(this,*descStrings){_,i->processAction(btns[i].action)}
                }
            }
        }
    }

    /**
     * 短URI解析
     */
    private fun processAction(action: String?){
        // A null or empty action does nothing, so a button without an action only closes the
        // dialog.
        if(!action.isNullOrEmpty()) UriResolver.resolver(this,action!!)
    }

    /**
     * Runs on the main thread for the EVENT_REFRESH_TABS tag. The payload is ignored; the call
     * only records that the tab settings changed.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "EVENT_REFRESH_TABS")
    fun refreshTabs(temp:Int?){
        try {
            isTabConfigChanged=true
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    companion object {
        private val TAG = "HomeActivity"
    }
}
