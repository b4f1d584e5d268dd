/*
 * Shows a NumberCodeView for entering a code and returns the entered value to the caller under
 * "extra_data" with RESULT_OK. The title comes from "extra_title", and "extra_boolean" switches
 * the view's password mode, defaulting to false.
 */
package ucux.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.app.views.widgets.NumberCodeView;
import ucux.frame.activity.base.BaseActivityWithSkin;

public class NumberCodeActivity extends BaseActivityWithSkin implements View.OnClickListener {

    private NumberCodeView mNumberCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_number_code);
            applyThemeColorStatusBar();

            findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);

            String txt = getIntent().getStringExtra("extra_title");
            // An absent or empty title falls back to the default caption.
            txt = TextUtils.isEmpty(txt) ? "验证码" : txt;
            ((TextView)findViewById(ucux.bl.R.id.navTitle)).setText(txt);

            boolean isPwd = getIntent().getBooleanExtra("extra_boolean", false);

            mNumberCodeView = (NumberCodeView)findViewById(R.id.numberCodeView);
            mNumberCodeView.isPassword(isPwd);
            // The callback fires when the view reports a result and closes the screen, so the
            // caller receives the value in onActivityResult.
            mNumberCodeView.setNumberCodeCallback(new NumberCodeView.OnInputNumberCodeCallback() {
                @Override
                public void onResult(String value) {
                    Intent data = new Intent();
                    data.putExtra("extra_data", value);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });

        }catch (Exception e){
           AppUtil.screenLoadError(this,e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    /**
     * Only the back button is registered with this listener, so any click here closes the screen
     * without a result.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
