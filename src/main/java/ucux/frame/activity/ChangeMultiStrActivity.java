/*
 * Lets the user edit one text value passed in by the starting activity, then returns the result.
 * The caller supplies a title, a maximum length and an initial string as intent extras. onCreate
 * binds the views, and initViews reads the extras and registers the activity as its own text
 * watcher. After that, each edit shows or hides the save button and rewrites a colored tip; the
 * tip counts the characters left, or cuts the input back when it exceeds the maximum. Saving
 * returns RESULT_OK with the new text only when it differs from the initial value, and
 * RESULT_CANCELED otherwise.
 */
package ucux.frame.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ucux.frame.R;
import ucux.frame.R2;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;

/**
 * 多个字符串
 */

public class ChangeMultiStrActivity extends BaseActivityWithSkin implements TextWatcher {
    /**
     * Request code for callers that start this screen to edit a personal signature.
     */
    public static final int REQUEST_CODE_PERSONAL_SIGN = 0xFE01;
    private static final String TAG = ChangeMultiStrActivity.class.getSimpleName();

    @BindView(R2.id.navBack)
    TextView navBack;
    @BindView(R2.id.navMore)
    TextView navMore;
    @BindView(R2.id.tv_tip)
    TextView editTip;
    @BindView(R2.id.et_input)
    EditText editText;

    private int maxInputCnt = 0;

    @BindView(R2.id.navTitle)
    TextView tvTitle;

    private String extraStr;
    /**
     * One shared span that colors the remaining count; it is reattached to each new tip builder.
     */
    ForegroundColorSpan remForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#6AB7ED"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Any failure during layout, binding or reading extras goes to AppUtil.onActivityLoadError
        // instead of crashing.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_change_multi_string);
            applyThemeColorStatusBar();
            ButterKnife.bind(this);
            initViews();
        } catch (Exception e) {
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {

        Intent intent = getIntent();
        String title = intent.getStringExtra("extra_title");
        tvTitle.setText(title);
        // Without the extra the limit is 0, so any typed text is cut back to empty.
        maxInputCnt = intent.getIntExtra("extra_integer", 0);
        extraStr = intent.getStringExtra("extra_string");
        if (!TextUtils.isEmpty(extraStr)) {
            editText.setText(extraStr);
            editText.setSelection(extraStr.length());
        } else
            extraStr = "";
        // Registered after the initial setText, so the prefilled text does not update the tip or
        // the save button.
        editText.addTextChangedListener(this);
        navMore.setText("保存");
        // Hidden until the first edit leaves non-empty text.
        navMore.setVisibility(View.INVISIBLE);
    }

    @OnClick(R2.id.navBack)
    void onNavBackClick(View view) {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }

    }

    @OnClick(R2.id.navMore)
    void onNavMoreClick(View view) {
        try {

            String content = editText.getText().toString();
            // Unchanged text, such as reopening with "abc" and saving "abc", reports cancel so the
            // caller can skip updating.
            if (extraStr.equals(content)) {
                setResult(RESULT_CANCELED);
            } else {
                Intent data = new Intent();
                data.putExtra("extra_string", content);
                setResult(RESULT_OK, data);
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }

    }

    private void setEditTipString(String string) {
        // Example: limit 10 and 12 characters give cnt -2, so the text is cut to 10 characters and
        // the tip reads the title plus 不能超过10个字, with 10 in red.
        int cnt = maxInputCnt - string.length();
        if (cnt < 0) {
            // Detaching the watcher keeps this setText from re-entering onTextChanged while the
            // text is truncated.
            editText.removeTextChangedListener(this);
            editText.setText(string.substring(0, maxInputCnt));
            // Places the cursor at the end of the truncated text.
            editText.setSelection(maxInputCnt);
            editText.addTextChangedListener(this);

            String strMax = tvTitle.getText().toString() + "不能超过" + maxInputCnt + "个字";
            int sp = strMax.indexOf(String.valueOf(maxInputCnt));
            int ep = sp + String.valueOf(maxInputCnt).length();
            SpannableStringBuilder ssb = new SpannableStringBuilder(strMax);
            ssb.setSpan(new ForegroundColorSpan(Color.RED), sp, ep, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            editTip.setText(ssb);

        } else {
            String strMax = "您还可以输入" + cnt + "个字！";
            // Example: limit 10 with 3 characters gives cnt 7, and the span covers the single
            // digit 7.
            int sp = strMax.indexOf(String.valueOf(cnt));
            int ep = sp + String.valueOf(cnt).length();
            SpannableStringBuilder ssb = new SpannableStringBuilder(strMax);
            ssb.setSpan(remForegroundColorSpan, sp, ep, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            editTip.setText(ssb);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Runs on every change, so clearing the field hides save again.
            navMore.setVisibility(0 == editText.getText().length() ? View.INVISIBLE : View.VISIBLE);
            setEditTipString(editText.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
