/*
 * Monitor holds two view helpers for a monitor screen that plays either a live feed or a
 * recording. HeaderManager runs a one-second RxJava tick that advances a clock and shows the
 * download network speed, and it handles the mute box and close button. ActionManager handles the
 * switch-to-live, screen-capture and record buttons. Both send user actions to one host-supplied
 * Listener, which also returns the capture bitmap and says whether a mute change worked. Each
 * start should be matched by stop or onDestroy so the tick subscription ends.
 */
package ucux.live.activity.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import halo.android.permission.request.PermissionListener;
import halo.android.pig.content.PigStorage;
import halo.common.android.util.Util_cameraKt;
import halo.common.util.Util_dateKt;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import ucux.core.DontAlertException;
import ucux.lib.UxException;
import ucux.core.app.permission.CorePerm;
import ucux.core.util.BitmapUtilKt;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.util.TrafficInfo;

/**
 * Only a namespace for the nested header, listener and action types; it has no state of its own.
 */
public class Monitor {

    /**
     * Binds to header views found under the given root, so the layout must contain every id looked
     * up in initViews.
     */
    public static class HeaderManager implements View.OnClickListener {

        private Button btnMtrClose;
        private TextView tvNetSpeed;
        private TextView tvMtrDate;
        private TextView tvMtrState;
        private CheckBox cbMute;

        Listener mListener;

        Context mContext;

        /**
         * Set to the current time on each start and then advanced by one second per tick rather
         * than read again from the system clock.
         */
        Calendar mCalendar;
        boolean isLiveType;
        /**
         * Live clock format, for example 14:05:09.
         */
        SimpleDateFormat mLiveTimeFormater = new SimpleDateFormat("HH:mm:ss");
        /**
         * Built with the app's uid so getRxNetSpeed measures traffic for this application.
         */
        TrafficInfo mTraffic;

        public HeaderManager(View root, Listener listener){
            mContext = root.getContext();
            mListener = listener;
            initViews(root);
        }

        private void initViews(View root){
            btnMtrClose = (Button)root.findViewById(R.id.btn_mtr_close);
            btnMtrClose.setOnClickListener(this);

            tvNetSpeed = (TextView)root.findViewById(R.id.tv_net_speed);
            tvMtrState = (TextView)root.findViewById(R.id.tv_mtr_state);
            tvMtrDate = (TextView)root.findViewById(R.id.tv_mtr_date);
            cbMute = (CheckBox)root.findViewById(R.id.cb_mute);
            cbMute.setOnClickListener(this);

            // Defaults to live mode, so the state label reads "实时" until a caller switches it to
            // playback.
            setPlayType(true);

            initComms();
        }

        private void initComms(){
            mTraffic = new TrafficInfo(TrafficInfo.getApplicationUid(mContext));
        }

        /**
         * In playback mode the tick stops writing the date text, leaving tvMtrDate to callers of
         * the public setMtrTimeText overloads.
         */
        public void setPlayType(boolean isLivePlay){
            isLiveType = isLivePlay;
            tvMtrState.setText(isLivePlay?"实时":"回放");
        }

        Subscription mTimeSubs;
        public void start(){

            // Ends any earlier subscription first; without this, two intervals would each add a
            // second and the clock would run at double speed.
            stopSystemTimeTask();

            // Done before the interval starts, so the first speed reading comes after this reset.
            mTraffic.resetRxPreByte();

            mCalendar = Calendar.getInstance();

            // interval emits off the main thread, so observeOn moves each tick to the UI thread
            // before views are touched; the error action only prints the stack trace.
            mTimeSubs = Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {

                        @Override
                        public void call(Long aLong) {

                            // The calendar advances in playback mode too, so switching back to
                            // live shows the running time rather than the time at start.
                            mCalendar.add(Calendar.SECOND, 1);
                            if(isLiveType){
                                setMtrTimeText(mCalendar.getTime());
                            }

                            String rxNetSpeedStr = TrafficInfo.getNetSpeedFormatString(mTraffic.getRxNetSpeed());
                            tvNetSpeed.setText(rxNetSpeedStr);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }

        public void stop(){
            stopSystemTimeTask();
        }

        public void onDestroy(){
            stopSystemTimeTask();
        }

        public void setCloseText(String msg){
            btnMtrClose.setText(msg);
        }

        /**
         * Live-clock overload using the HH:mm:ss formatter; the public overloads let callers pass
         * a Date with their own pattern or a ready string.
         */
        private void setMtrTimeText(Date time){
            setMtrTimeText(mLiveTimeFormater.format(time));
        }

        public void setMtrTimeText(Date time, String strFormat){
            setMtrTimeText(Util_dateKt.format(time, strFormat));
        }

        public void setMtrTimeText(String time){
            tvMtrDate.setText(time);
        }

        /**
         * The null check lets stop or onDestroy run safely before start; clearing the field lets a
         * later start create a fresh interval.
         */
        private void stopSystemTimeTask(){
            if(mTimeSubs != null && !mTimeSubs.isUnsubscribed()){
                mTimeSubs.unsubscribe();
                mTimeSubs = null;
            }
        }

        /**
         * A click has already toggled the checkbox, so if the listener reports failure the box is
         * set back to its old state. Listener exceptions are shown to the user instead of escaping
         * the click handler.
         */
        @Override
        public void onClick(View v) {

            try {
                if(v.getId() == R.id.cb_mute){
                    boolean isMute = cbMute.isChecked();
                    boolean isSuccess = mListener.setPlayVoice(isMute);
                    if(!isSuccess){
                        cbMute.setChecked(!isMute);
                    }
                } else if(v.getId() == R.id.btn_mtr_close){
                    mListener.onCloseClick();
                }
            }catch (Exception e){
                e.printStackTrace();
                AppUtil.showExceptionMsg(mContext, e);
            }

        }

    }

    /**
     * One host object gets the media-player, timer-bar and show/hide callbacks as well as the
     * capture, close, mute and switch actions.
     */
    public interface Listener extends VoidController.OnVoidMediaPlayerListener,
            VoidController.OnTimerBarToucheListener,
            MonitorController.OnShownListener, MonitorController.OnHiddenListener {

        Bitmap getCaptureScreenBitmap() throws UxException;
        void onCloseClick();
        boolean setPlayVoice(boolean isVoiceOn);
        void switchToLivePlay(boolean isSwitch);
    }

    /**
     * The host's Context must be a FragmentActivity, because the permission request casts it to
     * one.
     */
    public static class ActionManager implements View.OnClickListener{

        private ImageButton mSreenCaptureBtn;
        private ImageButton mRecordBtn;
        private ImageButton mSwitchBtn;
        private CheckBox cbMute;

        private Listener mListener;

        Context mContext;

        public ActionManager(View root, Listener listener){
            mContext = root.getContext();
            initViews(root);
            mListener = listener;
        }

        private void initViews(View root){
            mSreenCaptureBtn = (ImageButton)root.findViewById(R.id.btn_screen_capture);
            mSreenCaptureBtn.setOnClickListener(this);

            mSwitchBtn = (ImageButton)root.findViewById(R.id.btn_switch);
            mSwitchBtn.setOnClickListener(this);

            mRecordBtn = (ImageButton)root.findViewById(R.id.btn_screen_record);
            mRecordBtn.setOnClickListener(this);

            cbMute = (CheckBox)root.findViewById(R.id.cb_mute);
        }

        /**
         * Starts as true to match the header's live default; while true, the switch button does
         * nothing.
         */
        private boolean isLive = true;
        /**
         * Stores the mode as well as changing the icon, because onClick reads isLive to decide
         * whether switching is allowed.
         */
        public void setSwitchButtonBg(boolean isLive){
            this.isLive = isLive;
            if(isLive){
                mSwitchBtn.setImageResource(R.drawable.ic_mtr_ref_def);
            } else {
                mSwitchBtn.setImageResource(R.drawable.ic_mtr_ref_on);
            }
        }

        @Override
        public void onClick(View v) {

            try {
                // Switching only ever goes from playback back to live, so it always passes true.
                if(v.getId() == R.id.btn_switch){
                    if(isLive){
                        return;
                    }
                    mListener.switchToLivePlay(true);
                } else if(v.getId() == R.id.btn_screen_capture) {

                    // Capture needs external-storage permission first; if it is denied, nothing
                    // happens. A ClassCastException from the cast is caught and printed below.
                    CorePerm.requestExternalStorage((FragmentActivity) mContext, new PermissionListener() {

                        @Override
                        public void onPermissionGrand(@NotNull List<String> pmsList) {
                            captureScreen();
                        }

                        @Override
                        public void onPermissionDenied(@NotNull List<String> pmsList) {

                        }
                    });
                } else if(v.getId() == R.id.btn_screen_record) {

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Set in the subscriber's onStart and cleared in onCompleted or onError, so only one
         * capture-and-save runs at a time.
         */
        boolean isCapturing = false;
        private void captureScreen(){

            if(isCapturing){
                AppUtil.showToast(mContext, "正在保存，请稍后...");
                return;
            }

            // Emits the host's bitmap, or a DontAlertException when the host returns null, so a
            // missing frame becomes an error rather than a value.
            Observable.create(new Observable.OnSubscribe<Bitmap>() {

                @Override
                public void call(Subscriber<? super Bitmap> subscriber) {
                    try {

                        subscriber.onStart();

                        Bitmap bitmap = mListener.getCaptureScreenBitmap();
                        if(bitmap == null){
                            subscriber.onError(new DontAlertException());
                        } else {
                            subscriber.onNext(bitmap);
                            subscriber.onCompleted();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            }).flatMap(new Func1<Bitmap, Observable<String>>() {

                @SuppressLint("MissingPermission")
                @Override
                public Observable<String> call(Bitmap bitmap) {

                    try {

                        // The folder is the external image directory when storage is mounted,
                        // otherwise the image cache directory. The file is named from the current
                        // time as yyyyMMddHHmmss plus .jpg, so a capture at 2:05:09 pm gets a
                        // 14-digit name ending in 140509.jpg.
                        StringBuilder filePath = new StringBuilder();
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            filePath.append(PigStorage.getExternalImageDirectory().getAbsolutePath());
                        } else {
                            filePath.append(PigStorage.getImageCacheDirectory());
                        }

                        filePath.append(File.separator);
                        filePath.append(Util_dateKt.format(new Date(), "yyyyMMddHHmmss"));
                        filePath.append(".jpg");

                        // A false return from saveToFile turns into a UxException error, so
                        // onError shows the "保存图片失败。" message.
                        if(BitmapUtilKt.saveToFile(bitmap, filePath.toString())){
                            return Observable.just(filePath.toString());
                        }
                        else{
                            return Observable.error(new UxException("保存图片失败。"));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        return Observable.error(e);
                    }
                }
            }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        // Loading and saving run on the computation scheduler, and these callbacks
                        // run on the main thread. onStart runs when the subscription is made, so
                        // the guard is set before any background work.
                        @Override
                        public void onStart() {
                            super.onStart();
                            isCapturing = true;
                        }

                        @Override
                        public void onCompleted() {
                            isCapturing = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            isCapturing = false;
                            AppUtil.showExceptionMsg(mContext, e);
                        }

                        @Override
                        public void onNext(String filePath) {
                            // Scanning the new file lets media apps see it before the saved path
                            // is shown to the user.
                            Util_cameraKt.mediaScannerScanFile(mContext, filePath);
                            AppUtil.showAlertMsg(mContext, "图片已保存到：" + filePath);
                        }
                    });

        }

    }

}
