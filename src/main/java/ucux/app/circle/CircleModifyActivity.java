/*
 * Lets the user edit a room's name, description and picture, then submits the changes and hands
 * the updated room back to the caller. onCreate reads the Room from the "extra_data" extra and
 * snapshots its name and description, then builds the views. The two text watchers keep the
 * character-count tips current. Tapping the picture runs a crop process that leaves a new bitmap
 * in a field. On commit, the fields are validated and unchanged forms simply close. A new bitmap
 * is uploaded first and its URL then goes to modifyRoomInfo. onActivityResult relies on the crop
 * process already existing, since picker results are forwarded to it.
 */
package ucux.app.circle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import halo.android.pig.content.media.PigImageCrop;

import java.io.UnsupportedEncodingException;

import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.FBlogBiz;
import ucux.app.managers.AttachmentManager;
import ucux.app.sns.fblog.RoomEvent;
import ucux.app.utils.AppUtil;
import ucux.core.ContentsKt;
import ucux.lib.UxException;
import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.process.ImageForCropProcess;
import ucux.core.content.process.ImageProcess;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.base.AttachmentApi;
import ucux.entity.session.blog.Room;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.base.ApiSubscriber;

public class CircleModifyActivity extends BaseActivityWithSkin implements View.OnClickListener
{
    EditText nameInput;
    EditText descInput;
    ImageView headImg;
    TextView tvNameCntTip;
    TextView tvDescCntTip;
    /**
     * Cropped picture not yet uploaded; null means no new picture was chosen, and it is cleared
     * again once the upload succeeds.
     */
    Bitmap bitmap;
    Room mRoom;
    ImageForCropProcess mAvatarProcess;
    /**
     * Becomes non-empty only after a successful upload, so a retry after a failed modify is not
     * mistaken for an unchanged form even though bitmap was cleared.
     */
    String headUrl="";
    /**
     * Character limit handed to the description watcher; the name watcher passes 20 directly.
     */
    private final static int MAX_DESC_CNT = 60;

    /**
     * Snapshot of the room's name and description when the screen opened, compared in
     * onCommitClick to decide whether anything changed.
     */
    String cacheName;
    String cacheDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_circle_modify);
            applyThemeColorStatusBar();
            // The caller must pass the room under "extra_data"; without it, getName throws and the
            // catch shows the load error instead of the form.
            mRoom=getIntent().getParcelableExtra("extra_data");
            cacheName=mRoom.getName();
            cacheDesc = mRoom.getDesc();
            findViews();
            initViews();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }
    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        this.findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("修改资料");

        TextView mNavAddTv = (TextView) findViewById(R.id.navMore);
        mNavAddTv.setText("完成");
        mNavAddTv.setOnClickListener(this);
        nameInput=(EditText)findViewById(R.id.input_name);
        tvNameCntTip=(TextView)findViewById(R.id.tv_name_cnt_tip);
        nameInput.addTextChangedListener(nameWatcher);
        // Running the watcher once by hand fills the count tip before any typing; the watcher
        // reads the field's own text, so the empty arguments are ignored.
        nameWatcher.onTextChanged("",0,0,0);
        descInput=(EditText)findViewById(R.id.input_desc);
        tvDescCntTip=(TextView)findViewById(R.id.tv_desc_cnt_tip);
        descInput.addTextChangedListener(descWatcher);
        descWatcher.onTextChanged("",0,0,0);
        headImg=(ImageView)findViewById(com.coinsight.hxw.R.id.head_img);
        headImg.setOnClickListener(this);
    }

    private void initViews() {
        // The name is only set when non-empty, and the cursor is moved to its end; the description
        // is set even when null or empty.
        if (!TextUtils.isEmpty(cacheName)) {
            nameInput.setText(cacheName);
            nameInput.setSelection(cacheName.length());
        }
        // The watchers were attached in findViews, so these setText calls also refresh both count
        // tips.
        descInput.setText(cacheDesc);
        ImageLoader.load(mRoom.getPic(),headImg,R.drawable.placeholder_room);
    }
    @Override
    public void onClick(View v) {
        // Commit declares checked exceptions; any failure from the three handlers is shown as a
        // message rather than closing the screen.
        try {
            if (v.getId() == ucux.bl.R.id.navBack)
                this.finish();
            else if (v.getId() == R.id.navMore)
                onCommitClick();
            else if(v.getId() == com.coinsight.hxw.R.id.head_img)
                onAvatarClick();
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    //region onTouch

    /**
     * 点击EditText编辑框之外的地方Et失去焦点
     */
    public boolean isClickEt(View v, MotionEvent ev) {
        if (v != null && v instanceof EditText) {
            int location[] = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                    && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press can hide the keyboard; it is hidden when the focused field was missed, and
        // the event still goes through normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isClickEt(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go straight to the window and fall back to the activity's onTouchEvent
        // when no view consumes them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    //endregion

    //region TextWatch
    ForegroundColorSpan remForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#6AB7ED"));

    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Recomputes the tip from the field's full current text with a limit of 20, passing
            // the watcher itself to the helper.
            AppUtil.showInputLimit(nameInput, tvNameCntTip, 20, nameInput.getText().toString(), nameWatcher, remForegroundColorSpan, true);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private TextWatcher descWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            AppUtil.showInputLimit(descInput, tvDescCntTip, MAX_DESC_CNT, descInput.getText().toString(), descWatcher, remForegroundColorSpan, false);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //endregion
    private void onAvatarClick(){
        // The crop process is created once and reused, and onActivityResult forwards picker
        // results to this same instance.
        if (mAvatarProcess == null) {
            mAvatarProcess = ImageProcess.newAvatarProcess(this, new PigImageCrop.OnImageCropDirectlyResultListener() {
                @Override
                public void onImageCropResult(@NotNull Bitmap bitmap) {
                    try {
                        CircleModifyActivity.this.bitmap = bitmap;
                        headImg.setImageBitmap(bitmap);
                    } catch (Exception e) {
                    }
                }
            });
        }
        mAvatarProcess.invoke();
    }

    private void onCommitClick() throws UxException, UnsupportedEncodingException {
        // Both values are trimmed, so input made only of spaces counts as empty.
        String roomName = nameInput.getText().toString().trim();
        String desc = descInput.getText().toString().trim();
        // Both checks run before returning so that both error tips can show together.
        boolean allCorrect=true;
        if(TextUtils.isEmpty(roomName)) {
            AppUtil.showErrorTip(nameInput, "请输入圈子名字。");
            allCorrect=false;
        }
        if (TextUtils.isEmpty(desc)){
            AppUtil.showErrorTip(descInput, "请简单介绍下圈子吧");
            allCorrect=false;
        }

        if(!allCorrect) return;
        // Nothing changed, so the screen closes without calling setResult and the caller gets the
        // default canceled result.
        if(bitmap == null && TextUtils.isEmpty(headUrl) && roomName.equals(cacheName) && desc.equals(cacheDesc)){
            finish();
            return;
        }
        final SweetAlertDialog dialog=AppUtil.showLoading(this,"正在提交请求，请稍后...");
        // Without a new picture, the room's existing picture URL is submitted unchanged.
        if (bitmap == null) {
            createAsync(dialog,mRoom.getPic(), roomName, desc);
            return;
        }
        dialog.setContentText("正在上传头像，请耐心等候...");
        // With a new picture, the upload must finish first because modifyRoomInfo needs the
        // returned URL.
        AttachmentManager.instance().uploadAttacementAsync("temp.jpg", bitmap, new AttachmentManager.ResultCallback() {

            @Override
            public void onError(Request request, Exception e) {
                AppUtil.toError(dialog,"上传头像失败"+ContentsKt.getFriendlyMessage(e));
            }

            @Override
            public void onResponse(ApiResult<AttachmentApi> data) {
                // Clearing bitmap and recording headUrl means a retry after a failed modify skips
                // the upload and reuses this URL.
                mRoom.setPic(data.getData().getUrl());
                headUrl = data.getData().getUrl();
                bitmap = null;
                createAsync(dialog, data.getData().getUrl(), roomName, desc);
            }
        });
    }

    /**
     * The headUrl parameter shadows the field; the submitted URL is the one passed in.
     */
    private void createAsync(final SweetAlertDialog dialog,final String headUrl, final String roomName, final String desc){
        FBlogApi.modifyRoomInfo(mRoom.getRoomID(),headUrl, roomName, desc).compose(new ApiScheduler<>()).subscribe(new ApiSubscriber<Object>() {
            @Override
            public void onStart() {
                dialog.setContentText("正在提交数据,请稍后...");
            }

            @Override
            public void onNext(Object body) {
                // The room list reload is requested as soon as the server accepts, before the user
                // confirms the success dialog.
                RoomEvent.notifyReloadRoomList();
                AppUtil.toSuccess(dialog, "修改成功。", false, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The local room is updated, saved and returned with RESULT_OK only when
                        // the user taps the success dialog.
                        mRoom.setPic(headUrl);
                        mRoom.setName(roomName);
                        mRoom.setDesc(desc);
                        FBlogBiz.saveRoom(mRoom);
                        Intent intent = new Intent();
                        intent.putExtra("extra_data", mRoom);
                        setResult(Activity.RESULT_OK, intent);
                        dialog.dismiss();
                        CircleModifyActivity.this.finish();
                    }
                });
            }
            @Override
            public void onError(Throwable e) {
                // On failure the dialog shows the reason and the form keeps its values, so the
                // user can commit again.
                AppUtil.toError(dialog, "修改失败,原因："+ContentsKt.getFriendlyMessage(e));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled picker or crop results are ignored; only the image flow's request codes reach
        // the crop process.
        if(resultCode == Activity.RESULT_OK ) {
            try {
                // request codes used by the image pick/crop flow
                if(requestCode == ImageProcess.REQUEST_ALBUMS || requestCode == ImageProcess.REQUEST_CAPTURE || requestCode == ImageProcess.REQUEST_CROP){
                    mAvatarProcess.onActivityResult(requestCode, resultCode, data);
                }
            } catch (Exception e) {
                AppUtil.showExceptionMsg(this, e);
            }
        }
    }

}
