/*
 * Common base for skinned activities. It collects Rx subscriptions and releases them on destroy,
 * tracks whether the activity is in the foreground, adds transition animations to starts and
 * finish, and colors the status bar from the current skin. It also builds, on first use, a helper
 * for loading and error feedback and a QQ action. QQ results are forwarded from onActivityResult
 * only after setQQOpenEnable(true) and only once getQqAction has created the action.
 */
package ucux.frame.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jaeger.library.StatusBarUtil;

import easy.skin.SkinManager;
import easy.skin.base.BaseSkinActivity;

import halo.android.integration.qq.QQ;
import halo.android.integration.qq.impl.QQAction;
import halo.android.statusbar.StatusBarCompat;

import org.jetbrains.annotations.NotNull;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import ucux.core.app.SubscriptionContainer;
import ucux.frame.FrameApp;
import ucux.frame.R;
import ucux.frame.activity.base.impl.QQOpenActivity;
import ucux.frame.util.AppUtil;
import ucux.lib.LibApp;
import ucux.lib.util.SkinUtil;

public class BaseActivityWithSkin extends BaseSkinActivity implements SubscriptionContainer, BaseView, QQOpenActivity {
    /**
     * Created on the first addSubscription and cleared in onDestroy.
     */
    private CompositeSubscription mCompositeSubscription;
    public FragmentActivity mActivity = this;
    /**
     * Subclasses set these to false to suppress the transition animations on start or finish.
     */
    protected boolean isActivityStartAnimEnable = true;
    protected boolean isActivityFinishAnimEnable = true;
    /**
     * True only between onResume and onPause.
     */
    protected boolean isFocus = false;
    public static final int DEFAULT_STATUS_BAR_ALPHA = StatusBarCompat.DEFAULT_STATUS_BAR_ALPHA;

    public BaseActivityWithSkin() {
    }


    /**
     * Built on first call; the showRequestLoading, hideRequestLoading and showRequestError methods
     * all go through this one instance.
     */
    public BaseView getBaseView() {
        if (this.baseView == null) {
            this.baseView = (BaseView) (new BaseViewImpl(this));
        }
        return this.baseView;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void addSubscription(Subscription s) {
        // A CompositeSubscription that is already unsubscribed would unsubscribe new additions at
        // once, so a fresh one replaces it.
        if (this.mCompositeSubscription == null || this.mCompositeSubscription.isUnsubscribed()) {
            this.mCompositeSubscription = new CompositeSubscription();
        }
        this.mCompositeSubscription.add(s);
    }

    protected void onResume() {
        super.onResume();
        this.isFocus = true;
        // Notifies the application each time any subclass comes to the foreground.
        FrameApp.Companion.instance().onActivityResume();
    }

    protected void onPause() {
        super.onPause();
        this.isFocus = false;
    }

    public void setQQOpenEnable(boolean enable) {
        this.mIsQQOpenEnable = enable;
    }

    @NotNull
    public QQAction getQqAction() {
        if (this.mQQAction == null) {
            // The QQ app id is read from the platform configuration only on the first call and
            // reused afterwards.
            this.mQQAction = QQ.buildQQAction(this, LibApp.Companion.instance().getPfConfigs().getQqAppId());
        }

        return this.mQQAction;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding needs both the opt-in flag and an already built action; otherwise QQ results
        // are ignored here.
        if (this.mIsQQOpenEnable) {
            if (this.mQQAction != null) {
                this.mQQAction.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    public void finish() {
        super.finish();
        if (this.isActivityFinishAnimEnable) {
            // Runs after super.finish so the exit transition applies to this activity closing.
            AppUtil.finishActivityAnim(this);
        }

    }

    public void applyThemeColorStatusBar() {
        // Looks up the resource entry name and resolves the color through the skin manager, so the
        // active skin's primary color is used rather than the packaged default.
        String skinName = SkinUtil.getResourceEntryName(this, R.color.skin_color_primary);
        int color = SkinManager.getInstance().getResourceManager().getColor(skinName);
        StatusBarUtil.setColor(this, color, DEFAULT_STATUS_BAR_ALPHA);
    }

    public void applyTransparentStatusBar(@Nullable View topView) {
        StatusBarUtil.setTranslucentForImageView(this, DEFAULT_STATUS_BAR_ALPHA, topView);
    }

    public void applyTranslucentForImageViewInFragment(@Nullable View topView) {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, DEFAULT_STATUS_BAR_ALPHA, topView);
    }

    protected void onDestroy() {
        // Errors while unsubscribing are swallowed so that super.onDestroy always runs.
        try {
            if (this.mCompositeSubscription != null) {
                this.mCompositeSubscription.unsubscribe();
                this.mCompositeSubscription = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (this.isActivityStartAnimEnable) {
            AppUtil.startActivityAnim(this);
        }

    }

    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (this.isActivityStartAnimEnable) {
            AppUtil.startActivityAnim(this);
        }

    }

    protected void startActivity(Class<?> cls) {
        // Delegates to the overridden startActivity(Intent).
        this.startActivity(new Intent(this, cls));
        if (this.isActivityStartAnimEnable) {
            AppUtil.startActivityAnim(this);
        }

    }

    protected void startActivity(Class<?> cls, int requestCode) {
        this.startActivityForResult(new Intent(this, cls), requestCode);
        if (this.isActivityStartAnimEnable) {
            AppUtil.startActivityAnim(this);
        }

    }

    @SuppressWarnings("ALL")
    protected void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        this.startActivity(intent);
        if (this.isActivityStartAnimEnable) {
            AppUtil.startActivityAnim(this);
        }

    }

    @SuppressWarnings("ALL")
    protected void startActivity(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        this.startActivityForResult(intent, requestCode);
        if (this.isActivityStartAnimEnable) {
            AppUtil.startActivityAnim(this);
        }

    }

    public void showRequestLoading(String content) {
        this.getBaseView().showRequestLoading(content);
    }

    public void hideRequestLoading() {
        this.getBaseView().hideRequestLoading();
    }

    public void showRequestError(Throwable e) {
        this.getBaseView().showRequestError(e);
    }

    /**
     * Both the helper and the QQ action start null and are filled on demand by their getters.
     */
    private BaseView baseView;
    private boolean mIsQQOpenEnable = false;
    private QQAction mQQAction = null;

    public void setStatusBarLightMode() {
        StatusBarCompat.INSTANCE.setStatusBarLightMode(this);
    }

    public void setStatusBarDarkMode() {
        StatusBarCompat.INSTANCE.setStatusBarDarkMode(this);
    }
}
