/*
 * Shows one editable text field whose title, hint, length limit and line count are chosen by the
 * integer extra "whicth". It then hands the trimmed text back to the caller as an activity result.
 * onCreate reads the extras into fields before initTitle runs, because initTitle uses those fields
 * to prefill the field for the chosen mode. The navMore button calls onclickDealData, which puts
 * the text under a key that also depends on the mode and finishes with RESULT_OK. The back button
 * finishes without setting a result.
 */
package ucux.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.TextKeyListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import halo.common.android.widget.ClearableEditText;

import ucux.app.R;
import ucux.frame.activity.base.BaseActivityWithSkin;

public class ModifyNickActivity extends BaseActivityWithSkin implements View.OnClickListener {

    /**
     * Mode read from the "whicth" extra, defaulting to 0. Values 1 to 5 are handled; any other
     * value leaves the layout's default field and returns a result intent with no extra.
     */
    private int mWhitch;
    private String mInvCode;
    private String lNickName;
    private String mGroupName;
    private String mGroupDesc;
    private ClearableEditText et_nick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick);
        applyThemeColorStatusBar();

        Intent intent= getIntent();
         mWhitch=intent.getIntExtra("whicth",0);

        // Each optional string extra is copied only when present, so a missing extra leaves its
        // field null.
        if(intent.getStringExtra("InvCode")!=null)
        mInvCode= intent.getStringExtra("InvCode");
        if(intent.getStringExtra("nickName")!=null)
        lNickName=intent.getStringExtra("nickName");

        if(intent.getStringExtra("GroupName")!=null)
            mGroupName=intent.getStringExtra("GroupName");

        if(intent.getStringExtra("GroupDesc")!=null)
            mGroupDesc=intent.getStringExtra("GroupDesc");
         // Must be looked up before initTitle, which configures this view for the chosen mode.
         et_nick= (ClearableEditText) findViewById(R.id.et_nick);

        initTitle();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initTitle(){

        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        TextView navText= (TextView) findViewById(R.id.navMore);
        TextView tv_title= (TextView) findViewById(ucux.bl.R.id.navTitle);
        navText.setOnClickListener(this);
        navText.setVisibility(View.VISIBLE);
        navText.setText("确定");
        LinearLayout ll_editext= (LinearLayout) findViewById(R.id.ll_editext);
        //Flag=1昵称，Flag=2举报，Flag=3邀请码
        if(mWhitch==1){
             tv_title.setText("修改昵称");
            et_nick.setVisibility(View.VISIBLE);
             // Mode 1 prefills the field only when a nickname was passed in.
             if(lNickName !=null){ et_nick.setText(lNickName);}

        }else if (mWhitch==2){
            // Mode 2 starts empty and turns the field into a multi-line box at least three lines
            // tall.
            et_nick.setVisibility(View.VISIBLE);
            tv_title.setText("举报");
            et_nick.setMinLines(3);
            et_nick.setHint("请输入举报内容");
            et_nick.setSingleLine(false);

        }else if(mWhitch==3){
            tv_title.setText("修改邀请码");
            et_nick.setText(mInvCode);
            et_nick.setHint("请输入四位邀请码");
            ///输入数字
            DigitsKeyListener numericOnlyListener = new DigitsKeyListener(false, true);
            et_nick.setKeyListener(numericOnlyListener);
            ///最大长度为4
            int maxLength = 4;
            // Replaces any existing filters; with a limit of 4, a fifth typed or pasted character
            // is cut off.
            InputFilter[] fa = {new InputFilter.LengthFilter(maxLength)};
            et_nick.setFilters(fa);
            et_nick.setKeyListener(new TextKeyListener
                    (TextKeyListener.Capitalize.NONE, true) {
                // Reporting TYPE_CLASS_NUMBER makes the view request a numeric keyboard for this
                // mode.
                @Override
                public int getInputType() {
                    //返回一个数字输入类型的属性
                    return InputType.TYPE_CLASS_NUMBER;
                }
            });

        }else if (mWhitch == 4) {
            tv_title.setText("修改群聊名称");
            et_nick.setText(mGroupName);
            // Mode 4 prefills the current group name and caps it at 20 characters.
            int maxLength = 20;
            InputFilter[] fa = {new InputFilter.LengthFilter(maxLength)};
            et_nick.setFilters(fa);

        }else if(mWhitch ==5) {
            // Mode 5 is a multi-line field of at least three lines, prefilled with the current
            // description and capped at 200 characters.
            tv_title.setText("修改群聊简介");
            et_nick.setMinLines(3);
            et_nick.setText(mGroupDesc);
            et_nick.setSingleLine(false);
            int maxLength = 200;
            InputFilter[] fa = {new InputFilter.LengthFilter(maxLength)};
            et_nick.setFilters(fa);
        }

    }

    @Override
    public void onClick(View view) {
        int resid=view.getId();
        if (resid == R.id.navMore) {
            onclickDealData();
        } else if (resid == ucux.bl.R.id.navBack) {
            finish();
        }
    }

    private void onclickDealData(){
        // Trimming makes input of only spaces count as empty; for example "  Tom " is returned as
        // "Tom".
        String str = et_nick.getText().toString().trim();
        // Empty input returns without finishing, so the screen stays open for further editing.
        if (str == null || TextUtils.isEmpty(str.trim())){
            return;
        }
        Intent intent=new Intent();
        // The result key follows the mode. With no matching case, the intent carries no extra but
        // is still returned with RESULT_OK.
        switch (mWhitch){
            case 1:
                intent.putExtra("Nick", str);
                break;
            case 2:
                intent.putExtra("Content", str);
                break;
            case 3:
                intent.putExtra("InvCode", str);
                break;
            case 4:
                intent.putExtra("GroupName", str);
                break;
            case 5:
                intent.putExtra("GroupDesc", str);
                break;
        }
        setResult(RESULT_OK,intent);
        finish();
    }
}
