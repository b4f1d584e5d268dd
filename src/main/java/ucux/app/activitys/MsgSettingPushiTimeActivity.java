/*
 * Lets the user edit a message-push time window: a start and end time in "HH:mm" text plus an
 * all-day switch, taken from the UserMsgSetting in the "extra_data" extra. onCreate must run
 * findViews, then initViews, then saveCache. initViews fills the hour and minute fields from the
 * setting, and saveCache snapshots them. onSaveClick compares against that snapshot and calls
 * UserEvent.notifyMessageSettingChanged only when something differs. The two TimePickerDialog
 * listeners write each chosen time into both the fields and the setting straight away, and any
 * exception during onCreate is passed to AppUtil.screenLoadError.
 */
package ucux.app.activitys;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import self.lucio.component.switchbutton.SwitchButton;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.lib.UxException;
import ucux.entity.relation.user.UserMsgSetting;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.mdl.personal.content.UserEvent;

public class MsgSettingPushiTimeActivity extends BaseActivityWithSkin implements
        View.OnClickListener,CompoundButton.OnCheckedChangeListener{

    private static final String TAG = MsgSettingPushiTimeActivity.class.getSimpleName();
    TextView appTitle;
    TextView startTxt;
    TextView endTxt;
    TextView headRightTxt;
    LinearLayout container;
    RelativeLayout startRlot;
    RelativeLayout endRlot;
    TranslateAnimation transIn, transOut;
    SwitchButton allDayCheck;

    /**服务器时间的  整数小时 **/
    private  int  startH;
    /**
     * Together with startH, these hold the edited window as 24-hour hour and minute values. They
     * seed each TimePickerDialog and are compared against the cache fields on save.
     */
    private  int  startM;
    private  int  endH;
    private  int  endM;
    /**
     * Snapshot taken by saveCache right after initViews. A save in which every value still equals
     * these skips the change notification.
     */
    private int cacheStartH;
    private int cacheStartM;
    private int cacheEndH;
    private int cacheEndM;
    private boolean cacheIsCheck;

	/**当前用户的消息设置项*/
	UserMsgSetting setting = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_time_setting);
        applyThemeColorStatusBar();

        findViews();
        initViews();
        // Runs only after initViews succeeds, since it reads setting. If initViews throws, this
        // call is skipped and the catch below handles the exception.
        saveCache();
        } catch (Exception e) {
            AppUtil.screenLoadError(this,"MsgSettingPushiTimeActivity->onCreate:", e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        startRlot = (RelativeLayout) findViewById(R.id.startRlot);
        startRlot.setOnClickListener(this);
        endRlot = (RelativeLayout) findViewById(R.id.endRlot);
        endRlot.setOnClickListener(this);
        container = (LinearLayout) findViewById(R.id.container);
        allDayCheck = (SwitchButton) findViewById(R.id.allDayCheck);
        allDayCheck.setOnCheckedChangeListener(this);
        appTitle =(TextView)findViewById(ucux.bl.R.id.navTitle);
        headRightTxt = (TextView)findViewById(R.id.navMore);
        headRightTxt.setOnClickListener(this);
        startTxt = (TextView)findViewById(R.id.startTxt);
        endTxt = (TextView)findViewById(R.id.endTxt);

    }

    private void initViews() throws UxException {

        appTitle.setText("推送时间段");
        headRightTxt.setText("保存");

        // A missing extra throws, which onCreate reports through AppUtil.screenLoadError.
        setting = getIntent().getParcelableExtra("extra_data");
        if(setting == null)
            throw new UxException("获取数据失败");

        boolean isAllDay = setting.isIsAllDay();
        allDayCheck.setChecked(isAllDay);

        // Expects "H:mm" text: "7:30" gives startH 7 and startM 30 and is shown exactly as given.
        // A null value, a missing colon or non-numeric parts throw, and the start falls back to
        // 08:00.
        try {
            String validTime = setting.getRvMsgTimeFrom();
            startTxt.setText(validTime);
            String[] t = validTime.split(":");
            startH = Integer.parseInt(t[0]);
            startM = Integer.parseInt(t[1]);
        }catch (Exception e){
            startH = 8;
            startM = 0;
            startTxt.setText("08:00");
        }

        // Same parsing for the end time, falling back to 23:59. The text is set before parsing, so
        // on failure the fallback overwrites it.
        try {
            String validTime = setting.getRvMsgTimeTo();
            endTxt.setText(setting.getRvMsgTimeTo());
            String[] t = validTime.split(":");
            endH = Integer.parseInt(t[0]);
            endM = Integer.parseInt(t[1]);
        }catch (Exception e){
            endH = 23;
            endM = 59;
            endTxt.setText("23:59");
        }

    }

    private void saveCache(){
        cacheStartH = startH;
        cacheStartM = startM;
        cacheEndH = endH;
        cacheEndM = endM;
        // Caches the flag from the setting rather than the switch; initViews already set the
        // switch to that same value.
        cacheIsCheck = setting.isIsAllDay();
    }

    @Override
    public void onClick(View v) {
        try {
            int rid = v.getId();

            if (rid == ucux.bl.R.id.navBack) {
                finish();
            } else if (rid == R.id.startRlot) {
                onStartTimeClick();
            } else if (rid == R.id.endRlot) {
                onEndTimeClick();
            } else if (rid == R.id.navMore) {
                onSaveClick();
            }
        }catch (Exception e){
            AppUtil.showExceptionMsg(this,e);
        }
    }

    private void onSaveClick(){
        // Compares each value with the snapshot; for example, picking 08:00 again after loading
        // 08:00, with the switch unchanged, only closes the screen. The saved strings come from
        // the text views, which hold the last picker result or the text initViews displayed.
        if(cacheStartH != startH
                || cacheStartM != startM
                || cacheEndH != endH
                || cacheEndM != endM
                || cacheIsCheck != allDayCheck.isChecked()){
            setting.setIsAllDay(allDayCheck.isChecked());
            setting.setRvMsgTimeFrom(startTxt.getText().toString());
            setting.setRvMsgTimeTo(endTxt.getText().toString());

            UserEvent.notifyMessageSettingChanged(setting);
        }
        finish();
    }


    /**
     * Bound to the thread that constructs the activity, and delivers every message to doSomething.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            doSomething(msg);
        }
    };

    /**
     * Debounce counter. Each receiveMessage call bumps it and posts a message carrying the new
     * value after 500 ms, and doSomething reacts only to the message whose arg1 still equals it.
     * For example, two calls 100 ms apart set tag to 1 and then 2; the first message (arg1 1) is
     * ignored and the second (arg1 2) resets tag to 0.
     */
    private int tag = 0;
    public void doSomething(Message msg) {
        if(msg.arg1 != tag)
            return;

        tag = 0;
    }
    public void receiveMessage(Message msg) {
        tag++;
        // what is 1, arg1 carries the current tag and arg2 is 0. The target is left null here and
        // is set by sending through mHandler.
        Message m = Message.obtain(null, 1, tag, 0);
        mHandler.sendMessageDelayed(m, 500);
    }


    private void onStartTimeClick(){
        // Opens in 24-hour mode at the current start time.
        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener(){
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                try{
                    startH = hourOfDay;
                    startM = minute;
                    // Zero-pads both parts, so 7 and 5 become "07:05".
                    String ts = String.format("%02d:%02d", startH, startM);
                    setting.setRvMsgTimeFrom(ts);
                    startTxt.setText(ts);
                }catch (Exception e){
                    AppUtil.showExceptionMsg(MsgSettingPushiTimeActivity.this,e);
                }
            }
        }, startH, startM, true);
        dialog.show();
    }

    private void onEndTimeClick(){
        // Mirrors onStartTimeClick for the end time. The picker opens at endH:endM, and the result
        // is written into the setting before the label.
        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener(){
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                try{
                    endH = hourOfDay;
                    endM = minute;
                    String ts = String.format("%02d:%02d", endH, endM);
                    setting.setRvMsgTimeTo(ts);
                    endTxt.setText(ts);
                }catch (Exception e){
                    AppUtil.showExceptionMsg(MsgSettingPushiTimeActivity.this,e);
                }
            }
        }, endH, endM, true);
        dialog.show();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stops any animation still running on the container before it is hidden (all-day on) or
        // shown (all-day off).
        container.clearAnimation();
        container.getHeight();
        if(isChecked){
            container.setVisibility(View.GONE);
        }else{
            container.setVisibility(View.VISIBLE);
        }
    }
}
