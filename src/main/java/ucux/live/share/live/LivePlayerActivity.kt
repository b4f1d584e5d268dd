/*
 * Hosts playback of a live stream. onCreate initializes the presenter, which receives the intent
 * data and this activity. renderPlayerView takes a MediaPlayModel and builds the LivePlayerView,
 * attaches the LiveController overlay, configures chat-room messaging, starts playback and starts
 * the statistics timer. mIsViewInitFlag keeps the lifecycle methods and isPlaying away from the
 * lateinit views until that render has run. mIsOnResume lets a render that arrives after onResume
 * still resume the player.
 */
package ucux.live.share.live

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton

import ucux.frame.app.printDebug
import ucux.frame.util.AppUtil
import ucux.live.R
import ucux.live.bean.temp.CourseSectionPublish
import ucux.live.bean.temp.MediaPlayModel
import ucux.live.bean.temp.PlayerStatisModel
import ucux.live.share.base.BasePlayerActivity
import ucux.share.base.LivePlayerView
import ucux.share.presenter.LivePlayPlayerPresenter

class LivePlayerActivity : BasePlayerActivity<MediaPlayModel>(), ILiveController {
    /**
     * Set to true only after the view and controller are assigned in renderPlayerView, because
     * reading the lateinit fields before that throws.
     */
    protected var mIsViewInitFlag = false
    //activity是否可见
    protected var mIsOnResume = false

    /**
     * Lazy, so the presenter is built on first use in onCreate, when the intent is available.
     */
    protected override val mPresenter: LivePlayPlayerPresenter by lazy {
        LivePlayPlayerPresenter(intent.data, this)
    }

    internal lateinit var mLiveController: LiveController
    internal lateinit var mPlayView: LivePlayerView
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        // A failure in super.onCreate or in presenter init goes to AppUtil.onActivityLoadError
        // instead of crashing.
        try {
            super.onCreate(savedInstanceState)
            mPresenter.init()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }

    }

    override fun renderPlayerView(bean: MediaPlayModel) {
        mPlayView = LivePlayerView(this)
        setContentView(mPlayView)
        // The controller's root view can only be added once mPlayView exists and is the content
        // view.
        mLiveController = LiveController(this, false, this)
        mLiveController.btnRightMenu.setImageResource(R.drawable.ic_live_menu_screen)
        mPlayView.addView(mLiveController.mRootView)
        mIsViewInitFlag = true
        try {
            printDebug("直播播放 弹幕状态:" + bean.chatRoomAllowSpeak + " RoomId=" + bean.chatRoomID, "LivePlayerActivity")
            // A null or empty room id disables, hides and clears the overlay and forbids sending.
            // Otherwise it is enabled with the id and allow-speak flag. Errors here are only
            // logged, so playback below still starts.
            if (bean.chatRoomID.isNullOrEmpty()) {
                mLiveController.setTmEnabled(false)
                mLiveController.hideTmListViewAndClear()
                mLiveController.setAllowSpeakMsg(false)
            } else {
                mLiveController.setTmEnabled(true)
                mLiveController.initDmManager(bean.chatRoomID, bean.chatRoomAllowSpeak)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // A null url is passed as an empty string.
        mPlayView.startPlay(bean.url.orEmpty())
        // If onResume already ran before this render, the player missed that call, so it is
        // resumed here.
        if (mIsOnResume) {
            mPlayView.onResume()
        }
        mPresenter.startStatisTimer()
    }

    override fun isPlaying() = if (mIsViewInitFlag) mPlayView.isPlaying() else false

    /**
     * All three position values report 0 whatever the playback state.
     */
    override val maxPosition: Long
        get() = 0

    override val currentPosition: Long
        get() = 0

    override val totalDuration: Long
        get() = 0

    /**
     * A null result clears the count text. Errors, including an unset controller, are logged.
     */
    override fun renderPlayCntText(result: PlayerStatisModel?) {
        try {
            var text = "";
            if (null == result) {
                text = ""
            } else {
                text = mPresenter.getLiveStatisInfo(result)
            }
            mLiveController.setPlayCntText(text)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onCloseButtonClick() {
        finish()
    }

    override fun onRightButtonClick(v: View) {
        // Any orientation other than landscape, including an unspecified one, switches to
        // landscape.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            // The controller handles taps first. Before rendering, the lateinit access throws and
            // the catch falls back to default handling.
            val isConsume = mLiveController.onSpaceClick()
            return if (!isConsume) super.onTouchEvent(event) else isConsume
        } catch (e: Exception) {
            return super.onTouchEvent(event)
        }

    }

    /**
     * Routes the two mid-menu buttons by view id. The ids must match those set in
     * getMidControllerMenus. Errors are shown as a toast.
     */
    private val menuClickListener = View.OnClickListener {
        try {
            when (it.id) {
                R.id.mc_live_msg -> {
                    mLiveController.onMsgButtonClick()
                }
                R.id.mc_live_flower -> {
                    mLiveController.sendDmMessage("\ud83c\udf39")
                }

            }


        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.showToast(it.context, e)
        }
    }

    /**
     * Both buttons share menuClickListener, which tells them apart only by id.
     */
    override fun getMidControllerMenus(): List<ImageButton> {
        val result = ArrayList<ImageButton>(2)
        var item = LiveController.createControllerMenu(this@LivePlayerActivity, R.id.mc_live_msg, R.drawable.ic_live_menu_msg)
        item.setOnClickListener(menuClickListener)
        result.add(item)

        item = (LiveController.createControllerMenu(this@LivePlayerActivity, R.id.mc_live_flower, R.drawable.ic_live_menu_flower))
        item.setOnClickListener(menuClickListener)
        result.add(item)
        return result
    }

    override fun onPause() {
        try {
            super.onPause()
            if (mIsViewInitFlag) {
                mPlayView.onPause()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Set after the try, so the flag changes even if super or the player throws.
        mIsOnResume = false
    }

    override fun onResume() {
        try {
            super.onResume()
            if (mIsViewInitFlag) {
                mPlayView.onResume()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        mIsOnResume = true
    }

    override fun onDestroy() {
        try {
            super.onDestroy()
            // The inner try lets stopStatisTimer still run if exitDm or the player's destroy
            // fails.
            try {
                if (mIsViewInitFlag) {
                    mLiveController.exitDm()
                    mPlayView.onDestroy()
                }

            } catch(e: Throwable) {
                e.printStackTrace()
            }
            //stopStatisTimer
            mPresenter.stopStatisTimer()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context, publish: CourseSectionPublish, mediaCodec: Int): Intent {
            val intent = Intent(context, LivePlayerActivity::class.java)
            intent.putExtra("extra_data", publish)
            intent.putExtra("mediaCodec", mediaCodec)
            return intent
        }
    }

}
