/*
 * Screen for entering a single string, built on the generic request-string activity, where the
 * "extra_type" extra picks what the text is used for. Only type 101 does anything: it renames the
 * current user. The new name is written into the cached user first and the user record is then
 * uploaded. If the upload fails, the old name is put back. On success the screen closes.
 */
package ucux.app.activitys;

import android.os.Bundle;

import halo.common.android.util.Util_deviceKt;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.biz.UserBiz;
import ucux.app.utils.AppUtil;
import ucux.core.ContentsKt;
import ucux.lib.UxException;
import ucux.core.content.EventCenter;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.user.User;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mdl.common.ui.RequestStringActivity;
import ucux.mgr.cache.AppDataCache;

/**
 * 处理输入的字符串
 */
public class StringHandleActivity extends RequestStringActivity {

    private static final String Tag = "StringActivity";
    /**
     * 代表StringActivity做什么使用
     */
    private int handleTag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            EventCenter.registerEventBus(this);
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, Tag + "->onCreate:", ex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        handleTag = this.getIntent().getIntExtra("extra_type", 0);
    }

    @Override
    protected void onOkClick() throws Exception {
        // 101: 修改姓名
        if (handleTag == 101) {
            setNameAsync(getInputETxt().getText().toString());
        }
    }

    private void setNameAsync(final String input) throws UxException {
        // If the text is unchanged from the value the screen was opened with, it closes without a
        // network call.
        if (input.equals(extraContent)) {
            finish();
            return;
        }
        if (!Util_deviceKt.isNetworkConnected(this)) {
            // Thrown before the cache is touched, so being offline leaves the stored name
            // unchanged.
            throw new UxException("当前无网络连接，请检查您的网络设置。");
        }

        // The old name is captured so that onError can undo the cache write on the next line;
        // setUserInfoAsync is then called with no arguments and sends the cached user, new name
        // included.
        final String oldName = AppDataCache.instance().getUser().getName();
        AppDataCache.instance().getUser().setName(input);

        UserBiz.setUserInfoAsync()
                .compose(new ApiScheduler<User>())
                .subscribe(new DefaultSubscriber<User>() {
                    // Created in onStart; onNext and onError both use it and depend on onStart
                    // having run first.
                    SweetAlertDialog mDialog;

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Rolls the cached user back, so a failed request does not leave the local
                        // name out of step with the server.
                        AppDataCache.instance().getUser().setName(oldName);
                        AppUtil.toError(mDialog, "修改失败,原因：" + ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(User user) {
                        super.onNext(user);
                        mDialog.dismiss();
                        StringHandleActivity.this.finish();
                        AppUtil.showTostMsg(StringHandleActivity.this, "姓名修改成功。");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        mDialog = AppUtil.showLoading(StringHandleActivity.this.mActivity, "正在修改用户名，请稍后...");
                    }
                });
    }

}
