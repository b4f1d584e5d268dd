/*
 * Shows one camera's stream. onCreate reads gid and cid from the launch URI, binds the views and
 * loads the camera detail in the background. After an optional data-usage prompt, the detail goes
 * to initByData, which checks the remaining free minutes and AllowPlay before it starts LiveUrl.
 * Once playing, a network receiver pauses or resumes the view on network-type changes, and a poll
 * fetches the camera display status. Played time is measured from mPlayedStartTime and saved on
 * destroy. The action manager, the VoidController callbacks and most of monitorListener do nothing
 * unless isPrdVersion is true.
 */
package ucux.live.activity.monitor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import halo.common.android.content.NetworkChangedReceiver;
import halo.common.android.util.Util_deviceKt;
import halo.common.util.Util_stringKt;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.core.DontAlertException;
import ucux.lib.UxException;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.rout.UxRouter;
import ucux.entity.common.FuncControl;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.biz.SnsBiz;
import ucux.frame.delegate.DelegateManager;
import ucux.frame.manager.uri.UriBiz;
import ucux.frame.util.AppUtil;
import ucux.frame.util.DialogUtil;
import ucux.live.R;
import ucux.live.activity.monitor.view.MonitorView;
import ucux.live.api.LiveApi;
import ucux.live.bean.CameraDetail;
import ucux.live.bean.CameraDisplay;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;

public class MonitorActivity extends BaseActivityWithSkin
        implements NetworkChangedReceiver.OnNetworkChangedListener {
    private static final String TAG = "MonitorActivity";
    FrameLayout mRootView;
    private MonitorView mMonitorView;
    private MonitorController mMonitorCtr;

    Monitor.HeaderManager mHeaderManager;
    Monitor.ActionManager mActionManager;
    VoidController mVoidController;

    /**
     * Outer-activity reference used by the anonymous listeners and subscribers below.
     */
    Activity mActivity = this;
    private CameraDetail mCameraDetail;
    /**
     * Starts in live mode; setLiveState and onVoidStartPlay change it.
     */
    private boolean isLiveState = true;
    /**
     * Replaced with the wall-clock time in initByData when the stream is started;
     * savePlayTimeAsync measures the session from it.
     */
    private long mPlayedStartTime = Long.MAX_VALUE;

    private long mGid;
    private long mCid;
    /**
     * True when a function-control record exists for this group under id 13; only then is viewing
     * time limited.
     */
    private boolean mIsFuncControl=false;
    /**
     * Free minutes left: the server's RemainMinutes minus minutes cached locally that have not yet
     * been saved.
     */
    private int mRemainMinutes =0;
    Subscription mRemainSubs;
    BroadcastReceiver mNetReceiver;
    /**
     * Guards the receiver so repeated initByData calls register it only once.
     */
    boolean isRegisterNetReceiver=false;

    private Subscription mTimerSubs;

    /** 是否是正式版本*/
    private boolean isPrdVersion = false;

    /**
     * Builds an "nvr" /detail URI carrying the same query names onCreate parses, e.g. cid 7 and
     * gid 5 give "?gid=5&cid=7", and routes it through UxRouter.
     */
    public static Intent newIntent(long cid, long gid){
        Uri uri = Uri.parse(UriBiz.genUriString("nvr", "/detail").append("?")
                .append("gid").append("=").append(gid)
                .append("&")
                .append("cid").append("=").append(cid).toString());
        return UxRouter.toUxIntent(uri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);

            // Keeps the screen on while the stream is being watched.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Uri uri = getIntent().getData();
            // Thrown without a data URI; the outer catch reports it through onActivityLoadError.
            if(uri==null)
                throw new RuntimeException("参数错误。");
            // A missing or non-numeric id is only printed, so that id stays 0 and loading
            // continues.
            try {
                mGid = Long.parseLong(uri.getQueryParameter("gid"));
                mCid = Long.parseLong(uri.getQueryParameter("cid"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after the ids are parsed because the lookup is keyed by mGid.
            mIsFuncControl = SnsBiz.getFuncControlDb(mGid, 13L) == null ? false : true;

            setContentView(R.layout.activity_monitor);

            // Views are bound before the request starts, so the detail callback finds
            // mHeaderManager and mMonitorView set.
            initViews();
            initDataAsync();


        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }

    }

    /**
     * Cancels any running poll, then calls getCameraDisplay 1 s after subscribing and every 30 s
     * after that. A failed call is turned into an empty CameraDisplay so one error does not end
     * the interval. Results are not used. The subscription is passed to the base class's
     * addSubscription.
     */
    private void startTimerToGetCameraDisplayStatus(){
        if (mTimerSubs != null) {
            if (!mTimerSubs.isUnsubscribed()) {
                mTimerSubs.unsubscribe();
                mTimerSubs = null;
            }
        }
        mTimerSubs = Observable.interval(1, 30, TimeUnit.SECONDS).flatMap(new Func1<Long, Observable<?>>() {
            @Override
            public Observable<?> call(Long aLong) {
                return LiveApi.getCameraDisplay(mCid, mGid).onErrorReturn(new Func1<Throwable, CameraDisplay>() {
                    @Override
                    public CameraDisplay call(Throwable throwable) {
                        return new CameraDisplay();
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
        addSubscription(mTimerSubs);

    }
    /**
     * Holds the data-usage alert that is currently shown, so the next network change can hide it.
     */
    SweetAlertDialog mNetAlert;
    /**
     * Starts at -1, so the first reading counts as a change unless the device reports -1.
     */
    int lastNetType=-1;
    /**
     * Always hides a pending alert first. It then returns true only when the network type differs
     * from the last one seen: type 1 followed by type 1 returns false and does nothing more.
     */
    private boolean onNetworkChanged(){
        DialogUtil.hideDialog(mNetAlert);
        mNetAlert=null;
        int netType = Util_deviceKt.getNetworkType(this);
        Log.d("MonitorActivity","onNetworkChanged netType="+netType);
        if(lastNetType==netType)
            return false;

        lastNetType = netType;
        return true;
    }

    /**
     * Only records the new type and hides the alert; playback is left as it is.
     */
    @Override
    public void onNetworkLost() {
        try{
            onNetworkChanged();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetworkConnected() {
        try{
            boolean flg = onNetworkChanged();
            if(!flg)
                return;

            // Type 1 resumes playback; type 0 pauses it and asks before resuming. Any other type
            // changes nothing more.
            if(lastNetType==1)
                mMonitorView.onResume();
            else if(lastNetType==0){
                mMonitorView.onPause();
                mNetAlert = showMobileNetAlert(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        mNetAlert.dismiss();
                        mNetAlert = null;
                        try {
                            mMonitorView.onResume();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * With isPrdVersion false, only the header manager and the monitor view are created here.
     */
    private void initViews(){
        mRootView = (FrameLayout) findViewById(R.id.grp_root);

        //--------------监控流-------------------
        //控制栏
        if (isPrdVersion) {
            mMonitorCtr.setOnHiddenListener(monitorListener);
            mMonitorCtr.setOnShownListener(monitorListener);
        }

        final View decorView = getWindow().getDecorView();
        //顶部关闭区
        mHeaderManager = new Monitor.HeaderManager(decorView, monitorListener);
        //底部工具区
        if (isPrdVersion) {
            mActionManager = new Monitor.ActionManager(decorView, monitorListener);
        }

        //播放控件
        mMonitorView = (MonitorView) findViewById(R.id.monitor_view);
        if (isPrdVersion) {
            mMonitorView.setMediaController(mMonitorCtr);
            //虚拟播放器
            mVoidController = new VoidController(decorView, mMonitorView.getPlayView());
            mVoidController.setOnVoidMediaPlayerListener(monitorListener);
            mVoidController.setOnTimerBarToucheListener(monitorListener);
        }
    }

    /**
     * Shows a loading dialog while the detail loads. onNext checks the network type first: type 0
     * waits for the user to confirm before initByData runs, and any other type calls it straight
     * away. Either way the loading dialog is closed at the end of onNext, even while the alert is
     * still waiting.
     */
    private void initDataAsync(){
        LiveApi.getCameraDetailAsync(mCid,mGid).compose(new ApiScheduler<CameraDetail>()).subscribe(new Subscriber<CameraDetail>() {
            SweetAlertDialog dialog=null;
            @Override
            public void onStart() {
                super.onStart();
                dialog = AppUtil.showLoading(mActivity,"正在获取数据，请稍后...");
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                AppUtil.showExceptionMsg(mActivity, e);
            }

            @Override
            public void onNext(final CameraDetail cameraDetail) {
                try {
                    // Also seeds lastNetType, so a later connected event with the same type does
                    // not prompt again.
                    lastNetType = Util_deviceKt.getNetworkType(mActivity);
                    if(lastNetType==0)
                        mNetAlert = showMobileNetAlert(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                try{
                                    sweetAlertDialog.dismiss();
                                    mNetAlert = null;
                                    // Runs only after the user confirms on the data-usage alert.
                                    initByData(cameraDetail);
                                }catch (Exception e)
                                {   e.printStackTrace();
                                    AppUtil.showExceptionMsg(mActivity, e);
                                }
                            }
                        });
                    else initByData(cameraDetail);
                }catch (Exception e){
                    // Swallows the DontAlertException that prepareForStart throws after showing
                    // its own dialog, as well as any other failure.
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
    }
    /**
     * Non-cancelable prompt: "exit" finishes the activity, and "continue" runs the caller's
     * listener, which must dismiss the dialog itself. The dialog is returned so the caller can
     * keep it in mNetAlert.
     */
    private SweetAlertDialog showMobileNetAlert(SweetAlertDialog.OnSweetClickListener onSweetClickListener){
        SweetAlertDialog dialog = new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("温馨提示")
                .setContentText("当前处于非Wifi环境下，播放会消耗大量流量，是否继续？")
                .setCancelText("退出")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        mActivity.finish();
                    }
                })
                .setConfirmText("继续")
                .setConfirmClickListener(onSweetClickListener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
    /**
     * prepareForStart runs first; if it throws, the detail is not stored, timing does not start
     * and no stream plays.
     */
    private void initByData(CameraDetail cameraDetail) throws DontAlertException{
        prepareForStart(cameraDetail);

        // Must be assigned before setLiveState, which reads mCameraDetail.LiveUrl.
        mCameraDetail = cameraDetail;

        mHeaderManager.setCloseText(mCameraDetail.Postion);

        if (isPrdVersion) {
            mVoidController.setData(mCameraDetail);//初始化开始播放虚拟播放器op
        }
        mPlayedStartTime = System.currentTimeMillis();

        // Without a live URL, the receiver, the live stream and the status poll are all skipped.
        if(!Util_stringKt.isNullOrEmpty(mCameraDetail.LiveUrl)){
            setLiveState(true);
            if(!isRegisterNetReceiver){
                mNetReceiver = NetworkChangedReceiver.registerReceiver(this,this);
                isRegisterNetReceiver = true;
            }
            startTimerToGetCameraDisplayStatus();
        }

    }

    /**
     * 准备开始初始化
     */
    private void prepareForStart(final CameraDetail cameraDetail) throws DontAlertException{
        // Example: RemainMinutes 30 with 12 unsaved cached minutes leaves 18, so the timer below
        // fires after 18 minutes.
        mRemainMinutes = cameraDetail.RemainMinutes;
        int lastPlayed = UserCache.getLastPlayedMinutes(AppDataCache.instance().getUID(), mGid);
        mRemainMinutes -= lastPlayed;

        // With function control and no minutes left, checkFuncControl is called. With minutes
        // left, a timer opens the pay dialog when they run out. Without function control there is
        // no limit.
        if(mIsFuncControl&&mRemainMinutes<=0)
            AppUtil.checkFuncControl(mActivity, mGid, 13L, true);
        else if(mIsFuncControl) {
            //设置定时免费时间时间到后定时钟
            mRemainSubs = Observable.timer(mRemainMinutes, TimeUnit.MINUTES)
                    .compose(new ApiScheduler<Long>())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            showFuncControlDialog();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            // If the timer fails, the activity is closed rather than left playing
                            // without a limit.
                            mActivity.finish();
                        }
                    });
        }

        //如果可以允许播放，继续，否则终止
        if(cameraDetail.AllowPlay)
            return;

        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("温馨提示")
                .setContentText("当前时间未开放监控查看")
                .setConfirmText("退出")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        mActivity.finish();
                    }
                })
                .showCancelButton(false)
                .setCancelable(false);

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Aborts initByData after the blocking dialog is shown; its only button finishes the
        // activity.
        throw new DontAlertException("当前时间未开放监控查看");
    }

    /**
     * Pauses playback and blocks with a choice: "exit" finishes, and "pay" opens the custom URL if
     * it is non-empty, otherwise the system URL, in the inner browser.
     */
    private void showFuncControlDialog(){
        mMonitorView.onPause();
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("温馨提示")
                .setContentText("您的免费试看时间已结束，请缴费继续使用！")
                .setCancelText("退出")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        mActivity.finish();
                    }
                })
                .setConfirmText("立即缴费")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        try {
                            sweetAlertDialog.dismiss();
                            FuncControl funcControl = SnsBiz.getFuncControlDb(mGid, 13L);
                            if (funcControl != null) {
                                String sysUrl = funcControl.getSysUrl();
                                String customUrl = funcControl.getCustomUrl();
                                String url = (Util_stringKt.isNullOrEmpty(customUrl)) ? sysUrl : customUrl;
                                DelegateManager.instance().runInnerBrowser(mActivity, url);

                            }
                            // Finishes even when no function-control record is found and no page
                            // is opened.
                            mActivity.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {

            // Throws and is caught if onCreate failed before initViews set the view.
            mMonitorView.onResume();
            mHeaderManager.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            mMonitorView.onPause();
            mHeaderManager.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Saves played time before the views are torn down.
            savePlayTimeAsync();

            mMonitorView.onDestroy();

            mHeaderManager.onDestroy();

            if (isPrdVersion) {
                mVoidController.onDestroy();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(mRemainSubs!=null&&!mRemainSubs.isUnsubscribed())
                mRemainSubs.unsubscribe();
            if(mNetReceiver!=null)
                unregisterReceiver(mNetReceiver);
        }

    }

    /**
     * Example: a 130 s session gives ceil(130/60) = 3 minutes; adding 12 cached minutes stores 15
     * locally, and 15 is sent. Success resets the cache to 0. On failure the total stays cached,
     * to be subtracted in the next prepareForStart and added to the next save.
     */
    private void savePlayTimeAsync(){
        try {
            int seconds = (int) (((System.currentTimeMillis() - mPlayedStartTime) / 1000));
            // Sessions under 6 seconds are not counted.
            if(seconds<6) //小于6秒算作无效机会
                return;
            int minute = (int) Math.ceil(seconds/60d);
            minute += UserCache.getLastPlayedMinutes(AppDataCache.instance().getUID(), mGid);
            UserCache.setLastPlayedMinutes(AppDataCache.instance().getUID(), mGid, minute);

            LiveApi.savePlayedMinutesAsync(mGid, minute).compose(new ApiScheduler<Object>())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            UserCache.setLastPlayedMinutes(AppDataCache.instance().getUID(), mGid, 0);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换播放器实时和idr播放状态
     *
     * @param isLive 是否实时播放
     */
    private void setLiveState(boolean isLive) {
        Log.i(TAG, "切换播放器状态：islive＝" + isLive);
        isLiveState = isLive;
        mHeaderManager.setPlayType(isLiveState);
        if (isPrdVersion) {
            mActionManager.setSwitchButtonBg(isLiveState);
        }

        if (isLiveState) {//播放实时流
            isLiveState = true;
            if (isPrdVersion) {
                mVoidController.updateForSwitchToLive();
            }
            mMonitorView.startPlay(mCameraDetail.LiveUrl,isLiveState,0);
        }
    }

    /**
     * Single callback target shared by the header, the action manager, the controller and the
     * VoidController.
     */
    private Monitor.Listener monitorListener = new Monitor.Listener() {
        @Override
        public void onShown() {
            if (isPrdVersion) {
                // In live mode, controller show and hide events are not passed to the
                // VoidController.
                if (isLiveState)
                    return;
                mVoidController.setMonitorControllerShowFlag(true);
            }
        }

        @Override
        public void onHidden() {
            if (isPrdVersion) {
                if (isLiveState)
                    return;
                mVoidController.setMonitorControllerShowFlag(false);
            }
        }

        @Override
        public void onTimerBarTouchDown() {
            if (isPrdVersion) {
                // 3600000 ms is one hour, which keeps the controller visible while the bar is
                // held; on release, show() uses its default timeout.
                mMonitorCtr.show(3600000);
            }
        }


        @Override
        public void onTimerBarTouchUp() {
            if (isPrdVersion) {
                mMonitorCtr.show();
            }
        }


        @Override
        public void onVoidStartPlay(String url, long position, boolean isLive) {
            setLiveState(isLive);
            isLiveState = isLive;
            mMonitorView.startPlay(url, isLiveState, position);
        }

        /**
         * 视频url无效
         */
        @Override
        public void onVoidPlayInvalidate() {
            // An invalid recorded URL falls back to the live stream.
            switchToLivePlay(true);
        }

        @Override
        public void switchToLivePlay(boolean identifyStart) {
            setLiveState(identifyStart);
        }

        // Returns null when the player or its texture is missing or not available. Sides over 1920
        // px are scaled down with the aspect ratio kept: 2560x1440 gives a scale of 2560/1920 =
        // 1.333, so the bitmap is 1920x1080.
        @Override
        public Bitmap getCaptureScreenBitmap() throws UxException {
            PLVideoTextureView textureView = mMonitorView.getPlayView();
            if (textureView == null)
                return null;

            TextureView decoderView = textureView.getTextureView();
            if(decoderView==null)
                return null;

            int width = decoderView.getWidth();
            int height = decoderView.getHeight();
            if(width>1920||height>1920){
                double base = Math.max(width,height);
                double scale = base*1.0/1920;
                width = (int) (width/scale);
                height = (int)(height/scale);
            }
            // TextureView.getBitmap needs API 14, so older devices get an error message instead.
            if (Build.VERSION.SDK_INT < 14) {
                throw new UxException("抱歉，您的设备不支持此功能。");
            }
            if (decoderView.isAvailable()) {
                return decoderView.getBitmap(width,height);
            }
            return null;
        }

        @Override
        public boolean setPlayVoice(boolean isVoice) {
            // true sets both channels to volume 0 and false sets them to 1; the method always
            // returns true.
            if(isVoice)
                mMonitorView.getPlayView().setVolume(0,0);
            else mMonitorView.getPlayView().setVolume(1,1);
            return true;
        }

        @Override
        public void onCloseClick() {
            mActivity.finish();
        }
    };
}
