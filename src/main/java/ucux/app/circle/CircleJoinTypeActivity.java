/*
 * Lets a room owner choose how others may join a circle: only with admin approval, never, or with
 * an invite code. The starting policy and code come from intent extras and are cached, so
 * confirming with nothing changed just closes the screen. Choosing the invite-code option shows
 * the code row and creates a random four-digit code when none exists; tapping the row opens a
 * number entry screen whose result replaces the code. When the extra_boolean extra is true the
 * change is sent to the server for roomId; otherwise the chosen policy and code are returned to
 * the caller as the activity result.
 */
package ucux.app.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import halo.common.android.util.Util_deviceKt;

import java.security.SecureRandom;
import java.util.Random;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.core.content.net.base.ApiScheduler;
import ucux.enums.RoomFollowPolicyType;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.base.ApiSubscriber;

public class CircleJoinTypeActivity extends BaseActivityWithSkin implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Request code for the invite-code entry screen, checked in onActivityResult.
     */
    public static final int REQUEST_CODE_ALLOW_TYPE = 606;

    TextView tvHeadRight, joinCode;
    RadioGroup rGroup;
    RoomFollowPolicyType type = RoomFollowPolicyType.ByAdmPermit;
    /**
     * True when this screen must save the policy to the server itself instead of only returning
     * it.
     */
    boolean indicateChange = false;
    long roomId;

    String invCode;
    /**
     * Starting values, compared against the current choice in onOkClick to detect a change.
     */
    String invCodeCache;
    RoomFollowPolicyType typeCache;
    RelativeLayout lotInviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_join_type_circle);
            applyThemeColorStatusBar();
            initViews();

        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    protected void initViews() {

        tvHeadRight = (TextView)findViewById(R.id.navMore);
        indicateChange = getIntent().getBooleanExtra("extra_boolean", false);
        if(indicateChange)
        {
            // The room id is only read in server-save mode, where modifyRoomFollowPolicy needs it.
            roomId = getIntent().getLongExtra("EXTRA_EXTRA", 0);
        }
        tvHeadRight.setVisibility(View.VISIBLE);
        tvHeadRight.setText("确认");
        tvHeadRight.setOnClickListener(this);

        invCode = getIntent().getStringExtra("extra_string");
        // Missing policy extra falls back to admin approval.
        type = RoomFollowPolicyType.valueOf(getIntent().getIntExtra("extra_data", RoomFollowPolicyType.ByAdmPermit.getValue()));
        invCodeCache = invCode;
        typeCache = type;

        TextView tv = (TextView) findViewById(ucux.bl.R.id.navTitle);
        tv.setText("加入权限");

        View back = findViewById(ucux.bl.R.id.navBack);
        back.setOnClickListener(this);

        lotInviteCode = (RelativeLayout)findViewById(R.id.lot_invite_code);
        lotInviteCode.setOnClickListener(this);
        joinCode = (TextView)findViewById(R.id.join_code);

        rGroup = (RadioGroup) findViewById(R.id.type_group);
        setRadiosValue();
    }

    private void setRadiosValue() {
        // Any policy other than never-allowed or invite-code selects the admin-approval button.
        int id = R.id.admin_rb;
        if (type != RoomFollowPolicyType.ByAdmPermit) {
            if (type == RoomFollowPolicyType.NeverAllowed) {
                id = R.id.deny_rb;
            }
            else if (type == RoomFollowPolicyType.ByInvCode) {
                id = R.id.code_rb;
            }
        }
        // The group is checked before the listener is attached, so setRbStatus is called directly
        // to sync type and the code row.
        rGroup.check(id);
        setRbStatus(id);
        rGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if(v.getId() == R.id.navMore){

                onOkClick();
            }
            else if(v.getId() == R.id.lot_invite_code){
                PBIntentUtl.getNumberCodeActivity(this, REQUEST_CODE_ALLOW_TYPE, "更改邀请码", false);
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case REQUEST_CODE_ALLOW_TYPE:
                try {
                    // The code entered on the number screen replaces the current code and is shown
                    // in the row.
                    invCode = data.getStringExtra("extra_data");
                    joinCode.setText(invCode);
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void onOkClick() {
        // No change means the same policy and, for invite-code, the same code; invCode is
        // non-empty for invite-code because selecting that option fills it.
        if (type == typeCache &&
                (type != RoomFollowPolicyType.ByInvCode || (type == RoomFollowPolicyType.ByInvCode && invCode.equals(invCodeCache)))) {
            finish();
            return;
        }
        // Caller-saved mode: the policy value and code are returned as extra_data and
        // extra_string.
        if(!indicateChange){
            Intent data = new Intent();
            data.putExtra("extra_data", type.getValue());
            data.putExtra("extra_string", invCode);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Server mode needs a network connection; without one a toast is shown and the screen
            // stays open.
            if (!Util_deviceKt.isNetworkConnected(this)) {
                AppUtil.showTostMsg(this, "当前无网络连接，请检查您的网络设置。");
                return;
            }

            FBlogApi.modifyRoomFollowPolicy(roomId, type, invCode)
                    .compose(new ApiScheduler<>())
                    .subscribe(new ApiSubscriber<Object>() {
                        @Override
                        public void onError(Throwable e) {
                            asToErrorDialog(e);
                        }

                        @Override
                        public void onNext(Object result) {
                            // The result is set before the success dialog finishes the activity,
                            // so the caller receives the new policy and code.
                            Intent data = new Intent();
                            data.putExtra("extra_data", type.getValue());
                            data.putExtra("extra_string", invCode);
                            setResult(RESULT_OK, data);
                            AppUtil.toSuccessAndFinish(mActivity, getDialog(), "修改成功.");
                        }

                        @Override
                        public void onStart() {
                            asShowLoading(mActivity, "正在提交修改...");
                        }
                    });
        }
    }

    /**
     * Maps the checked radio id to a policy and shows the invite-code row only for the code
     * option; any unmatched id becomes admin approval.
     */
    private void setRbStatus(int id) {
        if (id == R.id.deny_rb) {
            type = RoomFollowPolicyType.NeverAllowed;
            lotInviteCode.setVisibility(View.GONE);

        } else if (id == R.id.code_rb) {
            type = RoomFollowPolicyType.ByInvCode;

            lotInviteCode.setVisibility(View.VISIBLE);
            // Each of the four digits is drawn separately from 0 to 9, so a code such as 0,7,3,9
            // becomes "0739" and keeps its leading zero.
            if(TextUtils.isEmpty(invCode)) {// 随机生成4位数字号码
                Random rd = new SecureRandom();
                int u, v, k, l;
                u = rd.nextInt(10);
                v = rd.nextInt(10);
                k = rd.nextInt(10);
                l = rd.nextInt(10);
                invCode = String.format("%d%d%d%d", u, v, k, l);
            }
            joinCode.setText(invCode);

        } else {
            type = RoomFollowPolicyType.ByAdmPermit;
            lotInviteCode.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {
            setRbStatus(checkedId);
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }

    }

}
