/*
 * Screen for editing the account code, labelled with AppConfigs.appUserCode. On open it warns that
 * the code can be changed only once. A watcher on the single input shows the save button only
 * while the input has text. Pressing save runs onOkClick, which shows a progress dialog, turns it
 * into a success dialog after 2000 ms, then dismisses it and closes the activity 1000 ms later,
 * using one Handler for both steps.
 */
package ucux.app.v4.activitys.user.mine;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.lib.config.StringProvider;
import ucux.lib.envir.AppConfigs;

public class MineChangeUXCodeActivity extends BaseActivityWithSkin implements
        View.OnClickListener, TextWatcher {
    private static final String TAG = "MineChangeUXCodeActivity";
    private TextView headRightTxt;
    private TextView appTitle;
    private EditText input;
    private TextView tipLabel;
    private TextView tvUCodeInfo;

    @Override
    protected void onCreate(Bundle arg0) {
        try {
            super.onCreate(arg0);
            setContentView(R.layout.activity_change_uxcode);
            applyThemeColorStatusBar();
            findViews();
            // The warning dialog is built inside the same try as view setup, so a failure in it
            // also goes to screenLoadError.
            initViews();
            // 3: warning dialog
            new SweetAlertDialog(MineChangeUXCodeActivity.this, 3)
                    .setTitleText("温馨提示")
                    .setContentText(AppConfigs.appUserCode + "只能修改一次。")
                    .show();

        } catch (Exception e) {
            AppUtil.screenLoadError(this, TAG + "->onCreate:", e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        tvUCodeInfo = (TextView) findViewById(R.id.tv_ucode_info);
        tvUCodeInfo.setText(StringProvider.INSTANCE.getUCodeGuidString(this));

        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        appTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        headRightTxt = (TextView) findViewById(R.id.navMore);
        headRightTxt.setOnClickListener(this);
        tipLabel = (TextView) findViewById(R.id.tipLabel);
        input = (EditText) findViewById(R.id.input);
        input.addTextChangedListener(this);
    }

    private void initViews() {
        appTitle.setText("修改账号");
        headRightTxt.setText("保存");
        // The save button stays hidden until the input has text.
        headRightTxt.setVisibility(View.INVISIBLE);

        // The label is the configured code name followed by a colon, placed before the input
        // field.
        tipLabel.setText(AppConfigs.appUserCode + ":");
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == R.id.navMore) {
                onOkClick();
            }
        } catch (Exception e) {
            // Any exception from the click handling is shown as a message instead of crashing.
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void onOkClick() {
        // 5: progress dialog
        final SweetAlertDialog pDialog = new SweetAlertDialog(
                MineChangeUXCodeActivity.this, 5);
        pDialog.setContentText("正在设置账号，请稍后...");
        // Back press cannot cancel the dialog, so the delayed steps below always dismiss it
        // themselves.
        pDialog.setCancelable(false);
        pDialog.show();
        // The Handler is created during onClick on the UI thread, so both runnables run there and
        // can update the dialog and finish the activity.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 2: success dialog
                pDialog.changeAlertType(2);
                pDialog.setContentText("设置成功");
                // The second delay is scheduled only after the first fires, so the screen closes
                // 3000 ms after the tap.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();
                        // The activity is named with the qualified this because the code runs
                        // inside an anonymous Runnable.
                        MineChangeUXCodeActivity.this.finish();
                    }
                }, 1000);
            }
        }, 2000);


    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // The button is shown only while the single input is non-empty.
            if (input.getText().length() == 0) {
                headRightTxt.setVisibility(View.INVISIBLE);
            } else {
                headRightTxt.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
