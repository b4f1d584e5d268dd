package ucux.live.share.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ms.view.TapEditText;

import ucux.frame.emojiutil.EmojiView;
import ucux.live.R;

/**
 * Binds views in a layout to LiveController fields and routes clicks on five views to its handler
 * methods. The constructor looks up each required view by id, and the lookup fails if the view is
 * missing or of the wrong type. It stores each view on the target. For clickable views it also
 * keeps its own reference, so the listener can be removed later. Each listener is a debouncing
 * one, so a burst of quick taps triggers the handler once. unbind reverses all of this once: it
 * nulls the target's view fields and detaches every listener, and a second call throws.
 */
public class LiveController_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; null marks the bindings as already cleared.
     */
    private LiveController target;

    /**
     * Kept only so unbind can detach the click listeners from these views.
     */
    private View closeView;
    private View menuSwitchView;
    private View screenView;
    private View emojiIndicatorView;
    private View sendView;

    @UiThread
    public LiveController_ViewBinding(final LiveController target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view is not a
        // TextView; the description string goes into that error.
        target.tvPlayCnt = Utils.findRequiredViewAsType(source, R.id.tv_play_cnt, "field 'tvPlayCnt'", TextView.class);
        // The view is looked up once and used for both the field and the click listener, so the
        // description names both.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onCloseClick'");
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageButton.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_menu_switch, "field 'btnMenuSwitch' and method 'onMenuSwitchClick'");
        target.btnMenuSwitch = Utils.castView(view, R.id.btn_menu_switch, "field 'btnMenuSwitch'", ImageButton.class);
        menuSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuSwitchClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_menu_screen, "field 'btnRightMenu' and method 'onScreenOrientationClick'");
        target.btnRightMenu = Utils.castView(view, R.id.btn_menu_screen, "field 'btnRightMenu'", ImageButton.class);
        screenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onScreenOrientationClick(p0);
            }
        });
        target.grpMenuRoot = Utils.findRequiredViewAsType(source, R.id.grp_menu_root, "field 'grpMenuRoot'", LinearLayout.class);
        target.grpInputRoot = Utils.findRequiredViewAsType(source, R.id.grp_menu_input, "field 'grpInputRoot'", RelativeLayout.class);
        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_menu_input, "field 'etInput'", TapEditText.class);
        target.vEmoji = Utils.findRequiredViewAsType(source, R.id.v_emoji, "field 'vEmoji'", EmojiView.class);
        view = Utils.findRequiredView(source, R.id.iv_emoji_indicator, "field 'ivEmojiIndicator' and method 'onEmojiIndicatorClick'");
        target.ivEmojiIndicator = Utils.castView(view, R.id.iv_emoji_indicator, "field 'ivEmojiIndicator'", ImageView.class);
        emojiIndicatorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEmojiIndicatorClick(p0);
            }
        });
        target.lvTm = Utils.findRequiredViewAsType(source, R.id.lv_dm, "field 'lvTm'", ListView.class);
        // The send view gets a click handler but fills no target field; it is kept only here for
        // unbind.
        view = Utils.findRequiredView(source, R.id.btn_menu_send, "method 'onSendMenuClick'");
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendMenuClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveController target = this.target;
        // Guards against a second unbind, which would otherwise clear an already cleared target
        // and call into null listener views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the views so the guard above trips on any later call.
        this.target = null;

        target.tvPlayCnt = null;
        target.btnClose = null;
        target.btnMenuSwitch = null;
        target.btnRightMenu = null;
        target.grpMenuRoot = null;
        target.grpInputRoot = null;
        target.etInput = null;
        target.vEmoji = null;
        target.ivEmojiIndicator = null;
        target.lvTm = null;

        // Removing the listeners drops the anonymous classes that capture the target, so the views
        // no longer keep the controller reachable.
        closeView.setOnClickListener(null);
        closeView = null;
        menuSwitchView.setOnClickListener(null);
        menuSwitchView = null;
        screenView.setOnClickListener(null);
        screenView = null;
        emojiIndicatorView.setOnClickListener(null);
        emojiIndicatorView = null;
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
