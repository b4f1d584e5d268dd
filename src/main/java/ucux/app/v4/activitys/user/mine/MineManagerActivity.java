/*
 * Profile screen that shows the signed-in user's avatar, name, phone, region, signature, email and
 * code from the cached User in AppDataCache, and reloads them on every onResume. onViewClick sends
 * taps on each row to an editor screen. Region and signature results come back through
 * onActivityResult, and avatar images come through an ImageForCropProcess that is created on first
 * use. Every edit follows the same order: write the new value into the cached User, call
 * UserBiz.setUserInfoAsync with no arguments, and on error put the previous value back before
 * showing the failure in the loading dialog.
 */
package ucux.app.v4.activitys.user.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import halo.android.pig.content.media.PigImageCrop;
import halo.common.util.Util_stringKt;

import java.io.IOException;

import ms.view.RoundImageView;

import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.activitys.SelectRegionActivity;
import ucux.app.biz.SubAppBiz;
import ucux.app.biz.UserBiz;
import ucux.app.managers.AttachmentManager;
import ucux.app.managers.InputChecker;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.core.ContentsKt;
import ucux.frame.activity.ChangeMultiStrActivity;
import ucux.lib.UxException;
import ucux.core.app.CoreApp;
import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.process.ImageForCropProcess;
import ucux.core.content.process.ImageProcess;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.util.ThreadPool;
import ucux.entity.base.AttachmentApi;
import ucux.entity.relation.user.User;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.manager.uri.VCardBiz;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mgr.cache.AppDataCache;

public class MineManagerActivity extends BaseActivityWithSkin {
    /**
     * Builds the intent that opens this screen.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, MineManagerActivity.class);
    }

    private static final String TAG = "MineManagerActivity";
    private TextView appTitle;
    private View backRLot;
    RoundImageView myIcon;
    private TextView nickName;
    private TextView phoNo;
    private TextView uxCode;
    private TextView regionText;
    private TextView descText;
    private TextView emailNo;

    @Override
    protected void onCreate(Bundle arg0) {
        try {
            super.onCreate(arg0);
            setContentView(R.layout.activity_mine_manager);
            applyThemeColorStatusBar();
            findViews();
            initViews();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, TAG + "->onCreate:", e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        backRLot = findViewById(ucux.bl.R.id.navBack);
        backRLot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        appTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        myIcon = (RoundImageView) findViewById(R.id.myIcon);
        nickName = (TextView) findViewById(R.id.nickName);
        phoNo = (TextView) findViewById(R.id.phoNo);
        uxCode = (TextView) findViewById(R.id.uxCodeTv);
        regionText = (TextView) findViewById(R.id.regionText);
        descText = (TextView) findViewById(com.coinsight.hxw.R.id.descText);
        emailNo = (TextView) findViewById(R.id.emailNo);

    }

    private void initViews() {
        appTitle.setText("个人信息");

        // With no cached user, an error dialog closes the screen on confirm, and the return skips
        // the flavour tweaks and the avatar load. setDynamiMsg still runs from onResume, and its
        // try catches the resulting exception.
        User user = AppDataCache.instance().getUser();
        if (user == null) {
            // 1: error dialog
            new SweetAlertDialog(MineManagerActivity.this, 1)
                    .setContentText("程序出错：未找到用户信息.")
                    .setConfirmText("确定")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            finish();
                        }
                    })
                    .show();

            return;
        }
        initForProductFlavor();

        ImageLoader.loadProfile(user.getPic(),myIcon);
    }

    private void initForProductFlavor() {
        // The compare ignores case; when the cloud id equals "18", the QR code and address rows
        // are removed from the layout.
        if ("18".equalsIgnoreCase(CoreApp.instance().getPfConfigs().getAppCloudId())) {
            findViewById(R.id.myQRLayout).setVisibility(View.GONE);
            findViewById(R.id.addressLayout).setVisibility(View.GONE);
        }
    }

    protected void onResume() {
        super.onResume();
        // Reading the cache again on each resume shows changes saved by child screens, such as the
        // phone or email editors, without a separate result.
        setDynamiMsg();
    }

    private void setDynamiMsg() {
        try {
            nickName.setText(AppDataCache.instance().getUser().getName());

            String phoNoStr = AppDataCache.instance().getUser().getTel();
            // The phone shows "未认证" when it is empty or fails InputChecker.isValidTelNumber; the
            // email is only checked for being empty.
            if (Util_stringKt.isNullOrEmpty(phoNoStr) || !InputChecker.isValidTelNumber(phoNoStr)) {
                phoNoStr = "未认证";
            }
            phoNo.setText(phoNoStr);
            regionText.setText(AppDataCache.instance().getUser().getRName());
            descText.setText(AppDataCache.instance().getUser().getDesc());
            String emailNoStr = AppDataCache.instance().getUser().getEmail();
            if (Util_stringKt.isNullOrEmpty(emailNoStr)) {
                emailNoStr = "未认证";
            }
            emailNo.setText(emailNoStr);

            uxCode.setText(AppDataCache.instance().getUser().getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onViewClick(View view) {
        try {
            int id = view.getId();
            if (id == R.id.myIcon) {
                showHeadChangeDialog();
            } else if (id == R.id.nameLayout) {
                // Opens a string editor with request code 101, prefilled with the name currently
                // shown.
                IntentUtil.runHandleStringActy(MineManagerActivity.this,
                        101,
                        "修改用户名",
                        "真实姓名",
                        "请输入您的真实姓名",
                        nickName.getText().toString(),
                        false,
                        "确定");
            } else if (id == R.id.phoLayout) {
                // The same activity edits the phone (mode 0) and the email (mode 1); both are
                // shown again in onResume.
                startActivity(MineModifyPhoNoActivity.newIntent(this, 0));
            } else if (id == R.id.emailLayout) {
                startActivity(MineModifyPhoNoActivity.newIntent(this, 1));
            } else if (id == R.id.myQRLayout) {
                PBIntentUtl.runQRCodeCardActy(this,
                        VCardBiz.getContactVCard(AppDataCache.instance().getUser()),
                        VCardBiz.genBottomPrompt("contact", null));
            } else if (id == R.id.accAndPsdLayout) {
                IntentUtil.runAccountSecurityActy(MineManagerActivity.this);
            } else if (id == R.id.regionLayout) {
                // The region picker's result comes back under
                // SelectRegionActivity.REQUEST_CODE_REGION and is handled in onActivityResult.
                IntentUtil.runSelectRegionActy(this, SelectRegionActivity.REQUEST_CODE_REGION);
            } else if (id == R.id.descLayout) {
                IntentUtil.runChangeMultiStrActy(this,
                        ChangeMultiStrActivity.REQUEST_CODE_PERSONAL_SIGN,
                        "个性签名",
                        descText.getText().toString(),
                        22);
            } else if (id == R.id.addressLayout) {
                IntentUtil.runMineAddressActy(MineManagerActivity.this);
            }

        } catch (Exception e) {
            // The failure is reported through MtaManager and also shown to the user.
            MtaManager.reportException(this, TAG + "->onViewClick:", e);
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are dropped for every request code, including the image pick
        // and crop steps.
        if (resultCode != RESULT_OK) return;

        try {
            if (requestCode == ChangeMultiStrActivity.REQUEST_CODE_PERSONAL_SIGN) {
                String signature = data.getStringExtra("extra_string");
                // The returned signature is saved right away, and the label is updated only after
                // the server accepts it.
                modifyUserDescAsync(signature);
            } else if (requestCode == SelectRegionActivity.REQUEST_CODE_REGION) {
                String rName = data.getStringExtra("extra_string2");
                data.getStringExtra("extra_string");
                // The region id defaults to 0 when the extra is missing, and modifyRegionAsync
                // rejects that.
                long rID = data.getLongExtra("extra_data", 0);
                // Image requests are forwarded to mImageCropProcess, which was created when the
                // avatar was tapped.
                modifyRegionAsync(rName, rID);
            } else if (requestCode == ImageProcess.REQUEST_ALBUMS
                    || requestCode == ImageProcess.REQUEST_CAPTURE
                    || requestCode == ImageProcess.REQUEST_CROP) {
                // results from the avatar pick/crop flow
                mImageCropProcess.onActivityResult(requestCode, resultCode, data);
            }

        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void uploadAvatar(final Bitmap bmp) throws IOException {
        final SweetAlertDialog dialog = AppUtil.showLoading(this, "正在上传头像...");
        // The upload and the later profile save share one loading dialog: an upload error closes
        // it here, and success hands it to setUserHeadUrlAsync.
        AttachmentManager.instance().uploadAttacementAsync("temp.jpg", bmp, new AttachmentManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                AppUtil.toError(dialog, e);
            }

            @Override
            public void onResponse(ApiResult<AttachmentApi> result) {
                setUserHeadUrlAsync(dialog, result.getData().getUrl(), bmp);
            }
        });

    }

    private void setUserHeadUrlAsync(final SweetAlertDialog dialog,
                                     final String uploadImgUrl, final Bitmap bmp) {
        // The earlier value is kept so onError can write it back if the profile save fails.
        final String cacheCurrentHeadUrl = AppDataCache.instance().getUser().getHead();
        // The uploaded URL goes into the cached user before the no-argument save call.
        AppDataCache.instance().getUser().setPic(uploadImgUrl);
        UserBiz.setUserInfoAsync()
                .compose(new ApiScheduler<User>())
                .subscribe(new DefaultSubscriber<User>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppDataCache.instance().getUser().setPic(cacheCurrentHeadUrl);
                        AppUtil.toError(dialog, "头像修改失败，原因：" + ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(User user) {
                        super.onNext(user);
                        dialog.dismiss();
                        // The cropped bitmap already in memory is shown, so the new URL is not
                        // downloaded again.
                        myIcon.setImageBitmap(bmp);
                        AppUtil.showTostMsg(MineManagerActivity.this, "头像修改成功。");
                    }
                });
    }

    private void modifyRegionAsync(final String fullName, final long regionId) throws UxException {
        // The check runs before the cache is touched. For example, a missing id extra arrives as 0
        // and is rejected with no change.
        if (regionId <= 0) {
            throw new UxException("所在地区不能为空（id == 0）");
        }

        // The old id and name are both captured so onError can restore them together.
        final long oldRID = AppDataCache.instance().getUser().getRID();
        final String oldRName = AppDataCache.instance().getUser().getRName();
        final SweetAlertDialog dialog = AppUtil.showLoading(this, "正在修改所在地...");
        // The new id and name are written into the cached user before the no-argument save call.
        AppDataCache.instance().getUser().setRID(regionId);
        AppDataCache.instance().getUser().setRName(fullName);
        UserBiz.setUserInfoAsync()
                .compose(new ApiScheduler<User>())
                .subscribe(new DefaultSubscriber<User>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The rollback and error display are wrapped so an exception there is only
                        // printed and does not leave the subscriber.
                        try {
                            AppDataCache.instance().getUser().setRID(oldRID);
                            AppDataCache.instance().getUser().setRName(oldRName);
                            AppUtil.toError(dialog, "修改失败,原因：" + ContentsKt.getFriendlyMessage(e));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(User user) {
                        super.onNext(user);
                        dialog.dismiss();
                        regionText.setText(fullName);
                        regionText.setText(AppDataCache.instance().getUser().getRName());
                        AppUtil.showTostMsg(MineManagerActivity.this, "所在地已修改成功。");
                        // Sub-apps are synced on ThreadPool after a region change, off the main
                        // thread, and any failure is only printed.
                        ThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    SubAppBiz.syncAllSubApp();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    private void modifyUserDescAsync(final String desc) {
        final String oldDesc = AppDataCache.instance().getUser().getDesc();
        AppDataCache.instance().getUser().setDesc(desc);
        UserBiz.setUserInfoAsync()
                .compose(new ApiScheduler<User>())
                .subscribe(new DefaultSubscriber<User>() {
                    // This dialog is created in onStart, when the subscription begins, and closed
                    // in onCompleted.
                    SweetAlertDialog dialog;

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppDataCache.instance().getUser().setDesc(oldDesc);
                        AppUtil.toError(dialog, "修改失败,原因：" + ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(User user) {
                        super.onNext(user);
                        descText.setText(AppDataCache.instance().getUser().getDesc());
                        // After the server accepts it, the cached user, now holding the new
                        // signature, is also saved through UserBiz.saveUser.
                        UserBiz.saveUser(AppDataCache.instance().getUser());
                        AppUtil.showTostMsg(MineManagerActivity.this, "个性签名已修改成功");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dialog.dismiss();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // mActivity comes from the base activity; it is used because this code
                        // runs inside the subscriber, not the activity.
                        dialog = AppUtil.showLoading(mActivity, "正在修改个性签名...");
                    }
                });
    }

    private void showHeadChangeDialog() {
        // The crop process is built once and reused. Its result listener uploads the cropped
        // bitmap, and onActivityResult passes it the album, capture and crop results.
        if (mImageCropProcess == null) {
            mImageCropProcess = ImageProcess.newAvatarProcess(this, new PigImageCrop.OnImageCropDirectlyResultListener() {
                @Override
                public void onImageCropResult(@NotNull Bitmap imageBitmap) {
                    try {
                        uploadAvatar(imageBitmap);
                    } catch (IOException e) {
                        // An IOException from starting the upload is shown only as a short toast.
                        AppUtil.showTostMsg(MineManagerActivity.this, "更改头像失败。");
                    }
                }
            });
        }
        mImageCropProcess.invoke();
    }

    /**
     * Stays null until the avatar is first tapped, and is then kept for the life of the activity.
     */
    private ImageForCropProcess mImageCropProcess;
}
