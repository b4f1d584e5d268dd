/*
 * Shows the decoded content of a scanned QR code and offers one action that fits its type.
 * newIntent packs the QRResult into an extra. onCreate then inflates the layout before initExtras,
 * initViews and initByQRresult run, in that order, because the last one writes into views bound by
 * initViews and reads the result loaded by initExtras. Each click on the action button goes
 * through the same type switch again in onBtnClick. Setup failures go to AppUtil.screenLoadError,
 * and click failures are shown as a toast.
 */
package ucux.app.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import halo.common.android.util.Util_deviceKt;
import halo.common.android.util.Util_intentKt;

import ucux.app.R;
import ucux.app.entity.QRResult;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.lib.UxException;
import ucux.frame.activity.base.BaseActivityWithSkin;

// 二维码扫描结果处理界面  区分几种类型 进行针对操作
public class QRResultHandlerActivity extends BaseActivityWithSkin implements View.OnClickListener
{

    /**
     * Reapplies the themed status bar colour when the skin changes, just as onCreate does after
     * inflating the layout.
     */
    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    QRResult qrResult;

    Button handlBtn;

    TextView content;

    TextView subContent;

    /**
     * The key "extra_data" must match the one initExtras reads back with getSerializableExtra.
     */
    public static Intent newIntent(Context context, QRResult qrResult) {
        Intent it = new Intent(context, QRResultHandlerActivity.class);
        it.putExtra("extra_data", qrResult);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_zxing_result);
            applyThemeColorStatusBar();
            initExtras();
            initViews();
            initByQRresult();
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    /**
     * Throwing here lets the catch in onCreate report a load error rather than let initByQRresult
     * dereference a null result.
     */
    private void initExtras() throws UxException {
        qrResult = (QRResult) getIntent().getSerializableExtra("extra_data");
        if (qrResult == null)
            throw new UxException("获取扫描结果失败");
    }

    private void initViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        tvTitle.setText("扫描结果");
        handlBtn = (Button) findViewById(R.id.btn_handle);
        handlBtn.setOnClickListener(this);
        content = (TextView) findViewById(R.id.tv_main_text);
        subContent = (TextView) findViewById(R.id.tv_sub_text);
    }

    @Override
    public void onClick(View v) {
        // Dialing, browsing, SMS and mail launches can throw, for example when no app handles the
        // intent; the catch turns that into a toast.
        try {
            if (v.getId() == ucux.bl.R.id.navBack)
                finish();
            else if (v.getId() == R.id.btn_handle)
                onBtnClick();
        } catch (Exception ex) {
            AppUtil.showTostMsg(this, ex);
        }
    }

    private void initByQRresult() {
        // Sets the label prefix and button caption for each type; types not listed fall to
        // default, which shows the raw text.
        switch (qrResult.qrType) {
            case TEL:
                content.setText("电话号码:" + qrResult.content);
                handlBtn.setText("拨打电话");
                break;

            case URL:
                content.setText("网页地址:" + qrResult.content);
                handlBtn.setText("访问网页");
                break;

            case SMS:
                // SMS content is split on ':', so "10086:hello" shows number 10086 and body hello.
                // With more colons, such as "10086:a:b", only "a" becomes the body.
                String[] sms = qrResult.content.split(":");
                content.setText("电话号码:" + sms[0]);
                if (sms.length > 1) {
                    // Overwrites content with just the number so that onBtnClick sends to the
                    // number alone; without a colon, content and subContent are left unchanged.
                    qrResult.content = sms[0];
                    qrResult.subContent = sms[1];
                    subContent.setVisibility(View.VISIBLE);
                    subContent.setText("短信内容:" + sms[1]);
                }
                handlBtn.setText("发送短信");
                break;

            case MAIL:
                content.setText("邮箱地址:" + qrResult.content);
                handlBtn.setText("发送邮件");
                break;

            case GEO:
                content.setText(qrResult.content);
                handlBtn.setText("查看位置");
                break;

            case WIFI:
                StringBuilder wifiSb = new StringBuilder();
                // Each ';' segment is matched case-insensitively by its first two characters. For
                // example, "T:WPA;S:home;P:abc" yields three labelled lines, and segments with any
                // other prefix are skipped.
                for (String s : qrResult.content.split(";")) {
                    if (s.toUpperCase().startsWith("T:")) {
                        wifiSb.append("加密方式:");
                        wifiSb.append(s.substring(2));
                        wifiSb.append("\n");
                    } else if (s.toUpperCase().startsWith("S:")) {
                        wifiSb.append("账户名:");
                        wifiSb.append(s.substring(2));
                        wifiSb.append("\n");
                    } else if (s.toUpperCase().startsWith("P:")) {
                        wifiSb.append("密码:");
                        wifiSb.append(s.substring(2));
                        wifiSb.append("\n");
                    }
                }
                content.setText(wifiSb.toString());
                handlBtn.setText("复制信息");
                break;

            default:
                content.setText(qrResult.content);
                handlBtn.setText("复制内容");
                break;

        }
    }

    private void onBtnClick() {
        // Uses the fields as rewritten by initByQRresult, so the SMS case sees the split number
        // and body.
        switch (qrResult.qrType) {
            case TEL:
                Util_intentKt.startIntentForDial(this, qrResult.content);
                break;

            case URL:
                PBIntentUtl.runInnerBrowser(this, qrResult.content);
                break;

            case SMS:
                // An empty or null body is passed as "" so the composer opens with no text.
                Util_intentKt.startIntentForSMS(this,
                        qrResult.content, TextUtils.isEmpty(qrResult.subContent) ? "" : qrResult.subContent);
                break;

            case MAIL:
                Util_intentKt.startIntentForMail(this, new String[]{qrResult.content});
                break;

            // No action for locations; the button only shows its caption.
            case GEO:
                break;

            case WIFI:
                // Copies the formatted labelled lines currently shown, not the raw QR text, and
                // shows no confirmation toast.
                Util_deviceKt.copyToClipboard(this, this.content.getText().toString());
                break;

            default:
                // Copies the displayed raw text and confirms with a toast.
                Util_deviceKt.copyToClipboard(this, this.content.getText().toString());
                AppUtil.showTostMsg(this, "已复制");
                break;

        }
    }

}
