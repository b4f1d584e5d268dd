/*
 * Runs a live broadcast that pushes this device's camera and microphone to a stream URL, with an
 * on-screen controller for chat, a "more" menu, screen orientation and video quality. onCreate
 * sets a full-screen window, applies the user's saved orientation and starts the presenter. The
 * push model then arrives through renderPlayerView, which asks for camera and audio permission
 * before renderPlayerViewImpl builds the push view, overlays and controller. Two overlay
 * ImageViews double as state: their visibility is what isCameraClose and isCurrentDevicePush read.
 * Per-user choices are saved through Configs keyed by the cached uid.
 */
package ucux.live.share.live

import android.Manifest
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView

import halo.android.permission.request.PermissionListener
import halo.common.util.orDefault

import java.util.ArrayList

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.lib.UxException
import ucux.core.app.permission.CorePerm
import ucux.core.content.net.base.apiScheduler
import ucux.core.getFriendlyMessage
import ucux.core.mgr.AlertBuilder
import ucux.core.mgr.tryHide
import ucux.core.mgr.toError
import ucux.frame.app.printDebug
import ucux.frame.app.toast
import ucux.frame.mvp.DefaultSubscriber
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil
import ucux.live.R
import ucux.live.activity.livepush.view.LiveMoreMenu
import ucux.live.activity.livepush.view.LiveMoreMenuPopwin
import ucux.live.api.LiveApi
import ucux.live.bean.temp.LivePushModel
import ucux.live.bean.temp.PlayerModel
import ucux.live.bean.temp.PlayerStatisModel
import ucux.live.share.base.BaseLivePushView
import ucux.live.share.base.BasePlayerActivity
import ucux.live.share.base.Configs
import ucux.live.share.base.SoftLivePushView
import ucux.mgr.cache.AppDataCache
import ucux.share.presenter.LivePushPlayerPresenter

/**
 * The activity is passed to LiveController as its ILiveController, and its overrides are the
 * callbacks for the close button, the right button and the middle controller menus.
 */
class LivePushActivity : BasePlayerActivity<LivePushModel>(), ILiveController {
    /**
     * Built lazily from the launching intent's data, so the first access in onCreate creates it.
     */
    override val mPresenter: LivePushPlayerPresenter by lazy {
        LivePushPlayerPresenter(intent.data, this);
    }

    /**
     * Both are assigned only in renderPlayerViewImpl, after permission is granted; touching them
     * earlier throws, which is why lifecycle code checks mIsViewInitFlag first.
     */
    internal lateinit var mLiveController: LiveController;
    internal lateinit var mPlayView: SoftLivePushView
        private set;

    /**
     * Assigned in getMidControllerMenus; the camera and device toggles later enable or disable
     * btnScreenOrientation.
     */
    internal lateinit var btnMenuMsg: ImageButton;
    internal lateinit var btnScreenOrientation: ImageButton;
    internal lateinit var btnAvSetting: ImageButton;

    /**
     * A visible overlayCamera means the camera is closed; a visible overlayDevice means another
     * device is pushing.
     */
    private lateinit var overlayCamera: ImageView;
    private lateinit var overlayDevice: ImageView;

    /**
     * Holds the push model so the chat-room toggle can send its ID.
     */
    private var mData: PlayerModel? = null;

    /**
     * Tracks whether the activity is resumed, because renderPlayerViewImpl may run after onResume
     * has already passed and must then resume the view itself.
     */
    protected var mIsOnResumed = false;
    /**
     * Becomes true only once the push view and controller exist.
     */
    protected var mIsViewInitFlag = false;

    /**
     * True while encoding in portrait; onScreenOrientationSwitch flips it.
     */
    protected var isEncOrientationPort = true;

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content view is set, and the content view
        // is set later in renderPlayerViewImpl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);//support ActionBar
        }
        else {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }

        this.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        super.onCreate(savedInstanceState);
        // Reads the orientation saved for the current uid and applies it before any view is built.
        val orientationValue = Configs.getScreenOrientation(AppDataCache.instance().uid);
        // Every saved value other than landscape is treated as portrait for the toggle state.
        isEncOrientationPort = !(orientationValue == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.requestedOrientation = orientationValue;

        // Starts the presenter; nothing here touches mPlayView, since it is built only later in
        // renderPlayerViewImpl.
        mPresenter.init();
    }

    override fun onResume() {
        try {
            super.onResume();

            // The view is resumed only when it exists and this device is the pusher, so a
            // broadcast handed to another device stays paused.
            if (mIsViewInitFlag && isCurrentDevicePush()) {
                mPlayView.onResume();
            }
        }
        catch (e: Throwable) {
            e.printStackTrace();
        }

        // Set outside the try, so the flag is updated even when super.onResume throws.
        mIsOnResumed = true;
    }

    override fun onPause() {
        try {
            super.onPause();

            // Mirrors onResume: pausing is skipped when the view does not exist yet or when
            // another device is pushing.
            if (mIsViewInitFlag && isCurrentDevicePush()) {
                mPlayView.onPause();
            }
        }
        catch (e: Throwable) {
            e.printStackTrace();
        }

        mIsOnResumed = false;
    }

    override fun onDestroy() {
        try {
            super.onDestroy();

            // The inner try lets stopStatisTimer still run when chat exit or view teardown throws.
            try {
                if (mIsViewInitFlag) {
                    // Leaves the chat room before the push view is destroyed.
                    mLiveController.exitDm();

                    mPlayView.onDestroy();
                }
            }
            catch (e: Throwable) {
                e.printStackTrace();
            }

            mPresenter.stopStatisTimer();
        }
        catch (e: Throwable) {
            e.printStackTrace();
        }
    }


    /**
     * If permission is denied, the activity closes; if granted, the view is built. The trailing !!
     * throws if the helper returns no request object.
     */
    override fun renderPlayerView(bean: LivePushModel) {
        CorePerm.createPermissionRequestForFunc("无法使用相机或麦克风，请允许权限", object : PermissionListener {
            override fun onPermissionDenied(permissions: MutableList<String>) {
                finish();
            }

            override fun onPermissionGrand(permissions: MutableList<String>) {
                this@LivePushActivity.renderPlayerViewImpl(bean);
            }

        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)!!.request(this);
    }

    /**
     * Builds the push view, then the overlays, content view and controller, and only then decides
     * whether to stream. That order matters because the device check and the menus read overlay
     * visibility.
     */
    private fun renderPlayerViewImpl(data: LivePushModel) {
        mData = data;

        mPlayView = SoftLivePushView(this);

        // Saved facing, quality and orientation are handed to the view before prepare and
        // startStreaming use them.
        val facingId = Configs.getUserCameraFacingId(AppDataCache.instance().uid);
        mPlayView.setInitCameraFacingId(facingId);
        val avType = Configs.getUserLiveAVType(AppDataCache.instance().uid);
        mPlayView.setInitAVType(avType);

        val initOrientation = Configs.getScreenOrientation(AppDataCache.instance().uid);
        mPlayView.setInitStreamingScreenOrientation(initOrientation);

        // One centered params object is shared by both overlays, so each sits in the middle of the
        // v_overlay container.
        val fparams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fparams.gravity = Gravity.CENTER;

        // Starts GONE, so the camera begins open; onCameraOnOffButtonClick shows it when streaming
        // stops.
        overlayCamera = ImageView(this);
        overlayCamera.visibility = View.GONE;
        overlayCamera.setImageResource(R.drawable.bg_live_camera_close);
        mPlayView.findViewById<FrameLayout>(R.id.v_overlay).addView(overlayCamera, fparams);

        // Starts GONE, so isCurrentDevicePush is true until setToOtherDevicePush shows it.
        overlayDevice = ImageView(this);
        overlayDevice.visibility = View.GONE;
        overlayDevice.setImageResource(R.drawable.bg_live_device_switch);
        mPlayView.findViewById<FrameLayout>(R.id.v_overlay).addView(overlayDevice, fparams);


        setContentView(mPlayView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        // The controller's root view is stacked on top of the push view, so its buttons sit over
        // the camera preview.
        mLiveController = LiveController(this, true, this);
        mLiveController.btnRightMenu.setImageResource(R.drawable.ic_live_menu_more);
        mPlayView.addView(mLiveController.mRootView);

        try {
            printDebug("直播播放 弹幕状态:" + data.chatRoomAllowSpeak + " RoomId=" + data.chatRoomID, "LivePlayerActivity");
            // Without a chat room ID, bullet chat is disabled and cleared and speaking is turned
            // off; otherwise the manager is set up with the room's speak permission.
            if (data.chatRoomID.isNullOrEmpty()) {
                mLiveController.setTmEnabled(false);
                mLiveController.hideTmListViewAndClear();
                mLiveController.setAllowSpeakMsg(false);
            }
            else {
                mLiveController.setTmEnabled(true);
                mLiveController.initDmManager(data.chatRoomID, data.chatRoomAllowSpeak);
            }
        }
        catch (e: Throwable) {
            e.printStackTrace();
        }

        // Set before the URL check, so onDestroy still exits chat and destroys the view when the
        // URL is missing.
        mIsViewInitFlag = true;

        // A null URL becomes empty, so one isNullOrEmpty check catches both. That path reports an
        // error and returns before prepare and before the stats timer starts.
        val url = data.url ?: "";
        if (url.isNullOrEmpty()) {
            return renderErrorInit(UxException("参数错误:url is null"));
        }

        mPlayView.prepare(url);

        // With the saved "current device pushes" flag off, the view is prepared but then stopped
        // and paused under the device overlay.
        if (!Configs.getIsCurrentDevicePush(AppDataCache.instance().uid)) {
            setToOtherDevicePush();
        }
        else {
            mPlayView.startStreaming();

            // When onResume already ran before this method, it skipped the view, so the view is
            // resumed here.
            if (mIsOnResumed) {
                mPlayView.onResume();
            }
        }

        // Started only after a successful prepare; onDestroy stops it.
        mPresenter.startStatisTimer();
    }

    override fun renderPlayCntText(data: PlayerStatisModel?) {
        try {
            // A null statistic clears the play-count text instead of leaving an old value.
            if (data == null) {
                mLiveController.setPlayCntText("");
            }
            else {
                mLiveController.setPlayCntText(mPresenter.getLiveStatisInfo(data));
            }
        }
        catch (e: Throwable) {
            e.printStackTrace();
        }
    }

    /**
     * A live push has no timeline, so position, duration and max position are all reported as
     * zero.
     */
    override val currentPosition: Long
        get() = 0

    override val totalDuration: Long
        get() = 0

    override val maxPosition: Long
        get() = 0

    /**
     * Returns false until the view exists; after that it reports the view's own streaming state.
     */
    override fun isPlaying(): Boolean {
        if (mIsViewInitFlag) {
            return mPlayView.isStreaming();
        }
        return false;
    }


    /**
     * Handles taps in the "more" popup. The callback built from the sender runs in finally, after
     * any branch and even after a failure, and errors go to the handler built with this activity.
     */
    private val liveMoreMenuClickListener = object : LiveMoreMenuPopwin.OnLiveMoreMenuClickListener {
        override fun onLiveMoreMenuClick(sender: LiveMoreMenuPopwin, menuView: LiveMoreMenu) {
            val onFinally: () -> Unit = LivePushMoreMenuDismissCallback(sender);
            val onError: (Throwable) -> Unit = LivePushMoreMenuErrorHandler(this@LivePushActivity);
            try {
                if (menuView.id == R.id.mc_live_m_m_jy) {
                    //禁言/取消禁言
                    onChatRoomStateSwitch();
                }
                else if (menuView.id == R.id.mc_live_m_m_open_camera) {
                    onCameraOnOffButtonClick();
                }
                else if (menuView.id == R.id.mc_live_m_m_voice) {
                    onMuteMenuButtonClick();
                }
                else if (menuView.id == R.id.mc_live_m_m_switch_camera) {
                    // Switching cameras is refused with a toast while the camera overlay shows the
                    // camera as closed.
                    val isOpenCamera = !isCameraClose();
                    if (isOpenCamera) {
                        onCameraIndexSwitchButtonClick();
                    }
                    else {
                        AppUtil.showToast(mActivity, "请先打开摄像头。");
                    }
                }
                else if (menuView.id == R.id.mc_live_m_m_switch_push_device) {
                    onPushDeviceSwitchClick();
                }
            }
            catch (e: Throwable) {
                onError(e);
            }
            finally {
                onFinally();
            }
        }

    };

    override fun onCloseButtonClick() {
        finish();
    }

    /**
     * Below API 19 the popup is placed by hand above the anchor: for a button at y=800 and a popup
     * height of 300, it is shown at y=500 with the button's x. Newer versions drop it down with
     * TOP gravity.
     */
    override fun onRightButtonClick(bView: View?) {
        try {
            val menus = genMoreMenus();
            val menuPop = LiveMoreMenuPopwin(this, menus, liveMoreMenuClickListener);

            if (Build.VERSION.SDK_INT < 19) {
                val menuHeight = menuPop.height;
                menuPop.showAtLocation(bView, Gravity.TOP, bView?.x?.toInt() ?: 0, (bView?.y?.toInt() ?: 0) - menuHeight);
            }
            else {
                menuPop.showAsDropDown(bView, 0, 0, Gravity.TOP);
            }

        }
        catch (e: Exception) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    protected fun onMuteMenuButtonClick() {
        mPlayView.switchMute();
    }

    /**
     * The new facing ID is saved only when the switch succeeds, so a failed switch keeps the old
     * saved preference.
     */
    protected fun onCameraIndexSwitchButtonClick() {
        if (mPlayView.switchCamera()) {
            Configs.saveUserCameraFacingId(AppDataCache.instance().uid, mPlayView.getCurrentCameraFacingId());
        }
        else {
            toast(this, "摄像头切换失败");
        }
    }

    /**
     * Uses streaming state as the on/off switch. Stopping shows the camera overlay, which makes
     * isCameraClose true and turns the menu item into "open camera"; it also disables the
     * orientation button until streaming resumes.
     */
    protected fun onCameraOnOffButtonClick() {
        if (mPlayView.isStreaming()) {
            this.btnScreenOrientation.isEnabled = false;
            setOverlayViewVisible(overlayCamera);
            mPlayView.stopStreaming();
        }
        else {
            this.btnScreenOrientation.isEnabled = true;
            setOverlayViewGone(overlayCamera);
            mPlayView.startStreaming();
        }
    }


    /**
     * Stops and pauses local pushing, then shows the device overlay, which makes
     * isCurrentDevicePush false, and hides the quality button.
     */
    private fun setToOtherDevicePush() {
        mPlayView.stopStreaming();
        mPlayView.onPause();

        setOverlayViewVisible(overlayDevice);
        mLiveController.mRootView.findViewById<View>(R.id.mc_live_av_setting)?.visibility = View.GONE;
    }

    /**
     * Also clears the camera overlay and re-enables orientation, so returning to this device
     * always restarts with the camera open.
     */
    private fun setToCurrentDevicePush() {
        this.btnScreenOrientation.isEnabled = true;
        setOverlayViewGone(overlayCamera);
        mPlayView.startStreaming();
        mPlayView.onResume();

        setOverlayViewGone(overlayDevice);
        mLiveController.mRootView.findViewById<View>(R.id.mc_live_av_setting)?.visibility = View.VISIBLE;
    }

    /**
     * The title is chosen when the dialog opens, but the confirm lambda re-reads the state when
     * pressed. It switches the view first, then saves the new flag for the uid, and the dialog
     * closes on confirm.
     */
    private fun onPushDeviceSwitchClick() {
        val title = if (isCurrentDevicePush()) "切换到其它设备？" else "切换到手机拍摄？";

        AlertBuilder.buildAlert(this, title, null, Pair("确定", {
            alert: SweetAlertDialog ->
            if (isCurrentDevicePush()) {
                setToOtherDevicePush();
                Configs.setIsCurrentDevicePush(AppDataCache.instance().uid, false);
            }
            else {
                setToCurrentDevicePush();
                Configs.setIsCurrentDevicePush(AppDataCache.instance().uid, true);
            }
            DialogUtil.hideDialog(alert);
        }), null, false, false, true);
    }

    /**
     * Device ownership is read from overlay visibility, not from Configs, so it reflects the
     * current screen; calling this before overlayDevice is assigned throws.
     */
    private fun isCurrentDevicePush(): Boolean {
        return overlayDevice.visibility == View.GONE;
    }

    private fun isCameraClose(): Boolean {
        return overlayCamera.visibility == View.VISIBLE;
    }


    /**
     * The shared container is shown too, since a visible child inside a hidden container would not
     * appear.
     */
    private fun setOverlayViewVisible(v: View) {
        v.visibility = View.VISIBLE;
        findViewById<FrameLayout>(R.id.v_overlay).visibility = View.VISIBLE;
    }

    /**
     * The container stays visible while any other overlay child is still visible. For example,
     * with both overlays shown, hiding the camera one returns at the device overlay and keeps the
     * container shown. With no children, the range is empty and the container is hidden.
     */
    private fun setOverlayViewGone(v: View) {
        v.visibility = View.GONE;

        val parent = findViewById<FrameLayout>(R.id.v_overlay);
        val cnt = parent.childCount;
        for (i in 0..cnt - 1) {
            val child = findViewById<FrameLayout>(R.id.v_overlay).getChildAt(i);
            if (child.visibility == View.VISIBLE) {
                return;
            }
        }
        findViewById<FrameLayout>(R.id.v_overlay).visibility = View.GONE;
    }

    private fun onChatRoomStateSwitch() {
        // Sends the opposite of the current allow flag, using ID 0 when no model is held. A
        // loading dialog opens on start, hides on completion and turns into an error message on
        // failure.
        LiveApi.changeChatRoomEnable(mData?.ID.orDefault(0L).toString(), !mLiveController.isAllowSpeakMsg)
                .apiScheduler()
                .subscribe(object : DefaultSubscriber<Any?>() {
                    var dalog: SweetAlertDialog? = null;

                    override fun onStart() {
                        super.onStart();
                        dalog = AlertBuilder.buildLoadingAlert(mActivity, "正在设置，请稍后...");
                        dalog?.let { e -> e.show() };
                    }

                    override fun onCompleted() {
                        dalog.tryHide();
                    }

                    override fun onError(e: Throwable) {
                        dalog?.let { it.toError(e.getFriendlyMessage()) }
                    }

                    override fun onNext(data: Any?) {
                        // The local flag is flipped when a response arrives, not set from the
                        // response; the toast then reports the new state.
                        mLiveController.setAllowSpeakMsg(!mLiveController.isAllowSpeakMsg);

                        if (!mLiveController.isAllowSpeakMsg) {
                            AppUtil.showToast(mActivity, "已禁言。");
                        }
                        else {
                            AppUtil.showToast(mActivity, "已取消禁言。");
                        }
                    }
                });
    }

    /**
     * Items reflect current state: the mute item reads the chat flag, and the camera and sound
     * items read the overlay and the view. When another device pushes, only the mute and device
     * items are returned, because the camera and sound controls need local streaming.
     */
    private fun genMoreMenus(): List<LiveMoreMenu> {
        val list = ArrayList<LiveMoreMenu>();
        var menu: LiveMoreMenu;

        //禁言/取消禁言
        menu = LiveMoreMenu(R.id.mc_live_m_m_jy);
        menu.drawableId = R.drawable.ic_live_menu_jy_transparent;
        if (mLiveController.isAllowSpeakMsg) {
            menu.text = "禁言";
        }
        else {
            menu.text = "取消禁言";
        }
        list.add(menu);


        menu = LiveMoreMenu(R.id.mc_live_m_m_switch_push_device);
        menu.drawableId = R.drawable.ic_live_menu_device_switch_transparent;
        if (isCurrentDevicePush()) {
            menu.text = "切换设备";
        }
        else {
            menu.text = "切换设备";
        }
        list.add(menu);

        if (!isCurrentDevicePush()) {
            return list;
        }

        menu = LiveMoreMenu(R.id.mc_live_m_m_switch_camera);
        menu.drawableId = R.drawable.ic_live_menu_camera_switch_transparent;
        menu.text = "切换摄像头";
        list.add(menu);


        menu = LiveMoreMenu(R.id.mc_live_m_m_open_camera);
        if (isCameraClose()) {
            menu.drawableId = R.drawable.ic_live_menu_camera_open_transparent;
            menu.text = "打开摄像头";
        }
        else {
            menu.drawableId = R.drawable.ic_live_menu_camera_off_transparent;
            menu.text = "关闭摄像头";
        }
        list.add(menu);


        menu = LiveMoreMenu(R.id.mc_live_m_m_voice);
        if (mPlayView.isMute()) {
            menu.drawableId = R.drawable.ic_live_menu_voice_on_transparent;
            menu.text = "打开声音";
        }
        else {
            menu.drawableId = R.drawable.ic_live_menu_voice_off_transparent;
            menu.text = "关闭声音";
        }
        list.add(menu);

        return list;
    }

    /**
     * Creates the message, orientation and quality buttons, stores each in its field and gives
     * them all menuClickListener; those lateinit fields stay unset until this runs.
     */
    override fun getMidControllerMenus(): List<ImageButton> {
        val btnList = ArrayList<ImageButton>(3);

        var btn: ImageButton;
        val ctx = this;

        btn = LiveController.createControllerMenu(ctx, R.id.mc_live_msg, R.drawable.ic_live_menu_msg);
        btnMenuMsg = btn;
        btnMenuMsg.setOnClickListener(menuClickListener);
        btnList.add(btnMenuMsg);

        btn = LiveController.createControllerMenu(ctx, R.id.mc_live_screen_rotate, R.drawable.ic_live_menu_screen);
        btnScreenOrientation = btn;
        btnScreenOrientation.setOnClickListener(menuClickListener);
        btnList.add(btnScreenOrientation);


        btn = LiveController.createControllerMenu(ctx, R.id.mc_live_av_setting, R.drawable.ic_live_menu_hd);
        btnAvSetting = btn;
        btnAvSetting.setOnClickListener(menuClickListener);
        btnList.add(btnAvSetting);
        return btnList;
    }

    /**
     * Dispatches by view ID to the three buttons created in getMidControllerMenus; any exception
     * is printed and shown to the user.
     */
    private val menuClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            try {
                val id = v.id;
                if (id == R.id.mc_live_msg) {
                    mLiveController.onMsgButtonClick();
                }
                else if (id == R.id.mc_live_screen_rotate) {
                    onScreenOrientationSwitch();
                }
                else if (id == R.id.mc_live_av_setting) {
                    onAvSettingClick();
                }
            }
            catch (e: Exception) {
                e.printStackTrace();
                AppUtil.showExceptionMsg(mActivity, e);
            }
        }
    };

    /**
     * Applies the chosen quality, then saves whatever getAVType returns, so the saved value always
     * matches the view. The quality button's icon becomes the chosen item's drawable, and the
     * popup is dismissed.
     */
    private val avSettingClickListener = object : LiveMoreMenuPopwin.OnLiveMoreMenuClickListener {
        override fun onLiveMoreMenuClick(sender: LiveMoreMenuPopwin, menuView: LiveMoreMenu) {
            val id = menuView.id;
            if (id == R.id.mc_live_av_sd) {
                mPlayView.setAVType(BaseLivePushView.AVType.SD);
            }
            else if (id == R.id.mc_live_av_hd) {
                mPlayView.setAVType(BaseLivePushView.AVType.HD);
            }
            else if (id == R.id.mc_live_av_hd_plus) {
                mPlayView.setAVType(BaseLivePushView.AVType.HD_PLUS);
            }
            else if (id == R.id.mc_live_av_fhd) {
                mPlayView.setAVType(BaseLivePushView.AVType.FHD);
            }
            Configs.saveUserAVType(AppDataCache.instance().uid, mPlayView.getAVType());
            btnAvSetting.setImageResource(menuView.drawableId);
            sender.dismiss();

        }
    };

    /**
     * Anchored to the quality button, with the same positioning rule as the "more" popup for
     * versions below API 19.
     */
    private fun onAvSettingClick() {
        try {
            val menus = genAvSettingMenus();
            val menuPop = LiveMoreMenuPopwin(this, menus, avSettingClickListener);
            if (Build.VERSION.SDK_INT < 19) {
                val menuHeight = menuPop.height;
                menuPop.showAtLocation(this.btnAvSetting, Gravity.TOP, (this.btnAvSetting.x.toInt() ?: 0), (this.btnAvSetting.y.toInt() ?: 0) - menuHeight);
            }
            else {
                menuPop.showAsDropDown(this.btnAvSetting, 0, 0, Gravity.TOP);
            }
        }
        catch (e: Exception) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * These item IDs must match the branches in avSettingClickListener, or a choice would save the
     * unchanged type.
     */
    private fun genAvSettingMenus(): List<LiveMoreMenu> {
        val list = ArrayList<LiveMoreMenu>();
        var menu: LiveMoreMenu;

        menu = LiveMoreMenu(R.id.mc_live_av_sd);
        menu.drawableId = R.drawable.ic_live_menu_sd;
        menu.text = "标清";
        list.add(menu);

        menu = LiveMoreMenu(R.id.mc_live_av_hd);
        menu.drawableId = R.drawable.ic_live_menu_hd;
        menu.text = "高清";
        list.add(menu);

        menu = LiveMoreMenu(R.id.mc_live_av_hd_plus);
        menu.drawableId = R.drawable.ic_live_menu_hd_plus;
        menu.text = "高清+";
        list.add(menu);


        menu = LiveMoreMenu(R.id.mc_live_av_fhd);
        menu.drawableId = R.drawable.ic_live_menu_fhd;
        menu.text = "超高清";
        list.add(menu);
        return list;
    }

    /**
     * Ignored before the view exists. Otherwise it flips the flag, requests and saves the matching
     * orientation, and tells the view whether it is now landscape. Example: while portrait, one
     * tap gives LANDSCAPE and setScreenOrientation(true).
     */
    internal fun onScreenOrientationSwitch() {
        try {
            if (mIsViewInitFlag) {
                isEncOrientationPort = !isEncOrientationPort;

                var orientationValue: Int
                if (isEncOrientationPort) {
                    orientationValue = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                else {
                    orientationValue = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                this.requestedOrientation = orientationValue;
                Configs.setScreenOrientation(AppDataCache.instance().uid, orientationValue);

                mPlayView.setScreenOrientation(!isEncOrientationPort);
            }
        }
        catch (e: Exception) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }
}
