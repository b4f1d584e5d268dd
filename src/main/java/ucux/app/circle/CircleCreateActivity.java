/*
 * A screen for creating a circle (a blog room): it collects a name, a description and an optional
 * avatar, plus either public-circle details (tags, remark, contact) or a private join policy. On
 * commit, onCommitClick validates the fields and preparePost fills the shared postRoom. If a
 * cropped avatar exists, it is uploaded first and its URL is stored on postRoom. createAsync then
 * submits the room, saves the result locally, broadcasts a room-list reload and closes the screen.
 * The join-type, tag and image pickers return through onActivityResult, which updates
 * followType/invCode, circleTags or the avatar bitmap that the commit later reads.
 */
package ucux.app.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.android.pig.content.media.PigImageCrop;
import halo.common.android.listener.LiteTextWatcher;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

import self.lucio.component.sweetdialog.SweetAlertDialog;
import self.lucio.component.switchbutton.SwitchButton;

import ucux.app.R;
import ucux.app.biz.FBlogBiz;
import ucux.app.managers.AttachmentManager;
import ucux.app.managers.InputChecker;
import ucux.app.sns.fblog.RoomEvent;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.core.ContentsKt;
import ucux.lib.UxException;
import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.process.ImageForCropProcess;
import ucux.core.content.process.ImageProcess;
import ucux.entity.base.AttachmentApi;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.Tag;
import ucux.enums.RoomFollowPolicyType;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.FBlogApi;
import ucux.frame.manager.SkinRes;
import ucux.frame.mvp.DefaultSubscriber;

public class CircleCreateActivity extends BaseActivityWithSkin implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    EditText nameInput;
    EditText descInput;
    SwitchButton publicCheck;
    SwitchButton privateCheck;
    LinearLayout typeLayout;
    LinearLayout remarkLayout;
    TextView circleType;
    TextView commitText;
    TextView allowTypeText;
    RelativeLayout allowTypeLayout;
    EditText remarkInput;
    EditText contactNameInput;
    EditText contactTelInput;
    ImageView headImg;

    TextView tvNameCntTip;
    TextView tvDescCntTip;
    TextView tvRemarkCntTip;

    /**
     * Join policy used only for private circles; initViews starts it at ByAdmPermit, and the
     * join-type picker result can replace it.
     */
    private RoomFollowPolicyType followType;
    /**
     * Invitation code returned by the join-type picker; it is sent only when followType is
     * ByInvCode.
     */
    String invCode = "";
    /**
     * Request object created on the first commit and reused afterwards, so a retry overwrites the
     * same Room's fields.
     */
    Room postRoom;
    /**
     * One span is shared by all three input-limit watchers; its colour is read from the skin once,
     * when the activity is constructed.
     */
    ForegroundColorSpan remForegroundColorSpan = new ForegroundColorSpan(SkinRes.getThemeTextColor());
    /**
     * Character limit applied to both the description and the remark fields.
     */
    private static final int MAX_DESC_CNT = 60;
    /**
     * Cropped avatar set by the crop callback; when non-null, the commit uploads it before
     * creating the room.
     */
    Bitmap bitmap;
    /**
     * Tags chosen for a public circle; may be replaced by null from a picker result, so readers
     * check for null and empty.
     */
    ArrayList<Tag> circleTags;
    private ImageForCropProcess mAvatarProcess;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure while inflating or wiring the layout is reported through screenLoadError
        // instead of crashing the activity.
        try {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_create);
        applyThemeColorStatusBar();
        findViews();
        initViews();
        // Created after the views are wired; no click can reach the handlers before onCreate
        // returns, so they always see a list.
        circleTags = new ArrayList<>();
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }
    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }
    /**
     * Each watcher is a field initializer, so it already exists when it is attached here. Calling
     * it once by hand with empty arguments draws the count tip before the user types, because the
     * watcher reads the field's text rather than its arguments.
     */
    private void findViews(){
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView)findViewById(ucux.bl.R.id.navTitle)).setText("创建圈子");

        nameInput=(EditText)findViewById(R.id.input_name);
        tvNameCntTip=findViewById(R.id.tv_name_cnt_tip);
        nameInput.addTextChangedListener(nameWatcher);
        nameWatcher.onTextChanged("", 0, 0, 0);

        descInput=(EditText)findViewById(R.id.input_desc);
        tvDescCntTip=findViewById(R.id.tv_desc_cnt_tip);
        descInput.addTextChangedListener(descWatcher);
        descWatcher.onTextChanged("", 0, 0, 0);

        remarkInput=(EditText)findViewById(R.id.input_remark);
        tvRemarkCntTip=findViewById(R.id.tv_remark_cnt_tip);
        remarkInput.addTextChangedListener(remarkWatcher);
        remarkWatcher.onTextChanged("", 0, 0, 0);

        headImg = findViewById(com.coinsight.hxw.R.id.head_img);
        headImg.setOnClickListener(this);
        publicCheck=(SwitchButton) findViewById(R.id.pb_check);
        publicCheck.setOnCheckedChangeListener(this);
        privateCheck=(SwitchButton)findViewById(R.id.private_check);
        privateCheck.setOnCheckedChangeListener(this);
        typeLayout=(LinearLayout)findViewById(R.id.type_layout);
        remarkLayout=(LinearLayout)findViewById(R.id.remark_layout);
        circleType=(TextView)findViewById(R.id.circle_type);
        circleType.setOnClickListener(this);
        commitText=(TextView)findViewById(R.id.commit_text);
        commitText.setOnClickListener(this);

        allowTypeText=(TextView)findViewById(R.id.allow_type_text);
        allowTypeLayout=(RelativeLayout)findViewById(R.id.allow_type_layout);
        allowTypeLayout.setOnClickListener(this);
        contactNameInput=(EditText)findViewById(R.id.input_contact_name);
        contactTelInput=(EditText)findViewById(R.id.input_contact_tel);
    }
    /**
     * Switching the private switch on leaves the private layout (join type shown, tags and remark
     * hidden) as the starting state.
     */
    private void initViews(){
        followType = RoomFollowPolicyType.ByAdmPermit;
        privateCheck.setChecked(true);
        setAllowTypeText();

    }
    /**
     * Policies other than the three listed, such as AutoAllowed, leave the label unchanged.
     */
    private void setAllowTypeText(){
        if(followType == RoomFollowPolicyType.NeverAllowed){
            allowTypeText.setText("管理员手动添加");
        }else if(followType == RoomFollowPolicyType.ByInvCode){
            allowTypeText.setText(String.format("邀请码加入(%s)", invCode));
        }else if(followType == RoomFollowPolicyType.ByAdmPermit){
            allowTypeText.setText("管理员审核");
        }
    }
    @Override
    public void onClick(View v) {
        // Exceptions from any handler, including a validation UxException thrown by preparePost,
        // are shown as a message and do not end the activity.
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == R.id.commit_text) {
                onCommitClick();
            } else if(v.getId() == R.id.allow_type_layout){
                //选择加入方式
                IntentUtil.runChoiceCircleJoineTypeActivity(this, followType.getValue(), invCode, 606);
            } else if(v.getId() == R.id.circle_type){
                // The current selection is passed in so the picker can show it; the reply comes
                // back in onActivityResult under the same request code.
                IntentUtil.runChoiceCircleTypeActivity(this, circleTags, CircleTagChoiceActivity.REQUEST_CODE_CIRCLE_TYPE);
            }else if (v.getId() == com.coinsight.hxw.R.id.head_img) {
                onAvatarClick();
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    // true when the touch falls outside the given EditText
     public boolean isClickEt(View view, MotionEvent event) {
        // Only a focused EditText can report an outside touch; a null or non-EditText focus
        // returns false, so the keyboard is left alone.
        if (view != null && view instanceof EditText) {
            int[] location = new int[]{0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // Bounds are exclusive. For example, with left 100 and width 200, right is 300, so a
            // touch at x 300 counts as outside and hides the keyboard.
            if (event.getX() > (float) left && event.getX() < (float) right && event.getY() > (float) top) {
                if (event.getY() < (float) bottom) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the soft keyboard is hidden when the touch lands outside the focused
        // EditText. The event is still dispatched normally afterwards, so the tapped view also
        // receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isClickEt(v, ev)) {
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (m != null) {
                    m.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions follow the framework's default dispatch: the window gets the event first,
        // and the activity's onTouchEvent sees it only if no view consumed it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
    private void onAvatarClick() {
        // The crop process is built lazily and then reused. Its result arrives through
        // onActivityResult, which forwards the album, capture and crop request codes to it.
        if (mAvatarProcess == null) {
            mAvatarProcess = ImageProcess.newAvatarProcess(this, new PigImageCrop.OnImageCropDirectlyResultListener() {
                @Override
                public void onImageCropResult(@NotNull Bitmap bitmap) {
                    try {
                        CircleCreateActivity.this.bitmap = bitmap;
                        headImg.setImageBitmap(bitmap);
                    } catch (Exception e) {

                    }
                }

            });

        }
        mAvatarProcess.invoke();
    }
    /**
     * Checks run in order and stop at the first failure with a tip on the offending field. Contact
     * name and phone are required only for a public circle, and the phone must also pass
     * InputChecker.
     */
    private void onCommitClick() throws UxException, UnsupportedEncodingException {
        String name = nameInput.getText().toString().trim();
        String desc = descInput.getText().toString().trim();
        String contactName = contactNameInput.getText().toString().trim();
        String contactTel = contactTelInput.getText().toString().trim();

        if(TextUtils.isEmpty(name)){
            AppUtil.showErrorTip(nameInput, "请输入圈子名字");
            return;
        }
        if(TextUtils.isEmpty(desc)){
            AppUtil.showErrorTip(descInput, "请简单介绍下圈子吧");
            return;
        }

        if(publicCheck.isChecked()){
            if(TextUtils.isEmpty(contactName)){
                AppUtil.showErrorTip(contactNameInput, contactNameInput.getHint().toString().trim());
                return;
            }
            if(TextUtils.isEmpty(contactTel)){
                AppUtil.showErrorTip(contactTelInput, contactTelInput.getHint().toString().trim());
                return;
            }
            if(!InputChecker.isValidTelNumber(contactTel)){
                AppUtil.showErrorTip(contactTelInput, "手机号码格式不正确");
                return;
            }
        }

        // Runs before the loading dialog appears, so a missing-tag UxException reaches onClick's
        // handler without leaving a dialog open.
        preparePost(name, desc, contactName, contactTel);

        final SweetAlertDialog dialog = AppUtil.showLoading(this, "正在提交请求，请稍后...");
        // The avatar upload must finish before the room is created, because its URL goes into
        // postRoom.pic; without an avatar the room is created straight away with an empty pic.
        if (bitmap != null) {
            dialog.setContentText("正在上传头像，请耐心等候...");
            AttachmentManager.instance().uploadAttacementAsync("temp.jpg", bitmap, new AttachmentManager.ResultCallback() {
                @Override
                public void onResponse(ApiResult<AttachmentApi> data) {
                    postRoom.setPic(data.getData().getUrl());
                    createAsync(dialog);
                }
                @Override
                public void onError(Request request, Exception e) {
                    // On upload failure the room is not created; the dialog shows the error and
                    // the user can commit again.
                    AppUtil.toError(dialog, "上传头像失败" + ContentsKt.getFriendlyMessage(e));
                }

            });
        }else {
            createAsync(dialog);
        }
    }
    /**
     * Submits postRoom on the scheduler from ApiScheduler and reuses the caller's loading dialog
     * for progress, error and success states.
     */
    private void createAsync(final SweetAlertDialog dialog){
        FBlogApi.applyRoom(postRoom)
                .compose(new ApiScheduler<Room>())
                .subscribe(new DefaultSubscriber<Room>() {
                    @Override
                    public void onStart() {
                        dialog.setContentText("正在提交数据...");
                    }
                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, "圈子创建失败,原因：" + ContentsKt.getFriendlyMessage(e));
                    }
                    @Override
                    public void onNext(Room r) {
                        FBlogBiz.saveRoom(r);
                        RoomEvent.notifyReloadRoomList();
                        // Privacy 2 marks a public circle, which gets the awaiting-review message;
                        // a private circle (privacy 1) gets the immediate-success message.
                        String message = postRoom.getPrivacy() == 2 ? "圈子创建请求成功，请耐心等待我们的工作人员审核。" : "你的圈子已经创建成功啦！";
                        AppUtil.toSuccess(dialog, message, false, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The screen closes only after the user confirms the success
                                // dialog.
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                });
    }
    /**
     * Public circles must have at least one tag, and this is checked before postRoom is touched.
     * Pic is reset to empty on each call, so a later avatar upload is the only thing that sets it.
     */
    private void preparePost(String name, String desc, String contactName, String contactTel) throws UxException {
        if(publicCheck.isChecked()){
            if(circleTags == null || circleTags.size() == 0){
                throw new UxException("请选择创建的圈子类别");
            }
        }
        if(postRoom == null){
            postRoom = new Room();
        }
        postRoom.setName(name);
        postRoom.setPic("");// else if upload success set uri
        postRoom.setDesc(desc);
        // A public circle always uses AutoAllowed and a blank invitation code, whatever join type
        // was picked. Its tags are sent as a JSON string.
        if(publicCheck.isChecked()){
            String tagsJson = FastJsonKt.toJson(circleTags);
            postRoom.setTags(tagsJson);
            postRoom.setPrivacy(2);
            postRoom.setFollowPolicy(RoomFollowPolicyType.AutoAllowed.getValue());
            postRoom.setRemark(remarkInput.getText().toString());
            postRoom.setInvCode("");
            postRoom.setContact(contactName);
            postRoom.setTel(contactTel);
        }else {
            postRoom.setPrivacy(1);
            postRoom.setFollowPolicy(followType.getValue());
            postRoom.setRemark("");
            // The code is sent only for the invitation-code policy, so a code left over from an
            // earlier pick is not sent under another policy.
            if(followType == RoomFollowPolicyType.ByInvCode){
                postRoom.setInvCode(invCode);
            }else {
                postRoom.setInvCode("");
            }
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            // The two switches are kept mutually exclusive: turning one on clears the other and
            // swaps the visible sections, and turning one off turns the other on, so one mode is
            // always selected.
            if(isChecked){
                if(buttonView.getId() == R.id.pb_check){
                    privateCheck.setChecked(false);
                    allowTypeLayout.setVisibility(View.GONE);
                    typeLayout.setVisibility(View.VISIBLE);
                    remarkLayout.setVisibility(View.VISIBLE);
                }else {
                    publicCheck.setChecked(false);
                    allowTypeLayout.setVisibility(View.VISIBLE);
                    typeLayout.setVisibility(View.GONE);
                    remarkLayout.setVisibility(View.GONE);
                }
            }else {
                if(buttonView.getId() == R.id.pb_check){
                    privateCheck.setChecked(true);
                }else {
                    publicCheck.setChecked(true);
                }
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers change nothing.
        if(resultCode != RESULT_OK){
            return;
        }
        try {
            // 606 is the request code used in onClick for the join-type picker. If the picker
            // omits the policy extra, ByAdmPermit is used.
            if(requestCode == 606){
                followType = RoomFollowPolicyType.valueOf(data.getIntExtra("extra_data", RoomFollowPolicyType.ByAdmPermit.getValue()));
                invCode = data.getStringExtra("extra_string");
                setAllowTypeText();
            }else if(requestCode == CircleTagChoiceActivity.REQUEST_CODE_CIRCLE_TYPE){
                // The picker may return null here; onCircleTagsBack and preparePost both treat
                // null as no selection.
                circleTags = data.getParcelableArrayListExtra("extra_data");
                onCircleTagsBack();
            } else if (requestCode == ImageProcess.REQUEST_ALBUMS || requestCode == ImageProcess.REQUEST_CAPTURE || requestCode == ImageProcess.REQUEST_CROP) {
                mAvatarProcess.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(CircleCreateActivity.this, ex);
        }

    }

    /**
     * Each tag name is followed by a semicolon; for example, tags A and B display as "A;B;". An
     * empty or null list shows the prompt text again.
     */
    private void onCircleTagsBack(){
        if(circleTags == null || circleTags.size() == 0){
            circleType.setText("请选择圈子类别");
        }else {
            StringBuilder sb = new StringBuilder();
            for (Tag t : circleTags) {
                sb.append(t.getMenuName()).append(";");
            }
            circleType.setText(sb.toString());
        }
    }
    /**
     * Limits the name to 20 characters and updates its count tip; it is the only one of the three
     * watchers that passes true as the final flag.
     */
    private TextWatcher nameWatcher = new LiteTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            AppUtil.showInputLimit(CircleCreateActivity.this.nameInput, CircleCreateActivity.this.tvNameCntTip,
                    20,
                    CircleCreateActivity.this.nameInput.getText().toString(),
                    CircleCreateActivity.this.nameWatcher,
                    CircleCreateActivity.this.remForegroundColorSpan, true);
        }
    };
    /**
     * The description and remark watchers differ only in their field and tip views; both use
     * MAX_DESC_CNT.
     */
    private TextWatcher descWatcher = new LiteTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            AppUtil.showInputLimit(CircleCreateActivity.this.descInput, CircleCreateActivity.this.tvDescCntTip,
                    CircleCreateActivity.MAX_DESC_CNT,
                    CircleCreateActivity.this.descInput.getText().toString(),
                    CircleCreateActivity.this.descWatcher,
                    CircleCreateActivity.this.remForegroundColorSpan, false);
        }
    };
    private TextWatcher remarkWatcher = new LiteTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            AppUtil.showInputLimit(CircleCreateActivity.this.remarkInput, CircleCreateActivity.this.tvRemarkCntTip,
                    CircleCreateActivity.MAX_DESC_CNT,
                    CircleCreateActivity.this.remarkInput.getText().toString(),
                    CircleCreateActivity.this.remarkWatcher,
                    CircleCreateActivity.this.remForegroundColorSpan, false);
        }
    };
}
