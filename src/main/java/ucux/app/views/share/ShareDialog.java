/*
 * Shows a bottom sheet that offers share targets for the content in a ShareConfig and carries out
 * the chosen share. onCreate stretches the window and both scroll rows to the screen width, then
 * findViews binds the views and click listeners, and only after that initViews picks which rows to
 * show from the share type. onClick sends external targets to ShareManager and in-app targets to
 * the helper methods. File content (type 9) and video content (type 5) with no positive server id
 * first get an upload prompt, and the upload starts from the host Activity with a request code.
 */
package ucux.app.views.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import halo.common.android.util.Util_intentKt;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.ForwordBiz;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.app.sns.fblog.room.session.RoomSessionIndexUI;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.views.widgets.AlphaImageView;
import ucux.app.views.widgets.ShareContentView;
import ucux.entity.content.BaseContent;
import ucux.entity.content.FileContent;
import ucux.entity.content.VideoContent;
import ucux.frame.delegate.ShareConfig;
import ucux.frame.manager.ShareManager;

public class ShareDialog extends Dialog implements View.OnClickListener{

    public static final int REQUEST_CODE_SHARE_TO_PM=0XEC01;

    /**
     * Request code for the file upload started from showUploadFileDialog.
     */
    public static final int REQUEST_CODE_UPLOAD_PM_FILE=0XEC02;

    /**
     * Request code for a video upload whose result is meant to go on to the info share.
     */
    public static final int REQUEST_CODE_UPLOAD_PM_VIDEO_SHARE_TO_INFO=0XEC03;

    /**
     * Request code for a video upload whose result is meant to go on to the circle share.
     */
    public static final int REQUEST_CODE_UPLOAD_PM_VIDEO_SHARE_TO_CIRCLE=0XEC04;

    TextView cancelText;
    AlphaImageView chatImg;
    AlphaImageView weiXinImg;
    AlphaImageView circleImg;
    AlphaImageView qqImg;
    AlphaImageView qzoneImg;
    AlphaImageView infoImg;
    AlphaImageView pmImg;
    AlphaImageView smsImg;
    AlphaImageView uxCircleImg;
    LinearLayout shareUxLayout;
    LinearLayout shareSocialLayout;
    ShareContentView shareContentView;
    LinearLayout shareContentRoot;

    /**
     * Time in milliseconds of the last ACTION_DOWN, which onTouchEvent uses to tell a quick tap
     * from a longer press.
     */
    long dTime=0;

    LinearLayout circleMenuLayout;

    /**
     * Set in onAttachedToWindow and passed to the ShareManager calls; it stays null when no owner
     * Activity was set and the context is not an Activity.
     */
    Activity owner=null;

    HorizontalScrollView shareScroll;
    HorizontalScrollView handleScroll;
    private Context mContext;

    private ShareConfig shareConfig;

    /**
     * Uses the translucent dialog theme by default.
     */
    public ShareDialog(Context context,ShareConfig shareConfig) {
        this(context, R.style.TranslucentDialog,shareConfig);
    }

    /**
     * shareConfig and its baseContent must be non-null before onCreate, because initViews reads
     * both without checks.
     */
    public ShareDialog(Context context, int themeResId, ShareConfig shareConfig) {
        super(context, themeResId);
        mContext = context;
        this.shareConfig=shareConfig;
    }

    public ShareConfig getShareConfig() {
        return shareConfig;
    }

    /**
     * Changing the config after onCreate does not refresh the views, since initViews runs only
     * from onCreate.
     */
    public void setShareConfig(ShareConfig shareConfig) {
        this.shareConfig = shareConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_share_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.PushUpAnim);

        shareScroll=findViewById(R.id.scroll_share);
        ViewGroup.LayoutParams layoutParams=shareScroll.getLayoutParams();
        // The same pixel width goes to the share row, the window and the handle row, so the sheet
        // fills the full screen width.
        int width=getContext().getResources().getDisplayMetrics().widthPixels;
        layoutParams.width=width;
        shareScroll.setLayoutParams(layoutParams);

        WindowManager.LayoutParams lp= getWindow().getAttributes();
        lp.width=width;
        getWindow().setAttributes(lp);

        handleScroll=findViewById(R.id.handle_scroll);
        ViewGroup.LayoutParams layoutParams1 =handleScroll.getLayoutParams();
        layoutParams1.width=width;
        handleScroll.setLayoutParams(layoutParams1);
        // findViews must run first, because initViews uses the layout fields it assigns.
        findViews();
        initViews();
    }

    private void initViews() {
        // For InnerUX only the in-app row shows; type 5 content also swaps the two inner rows and
        // shows the circle item.
        if(shareConfig.shareType== ShareConfig.ShareType.InnerUX){
            shareUxLayout.setVisibility(View.VISIBLE);
            shareSocialLayout.setVisibility(View.GONE);
            if(shareConfig.baseContent.getType()==5){//视频
                findViewById(R.id.share_dialog_ll_1).setVisibility(View.VISIBLE);
                findViewById(R.id.share_dialog_ll_2).setVisibility(View.GONE);
                circleMenuLayout.setVisibility(View.VISIBLE);
            }
        }else if((shareConfig.shareType== ShareConfig.ShareType.OutUX)){
            shareUxLayout.setVisibility(View.GONE);
            shareSocialLayout.setVisibility(View.VISIBLE);
        }else if((shareConfig.shareType== ShareConfig.ShareType.Info)){
            circleMenuLayout.setVisibility(View.GONE);
            shareUxLayout.setVisibility(View.VISIBLE);
            shareSocialLayout.setVisibility(View.GONE);
        }else {
            shareUxLayout.setVisibility(View.VISIBLE);
            shareSocialLayout.setVisibility(View.VISIBLE);
        }

        shareContentView.setContent(shareConfig.baseContent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch counts as a tap outside when ACTION_UP lands above the content root and comes
        // within the tap timeout of the last ACTION_DOWN. For example, with a 100 ms timeout, a
        // down at 1000 and an up at 1080 dismisses the sheet, while an up at 1200 falls through to
        // the default handling.
        if(event.getAction()== MotionEvent.ACTION_UP) {
            if(event.getY()<shareContentRoot.getY()){
                if((System.currentTimeMillis()-dTime)<ViewConfiguration.getTapTimeout()){
                    dismiss();
                    return true;
                }
            }
        }else if(event.getAction()==MotionEvent.ACTION_DOWN){
            dTime=System.currentTimeMillis();
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An owner Activity set explicitly takes priority, and the constructor context is the
        // fallback.
        owner=getOwnerActivity();
        if(owner==null){
            owner=(mContext instanceof Activity)?(Activity)mContext:null;
        }
    }

    /**
     * Every share icon and the cancel text route to onClick; the layouts and content view are
     * looked up for initViews and onTouchEvent.
     */
    private void findViews() {
        cancelText =findViewById(R.id.cancel_text);
        cancelText.setOnClickListener(this);

        chatImg =findViewById(R.id.share_chat_img);
        chatImg.setOnClickListener(this);

        weiXinImg =findViewById(R.id.share_weixin_img);
        weiXinImg.setOnClickListener(this);

        circleImg =findViewById(R.id.share_circlefriends_img);
        circleImg.setOnClickListener(this);

        qqImg =findViewById(R.id.share_qq_img);
        qqImg.setOnClickListener(this);

        qzoneImg =findViewById(R.id.share_qzone_img);
        qzoneImg.setOnClickListener(this);

        infoImg =findViewById(R.id.share_info_img);
        infoImg.setOnClickListener(this);

        pmImg =findViewById(R.id.share_pm_img);
        pmImg.setOnClickListener(this);

        uxCircleImg =findViewById(R.id.share_circle_img);
        uxCircleImg.setOnClickListener(this);

        smsImg =findViewById(R.id.share_sms_img);
        smsImg.setOnClickListener(this);

        shareUxLayout=findViewById(R.id.lot_share_ux);
        shareSocialLayout=findViewById(R.id.lot_share_social);

        shareContentView=findViewById(R.id.share_content_view);

        circleMenuLayout=findViewById(R.id.menu_item_circle);

        shareContentRoot=findViewById(R.id.lot_share_content_root);
    }

    @Override
    public void onClick(View v) {
        // Any exception thrown by a share action is shown to the user through AppUtil instead of
        // escaping the click handler.
        try {
            int viewid=v.getId();
            if (viewid == R.id.cancel_text) {//取消
                dismiss();
            }else if (viewid== R.id.share_chat_img) {//群聊天

            } else if (viewid == R.id.share_weixin_img) {//微信好友
                // The WeChat branches leave the sheet open, while the QQ and QZone branches
                // dismiss it after the call.
                ShareManager.INSTANCE.shareToWx(owner,shareConfig, false);
            } else if (viewid == R.id.share_circlefriends_img) {//朋友圈
                ShareManager.INSTANCE.shareToWx(owner,shareConfig, true);
            } else if (viewid == R.id.share_qq_img) {
                ShareManager.INSTANCE.shareToQQ(owner,shareConfig);
                dismiss();
            } else if (viewid == R.id.share_qzone_img) {//空间
                ShareManager.INSTANCE.shareToQZone(owner, shareConfig);
                dismiss();
            } else if (viewid == R.id.share_info_img) {                 //decide where to publish info
                // The sheet closes right away, even when shareToInfo has just opened the upload
                // prompt.
                shareToInfo();
                dismiss();
            } else if (viewid == R.id.share_pm_img) {
                // onSharePmClick and shareToCircle decide for themselves when the sheet closes.
                onSharePmClick();
            } else if (viewid == R.id.share_circle_img) {                 //share to circle
                shareToCircle();
            } else if (viewid == R.id.share_sms_img) {                 //share to sms
                // Opens an SMS composer with no recipient and a body built from the shared
                // content.
                Util_intentKt.startIntentForSMS(mContext, "", ForwordBiz.GetUXForwardSMS(shareConfig.baseContent));
                dismiss();
            }
        }catch (Exception e){
            AppUtil.showExceptionMsg(getContext(),e);
        }
    }

    /**
     * Needs a local copy of the file: a null or empty LocalFileUrl shows a toast and nothing else
     * happens. On confirm the prompt closes, and the upload and the sheet's dismissal happen only
     * when the context is an Activity.
     */
    private void showUploadFileDialog(final FileContent content){

        final String localFilePath=content.LocalFileUrl;
        if(TextUtils.isEmpty(localFilePath)){
            ucux.frame.util.AppUtil.showToast(mContext,"文件尚未下载,无法分享.");
            return;
        }

        SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(mContext, 3);
        sweetAlertDialog.setContentText("文件还未上传到服务器,需要先上传才能分享,是否上传");
        sweetAlertDialog.setCancelable(true);
        sweetAlertDialog.setCanceledOnTouchOutside(true);
        sweetAlertDialog.
                setConfirmText("上传").
                setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                if(mContext instanceof Activity){
                    FileShareUtil.uploadFile((Activity)mContext,localFilePath,REQUEST_CODE_UPLOAD_PM_FILE);
                    dismiss();
                }
            }
        });

        sweetAlertDialog.setCancelText("取消");

        sweetAlertDialog.show();
    }

    /**
     * The caller's request code is passed through unchanged, which keeps the info and circle flows
     * apart. Unlike the file prompt, confirming here dismisses the sheet even when the context is
     * not an Activity.
     */
    private void showUploadVideoDialog(final VideoContent vc, final int requestCode){

        if(TextUtils.isEmpty(vc.getLocalDataUrl())){
            ucux.frame.util.AppUtil.showToast(mContext,"视频尚未下载,无法分享.");
            return;
        }

        SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(mContext, 3);
        sweetAlertDialog.setContentText("视频还未上传到服务器,需要先上传才能分享,是否上传");
        sweetAlertDialog.setCancelable(true);
        sweetAlertDialog.setCanceledOnTouchOutside(true);
        sweetAlertDialog.
                setConfirmText("上传").
                setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        if(mContext instanceof Activity){
                            FileShareUtil.uploadVideo((Activity)mContext,vc.getLocalDataUrl(),requestCode);
                        }
                        dismiss();
                    }
                });
        sweetAlertDialog.setCancelText("取消");
        sweetAlertDialog.show();
    }

    /**
     * A positive FID or Fid means the file or video is already on the server and can be shared at
     * once; anything else leads to the upload prompt. The casts depend on getType 9 and 5 matching
     * FileContent and VideoContent.
     */
    private void shareToInfo(){
        BaseContent baseContent= shareConfig.baseContent;

        if(baseContent.getType()==9) {//文件特殊对待
            FileContent fc = (FileContent) baseContent;
            if (fc.FID > 0) {
                ShareUtil.shareToInfo(mContext,baseContent);
            } else {
                showUploadFileDialog(fc);
            }
        }else if(baseContent.getType()==5){//视频
            VideoContent vc=(VideoContent) baseContent;
            if(vc.getFid()>0){
                ShareUtil.shareToInfo(mContext,baseContent);
            }else {
                showUploadVideoDialog(vc, REQUEST_CODE_UPLOAD_PM_VIDEO_SHARE_TO_INFO);
            }
        }else {
            ShareUtil.shareToInfo(mContext, baseContent);
        }
    }

    /**
     * A file without an FID leaves the sheet open behind the upload prompt, whose confirm then
     * closes it. Video dismisses the sheet right away in both branches.
     */
    private void shareToCircle(){
        BaseContent baseContent= shareConfig.baseContent;
        if(baseContent.getType()==9) {//文件
            FileContent fc = (FileContent) baseContent;
            if (fc.FID > 0) {
                shareContentToFblogInternal(fc);
                dismiss();
            } else {
                showUploadFileDialog(fc);
            }
        }else if(baseContent.getType()==5){//视频
            VideoContent vc=(VideoContent) baseContent;
            if(vc.getFid()>0){
                shareContentToFblogInternal(baseContent);
            }else {
                showUploadVideoDialog(vc, REQUEST_CODE_UPLOAD_PM_VIDEO_SHARE_TO_CIRCLE);
            }
            dismiss();
        } else {
            shareContentToFblogInternal(baseContent);
            dismiss();
        }

    }

    /**
     * Opens the session index screen, with the content handed over through the intent.
     */
    private void shareContentToFblogInternal(BaseContent bc) {
        Intent newIntent = RoomSessionIndexUI.newIntent(mContext, bc);
        mContext.startActivity(newIntent);
    }

    /**
     * Forwards the content to the private message flow, then closes the sheet.
     */
    private void onSharePmClick() {
        PBIntentUtl.runForwordToPM(mContext, shareConfig.baseContent);
        dismiss();
    }
}
