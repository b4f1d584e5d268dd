/*
 * Lets the user edit a remark and a message under a title and tip supplied by the caller, then
 * returns both to the calling activity. initExtras reads the extras after findViews has bound the
 * views. The done button packs the edited text into a result intent and finishes.
 */
package ucux.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import halo.common.android.widget.ClearableEditText;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.frame.activity.base.BaseActivityWithSkin;

public class RequestExtraActivity extends BaseActivityWithSkin implements View.OnClickListener {

    TextView tvTitle;
    TextView tvTip;
    TextView tvRight;
    ClearableEditText cetRemark;
    ClearableEditText cetMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_request_extra);
            applyThemeColorStatusBar();
            findViews();
            initExtras();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initExtras() {

        String title = getIntent().getStringExtra("extra_title");
        String tip = getIntent().getStringExtra("extra_string");
        String defRemark = getIntent().getStringExtra("EXTRA_EXTRA");
        String defMsg = getIntent().getStringExtra("extra_string2");

        tvTip.setText(tip);
        tvTitle.setText(title);
        tvRight.setText("完成");

        // The cursor is moved to the end of a prefilled remark; an empty remark leaves the field
        // as laid out.
        if (!TextUtils.isEmpty(defRemark)) {
            cetRemark.setText(defRemark);
            cetRemark.setSelection(cetRemark.length());
        }

        cetMsg.setText(defMsg);

    }

    private void findViews() {

        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        tvTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        tvTip = (TextView) findViewById(R.id.tv_tip);

        tvRight = (TextView) findViewById(R.id.navMore);
        tvRight.setOnClickListener(this);

        cetRemark = (ClearableEditText) findViewById(R.id.cet_remark);
        cetMsg = (ClearableEditText) findViewById(R.id.cet_msg);

    }

    /**
     * Every exit, whether by back or done, plays the exit animation from AppUtil.
     */
    @Override
    public void finish() {
        super.finish();
        AppUtil.finishActivityAnim(this);
    }

    @Override
    public void onClick(View v) {
        try {
            int vid = v.getId();
            if (vid == ucux.bl.R.id.navBack) {
                // Back finishes without setResult, so the caller receives RESULT_CANCELED and no
                // extras.
                finish();
            } else if (vid == R.id.navMore) {

                String remark = cetRemark.getText().toString();
                String msg = cetMsg.getText().toString();

                Intent it = new Intent();
                // The result keys differ from the input keys. The remark comes in as "EXTRA_EXTRA"
                // but goes back as "extra_string", which on input carried the tip. Only the
                // message keeps "extra_string2".
                it.putExtra("extra_string", remark);
                it.putExtra("extra_string2", msg);

                setResult(RESULT_OK, it);

                finish();

            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }
}
