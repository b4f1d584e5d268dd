/*
 * Collects a feedback description and an optional phone number, then submits them along with the
 * module value taken from the launch Uri. When the log checkbox is ticked, the log files are
 * uploaded together with the request; otherwise a single app-log request is sent. Both paths run
 * through a LogFileUploader, whose listener callbacks on this activity drive a loading dialog:
 * onLogFileUploadStart creates it, and the progress, finish and error callbacks update it. The
 * static LogManager.isLogUploading flag blocks a second submission while one is running, and the
 * finish and error callbacks clear it.
 */
package ucux.app.v4.activitys.sys;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatConfig;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.core.ContentsKt;
import ucux.core.content.file.LogManager;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.BaseApi;
import ucux.frame.api.bean.ApiBeanCreator;
import ucux.frame.bean.AppLog;
import ucux.frame.manager.LogFileUploader;
import ucux.frame.util.AppUtil;

/**
 * 使用说明:
 * modual: 模块字段, 从启动 Uri 的查询参数中读取
 */
public class FeedbackLogActivity extends BaseActivityWithSkin
        implements View.OnClickListener,LogFileUploader.ILogFileUploaderListener{

    TextView navBack;
    TextView navTitle;
    TextView navMore;

    AppCompatCheckBox cbLog;
    EditText etTel;
    EditText etDesc;
    /**
     * Assigned only in onLogFileUploadStart, while the progress, finish and error callbacks all
     * use it, so those callbacks depend on the start callback having run first.
     */
    SweetAlertDialog dialog;

    /**
     * Value of the "modual" query parameter; it stays null when the activity starts without a data
     * Uri or without that parameter, and it is passed as-is to both submission paths.
     */
    String mModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any setup failure, such as a missing view, is reported through
        // AppUtil.onActivityLoadError instead of crashing the screen.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_feedback_log);
            applyThemeColorStatusBar();
            Uri uri = getIntent().getData();
            if (uri != null) {
                mModule = uri.getQueryParameter("modual");
            }
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {
        navBack = (TextView) findViewById(ucux.bl.R.id.navBack);
        navTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        navMore = (TextView) findViewById(R.id.navMore);

        cbLog = (AppCompatCheckBox) findViewById(R.id.check_log);
        etTel = (EditText) findViewById(R.id.et_tel);
        etDesc = (EditText) findViewById(R.id.et_desc);

        navTitle.setText("意见反馈");
        navMore.setText("提交");

        navBack.setOnClickListener(this);
        navMore.setOnClickListener(this);

        // Tapping anywhere on the whole row toggles the checkbox, as handled in onClick.
        findViewById(R.id.grp_check_log).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Exceptions from submission, including the encoding and digest exceptions that
        // onCommitClick declares, are shown to the user as a message rather than propagated.
        try {
            int id = v.getId();
            if (id == ucux.bl.R.id.navBack) {
                this.finish();
            } else if (id == R.id.navMore) {
                onCommitClick();
            } else if (id == R.id.grp_check_log) {
                cbLog.setChecked(!cbLog.isChecked());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Validates the input and then picks the submission path: with the box checked, it uploads the
     * log files under the chat SDK's app-key-related directory and then sends the request;
     * otherwise it sends one AppLog built from phone, description and module.
     */
    private void onCommitClick() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        String desc = etDesc.getText().toString();
        String tel = etTel.getText().toString();
        //不能为空
        if (TextUtils.isEmpty(desc)) {
            AppUtil.showToast(this, "请输入问题的描述信息.");
            return;
        }

        //不能重复点击
        if (LogManager.isLogUploading) {
            AppUtil.showToast(this, "正在反馈信息,请稍后.");
            return;
        }

        if (cbLog.isChecked()) {
            // Set before the upload starts so that a repeated tap hits the check above;
            // onLogFileUploadFinish and onLogFileUploadError reset it.
            LogManager.isLogUploading = true;
            String hxRootDirPath = LogManager.getHxRelateDirPath(EMChatConfig.getInstance().APPKEY);
            LogFileUploader logFileUploader = new LogFileUploader(hxRootDirPath, this, desc, tel, mModule);
            logFileUploader.startUploadAndRequest(logFileUploader.uploadAll());
        } else {
            AppLog appLog = ApiBeanCreator.INSTANCE.createAppLogBean(tel, desc, mModule);
            // Built with a null log directory and used only to run the AppLog request, with this
            // activity again as listener.
            LogFileUploader logFileUploader = new LogFileUploader(null, this, desc, tel, mModule);
            logFileUploader.startAppLogRequest(BaseApi.setAppLogsAsync(appLog));
        }
    }

    @Override
    public void onLogFileUploadStart() {
        dialog = AppUtil.showLoading(this, "正在处理,请稍后...");
    }

    @Override
    public void onLogFileUploadProcess(int index, int count) {
        // Shows progress as index over count; for example, 3 and 10 produce "当前进度3/10".
        dialog.setContentText(String.format("当前进度%d/%d", index, count));
    }

    @Override
    public void onLogFileUploadFinish() {
        AppUtil.toSuccess(dialog, "上传成功,感谢您的反馈.", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // The activity closes only when the user confirms the success dialog, not as soon
                // as the upload ends.
                finish();
            }
        });
        // Cleared once the success dialog is shown, so a new submission is accepted again.
        LogManager.isLogUploading = false;
    }

    @Override
    public void onLogFileUploadError(Throwable throwable) {
        AppUtil.toError(dialog, "上传失败:" + ContentsKt.getFriendlyMessage(throwable));
        // The error path also clears the flag, so the user can retry right away from the same
        // screen.
        LogManager.isLogUploading = false;
    }
}
